package shape3d.tools.path;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import telnoro.paths.PathVertex;
import telnoro.paths.ShapePath;
import telnoro.paths.commands.DeleteVertexCommand;

/**
 * A click on a vertex of a selected path deletes it; when that vertex is selected, all the
 * selected vertices of its path are deleted. The first vertex of a path stays.
 */
//=========================================
public class DeletePathVertexTool extends PathTool
//=========================================
{	private static final long serialVersionUID = 1;

	//---------------------------
	//Constructor
	//---------------------------
	public DeletePathVertexTool()
	{
		setName("Delete vertex");
	}

	//---------------------------
	//leftMousePressed
	//---------------------------
	public void leftMousePressed(MouseEvent evt)
	{
		ArrayList<ShapePath> paths = getSelectedPaths();
		// Paths are tried in project order; only the first with a vertex under the cursor is
		// edited.
		for (int i = 0; i < paths.size(); i++)
		{
			ShapePath path = paths.get(i);
			PathVertex vertex = getVertexAt(evt, path);
			if (vertex == null)
				continue;

			ArrayList<PathVertex> list;
			// A click on an unselected vertex deletes only that vertex, even if others are
			// selected.
			if (vertex.isSelected())
				list = path.getSelectedVertices();
			else
			{
				list = new ArrayList<PathVertex>();
				list.add(vertex);
			}
			// The path keeps its root (vertices are points: compared by identity, not by equals).
			PathVertex root = path.getFirstVertex();
			// Walking backwards keeps the remaining indices valid while entries are removed.
			for (int j = list.size() - 1; j >= 0; j--)
				if (list.get(j) == root)
					list.remove(j);
			if (list.isEmpty())
				return;

			DeleteVertexCommand command = new DeleteVertexCommand(path, list);
			command.execute();
			// At most one delete command per click.
			return;
		}
	}
}
