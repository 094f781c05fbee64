/*
 * Base for commands that change the selected vertices of the current shape through the system's
 * VerticesModifier. execute stops quietly if the system, its helper or its shape is null.
 * Otherwise it gets or creates the modifier and takes an entry for each selected index from
 * modifier.add. It passes each entry to the subclass's modify hook and fires one changed event
 * after the loop. Subclasses read offset, so setOffset must be called before execute.
 */
package shape3d.commands.vertex;

import iras.commands.UndoStack;
import iras.j3d.shapes.J3DShape;
import iras.modifiers.Modifier;
import iras.modifiers.shapemodifiers.VerticesModifier;

import java.util.ArrayList;

import javax.vecmath.Vector3d;

import shape3d.commands.system.SystemCommand;
import shape3d.helpers.ShapeHelper;

public abstract class VertexCommand extends SystemCommand {

	/**
	 * setOffset copies components into this vector instead of replacing it, so the caller may go
	 * on reusing its own vector.
	 */
	protected Vector3d offset = new  Vector3d();;

	public VertexCommand() {
		super();
	}

	public VertexCommand(UndoStack undoStack) {
		super(undoStack);
	}

	public void setOffset(Vector3d offset) {
		this.offset.set(offset);
	}

	protected abstract void modify(VerticesModifier modifier, VerticesModifier.Vertex vertex);

	protected ArrayList<Integer> getSelected() {
		if (system == null) {
			return null;
		}
		ShapeHelper helper = system.getHelper();
		if (helper == null) {
			return null;
		}
		J3DShape shape = helper.getShape();
		if (shape == null) {
			return null;
		}
		ArrayList<Integer> selected = shape.getVertexNode().getSelected();
		return selected;
	}
	public VerticesModifier getModifier() {
		if (system == null) {
			return null;
		}
		ShapeHelper helper = system.getHelper();
		if (helper == null) {
			return null;
		}
		J3DShape shape = helper.getShape();
		if (shape == null) {
			return null;
		}
		VerticesModifier modifier = (VerticesModifier) system.getShapeModifierList().getModifier(VerticesModifier.class);
		// With no VerticesModifier in the list yet, a new one is added, so later calls get that
		// same instance back.
		if (modifier == null) {
			modifier = new VerticesModifier();
			system.getShapeModifierList().addModifier((Modifier) modifier);
		}
		return modifier;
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
		if (shape == null) {
			return;
		}
		VerticesModifier modifier = getModifier();
		ArrayList<Integer> selected = getSelected();
		for (int i = 0; i < selected.size(); i++) {
			int index = selected.get(i);
			VerticesModifier.Vertex v = modifier.add(index);
			modify(modifier, v);
		}
		modifier.fireChangedEvent();
	}
}
