// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.parameters;

import iras.parameters.Parameters;

import java.awt.Color;
import java.awt.Insets;
import java.awt.geom.Point2D;

/**
 * Settings of a chart: name (title), axis range and labels, margins, optional fixed plot size,
 * colours and which decorations are shown. Setters do not fire; callers call update().
 */
public class ChartParameters extends Parameters {

    private static final long serialVersionUID = 1L;

    private String name;
    private double xMin, yMin, xMax, yMax;
    private String xAxisLabel, yAxisLabel;
    private Insets margines;
    private boolean fixed;
    private int fixedWidth, fixedHeight;
    private Color backgroundColor, labelColor, lineColor, crosshairsColor;
    private int labelSize;
    private boolean showCrosshairs, showCoordinates, showTitle, showToolbar;

    public ChartParameters() {
        setDefault();
    }

    @Override
    public void setDefault() {
        name = "";
        xMin = 0;
        yMin = 0;
        xMax = 1;
        yMax = 1;
        xAxisLabel = "";
        yAxisLabel = "";
        margines = new Insets(40, 70, 50, 30);
        fixed = false;
        fixedWidth = 256;
        fixedHeight = 256;
        backgroundColor = Color.WHITE;
        labelColor = Color.BLACK;
        lineColor = Color.BLACK;
        crosshairsColor = Color.GRAY;
        labelSize = 12;
        showCrosshairs = true;
        showCoordinates = true;
        showTitle = true;
        showToolbar = true;
    }

    @Override
    public void copy(Parameters p) {
        if (!(p instanceof ChartParameters) || p == this) return;
        ChartParameters c = (ChartParameters) p;
        name = c.name;
        xMin = c.xMin;
        yMin = c.yMin;
        xMax = c.xMax;
        yMax = c.yMax;
        xAxisLabel = c.xAxisLabel;
        yAxisLabel = c.yAxisLabel;
        margines = (Insets) c.margines.clone();
        fixed = c.fixed;
        fixedWidth = c.fixedWidth;
        fixedHeight = c.fixedHeight;
        backgroundColor = c.backgroundColor;
        labelColor = c.labelColor;
        lineColor = c.lineColor;
        crosshairsColor = c.crosshairsColor;
        labelSize = c.labelSize;
        showCrosshairs = c.showCrosshairs;
        showCoordinates = c.showCoordinates;
        showTitle = c.showTitle;
        showToolbar = c.showToolbar;
    }

    /** The chart name, shown as its title; never null. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    /**
     * Sets the axis range. Note the order: xMin, yMin, xMax, yMax.
     */
    public void setRange(double xMin, double yMin, double xMax, double yMax) {
        this.xMin = xMin;
        this.yMin = yMin;
        this.xMax = xMax;
        this.yMax = yMax;
    }

    /** Lower left corner of the axis range (a new point). */
    public Point2D getMin() {
        return new Point2D.Double(xMin, yMin);
    }

    /** Upper right corner of the axis range (a new point). */
    public Point2D getMax() {
        return new Point2D.Double(xMax, yMax);
    }

    public String getxAxisLabel() {
        return xAxisLabel;
    }

    public void setxAxisLabel(String label) {
        xAxisLabel = label == null ? "" : label;
    }

    public String getyAxisLabel() {
        return yAxisLabel;
    }

    public void setyAxisLabel(String label) {
        yAxisLabel = label == null ? "" : label;
    }

    /** Space in pixels between the component border and the plot area (a copy). */
    public Insets getMargines() {
        return (Insets) margines.clone();
    }

    public void setMargines(Insets margines) {
        this.margines = (Insets) margines.clone();
    }

    /** When true the plot area has the fixed width and height instead of filling the panel. */
    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public int getFixedWidth() {
        return fixedWidth;
    }

    public void setFixedWidth(int fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    public int getFixedHeight() {
        return fixedHeight;
    }

    public void setFixedHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color c) {
        backgroundColor = c;
    }

    public Color getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(Color c) {
        labelColor = c;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color c) {
        lineColor = c;
    }

    public Color getCrosshairsColor() {
        return crosshairsColor;
    }

    public void setCrosshairsColor(Color c) {
        crosshairsColor = c;
    }

    /** Font size of tick labels, axis labels and title. */
    public int getLabelSize() {
        return labelSize;
    }

    public void setLabelSize(int labelSize) {
        this.labelSize = labelSize;
    }

    public boolean isShowCrosshairs() {
        return showCrosshairs;
    }

    public void setShowCrosshairs(boolean b) {
        showCrosshairs = b;
    }

    public boolean isShowCoordinates() {
        return showCoordinates;
    }

    public void setShowCoordinates(boolean b) {
        showCoordinates = b;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean b) {
        showTitle = b;
    }

    public boolean isShowToolbar() {
        return showToolbar;
    }

    public void setShowToolbar(boolean b) {
        showToolbar = b;
    }
}
