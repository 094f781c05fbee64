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
 * Inserts a new channel map at the given index of the project's maps; -1 (or an index past the
 * end) appends it. The new channel sits midway between its neighbours, or one channel width
 * beyond the first or last map, and takes the width and chart settings of its neighbour. The grid
 * gains a row when the maps no longer fit.
 */
@SuppressWarnings("serial")
public class InsertChartCommand extends Command {

	/**
	 * The default of -1 appends.
	 */
	private int location = -1;

	public InsertChartCommand() {

	}

	public void setLocation(int index) {
		this.location = index;
	}

	public void execute() {
		try {
			ChannelMapParameters param = Project.instance().getParameters().chnMapParam;
			ArrayList<ChannelChart> charts = param.getCharts();

			int index = location;
			// Out of range, including -1, means append.
			if (index < 0 || index > charts.size()) {
				index = charts.size();
			}

			ChannelParameters cp = new ChannelParameters();
			ChannelChart neighbour = null;

			if (charts.isEmpty()) {
				// The first map gets v0, the resolution as its width and default chart settings.
				cp.vCenter = param.getV0();
				cp.range = param.resolution;
			}
			else if (index == charts.size()) {
				// Appended: the next channel after the last map.
				neighbour = charts.get(index - 1);
				ChannelParameters last = neighbour.getChannelParameters();
				// For example, a last map at 4 km/s that is 2 km/s wide gives a new one at 6 km/s.
				cp.vCenter = last.vCenter + last.range;
				cp.range = last.range;
			}
			else if (index == 0) {
				// In front: the channel before the first map.
				neighbour = charts.get(0);
				ChannelParameters first = neighbour.getChannelParameters();
				// For example, a first map at 0 km/s that is 2 km/s wide gives a new one at -2
				// km/s.
				cp.vCenter = first.vCenter - first.range;
				cp.range = first.range;
			}
			else {
				// Between two maps: midway between their centres.
				neighbour = charts.get(index);
				ChannelParameters next = neighbour.getChannelParameters();
				ChannelParameters previous = charts.get(index - 1).getChannelParameters();
				// For example, centres 2 and 6 give 4. The width is that of the following map,
				// whose settings are also copied.
				cp.vCenter = (previous.vCenter + next.vCenter) / 2.0;
				cp.range = next.range;
			}

			ChannelChart chart = new ChannelChart(cp);
			if (neighbour != null) {
				chart.getImageData().setModifiers(neighbour.getImageData().getModifiers());
				chart.getObsImageData().setModifiers(neighbour.getObsImageData().getModifiers());
				chart.setParameters(neighbour.getParameters());
			}
			// The title follows the new channel even if the neighbour's name was copied.
			cp.update();

			// Inserted before the map now at index, which moves one place on.
			charts.add(index, chart);

			Dimension d = param.getDimensions();
			// Only rows are added: 3 columns x 2 rows with a seventh map become 3 x 3.
			if (charts.size() > d.width * d.height) {
				param.setDimensions(new Dimension(d.width, d.height + 1));
			}

			param.update();
		}
		catch (Exception e) {
			ErrorHandler.display(e);
		}
	}
}
