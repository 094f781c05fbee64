/*
 * Holds 3D view settings: axis parameters, a square flag, background colour, image size, tools and
 * lights. setDefault hides the axes, sets a dark grey background and leaves one ambient light, and
 * copy mirrors another instance before calling update. readResolve fills fields that are missing
 * in older stored objects.
 */
package telnoro.project.parameters;

import iras.j3d.AxisParameters;
import iras.parameters.Parameters;
import iras.tools.Tool;

import java.awt.Color;
import java.io.ObjectStreamException;
import java.util.ArrayList;

import javax.vecmath.Color3f;

import shape3d.lights.ShapeAmbientLight;
import shape3d.lights.ShapeLight;

public class Shape3DParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;
	
	public AxisParameters axisParam = new AxisParameters();
	
	private boolean square = false;
	/**
	 * Created in setDefault; copy and setBackgroundColor write into this existing instance with
	 * set, so callers holding the result of getBackgroundColor see later changes.
	 */
	private Color3f backgroundColor = null;
	private int imageSize = 0;
	private ArrayList<Tool> tools = new ArrayList<Tool>();
	private ArrayList<ShapeLight> lights = new ArrayList<ShapeLight>();

	/**
	 * Creator
	 */
	public Shape3DParameters() {
		setDefault();
	}

	/**
	 * Set defaults.
	 */
	@Override
	public final void setDefault() {
		axisParam.setDefault();
		axisParam.visible = false;
		setSquare(false);
		// Color3f components run from 0 to 1, so 0.2 on each channel gives a dark grey.
		backgroundColor = new Color3f(0.2f, 0.2f, 0.2f);
		imageSize = 0;
		tools.clear();
		lights.clear();
		lights.add(new ShapeAmbientLight());
	}

	/**
	 * Copy parameters into this
	 * 
	 * @param p
	 */
	public void copy(Parameters p) {
		if (!(p instanceof Shape3DParameters)) {
			return;
		}
		Shape3DParameters c = (Shape3DParameters) p;
		axisParam.copy(c.axisParam);
		setSquare(c.isSquare());
		backgroundColor.set(c.backgroundColor);
		imageSize = c.imageSize;
		tools.clear();
		// Tools and lights are refilled with the source's own objects, which are then shared
		// between both instances.
		tools.addAll(c.tools);
		lights.clear();
		lights.addAll(c.lights);
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		// Stored objects without a colour get black, not the grey used by setDefault.
		if (backgroundColor == null) {
			backgroundColor = new Color3f(Color.BLACK);
		}
		if (getTools() == null) {
			tools = new ArrayList<Tool>();
		}
		if (lights == null) {
			lights = new ArrayList<ShapeLight>();
		}
		// An empty light list also gets an ambient light, so at least one light exists after
		// loading.
		if (lights.isEmpty()) {
			lights.add(new ShapeAmbientLight());
		}
		return this;
	}
	
	public Color3f getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Color3f backgroundColor) {
		this.backgroundColor.set(backgroundColor);
	}

	public boolean isSquare() {
		return square;
	}

	public void setSquare(boolean square) {
		this.square = square;
	}
	
	public int getImageSize() {
		return imageSize;
	}
	
	public void setImageSize(int size) {
		this.imageSize = size;
	}

	public ArrayList<Tool> getTools() {
		return tools;
	}
	
	public ArrayList<ShapeLight> getLights() {
		return lights;
	}
	
}
