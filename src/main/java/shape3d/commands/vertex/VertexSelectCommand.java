/*
 * Replaces the shape's vertex selection with a stored list of indices and then resets the shape.
 * It overrides execute and leaves modify empty, so no VerticesModifier is fetched or created.
 */
package shape3d.commands.vertex;

import iras.commands.UndoStack;
import iras.j3d.shapes.J3DShape;
import iras.modifiers.shapemodifiers.VerticesModifier;

import java.util.ArrayList;

import shape3d.helpers.ShapeHelper;

public class VertexSelectCommand extends VertexCommand {

	private ArrayList<Integer> sList = new ArrayList<Integer>();

	public VertexSelectCommand() {
		super();
	}

	public VertexSelectCommand(UndoStack undoStack) {
		super(undoStack);
	}

	/**
	 * Keeps the given list itself, not a copy, so later changes made by the caller show up at the
	 * next execute.
	 */
	public void setVerticies(ArrayList<Integer> sList) {
		this.sList = sList;
	}

	@Override
	public void execute() {
		if (system == null) {
			return;
		}
		ShapeHelper helper = system.getHelper();
		if (helper == null) {
			return;
		}
		J3DShape shape = helper.getShape();
		// As in the base execute, the shape is checked for null here.
		if (shape == null) {
			return;
		}
		shape.getVertexNode().setSelected(sList);
		shape.reset();
	}

	@Override
	protected void modify(VerticesModifier modifier, iras.modifiers.shapemodifiers.VerticesModifier.Vertex vertex) {
	}
}
