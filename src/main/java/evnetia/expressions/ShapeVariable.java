package evnetia.expressions;

import iras.error.ErrorHandler;
import iras.mathparser.GlobalVariable;
import iras.mathparser.functions.AnalyticFunction;
import iras.misc.NumberUtils;

import java.util.ArrayList;

import evnetia.MathManager;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * Expression may be plain or an integral form "int{min}{max}{num}(body)"; only the body is stored
 * in the function, and the bounds are kept alongside.
 */
public class ShapeVariable extends GlobalVariable implements VariableObject {
	private static final long serialVersionUID = 6663013614595653266L;
	private AnalyticFunction expression = new AnalyticFunction("1");
	private String description = "";
	private String defaultString = "";
	private boolean integral = false;
	private String minSI = "0";
	private String maxSI = "1";
	private double minI = 0.0;
	private double maxI = 0.0;
	private int numI = 1;

	/** Constructor. */
	public ShapeVariable(String buffer) {
		super("", 0.0);
		importString(buffer);
	}

	/** Constructor. */
	public ShapeVariable(String name, String exp) {
		super(name, 0.0);
		setExpression(exp);
	}

	public ShapeVariable(String name, String exp, String description) {
		this(name, exp);
		setDescription(description);
	}

	@Override
	public void dispose() {
		super.dispose();
		expression.dispose();
	}

	public void setName(String s) {
		// Case-insensitive comparison; a rename to any existing variable name is rejected with an
		// error and the old name kept.
		if (s.equalsIgnoreCase(name)) {
			return;
		}

		MathManager m = MathManager.instance();

		if (m.isVariable(s)) {
			ErrorHandler.writeError("A variable by that name already exists");
			return;
		}

		name = s;
	}

	/**
	 * Set the expression for this variable.
	 * 
	 * @param exp
	 *            Expression.
	 */
	public void setExpression(String exp) {
		// On parse or set failure the previous expression is parsed again, so the old function,
		// integral flag and bounds stay in effect.
		String old = getExpression();

		try {
			String e = parse(exp);
			expression.setFunctionString(e);
		} catch (Exception e) {
			ErrorHandler.writeError(e.getMessage());

			try {
				expression.setFunctionString(parse(old));
			} catch (Exception e1) {
			}
		}
	}

	/**
	 * Get the expression for this variable.
	 * 
	 * @return Expression.
	 */
	public String getExpression() {
		// Integral form is rebuilt from stored bounds, so the result matches what setExpression
		// accepted.
		String e = construct(expression.getFunctionString());
		return e;
	}

	/**
	 * Get embedded function.
	 * 
	 * @return Function.
	 */
	public AnalyticFunction getFunction() {
		return expression;
	}

	/**
	 * Set the default expression to the provided value.
	 * 
	 * @param exp
	 *            Expression.
	 */
	public void setDefaultExpression(String exp) {
		try {
			defaultString = exp;
		} catch (Exception e) {
			ErrorHandler.display(e);
		}
	}

	/**
	 * Get the default expression for this variable.
	 * 
	 * @return Expression.
	 */
	public String getDefaultExpression() {
		return defaultString;
	}

	/**
	 * Set the description of this variable. This may consist of whatever the user wishes.
	 * 
	 * @param s
	 *            Description.
	 */
	public void setDescription(String s) {
		description = s;
	}

	/**
	 * Get the description of this variable.
	 * 
	 * @return Description.
	 */
	public String getDescription() {
		// Reserved names report a reserved note instead of the user description.
		String reserved = MathManager.instance().isReservedVariable(name);

		if (reserved != null) {
			return "Reserved ( " + reserved + " )";
		}

		return description;
	}

	/** Set value. */
	public void setValue(double v) {
		// must override
	}

	/**
	 * Get the value of this variable.
	 * 
	 * @return Value.
	 */
	public double getValue() {
		double v = 0;

		// Integral variables ignore x and integrate over the stored bounds.
		if (integral) {
			v = integrate();
		} else {
			v = expression.getY(0);
		}

		return v;
	}

	public double getValue(double x) {
		double v = 0;

		if (integral) {
			v = integrate();
		} else {
			v = expression.getY(x);
		}

		return v;
	}

	public void setVariable(String name, double value) {
		expression.setVariable(name, value);

		// Bounds given by name follow the bound variable: min "a" with setVariable("a", 2) makes
		// the lower bound 2.
		if (name.equals(minSI)) {
			minI = value;
		}

		if (name.equals(maxSI)) {
			maxI = value;
		}
	}

