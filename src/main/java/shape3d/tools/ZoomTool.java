package shape3d.tools;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JPanel;

import shape3d.cameras.components.CameraPanel;
import shape3d.commands.ZoomCameraCommand;

/**
 * Zooms the camera of the view under the mouse: a vertical drag (down zooms out) or the wheel
 * (towards the user zooms out). A factor above 1 widens the view.
 */
//=========================================
public class ZoomTool extends Shape3DTool
//=========================================
{	private static final long serialVersionUID = 1;

	/**
	 * Zoom factor per dragged pixel and per wheel notch.
	 */
	private static final double DRAG_STEP = 1.01;
	private static final double WHEEL_STEP = 1.1;

	//---------------------------
	//Constructor
	//---------------------------
	public ZoomTool()
	{
		setName("Zoom camera");
	}

	//---------------------------
	//leftMouseDragged
	//---------------------------
	public void leftMouseDragged(MouseEvent evt)
	{
		// The step is taken from oldEvent, so a previous event in the same panel is required.
		if (!isSamePanel(evt))
			return;
		int dy = evt.getY() - oldEvent.getY();
		if (dy == 0)
			return;
		// For example, 10 pixels down gives 1.01^10 ≈ 1.105, a wider view. 10 pixels up gives
		// about 0.905, and the two cancel exactly.
		zoom(evt, Math.pow(DRAG_STEP, dy));
	}

	//---------------------------
	//mouseWheelMoved
	//---------------------------
	public void mouseWheelMoved(MouseWheelEvent evt)
	{
		// CameraPanelMouse hands every wheel event to its own zoom tool and then to the selected
		// tool; when the selected tool is a zoom tool it leaves the wheel to the other one, so a
		// notch zooms once.
		if (isSelected())
			return;
		// The precise rotation keeps fractional notches from smooth wheels. For example, 2 notches
		// give 1.1^2 = 1.21.
		double rotation = evt.getPreciseWheelRotation();
		// Returns early rather than issue a command with a factor of 1.
		if (rotation == 0)
			return;
		zoom(evt, Math.pow(WHEEL_STEP, rotation));
	}

	//---------------------------
	//zoom
	//---------------------------
	private void zoom(MouseEvent evt, double factor)
	{
		CameraPanel panel = getCameraPanel(evt);
		if (panel == null)
			return;
		ZoomCameraCommand command = new ZoomCameraCommand();
		command.setCamera(panel.getCamera());
		command.setFactor(factor);
		command.execute();
	}

	//---------------------------
	//createPanel
	//---------------------------
	public JPanel createPanel()
	{
		return new JPanel();
	}
}
