package shape3d.tools.path;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.tools.Shape3DTool;

import telnoro.paths.PathVertex;
import telnoro.paths.ShapePath;
import telnoro.project.Project;

/**
 * Base of the tools that edit the vertices of the selected paths.
 */
//=========================================
public abstract class PathTool extends Shape3DTool
//=========================================
{	private static final long serialVersionUID = 1;

	/**
	 * Pixel distance within which a click picks a vertex.
	 */
	protected static final int TOLERANCE = 8;

	//---------------------------
	//getSelectedPaths
	//---------------------------
	protected ArrayList<ShapePath> getSelectedPaths()
	{
		ArrayList<ShapePath> list = new ArrayList<ShapePath>();
		// The result keeps the project's order of paths.
		ArrayList<ShapePath> paths = Project.instance().getData().getPaths();
		for (int i = 0; i < paths.size(); i++)
		{
			if (paths.get(i).isSelected())
				list.add(paths.get(i));
		}
		return list;
	}

	//---------------------------
	//getSelectedPath
	//---------------------------
	/**
	 * The first selected path, or null.
	 */
	protected ShapePath getSelectedPath()
	{
		ArrayList<ShapePath> list = getSelectedPaths();
		if (list.isEmpty())
			return null;
		return list.get(0);
	}

	//---------------------------
	//getVertexAt
	//---------------------------
	/**
	 * The vertex of the path that shows nearest to the cursor, within TOLERANCE pixels; or null.
	 */
	protected PathVertex getVertexAt(MouseEvent evt, ShapePath path)
	{
		// Without a camera panel the vertex cannot be projected to pixels.
		if (getCameraPanel(evt) == null)
			return null;
		PathVertex nearest = null;
		double minDistance = TOLERANCE * TOLERANCE;
		ArrayList<PathVertex> vertices = path.getVertices();
		for (int i = 0; i < vertices.size(); i++)
		{
			Point p = worldToCanvas(evt, vertices.get(i));
			double d = p.distanceSq(evt.getPoint());
			// With "<=", a later vertex at the same distance replaces an earlier one.
			if (d <= minDistance)
			{
				minDistance = d;
				nearest = vertices.get(i);
			}
		}
		return nearest;
	}

	//---------------------------
	//createPanel
	//---------------------------
	/**
	 * No settings by default (tools that use the axis mask show it).
	 */
	public JPanel createPanel()
	{
		return new JPanel();
	}
}
