/*
 * Edits the particle settings of one system and starts the commands that act on its particles.
 * setSystem moves this panel's change listener from the old system to the new one and fills the
 * controls. After that, every change event from the system refills the controls through
 * updatePanel, and any control's action writes all of them back through updateSystem. The shared
 * update flag stops each direction from triggering the other. The four buttons hand the system to
 * the distribute, load and save commands or open its render input dialog; distribute asks for
 * confirmation and stores the controls first.
 */
package shape3d.components.panels;

import iras.components.ContainerFactory;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.events.ParticleSystemChangedEvent;
import iras.events.ParticleSystemChangedListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import shape3d.commands.system.DistributeCommand;
import shape3d.commands.system.LoadParticlesCommand;
import shape3d.commands.system.SaveParticlesCommand;

import shape_renderer.inputs.dialogs.RenderInputDialog;

import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.data.ShapeParticleSystemParameters;
import telnoro.components.FormRows;

/**
 * The particles of a system: how many to distribute, in the volume or on the surface, with which
 * seed, their size and the share drawn in the views; Distribute / Load / Save the particles.
 */
public class ParticlePanel extends JPanel implements ParticleSystemChangedListener {
    private static final long serialVersionUID = 1L;

    /**
     * The system that is edited and listened to. While it is null the panel is disabled and every
     * method returns at once.
     */
    private ShapeParticleSystem system = null;

    /**
     * Set while the system's values are copied into the controls, so that the events this causes
     * do not write back.
     */
    private boolean update = false;

    private JLabel countLabel;
    private IrasJSpinner numSpinner;
    private JComboBox<String> distributionComboBox;
    private IrasJSpinner seedSpinner;
    private IrasJSpinner sizeSpinner;
    private IrasJSpinner percentSpinner;

    public ParticlePanel() {
        initComponents();
        ContainerFactory.enableContainer(this, false);
    }

    /**
     * Sets the system edited; null (several or no systems) disables the panel.
     */
    public void setSystem(ShapeParticleSystem s) {
        if (system != null) {
            // The listener is removed first so that a replaced system no longer refreshes this
            // panel. Setting the same system again removes the listener and then adds it back,
            // rather than adding it twice.
            system.removeChangedListener(this);
        }
        system = s;
        if (system != null) {
            system.addChangedListener(this);
        }
        ContainerFactory.enableContainer(this, system != null);
        updatePanel();
    }

    /**
     * Called by the system when it changes. While updateSystem holds the update flag, updatePanel
     * returns at once, so a change caused by this panel's own write does not refill the controls.
     */
    public void systemChanged(ParticleSystemChangedEvent evt) {
        updatePanel();
    }

