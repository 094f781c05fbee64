package dalrelor.commands;

import iras.commands.Command;
import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.util.ArrayList;

import telnoro.project.Project;
import telnoro.project.parameters.ChannelMapParameters;
import telnoro.project.parameters.ChannelParameters;

import dalrelor.chart.ChannelChart;

/**
 * Lays the channel maps out anew: one chart per cell of the columns x rows grid, with channel
 * centres from v0 in steps of dV (or, when dV is 0, spread evenly from v0 to v1). Each channel is
 * |step| wide when autogrid is on, otherwise the resolution wide. The image modifiers and chart
 * settings of the old first chart are carried over; the old charts are disposed.
 */
@SuppressWarnings("serial")
public class DistributeMapsCommand extends Command {

	public DistributeMapsCommand() {

	}

	public void execute() {
		try {
			ChannelMapParameters param = Project.instance().getParameters().chnMapParam;
			ArrayList<ChannelChart> charts = param.getCharts();

			Dimension d = param.getDimensions();
			// Columns x rows, for example 4 x 3 = 12 maps. A zero dimension gives no maps, and the
			// old ones are still disposed.
			int n = d.width * d.height;

			double v0 = param.getV0();
			double step = param.getdV();
			// Without a step, the n centres run from v0 to v1 inclusive; for example v0 = -10,
			// v1 = 10 and n = 5 give a step of 5.
			if (step == 0 && n > 1) {
				step = (param.getV1() - v0) / (n - 1);
			}

			// Absolute value: v0 = 10, v1 = -10 and n = 5 give a step of -5 and a width of 5.
			double range = param.autogrid ? Math.abs(step) : param.resolution;
			// A single channel, or equal v0 and v1, leaves no step to take the width from.
			if (range == 0) {
				range = param.resolution;
			}

			// The settings of the old first chart are the template of the new maps.
			ChannelChart template = charts.isEmpty() ? null : charts.get(0);

			ArrayList<ChannelChart> newCharts = new ArrayList<ChannelChart>();
			for (int i = 0; i < n; i++) {
				ChannelParameters cp = new ChannelParameters();
				// With n = 1 and no step, the single map sits at v0.
				cp.vCenter = v0 + i * step;
				cp.range = range;

				ChannelChart chart = new ChannelChart(cp);
				if (template != null) {
					chart.getImageData().setModifiers(template.getImageData().getModifiers());
					chart.getObsImageData().setModifiers(template.getObsImageData().getModifiers());
					chart.setParameters(template.getParameters());
				}
				// The title follows the new channel even if the template's name was copied.
				cp.update();
				newCharts.add(chart);
			}

			// Disposed only after the new maps are built, so the template is still live while it
			// is copied.
			for (int i = 0; i < charts.size(); i++) {
				charts.get(i).dispose();
			}

			// The live list is refilled, so holders of getCharts() see the new maps.
			charts.clear();
			charts.addAll(newCharts);

			// Notifies listeners once, after the list holds all the new maps.
			param.update();
		}
		catch (Exception e) {
			ErrorHandler.display(e);
		}
	}

	@Override
	public String getDescription() {
		return "Distribute the channel maps over the velocity range";
	}
}
