/*
 * Table model for the optimizer parameter table. It has eight fixed columns and starts with no
 * rows. Every cell reports Object as its class, and only the min, max, init step, precision and
 * value columns accept edits.
 */
package syratra.components;

import javax.swing.table.DefaultTableModel;

/**
 * 
 * Model for the optimizer parameter table. Only the numeric columns are editable.
 * 
 */

class OptimizerParameterTableModel extends DefaultTableModel
{
	// CONSTRUCTOR ///////////////////////////////////////////////////////////////////////////
	public OptimizerParameterTableModel()
	{
		super(new Object[][]
		{}, new String[]
			{ "System", "Parent", "Parameter", "Min", "Max", "Init Step", "Precision", "Value" });
	}

	// VARIABLES /////////////////////////////////////////////////////////////////////////////
	private boolean[] canEdit = new boolean[]
		{ false, false, false, true, true, true, true, true };

	// //////////////////////////////////////////////////////////////////////////////////////
	@SuppressWarnings("unchecked")
	public Class getColumnClass(int column)
	{
		return Object.class;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// canEdit is indexed by column, so its length must match the eight headers.
		return canEdit[columnIndex];
	}
}
