/*
 * Mouse handler for one GraphPanel: a press first runs the inherited handling, then selects the
 * panel if it is not selected yet.
 */
package midalix.mouse;

import iras.graph.mouse.GraphMouse;

import java.awt.event.MouseEvent;

import midalix.components.GraphPanel;

public class GraphPanelMouse extends GraphMouse
{
	protected GraphPanel panel = null;
	
	public GraphPanelMouse(GraphPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void mousePressed(MouseEvent evt) {
		super.mousePressed(evt);

		if(panel.isSelected())
			return;
		
		panel.setSelected(true);
	}
	
	// Right mouse drags are ignored
	public void rightMouseDragged(MouseEvent e) { }
}
