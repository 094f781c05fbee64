package shape_renderer.chart.tools;

import iras.chart.tools.ChartTool;

import shape_renderer.chart.ShapeChart;

public class ShapeChartTool extends ChartTool
{
    private static final long serialVersionUID = 1L;

	public ShapeChartTool()
    {
    	initialize();
    }
    
    /**
     * Initializes this object.  This method should be called before using
     * the object.
     */
    private void initialize()
    {
    }
    
    @Override
    public void dispose()
    {
    	super.dispose();
    }
    
    @Override
    public ShapeChart getChart()
    {
    	// Narrows the chart type; a tool attached to a chart that is not a ShapeChart throws
    	// ClassCastException here.
    	return (ShapeChart) super.getChart();
    }
}
