/*
 * Moves each selected vertex by adding the offset to its translation entry; each execute adds
 * again, so moves accumulate.
 */
package shape3d.commands.vertex;

import iras.commands.UndoStack;
import iras.modifiers.shapemodifiers.VerticesModifier;

public class VertexTranslationCommand extends VertexCommand {

	public VertexTranslationCommand() {
		super();
	}

	public VertexTranslationCommand(UndoStack undoStack) {
		super(undoStack);
	}

	@Override
	protected void modify(VerticesModifier modifier, VerticesModifier.Vertex vertex) {
		vertex.trans.add(offset);
	}
}
