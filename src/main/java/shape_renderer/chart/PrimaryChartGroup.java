/*
 * Subclass of ChartGroup whose only constructor is private and passes null parameter sets.
 */
package shape_renderer.chart;

public class PrimaryChartGroup extends ChartGroup
{
	private static final long serialVersionUID = 1L;

	private PrimaryChartGroup()
	{
		super(null, null);
		initialize();
	}

	private void initialize()
	{
	}
}
