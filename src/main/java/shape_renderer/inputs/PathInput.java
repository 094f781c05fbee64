package shape_renderer.inputs;

import iras.image.precisionimage.Color3d;
import iras.misc.Dimension3d;
import iras.misc.Range;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.points.ScalePoint;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;
import telnoro.paths.ShapePath;
import telnoro.paths.builders.TreeBuilder;
import telnoro.paths.modifiers.particle.PathParticleModifier;
import telnoro.paths.segments.PathSegment;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;

import valrenex.species.DefaultSpecies;
import valrenex.species.ScaleSpecies;
import valrenex.species.Species;

/**
 * Turns a path into an emitting tube. A position is inside the tube when it lies within the path
 * radius of a segment; there a particle is built in path coordinates (x, y across the segment,
 * z along the path), the path's particle modifiers set its density, and the render settings of
 * the path (phase, fades, leaf taper, overlap) weight it. Positions are sampled on a lattice of
 * render-grid cells over the path's range, one z slice per batch.
 */
public class PathInput extends RenderInput implements HDInput
{

	/**
	 * Stays null until reset; get and getNextVolumePoints return null while it is null.
	 */
	private static final long serialVersionUID = 1L;

	private transient ShapePath path = null;

	private transient ArrayList<PathSegment> segments = new ArrayList<PathSegment>();

	/** Segment ranges padded by the path radius, for a quick rejection. */
	private transient ArrayList<Range> segmentRanges = new ArrayList<Range>();

	private transient ArrayList<Species> species = new ArrayList<Species>();

	private transient Range range = new Range();

	/**
	 * Zero when the path has no segments, and then t is 0 for every position.
	 */
	private transient double length = 0;

	/**
	 * Path radius, multiplied by the render tree factor for paths built by a TreeBuilder.
	 */
	private transient double radius = 0;

	/** Lattice of sample cells (world units) over the path range. */
	private transient Point3d origin = new Point3d();
	private transient double cell = 1;
	/**
	 * At least 1 per axis when the path has segments, so a flat range still gets one slice. All 0
	 * without segments, so getNextVolumePoints returns null at once.
	 */
	private transient int nx = 0, ny = 0, nz = 0;
	/**
	 * Index of the next z slice. It equals nz when every slice is done.
	 */
	private transient int currentSlice = 0;

	public PathInput()
	{
		super();
	}

	/**
	 * Prepares the input for the given path.
	 */
	public void reset(ShapePath path)
	{
		this.path = path;
		// A path input reads no particle system. An identity transform makes
		// transform(VolumePoint) return the point unchanged.
		this.system = null;
		getFilters().reset();
		transform = new Transform3D();
		identity = true;

		// Copied, so later changes to the path's list do not change this input.
		segments = new ArrayList<PathSegment>(path.getSegments());
		range = path.getRange();
		length = segments.isEmpty() ? 0 : path.getLength();

		radius = path.getRadius();
		if (path.getBuilder() instanceof TreeBuilder)
			radius *= path.getRenderTreeFactor();

		segmentRanges = new ArrayList<Range>();
		// Padding by the full radius is enough, since leaf taper only shrinks it. A position
		// within the tube of a segment always lies in its padded box.
		for (int i = 0; i < segments.size(); i++)
		{
			Range r = new Range(segments.get(i).getRange());
			r.set(r.xMin() - radius, r.xMax() + radius, r.yMin() - radius, r.yMax() + radius,
					r.zMin() - radius, r.zMax() + radius);
			segmentRanges.add(r);
		}

		species = new ArrayList<Species>();
		ArrayList<Long> ids = path.getSpeciesIDs();
		for (int i = 0; i < ids.size(); i++)
		{
			Species s = Project.instance().getParameters().physicsParam.getSpecies(ids.get(i));
			// Unknown IDs and repeats are skipped, so each species yields one point per position.
			if (s != null && !species.contains(s))
				species.add(s);
		}
		if (species.isEmpty())
			species.add(DefaultSpecies.instance());

		// One sample per render-grid cell of the image range.
		Range imageRange = Project.instance().getParameters().imageParam.getRange();
		int gridSize = Project.instance().getParameters().renderParam.getGridSize();
		// For example, an image width of 200 and grid size 100 give cells of 2 world units.
		cell = imageRange.getWidth() / gridSize;

		origin = range.getMin();
		if (segments.isEmpty())
		{
			nx = ny = nz = 0;
		}
		else
		{
			// For example, width 7 and cell 2 give ceil(3.5) = 4 cells. The lattice then spans 8,
			// and centres past the range are rejected in get.
			nx = Math.max(1, (int) Math.ceil(range.getWidth() / cell));
			ny = Math.max(1, (int) Math.ceil(range.getHeight() / cell));
			nz = Math.max(1, (int) Math.ceil(range.getDepth() / cell));
		}
		currentSlice = 0;
	}

