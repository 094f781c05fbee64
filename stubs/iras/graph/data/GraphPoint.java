// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.graph.data;

import java.io.Serializable;

/**
 * One x/y point of a GraphData series.
 */
public class GraphPoint implements Serializable {

    private static final long serialVersionUID = 1L;

    private final double x;
    private final double y;
    private boolean selected = true;

    public GraphPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
