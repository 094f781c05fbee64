package evnetia;

import iras.error.ErrorHandler;
import iras.mathparser.Variable;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

import telnoro.project.Project;
import telnoro.project.parameters.MathParameters;

import midalix.graphs.MidaLix;

import evnetia.expressions.DividerVariable;
import evnetia.expressions.GraphVariable;
import evnetia.expressions.ShapeVariable;

/**
 * Keeps the math variables of the project (mathParam.variables, the "Main" list): adds and
 * removes them under unique names, reads and writes them as text, and recalculates them. It
 * also keeps the values of the variables at the previous animation step, which
 * DependantVariables read.
 */
public class MathManager {

	/**
	 * Created on the first instance() call and then kept. The variable lists are read from the
	 * current Project on every call, so they follow whichever project is loaded. Only oldVariables
	 * is held here.
	 */
	private static MathManager ref = null;

	/**
	 * Names the expression parser gives a meaning of its own; a variable of that name can be
	 * kept but not used in an expression.
	 */
	private static final String[][] RESERVED = {
		{ "x", "function argument" },
		{ "e", "Euler's number" },
		{ "pi", "Pi" },
		{ "NaN", "not a number" },
		{ "Infinity", "infinity" },
		{ "sin", "function" }, { "cos", "function" }, { "tan", "function" },
		{ "asin", "function" }, { "acos", "function" }, { "atan", "function" },
		{ "sinh", "function" }, { "cosh", "function" }, { "tanh", "function" },
		{ "exp", "function" }, { "log", "function" }, { "ln", "function" },
		{ "log10", "function" }, { "sqrt", "function" }, { "abs", "function" },
		{ "floor", "function" }, { "ceil", "function" }, { "rand", "function" }
	};

	/** Name and value of every variable at the last store() */
	private ArrayList<Variable> oldVariables = new ArrayList<Variable>();

	private MathManager() {
	}

	public static MathManager instance() {
		if (ref == null)
			ref = new MathManager();
		return ref;
	}

	/**
	 * This is the project's live list; changes made through it go straight into the project.
	 */
	private ArrayList<ShapeVariable> getVariables() {
		return Project.instance().getParameters().mathParam.variables;
	}

	/**
	 * Appends the variable to the main list and recalculates
	 */
	public void addVariable(ShapeVariable v) {
		getVariables().add(v);
		refresh();
	}

	/**
	 * Adds a variable bound to the given graph
	 */
	public void addGraphVariable(MidaLix graph) {
		GraphVariable v = new GraphVariable(graph);
		v.setName(getUniqueName("Graph"));
		addVariable(v);
	}

	/**
	 * Removes the variable from the main list and releases it
	 */
	public void removeVariable(ShapeVariable v) {
		ArrayList<ShapeVariable> variables = getVariables();
		for (int i = 0; i < variables.size(); i++) {
			// Matched by identity, not equals. Only the first occurrence is removed and disposed,
			// and a variable not in the list is left untouched.
			if (variables.get(i) == v) {
				variables.remove(i);
				v.dispose();
				break;
			}
		}
		refresh();
	}

	/**
	 * Removes and releases every variable of the main list
	 */
	public void removeAllVariables() {
		// Unlike removeVariable, this does not recalculate; the math parameters are only told of
		// the change.
		ArrayList<ShapeVariable> variables = getVariables();
		for (int i = 0; i < variables.size(); i++)
			variables.get(i).dispose();
		variables.clear();
		Project.instance().getParameters().mathParam.update();
	}

	public int numVariables() {
		return getVariables().size();
	}

	/**
	 * True when a main variable has this name (ignoring case)
	 */
	public boolean isVariable(String name) {
		if (name == null)
			return false;

		ArrayList<ShapeVariable> variables = getVariables();
		for (int i = 0; i < variables.size(); i++) {
			ShapeVariable v = variables.get(i);
			// Separators are skipped, so a separator sharing a name with a variable does not block
			// that name.
			if (v instanceof DividerVariable)
				continue;
			if (name.equalsIgnoreCase(v.getName()))
				return true;
		}
		return false;
	}

	/**
	 * A short description when the name is reserved, else null
	 */
	public String isReservedVariable(String name) {
		if (name == null)
			return null;

		// Unlike isVariable, this check is case-sensitive: "sin" is reserved but "SIN" is not.
		for (int i = 0; i < RESERVED.length; i++)
			if (RESERVED[i][0].equals(name))
				return RESERVED[i][1];
		return null;
	}

	/**
	 * prefix followed by the first number (from 1) giving a name no variable has, e.g. "Old1"
	 */
	public String getUniqueName(String prefix) {
		// The check against main variables ignores case. For example, with "var1" and "Var2"
		// taken, getUniqueName("Var") gives "Var3".
		int n = 1;
		while (isVariable(prefix + n) || isReservedVariable(prefix + n) != null)
			n++;
		return prefix + n;
	}

