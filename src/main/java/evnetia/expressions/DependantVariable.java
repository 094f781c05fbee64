/*
 * Computes a value that follows an earlier result. getValue first returns the value of the old
 * variable, held by MathManager, whose name equals this variable's expression. Otherwise it
 * evaluates the default expression with the project's preceding variables bound. It exposes no
 * adjustable parameters.
 */
package evnetia.expressions;

import iras.mathparser.Variable;
import iras.mathparser.functions.AnalyticFunction;

import java.util.ArrayList;

import telnoro.project.Project;
import telnoro.project.parameters.MathParameters;

import evnetia.MathManager;

import brirato.VariableParameter;

public class DependantVariable extends ShapeVariable {
	private static final long serialVersionUID = 1L;

	public DependantVariable(String buffer) {
		super(buffer);
		setDefaultExpression("0");
	}

	public DependantVariable(String name, String exp) {
		super(name, exp);
		setDefaultExpression("0");
	}

	@Override
	public void dispose() {
		super.dispose();

	}

	@Override
	public double getValue() {
		ArrayList<Variable> oldVariables = MathManager.instance().getOldVariables();

		for (int i = 0; i < oldVariables.size(); i++) {
			Variable oldVar = oldVariables.get(i);

			// The expression is used as a name, not evaluated; e.g. expression "a" with old
			// variable a = 3 returns 3, and the first match wins.
			if (oldVar.getName().equals(getExpression())) {
				return oldVar.getValue();
			}
		}

		try {
			AnalyticFunction defaultFunction = new AnalyticFunction();
			defaultFunction.setFunctionString(getDefaultExpression());
			MathParameters param = Project.instance().getParameters().mathParam;

			// Stops at this variable's own slot, so only variables listed before it are bound; if
			// it is absent from the list, all are bound.
			for (int i = 0; i < param.variables.size() && param.variables.get(i) != this; i++) {
				ShapeVariable var = param.variables.get(i);
				// Every main variable above this one is bound by name, as MathManager.refresh hands
				// values on, so the default expression may reference any of them.
				defaultFunction.setVariable(var.getName(), var.getValue());
			}

			// Get the variable from the default string
			double v = defaultFunction.getY(0);
			return v;
		} catch (Exception e) {
			// Any parse or evaluation failure yields 0.
			return 0;
		}
	}

	@Override
	public boolean setVariableParameter(VariableParameter param) {
		return true;
	}

	@Override
	public ArrayList<VariableParameter> getVariableParameters() {
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();

		return vList;
	}

	@Override
	public Object readResolve() {
		super.readResolve();
		return this;
	}
}
