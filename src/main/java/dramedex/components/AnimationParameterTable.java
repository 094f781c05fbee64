/*
 * Shows animated parameters as six-column rows (system, parent, parameter, units, enabled, value)
 * and writes the user's edits of the enabled and value cells back into the parameter. updateRow
 * fills a row from a parameter and looks up the owning particle system through Animator.
 * updateParameter reads a row back through the parameter object kept in column 2. Both methods
 * share the update flag, so neither runs while the other is in progress. Selection changes go out
 * through selectedEvent once the selection has settled.
 */
package dramedex.components;

import iras.error.ErrorHandler;
import iras.misc.NumberUtils;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import dramedex.Animator;
import dramedex.events.AnimatedParameterSelectedEvent;
import dramedex.events.AnimatedParameterSelectedListener;
import dramedex.parameters.AnimatedFileParameter;
import dramedex.parameters.AnimatedParameter;
import dramedex.parameters.AnimatedSpeciesParameter;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

import brirato.VariableObject;
import brirato.components.VariableParameterTable;

/**
 * 
 * Table containing the animated parameters, their units, enabled state and current values.
 * Selecting a row tells the AnimatedParameterSelectedListeners.
 * 
 */

public class AnimationParameterTable extends VariableParameterTable<AnimatedParameter>
{
	// VARIABLES /////////////////////////////////////////////////////////////////////////////
	private boolean update = false;

	/**
	 * One event object per table holds every listener added through
	 * addAnimatedParameterSelectedListener.
	 */
	private AnimatedParameterSelectedEvent selectedEvent = new AnimatedParameterSelectedEvent();

	// INITIALIZATION ////////////////////////////////////////////////////////////////////////
	@Override
	public void initialize()
	{
		setModel(new AnimationParameterTableModel());
		getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent evt)
			{
				// Fired once the selection has settled; a cleared selection sends null.
				if ( !evt.getValueIsAdjusting() )
					selectedEvent.fireEvent(getSelectedParameter());
			}
		});
		super.initialize();
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public void addAnimatedParameterSelectedListener(AnimatedParameterSelectedListener l)
	{
		selectedEvent.addEventListener(l);
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	@SuppressWarnings("unchecked")
	@Override
	public boolean isParameterClass(Class c)
	{
		// The test uses == and not instanceof, so only these three exact classes pass; a subclass
		// of any of them returns false.
		if ( c == AnimatedParameter.class || c == AnimatedFileParameter.class || c == AnimatedSpeciesParameter.class )
			return true;

		return false;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void updateRow(int row, AnimatedParameter param)
	{
		if ( update )
			return;

		// Rows for other parameter kinds are left as they are, and the update flag is not touched.
		if ( !isParameterClass(param.getClass()) )
			return;

		update = true;

		try
			{
				VariableObject oObject = param.getParent();
				ShapeParticleSystem system = Animator.instance().getParentSystem(Project.instance(), oObject);
				// The column order must match the model: 3 Units, 4 Enabled, 5 Value.
				setRow(new Object[]
						{ system, oObject, param, param.getUnits(), Boolean.valueOf(param.isEnabled()), param.getValue() }, row);
			}
		catch ( Exception e )
			{
				// The error is shown and not rethrown, so the flag below is still cleared and
				// later row updates keep working.
				ErrorHandler.display(e);
			}

		update = false;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected AnimatedParameter getParameter(int row)
	{
		try
			{
				Object[] data = getData(row);
				// Column 2 holds the parameter object itself; a row out of range or a failed cast
				// gives null instead of an exception.
				return (AnimatedParameter) data[2];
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
				Object[] data = getData(row);
				AnimatedParameter param = getParameter(row);
				if ( param == null )
					{
						// The flag must be cleared here because this early return skips the reset
						// at the end of the method.
						update = false;
						return;
					}

				// Boolean.TRUE.equals treats a null or non-Boolean cell as false.
				boolean enabled = Boolean.TRUE.equals(data[4]);
				// Each field is written only when it differs. An enabled change calls update(),
				// and a value change calls updateParent(), so an unchanged cell notifies no one.
				if ( enabled != param.isEnabled() )
					{
						param.setEnabled(enabled);
						param.update();
					}

				// The cell is parsed from its text, so a String or a Number in the cell both work;
				// for example "2.5" gives 2.5, which is compared exactly with the current value.
				// If parsing throws, the catch below shows the error and the value is not written.
				double value = NumberUtils.getDoubleValue(data[5].toString());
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
	/**
	 * Model for the animation parameter table. Only the enabled state and the value are
	 * editable.
	 */
	private static class AnimationParameterTableModel extends DefaultTableModel
	{
		/**
		 * Indexes follow the column names below, so only Enabled (4) and Value (5) can be edited.
		 */
		private boolean[] canEdit = new boolean[]
			{ false, false, false, false, true, true };

		public AnimationParameterTableModel()
		{
			super(new Object[][]
			{}, new String[]
				{ "System", "Parent", "Parameter", "Units", "Enabled", "Value" });
		}

		@SuppressWarnings("unchecked")
		public Class getColumnClass(int column)
		{
			// The enabled column shows a check box; the others hold the objects as they are.
			if ( column == 4 )
				return Boolean.class;
			return Object.class;
		}

		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			// columnIndex must be 0 to 5, the six columns of this model.
			return canEdit[columnIndex];
		}
	}
}
