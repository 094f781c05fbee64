// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.events;

/**
 * Tells listeners that a chart data series changed.
 */
public class DataChangedEvent {
}
