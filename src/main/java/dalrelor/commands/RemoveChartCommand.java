/*
 * Takes the chart given by setChart out of the live chart list, then calls update on the map
 * parameters even when nothing was removed.
 */
package dalrelor.commands;

import iras.commands.Command;
import iras.error.ErrorHandler;

import telnoro.project.Project;
import telnoro.project.parameters.ChannelMapParameters;

import dalrelor.chart.ChannelChart;

/**
 * Removes a channel map from the project's maps and disposes it.
 */
@SuppressWarnings("serial")
public class RemoveChartCommand extends Command {

	private ChannelChart chart;

	public RemoveChartCommand() {

	}

	public void setChart(ChannelChart chart) {
		this.chart = chart;
	}

	public void execute() {
		try {
			ChannelMapParameters param = Project.instance().getParameters().chnMapParam;
			// remove returns false for a chart not in the list, so such a chart is not disposed.
			if (param.getCharts().remove(chart)) {
				chart.dispose();
			}
			param.update();
		}
		catch (Exception e) {
			ErrorHandler.display(e);
		}
	}
}
