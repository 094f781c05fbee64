/*
 * Describes a rectangular slit by its centre, width and height, plus show and save flags and a
 * colour. getRange turns these into a box in the z = 0 plane, and verify keeps the width from
 * going negative. Only the x position and the width are exposed as variable parameters, under the
 * ids "position" and "width"; setVariableParameter applies them and calls update.
 */
package telnoro.project.parameters;

import iras.misc.Range;
import iras.parameters.Parameters;

import java.awt.Color;
import java.io.ObjectStreamException;
import java.util.ArrayList;

import javax.vecmath.Point3d;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * Slit parameters
 */
public class SlitParameters extends ShapeParameters implements VariableObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The centre of the slit; getRange spans width along x and height along y around it.
	 */
	private double x, y; // slit center
	private double width; // width of rectangular slit

	private boolean showSlit;
	private boolean saveSlit;

	private double height;
	private Color color;
	
	/**
	 * Creator
	 */
	public SlitParameters() {
		setDefault();
	}

	/**
	 * Set defaults.
	 */
	@Override
	public void setDefault() {
		setX(0);
		setWidth(10.);
		setShowSlit(true);
		setSaveSlit(false);
		setHeight(250.);
		setY(0);
		setColor(new Color(200, 200, 200));
	}

	/**
	 * Copy parameters from p into this
	 * 
	 * @param p
	 */
	public void copy(Parameters p) {
		if (!(p instanceof SlitParameters)) {
			return;
		}
		SlitParameters pP = (SlitParameters) p;
		this.setX(pP.getX());
		this.setWidth(pP.getWidth());
		this.setShowSlit(pP.isShowSlit());
		this.setSaveSlit(pP.isSaveSlit());
		this.setHeight(pP.getHeight());
		this.setY(pP.getY());
		this.setColor(pP.getColor());
		update();
	}

	/**
	 * Return current slit parameters as a range.
	 * 
	 * @return
	 */
	public Range getRange() {

		Point3d min = new Point3d();
		Point3d max = new Point3d();
		// With the defaults x = 0, y = 0, width 10 and height 250, min is (-5, -125, 0) and max is
		// (5, 125, 0).
		min.set(getX() - getWidth() / 2., getY() - getHeight() / 2., 0);
		max.set(getX() + getWidth() / 2., getY() + getHeight() / 2., 0);
		Range range = new Range();
		range.set(min, max);
		return range;
	}

	@Override
	public String toString() {
		return "Slit";
	}

	/**
	 * Runs through parametersChanged in ShapeParameters; a width of -3 is reset to 0, which keeps
	 * min.x from exceeding max.x in getRange.
	 */
	@Override
	public void verify() {
		// width must not be negative
		if (getWidth() <= 0)
			setWidth(0);
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		// Stored objects without a colour get white, not the light grey used by setDefault.
		if (getColor() == null) {
			setColor(Color.white);
		}
		return this;
	}

	@Override
	public boolean setVariableParameter(VariableParameter param) {

		String id = param.getId();
		// "position" moves only x, and y cannot be changed this way; unknown ids are ignored, but
		// update still runs and true is returned.
		if (id.equals("position")) {
			setX(param.getValue());
		} else if (id.equals("width")) {
			setWidth(param.getValue());
		}

		update();

		return true;
	}

	@Override
	public ArrayList<VariableParameter> getVariableParameters() {

		// Always two entries, position then width, matching the ids handled in
		// setVariableParameter.
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();

		String name = "position";
		double value = getX();
		vList.add(new VariableParameter(this, name, value));

		name = "width";
		value = getWidth();
		vList.add(new VariableParameter(this, name, value));

		return vList;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public boolean isShowSlit() {
		return showSlit;
	}

	public void setShowSlit(boolean showSlit) {
		this.showSlit = showSlit;
	}

	public boolean isSaveSlit() {
		return saveSlit;
	}

	public void setSaveSlit(boolean saveSlit) {
		this.saveSlit = saveSlit;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

}
