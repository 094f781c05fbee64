package shape3d.tools.vertex;

import java.awt.event.MouseEvent;

import javax.vecmath.Vector3d;

import shape3d.commands.vertex.VertexRotationCommand;
import shape3d.tools.system.SystemTool;

import telnoro.project.data.ShapeParticleSystem;

/**
 * Turns the selected vertices of the selected system: like the system rotation tool, each drag
 * step turns by 2 degrees about the allowed axes, in the direction of the drag; each press
 * records an undo entry.
 */
//=========================================
public class VertexRotationTool extends SystemTool
//=========================================
{	private static final long serialVersionUID = 1;

	//---------------------------
	//Constructor
	//---------------------------
	public VertexRotationTool()
	{
		setName("Rotate vertices");
	}

	//---------------------------
	//leftMousePressed
	//---------------------------
	public void leftMousePressed(MouseEvent evt)
	{
		// The snapshot is taken at the press, before the drag steps; with no vertex selected none
		// is pushed.
		VertexTranslationTool.recordUndo(getSelectedSystem());
	}

	//---------------------------
	//getSystemOffset
	//---------------------------
	protected Vector3d getSystemOffset(MouseEvent evt)
	{
		Vector3d angles = super.getSystemOffset(evt);
		if (angles.lengthSquared() == 0)
			return angles;
		// Only the drag direction counts: any non-zero offset becomes a 2 degree turn, e.g. (3, 4,
		// 0) gives (1.2, 1.6, 0). A zero offset is returned as it is, since normalizing it would
		// divide by zero.
		angles.normalize();
		angles.scale(2.0);
		return angles;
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

		Vector3d angles = getSystemOffset(evt);
		// A step without movement runs no command.
		if (angles.lengthSquared() == 0)
			return;

		VertexRotationCommand command = new VertexRotationCommand();
		command.setSystem(system);
		command.setOffset(angles);
		command.execute();
	}
}
