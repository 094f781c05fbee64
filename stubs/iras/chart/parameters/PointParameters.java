// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.parameters;

import java.awt.Color;
import java.io.Serializable;

/**
 * Per-point display settings: label, colour and size. A null colour or a negative size means
 * "use the series setting".
 */
public class PointParameters implements Serializable {

    private static final long serialVersionUID = 1L;

    private String label = "";
    private Color color = null;
    private int size = -1;

    /** A copy of another point's settings. */
    public PointParameters copy() {
        PointParameters p = new PointParameters();
        p.label = label;
        p.color = color;
        p.size = size;
        return p;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    /** Colour of this point, or null for the series colour. */
    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /** Size in pixels, or a negative value for the series point size. */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
