package telnoro.paths.commands;

import java.util.ArrayList;

import javax.vecmath.Point3d;

import telnoro.paths.PathVertex;
import telnoro.paths.ShapePath;

/**
 * Command for moving PathVertexs.
 * @see PathVertex
 */
public class MovePathVertexCommand extends PathCommand {

	/** The serial version ID. */
	private static final long serialVersionUID = 1L;

	/** The vertices that are being moved. */
	private ArrayList<PathVertex> vertices;
	
	/** The new vertex positions. */
	private ArrayList<Point3d> newPos;
	
	/** The previous vertex positions. */
	private ArrayList<Point3d> oldPos;

	/**
	 * @param path The path which the vertices will be moved.
	 * @param list The list of vertices that will be moved.
	 */
	public MovePathVertexCommand(ShapePath path, ArrayList<PathVertex> list) {
		// Old positions are captured at construction, so the command must be built before the
		// vertices move.
		super(path);
		vertices = list;
		oldPos = new ArrayList<Point3d>();
		for (int i=0; i<list.size(); i++) {
			// Each position is copied; keeping the vertex itself would let undo read the moved
			// coordinates.
			oldPos.add(new Point3d(list.get(i)));
		}
		initialize();
	}

	/** Initializes the command. */
	private void initialize() {
	}

	/**
	 * @see iras.commands.Command#dispose()
	 */
	@Override
	public void dispose() {
		super.dispose();
		vertices = null;
		oldPos = null;
		newPos = null;
	}

	/**
	 * Executes the command using the given positions.
	 * @param newPos The new positions of the vertices.
	 */
	public void execute(ArrayList<Point3d> newPos) {
		// The positions list is kept so a later plain execute (redo) reapplies the same targets.
		this.newPos = newPos;
		execute();
	}
	
	/** @see iras.commands.Command#execute() */
	@Override
	public void execute() {
		// Without positions from execute(ArrayList), execute does nothing.
		if (path == null || vertices == null || newPos == null) return;
		for (int i=0; i<vertices.size(); i++) {
			PathVertex v = vertices.get(i);
			// newPos must have at least as many entries as vertices, index for index.
			Point3d nPos = newPos.get(i);
			v.set(nPos.x, nPos.y, nPos.z);
			// Control points are reset after each move, so any smoothing must be reapplied
			// afterwards.
			v.resetControlPoints();
		}
		path.update();
	}

	/** @see iras.commands.Command#undo() */
	@Override
	public void undo() {
		if (path == null || vertices == null) return;
		for (int i=0; i<vertices.size(); i++) {
			PathVertex v = vertices.get(i);
			// oldPos has one entry per vertex, in the same order as the list given at
			// construction.
			Point3d oPoint = oldPos.get(i);
			v.set(oPoint.x, oPoint.y, oPoint.z);
			v.resetControlPoints();
		}
		path.update();
	}

	/**
	 * Redoes the command.
	 */
	@Override
	public void redo() {
		super.redo();
	}

}
