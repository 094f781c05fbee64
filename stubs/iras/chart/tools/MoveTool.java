// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.tools;

import iras.chart.parameters.ChartParameters;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * Pans the chart: dragging moves the axis range with the mouse (Shift: x only, Ctrl: y only).
 */
public class MoveTool extends ChartTool {

    private static final long serialVersionUID = 1L;

    @Override
    public void leftMouseDragged(MouseEvent e) {
        super.leftMouseDragged(e);
        if (getChart() == null) return;
        Point offset = getOffset(e);
        Point p = e.getPoint();
        Component c = (Component) e.getSource();
        Point2D oldV = pixelToValue(new Point(p.x - offset.x, p.y - offset.y), c);
        Point2D newV = pixelToValue(p, c);
        Point mask = getMask(e);
        double dx = (newV.getX() - oldV.getX()) * mask.x;
        double dy = (newV.getY() - oldV.getY()) * mask.y;

        ChartParameters param = getChart().getParameters();
        Point2D min = param.getMin();
        Point2D max = param.getMax();
        param.setRange(min.getX() - dx, min.getY() - dy, max.getX() - dx, max.getY() - dy);
        param.update();
    }
}
