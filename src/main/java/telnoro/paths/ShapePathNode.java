package telnoro.paths;

import iras.j3d.shapes.J3DGeneric;
import iras.j3d.shapes.geometry.J3DGeometry;

import java.awt.Color;
import java.util.ArrayList;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Switch;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import telnoro.paths.segments.CornerSegment;
import telnoro.paths.segments.PathSegment;

/**
 * ShapePathNode is the scene graph object that displays a ShapePath.
 * 
 */
public class ShapePathNode extends BranchGroup
{
	private static final long serialVersionUID = 1L;

	/**
	 * Path associated with this node.
	 */
	private ShapePath path;

	/**
	 * Segments shape object. Uses a geometry-array to draw line segments.
	 */
	private J3DGeneric segmentsShape;

	/**
	 * Nodes shape object. Uses a geometry-point array to draw the vertices.
	 */
	private J3DGeneric nodesShape;

	/**
	 * TransformGroup nodes to use to translate/rotate the object.
	 */
	private TransformGroup tGroup;

	/**
	 * Switch group which determines if node is loaded or not.
	 */
	private Switch sGroup;

	/**
	 * Default constructor.
	 * 
	 * @param path Path displayed by this node.
	 */
	public ShapePathNode(ShapePath path)
	{
		// Initialize this node group framework.
		this.path = path;
		initialize();
	}

	/**
	 * Initialize the node.
	 */
	private void initialize()
	{
		// Allow the children to be read and modified, and the BranchGroup to be detached.
		setCapability(ALLOW_CHILDREN_READ);
		setCapability(ALLOW_CHILDREN_WRITE);
		setCapability(ALLOW_CHILDREN_EXTEND);
		// ALLOW_DETACH lets this branch be removed from a live scene graph. The children
		// capabilities let shapes be changed after the node is compiled.
		setCapability(BranchGroup.ALLOW_DETACH);

		// Create the switch-node.
		sGroup = new Switch();
		// Switch write permission is required for refresh() to show or hide the path while the
		// scene is live.
		sGroup.setCapability(Switch.ALLOW_SWITCH_WRITE);

		// Create the TransformGroup.
		tGroup = new TransformGroup();
		tGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		tGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

		// Create segments shape object (geometry type 2: lines)
		segmentsShape = new J3DGeneric();
		segmentsShape.getNode().getAppearance().setMaterial(null);
		segmentsShape.getNode().getAppearance().setColoringAttributes(null);
		segmentsShape.getGeometry().setGeometryType(2);
		// We need to update colors per vertex.
		segmentsShape.setColor(new Color3f(Color.WHITE));
		// Per-vertex colors let selected vertices show in white while the others use the path
		// color.
		segmentsShape.getGeometry().setUseIndividualColors(true);

		// Create nodes shape object (geometry type 1: points)
		nodesShape = new J3DGeneric();
		nodesShape.getNode().getAppearance().setMaterial(null);
		nodesShape.getNode().getAppearance().setColoringAttributes(null);
		nodesShape.getGeometry().setGeometryType(1);
		// We need to update colors per vertex.
		nodesShape.setColor(new Color3f(Color.WHITE));
		nodesShape.getGeometry().setUseIndividualColors(true);

		// Define transform-group hierarchy
		tGroup.addChild(segmentsShape.getNode());
		tGroup.addChild(nodesShape.getNode());

		// Define switch-grouphierarchy
		sGroup.addChild(tGroup);

		// Now add this node group to our branch-group
		addChild(sGroup);
	}

	/**
	 * Call to release the reference to the path.
	 */
	public void dispose()
	{
		// Only drops the reference. After this, refresh() throws because path is null.
		path = null;
	}

	/**
	 * Refresh shapes (colors and geometry).
	 */
	public void refresh()
	{
		// Set visible if applicable.
		if (!path.isVisible())
		{
			// Don't display the path shape, we're not visible
			sGroup.setWhichChild(Switch.CHILD_NONE);
			// A hidden path returns early, so its geometry stays stale until it becomes visible
			// and is refreshed again.
			return;
		}
		else
		{
			sGroup.setWhichChild(Switch.CHILD_ALL);
		}

		ArrayList<Point3d> points = new ArrayList<Point3d>();
		ArrayList<Color3f> colors = new ArrayList<Color3f>();

		// Update vertices geometry.
		ArrayList<PathVertex> vertices = path.getVertices();

		// Resize geometry data based on number of vertices.
		J3DGeometry nodesGeo = nodesShape.getGeometry();
		nodesGeo.create(vertices.size());
		for (int i = 0; i < vertices.size(); i++)
		{
			PathVertex vertex = vertices.get(i);
			nodesGeo.setCoordinate(i, vertex);
			// Change color based on selection state
			if (vertex.isSelected())
			{
				nodesGeo.setColor(i, Color.WHITE);
			}
			else
			{
				nodesGeo.setColor(i, path.getColor());
			}
		}
		nodesShape.setGeometry(nodesGeo);
		nodesShape.setPointSize(path.getPointSize());
		nodesShape.setColor(new Color3f(path.getColor()));
		nodesShape.reset();

		// Lastly, make sure to draw segments because that's what shows the path
		getOrderedVertices(path, points, colors);

		// Resize geometry data based on number of vertex-pairs.
		J3DGeometry segmentsGeo = segmentsShape.getGeometry();
		// Line geometry needs two points per segment, so the count is twice the number of line
		// pieces.
		segmentsGeo.create(points.size());
		for (int i = 0; i < points.size(); i++)
		{
			Point3d point = points.get(i);
			segmentsGeo.setCoordinate(i, point);
			segmentsGeo.setColor(i, colors.get(i));
		}
		segmentsGeo.update();
		segmentsShape.setGeometry(segmentsGeo);
		segmentsShape.setColor(new Color3f(path.getColor()));
		segmentsShape.setLineWidth(path.getLineWidth());
		segmentsShape.reset();
	}

	/**
	 * Retrieve geometry for this path. The geometry are generated from each path segment.
	 * 
	 * @param path Path.
	 * @param points ArrayList<Point3d> where points will be stored.
	 * @param colors ArrayList<Color3f> where colors will be stored.
	 */
	private void getOrderedVertices(ShapePath path, ArrayList<Point3d> points, ArrayList<Color3f> colors)
	{
		ArrayList<PathSegment> segments = path.getSegments();
		points.clear();
		colors.clear();

		Color c1 = path.getColor();
		Color c2 = path.getColor();
		Color3f color1 = new Color3f(c1);
		Color3f color2 = new Color3f(c2);

		for (int i = 0; i < segments.size(); i++)
		{
			PathSegment s = segments.get(i);
			if (s instanceof CornerSegment)
			{
				CornerSegment cS = (CornerSegment) s;
				Point3d p1 = cS.getP0();
				// Samples the corner curve at about ten steps and draws each step as a straight
				// line. Floating-point sums such as 0.1 added ten times may fall just above 1.0,
				// so the last sample can be missed.
				for (double t = 0.1d; t <= 1.0d; t += 0.1d)
				{
					Point3d p2 = cS.getPoint(t);
					points.add(p1);
					points.add(p2);
					// Corner segments are drawn in white no matter what the path color is.
					colors.add(new Color3f(1f, 1f, 1f));
					colors.add(new Color3f(1f, 1f, 1f));
					p1 = p2;
				}
			}
			else
			{
				Point3d p1 = s.getP0();
				Point3d p2 = s.getP1();
				points.add(p1);
				points.add(p2);
				colors.add(color1);
				colors.add(color2);
			}
		}

	}

}
