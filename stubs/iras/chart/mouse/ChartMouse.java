// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.mouse;

import iras.chart.Chart;
import iras.chart.tools.ChartTool;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.SwingUtilities;

/**
 * Turns the mouse events of a chart's drawing panel into calls on the current tool: left button
 * press, drag and release, and the wheel. ChartContainer creates it and gives it the chart.
 */
public class ChartMouse extends MouseAdapter {

    private ChartTool tool = null;
    private Chart chart = null;

    /** Makes tool the current one (null: none) and disposes the previous tool. */
    public void setTool(ChartTool tool) {
        if (this.tool != null && this.tool != tool) this.tool.dispose();
        this.tool = tool;
        if (tool != null) tool.setChart(chart);
    }

    /** The current tool, or null. */
    public ChartTool getTool() {
        return tool;
    }

    /** The chart the tools work on. */
    public void setChart(Chart chart) {
        this.chart = chart;
        if (tool != null) tool.setChart(chart);
    }

    private boolean active(MouseEvent e) {
        return tool != null && chart != null && SwingUtilities.isLeftMouseButton(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (active(e)) tool.leftMousePressed(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (active(e)) tool.leftMouseDragged(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (active(e)) tool.leftMouseReleased(e);
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (tool != null && chart != null) tool.mouseWheelMoved(e);
    }
}
