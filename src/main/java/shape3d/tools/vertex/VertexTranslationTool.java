package shape3d.tools.vertex;

import iras.modifiers.shapemodifiers.VerticesModifier;

import java.awt.event.MouseEvent;

import javax.media.j3d.Transform3D;
import javax.vecmath.Vector3d;

import shape3d.commands.vertex.VertexTranslationCommand;
import shape3d.commands.vertex.VertexUndoCommand;
import shape3d.tools.system.SystemTool;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Moves the selected vertices of the selected system with the cursor, along the allowed axes,
 * through the system's vertices modifier; each press records an undo entry.
 */
//=========================================
public class VertexTranslationTool extends SystemTool
//=========================================
{	private static final long serialVersionUID = 1;

	//---------------------------
	//Constructor
	//---------------------------
	public VertexTranslationTool()
	{
		setName("Translate vertices");
	}

	//---------------------------
	//leftMousePressed
	//---------------------------
	public void leftMousePressed(MouseEvent evt)
	{
		// The snapshot is taken at the press, before any drag step moves a vertex.
		recordUndo(getSelectedSystem());
	}

	//---------------------------
	//leftMouseDragged
	//---------------------------
	public void leftMouseDragged(MouseEvent evt)
	{
		super.leftMouseDragged(evt);
		ShapeParticleSystem system = getSystem();
		if (system == null || system.getHelper() == null)
			return;

		Vector3d offset = getWorldOffset(evt);
		// The mask works on the world offset, before it is turned into the system's frame.
		applyMask(offset);
		if (offset.lengthSquared() == 0)
			return;

		// The vertices are in the system's frame.
		Transform3D inverse = system.getTransform();
		inverse.invert();
		// Transforming a vector ignores translation, so only the system's rotation and scale are
		// undone.
		inverse.transform(offset);

		VertexTranslationCommand command = new VertexTranslationCommand();
		command.setSystem(system);
		command.setOffset(offset);
		command.execute();
	}

	//---------------------------
	//recordUndo
	//---------------------------
	/**
	 * When the system has selected vertices, pushes a snapshot of its vertex edits on the 3D undo
	 * stack (the vertices modifier is made when the system has none).
	 */
	static void recordUndo(ShapeParticleSystem system)
	{
		// Package-private so that the rotation and scale tools push the same snapshot.
		if (system == null || system.getHelper() == null || system.getHelper().getShape() == null)
			return;
		// Without selected vertices no entry is pushed, so a press that will move nothing leaves
		// the stack as it is.
		if (system.getHelper().getShape().getVertexNode().getSelected().isEmpty())
			return;
		VertexTranslationCommand c = new VertexTranslationCommand();
		c.setSystem(system);
		// The command is not executed; it only finds the modifier or makes one.
		VerticesModifier current = c.getModifier();
		if (current == null)
			return;

		VertexUndoCommand undo = new VertexUndoCommand(Project.instance().get3DUniverse().getUndoStack());
		undo.setSystem(system);
		undo.setModifier(current);
		undo.execute();
	}
}
