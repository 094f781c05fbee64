package syratra.errorfunctions.panels;

import iras.chart.Chart;
import iras.chart.components.ChartContainer;
import iras.chart.parameters.ChartParameters;

/**
 * Small chart of the error against the optimisation step. The error function the chart is handed
 * to (ErrorFunction.setErrorChart) appends one point per step and rescales it.
 */
public class ErrorGraph extends ChartContainer
{
	private static final long serialVersionUID = 1L;

	public ErrorGraph()
	{
		super();

		Chart chart = new Chart();
		ChartParameters param = chart.getParameters();
		param.setName("Error");
		param.setxAxisLabel("Step");
		param.setyAxisLabel("Error");
		param.setShowTitle(false);
		param.setShowToolbar(false);

		// No toolbar and no title: the small chart shows only the curve and its axes.
		setToolBar(null);
		setChart(chart);
	}
}
