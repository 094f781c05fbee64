package telnoro.paths.builders;

import iras.j3d.shapes.J3DIntersectionPoint;
import iras.j3d.shapes.J3DIntersections;
import iras.j3d.shapes.geometry.J3DGeometry;

import java.io.Serializable;
import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.paths.PathVertex;
import telnoro.paths.ShapePath;
import telnoro.paths.builders.panels.PathBuilderPanel;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Base for path generators. Subclasses fill the shared path in build(); path must be set through
 * setPath before build or project.
 */
public abstract class PathBuilder
	implements Serializable
{
	private static final long serialVersionUID = 1L;

	private transient PathBuilderPanel panel = null;
	/**
	 * Only the identifier is stored so the builder serializes without the system; 0 stands for no
	 * guide.
	 */
	private long guideSystemID = 0L;
	private boolean autoBuild = false;
	protected ShapePath path;

	/**
	 * Construct an PathBuilder
	 */
	protected PathBuilder()
	{
		initialize();
	}

	private void initialize()
	{
	}

	/**
	 * perform cleanup, call when discarding
	 */
	public void dispose()
	{
		// The panel is transient and created lazily, so it may never exist.
		if (panel != null)
			panel.dispose();
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return getName();
	}

	/**
	 * get a new instance of this builder.
	 * @return new instance of this builder
	 */
	public abstract PathBuilder newInstance();

	/**
	 * get list of builder types that can be used
	 * @return list of builder types that can be used
	 */
	public static ArrayList<PathBuilder> getTypes()
	{
		ArrayList<PathBuilder> types = new ArrayList<PathBuilder>();
		types.add(new CustomBuilder());
		types.add(new TreeBuilder());
		types.add(new EllipseBuilder());
		types.add(new HelixBuilder());
		return types;
	}

	/**
	 * get ui panel, created on first use
	 * @return ui panel
	 */
	public PathBuilderPanel getPanel()
	{
		if (panel == null)
			panel = createPanel();
		return panel;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		// Any two builders of the same class are equal regardless of settings, so list lookups
		// match by type.
		return getClass().equals(o.getClass());
	}

	/**
	 * build path
	 */
	public abstract void build();

	/**
	 * get name
	 * @return name
	 */
	protected abstract String getName();

	/**
	 * create panel for UI
	 * @return panel
	 */
	protected abstract PathBuilderPanel createPanel();

	/**
	 * project path onto guide system shape
	 */
	public void project()
	{
		if (getGuideSystem() == null)
			return;

		// The geometry is fetched once and reused for every vertex.
		J3DGeometry geo = getGuideSystem().getHelper().getShape().getGeometry();
		ArrayList<PathVertex> vertices = path.getVertices();
		for (int i = 0; i < vertices.size(); i++)
		{
			project(vertices.get(i), geo);
		}
	}

	/**
	 * project individual vertex onto guide system shape
	 * @param v vertex to project
	 * @param geo guide geometry shape
	 */
	protected void project(PathVertex v, J3DGeometry geo)
	{
		// The guide is looked up again for each vertex, since it is resolved through the project
		// each time.
		if (getGuideSystem() == null)
			return;

		// main project direction
		Vector3d dir = new Vector3d(0, 0, 1);
		// The local +z axis is carried into the guide system's frame, so projection follows the
		// guide's orientation.
		getGuideSystem().getTransform().transform(dir);

		J3DIntersections iUtils = new J3DIntersections();
		ArrayList<J3DIntersectionPoint> iPoints = iUtils.intersections(v, dir, geo);

		if (iPoints.isEmpty())
			return;
		// The vertex moves to the first hit in the returned order; with no hit it keeps its
		// position.
		v.set(iPoints.get(0));

	}

	/**
	 * project individual point onto guide system shape
	 * @param point point to project
	 * @param geo guide geometry shape
	 * @return first intersection point, or null if there is none
	 */
	protected Point3d project(Point3d point, J3DGeometry geo)
	{
		// main project direction
		Vector3d dir = new Vector3d(0, 0, 1);
		// Unlike the vertex overload, this assumes a guide system exists.
		getGuideSystem().getTransform().transform(dir);

		J3DIntersections iUtils = new J3DIntersections();
		ArrayList<J3DIntersectionPoint> iPoints = iUtils.intersections(point, dir, geo);

		if (iPoints.isEmpty())
			return null;
		return iPoints.get(0);
	}

	/**
	 * set reference to path that will hold the vertices
	 * @param path that will hold the vertices
	 */
	public void setPath(ShapePath path)
	{
		this.path = path;
	}

	/**
	 * get current guide system to which this builder is attached
	 * @return guide system
	 */
	public ShapeParticleSystem getGuideSystem()
	{
		// Resolved through the project singleton at each call, so it reflects removal or
		// replacement of the system.
		return Project.instance().getData().getParticleSystem(guideSystemID);
	}

	/**
	 * set our current guide system to which this builder is attached
	 * @param guideSystem guide system
	 */
	public void setGuideSystem(ShapeParticleSystem guideSystem)
	{
		if (guideSystem == null)
			guideSystemID = 0;
		else
			guideSystemID = guideSystem.getIdentifier();
	}

	/**
	 * should this builder automatically rebuild the path
	 * @return auto rebuild flag
	 */
	public boolean isAutoBuild()
	{
		return autoBuild;
	}

	/**
	 * set flag which determines whether this builder automatically rebuilds the path
	 * @param autoBuild auto rebuild flag
	 */
	public void setAutoBuild(boolean autoBuild)
	{
		this.autoBuild = autoBuild;
	}
}
