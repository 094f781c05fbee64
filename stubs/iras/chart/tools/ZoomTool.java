// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.tools;

import iras.chart.parameters.ChartParameters;
import iras.misc.Range;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;

/**
 * Zooms the chart. The wheel zooms about the value under the mouse, which stays in place (one
 * notch away from the user zooms in by ZOOM_STEP, towards the user zooms out; Shift: x only, Ctrl:
 * y only). A dragged rectangle becomes the new axis range.
 */
public class ZoomTool extends SelectionTool {

    private static final long serialVersionUID = 1L;

    /** Range factor of one wheel notch. */
    public static final double ZOOM_STEP = 1.25;

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        super.mouseWheelMoved(e);
        if (getChart() == null || e.getWheelRotation() == 0) return;
        Component c = (Component) e.getSource();
        Point2D v = pixelToValue(e.getPoint(), c);
        double f = Math.pow(ZOOM_STEP, e.getWheelRotation());
        Point mask = getMask(e);
        double fx = mask.x != 0 ? f : 1;
        double fy = mask.y != 0 ? f : 1;

        ChartParameters param = getChart().getParameters();
        Point2D min = param.getMin();
        Point2D max = param.getMax();
        param.setRange(v.getX() - (v.getX() - min.getX()) * fx, v.getY() - (v.getY() - min.getY()) * fy,
                v.getX() + (max.getX() - v.getX()) * fx, v.getY() + (max.getY() - v.getY()) * fy);
        param.update();
    }

    /** A dragged rectangle becomes the axis range; a click does nothing. */
    @Override
    protected void selectRange(Range range) {
        if (range == null || getChart() == null) return;
        if (!(range.getWidth() > 0) || !(range.getHeight() > 0)) return;
        ChartParameters param = getChart().getParameters();
        param.setRange(range.xMin(), range.yMin(), range.xMax(), range.yMax());
        param.update();
    }
}
