package shape3d.tools.path;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import telnoro.paths.PathVertex;
import telnoro.paths.ShapePath;
import telnoro.paths.commands.AddPathVertexCommand;

/**
 * A click in a view adds a vertex at the cursor to the selected path, after its single selected
 * vertex (which then hands the selection on to the new one, so clicks chain) or else after its
 * last vertex. Selecting an inner vertex first starts a branch there.
 */
//=========================================
public class AddPathVertexTool extends PathTool
//=========================================
{	private static final long serialVersionUID = 1;

	//---------------------------
	//Constructor
	//---------------------------
	public AddPathVertexTool()
	{
		setName("Add vertex");
	}

	//---------------------------
	//leftMousePressed
	//---------------------------
	public void leftMousePressed(MouseEvent evt)
	{
		ShapePath path = getSelectedPath();
		if (path == null || getCameraPanel(evt) == null)
			return;

		ArrayList<PathVertex> selected = path.getSelectedVertices();
		// With none or several vertices selected, the new vertex goes after the last vertex.
		PathVertex parent = selected.size() == 1 ? selected.get(0) : path.getLastVertex();

		// Count taken before the add, to tell afterwards whether the path accepted the vertex.
		int count = path.getVertices().size();
		AddPathVertexCommand command = new AddPathVertexCommand(path, canvasToWorld(evt), parent);
		command.execute();

		// The new vertex is the last of the list (the path refuses a vertex on its parent).
		if (selected.size() == 1 && path.getVertices().size() > count)
		{
			parent.setSelected(false);
			path.getLastVertex().setSelected(true);
			// Redraws the path so the moved selection shows.
			path.update();
		}
	}

	//---------------------------
	//getCursor
	//---------------------------
	public Cursor getCursor()
	{
		return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}
}
