/*
 * Lets a dragged selection set the project's render window. Pressing the left button turns the
 * window on and clears it. Releasing takes the range from getRange, converts it from image to
 * world coordinates when the chart is an ImageChart, then stores it and calls update.
 */
package shape_renderer.chart.tools;

import iras.chart.tools.SelectionTool;
import iras.misc.Range;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import shape_renderer.chart.ImageChart;

import telnoro.project.Project;
import telnoro.project.parameters.RenderParameters;

public class RenderWindowTool extends SelectionTool
{
    
    public static final Color COLOR = new Color(140, 170, 200);

    public RenderWindowTool()
    {
    	setColor(COLOR);
    }

    public JPanel createPanel()
    {
		return new JPanel();
	}
    
    @Override
    public void leftMousePressed(MouseEvent evt)
    {
    	// Initialize the renderer window
    	RenderParameters param = Project.instance().getParameters().renderParam;
    	param.setUseRenderWindow(true);
    	param.getRenderWindow().clear();
    	param.update();
    	
	    // The window is cleared and updated before the superclass handles the press.
	    super.leftMousePressed(evt);
  	}

	@Override
	public void leftMouseReleased(MouseEvent evt)
	{
		Component c = (Component)evt.getSource();
		Range range = new Range(getRange(c));
		
		// Charts other than ImageChart store the range without any coordinate conversion.
		if (getChart() instanceof ImageChart)
		{
			ImageChart iChart = (ImageChart)getChart();
			iChart.imageToWorld(range);
		}
		RenderParameters param = Project.instance().getParameters().renderParam;
		
		param.getRenderWindow().set(range);
		param.update();
		
		super.leftMouseReleased(evt);
	}
}
