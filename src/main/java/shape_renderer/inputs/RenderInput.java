package shape_renderer.inputs;

import iras.image.precisionimage.Color3d;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.inputs.filters.FilterList;
import shape_renderer.inputs.panels.FilterListPanel;
import shape_renderer.points.ScalePoint;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

import valrenex.species.DefaultSpecies;
import valrenex.species.ScaleSpecies;
import valrenex.species.Species;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * Base of every render input. An input is reset with the particle system it belongs to and then
 * hands the render pipeline volume points (positions in meters, velocities in km/s) either batch
 * by batch (getNextVolumePoints) or, for the HD algorithms, at a given position (get).
 */
public abstract class RenderInput implements Serializable, VariableObject
{

	private static final long serialVersionUID = 1L;

	/** Number of points produced by all inputs since the last outputStats call. */
	private static final AtomicLong pointCount = new AtomicLong();

	/** Number of points the batch methods handle per call. */
	private int dNum = 10000;

	/** Filters every produced point has to pass. */
	private FilterList filters = new FilterList();

	/** The system this input was last reset with. */
	protected transient ShapeParticleSystem system = null;

	/**
	 * System-to-world transform applied to produced points. reset sets it in meters; subclasses
	 * may replace it (and then override transform(VolumePoint) to match).
	 */
	protected transient Transform3D transform = null;

	/** True when the system transform is the identity, so transforms can be skipped. */
	protected boolean identity = true;

	/** Inverse of the system transform (world units), used to sample the system in its own frame. */
	private transient Transform3D inverse = null;

	public RenderInput()
	{
	}

	/**
	 * Next batch of volume points, or null when the input is exhausted.
	 */
	public abstract ArrayList<VolumePoint> getNextVolumePoints();

	public abstract String getName();

	/**
	 * Volume points at the given position (meters). This default samples the system's particle
	 * field there, as the mesh input needs; inputs with their own data override it.
	 */
	public ArrayList<VolumePoint> get(Point3d pos, double weight)
	{
		// Null before reset, and for inputs that reset it to null.
		if (system == null)
			return null;

		Point3d wPos = ShapeUnits.metersToWorld(pos.x, pos.y, pos.z);
		Point3d sPos = new Point3d(wPos);
		// The inverse is in world units, so sampling happens before any conversion to meters.
		if (!identity)
			inverse.transform(sPos);

		ShapeParticle particle = new ShapeParticle();
		particle.setPosition(sPos.x, sPos.y, sPos.z);
		system.getParticle(particle);
		// Back to the world position, so that convert converts it to meters and the transform
		// moves it out of the system frame.
		particle.setPosition(wPos.x, wPos.y, wPos.z);

		ArrayList<VolumePoint> points = convert(particle, weight);
		particle.dispose();
		return points;
	}

	/**
	 * Number of steps for progress meters.
	 */
	public int getSteps()
	{
		return 0;
	}

	/**
	 * Current step for progress meters.
	 */
	public int getCurrentStep()
	{
		return 0;
	}

	/**
	 * Prepares the input for the given system: stores it, resets the filters and takes the
	 * system transform.
	 */
	public void reset(ShapeParticleSystem system)
	{
		this.system = system;
		getFilters().reset();
		// A system without species renders with the default one, whatever input reads it.
		if (system.getPhysicalParameters().speciesList.isEmpty())
			system.getPhysicalParameters().speciesList.add(DefaultSpecies.instance());

		Transform3D sTransform = system.getTransform();
		// Exact comparison; a matrix off by rounding only costs the transform work.
		identity = sTransform.equals(new Transform3D());
		// Points carry meters, so their transform is the meters version of the system transform.
		transform = ShapeUnits.worldToMeters(sTransform);
		inverse = new Transform3D(sTransform);
		inverse.invert();
	}

	/**
	 * All remaining points in one list.
	 */
	public ArrayList<VolumePoint> getAllVolumePoints()
	{
		ArrayList<VolumePoint> list = new ArrayList<VolumePoint>();
		// Ends only when getNextVolumePoints returns null; empty batches do not stop it.
		while (true)
		{
			ArrayList<VolumePoint> points = getNextVolumePoints();
			if (points == null)
				break;
			list.addAll(points);
		}
		return list;
	}

	/**
	 * Releases what the input holds after a render. The base holds nothing to release.
	 */
	public void cleanUp()
	{
	}