	/**
	 * Points of the next z slice of the lattice, or null when every slice is done.
	 */
	public ArrayList<VolumePoint> getNextVolumePoints()
	{
		if (path == null || currentSlice >= nz)
			return null;

		ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
		Dimension3d dxyz = new Dimension3d(cell, cell, cell);

		// Samples sit at cell centres, so slice 0 is half a cell above origin.z.
		double z = origin.z + (currentSlice + 0.5) * cell;
		for (int i = 0; i < nx; i++)
		{
			double x = origin.x + (i + 0.5) * cell;
			for (int j = 0; j < ny; j++)
			{
				double y = origin.y + (j + 0.5) * cell;
				Point3d pos = ShapeUnits.worldToMeters(x, y, z);

				ArrayList<VolumePoint> cellPoints = get(pos, 1.0);
				if (cellPoints == null)
					continue;

				for (int k = 0; k < cellPoints.size(); k++)
				{
					VolumePoint p = cellPoints.get(k);
					p.setDxyz(dxyz);
					// Only lattice points are counted; points from direct get calls are not.
					register(p);
					points.add(p);
				}
			}
		}

		// The slice advances even when it held no point, giving an empty list rather than null.
		// Callers must keep asking until null.
		currentSlice++;
		return points;
	}

	/**
	 * Points of the tube at the position (meters), or null when it is outside the tube.
	 */
	public ArrayList<VolumePoint> get(Point3d pos, double weight)
	{
		if (path == null)
			return null;

		Point3d wPos = ShapeUnits.metersToWorld(pos.x, pos.y, pos.z);
		if (!range.inRange(wPos))
			return null;

		// Every segment the position lies in adds a weight; the nearest one gives the
		// path coordinates.
		ArrayList<Double> factors = new ArrayList<Double>();
		PathSegment nearest = null;
		double nearestD = Double.MAX_VALUE;
		double nearestT = 0;

		for (int i = 0; i < segments.size(); i++)
		{
			if (!segmentRanges.get(i).inRange(wPos))
				continue;

			PathSegment s = segments.get(i);
			Point3d proj = s.getProjection(wPos);
			if (proj == null)
				continue;

			double d = wPos.distance(proj);
			// t is the fraction of the path length, and 0 when the length is 0.
			double t = (length > 0) ? s.getDistanceAlongPath(wPos) / length : 0;
			double r = getRadius(s, proj, t);
			// r is 0 on the fully tapered tip of a leaf segment.
			if (r <= 0 || d > r)
				continue;

			double f = getFactor(s, wPos, proj, d, r, t);
			// A zero weight means outside the phase window or fully faded. Such a segment adds no
			// weight and cannot be the nearest.
			if (f <= 0)
				continue;

			factors.add(f);
			// Strict comparison: on equal distances the earlier segment stays nearest.
			if (d < nearestD)
			{
				nearestD = d;
				nearest = s;
				nearestT = t;
			}
		}

		if (nearest == null)
			return null;

		// factors is never empty here, because nearest was only set together with an added factor.
		double factor = combine(factors, nearestT);
		if (factor <= 0)
			return null;

		ShapeParticle particle = createParticle(nearest, wPos, nearestT);
		ArrayList<VolumePoint> points = convert(particle, pos, factor, weight);
		particle.dispose();

		return points;
	}

	/**
	 * Tube radius at the projection: the path radius, tapered to zero on leaf segments past the
	 * leaf taper fraction of the segment.
	 */
	private double getRadius(PathSegment s, Point3d proj, double t)
	{
		double r = radius;
		if (s.isLeaf())
		{
			double taper = path.leafTaperProperty().getDoubleValue(t);
			double sLength = s.getLength();
			if (sLength > 0 && taper < 1)
			{
				// u is the fraction of the segment up to the projection. For example, taper 0.6
				// and u 0.8 give r times 0.2 / 0.4 = 0.5.
				double u = s.getLength(proj) / sLength;
				if (u > taper)
					r *= Math.max(0, (1 - u) / (1 - taper));
			}
		}
		return r;
	}

	/**
	 * Weight of the position for one segment: zero outside the phase window, faded in and out
	 * along the path and faded towards the tube wall past the radius fade-out fraction.
	 */
	private double getFactor(PathSegment s, Point3d wPos, Point3d proj, double d, double r, double t)
	{
		// Phase: angle around the segment axis, as a fraction of a turn.
		Vector3d xAxis = new Vector3d();
		Vector3d yAxis = new Vector3d();
		Vector3d zAxis = new Vector3d();
		s.getAxes(proj, xAxis, yAxis, zAxis);
		Vector3d offset = new Vector3d();
		offset.sub(wPos, proj);
		// atan2 gives (-pi, pi]. After the shift, phase lies in [0, 1).
		double angle = Math.atan2(offset.dot(yAxis), offset.dot(xAxis));
		if (angle < 0)
			angle += 2 * Math.PI;
		double phase = angle / (2 * Math.PI);
		double phase0 = path.phase0Property().getDoubleValue(t);
		double phase1 = path.phase1Property().getDoubleValue(t);
		// A position on the axis has no angle, so it always passes.
		if (d > 0 && (phase < phase0 || phase > phase1))
			return 0;

		double f = 1;

		double fadeIn = path.fadeInProperty().getDoubleValue(t);
		// For example, fadeIn 0.2 and t 0.1 give f = 0.5.
		if (fadeIn > 0 && t < fadeIn)
			f *= t / fadeIn;

		double fadeOut = path.fadeOutProperty().getDoubleValue(t);
		// The fadeOut < 1 test keeps the divisor nonzero. For example, fadeOut 0.8 and t 0.9 give
		// 0.5.
		if (fadeOut < 1 && t > fadeOut)
			f *= Math.max(0, (1 - t) / (1 - fadeOut));

		double rFadeOut = path.rFadeOutProperty().getDoubleValue(t);
		double rel = d / r;
		// For example, rFadeOut 0.5 and d / r = 0.75 give 0.5.
		if (rFadeOut < 1 && rel > rFadeOut)
			f *= Math.max(0, (1 - rel) / (1 - rFadeOut));

		return f;
	}

