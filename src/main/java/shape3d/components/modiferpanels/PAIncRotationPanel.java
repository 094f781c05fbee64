/*
 * Shows a ShapePAIncRotationModifier's PA and Inc values in two IrasJSpinner controls below the
 * shared DefaultModifierPanel, and keeps both sides in step. A spinner action event runs
 * updateModifier, which writes both values and fires the modifier's changed event; that event
 * reaches modifierChanged, which calls updatePanel. One update flag is set by whichever direction
 * is running, and both methods return at once while it is set. This stops the two directions from
 * calling each other in a loop.
 */
package shape3d.components.modiferpanels;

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

import javax.swing.JLabel;
import javax.swing.JPanel;

import shape3d.modifiers.ShapePAIncRotationModifier;

/**
 * Panel for the ShapePAIncRotationModifier module.
 */
public class PAIncRotationPanel extends JPanel implements ModifierChangedListener {

    //The modifier that is being displayed:
    private ShapePAIncRotationModifier modifier = null;

    //Set to true when updating panel and parameters:
    private boolean update = false;
    private DefaultModifierPanel defaultModifierPanel1;
    /**
     * incSpinner sits in row 4 and paSpinner in row 3, each in column 1 beside its label.
     */
    private IrasJSpinner incSpinner;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private IrasJSpinner paSpinner;

    /** Creates new form PAIncRotationPanel */
    public PAIncRotationPanel(ShapePAIncRotationModifier modifier) {
        // Creates the components first, because the lines below call methods on
        // defaultModifierPanel1 and the spinners.
        initComponents();

        //Set the modifier...
        this.modifier = modifier;
        // Registers this panel so the modifier's changed events, including the one fired by
        // updateModifier, reach modifierChanged.
        this.modifier.addChangedListener(this);

        defaultModifierPanel1.setModifier(modifier);

        //Update panel with paramters from the modifier
        updatePanel();
    }

    /**
     * Update panel if the modifier changes.
     * @param evt ModifierChangedEvent
     */
    public void modifierChanged(ModifierChangedEvent evt) {
        updatePanel();
    }

    /**
     * Updates the panel with information from the modifier.
     */
    public void updatePanel() {
        //Stop a recursive call:
        if (update) return;

        // The flag is set before the spinners change, so if setValue raises a spinner action
        // event, updateModifier finds the flag set and does not write that value back to the
        // modifier.
        update = true;

        // Any exception from the getters or from setValue is swallowed without a message; if the
        // PA step fails, the Inc spinner is not updated.
        try {
            paSpinner.setValue(modifier.getPA());
            incSpinner.setValue(modifier.getInc());
        } catch (Exception e) {}

        // Cleared after the try, even when an exception was swallowed, so later spinner edits
        // reach the modifier again.
        update = false;
    }

    /**
     * Updates the modifier with values from the panel.
     */
    public void updateModifier() {
        // Ignores spinner events raised while updatePanel is copying modifier values into the
        // spinners.
        if (update) return;

        update = true;

        // PA is written before Inc. If setPA throws, setInc and the changed event are skipped and
        // the error is shown.
        try {
            //Set values on the modifier:
            modifier.setPA(paSpinner.getValue());
            modifier.setInc(incSpinner.getValue());

            // Listeners are notified only after both values are set, so they see the new pair
            // together. This panel is one of those listeners, and its updatePanel call returns
            // early because the flag is still true.
            modifier.fireChangedEvent();
        } catch (Exception e) {
            ErrorHandler.display(e);
        }

        // Cleared after the catch, so a failed write does not block later updates.
        update = false;
    }

    /** This method is called from within the constructor to
     * initialize the form. */
    private void initComponents() {

        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        defaultModifierPanel1 = new DefaultModifierPanel();
        paSpinner = new IrasJSpinner();
        incSpinner = new IrasJSpinner();

        // Row 1 holds the shared panel, row 2 holds the "Rotation Angles" heading across all
        // columns, and rows 3 and 4 hold the PA and Inc label and spinner pairs. Row 0 is empty
        // and takes no height.
        setLayout(new GridBagLayout());

        jLabel2.setText("PA:");
        jLabel2.setMaximumSize(new Dimension(100, 20));
        jLabel2.setMinimumSize(new Dimension(100, 20));
        jLabel2.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        // The same 5-pixel bottom inset is set on paSpinner, so the PA label and spinner line up
        // and leave one gap above the Inc row.
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        add(jLabel2, gridBagConstraints1);

        jLabel3.setText("Inc:");
        jLabel3.setMaximumSize(new Dimension(100, 20));
        jLabel3.setMinimumSize(new Dimension(100, 20));
        jLabel3.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        add(jLabel3, gridBagConstraints1);

        jLabel5.setText("Rotation Angles");
        jLabel5.setMaximumSize(new Dimension(100, 20));
        jLabel5.setMinimumSize(new Dimension(100, 20));
        jLabel5.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 0, 10, 0);
        add(jLabel5, gridBagConstraints1);

        defaultModifierPanel1.setMinimumSize(null);
        defaultModifierPanel1.setPreferredSize(null);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        add(defaultModifierPanel1, gridBagConstraints1);

        paSpinner.setMaximumSize(new Dimension(100, 20));
        paSpinner.setMinimumSize(new Dimension(100, 20));
        paSpinner.setPreferredSize(new Dimension(100, 20));
        paSpinner.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                paSpinnerActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        add(paSpinner, gridBagConstraints1);

        incSpinner.setMaximumSize(new Dimension(100, 20));
        incSpinner.setMinimumSize(new Dimension(100, 20));
        incSpinner.setPreferredSize(new Dimension(100, 20));
        incSpinner.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                incSpinnerActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        // incSpinner is the only component with weighty, so extra height goes to the last row, and
        // the NORTHWEST anchors keep the form at the top.
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(incSpinner, gridBagConstraints1);

    }

    /**
     * Both spinner handlers ignore the event and call updateModifier, which writes both spinner
     * values, not only the one that changed.
     */
    private void incSpinnerActionPerformed(ActionEvent evt) {
        updateModifier();
    }

    private void paSpinnerActionPerformed(ActionEvent evt) {
        updateModifier();
    }
}
