/*
 * Gives the project's primary chart group, creating and storing one when none exists.
 */
package shape_renderer.chart;

import telnoro.project.Project;
import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;

public class PrimaryDisplay extends ChartGroup
{
	private static final long serialVersionUID = 1L;
	
	private PrimaryDisplay(SlitParameters sParam, SpectrumParameters vParam)
	{
		super(sParam, vParam);
	}
	
	/**
	 * A new group is a plain ChartGroup built from the project's slit and spectrum parameters, and
	 * it is stored in the display parameters, so later calls return that same object.
	 */
	public static ChartGroup instance()
	{
		ChartGroup group = Project.instance().getParameters().displayParam.getPrimaryGroup();
		
		if (group != null)
			return group;
		
		SlitParameters slitParam = Project.instance().getParameters().getSlitParameters();
		SpectrumParameters vParam = Project.instance().getParameters().spectrumParam;
		
		group = new ChartGroup(slitParam, vParam);
		
		Project.instance().getParameters().displayParam.setPrimaryGroup(group);
		
		return group;
	}
}
