/*
 * Edits the program-wide settings held by the ProgramParameters singleton in a dialog of label and
 * control rows. The constructor builds the controls and then copies the current values into them.
 * Until OK is pressed, edits live only in the controls, so Cancel or closing the window leaves the
 * parameters untouched. OK copies each control back, rounding spinner values to whole numbers and
 * mapping the combo box index to -1 or 1, then calls update() and save(). Each check box enables
 * or disables its own spinner, both on load and on every click.
 */
package talriro.dialogs;

import iras.components.BrowseJButton;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import talriro.ProgramParameters;

import telnoro.ShapeDialog;

/**
 * The program configuration: home directory, auto-save, multithreading, Java3D settings and
 * handedness. The controls are read from ProgramParameters when the dialog is built; OK writes
 * them back, updates the parameters (the auto-save timer follows) and saves the config file.
 */
public class ShapeConfigDialog extends ShapeDialog {

    private static final long serialVersionUID = 1L;

    /** Handedness values in the order of the combo box entries. */
    private static final int[] HANDEDNESS = {-1, 1};

    private JCheckBox autoSaveCheckBox;
    private IrasJSpinner autoDelaySpinner;
    private BrowseJButton browseButton;
    private JButton cancelButton;
    private IrasJSpinner frameRateSpinner;
    private JComboBox<String> handednessComboBox;
    private JTextField homeField;
    private JPanel mainPanel;
    private IrasJSpinner maxProcessorsSpinner;
    private JCheckBox multithreadCheckBox;
    private JButton okButton;
    private IrasJSpinner threadsSpinner;

    /**
     * initComponents must come first, because updatePanel writes into the controls it creates.
     */
    public ShapeConfigDialog(JComponent parent, boolean modal) {
        super(parent, modal);
        initComponents();
        updatePanel();
    }

    /**
     * Reads the program parameters into the controls.
     */
    private void updatePanel() {
        ProgramParameters param = ProgramParameters.instance();
        String home = param.getHomeDirectory();
        // A null home directory shows as an empty field. OK later writes that back as an empty
        // string, not null.
        homeField.setText(home == null ? "" : home);
        autoSaveCheckBox.setSelected(param.autoSave);
        autoDelaySpinner.setValue(param.autoDelay);
        multithreadCheckBox.setSelected(param.multithread);
        maxProcessorsSpinner.setValue(param.getMaxProcessors());
        frameRateSpinner.setValue(param.getJ3dFrameRate());
        threadsSpinner.setValue(param.getJ3dThreads());
        // Any negative value selects Left-handed; anything else, zero included, selects
        // Right-handed. For example, a stored 0 shows as Right-handed and OK then writes 1.
        handednessComboBox.setSelectedIndex(param.getHandedness() < 0 ? 0 : 1);
        // setSelected fires no ActionEvent, so enableListener does not run during loading and the
        // spinners' enabled state has to be set here.
        enableControls();
    }

    /**
     * Writes the controls into the program parameters, tells their listeners (the auto-save timer)
     * and saves the config file.
     */
    private void updateParameters() {
        ProgramParameters param = ProgramParameters.instance();
        // Trimmed, so " /data " is stored as "/data".
        param.setHomeDirectory(homeField.getText().trim());
        param.autoSave = autoSaveCheckBox.isSelected();
        // Rounded to the nearest whole number before the cast; for example, 2499.6 becomes 2500.
        // The spinner's limits of 1000 and 1e9 ms stay inside int range.
        param.autoDelay = (int) Math.round(autoDelaySpinner.getValue());
        param.multithread = multithreadCheckBox.isSelected();
        param.setMaxProcessors((int) Math.round(maxProcessorsSpinner.getValue()));
        param.setJ3dFrameRate((int) Math.round(frameRateSpinner.getValue()));
        param.setJ3dThreads((int) Math.round(threadsSpinner.getValue()));
        // Index 0 (Left-handed) stores -1 and index 1 (Right-handed) stores 1. The box has two
        // entries and always a selection, so the index is 0 or 1.
        param.setHandedness(HANDEDNESS[handednessComboBox.getSelectedIndex()]);
        // update() runs only after every field is written, so it sees the complete set of new
        // values; save() comes last.
        param.update();
        param.save();
    }

    /** The delay and processor fields only matter while their check box is on. */
    private void enableControls() {
        // A disabled spinner keeps its value, and updateParameters still writes it.
        autoDelaySpinner.setEnabled(autoSaveCheckBox.isSelected());
        maxProcessorsSpinner.setEnabled(multithreadCheckBox.isSelected());
    }

