/*
 * Shows a taper modifier's magnitude and axis and writes each edit straight back. The spinner and
 * the axis combo box share one listener that runs updateModifier, which sets both values and fires
 * the modifier's change event. The modifier's changes come back through modifierChanged into
 * updatePanel. Both directions share the update flag, so control events raised while loading, and
 * this dialog's own change event, are ignored instead of looping. Nothing takes effect until
 * setModifier has run, because both paths return while the modifier is null.
 */
package shape3d.dialogs.velocity;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import shape3d.modifiers.particlemodifiers.TaperModifier;

import telnoro.ShapeDialog;

/**
 * Edits the magnitude of a taper modifier (the scale of its function) and the axis along which
 * the function is read. Each change is written into the modifier at once.
 */
public class TaperMagnitudeDialog extends ShapeDialog implements ModifierChangedListener {

    private static final long serialVersionUID = 1L;

    /**
     * Null only until the constructor's setModifier call.
     */
    private TaperModifier modifier = null;
    /**
     * Set while values move between the modifier and the controls; both update methods return
     * while it is set.
     */
    private boolean update = false;

    private IrasJSpinner magnitudeSpinner = new IrasJSpinner();
    private JComboBox<String> axisComboBox = new JComboBox<String>();
    private JButton doneButton = new JButton();

    /**
     * initComponents fills the axis list before setModifier selects an index in it.
     */
    public TaperMagnitudeDialog(JComponent parent, boolean modal, TaperModifier m) {
        super(parent, modal);
        initComponents();
        setModifier(m);
    }

    public void setModifier(TaperModifier m) {
        // The old modifier stops notifying this dialog before the new one is attached; m must not
        // be null, since it is dereferenced at once.
        if (modifier != null) {
            modifier.removeChangedListener(this);
        }
        modifier = m;
        modifier.addChangedListener(this);
        setTitle(modifier.getName() + " Magnitude");
        updatePanel();
    }

    public void modifierChanged(ModifierChangedEvent evt) {
        updatePanel();
    }

    @Override
    public void dispose() {
        // After disposal, changes of the modifier no longer reach this dialog.
        if (modifier != null) {
            modifier.removeChangedListener(this);
        }
        super.dispose();
    }

    private void updatePanel() {
        if (update || modifier == null) {
            return;
        }
        // setValue and setSelectedIndex fire action events; the flag makes updateModifier return,
        // so loading never writes back.
        update = true;
        try {
            magnitudeSpinner.setValue(modifier.getMagnitude());
            // getAxis() is used as an index into the getAxisTypes() items, and a value outside
            // that list makes setSelectedIndex throw, which the catch passes to writeError.
            axisComboBox.setSelectedIndex(modifier.getAxis());
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
        update = false;
    }

    private void updateModifier() {
        if (update || modifier == null) {
            return;
        }
        update = true;
        try {
            // Both values are written whichever control fired, so after a completed call the
            // modifier matches the whole panel.
            modifier.setMagnitude(magnitudeSpinner.getValue());
            modifier.setAxis(axisComboBox.getSelectedIndex());
            // If the event reaches this dialog's modifierChanged, updatePanel returns at once
            // because the flag is still set.
            modifier.fireChangedEvent();
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
        update = false;
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());

        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createTitledBorder("Magnitude"));

        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateModifier();
            }
        };

        JLabel magnitudeLabel = new JLabel("Magnitude:");
        magnitudeLabel.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(magnitudeLabel, gridBagConstraints);

        magnitudeSpinner.setToolTipText("Scale of the taper function");
        magnitudeSpinner.setIncrement(0.1);
        magnitudeSpinner.setPreferredSize(new Dimension(120, 20));
        magnitudeSpinner.addActionListener(listener);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(magnitudeSpinner, gridBagConstraints);

        JLabel axisLabel = new JLabel("Axis:");
        axisLabel.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        mainPanel.add(axisLabel, gridBagConstraints);

        // Axis items are added in getAxisTypes order, so a combo index equals the modifier's axis
        // index.
        ArrayList<String> axes = TaperModifier.getAxisTypes();
        for (int i = 0; i < axes.size(); i++) {
            axisComboBox.addItem(axes.get(i));
        }
        axisComboBox.setToolTipText("Axis of the modifier along which the function is read");
        axisComboBox.setPreferredSize(new Dimension(120, 20));
        axisComboBox.addActionListener(listener);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        mainPanel.add(axisComboBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 5, 10);
        getContentPane().add(mainPanel, gridBagConstraints);

        doneButton.setText("Done");
        doneButton.setFocusPainted(false);
        doneButton.setPreferredSize(new Dimension(75, 23));
        // Done only hides the dialog, as closing the window does under HIDE_ON_CLOSE; the listener
        // stays attached until dispose.
        doneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        getContentPane().add(doneButton, gridBagConstraints);

        // The minimum size is set before pack, which then sizes the dialog from the preferred
        // sizes set above.
        setMinimumSize(new Dimension(280, 140));
        pack();
    }
}
