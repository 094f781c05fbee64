// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.graph.parameters;

import iras.misc.ScientificFormat;
import iras.parameters.Parameters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Layout and look of a Graph. Callers set the public fields and then call update().
 */
public class GraphParameters extends Parameters {

    private static final long serialVersionUID = 1L;

    /** Space between the panel border and the plot area. */
    public Insets margines;
    public Color labelColor;
    public Color tickColor;
    /** Format of the tick labels. */
    public ScientificFormat sFormat;
    /** Number of ticks per axis. */
    public int numTickmarks;
    public int labelSize;
    /** Colour of the plot area. */
    public Color backgoundColor;
    /** Colour of the panel around the plot area. */
    public Color panelBackground;
    public Dimension preferredSize;
    public boolean showGrid;
    /** Where the x tick labels go: 0 below the plot area, 1 above it. */
    public int xLabelLocation;
    /** Where the y tick labels go: 1 left of the plot area, 0 right of it. */
    public int yLabelLocation;
    /** Draw the tick labels inside the plot area. */
    public boolean internalAxes;
    /** Draw the axis names. */
    public boolean drawAxisNames;

    public GraphParameters() {
        setDefault();
    }

    /** Resets (and recreates) every field. */
    @Override
    public void setDefault() {
        margines = new Insets(20, 70, 45, 20);
        labelColor = Color.BLACK;
        tickColor = Color.BLACK;
        sFormat = new ScientificFormat("0.00");
        numTickmarks = 5;
        labelSize = 11;
        backgoundColor = Color.WHITE;
        panelBackground = new Color(238, 238, 238);
        preferredSize = new Dimension(300, 250);
        showGrid = true;
        xLabelLocation = 0;
        yLabelLocation = 1;
        internalAxes = false;
        drawAxisNames = true;
    }

    @Override
    public void copy(Parameters p) {
        if (!(p instanceof GraphParameters) || p == this) return;
        GraphParameters g = (GraphParameters) p;
        margines = (Insets) g.margines.clone();
        labelColor = g.labelColor;
        tickColor = g.tickColor;
        sFormat = g.sFormat == null ? null : (ScientificFormat) g.sFormat.clone();
        numTickmarks = g.numTickmarks;
        labelSize = g.labelSize;
        backgoundColor = g.backgoundColor;
        panelBackground = g.panelBackground;
        preferredSize = new Dimension(g.preferredSize);
        showGrid = g.showGrid;
        xLabelLocation = g.xLabelLocation;
        yLabelLocation = g.yLabelLocation;
        internalAxes = g.internalAxes;
        drawAxisNames = g.drawAxisNames;
    }
}
