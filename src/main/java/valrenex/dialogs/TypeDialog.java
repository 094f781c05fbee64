/*
 * Fills a combo box from Species.getTypes and closes the dialog as soon as the user picks an
 * entry. The update flag is true while the box is filled, so action events fired by addItem do not
 * dispose the dialog during construction. getSpecies reads the combo box's current selection, so
 * it returns the first type when the dialog is closed without a pick, and null if there are no
 * types.
 */
package valrenex.dialogs;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import telnoro.ShapeDialog;

import valrenex.species.Species;

public class TypeDialog extends ShapeDialog {
    /**
     * Recorded when the user picks an entry; getSpecies reads the combo box instead of this field.
     */
    private Species species = null;
    private boolean update = false;

    public TypeDialog(JComponent parent, boolean modal) {
        super(parent, modal);
        initComponents();

        // The first addItem selects that item and fires an action event, which would dispose the
        // dialog if this flag were not set.
        update = true;
        ArrayList<Species> types = Species.getTypes();
        for (int i = 0; i < types.size(); i++) {
            speciesComboBox.addItem(types.get(i));
        }
        update = false;

    }

    /**
     * The selection stays on the first type added unless the user changes it.
     */
    public Species getSpecies() {
        return (Species)speciesComboBox.getSelectedItem();
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        speciesComboBox = new JComboBox<Species>();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Species Selection");
        getContentPane().setLayout(new GridBagLayout());

        jPanel1.setLayout(new GridBagLayout());

        jLabel3.setText("Species");
        jLabel3.setMinimumSize(new Dimension(200, 20));
        jLabel3.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(jLabel3, gridBagConstraints);

        speciesComboBox.setMinimumSize(new Dimension(100, 20));
        speciesComboBox.setPreferredSize(new Dimension(100, 20));
        speciesComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                speciesComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(speciesComboBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();

    }

    private void speciesComboBoxActionPerformed(ActionEvent evt) {
        // Skips the events fired while the constructor fills the box.
        if (update) return;
        species = (Species)speciesComboBox.getSelectedItem();
        // Picking an entry is the confirmation; the dialog has no OK button.
        dispose();
    }

    private JLabel jLabel3;
    private JPanel jPanel1;
    private JComboBox<Species> speciesComboBox;
}