	/**
	 * Recalculates the variables: in list order, the value of each variable is handed to every
	 * later variable of the main list, and to every variable of the worksheets. Global functions
	 * using a variable are then told, and the math parameters updated.
	 */
	public void refresh() {
		MathParameters param = Project.instance().getParameters().mathParam;
		ArrayList<ShapeVariable> variables = param.variables;

		// Each variable's value is read only after every earlier variable has handed it its value.
		// A variable therefore sees earlier main variables but never later ones, which is why list
		// order matters.
		for (int i = 0; i < variables.size(); i++) {
			ShapeVariable vi = variables.get(i);
			if (vi instanceof DividerVariable)
				continue;

			double value = vi.getValue();
			for (int j = i + 1; j < variables.size(); j++)
				variables.get(j).setVariable(vi.getName(), value);

			for (int k = 0; k < param.worksheets.size(); k++) {
				ArrayList<ShapeVariable> wVariables = param.worksheets.get(k).getVariables();
				for (int j = 0; j < wVariables.size(); j++)
					wVariables.get(j).setVariable(vi.getName(), value);
			}
		}

		// Within a worksheet the same list order applies.
		for (int k = 0; k < param.worksheets.size(); k++)
			refresh(param.worksheets.get(k).getVariables());

		// update() runs only after every value has been handed on; separators are skipped.
		for (int i = 0; i < variables.size(); i++)
			if (!(variables.get(i) instanceof DividerVariable))
				variables.get(i).update();

		param.update();
	}

	/**
	 * Hands the value of each variable of the list to every later one
	 */
	private void refresh(ArrayList<ShapeVariable> variables) {
		for (int i = 0; i < variables.size(); i++) {
			ShapeVariable vi = variables.get(i);
			if (vi instanceof DividerVariable)
				continue;

			double value = vi.getValue();
			for (int j = i + 1; j < variables.size(); j++)
				variables.get(j).setVariable(vi.getName(), value);
		}
	}

	/**
	 * Keeps the current name and value of every main variable as the previous-step values
	 */
	public void store() {
		ArrayList<ShapeVariable> variables = getVariables();
		ArrayList<Variable> list = new ArrayList<Variable>();
		for (int i = 0; i < variables.size(); i++) {
			ShapeVariable v = variables.get(i);
			if (v instanceof DividerVariable)
				continue;
			// The name and the double value are copied into new objects, so later recalculation
			// does not change the stored step.
			list.add(new Variable(v.getName(), v.getValue()));
		}
		// The held list is replaced, not changed, so a list already returned by getOldVariables
		// keeps the older values.
		oldVariables = list;
	}

	/**
	 * The values kept by the last store()
	 */
	public ArrayList<Variable> getOldVariables() {
		return oldVariables;
	}

	/**
	 * Puts every variable back to its default expression, forgets the previous-step values and
	 * recalculates
	 */
	public void reset() {
		ArrayList<ShapeVariable> variables = getVariables();
		for (int i = 0; i < variables.size(); i++)
			variables.get(i).reset();

		// getOldVariables is empty until the next store().
		oldVariables = new ArrayList<Variable>();
		refresh();
	}

	/**
	 * Reads variables, one per line in the form written by exportVariables, and appends them to
	 * the main list. A name already in use gets a number appended.
	 */
	public void importVariables(String filename) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(filename));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.trim().isEmpty())
						continue;

					// String.split keeps empty middle fields, so a separator line
					// "name<TAB><TAB>\"Separator\"" gives three fields with fields[1] empty.
					String[] fields = line.split("\t");
					ShapeVariable v;
					// A separator is written as name, empty expression and "Separator".
					if (fields.length == 3 && fields[1].isEmpty() && fields[2].equals("\"Separator\""))
						v = new DividerVariable(line);
					else
						v = new ShapeVariable(line);

					// A clash is renamed through getUniqueName. For example, importing "a" while
					// "a" exists gives "a1", or the next free number. Separators keep their name.
					if (!(v instanceof DividerVariable) && isVariable(v.getName()))
						v.setName(getUniqueName(v.getName()));

					// Variables are appended directly rather than through addVariable, so the
					// whole file costs one refresh.
					getVariables().add(v);
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			// A failure on any line stops reading. Lines read before it stay appended, and the
			// refresh below still runs.
			ErrorHandler.writeError(e);
		}

		refresh();
	}

	/**
	 * Writes every main variable as one line of text
	 */
	public void exportVariables(String filename) {
		try {
			// FileWriter replaces an existing file. Separators are written too, in the form
			// importVariables recognises.
			PrintWriter writer = new PrintWriter(new FileWriter(filename));
			try {
				ArrayList<ShapeVariable> variables = getVariables();
				for (int i = 0; i < variables.size(); i++)
					writer.println(variables.get(i).exportString());
			} finally {
				writer.close();
			}
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}
}
