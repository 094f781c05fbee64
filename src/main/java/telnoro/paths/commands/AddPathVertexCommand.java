package telnoro.paths.commands;

import javax.vecmath.Point3d;

import telnoro.paths.PathVertex;
import telnoro.paths.ShapePath;

/**
 * Command to add a PathVertex to the ShapePath.
 * @see PathVertex
 */
public class AddPathVertexCommand extends PathCommand {

	/** The serial version ID of this command. */
	private static final long serialVersionUID = 1L;

	/** The parent vertex which defines where the new vertex should be placed. */
	private PathVertex parent;

	/** The new vertex (created & added by this command). */
	private PathVertex newVertex;
	
	/** The coordinates of the new vertex. */
	private Point3d point = null;

	/**
	 * @param path The path to add the vertex to.
	 * @param newPoint The coordinates of the new path vertex.
	 * @param parent The parent vertex which defines where the new vertex
	 * should be placed.
	 */
	public AddPathVertexCommand(ShapePath path, Point3d newPoint, PathVertex parent) {
		super(path);
		point = newPoint;
		this.parent = parent;
		initialize();
	}

	/** Performs the initialization of this command. */
	private void initialize() {
	}

	/**
	 * @see iras.commands.Command#dispose()
	 */
	@Override
	public void dispose() {
		super.dispose();
		newVertex = null;
	}

	/** @see iras.commands.Command#execute() */
	@Override
	public void execute() {
		// A disposed command has no path, so execute becomes a no-op.
		if (path == null) return;
		// The vertex is created once and reused, so a redo after undo re-adds the same object
		// instead of a fresh one.
		if (newVertex == null) newVertex = new PathVertex(point);
		path.add(parent, newVertex);
		path.update();
	}

	/** @see iras.commands.Command#undo() */
	@Override
	public void undo() {
		if (path == null) return;
		// Removes the exact vertex added by execute; undo before any execute passes null.
		path.remove(newVertex);
		path.update();
	}

}
