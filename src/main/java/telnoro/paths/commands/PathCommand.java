/*
 * Base for path edit commands. The constructor stores the target path and pushes the new command
 * onto that path's undo stack, so the path must not be null.
 */
package telnoro.paths.commands;

import iras.commands.Command;

import telnoro.paths.ShapePath;

public abstract class PathCommand extends Command {

	private static final long serialVersionUID = 1L;
	
	protected ShapePath path = null;
	
	public PathCommand(ShapePath path) {
		this.path = path;
		initialize();
	}
	
	private void initialize() {
		path.getUndoStack().push(this);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		path = null;
	}
}
