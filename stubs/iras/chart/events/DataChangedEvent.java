// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.events;

import iras.chart.data.ChartData;

/**
 * Tells listeners that a chart data series changed.
 */
public class DataChangedEvent {

    private final ChartData data;

    public DataChangedEvent(ChartData data) {
        this.data = data;
    }

    /** The data series that changed. */
    public ChartData getData() {
        return data;
    }
}
