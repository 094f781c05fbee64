package shape3d.tools.widgets;

import java.awt.event.MouseEvent;

import javax.vecmath.Vector3d;

import shape3d.tools.system.SystemTool;
import shape3d.widgets.Widget;

import telnoro.project.data.ShapeParticleSystem;

/**
 * Turns the widget shown on the selected system (the frame of its modifier) about its origin:
 * like the system rotation tool, each drag step turns by 2 degrees about the allowed axes, in the
 * direction of the drag.
 */
//=========================================
public class WidgetRotationTool extends SystemTool
//=========================================
{	private static final long serialVersionUID = 1;

	//---------------------------
	//Constructor
	//---------------------------
	public WidgetRotationTool()
	{
		setName("Rotate widget");
	}

	//---------------------------
	//getSystemOffset
	//---------------------------
	protected Vector3d getSystemOffset(MouseEvent evt)
	{
		Vector3d angles = super.getSystemOffset(evt);
		if (angles.lengthSquared() == 0)
			return angles;
		// Any non-zero drag becomes a 2 degree turn in its direction. A zero offset is returned as
		// it is, since normalizing it would divide by zero.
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
		if (system == null)
			return;
		Widget widget = system.getWidget();
		if (widget == null)
			return;

		Vector3d angles = getSystemOffset(evt);
		if (angles.lengthSquared() == 0)
			return;
		// The angles are passed on without a transform, unlike the translation tool's offset. No
		// command is run here.
		widget.rotate(angles);
	}
}
