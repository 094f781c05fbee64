// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.events;

import java.util.EventListener;

/**
 * Listener for changes of a chart (its data or its parameters).
 */
public interface ChartChangedListener extends EventListener {

    void plotChanged(ChartChangedEvent evt);
}