	/**
	 * Combines the weights of overlapping segments by the path's overlap mode; overlaps are
	 * scaled by the overlap scale.
	 */
	private double combine(ArrayList<Double> factors, double t)
	{
		// A single segment skips the overlap mode and the overlap scale.
		if (factors.size() == 1)
			return factors.get(0);

		String mode = path.getOverlapMode();
		double value;
		if (ShapePath.OVERLAP_MIN.equals(mode))
		{
			value = Double.MAX_VALUE;
			for (int i = 0; i < factors.size(); i++)
				value = Math.min(value, factors.get(i));
		}
		else if (ShapePath.OVERLAP_SUM.equals(mode) || ShapePath.OVERLAP_AVERAGE.equals(mode))
		{
			value = 0;
			for (int i = 0; i < factors.size(); i++)
				value += factors.get(i);
			if (ShapePath.OVERLAP_AVERAGE.equals(mode))
				value /= factors.size();
		}
		else
		{
			// Any mode other than min, sum or average takes the maximum.
			value = 0;
			for (int i = 0; i < factors.size(); i++)
				value = Math.max(value, factors.get(i));
		}

		return value * path.overlapScaleProperty().getDoubleValue(t);
	}

	/**
	 * Particle of the tube at the position, with density set by the path's particle modifiers.
	 * Each modifier sees the position in path coordinates: x and y across the segment and z the
	 * distance along the path, in path units or as a fraction of the path length.
	 */
	private ShapeParticle createParticle(PathSegment s, Point3d wPos, double t)
	{
		Point3d proj = s.getProjection(wPos);
		Vector3d xAxis = new Vector3d();
		Vector3d yAxis = new Vector3d();
		Vector3d zAxis = new Vector3d();
		s.getAxes(proj, xAxis, yAxis, zAxis);
		Vector3d offset = new Vector3d();
		offset.sub(wPos, proj);
		double x = offset.dot(xAxis);
		double y = offset.dot(yAxis);

		ShapeParticle particle = new ShapeParticle();
		// Density starts at 1, which is also the result when there are no modifiers.
		particle.setDensity(1.0);

		ArrayList<PathParticleModifier> modifiers = path.getModifiers().getParticleModifiers();
		for (int i = 0; i < modifiers.size(); i++)
		{
			PathParticleModifier m = modifiers.get(i);
			// For example, t 0.25 on a path of length 40 gives z 10 in path units, or 0.25
			// otherwise.
			double z = m.isPathUnits() ? t * length : t;
			particle.setPosition(x, y, z);
			m.apply(particle);
		}

		// The world position is restored after the modifiers saw path coordinates.
		particle.setPosition(wPos.x, wPos.y, wPos.z);
		return particle;
	}

	/**
	 * Volume points, one per species of the path, at the position (meters).
	 */
	private ArrayList<VolumePoint> convert(ShapeParticle particle, Point3d pos, double factor, double weight)
	{
		ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
		Color3d color = new Color3d(path.getColor());

		for (int i = 0; i < species.size(); i++)
		{
			Species s = species.get(i);

			VolumePoint p;
			if (s instanceof ScaleSpecies)
				p = new ScalePoint();
			else
				p = new VolumePoint();

			p.setPosition(pos);
			p.setVelocity(particle.getVelocity());
			// For example, density 2, factor 0.5 and density fraction 0.3 give N = 0.3.
			p.setN(particle.getDensity() * factor * s.getDensityFraction());
			p.setTemperature(particle.getTemperature());
			p.setPressure(particle.getPressure());
			p.setWeight(weight);
			p.setSpecies(s);
			p.setColor(color);
			if (s.isOverrideColor())
				p.setColor(s.getColor());

			// Points are filtered here but not transformed, and get no parent system.
			if (filter(p))
				points.add(p);
			else
				p.dispose();
		}

		return points;
	}

	public int getSteps()
	{
		return nz;
	}

	public int getCurrentStep()
	{
		return currentSlice;
	}

	public String getName()
	{
		return "Path";
	}

}
