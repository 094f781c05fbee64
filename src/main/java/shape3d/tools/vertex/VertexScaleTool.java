package shape3d.tools.vertex;

import java.awt.event.MouseEvent;

import javax.vecmath.Vector3d;

import shape3d.commands.vertex.VertexScaleCommand;
import shape3d.tools.system.SystemTool;

import telnoro.project.data.ShapeParticleSystem;

/**
 * Scales the selected vertices of the selected system: like the system scale tool, a drag of
 * 1000 pixels (right or up) adds 1 to the scale along the allowed axes; each press records an
 * undo entry.
 */
//=========================================
public class VertexScaleTool extends SystemTool
//=========================================
{	private static final long serialVersionUID = 1;

	//---------------------------
	//Constructor
	//---------------------------
	public VertexScaleTool()
	{
		setName("Scale vertices");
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
		Vector3d offset = super.getSystemOffset(evt);
		// A drag of 250 pixels gives 0.25.
		offset.scale(0.001);
		return offset;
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

		Vector3d offset = getSystemOffset(evt);
		// A step without movement runs no command.
		if (offset.lengthSquared() == 0)
			return;

		VertexScaleCommand command = new VertexScaleCommand();
		command.setSystem(system);
		command.setOffset(offset);
		command.execute();
	}
}
