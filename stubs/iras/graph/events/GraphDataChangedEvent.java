// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.graph.events;

/**
 * Tells listeners that graph data changed.
 */
public class GraphDataChangedEvent {
}
