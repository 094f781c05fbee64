package syratra.parameters;

import iras.parameters.Parameters;

import java.awt.Color;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * A single optimizer variable, identified by its parent and its index, with bounds, step size,
 * precision and display state.
 */
public class OptimizableParameter implements Serializable {
	private static final long serialVersionUID = 0;

	/**
	 * The index of the varied parameter in the class.
	 */
	private int index = -1;
	
	/**
	 * The value of the optimizable parameter.
	 */
	private double value = 0;

	/**
	 * The function or the class that uses the parameter.
	 */
	private Object parent = null;

	/**
	 * The name of the optimizable parameter.
	 */
	private String name = "Not set";
	
	/**
	 * For the view purposes.
	 */
	private boolean selected = false;
	
	/**
	 * The minimum value of the parameter.
	 */
	private double minValue = 0;

	/**
	 * The maximum value of the parameter.
	 */
	private double maxValue = 1000;
	
	/**
	 * The step size of the parameter.
	 */
	private double stepSize = 0;
	
	/**
	 * The precision of the variable.
	 */
	private double precision = 0.1;
	
	/**
	 * The color used to paint the parameter.
	 */
	private Color color = Color.BLACK;
		
	/**
	 * Initialize the parameter and give it a value.
	 */
	public OptimizableParameter(Object parent, int index, double value) {
		// Delegates to the two-argument constructor, then goes through setValue so that update
		// runs for the initial value.
		this(parent, index);
		setValue(value);
	}
	
	/**
	 * Initializes the optimizable parameter. index is the index in the parameters array.
	 */
	public OptimizableParameter(Object parent, int index) {
		this.index = index;
		this.parent = parent;
	}
	
	/**
	 * @return The value of the optimizable parameter.
	 */
	public double getValue() {
		return value;
	}

	/**
	 * @return The index of the optimizable parameter (-1 if a parameter is not set).
	 */
	public int getIndex() {
		return index;
	}
	
	/**
	 * Set the value of the parameter
	 */
	public void setValue(double value) { 
		// Applies no clamping to the min and max bounds; update is called after every change to
		// the value.
		this.value = value;
		update();
	}
	
	/**
	 * Set the precision of the variable.
	 */
	public void setPrecision(double v) { precision = v; }
	
	/**
	 * @return The precision of the variable.
	 */
	public double getPrecision() { return precision; }

	/**
	 * Set the step size of the parameter.
	 */
	public void setStepSize(double value) { stepSize = value; }

	/**
	 * @return The current step size.
	 */
	public double getStepSize() { return stepSize; }
	
	/**
	 * Set the current minimum value of the parameter.
	 */
	public void setMin(double value) { minValue = value; }
	
	/**
	 * @return The minimum value of the parameter.
	 */
	public double getMin() { return minValue; }

	/**
	 * Set the maximum value of the parameter.
	 */
	public void setMax(double value) { maxValue = value; }
	
	/**
	 * @return The maximum value of the parameter.
	 */
	public double getMax() { return maxValue; }
	
	
	/**
	 * Set the parameter to be included in the optimizer.
	 */
	public void setSelected(boolean value) { 
		this.selected = value;
		update();
	}
	
	/**
	 * @return True if the parameter should be included in the optimizer.
	 */
	public boolean isSelected() { return selected; }

	/**
	 * Set the name of the parameter.
	 */
	public void setName(String name) { this.name = name; }
	
	/**
	 * @return The name of the parameter.
	 */
	public String toString() { return name; }
	
	/**
	 * Set the parent function or class the parameter belongs to.
	 */
	public void setParent(Object o) { parent = o; }
	
	/**
	 * @return The parent function or class the parameter belongs to.
	 */
	public Object getParent() { return parent; }
	
	/**
	 * Set the color the parameter should use.
	 */
	public void setColor(Color color) { this.color = color; }
	
	/**
	 * @return The color of the parameter.
	 */
	public Color getColor() { return color; }

	
	/**
	 * Hands back the deserialized instance as is, with no replacement object.
	 */
	protected Object readResolve() throws ObjectStreamException {
        return this;
	}
	
	/**
	 * Try to update the parent with the new parameter value.
	 * @return False if the parent did not get updated, true otherwise.
	 */
	public boolean updateParent() {
		return true;
	}
	
	/**
	 * Try to update the parameters with the new parameter value.
	 * @return False if the parameters did not get updated, true otherwise.
	 */
	public boolean updateParameters() {
		return true;
	}
	
	/**
	 * Update the rendered screen.
	 */
	public void update() {
	}
	
	/**
	 * @return returns true if the two objects have the same index and the same parent (or parent parameters class).
	 */
	public boolean equals(Object obj) {
		// Identity is the index together with the parent. Two distinct Parameters parents of the
		// same class count as equal, so matching works across copies of a parameters object.
		// hashCode is not overridden to match.
		if(!(obj instanceof OptimizableParameter)) return false;
		OptimizableParameter param = (OptimizableParameter)obj;
		if(param.index != index) return false;
		if(param.parent == parent) return true;
		// Throws NullPointerException when this parent is null and the other parent is a non-null
		// Parameters.
		if(param.parent instanceof Parameters && param.parent.getClass() == parent.getClass()) return true;
		else return false;
	}
	
	/**
	 * Copy the values of another Optimizable parameter into this one.
	 */
	public void copy(OptimizableParameter param) {
		// Name and precision are not copied, so the target keeps its own values for both.
		maxValue = param.maxValue;
		minValue = param.minValue;
		value = param.value;
		color = param.color;
		selected = param.selected;
		stepSize = param.stepSize;
		parent = param.parent;
		index = param.index;
	}

	/**
	 * Make a copy of the Optimizable parameter as a new object.
	 */
	public OptimizableParameter copy() {
		// The constructor triggers update, and copy(this) then overwrites every copied field,
		// including value.
		final OptimizableParameter param = new OptimizableParameter(getParent(), index, value);
		param.copy(this);
		return param;
	}
}
