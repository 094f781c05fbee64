package shape_renderer.inputs;

import iras.mathparser.functions.AnalyticFunction;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;

import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Renders the particles of a system themselves: every particle becomes volume points (one per
 * species) that carry a render size, and a sample position lies in a particle when it is within
 * the particle's size of it.
 */
public class ParticleInput extends RenderInput implements HDInput
{

	private static final long serialVersionUID = 1L;

	/** Index of the next particle handed out by getNextVolumePoints. */
	protected int currentIndex = 0;

	/** Inverse of the system transform (world units). */
	protected transient Transform3D iTransform = null;

	/** Render size of a particle (pixels) as a function of the particle's size x. */
	private AnalyticFunction renderSize = new AnalyticFunction();

	public ParticleInput()
	{
		super();
	}

	/**
	 * The next getdNum() particles, taking every dN-th particle (render parameters).
	 */
	public ArrayList<VolumePoint> getNextVolumePoints()
	{
		// Null ends the iteration, both when there is no system and when every particle has been
		// handed out.
		if (system == null || currentIndex >= system.size())
			return null;

		// At least 1, so currentIndex always advances and the loop ends.
		int dn = Math.max(1, Project.instance().getParameters().renderParam.getDn());

		ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
		// One particle object is reused for every read and disposed after the loop.
		ShapeParticle p = new ShapeParticle();
		// Up to getdNum() particles per call, stepping dn. With getdNum() = 100 and dn = 3 from
		// index 0, particles 0, 3, ..., 297 are taken and currentIndex ends at 300.
		for (int n = 0; n < getdNum() && currentIndex < system.size(); n++)
		{
			system.getParticle(currentIndex, p);

			ArrayList<VolumePoint> vP = convert(system, p, 1);
			for (int i = 0; i < vP.size(); i++)
			{
				register(vP.get(i));
				points.add(vP.get(i));
			}

			currentIndex += dn;
		}
		p.dispose();

		return points;
	}

	/**
	 * Points of every particle whose size reaches the position (meters).
	 */
	public ArrayList<VolumePoint> get(Point3d pos, double weight)
	{
		ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
		if (system == null)
			return points;

		// The sample is moved into the system's own frame in world units, where the original
		// particles live.
		Point3d wPos = ShapeUnits.metersToWorld(pos.x, pos.y, pos.z);
		if (!identity)
			iTransform.transform(wPos);

		ShapeParticle p = new ShapeParticle();
		for (int i = 0; i < system.size(); i++)
		{
			ShapeParticle original = system.getOriginalParticle(i);
			// The test uses the original particle's position and size. A particle exactly one size
			// away still counts.
			if (original.getPosition().distance(wPos) > original.getSize())
				continue;

			system.getParticle(i, p);
			points.addAll(convert(system, p, weight));
		}
		p.dispose();

		return points;
	}

	/**
	 * Volume points of the particle, with the particle's render size.
	 */
	protected ArrayList<VolumePoint> convert(ShapeParticleSystem system, ShapeParticle p, double weight)
	{
		ArrayList<VolumePoint> points = super.convert(system, p, weight);
		// The render size is the function's y at the particle's size, and every species point of
		// the particle gets the same value.
		double size = getRenderSize().getY(p.getSize());
		for (int i = 0; i < points.size(); i++)
			points.get(i).setSize(size);
		return points;
	}

	public void reset(ShapeParticleSystem system)
	{
		super.reset(system);

		// This copies the system transform, so inverting it leaves the system's transform as it
		// was. get relies on this having run when the transform is not the identity.
		iTransform = new Transform3D(system.getTransform());
		iTransform.invert();
		currentIndex = 0;
	}

	public AnalyticFunction getRenderSize()
	{
		// Never returns null; a missing function is replaced by a new default one.
		if (renderSize == null)
			renderSize = new AnalyticFunction();
		return renderSize;
	}

	public int getSteps()
	{
		if (system == null)
			return 0;
		// One step per particle. currentIndex advances by dn, so it can pass this count by up to
		// dn - 1.
		return system.size();
	}

	public int getCurrentStep()
	{
		return currentIndex;
	}

	public String getName()
	{
		return "Particle";
	}

}
