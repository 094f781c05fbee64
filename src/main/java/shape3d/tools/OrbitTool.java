package shape3d.tools;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.vecmath.Point3d;

import shape3d.cameras.components.CameraPanel;
import shape3d.commands.OrbitCameraCommand;

/**
 * Orbits the camera of the view under the mouse: a horizontal drag turns it about its vertical
 * axis, a vertical drag about its horizontal axis; with Ctrl down a horizontal drag rolls it.
 */
//=========================================
public class OrbitTool extends Shape3DTool
//=========================================
{	private static final long serialVersionUID = 1;

	/**
	 * Degrees per dragged pixel.
	 */
	private static final double SPEED = 0.5;

	//---------------------------
	//Constructor
	//---------------------------
	public OrbitTool()
	{
		setName("Orbit camera");
	}

	//---------------------------
	//leftMouseDragged
	//---------------------------
	public void leftMouseDragged(MouseEvent evt)
	{
		CameraPanel panel = getCameraPanel(evt);
		// The angle is the step from oldEvent, so a previous event in the same panel is required.
		if (panel == null || !isSamePanel(evt))
			return;
		// For example, a 10 pixel drag to the right turns the camera by 5 degrees.
		double dx = (evt.getX() - oldEvent.getX()) * SPEED;
		double dy = (evt.getY() - oldEvent.getY()) * SPEED;

		// The cameras read x as the turn about their vertical axis and y as the tilt; a pure z
		// offset is a roll.
		Point3d angle;
		// With Ctrl down only the horizontal step is used, as a roll. The vertical step is
		// dropped.
		if (evt.isControlDown())
			angle = new Point3d(0, 0, dx);
		else
			angle = new Point3d(dx, dy, 0);

		OrbitCameraCommand command = new OrbitCameraCommand();
		command.setCamera(panel.getCamera());
		command.setAngle(angle);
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
