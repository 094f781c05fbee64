package telnoro.project.data;

import iras.astronomy.AstronomyCalculator;
import iras.parameters.Parameters;

import java.awt.Color;
import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.vecmath.Point3d;

/**
 * 
 * @brief Serializable parameter class that keeps the information of the emitter.
 *
 */
public class EmitterParameters extends Parameters implements Serializable
{
	/** Temperature of the emitter in Kelvin. */
	private double temperature;
	/** Physical radius of the emitter in metres. */
	private double physicalRadius = 6.955E8;
	/** True if the luminosity is kept constant. */
	private boolean lockLuminosity = false;
	/** True if the emitter can be rendered. */
	private boolean render = false;
	/** True if the emitter is visible. */
	private boolean visible = true;
	/** Position of the emitter. */
	private Point3d position = new Point3d();
	/** External scaling factor to adjust the emitter's luminosity. */
	private double scale = 1.0;
	
	/**
	 * Serializable parameters for an emitter. Temperature and radius are linked when the
	 * luminosity is locked.
	 */
	private static final long serialVersionUID = 1L;
	
	/** Radius of the emitter mesh in the scene graph. */
	private double meshRadius = 5.0;
	
	/** Color of the mesh in the scene graph. */
	private Color color = Color.YELLOW;

	/**
	 * Constructor sets the default parameters for the class.
	 */
	public EmitterParameters()
	{
		setDefault();
	}
	
	/**
	 * Sets the default parameters for the class.
	 */
	public void setDefault()
	{
		// Temperature is set before the lock flag is cleared. If a previous lock is still on, the
		// radius is recomputed here, and line 477 then overwrites it.
		setTemperature(5E3);
		getPosition().set(0.0, 0.0, 0.0);
		physicalRadius = 6.955E8;
		setLockLuminosity(false);
		setRender(false);
		setVisible(true);
		setScale(1.0);
		meshRadius = 5.0;
		color = Color.YELLOW;
	}
	
	/**
	 * Copies the values of another parameters object into this one.
	 */
	public void copy(Parameters p)
	{
		if (!(p instanceof EmitterParameters))
			return;
		EmitterParameters c = (EmitterParameters) p;
		setTemperature(c.getTemperature());
		// The position is copied into the existing Point3d, so the source's point is not shared.
		getPosition().set(c.getPosition());
		physicalRadius = c.physicalRadius;
		setLockLuminosity(c.isLockLuminosity());
		setRender(c.isRender());
		setVisible(c.isVisible());
		setScale(c.getScale());
		meshRadius = c.meshRadius;
		// The Color object itself is shared, not copied.
		color = c.color;
	}
	
	/**
	 * Sets the radius of the emitter.
	 * @param v size of the radius.
	 */
	public void setRadius(double v)
	{
		// The luminosity is taken with the old radius. With the lock on, the temperature is then
		// re-derived so that luminosity stays the same.
		double l = AstronomyCalculator.getLuminosity(getTemperature(), physicalRadius);
		physicalRadius = v;
		if (isLockLuminosity() == true)
			temperature = AstronomyCalculator.getTemperature(l, physicalRadius);
	}
	
	/**
	 * Gets the radius of the emitter.
	 * @return size of the radius.
	 */
	public double getRadius()
	{
		return physicalRadius;
	}
	
	/**
	 * Sets the temperature of the emitter.
	 * @param v temperature of the emitter.
	 */
	public void setTemperature(double v)
	{
		// The luminosity is taken with the old temperature. With the lock on, the radius is
		// re-derived from it. At construction, temperature is still 0 when this line first runs.
		double l = AstronomyCalculator.getLuminosity(temperature, physicalRadius);
		temperature = v;
		if (isLockLuminosity() == true)
			physicalRadius = AstronomyCalculator.getRadius(l, temperature);
	}
	
	/**
	 * Gets the temperature of the emitter.
	 * @return temperature of the emitter.
	 */
	public double getTemperature()
	{
		return temperature;
	}
	
	/**
	 * Default parameters will be put back to the loaded object.
	 */
	protected Object readResolve() throws ObjectStreamException
	{
		super.readResolve();
		// A scale of zero or less, or a missing color, is replaced after loading. The scale
		// becomes 1.0 and the color becomes white, not the default yellow.
		if (getScale() <= 0) setScale(1.0);
		if (color == null) color = Color.white;
		return this;
	}
	
	/**
	 * Returns true if the luminosity is locked, false otherwise.
	 * @return true if the luminosity is locked, false otherwise.
	 */
	public boolean isLockLuminosity()
	{
		return lockLuminosity;
	}
	
	/**
	 * Sets the locking of the luminosity.
	 * @param lockLuminosity true for locked luminosity, false otherwise.
	 */
	public void setLockLuminosity(boolean lockLuminosity)
	{
		this.lockLuminosity = lockLuminosity;
	}
	
	/**
	 * Returns true if the emitter is rendered, false otherwise.
	 * @return true if the emitter is rendered, false otherwise.
	 */
	public boolean isRender()
	{
		return render;
	}
	
	/**
	 * Sets the rendering of the emitter.
	 * @param render true if emitter can be rendered, false otherwise.
	 */
	public void setRender(boolean render)
	{
		this.render = render;
	}
	
	/**
	 * Returns true if the emitter is visible in the scene graph, false otherwise.
	 * @return true if visible, false otherwise.
	 */
	public boolean isVisible()
	{
		return visible;
	}
	
	/**
	 * Sets the visibility setting of the emitter in the scene graph.
	 * @param visible true for visible, false otherwise.
	 */
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
	
	/**
	 * Gets the position of the emitter.
	 * @return position of the emitter.
	 */
	public Point3d getPosition()
	{
		return position;
	}
	
	/**
	 * Sets the position of the emitter in 3D.
	 * @param pos position of the emitter in 3D.
	 */
	public void setPosition(Point3d pos)
	{
		// This stores the caller's Point3d itself. Later changes the caller makes to that point
		// move the emitter.
		position = pos;
	}
	
	/**
	 * Gets the scaling factor to adjust the intensity of the emitter's energy radiation bands.
	 * @return scaling factor of the emitter.
	 */
	public double getScale()
	{
		return scale;
	}

	/**
	 * Sets the scaling factor.
	 * @param s scaling factor.
	 */
	public void setScale(double s)
	{
		scale = s;
	}
	
	/**
	 * Gets the radius of the emitter's mesh in the scene graph.
	 * @return mesh radius of the emitter.
	 */
	public double getMeshRadius() 
	{
		return meshRadius;
	}
	
	/**
	 * Sets the radius of the emitter's mesh in the scene graph.
	 * @param meshRadius mesh radius of the emitter.
	 */
	public void setMeshRadius(double meshRadius) 
	{
		this.meshRadius = meshRadius;
	}
	
	/**
	 * Gets the color of the emitter in the scene graph.
	 * @return color of the emitter in the scene.
	 */
	public Color getColor() 
	{
		return color;
	}
	
	/**
	 * Sets the color of the emitter in the scene graph.
	 * @param color of the emitter in the scene.
	 */
	public void setColor(Color color) 
	{
		this.color = color;
	}
	
}