	/**
	 * Reset the variable equal to the default string if it exists.
	 */
	public void reset() {
		// An empty or null default leaves the expression unchanged; setDefault() applies it
		// regardless.
		if (defaultString == null || defaultString.isEmpty()) {
			return;
		}

		try {
			expression.setFunctionString(parse(defaultString));
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}

	/**
	 * Copy the default string to the expression.
	 */
	public void setDefault() {
		try {
			expression.setFunctionString(parse(defaultString));
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}

	/**
	 * Whether this variable meets requirements of an acceptable variable.
	 * 
	 * @return True or false.
	 */
	public boolean isValid() {
		return expression.isValid();
	}

	public String toString() {
		return getName();
	}

	/**
	 * Import this variable from string input.
	 * 
	 * @param buffer
	 *            String input.
	 */
	public void importString(String buffer) {
		if (buffer == null) {
			return;
		}

		// Tab fields are name, expression, quoted description and default; a trailing exported
		// value is ignored.
		String[] strings = buffer.split("\t");

		if (strings == null) {
			return;
		}

		try {
			if (strings.length > 0) {
				name = strings[0];
			}

			if (strings.length > 1) {
				// An integral form is split into bounds and body by parse().
				expression.setFunctionString(parse(strings[1]));
			}

			if (strings.length > 2) {
				description = strings[2].replace("\"", "");
			}

			if (strings.length > 3) {
				defaultString = strings[3];
			}
		} catch (Exception e) {
			System.out.println("Unable to load variable");
		}
	}

	/**
	 * Export this variable as string output.
	 * 
	 * @return String output.
	 */
	public String exportString() {
		// Spaces are stripped from the expression so tabs stay the only field separators.
		String string = getName() + "\t" + getExpression().replaceAll(" ", "") + "\t" + "\""
				+ getDescription() + "\"" + "\t" + getDefaultExpression() + "\t" + getValue();

		return string;
	}

	/**
	 * Copy provided variable object.
	 * 
	 * @param v
	 *            Variable.
	 */
	public void copy(ShapeVariable v) {
		if (v == null) {
			return;
		}

		setName(v.getName());
		setDescription(v.getDescription());
		setExpression(v.getExpression());
	}

	/**
	 * For "int{0}{x}{10}(t*t)", bounds become "0" and "x", step count 10, and "t*t" is returned;
	 * non-numeric bounds keep earlier values until setVariable supplies them.
	 */
	private String parse(String expression) {
		if (!expression.contains("int{")) {
			integral = false;
			return expression;
		}

		integral = true;
		String[] strings = expression.split("\\(", 2);
		String prefix = strings[0];
		String[] vStrings = prefix.split("\\{");
		String minString = vStrings[1];
		String maxString = vStrings[2];
		String numString = vStrings[3];

		minString = minString.replaceAll("\\}", "");
		maxString = maxString.replaceAll("\\}", "");
		numString = numString.replaceAll("\\}", "");

		try {
			numI = (int) NumberUtils.getDoubleValue(numString);
			minSI = minString;
			maxSI = maxString;

			if (NumberUtils.isNumeric(minSI)) {
				minI = NumberUtils.getDoubleValue(minSI);
			}

			if (NumberUtils.isNumeric(maxSI)) {
				maxI = NumberUtils.getDoubleValue(maxSI);
			}

			// A step count of zero or less becomes 1.
			if (numI <= 0) {
				numI = 1;
			}
		} catch (Exception e) {
		}

		String eString = strings[1];
		// Drops the final character, the closing parenthesis of the integral body.
		int pIndex = eString.length() - 1;
		eString = eString.substring(0, pIndex);

		return eString;
	}

	private String construct(String expression) {
		if (!integral) {
			return expression;
		}

		String s = "int{" + minSI + "}{" + maxSI + "}{" + numI + "}(" + expression + ")";

		return s;
	}

	private double integrate() {
		if (!integral) {
			return 0.0;
		}

		try {
			double v = expression.integrate(minI, maxI, numI);
			return v;
		} catch (Exception e) {
			ErrorHandler.writeError(e);
			return 0;
		}
	}

	@Override
	public boolean setVariableParameter(VariableParameter param) {
		String id = param.getId();

		if (id.equals("value")) {
			// The numeric value replaces the expression as a constant; update() runs for any id.
			setExpression("" + param.getValue());
		}

		update();
		return true;
	}

	@Override
	public ArrayList<VariableParameter> getVariableParameters() {
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();

		String n = "value";
		double value = getValue();
		vList.add(new VariableParameter(this, n, value));

		return vList;
	}

	@Override
	public Object readResolve() {
		super.readResolve();

		// Older serialized data may lack a default string; null becomes empty.
		if (defaultString == null) {
			defaultString = new String("");
		}

		return this;
	}
}