    /**
     * Each label is fixed at 150 x 20 in column 0. The control in column 1 fills horizontally and
     * takes all extra width through weightx 1.0. Label and control get the same tool tip and 5
     * pixels of space below.
     */
    private void addRow(int row, String text, String tip, JComponent control) {
        JLabel label = new JLabel(text);
        label.setToolTipText(tip);
        label.setMaximumSize(new Dimension(150, 20));
        label.setMinimumSize(new Dimension(150, 20));
        label.setPreferredSize(new Dimension(150, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(label, gridBagConstraints);

        control.setToolTipText(tip);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(control, gridBagConstraints);
    }

    /**
     * Every spinner here shows whole numbers and is at least 100 x 20, with no maximum size set.
     */
    private IrasJSpinner createSpinner(double min, double max, double increment) {
        IrasJSpinner spinner = new IrasJSpinner();
        spinner.setMin(min);
        spinner.setMax(max);
        spinner.setIncrement(increment);
        spinner.setPrecision(0);
        spinner.setMinimumSize(new Dimension(100, 20));
        spinner.setPreferredSize(new Dimension(100, 20));
        return spinner;
    }

    private void initComponents() {
        mainPanel = new JPanel();
        homeField = new JTextField();
        browseButton = new BrowseJButton();
        autoSaveCheckBox = new JCheckBox();
        // Ranges: delay 1000 to 1e9 ms in steps of 1000, processors 1 to 1024, frame rate 1 to
        // 1000, Java3D threads 1 to 64.
        autoDelaySpinner = createSpinner(1000.0, 1.0E9, 1000.0);
        multithreadCheckBox = new JCheckBox();
        maxProcessorsSpinner = createSpinner(1.0, 1024.0, 1.0);
        frameRateSpinner = createSpinner(1.0, 1000.0, 1.0);
        threadsSpinner = createSpinner(1.0, 64.0, 1.0);
        handednessComboBox = new JComboBox<String>(new String[] {"Left-handed", "Right-handed"});
        okButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Shape configuration");
        setResizable(false);
        getContentPane().setLayout(new GridBagLayout());

        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mainPanel.setLayout(new GridBagLayout());

        // Shared by both check boxes, so a click on either one re-evaluates both spinners, not
        // only its own.
        ActionListener enableListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enableControls();
            }
        };

        JPanel homePanel = new JPanel(new GridBagLayout());
        homeField.setMinimumSize(new Dimension(200, 20));
        homeField.setPreferredSize(new Dimension(200, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        homePanel.add(homeField, gridBagConstraints);
        browseButton.setTextField(homeField);
        browseButton.setDirectories(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        homePanel.add(browseButton, gridBagConstraints);
        // The home field and browse button sit in their own sub-panel so they share the row's
        // single control cell.
        addRow(0, "Home directory:", "Directory where the file choosers start", homePanel);

        autoSaveCheckBox.setMargin(new Insets(0, 0, 0, 0));
        autoSaveCheckBox.addActionListener(enableListener);
        addRow(1, "Auto-save:", "Periodically save a copy of the project next to its file", autoSaveCheckBox);
        addRow(2, "Auto-save delay (ms):", "Time between two auto-saves in milliseconds", autoDelaySpinner);

        multithreadCheckBox.setMargin(new Insets(0, 0, 0, 0));
        multithreadCheckBox.addActionListener(enableListener);
        addRow(3, "Multithreading:", "Use several processors", multithreadCheckBox);
        addRow(4, "Max. processors:", "Largest number of processors used", maxProcessorsSpinner);

        addRow(5, "Java3D frame rate:", "Frames per second of the 3D views", frameRateSpinner);
        addRow(6, "Java3D threads:", "Number of Java3D threads", threadsSpinner);
        addRow(7, "Handedness:", "Handedness of the coordinate system (used at the next start)", handednessComboBox);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Spans both button columns so the form sits above both OK and Cancel.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(mainPanel, gridBagConstraints);

        okButton.setText("OK");
        okButton.setFocusPainted(false);
        okButton.setMinimumSize(new Dimension(75, 23));
        okButton.setPreferredSize(new Dimension(75, 23));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // OK's column takes all extra width and anchors east, which pushes OK against Cancel at
        // the right edge.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 10, 5);
        getContentPane().add(okButton, gridBagConstraints);

        cancelButton.setText("Cancel");
        cancelButton.setFocusPainted(false);
        cancelButton.setMinimumSize(new Dimension(75, 23));
        cancelButton.setPreferredSize(new Dimension(75, 23));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Closes without reading the controls, so nothing reaches ProgramParameters.
                dispose();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 10, 10);
        getContentPane().add(cancelButton, gridBagConstraints);

        pack();
    }

    /**
     * Any exception while writing is shown to the user, and the dialog closes anyway. Fields
     * assigned before the failure stay changed in ProgramParameters. The file is saved only if
     * every step before save() succeeded.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        try {
            updateParameters();
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
        dispose();
    }
}
