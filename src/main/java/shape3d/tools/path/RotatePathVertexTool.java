package shape3d.tools.path;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.paths.PathVertex;
import telnoro.paths.ShapePath;
import telnoro.paths.commands.MovePathVertexCommand;

/**
 * Turns the selected vertices of the selected path about their centroid: a drag turns by half a
 * degree per pixel (right or up positive) about each allowed axis. One undo entry per drag.
 */
//=========================================
public class RotatePathVertexTool extends PathTool
//=========================================
{	private static final long serialVersionUID = 1;

	/**
	 * Degrees per dragged pixel.
	 */
	private static final double SPEED = 0.5;

	private transient ArrayList<PathVertex> vertices = null;
	private transient MovePathVertexCommand command = null;
	private transient Point3d center = null;

	//---------------------------
	//Constructor
	//---------------------------
	public RotatePathVertexTool()
	{
		setName("Rotate vertices");
	}

	//---------------------------
	//leftMousePressed
	//---------------------------
	public void leftMousePressed(MouseEvent evt)
	{
		command = null;
		ShapePath path = getSelectedPath();
		if (path == null)
			return;
		vertices = path.getSelectedVertices();
		// One vertex turning about itself does not move, so fewer than two leave no command and
		// the drag is a no-op.
		if (vertices.size() < 2)
			return;

		center = new Point3d();
		for (int i = 0; i < vertices.size(); i++)
			center.add(vertices.get(i));
		// The centroid is fixed at the press so the pivot does not drift during the drag. For
		// (0,0,0) and (2,0,0) it is (1,0,0).
		center.scale(1.0 / vertices.size());

		// The command remembers the positions before the turn.
		command = new MovePathVertexCommand(path, vertices);
	}

	//---------------------------
	//leftMouseDragged
	//---------------------------
	public void leftMouseDragged(MouseEvent evt)
	{
		if (command == null)
			return;
		Vector3d angles = getMask();
		// At 0.5 degrees per pixel, a 20-pixel drag turns 10 degrees about each unmasked axis.
		angles.scale(getLength(evt) * SPEED);
		if (angles.lengthSquared() == 0)
			return;

		Transform3D r = new Transform3D();
		r.rotZ(Math.toRadians(angles.z));
		Transform3D a = new Transform3D();
		a.rotY(Math.toRadians(angles.y));
		// r becomes Rz * Ry * Rx, so a point turns about X first, then Y, then Z. Swapping the
		// products changes multi-axis results.
		r.mul(a);
		a.rotX(Math.toRadians(angles.x));
		r.mul(a);

		ArrayList<Point3d> positions = new ArrayList<Point3d>();
		for (int i = 0; i < vertices.size(); i++)
		{
			Point3d p = new Point3d(vertices.get(i));
			// Shifted to the centroid and back, so the turn is about the centroid and not the
			// world origin.
			p.sub(center);
			r.transform(p);
			p.add(center);
			positions.add(p);
		}
		command.execute(positions);
	}

	//---------------------------
	//leftMouseReleased
	//---------------------------
	public void leftMouseReleased(MouseEvent evt)
	{
		// All three are cleared, so a drag without a new press is a no-op.
		command = null;
		vertices = null;
		center = null;
	}

	//---------------------------
	//createPanel
	//---------------------------
	/**
	 * The axis mask.
	 */
	public JPanel createPanel()
	{
		return createMaskPanel();
	}
}
