// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.events;

import iras.chart.Chart;

/**
 * Tells listeners that a chart changed.
 */
public class ChartChangedEvent {

    private final Chart chart;

    public ChartChangedEvent(Chart chart) {
        this.chart = chart;
    }

    /** The chart that changed. */
    public Chart getChart() {
        return chart;
    }
}
