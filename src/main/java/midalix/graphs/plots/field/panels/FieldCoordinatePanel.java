/*
 * Swing panel that lets the user choose the coordinate system of a FieldCoordinatePlot from a
 * combo box. The constructor builds the components, fills the box with each entry from
 * CoordinateSystemUnits.getTypes(), and then selects the plot's current units. Choosing an item
 * calls updatePlot, which stores the choice on the plot and calls its update. The update flag
 * guards both directions, so changes made to the box from code are not written back to the plot.
 */
package midalix.graphs.plots.field.panels;

import iras.misc.ScientificFormat;
import iras.units.coordinatesystem.CoordinateSystemUnits;

import java.util.ArrayList;

import midalix.graphs.plots.field.FieldCoordinatePlot;

public class FieldCoordinatePanel extends javax.swing.JPanel {

	private ScientificFormat format = new ScientificFormat("0.00");
	private FieldCoordinatePlot plot = null;
	/**
	 * This is a re-entrancy guard. While it is true, updatePanel and updatePlot return at once.
	 */
	private boolean update = false;
	
	
	public FieldCoordinatePanel(FieldCoordinatePlot plot) {
		this.plot = plot;
		
        initComponents();
        
        format.setThreshold(2);
		// The flag is set before items are added because, with a standard combo box model, adding
		// to an empty box selects the first item and fires an action event. That event would
		// otherwise overwrite the plot's units.
		update = true;
		
		ArrayList<CoordinateSystemUnits> names = CoordinateSystemUnits.getTypes();
		for (int i = 0; i < names.size(); i++) typeComboBox.addItem(names.get(i));
		
		update = false;
		// The flag is cleared first, because otherwise updatePanel would return without selecting
		// anything.
		updatePanel();
	}
	 
	
	 protected void updatePanel() {
		if (update) return;
		update = true;
		try {
			// The selection fires an action event, but the nested updatePlot call returns at once
			// because the flag is true. Swing leaves the selection unchanged if the units object
			// is not equal to any listed item.
			typeComboBox.setSelectedItem(plot.getUnits());
		}
		finally {
			update = false;
		}
	}
	
	protected void updatePlot() {
		if (update) return;
		update = true;
		try {
			plot.setUnits((CoordinateSystemUnits) typeComboBox.getSelectedItem());
			// Runs while the flag is still true, so any nested updatePanel or updatePlot call made
			// during the plot's update returns without effect.
			plot.update();
		}
		finally {
			update = false;
		}
	}
	

    /**
     * Puts the label in column 0 and the combo box in column 1 of an inner transparent panel. The
     * box takes the extra width, and the inner panel fills row 1 of this panel.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        typeComboBox = new iras.components.IrasJComboBox();
        jLabel5 = new javax.swing.JLabel();

        setOpaque(false);
        setLayout(new java.awt.GridBagLayout());

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new java.awt.GridBagLayout());

        typeComboBox.setMinimumSize(new java.awt.Dimension(100, 20));
        typeComboBox.setPreferredSize(new java.awt.Dimension(100, 20));
        typeComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                typeComboBoxActionPerformed(evt);
            }
        });

        java. awt. GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.weighty = 1.0;
        jPanel1.add(typeComboBox, gridBagConstraints4);

        jLabel5.setText("Coordinates:");
        jLabel5.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel5.setPreferredSize(new java.awt.Dimension(100, 20));

        java. awt. GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel1.add(jLabel5, gridBagConstraints3);

        java. awt. GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        add(jPanel1, gridBagConstraints2);

    }//GEN-END:initComponents

    private void typeComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_typeComboBoxActionPerformed
    	updatePlot();
    }//GEN-LAST:event_typeComboBoxActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private iras.components.IrasJComboBox typeComboBox;
    // End of variables declaration//GEN-END:variables


}
