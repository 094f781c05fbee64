// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.graph.parameters;

import iras.parameters.Parameters;

import java.awt.Color;

/**
 * Settings of one GraphData series. Points whose x lies in [selectionMin, selectionMax] are
 * selected (drawn in selectedColor), the others are drawn in color.
 */
public class DataParameters extends Parameters {

    private static final long serialVersionUID = 1L;

    public static final int SCATTER = 0;
    public static final int LINE = 1;

    public String name;
    /** SCATTER (a marker per point) or LINE (a line through the points). */
    public int type;
    public Color color;
    public Color selectedColor;
    public double selectionMin;
    public double selectionMax;

    public DataParameters() {
        setDefault();
    }

    @Override
    public void setDefault() {
        name = "Data";
        type = LINE;
        color = Color.GRAY;
        selectedColor = new Color(0, 0, 200);
        selectionMin = Double.NEGATIVE_INFINITY;
        selectionMax = Double.POSITIVE_INFINITY;
    }

    @Override
    public void copy(Parameters p) {
        if (!(p instanceof DataParameters) || p == this) return;
        DataParameters d = (DataParameters) p;
        name = d.name;
        type = d.type;
        color = d.color;
        selectedColor = d.selectedColor;
        selectionMin = d.selectionMin;
        selectionMax = d.selectionMax;
    }
}
