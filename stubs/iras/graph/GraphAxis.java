// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.graph;

import java.io.Serializable;

/**
 * An axis of a Graph; its name is drawn as the axis title.
 */
public class GraphAxis implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }
}
