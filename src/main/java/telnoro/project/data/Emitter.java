package telnoro.project.data;

import iras.astronomy.AstronomyCalculator;
import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.astronomy.BlackBody;
import iras.error.ErrorHandler;
import iras.events.ModifierListUpdatedEvent;
import iras.events.ModifierListUpdatedListener;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.j3d.shapes.J3DSphere;
import iras.serialization.ObjectSerializer;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;

import javax.media.j3d.BranchGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import shape3d.EmitterNode;
import shape3d.helpers.EmitterHelper;
import shape3d.modifiers.emittermodifiers.EmitterModifierList;
import shape3d.modifiers.emittermodifiers.EmitterPositionModifier;

import telnoro.events.EmitterChangedEvent;
import telnoro.events.EmitterChangedListener;

import valrenex.species.Species;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * Data object for one emitter. It listens to its own parameters and modifier list, and forwards
 * every change to its EmitterChangedListeners through update().
 */
public class Emitter implements Serializable, ParametersChangedListener,
		VariableObject, ModifierListUpdatedListener, ShapeDataObject 
{
	
	private static final long serialVersionUID = 1L;
	
	private EmitterHelper helper = null;
	private EmitterParameters param = new EmitterParameters();
	private EmitterModifierList modifiers = new EmitterModifierList();
	private boolean update = false;
	private String name = "Emitter";
	/**
	 * Transient, so readResolve must build it again. Otherwise add/removeChangedListener and
	 * update() would fail on a loaded emitter.
	 */
	private transient EmitterChangedEvent evt = new EmitterChangedEvent();
	private transient EmitterNode node = null;
	private Species species = null;
	private long identifier = 0;
	
	/**
	 * Constructor sets the necessary classes to listen to event.
	 */
	public Emitter()
	{
		param.addChangedListener(this);
		modifiers.addUpdateListener(this);
		// The identifier comes from nanoTime at construction. Two emitters made within the same
		// clock tick could get the same value.
		identifier = System.nanoTime();
	}
	
	/**
	 * Adds a event listener to this class.
	 * @param l: Listener which will listen to the event.
	 */
	public void addChangedListener(EmitterChangedListener l)
	{
		evt.addEventListener(l);
	}
	
	/**
	 * Removes an event listener to this class.
	 * @param l: Listener which will not listen to the event.
	 */
	public void removeChangedListener(EmitterChangedListener l)
	{
		evt.removeEventListener(l);
	}
	
	/**
	 * Gets the scene graph node of the emitter.
	 * @return emitter node.
	 */
	public BranchGroup getNode()
	{
		// The node is built lazily, the first time it is asked for. refresh() needs node to be
		// non-null, so it runs only after the node exists.
		if (node == null)
		{
			node = new EmitterNode();
			node.show(true);
			refresh();
		}
		// This runs on every call, not only the first. It also needs a helper to be set, or it
		// throws a NullPointerException.
		node.addChild(helper.getShape().getNode());
		return node;
	}
	
	/**
	 * Sets the emitter helper.
	 * @param helper mesh for emitter.
	 */
	public void setHelper(EmitterHelper helper)
	{
		this.helper = helper;
	}
	
	/**
	 * Gets the emitter helper.
	 * @return emitter helper.
	 */
	public EmitterHelper getHelper()
	{
		return helper;
	}
	
	/**
	 * Gets the necessary parameters for this class.
	 * @return parameters of the emitter.
	 */
	public EmitterParameters getParameters()
	{
		return param;
	}
	
	/**
	 * Sets the name of the emitter.
	 * @param name of the emitter.
	 */
	public void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * Gets the name of the emitter.
	 * @return name of the emitter.
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * Gets the name of the emitter.
	 * @return name of the emitter.
	 */
	public String toString()
	{
		return getName();
	}
	
	/**
	 * Gets the position on the emitter.
	 * @return position of the emitter.
	 */
	public Point3d getPosition()
	{
		return param.getPosition();
	}
	
	/**
	 * Calculates the intensity of each radiation bands based on the emitter temperature via.
	 * black body radiation law, then mutiplies to the external scaling factor to adjust the 
	 * intensity.
	 * @param beam: radiation beam made of radiation bands
	 */
	public void emmit(Beam beam)
	{
		// A null beam is ignored. Every band in a non-null beam has its intensity overwritten.
		if (beam == null)
			return;
		
		BlackBody bb = new BlackBody(param.getTemperature());
		Band[] bands = beam.getBands();
		for (int i = 0; i < bands.length; i++)
		{
			Band band = bands[i];
			double wavelength = band.getWavelength();
			// Each band gets the black-body value at its wavelength times the scale. For example,
			// a scale of 2 doubles every band.
			double intensity = bb.getValue(wavelength) * getParameters().getScale();
			band.setIntensity(intensity);
		}
	}
	
	/**
	 * Gets the volume of the emitter.
	 * @return volume of the emitter.
	 */
	public double getVolume()
	{
		double r = param.getRadius();
		double v = (4.0 / 3.0) * Math.PI * (Math.pow(r, 3));
		return v;
	}
	
	/**
	 * Makes a copy of this emitter.
	 * @return a copy of this emitter.
	 */
	public Emitter copy()
	{
		// The copy is a full serialization round trip, so readResolve runs on it. That gives the
		// copy fresh event objects with no listeners.
		Emitter e = (Emitter) ObjectSerializer.deepCopy(this);
		return e;
	}
	
	/**
	 * Fires an event.
	 */
	public void update()
	{
		evt.fireEvent(this);
	}
	
	/**
	 * Get the surface area of the emitter.
	 * @return surface area of the emitter.
	 */
	public double surfaceArea()
	{
		// The area is 4πr². For example, r = 1 gives about 12.566.
		return param.getRadius() * param.getRadius() * 4.0 * Math.PI;
	}
	
	/**
	 * Get the volume of the emitter.
	 * @return volume of the emitter.
	 */
	public double volume()
	{
		// This gives the same result as getVolume(). For example, r = 1 gives about 4.18879.
		double r = param.getRadius();
		return (4.0 / 3.0) * Math.PI * Math.pow(r, 3);
	}
	
	/**
	 * Updates the visibility, mesh radius, color and position of the emitter mesh.
	 */
	private void refresh()
	{
		// Do not refresh if we update.
		if (update == true) return;
		// Lock update.
		update = true;
		try
		{
			// Do not refresh if no helper to show.
			if (helper == null)
			{
				// The lock must be released before this early return. If it were not, every later
				// refresh would be skipped.
				update = false;
				return;
			}
			// Grab a sphere
			J3DSphere sphere = (J3DSphere) helper.getShape();
			// This needs node to be set. If refresh is reached before getNode(), the exception is
			// caught and logged.
			node.show(param.isVisible());
			sphere.setrMax(param.getMeshRadius());
			sphere.setColor(new Color3f(param.getColor()));
			sphere.reset();
			helper.setPosition(param.getPosition());
		}
		catch (Exception e)
		{
			ErrorHandler.writeError(e);
		}
		// Unlock update.
		update = false;
	}
	
	/**
	 * Gets value if visible, from its parameters.
	 * @return true if visible, false otherwise.
	 */
	public boolean isVisible()
	{
		return getParameters().isVisible();
	}
	
	/**
	 * Sets the visibility setting of the emitter.
	 * @param value: true for visible, false otherwise.
	 */
	public void setVisible(boolean value)
	{
		getParameters().setVisible(value);
		// Calling update() on the parameters fires parametersChanged. That refreshes the mesh and
		// notifies the emitter's listeners.
		getParameters().update();
	}
	
	/**
	 * Event will be called when emitter's parameters changed.
	 * @param evt: parameters of the emitter.
	 */
	public void parametersChanged(ParametersChangedEvent evt)
	{
		refresh();
		update();
	}
	
	/**
	 * Gets event from modifier event listener.
	 * @param evt event from the modifier.
	 */
	public void modifierListUpdated(ModifierListUpdatedEvent evt)
	{
		// The modifiers are applied first, so that refresh() and the listeners see the values the
		// modifiers have set.
		modifiers.apply(this);
		refresh();
		update();
	}
	
	/**
	 * This method will be called when a serialized object is constructed.
	 * Loaded object will have its listeners and modifiers restored.
	 */
	protected Object readResolve() throws ObjectStreamException
	{
		evt = new EmitterChangedEvent();
		// The lock stays held while listeners are re-attached. This stops param.update() from
		// calling refresh() while node is still null.
		update = true;
		param.addChangedListener(this);
		param.update();
		// A stream with no modifier list gets one position modifier, seeded from the stored
		// position.
		if (modifiers == null)
		{
			modifiers = new EmitterModifierList();
			EmitterPositionModifier mod = new EmitterPositionModifier();
			mod.getXPos().setDoubleValue(param.getPosition().x);
			mod.getYPos().setDoubleValue(param.getPosition().y);
			mod.getZPos().setDoubleValue(param.getPosition().z);
			modifiers.addModifier(mod);
		}
		modifiers.addUpdateListener(this);
		update = false;
		// A stream without an identifier gets a new one. Saved identifiers are kept.
		if (identifier == 0)
		{
			identifier = System.nanoTime();
		}
		return this;
	}
		
	/**
	 * Calculates the luminosity of the emitter using the surface temperature and 
	 * it's radius, and multiples this value with the scale of the emitter.
	 * @return luminosity of the emitter.
	 */
	public double getLuminosity()
	{
		// The calculator's luminosity for the temperature and radius is multiplied by the scale.
		return AstronomyCalculator.getLuminosity(param.getTemperature(), param.getRadius()) * param.getScale();
	}

	/**
	 * Sets a variable parameter to this class.
	 * @param param variable parameter for this class.
	 * @return always true.
	 */
	public boolean setVariableParameter(VariableParameter param)
	{
		String id = param.getId();
		// Unknown ids change nothing, but listeners are still notified and the method still
		// returns true.
		if (id.equals("temperature"))
		{
			this.param.setTemperature(param.getValue());
		} else
		if (id.equals("radius"))
		{
			this.param.setRadius(param.getValue());
		} else
		if (id.equals("scale"))
		{
			this.param.setScale(param.getValue());
		}
		// The setters do not fire parameter events, so refresh() is not called and the mesh is not
		// updated here.
		update();
		return true;
	}
	
	/**
	 * Gets a list of variable parameter from this class.
	 * @return list of variable parameter for this class.
	 */
	public ArrayList<VariableParameter> getVariableParameters()
	{
		// The ids used here must match the ones setVariableParameter checks.
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
		String n = "temperature";
		double value = param.getTemperature();
		vList.add(new VariableParameter(this, n, value));
		n = "radius";
		value = param.getRadius();
		vList.add(new VariableParameter(this, n, value));
		n = "scale";
		value = param.getScale();
		vList.add(new VariableParameter(this, n, value));
		return vList;
	}
	
	/**
	 * Gets the species of this emitter.
	 * @return species of this emitter.
	 */
	public Species getSpecies()
	{
		return species;
	}
	
	/**
	 * Sets the species of this emitter.
	 * @param s: species of this emitter.
	 */
	public void setSpecies(Species s)
	{
		this.species = s;
	}
	
	/**
	 * Gets the list of emitter modifiers.
	 * @return list of emitter modifiers.
	 */
	public EmitterModifierList getModifiers()
	{
		return modifiers;
	}

	/**
	 * Gets  the identifier of the emitter.
	 * @return identifier of the emitter.
	 */
	public long getIdentifier() 
	{
		return identifier;
	}
}
