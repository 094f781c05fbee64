package shape3d.tools.widgets;

import java.awt.event.MouseEvent;

import javax.media.j3d.Transform3D;
import javax.vecmath.Vector3d;

import shape3d.tools.system.SystemTool;
import shape3d.widgets.Widget;

import telnoro.project.data.ShapeParticleSystem;

/**
 * Moves the widget shown on the selected system (the frame of its modifier) with the cursor,
 * along the allowed axes.
 */
//=========================================
public class WidgetTranslationTool extends SystemTool
//=========================================
{	private static final long serialVersionUID = 1;

	//---------------------------
	//Constructor
	//---------------------------
	public WidgetTranslationTool()
	{
		setName("Translate widget");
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

		Vector3d offset = getWorldOffset(evt);
		// The mask works on the world offset, before it is turned into the system's frame.
		applyMask(offset);
		if (offset.lengthSquared() == 0)
			return;

		// The widget hangs under the system's transform: the world offset is turned into the
		// system's frame.
		Transform3D inverse = system.getTransform();
		inverse.invert();
		inverse.transform(offset);
		// No command is run here. Transforming a vector ignores translation, so only the system's
		// rotation and scale are undone.
		widget.translate(offset);
	}
}
