// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.events;

import iras.tools.Tool;

/**
 * Fired by a ToolManager when its selected tool changes.
 */
public class ToolSelectedEvent {

    private final Tool tool;

    public ToolSelectedEvent(Tool tool) {
        this.tool = tool;
    }

    /** The newly selected tool. */
    public Tool getTool() {
        return tool;
    }
}
