package evnetia;

import iras.misc.ObjectCloner;

import java.io.Serializable;
import java.util.ArrayList;

import evnetia.expressions.ShapeVariable;

/**
 * A named list of variables kept beside the main list, saved with the project.
 */
public class WorkSheet implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name = "";
	/**
	 * Saved with the project by serialization, so every variable kept here has to be serializable
	 * too.
	 */
	private ArrayList<ShapeVariable> variables = new ArrayList<ShapeVariable>();

	public WorkSheet() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The live list of variables
	 */
	public ArrayList<ShapeVariable> getVariables() {
		return variables;
	}

	/**
	 * A new worksheet of the same name holding copies of the variables (each keeps its kind)
	 */
	public WorkSheet copy() {
		WorkSheet w = new WorkSheet();
		w.name = name;
		for (int i = 0; i < variables.size(); i++) {
			// Each variable is deep-copied, so the copy shares no variable objects with this
			// worksheet. A variable whose copy comes back null is left out.
			ShapeVariable v = (ShapeVariable) ObjectCloner.deepCopy(variables.get(i));
			if (v != null)
				w.variables.add(v);
		}
		return w;
	}

}
