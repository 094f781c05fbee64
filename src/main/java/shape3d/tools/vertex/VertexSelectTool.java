package shape3d.tools.vertex;

import iras.j3d.shapes.J3DShape;
import iras.j3d.shapes.geometry.J3DGeometry;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Point3d;

import shape3d.commands.vertex.VertexSelectCommand;
import shape3d.tools.system.SystemTool;

import telnoro.project.data.ShapeParticleSystem;

/**
 * Selects vertices of the selected system's shape: a rubber band selects the vertices that show
 * inside it, a click the vertex nearest to the cursor (within a few pixels). With Shift the
 * current selection is kept and added to.
 */
//=========================================
public class VertexSelectTool extends SystemTool
//=========================================
{	private static final long serialVersionUID = 1;

	/**
	 * Pixel distance within which a click picks a vertex.
	 */
	private static final int TOLERANCE = 6;

	/**
	 * The press that started the rubber band.
	 */
	private transient MouseEvent startEvent = null;

	//---------------------------
	//Constructor
	//---------------------------
	public VertexSelectTool()
	{
		setName("Select vertices");
	}

	//---------------------------
	//leftMousePressed
	//---------------------------
	public void leftMousePressed(MouseEvent evt)
	{
		startEvent = getCameraPanel(evt) == null ? null : evt;
	}

	//---------------------------
	//leftMouseDragged
	//---------------------------
	public void leftMouseDragged(MouseEvent evt)
	{
		super.leftMouseDragged(evt);
		if (startEvent != null)
			drawRectangle(evt, getRectangle(startEvent, evt));
	}

	//---------------------------
	//leftMouseReleased
	//---------------------------
	public void leftMouseReleased(MouseEvent evt)
	{
		if (startEvent == null)
			return;
		Rectangle r = getRectangle(startEvent, evt);
		startEvent = null;

		ShapeParticleSystem system = getSelectedSystem();
		if (system == null || system.getHelper() == null)
			return;
		J3DShape shape = system.getHelper().getShape();
		if (shape == null)
			return;

		ArrayList<Integer> list = new ArrayList<Integer>();
		// With Shift the current selection comes first. The set mirrors the list, so no index is
		// added twice.
		if (evt.isShiftDown())
			list.addAll(shape.getVertexNode().getSelected());
		HashSet<Integer> set = new HashSet<Integer>(list);

		// Vertices are in the system's frame.
		J3DGeometry geo = shape.getGeometry();
		Transform3D transform = system.getTransform();
		Point3d p = new Point3d();
		boolean click = r.width < 3 && r.height < 3;
		int nearest = -1;
		// Squared pixels: within 6 pixels means distanceSq <= 36. With <= a tie goes to the later
		// vertex.
		double minDistance = TOLERANCE * TOLERANCE;
		for (int i = 0; i < geo.getNumVertices(); i++)
		{
			geo.getCoordinate(i, p);
			// Projection needs world coordinates. The seam search below compares the untransformed
			// coordinates, since all copies come from the same geometry.
			transform.transform(p);
			Point c = worldToCanvas(evt, p);
			if (click)
			{
				double d = c.distanceSq(evt.getPoint());
				if (d <= minDistance)
				{
					minDistance = d;
					nearest = i;
				}
			}
			else if (r.contains(c) && set.add(i))
			{
				list.add(i);
			}
		}
		// A click that hits nothing adds nothing, so without Shift it clears the selection.
		if (nearest >= 0)
		{
			// Meshes repeat a vertex where their faces meet (seams, poles): every copy at the
			// picked place is selected, so that moving it does not tear the surface.
			Point3d picked = new Point3d();
			geo.getCoordinate(nearest, picked);
			for (int i = 0; i < geo.getNumVertices(); i++)
			{
				geo.getCoordinate(i, p);
				// epsilonEquals checks each coordinate on its own against 1e-9.
				if (p.epsilonEquals(picked, 1e-9) && set.add(i))
					list.add(i);
			}
		}

		VertexSelectCommand command = new VertexSelectCommand();
		command.setSystem(system);
		// The command gets the whole new selection, not a difference to the old one.
		command.setVerticies(list);
		command.execute();
	}

	//---------------------------
	//createPanel
	//---------------------------
	public JPanel createPanel()
	{
		return new JPanel();
	}
}
