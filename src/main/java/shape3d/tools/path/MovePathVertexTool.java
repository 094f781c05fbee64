package shape3d.tools.path;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.paths.PathVertex;
import telnoro.paths.ShapePath;
import telnoro.paths.commands.MovePathVertexCommand;

/**
 * Moves the selected vertices of the selected path with the cursor, along the allowed axes; a
 * press on an unselected vertex selects it alone first. One undo entry per drag.
 */
//=========================================
public class MovePathVertexTool extends PathTool
//=========================================
{	private static final long serialVersionUID = 1;

	private transient ShapePath path = null;
	private transient ArrayList<PathVertex> vertices = null;
	private transient MovePathVertexCommand command = null;

	//---------------------------
	//Constructor
	//---------------------------
	public MovePathVertexTool()
	{
		setName("Move vertex");
	}

	//---------------------------
	//leftMousePressed
	//---------------------------
	public void leftMousePressed(MouseEvent evt)
	{
		// Cleared first, so if the press finds nothing to move, the drag does nothing.
		command = null;
		path = getSelectedPath();
		if (path == null)
			return;

		PathVertex picked = getVertexAt(evt, path);
		// Pressing empty space (no pick) keeps the current selection, so it can be dragged from
		// anywhere.
		if (picked != null && !picked.isSelected())
		{
			ArrayList<PathVertex> all = path.getVertices();
			for (int i = 0; i < all.size(); i++)
				all.get(i).setSelected(false);
			picked.setSelected(true);
			path.update();
		}

		vertices = path.getSelectedVertices();
		if (vertices.isEmpty())
			return;
		// The command remembers the positions before the move.
		command = new MovePathVertexCommand(path, vertices);
	}

	//---------------------------
	//leftMouseDragged
	//---------------------------
	public void leftMouseDragged(MouseEvent evt)
	{
		// One command per press: each drag step updates it, so undo restores the positions before
		// the press.
		if (command == null)
			return;
		Vector3d offset = getWorldOffset(evt);
		// The masked-out axes are zeroed before the check, so motion only along those axes is
		// ignored.
		applyMask(offset);
		if (offset.lengthSquared() == 0)
			return;

		ArrayList<Point3d> positions = new ArrayList<Point3d>();
		for (int i = 0; i < vertices.size(); i++)
		{
			// The positions are new points, so the vertices change only through the command.
			Point3d p = new Point3d(vertices.get(i));
			p.add(offset);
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
		path = null;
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
