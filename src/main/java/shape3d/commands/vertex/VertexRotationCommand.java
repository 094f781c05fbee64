/*
 * Adds the shared offset to the rotation vector of each selected vertex's entry, so repeated
 * executes accumulate rather than set rotation.
 */
package shape3d.commands.vertex;

import iras.commands.UndoStack;
import iras.modifiers.shapemodifiers.VerticesModifier;

public class VertexRotationCommand extends VertexCommand {
	
	public VertexRotationCommand() {
		super();
	}

	public VertexRotationCommand(UndoStack undoStack) {
		super(undoStack);
	}

	@Override
	protected void modify(VerticesModifier modifier, VerticesModifier.Vertex vertex) {
		vertex.rot.add(offset);
	}
	
}
