/*
 * Holds rotation settings: three world-axis angles, three local-axis angles, a position angle and
 * an inclination that is kept as an AnalyticFunction expression rather than a plain number. Of
 * these, the position angle, the inclination and the three world angles are exposed through
 * VariableObject under the ids "pa", "inc", "world.x", "world.y" and "world.z";
 * setVariableParameter routes each id to its setter and then calls update. This object listens to
 * its own inclination function, so edits to that function also lead to update. readResolve
 * rebuilds the function for stored objects that lack one.
 */
package telnoro.project.parameters;

import iras.error.ErrorHandler;
import iras.mathparser.events.FunctionChangedEvent;
import iras.mathparser.events.FunctionChangedListener;
import iras.mathparser.functions.AnalyticFunction;
import iras.parameters.Parameters;

import java.util.ArrayList;

import brirato.VariableObject;
import brirato.VariableParameter;

public class RotationParameters extends ShapeParameters implements VariableObject, FunctionChangedListener {

	private static final long serialVersionUID = 1L;

	private double worldRotX, worldRotY, worldRotZ; // rotations about world axes
	/**
	 * Local rotations are plain public fields with no setters and are not offered as variable
	 * parameters.
	 */
	public double localRotX, localRotY, localRotZ; // rotations about local axes

	/**
	 * Never written by the setters; it is only read in readResolve, to seed a missing inclination
	 * function.
	 */
	private double inclination = 0;
	/**
	 * setInclination stores a number here as text, and getInclination evaluates the function at 0,
	 * so the inclination always passes through the parser.
	 */
	private AnalyticFunction incFunction = new AnalyticFunction();
	private double positionAngle = 0;

	/**
	 * Creator
	 */
	public RotationParameters() {
		incFunction.setGlobal(true);
		// Registered before setDefault runs, so later edits to the function reach functionChanged.
		incFunction.addChangedListener(this);
		setDefault();
	}

	/**
	 * Set default values.
	 */
	@Override
	public final void setDefault() {
		localRotX = 0;
		localRotY = 0;
		localRotZ = 0;
		setPositionAngle(0);
		setInclination(0);
		setWorldRotX(0);
		setWorldRotY(0);
		setWorldRotZ(0);
	}

	/**
	 * Copy parameters into this
	 * 
	 * @param p
	 */
	public void copy(Parameters p) {

		if (!(p instanceof RotationParameters)) {
			return;
		}
		RotationParameters pP = (RotationParameters) p;

		localRotX = pP.localRotX;
		localRotY = pP.localRotY;
		localRotZ = pP.localRotZ;

		setWorldRotX(pP.getWorldRotX());
		setWorldRotY(pP.getWorldRotY());
		setWorldRotZ(pP.getWorldRotZ());
		setPositionAngle(pP.getPositionAngle());
		setInclination(pP.getInclination());

		// The source's function is copied in place of the one setInclination just wrote, so an
		// expression carries over and not only its value at 0; the copy is a new object and needs
		// this registered as listener again.
		incFunction = (AnalyticFunction) pP.incFunction.copy();
		incFunction.addChangedListener(this);

		update();
	}

	@Override
	public String toString() {
		return "Rotation";
	}

	@Override
	protected Object readResolve() {

		// Deserialization does not run this class's constructor, so a stored object without a
		// function gets one built from the old inclination field, with the same setup as the
		// constructor.
		if (incFunction == null) {
			incFunction = new AnalyticFunction("" + inclination);
			incFunction.setGlobal(true);
			incFunction.addChangedListener(this);
		}
		return this;
	}

	public void functionChanged(FunctionChangedEvent evt) {
		update();
	}

	@Override
	public boolean setVariableParameter(VariableParameter param) {

		String id = param.getId();
		// Ids match those built in getVariableParameters; an unknown id changes nothing, but
		// update still runs and true is returned.
		if (id.equals("pa")) {
			setPositionAngle(param.getValue());
		} else if (id.equals("inc")) {
			setInclination(param.getValue());
		} else if (id.equals("world.x")) {
			setWorldRotX(param.getValue());
		} else if (id.equals("world.y")) {
			setWorldRotY(param.getValue());
		} else if (id.equals("world.z")) {
			setWorldRotZ(param.getValue());
		}

		update();

		return true;
	}

	@Override
	public ArrayList<VariableParameter> getVariableParameters() {

		// Always five entries, in the order pa, inc, world.x, world.y, world.z; the inclination
		// reported is the function's value at 0.
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();

		String name = "pa";
		double value = getPositionAngle();
		vList.add(new VariableParameter(this, name, value));

		name = "inc";
		value = getInclination();
		vList.add(new VariableParameter(this, name, value));

		name = "world.x";
		value = getWorldRotX();
		vList.add(new VariableParameter(this, name, value));

		name = "world.y";
		value = getWorldRotY();
		vList.add(new VariableParameter(this, name, value));

		name = "world.z";
		value = getWorldRotZ();
		vList.add(new VariableParameter(this, name, value));

		return vList;
	}

	public double getWorldRotX() {
		return worldRotX;
	}

	public void setWorldRotX(double worldRotX) {
		this.worldRotX = worldRotX;
	}

	public double getWorldRotY() {
		return worldRotY;
	}

	public void setWorldRotY(double worldRotY) {
		this.worldRotY = worldRotY;
	}

	public double getWorldRotZ() {
		return worldRotZ;
	}

	public void setWorldRotZ(double worldRotZ) {
		this.worldRotZ = worldRotZ;
	}

	public double getPositionAngle() {
		return positionAngle;
	}

	public void setPositionAngle(double positionAngle) {
		this.positionAngle = positionAngle;
	}

	public double getInclination() {
		double value = incFunction.getY(0.);
		return value;
	}

	public void setInclination(double inclination) {
		try {
			// The double becomes its decimal text, so 12.5 is stored as "12.5"; parse errors go to
			// ErrorHandler and are not rethrown.
			incFunction.setFunctionString("" + inclination);
		} catch (Exception e) {

			ErrorHandler.writeError(e);
		}
	}
	
	/**
	 * Accepts any expression string, unlike setInclination, which only ever writes a number.
	 */
	public void setIncFunction(String s) {
		try {
			incFunction.setFunctionString(s);
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}
	
	public String getIncFunction() {
		return incFunction.getFunctionString();
	}
	
}
