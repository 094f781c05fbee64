/*
 * Keeps a shell modifier's thickness and a spinner in step in both directions, and opens a shell
 * curve dialog. The constructor builds the widgets, registers the panel as the modifier's change
 * listener and copies the thickness in. After that, a spinner action runs updateModifier and each
 * modifier change event runs updatePanel. Both methods share the update flag, so a write in one
 * direction returns early from the other instead of echoing back. The dialog is made on the first
 * Edit click and kept for later clicks.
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
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import shape3d.dialogs.geometry.ShellDialog;
import shape3d.modifiers.geometrymodifiers.ShapeShellModifier;

import brirato.VariableParameter;

/**
 * Editor for a ShapeShellModifier: the shell thickness and "Properties: Edit" opening the shell
 * curve editor. The thickness is read and written through the modifier's variable parameter
 * "thickness".
 */
public class ShellPanel extends JPanel implements ModifierChangedListener {

    /**
     * Set once in the constructor and never replaced; the panel stays registered as this
     * modifier's listener.
     */
    private ShapeShellModifier modifier = null;
    /**
     * Set while values move between the modifier and the spinner, so that the events this causes
     * do not loop back.
     */
    private boolean update = false;

    /** The dialog for editing the shell curve, created on the first click and reused */
    private ShellDialog dialog = null;

    private DefaultModifierPanel defaultModifierPanel1;
    private IrasJSpinner thicknessSpinner;
    private JButton editButton;
    private JLabel jLabel1;
    private JLabel jLabel2;

    /** Creates new form ShellPanel */
    public ShellPanel(ShapeShellModifier modifier) {
        // The widgets must exist first, because updatePanel writes into thicknessSpinner.
        initComponents();
        this.modifier = modifier;
        this.modifier.addChangedListener(this);
        defaultModifierPanel1.setModifier(modifier);
        updatePanel();
    }

    public void modifierChanged(ModifierChangedEvent evt) {
        updatePanel();
    }

    public void updatePanel() {
        // Returns early while updateModifier is writing: that write's change event comes back here
        // through modifierChanged and would otherwise read the value straight back into the
        // spinner.
        if (update) return;
        update = true;
        try {
            // Looks the thickness up by the id "thickness" among all variable parameters; if none
            // has that id the spinner keeps its old value, and if several do, the last one in the
            // list wins.
            ArrayList<VariableParameter> list = modifier.getVariableParameters();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId().equals("thickness")) {
                    thicknessSpinner.setValue(list.get(i).getValue());
                }
            }
        } catch (Exception e) {
            // Any failure while reading the parameters or setting the spinner lands here and is
            // shown through ErrorHandler.display; the flag is cleared below.
            ErrorHandler.display(e);
        }
        update = false;
    }

    public void updateModifier() {
        if (update) return;
        // Trace: the user enters 0.5 and the spinner's action calls this method. The flag goes up,
        // the modifier receives a new "thickness" parameter of 0.5 and fires its change event.
        // modifierChanged then calls updatePanel, which returns at once because the flag is still
        // set.
        update = true;
        try {
            // Fires the modifier's change event.
            modifier.setVariableParameter(new VariableParameter(modifier, "thickness", thicknessSpinner.getValue()));
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
        update = false;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        defaultModifierPanel1 = new DefaultModifierPanel();
        thicknessSpinner = new IrasJSpinner();
        editButton = new JButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();

        // GridBagLayout rows: the header in row 1, Thickness in row 2 and Properties/Edit in row
        // 3, with the controls in column 1.
        setLayout(new GridBagLayout());

        // Clearing the explicit sizes makes the layout use the header panel's own computed sizes.
        defaultModifierPanel1.setMinimumSize(null);
        defaultModifierPanel1.setPreferredSize(null);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(defaultModifierPanel1, gridBagConstraints);

        jLabel1.setText("Thickness:");
        jLabel1.setMaximumSize(new Dimension(100, 20));
        jLabel1.setMinimumSize(new Dimension(100, 20));
        jLabel1.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(jLabel1, gridBagConstraints);

        thicknessSpinner.setToolTipText("Thickness of the shell (scaled by the shell curve)");
        thicknessSpinner.setIncrement(0.1);
        thicknessSpinner.setMaximumSize(new Dimension(100, 20));
        thicknessSpinner.setMinimumSize(new Dimension(100, 20));
        thicknessSpinner.setPreferredSize(new Dimension(100, 20));
        // Each spinner action goes to updateModifier, which the update flag blocks while
        // updatePanel is setting the value.
        thicknessSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateModifier();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Only the control column has horizontal weight, so extra width goes to the spinner and
        // button, not the labels.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(thicknessSpinner, gridBagConstraints);

        jLabel2.setText("Properties:");
        jLabel2.setMaximumSize(new Dimension(100, 20));
        jLabel2.setMinimumSize(new Dimension(100, 20));
        jLabel2.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(jLabel2, gridBagConstraints);

        editButton.setText("Edit");
        editButton.setToolTipText("Edits the shell curve");
        editButton.setMaximumSize(new Dimension(100, 23));
        editButton.setMinimumSize(new Dimension(100, 23));
        editButton.setPreferredSize(new Dimension(100, 23));
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        // The last row takes all extra height; with the north-west anchor this keeps every row
        // packed at the top.
        gridBagConstraints.weighty = 1.0;
        add(editButton, gridBagConstraints);
    }

    /**
     * Opens the shell dialog, creating it on the first click; each click passes the modifier
     * again before showing it.
     */
    private void editButtonActionPerformed(ActionEvent evt) {
        if (dialog == null) {
            dialog = new ShellDialog(null, false, modifier);
        }
        dialog.setModifier(modifier);
        dialog.setVisible(true);
    }
}
