package shape3d.cameras.io;

import iras.tools.Tool;
import iras.tools.ToolManager;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import shape3d.Shape3DStatus;
import shape3d.ShapeJ3DCanvas;
import shape3d.cameras.components.CameraPanel;
import shape3d.tools.PanTool;
import shape3d.tools.ZoomTool;

import telnoro.project.Project;
import telnoro.project.parameters.Shape3DParameters;

/** Handles mouse actions performed on a CameraPanel.
 */
public class CameraPanelMouse extends ToolManager
{
	private PanTool panTool = new PanTool();
	private ZoomTool zoomTool = new ZoomTool();
	
	/** Creates a new instance of CameraPanelMouse.
	 */
	public CameraPanelMouse()
	{
		super();
	}
	
	public void middleMouseDragged(MouseEvent evt)
	{
	}
	
	/**
	 * The wheel always zooms, whatever tool is selected, and is then passed on to the base
	 * manager.
	 */
	public void mouseWheelMoved(MouseWheelEvent e)
	{
		zoomTool.mouseWheelMoved(e);
		super.mouseWheelMoved(e);
	}
	
	/**
	 * Updates the shared status with the canvas and event under the cursor; moves over anything
	 * other than a CameraPanel are dropped before reaching the base manager.
	 */
	public void mouseMoved(MouseEvent evt)
	{
		Shape3DStatus status = Shape3DStatus.instance();
		
		ShapeJ3DCanvas canvas = getCanvas(evt);
		if(canvas == null)
			return;
		
		status.setCanvas(canvas);
		status.setMouseEvent(evt);
		status.update();
		
		super.mouseMoved(evt);
	}
	
	/** Gets the selected CameraPanel component from a mouse event.
	 * @param evt The mouse event to extract the CameraPanel from.
	 * @return The source CameraPanel component.
	 */
	public CameraPanel getCameraPanel(MouseEvent evt)
	{
		CameraPanel panel = null;
		if(evt.getSource() instanceof CameraPanel)
			panel = (CameraPanel)evt.getSource();
		else
			return null;
		
		return panel;
	}
	
	/** Gets the selected ShapeJ3DCanvas from a mouse event.
	 * @param evt The mouse event to extract the ShapeJ3DCanvas from.
	 * @return The source ShapeJ3DCanvas.
	 */
	public ShapeJ3DCanvas getCanvas(MouseEvent evt)
	{
		CameraPanel panel = getCameraPanel(evt);
		if(panel == null)
			return null;
		
		return panel.getCamera().getCanvas3D();
	}
	
	/**
	 * Pan and zoom run outside the selected-tool mechanism, so they need the previous event too in
	 * order to compute drag deltas.
	 */
	public void setOldEvent(MouseEvent evt)
	{
		super.setOldEvent(evt);
		panTool.setOldEvent(evt);
		zoomTool.setOldEvent(evt);
	}
	
	/** Selects a tool set the camera panel with the given class type.
	 * @param c The class type to reference for the tool.
	 */
	public void selectTool(Class c)
	{
		super.selectTool(c);
	}
	
	/**
	 * Each tool handed out is also registered once in the project's 3D parameters; the contains
	 * check stops duplicates when a tool is selected again.
	 */
	protected Tool getTool(Class c)
	{
		Tool tool = super.getTool(c);
		if(tool == null)
			return null;
		
		Shape3DParameters param = Project.instance().getParameters().shape3dParam;
		if(!param.getTools().contains(tool))
		{
			param.getTools().add(tool);
		}
		
		return tool;
	}
}
