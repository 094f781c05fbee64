/*
 * Restores the system's VerticesModifier from state held in this command's own modifier.
 * setModifier copies a given modifier into that instance, and execute only pushes the command onto
 * the undo stack. undo copies the stored state back into the system's modifier and fires its
 * changed event, doing nothing if there is no system or no such modifier.
 */
package shape3d.commands.vertex;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.modifiers.Modifier;
import iras.modifiers.shapemodifiers.VerticesModifier;

import telnoro.project.data.ShapeParticleSystem;

public class VertexUndoCommand extends Command {

	protected ShapeParticleSystem system = null;
	private VerticesModifier modifier = new VerticesModifier();

	public VertexUndoCommand() {
		super();
	}

	public VertexUndoCommand(UndoStack undoStack) {
		super(undoStack);
	}

	public VertexUndoCommand(String name) {
		super(name);
	}

	/**
	 * A null argument is ignored, so an earlier system stays set.
	 */
	public void setSystem(ShapeParticleSystem system) {
		if (system == null) {
			return;
		}
		this.system = system;
	}

	@Override
	public void execute() {
		getUndoStack().push(this);
	}

	@Override
	public void undo() {
		if (system == null) {
			return;
		}
		VerticesModifier sModifier = (VerticesModifier) system.getShapeModifierList().getModifier(VerticesModifier.class);
		if (sModifier == null) {
			return;
		}
		sModifier.copy((Modifier) modifier);
		sModifier.fireChangedEvent();
	}

	public void setModifier(VerticesModifier modifier) {
		if (modifier == null) {
			return;
		}
		this.modifier.copy((Modifier) modifier);
	}
}
