// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.parameters;

import iras.chart.shapes.ChartShape;
import iras.parameters.Parameters;

import java.awt.Color;

/**
 * Settings of one chart data series: name, visibility, selection, colour, drawing type
 * ("Connected" or "Scatter"), scatter marker shape and point size.
 */
public class ChartDataParameters extends Parameters {

    private static final long serialVersionUID = 1L;

    public static final String CONNECTED = "Connected";
    public static final String SCATTER = "Scatter";

    private String name;
    private boolean visible;
    private boolean selected;
    private Color color;
    private String type;
    private ChartShape shape;
    private int pointSize;

    public ChartDataParameters() {
        setDefault();
    }

    @Override
    public void setDefault() {
        name = "Data";
        visible = true;
        selected = false;
        color = Color.BLACK;
        type = CONNECTED;
        shape = null;
        pointSize = 4;
    }

    @Override
    public void copy(Parameters p) {
        if (!(p instanceof ChartDataParameters) || p == this) return;
        ChartDataParameters c = (ChartDataParameters) p;
        name = c.name;
        visible = c.visible;
        selected = c.selected;
        color = c.color;
        type = c.type;
        shape = c.shape;
        pointSize = c.pointSize;
    }

    /** Series name; never null. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /** "Connected" (a line through the points) or "Scatter" (a marker per point). */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = SCATTER.equalsIgnoreCase(type) ? SCATTER : CONNECTED;
    }

    /** True when the series is drawn as markers. */
    public boolean isScatter() {
        return SCATTER.equals(type);
    }

    /** Marker used for scatter drawing; null draws a filled circle. */
    public ChartShape getShape() {
        return shape;
    }

    public void setShape(ChartShape shape) {
        this.shape = shape;
    }

    public int getPointSize() {
        return pointSize;
    }

    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
    }
}
