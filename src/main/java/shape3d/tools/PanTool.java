package shape3d.tools;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.cameras.components.CameraPanel;
import shape3d.commands.PanCameraCommand;

/**
 * Pans the camera of the view under the mouse, so that the scene follows the cursor.
 */
//=========================================
public class PanTool extends Shape3DTool
//=========================================
{	private static final long serialVersionUID = 1;

	//---------------------------
	//Constructor
	//---------------------------
	public PanTool()
	{
		setName("Pan camera");
	}

	//---------------------------
	//leftMouseDragged
	//---------------------------
	public void leftMouseDragged(MouseEvent evt)
	{
		CameraPanel panel = getCameraPanel(evt);
		// There is no same-panel check here. Without a previous event in this panel,
		// getWorldOffset returns zero and the command is issued with a zero offset.
		if (panel == null)
			return;
		// The camera moves against the cursor, which keeps the scene under the cursor.
		Vector3d offset = getWorldOffset(evt);
		offset.negate();

		PanCameraCommand command = new PanCameraCommand();
		command.setCamera(panel.getCamera());
		// The command takes its offset as a Point3d, so the vector is copied into one.
		command.setOffset(new Point3d(offset));
		command.execute();
	}

	//---------------------------
	//getCursor
	//---------------------------
	public Cursor getCursor()
	{
		return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
	}

	//---------------------------
	//createPanel
	//---------------------------
	public JPanel createPanel()
	{
		return new JPanel();
	}
}
