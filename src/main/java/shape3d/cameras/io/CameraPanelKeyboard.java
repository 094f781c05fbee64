/*
 * Registers three keystrokes on a CameraPanel's input and action maps when the object is built.
 * Alt+P and Ctrl+P turn a preview camera's render-all flag on or off and then reset the camera. F1
 * toggles the mouse tool manager between the orbit tool and the tool that was selected before. The
 * actions look up the panel's camera and the mouse at key time, so they act on whatever is current
 * when the key is pressed.
 */
package shape3d.cameras.io;

import iras.tools.Tool;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import shape3d.cameras.PreviewCamera;
import shape3d.cameras.components.CameraPanel;
import shape3d.tools.OrbitTool;

/** Handles keyboard commands performed on a CameraPanel.
 */
public class CameraPanelKeyboard
{
	/**
	 * Set once by the constructor; every bound action reads it when its key fires.
	 */
	private CameraPanel panel = null;
	
	/** Creates a new instance of CameraPanelKeyboard with the provided
	 * CameraPanel.
	 * @param panel The CameraPanel to provide keyboard actions for.
	 */
	public CameraPanelKeyboard(CameraPanel panel)
	{
		this.panel = panel;
		// Must run after the panel is assigned, because it reads the panel's input and action
		// maps.
		initialize();
	}
	
	/** Initializes key stroke command actions.
	 */
	private void initialize()
	{
		panel.getInputMap().put(KeyStroke.getKeyStroke("alt P"), "renderAll");
		panel.getActionMap().put("renderAll", new AbstractAction()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Cameras that are not PreviewCamera ignore the key; for a preview camera, reset
				// follows every flag change.
				if(panel.getCamera() instanceof PreviewCamera)
				{
					PreviewCamera c = (PreviewCamera)panel.getCamera();
					c.setRenderAll(true);
					c.reset();
				}
			}
		});
		
		panel.getInputMap().put(KeyStroke.getKeyStroke("control P"), "renderSingle");
		panel.getActionMap().put("renderSingle", new AbstractAction()
		{
			public void actionPerformed(ActionEvent evt)
			{
				if(panel.getCamera() instanceof PreviewCamera)
				{
					PreviewCamera c = (PreviewCamera)panel.getCamera();
					c.setRenderAll(false);
					c.reset();
				}
			}
		});
		
		panel.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "orbitToggle");
		panel.getActionMap().put("orbitToggle", new AbstractAction()
		{
			// Holds the tool class that was active before F1 switched to orbit. It belongs to this
			// one action instance.
			private Class oldClass = null;
			public void actionPerformed(ActionEvent evt)
			{
				Tool sTool = CameraPanel.getMouse().getSelectedTool();
				// No tool selected: orbit is selected and oldClass is left unchanged. Orbit
				// selected: the remembered tool is restored. Any other tool: its class is
				// remembered, then orbit is selected.
				if(sTool == null)
				{
					CameraPanel.getMouse().selectTool(OrbitTool.class);
				}
				else if(sTool.getClass() == OrbitTool.class)
				{
					// If orbit became active without F1 replacing another tool, oldClass is still
					// null and F1 leaves orbit selected.
					if(oldClass != null)
					{
						CameraPanel.getMouse().selectTool(oldClass);
					}
				}
				else
				{
					oldClass = CameraPanel.getMouse().getSelectedTool().getClass();
					CameraPanel.getMouse().selectTool(OrbitTool.class);
				}
			}
		});
	}
}
