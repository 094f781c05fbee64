/*
 * Changes the observed image's transparency by left-dragging and notifies listeners through
 * fireChangedEvent.
 */
package shape_renderer.chart.tools;

import iras.chart.data.ImageData;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class TransparencyTool extends ShapeChartTool
{
	public TransparencyTool()
	{}
    
    public JPanel createPanel()
    {
		return new JPanel();
	}

	private void pan(MouseEvent evt)
	{
		ImageData data = getChart().getObsImageData();
		double t = data.getTransparency();
		// Each horizontal pixel of offset adds 0.01, so a 25-pixel drag right raises the
		// transparency by 0.25.
		t = t + getOffset(evt).x/100.0;
		data.setTransparency(t);
		data.fireChangedEvent();
	}
	
	@Override
	public void leftMouseDragged(MouseEvent evt)
	{
		super.leftMouseDragged(evt);
		pan(evt);
	}
}
