/*
 * Swing editor for a ScalarFilter that shows its enabled flag, name, minimum and maximum in a
 * two-column grid and writes edits straight back to the filter. The constructor builds the
 * widgets, then copies the filter's current values into them. Each widget's action listener calls
 * updateFilter, which copies all four widget values into the filter at once. A shared update flag
 * stops the two copy directions from re-entering each other: if a widget fires while values are
 * being set, the nested call returns at once.
 */
package zenlato.filters.panels;

import iras.components.IrasJSpinner;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import zenlato.filters.ScalarFilter;

public class ScalarFilterPanel extends JPanel {

    /**
     * Filter being edited; the panel writes into this instance directly, so edits apply without a
     * separate commit step.
     */
    private ScalarFilter filter;
    /**
     * Guard set while either copy method runs; any call arriving meanwhile returns without doing
     * anything.
     */
    private boolean update = false;
    private JCheckBox enabledCheckBox;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private IrasJSpinner maxSpinner;
    private IrasJSpinner minSpinner;
    private JTextField nameField;
    
    public ScalarFilterPanel(ScalarFilter filter) {
        this.filter = filter;
        initComponents();
        // Must follow initComponents because it writes into the widgets that method creates.
        updatPanel();
    }
    
    protected final void updatPanel() {
        // Skip when a copy is already in progress, e.g. a spinner firing its action while this
        // method sets it.
        if (update) {
            return;
        }
        update = true;
        try {
            minSpinner.setValue(filter.getMin());
            maxSpinner.setValue(filter.getMax());
            enabledCheckBox.setSelected(filter.isEnabled());
            nameField.setText(filter.getName());
        } finally {
            // Cleared in finally so a throwing setter cannot leave the guard stuck, which would
            // make the panel ignore every later edit.
            update = false;
        }
    }

    protected final void updateFilter() {
        // Same guard as updatPanel, so an action fired during a programmatic refresh does not
        // write half-set values back.
        if (update) {
            return;
        }
        update = true;
        try {
            // All four values are written whenever any single widget acts, so the filter mirrors
            // the whole panel. Min and max are not ordered here; with min 5 and max 2,
            // ScalarFilter.accept fails every value, e.g. 3.
            filter.setMin(minSpinner.getValue());
            filter.setMax(maxSpinner.getValue());
            filter.setEnabled(enabledCheckBox.isSelected());
            // The name is picked up only when some action fires; for a JTextField that is on
            // Enter, so typing alone does not rename the filter.
            filter.setName(nameField.getText());
        } finally {
            update = false;
        }
    }

    /**
     * Builds an inner panel with GridBagLayout: labels in column 0, editors in column 1, rows
     * ordered Enabled, Name, Min, Max.
     */
    private void initComponents() {
        this.jPanel1 = new javax.swing.JPanel();
        this.jLabel1 = new javax.swing.JLabel();
        this.minSpinner = new IrasJSpinner();
        this.jLabel2 = new javax.swing.JLabel();
        this.maxSpinner = new IrasJSpinner();
        this.enabledCheckBox = new javax.swing.JCheckBox();
        this.jLabel3 = new javax.swing.JLabel();
        this.jLabel4 = new javax.swing.JLabel();
        this.nameField = new javax.swing.JTextField();

        this.setLayout(new java.awt.GridBagLayout());

        this.jPanel1.setLayout(new java.awt.GridBagLayout());

        this.jLabel1.setText("Min:");
        this.jLabel1.setMaximumSize(new java.awt.Dimension(100, 20));
        this.jLabel1.setMinimumSize(new java.awt.Dimension(100, 20));
        this.jLabel1.setPreferredSize(new java.awt.Dimension(100, 20));
        // A fresh constraints object is created for each component, so settings such as fill or
        // weights never carry over to the next one.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Bottom inset gives a 5-pixel gap below the row.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        this.jPanel1.add(this.jLabel1, gridBagConstraints);

        this.minSpinner.setMaximumSize(new java.awt.Dimension(100, 20));
        this.minSpinner.setMinimumSize(new java.awt.Dimension(100, 20));
        this.minSpinner.setPreferredSize(new java.awt.Dimension(100, 20));
        // Any action on the min spinner copies the whole panel into the filter.
        this.minSpinner.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                minSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        this.jPanel1.add(this.minSpinner, gridBagConstraints);

        this.jLabel2.setText("Max:");
        this.jLabel2.setMaximumSize(new java.awt.Dimension(100, 20));
        this.jLabel2.setMinimumSize(new java.awt.Dimension(100, 20));
        this.jLabel2.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        this.jPanel1.add(this.jLabel2, gridBagConstraints);

        this.maxSpinner.setMaximumSize(new java.awt.Dimension(100, 20));
        this.maxSpinner.setMinimumSize(new java.awt.Dimension(100, 20));
        this.maxSpinner.setPreferredSize(new java.awt.Dimension(100, 20));
        this.maxSpinner.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                maxSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Only the last row takes weight, so spare space collects in that cell and, with the
        // north-west anchor, the rows stay packed at the top-left.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        this.jPanel1.add(this.maxSpinner, gridBagConstraints);

        // The checkbox has no text of its own; its caption is the Enabled label placed in column 0
        // of the same row.
        this.enabledCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enabledCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        this.jPanel1.add(this.enabledCheckBox, gridBagConstraints);

        this.jLabel3.setText("Enabled:");
        this.jLabel3.setMaximumSize(new java.awt.Dimension(100, 20));
        this.jLabel3.setMinimumSize(new java.awt.Dimension(100, 20));
        this.jLabel3.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        this.jPanel1.add(this.jLabel3, gridBagConstraints);

        this.jLabel4.setText("Name:");
        this.jLabel4.setMaximumSize(new java.awt.Dimension(100, 20));
        this.jLabel4.setMinimumSize(new java.awt.Dimension(100, 20));
        this.jLabel4.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        this.jPanel1.add(this.jLabel4, gridBagConstraints);

        // Labels and fields share a 100x20 size; horizontal fill in column 1 lets the field
        // stretch beyond it.
        this.nameField.setMaximumSize(new java.awt.Dimension(100, 20));
        this.nameField.setMinimumSize(new java.awt.Dimension(100, 20));
        this.nameField.setPreferredSize(new java.awt.Dimension(100, 20));
        // Fires on Enter, writing the typed name together with the other three values into the
        // filter.
        this.nameField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nameFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        this.jPanel1.add(this.nameField, gridBagConstraints);

        // The inner panel fills the outer one with full weight on both axes, so it takes all the
        // space it is given.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        this.add(this.jPanel1, gridBagConstraints);
    }

    /**
     * Each handler ignores the event and performs the same full copy into the filter.
     */
    private void minSpinnerActionPerformed(java.awt.event.ActionEvent evt) {
        updateFilter();
    }

    private void maxSpinnerActionPerformed(java.awt.event.ActionEvent evt) {
        updateFilter();
    }

    private void enabledCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        updateFilter();
    }

    private void nameFieldActionPerformed(java.awt.event.ActionEvent evt) {
        updateFilter();
    }

}