	public int getdNum()
	{
		return dNum;
	}

	public void setdNum(int dNum)
	{
		this.dNum = dNum;
	}

	public FilterList getFilters()
	{
		// Inputs stored before filters existed have none.
		if (filters == null)
			filters = new FilterList();
		return filters;
	}

	protected boolean filter(VolumePoint p)
	{
		return getFilters().filter(p);
	}

	/**
	 * Moves the point (meters) from the system frame into the world with the transform; the
	 * velocity and magnetic field are rotated with it.
	 */
	protected void transform(VolumePoint p)
	{
		if (identity)
			return;

		Point3d pos = p.getPosition();
		Vector3d vel = p.getVelocity();
		Vector3d bField = p.getBField();

		// Vectors take the rotation and scale of the transform but not its translation.
		transform.transform(pos);
		transform.transform(vel);
		transform.transform(bField);

		// Stored back, so the result holds whether the getters return copies or the point's own
		// objects.
		p.setPosition(pos);
		p.setVelocity(vel);
		p.setBField(bField);
	}

	/**
	 * Volume points, one per species of this input's system, for a particle in world units.
	 */
	protected ArrayList<VolumePoint> convert(ShapeParticle particle, double weight)
	{
		return convert(system, particle, weight);
	}

	/**
	 * Volume points, one per species of the given system, for a particle in world units: position
	 * in meters, density split by species fraction, the system's (or species') colour, then
	 * transformed and filtered (in the order the filter frame asks for).
	 */
	protected ArrayList<VolumePoint> convert(ShapeParticleSystem system, ShapeParticle particle, double weight)
	{
		ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();

		ArrayList<Species> sList = system.getPhysicalParameters().speciesList;
		// Systems used without reset still get the default species here.
		if (sList.isEmpty())
			sList.add(DefaultSpecies.instance());

		Point3d pos = particle.getPosition();
		// Converted once and shared by the points of every species.
		Point3d mPos = ShapeUnits.worldToMeters(pos.x, pos.y, pos.z);
		Vector3d vel = particle.getVelocity();

		for (int i = 0; i < sList.size(); i++)
		{
			Species species = sList.get(i);

			VolumePoint p;
			if (species instanceof ScaleSpecies)
				p = new ScalePoint();
			else
				p = new VolumePoint();

			p.setPosition(mPos);
			p.setVelocity(vel);
			p.setN(particle.getDensity() * species.getDensityFraction());
			p.setTemperature(particle.getTemperature());
			p.setPressure(particle.getPressure());
			p.setWeight(weight);
			p.setSpecies(species);
			p.setParent(system);
			p.setColor(new Color3d(system.getParameters().getColor()));
			if (species.isOverrideColor())
				p.setColor(species.getColor());

			boolean include;
			// System-frame filters see the point before the transform, world-frame filters after
			// it. Either way, a kept point is returned transformed.
			if (getFilters().isSystemFrame())
			{
				include = filter(p);
				transform(p);
			}
			else
			{
				transform(p);
				include = filter(p);
			}

			if (include)
				points.add(p);
			else
				p.dispose();
		}

		return points;
	}

	/**
	 * Counts a produced point for the statistics.
	 */
	protected void register(VolumePoint p)
	{
		pointCount.incrementAndGet();
	}

	/**
	 * Prints the number of points produced since the last call and starts counting again.
	 */
	public static void outputStats()
	{
		// Reading and zeroing in one step loses no count registered between them.
		long count = pointCount.getAndSet(0);
		System.out.println("Render input statistics: " + count + " volume points created");
	}

	/**
	 * Editor of the input: its filter list.
	 */
	public JPanel getPanel()
	{
		FilterListPanel panel = new FilterListPanel();
		panel.setInput(this);
		return panel;
	}

	/**
	 * The common input parameters; there are none, and any setting is accepted.
	 */
	public boolean setVariableParameter(VariableParameter param)
	{
		// Every setting is accepted, since there are no common parameters.
		return true;
	}

	public ArrayList<VariableParameter> getVariableParameters()
	{
		return new ArrayList<VariableParameter>();
	}

	/**
	 * Deserialization hook. Inputs stored before filters existed come back with a null list.
	 */
	public Object readResolve()
	{
		if (filters == null)
			filters = new FilterList();
		return this;
	}

	@Override
	public String toString()
	{
		return getName();
	}

}
