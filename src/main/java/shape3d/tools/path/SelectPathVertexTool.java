package shape3d.tools.path;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import telnoro.paths.PathVertex;
import telnoro.paths.ShapePath;

/**
 * Selects vertices of the selected paths: a click the vertex nearest to the cursor (within a few
 * pixels), a rubber band the vertices that show inside it. Without Shift or Ctrl the other
 * vertices are deselected; with them a click toggles the vertex and a band adds to the selection.
 */
//=========================================
public class SelectPathVertexTool extends PathTool
//=========================================
{	private static final long serialVersionUID = 1;

	/**
	 * The press that started the rubber band.
	 */
	private transient MouseEvent startEvent = null;

	//---------------------------
	//Constructor
	//---------------------------
	public SelectPathVertexTool()
	{
		setName("Select vertices");
	}

	//---------------------------
	//leftMousePressed
	//---------------------------
	public void leftMousePressed(MouseEvent evt)
	{
		// A press outside a camera panel starts no band, so the drag and release that follow do
		// nothing.
		startEvent = getCameraPanel(evt) == null ? null : evt;
	}

	//---------------------------
	//leftMouseDragged
	//---------------------------
	public void leftMouseDragged(MouseEvent evt)
	{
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
		// The band is cleared first, so a release that comes without a new press is ignored.
		startEvent = null;
		boolean add = evt.isShiftDown() || evt.isControlDown();
		// Under 3 pixels both ways counts as a click; a 2 x 2 band picks, a 3 x 1 band selects by
		// area.
		boolean click = r.width < 3 && r.height < 3;

		ArrayList<ShapePath> paths = getSelectedPaths();
		PathVertex picked = null;
		if (click)
		{
			// The first path that has a vertex under the cursor gives the pick; later paths are
			// not searched.
			for (int i = 0; i < paths.size() && picked == null; i++)
				picked = getVertexAt(evt, paths.get(i));
		}

		for (int i = 0; i < paths.size(); i++)
		{
			ShapePath path = paths.get(i);
			ArrayList<PathVertex> vertices = path.getVertices();
			for (int j = 0; j < vertices.size(); j++)
			{
				PathVertex v = vertices.get(j);
				boolean hit = click ? v == picked : r.contains(worldToCanvas(evt, v));
				// With Shift or Ctrl a click toggles the hit vertex and a band only adds; a vertex
				// outside is cleared only without them.
				if (hit)
					v.setSelected(click && add ? !v.isSelected() : true);
				else if (!add)
					v.setSelected(false);
			}
			// Every selected path is updated, even when none of its vertices changed.
			path.update();
		}
	}
}
