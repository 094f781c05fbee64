package telnoro.paths.builders;

import iras.misc.IrasRandom;
import iras.properties.FunctionProperty;

import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.paths.PathVertex;
import telnoro.paths.ShapePath;
import telnoro.paths.builders.panels.PathBuilderPanel;
import telnoro.paths.builders.panels.TreeBuilderPanel;

/**
 * Builds a branching tree in the xy plane. Growth is bounded by a level limit and a running branch
 * count.
 */
public class TreeBuilder
	extends PathBuilder
{
	private static final long serialVersionUID = 1L;

	private IrasRandom random;

	private int seed = 1;

	private FunctionProperty lengthProperty = new FunctionProperty("7*x^(-0.1)");
	private FunctionProperty maxLevelsProperty = new FunctionProperty(6.0);
	private FunctionProperty maxAngleProperty = new FunctionProperty(60.0);
	private FunctionProperty minAngleProperty = new FunctionProperty(10.0);
	private FunctionProperty numBranchesProperty = new FunctionProperty("8*x^(-1.2)");
	private FunctionProperty growthProperty = new FunctionProperty("5000");

	/**
	 * Transient counter, reset at each build, shared across the whole recursion so the growth
	 * limit caps the total tree and not each branch.
	 */
	private transient int totalBranches = 0;

	/**
	 * Construct an TreeBuilder
	 */
	public TreeBuilder()
	{
		initialize();
	}

	private void initialize()
	{
	}

	/*
	 * (non-Javadoc)
	 * @see telnoro.paths.builders.PathBuilder#dispose()
	 */
	public void dispose()
	{
		super.dispose();
	}

	/*
	 * (non-Javadoc)
	 * @see telnoro.paths.builders.PathBuilder#newInstance()
	 */
	public PathBuilder newInstance()
	{
		return new TreeBuilder();
	}

	public void build()
	{
		// Reseeding on each build makes the same settings give the same tree.
		random = new IrasRandom(seed);
		path.clear();
		totalBranches = 0;

		PathVertex root = new PathVertex(new Point3d(0, 0, 0));
		path.add(root);

		Vector3d dir = new Vector3d(0, 1, 0); // initial branch pointing up

		// Starts at level 1, so with maxLevels 6 there are at most five levels of splitting.
		split(path, root, 1, 0.0, dir);
	}

	private void split(ShapePath path, PathVertex root, int level, double distance, Vector3d dir)
	{
		// max number of levels to build
		int maxLevels = (int) maxLevelsProperty.getDoubleValue();
		// max number of branches to build (growth factor)
		int maxB = (int) growthProperty.getDoubleValue(level);
		// check for valid level and number of branches
		if(!(level < maxLevels && totalBranches < maxB))
			return;
		// number of branches to grow off this branch
		int numBranches = (int) numBranchesProperty.getDoubleValue(level);
		// length of this branch
		double length = lengthProperty.getDoubleValue(level);
		// max angle of branch
		double maxAngle = maxAngleProperty.getDoubleValue(level);
		// min angle of branch
		double minAngle = minAngleProperty.getDoubleValue(level);
		// check for min, max flipping
		if (maxAngle < minAngle)
		{
			// Swap the bounds when they are reversed; the max is re-read because maxAngle was
			// overwritten.
			maxAngle = minAngle;
			minAngle = maxAngleProperty.getDoubleValue(level);
		}

		// axis of rotation to use
		Vector3d z = new Vector3d(0, 0, 1);

		// iterate over number of branches
		for (int i = 0; i < numBranches; i++)
		{

			// Post-increment with <= lets the count reach maxB+1 before stopping, and the counter
			// still rises on the failing check.
			if(!(totalBranches++ <= maxB))
				break;

			double factor = length;
			double jitter = random.nextSignedDouble() * .1;
			PathVertex c = new PathVertex(root);

			// Jitter is applied to x and y but not z; the offset is length times the direction, so
			// the direction is not normalised here.
			c.x += factor * (dir.x + jitter);
			c.y += factor * (dir.y + jitter);
			c.z += factor * (dir.z);

			path.add(root, c);

			// Random magnitude between min and max degrees, with random sign, rotated about z so
			// the tree stays planar.
			double angle = random.randomSign() * (minAngle + random.nextDouble() * (maxAngle - minAngle));
			AxisAngle4d aa = new AxisAngle4d();
			// calculate new direction based on angle and axis
			aa.set(z, Math.toRadians(angle));
			Transform3D transform = new Transform3D();
			transform.set(aa);
			Vector3d newDir = new Vector3d(dir);
			transform.transform(newDir);

			// Depth first: each child's sub-branches are built before its next sibling.
			split(path, c, level + 1, distance + c.distance(root), newDir);

			// Next sibling grows from this child, so the branches along one level form a chain
			// instead of a fan from the original root.
			root = c;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see telnoro.paths.builders.PathBuilder#getName()
	 */
	protected String getName()
	{
		return "Tree";
	}

	/*
	 * (non-Javadoc)
	 * @see telnoro.paths.builders.PathBuilder#createPanel()
	 */
	protected PathBuilderPanel createPanel()
	{
		return new TreeBuilderPanel(this);
	}

	public int getSeed()
	{
		return seed;
	}

	public void setSeed(int seed)
	{
		this.seed = seed;
	}

	public FunctionProperty getLengthProperty()
	{
		return lengthProperty;
	}

	public FunctionProperty getMaxLevelsProperty()
	{
		return maxLevelsProperty;
	}

	public FunctionProperty getMaxAngleProperty()
	{
		return maxAngleProperty;
	}

	public FunctionProperty getNumBranchesProperty()
	{
		return numBranchesProperty;
	}

	public FunctionProperty getGrowthProperty()
	{
		return growthProperty;
	}

	public FunctionProperty getMinAngleProperty()
	{
		return minAngleProperty;
	}

}
