// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.graph.events;

import iras.graph.data.GraphData;

/**
 * Tells listeners that graph data changed.
 */
public class GraphDataChangedEvent {

    private final GraphData data;

    public GraphDataChangedEvent(GraphData data) {
        this.data = data;
    }

    public GraphData getData() {
        return data;
    }
}
