// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.graph.events;

import java.util.EventListener;

/**
 * Listener for changes of graph data.
 */
public interface GraphDataChangedListener extends EventListener {

    void graphDataChanged(GraphDataChangedEvent evt);
}
