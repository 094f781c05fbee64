/*
 * Swing table that lists optimizable parameters, one row each, with the columns system, parent,
 * parameter, min, max, init step, precision and value, and keeps rows and parameter objects in
 * step in both directions. updateRow writes a parameter into a row. updateParameter parses edited
 * cells back into the parameter and updates its parent. The update flag stops each direction from
 * triggering the other. Rows are reordered, duplicated or removed by editing the inherited params
 * list and rebuilding the table, and a changed-parameter event selects the matching row.
 */
package syratra.components;

import iras.error.ErrorHandler;
import iras.misc.Calculator;
import iras.misc.NumberUtils;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

import syratra.OptimizableParameter;

import brirato.VariableObject;
import brirato.VariableParameter;
import brirato.components.VariableParameterTable;
import brirato.events.VariableParameterChangedEvent;

/**
 * 
 * Table containing optimizable parameters and their values.
 * 
 */

public class OptimizerParameterTable extends VariableParameterTable<OptimizableParameter>
{
	// VARIABLES /////////////////////////////////////////////////////////////////////////////
	private boolean update = false;

	// INITIALIZATION ////////////////////////////////////////////////////////////////////////
	@Override
	public void initialize()
	{
		setModel(new OptimizerParameterTableModel());
		addMouseListener(new ParameterTableMouseListener(this));
		// The table registers itself as a listener on its own model, so edits made in the model
		// reach it as model events.
		getModel().addTableModelListener(this);
		super.initialize();
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	@SuppressWarnings("unchecked")
	@Override
	public boolean isParameterClass(Class c)
	{
		if ( c == OptimizableParameter.class )
			return true;

		return false;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void updateRow(int row, OptimizableParameter vParam)
	{
		// Re-entry guard: while a row is being written or a parameter is being updated, further
		// calls return at once, so the model events raised by setRow do not feed back into the
		// parameter.
		if ( update )
			return;

		// is this a compatible parameter class
		if ( !isParameterClass(vParam.getClass()) )
			return;

		// this is dependent on the generic type of this class

		OptimizableParameter param = vParam;
		update = true;

		try
			{
				// update table values

				VariableObject oObject = param.getParent();
				ShapeParticleSystem system = getParentSystem(Project.instance(), oObject);
				// This column order must match the model's headers and the indices 2 to 7 that
				// getParameter and updateParameter read back.
				setRow(new Object[]
						{ system, oObject, param, param.getMin(), param.getMax(), param.getStepSize(), param.getPrecision(), param.getValue() }, row);
			}
		catch ( Exception e )
			{
				ErrorHandler.display(e);
			}

		update = false;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected OptimizableParameter getParameter(int row)
	{
		try
			{
				Object[] data = getData(row);
				// Column 2 holds the parameter object itself; a missing row or a cell of another
				// type gives null instead of an exception.
				return (OptimizableParameter) data[2];
			}
		catch ( Exception e )
			{
				return null;
			}
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void updateParameter(int row)
	{
		if ( update )
			return;

		update = true;

		try
			{
				// update the data in the parameter then the parent.
				// do not update the table values.
				Object[] data = getData(row);
				OptimizableParameter param = getParameter(row);
				if ( param == null )
					{
						// The flag must be cleared before this early return, or every later update
						// would be ignored.
						update = false;
						return;
					}

				// Cells are read through toString and then parsed, because the model reports
				// Object as the column class and an edited cell may hold text rather than a
				// number.
				param.setMin(NumberUtils.getDoubleValue(data[3].toString()));
				param.setMax(NumberUtils.getDoubleValue(data[4].toString()));
				param.setStepSize(NumberUtils.getDoubleValue(data[5].toString()));
				param.setPrecision(NumberUtils.getDoubleValue(data[6].toString()));

				double value = NumberUtils.getDoubleValue(data[7].toString());
				// The parent is updated only when the value really changed, so an edit to min,
				// max, step or precision alone pushes nothing to the parent.
				if ( value != param.getValue() )
					{
						param.setValue(value);
						param.updateParent();
					}
			}
		catch ( Exception e )
			{
				ErrorHandler.display(e);
			}

		update = false;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public void shift(VariableParameter param, int num)
	{
		// inc gives the direction of the move, and the absolute value of num gives the number of
		// places.
		int inc = Calculator.getSign(num);

		// get the index of this parameter

		int index = -1;
		for ( int i = 0; i < params.size(); i++ )
			{
				if ( params.get(i) == param )
					{
						index = i;
						break;
					}
			}
		// A parameter that is not in the list, compared by identity, is left where it is.
		if ( index < 0 )
			return;

		// increment the index and get the new parameter

		int newIndex = index + inc;

		// removed the selected param from its list

		for ( int i = 0; i < params.size(); i++ )
			{
				if ( params.get(i) == param )
					{
						params.remove(i);
						break;
					}
			}

		// find the new location of this parameter

		int count = 0;

		try
			{
				// Walks from index + inc in steps of inc until the absolute value of num positions
				// have been passed; running off either end throws, and the catch clamps to the
				// list bounds. Example: for [A,B,C,D], moving B by +1 removes it to give [A,C,D],
				// finds index 2 valid and inserts there, giving [A,C,B,D]; moving B by +2 steps on
				// to index 3, which throws, so B is added at the end.
				while ( true )
					{
						VariableParameter nParam = params.get(newIndex);
						count++;
						if ( count == Math.abs(num) )
							break;

						newIndex += inc;
					}
			}
		catch ( Exception e )
			{
				// Clamping to size rather than size - 1 lets add append the parameter at the end.
				if ( newIndex < 0 )
					newIndex = 0;
				if ( newIndex >= params.size() )
					newIndex = params.size();
			}

		params.add(newIndex, param);

		// redo the table

		createTable(Project.instance());
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void shift(int num)
	{
		int rows[] = this.getSelectedRows();
		OptimizableParameter oList[] = new OptimizableParameter[rows.length];

		for ( int i = 0; i < rows.length; i++ )
			{
				int row = rows[i];
				OptimizableParameter p = getParameter(row);
				// Moving down handles the selection from the last row to the first, and moving up
				// from the first row, so a moved parameter never jumps over another selected one
				// that is still waiting to move.
				if ( num > 0 )
					oList[oList.length - i - 1] = p;
				else
					oList[i] = p;
			}

		for ( int i = 0; i < oList.length; i++ )
			shift(oList[i], num);

		// Rows are looked up again after the rebuild, so the same parameters stay selected at
		// their new positions.
		for ( int i = 0; i < rows.length; i++ )
			rows[i] = getRow(oList[i]);

		setSelectedRows(rows);
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public void createCopy()
	{
		VariableParameter param = getSelectedParameter();
		if ( param == null )
			return;

		// The copy is appended at the end of the list, and the whole table is rebuilt to show it.
		VariableParameter nParam = param.copy();
		params.add(nParam);

		createTable(Project.instance());
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public void removeCopy()
	{
		OptimizableParameter param = getSelectedParameter();
		if ( param == null )
			return;

		int row = getRow(param);
		int index = getIndexInList(row);
		if ( index < 0 )
			return;

		// first count the number of copies of this parameter. Don't get rid of
		// the original.

		int count = 0;
		// Counts every entry that equals the selected parameter, the selected one included.
		for ( int i = 0; i < params.size(); i++ )
			{
				VariableParameter p = params.get(i);
				if ( p.equals(param) )
					count++;
			}

		if ( count <= 1 )
			{
				ErrorHandler.display("Only one copy of this parameter exists.  Not removing.");
				return;
			}

		// The row and the list entry at the matching index are both removed, which keeps table and
		// list aligned.
		removeRow(row);
		params.remove(index);
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	private int getIndexInList(int row)
	{
		// Rows are taken to follow list order: a row from 0 to size - 1 maps to the same index,
		// and any other row gives -1.
		int count = -1;

		for ( int i = 0; i < params.size(); i++ )
			{
				VariableParameter p = params.get(i);
				count++;
				if ( count == row )
					return i;
			}

		return -1;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void variableParameterChanged(VariableParameterChangedEvent evt)
	{
		super.variableParameterChanged(evt);

		try
			{
				// A parameter of another type fails the cast; that error, like any other here, is
				// ignored, so selecting the row never disturbs the base handling that has already
				// run.
				OptimizableParameter param = (OptimizableParameter) evt.getParameter();
				int row = getRow(param);

				if ( row >= 0 )
					setSelectedRow(row);
			}
		catch ( Exception e )
			{

			}
	}
}
