/*
 * Adds the offset to each selected vertex's scale component by component, so a zero offset leaves
 * scale unchanged.
 */
package shape3d.commands.vertex;

import iras.commands.UndoStack;
import iras.modifiers.shapemodifiers.VerticesModifier;

public class VertexScaleCommand extends VertexCommand {


	public VertexScaleCommand() {
		super();
	}

	public VertexScaleCommand(UndoStack undoStack) {
		super(undoStack);
	}

	@Override
	protected void modify(VerticesModifier modifier, VerticesModifier.Vertex vertex) {
		vertex.scale.add(offset);
	}
}
