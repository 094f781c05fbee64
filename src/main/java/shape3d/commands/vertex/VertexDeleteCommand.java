/*
 * Removes each selected vertex's entry: the base execute gets the entry from modifier.add, and
 * modify passes it to modifier.remove.
 */
package shape3d.commands.vertex;

import iras.commands.UndoStack;
import iras.modifiers.shapemodifiers.VerticesModifier;

public class VertexDeleteCommand extends VertexCommand {


	public VertexDeleteCommand() {
		super();
	}

	public VertexDeleteCommand(UndoStack undoStack) {
		super(undoStack);
	}

	@Override
	protected void modify(VerticesModifier modifier, VerticesModifier.Vertex vertex) {
		modifier.remove(vertex);
	}

}
