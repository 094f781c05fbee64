package evnetia.components;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import telnoro.project.Project;

import evnetia.MathManager;
import evnetia.expressions.ShapeVariable;

/**
 * Table of the project's main variables. It also shows the default expressions, adds and
 * removes through the MathManager (so names stay unique and the variables are recalculated),
 * and follows every change of the math parameters while it is shown.
 */
public class ShapeVariableTable extends WorkSheetTable implements ParametersChangedListener {
	private static final long serialVersionUID = 1L;

	public ShapeVariableTable(ArrayList<ShapeVariable> vars) {
		// The main table adds the Default column that worksheet tables leave out.
		super(vars, new int[] { NAME, EXPRESSION, DEFAULT, VALUE, DESCRIPTION });
	}

	@Override
	public void add() {
		// Uses MathManager's naming, which also avoids reserved names; the worksheet version does
		// not check those.
		add(new ShapeVariable(MathManager.instance().getUniqueName("Var"), "0"));
	}

	@Override
	public void add(ShapeVariable v) {
		// addVariable already recalculates, so only the display is refreshed here, not
		// variablesChanged.
		MathManager.instance().addVariable(v);
		refreshTable();
		selectVariable(v);
	}

	@Override
	public void remove(ArrayList<ShapeVariable> variables) {
		// Each removal recalculates on its own, so removing n variables recalculates n times.
		for (int i = 0; i < variables.size(); i++)
			MathManager.instance().removeVariable(variables.get(i));
		refreshTable();
	}

	/**
	 * Listens to the math parameters only while shown, so tables of earlier projects are let go
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		// Registered on the math parameters of the project that is current when the table is
		// shown.
		Project.instance().getParameters().mathParam.addChangedListener(this);
		refreshTable();
	}

	@Override
	public void removeNotify() {
		Project.instance().getParameters().mathParam.removeChangedListener(this);
		super.removeNotify();
	}

	/**
	 * refreshTable always runs on the event dispatch thread.
	 */
	public void parametersChanged(ParametersChangedEvent evt) {
		// The variables may be recalculated by the animation task.
		if (SwingUtilities.isEventDispatchThread()) {
			refreshTable();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					refreshTable();
				}
			});
		}
	}
}
