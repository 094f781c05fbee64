// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.events;

import java.util.EventListener;

/**
 * Listener for changes of one chart data series.
 */
public interface DataChangedListener extends EventListener {

    void dataChanged(DataChangedEvent evt);
}