    public void updatePanel() {
        if (update || system == null) {
            return;
        }
        update = true;
        try {
            ShapeParticleSystemParameters param = system.getShapeParameters();
            // Current shows how many particles the system holds now, which can differ from the
            // Number setting below.
            countLabel.setText("" + system.size());
            numSpinner.setValue(param.getNumParticles());
            // SURFACE maps to index 1. Any other stored distribution is shown as index 0, Volume.
            distributionComboBox.setSelectedIndex(
                    param.getDistribution() == ShapeParticleSystemParameters.SURFACE ? 1 : 0);
            seedSpinner.setValue(param.getSeed());
            sizeSpinner.setValue(system.getParameters().getParticleSize());
            // The share is stored as a fraction and shown as a percent, so 0.25 appears as 25.
            percentSpinner.setValue(system.getParameters().getPercentParticles() * 100.0);
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
        update = false;
    }

    /**
     * Writes the controls into the system's parameters.
     */
    public void updateSystem() {
        if (update || system == null) {
            return;
        }
        update = true;
        try {
            ShapeParticleSystemParameters param = system.getShapeParameters();
            // The count and the seed are cast to int. Both spinners are given precision 0 in
            // initComponents.
            param.setNumParticles((int) numSpinner.getValue());
            param.setSeed((int) seedSpinner.getValue());
            system.getParameters().setParticleSize(sizeSpinner.getValue());
            // The percent is turned back into a fraction, so 40 becomes 0.4.
            system.getParameters().setPercentParticles(percentSpinner.getValue() / 100.0);
            // Index 1 stores SURFACE and every other index stores VOLUME, so this write and
            // updatePanel's mapping agree.
            int distribution = distributionComboBox.getSelectedIndex() == 1
                    ? ShapeParticleSystemParameters.SURFACE : ShapeParticleSystemParameters.VOLUME;
            // setDistribution tells the parameters' listeners (the system redraws).
            param.setDistribution(distribution);
        } catch (Exception e) {
            // Write errors are displayed, whereas updatePanel only writes its errors.
            ErrorHandler.display(e);
        }
        update = false;
    }

    /**
     * Replaces the particles of the system by a new distribution, after a confirmation.
     */
    private void distribute() {
        if (system == null) {
            return;
        }
        // Any answer other than Yes, including closing the dialog, cancels the distribution.
        int option = JOptionPane.showConfirmDialog(this, "Current particle distribution will be lost!  Continue?", "Distribute", JOptionPane.YES_NO_OPTION);
        if (option != JOptionPane.YES_OPTION) {
            return;
        }
        // The controls are stored first, so the command reads the parameters as currently shown in
        // the panel.
        updateSystem();
        DistributeCommand command = new DistributeCommand();
        command.setSystem(system);
        command.execute();
    }

    private void load() {
        if (system == null) {
            return;
        }
        // Load and Save run without a confirmation. Each command is given the system before
        // execute is called.
        LoadParticlesCommand command = new LoadParticlesCommand();
        command.setSystem(system);
        command.execute();
    }

    private void save() {
        if (system == null) {
            return;
        }
        SaveParticlesCommand command = new SaveParticlesCommand();
        command.setSystem(system);
        command.execute();
    }

    /**
     * Shows the render input of the system (its panel, filters and binary export).
     */
    private void input() {
        if (system == null) {
            return;
        }
        // A new dialog is created on each click.
        new RenderInputDialog(this, false, system).setVisible(true);
    }

    /**
     * Unlike GeneralPanel.addRow, this gives every control, the count label included, the fixed
     * 100 by 20 size and stretches it across column 1.
     */
    private void addRow(JPanel panel, String text, String tip, JComponent control, int row) {
        FormRows.addLabel(panel, row, text, tip);

        control.setToolTipText(tip);
        control.setMinimumSize(new Dimension(100, 20));
        control.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        panel.add(control, gridBagConstraints);
    }

    private JButton createButton(String text, String tip, ActionListener l) {
        JButton button = new JButton(text);
        button.setToolTipText(tip);
        // No focus ring is painted, and each button asks for 90 by 23 pixels, so two buttons side
        // by side need about 185 pixels with the 5 pixel gap.
        button.setFocusPainted(false);
        button.setPreferredSize(new Dimension(90, 23));
        button.addActionListener(l);
        return button;
    }

    private void initComponents() {
        setLayout(new GridBagLayout());

        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Particles"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateSystem();
            }
        };

        countLabel = new JLabel("0");
        addRow(mainPanel, "Current:", "Number of particles the system holds now", countLabel, 0);

        numSpinner = new IrasJSpinner();
        numSpinner.setMin(0);
        numSpinner.setPrecision(0);
        numSpinner.setIncrement(100);
        numSpinner.addActionListener(listener);
        addRow(mainPanel, "Number:", "Number of particles to distribute", numSpinner, 1);

        distributionComboBox = new JComboBox<String>(new DefaultComboBoxModel<String>(new String[] { "Volume", "Surface" }));
        distributionComboBox.addActionListener(listener);
        addRow(mainPanel, "Distribution:", "Distribute the particles in the volume or on the surface of the shape", distributionComboBox, 2);

        seedSpinner = new IrasJSpinner();
        // A minimum of -1 lets the seed reach the value described in the tooltip.
        seedSpinner.setMin(-1);
        seedSpinner.setPrecision(0);
        seedSpinner.addActionListener(listener);
        addRow(mainPanel, "Seed:", "Random seed of the distribution (-1 = a new one each time)", seedSpinner, 3);

        sizeSpinner = new IrasJSpinner();
        sizeSpinner.setMin(0);
        sizeSpinner.setIncrement(0.1);
        sizeSpinner.addActionListener(listener);
        addRow(mainPanel, "Size:", "Size given to new particles", sizeSpinner, 4);

        percentSpinner = new IrasJSpinner();
        percentSpinner.setMin(0);
        percentSpinner.setMax(100);
        percentSpinner.addActionListener(listener);
        addRow(mainPanel, "Shown (%):", "Share of the particles drawn in the 3D views", percentSpinner, 5);

        // two rows of two: the panel is narrower than four buttons
        JPanel buttonPanel = new JPanel(new java.awt.GridLayout(0, 2, 5, 5));
        // A row count of 0 means as many rows as needed with two columns, so a fifth button would
        // start a third row.
        buttonPanel.add(createButton("Distribute", "Replaces the particles by a new distribution", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                distribute();
            }
        }));
        buttonPanel.add(createButton("Load", "Loads the particles from a text file", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                load();
            }
        }));
        buttonPanel.add(createButton("Save", "Saves the particles to a text file", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                save();
            }
        }));
        buttonPanel.add(createButton("Input", "Edits or exports the system's render input", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                input();
            }
        }));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        // The buttons span both columns of the form, below the six rows.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        mainPanel.add(buttonPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        // The form fills the width only. With weighty 1.0 and a NORTHWEST anchor, spare height is
        // left empty below it.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(mainPanel, gridBagConstraints);
    }
}
