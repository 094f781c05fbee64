package iras.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import iras.chart.parameters.ChartParameters;
import iras.chart.tools.ZoomTool;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;

import javax.swing.JPanel;

import org.junit.Test;

/**
 * The mapping between chart values and pixels: the axis range fills the plot area, y grows
 * upwards, pixels map back to the same values (also inside a panel with margins), and wheel
 * zooming keeps the value under the mouse in place.
 */
public class ChartCoordinateTest {

    private static Chart chart(double xMin, double yMin, double xMax, double yMax) {
        Chart chart = new Chart();
        // The argument order is xMin, yMin, xMax, yMax.
        chart.getParameters().setRange(xMin, yMin, xMax, yMax);
        return chart;
    }

    private static MouseWheelEvent wheel(JPanel c, int x, int y, int rotation, int modifiers) {
        // Click count is 0, with unit scrolling, a scroll amount of 1, and a sign that picks the
        // zoom direction.
        return new MouseWheelEvent(c, MouseWheelEvent.MOUSE_WHEEL, 0L, modifiers, x, y, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation);
    }

    @Test
    public void axisRangeFillsTheAreaWithYUpwards() {
        Chart chart = chart(0, -5, 10, 5);
        // The area spans x 50..250 and y 20..120.
        Rectangle area = new Rectangle(50, 20, 200, 100);

        // The minimum x lands on the left edge, and the minimum y lands on the bottom row (120),
        // not the top.
        assertEquals(new Point(50, 120), ConversionCalculator.valueToPixel(0, -5, chart, area));
        assertEquals(new Point(250, 20), ConversionCalculator.valueToPixel(10, 5, chart, area));
        // (5, 0) is the middle of both ranges, so it maps to the centre of the area.
        assertEquals(new Point(150, 70), ConversionCalculator.valueToPixel(5, 0, chart, area));
        // larger y values are higher up, i.e. at smaller pixel rows
        assertTrue(ConversionCalculator.valueToPixel(0, 4, chart, area).y
                < ConversionCalculator.valueToPixel(0, -4, chart, area).y);
        // the one-axis form: invert maps the minimum to the far end
        assertEquals(30, ConversionCalculator.valueToPixel(1.5, 0, 2, 0, 40, false));
        // 1.5 of 0..2 over 40 pixels gives 30. Inverted, that becomes 40 − 30 = 10.
        assertEquals(10, ConversionCalculator.valueToPixel(1.5, 0, 2, 0, 40, true));
    }

    @Test
    public void pixelsMapBackToTheirValuesInsideTheMargins() {
        Chart chart = chart(-2, 100, 6, 300);
        // Insets are top 10, left 40, bottom 30, right 20. A 260×240 panel therefore leaves a
        // 200×200 plot from (40, 10) to (240, 210).
        chart.getParameters().setMargines(new Insets(10, 40, 30, 20));
        JPanel panel = new JPanel();
        panel.setSize(260, 240);
        ZoomTool tool = new ZoomTool();
        tool.setChart(chart);

        // the plot area starts after the left and top margins and ends before the others
        Point2D topLeft = tool.pixelToValue(new Point(40, 10), panel);
        // The bottom right corner maps to (xMax, yMin), because y grows upwards.
        Point2D bottomRight = tool.pixelToValue(new Point(240, 210), panel);
        assertEquals(-2, topLeft.getX(), 1e-9);
        assertEquals(300, topLeft.getY(), 1e-9);
        assertEquals(6, bottomRight.getX(), 1e-9);
        assertEquals(100, bottomRight.getY(), 1e-9);

        // This is the same panel size as above, so this area and the tool's conversion must
        // describe the same rectangle.
        Rectangle area = ConversionCalculator.getAreaBounds(chart, new Rectangle(0, 0, 260, 240));
        for (double x = -2; x <= 6; x += 0.7) {
            for (double y = 100; y <= 300; y += 33) {
                Point p = ConversionCalculator.valueToPixel(x, y, chart, area);
                Point2D v = tool.pixelToValue(p, panel);
                // within half a pixel: 8/200 in x and 200/200 in y
                assertEquals(x, v.getX(), 0.5 * 8 / 200.0 + 1e-9);
                assertEquals(y, v.getY(), 0.5 * 200 / 200.0 + 1e-9);
            }
        }
    }

    @Test
    public void wheelZoomKeepsTheValueUnderTheMouse() {
        Chart chart = chart(0, 0, 100, 50);
        // With no margins, panel pixels map directly to the plot: 0.5 units per pixel on both
        // axes.
        chart.getParameters().setMargines(new Insets(0, 0, 0, 0));
        JPanel panel = new JPanel();
        panel.setSize(200, 100);
        ZoomTool tool = new ZoomTool();
        tool.setChart(chart);
        ChartParameters p = chart.getParameters();
        Point mouse = new Point(50, 20);
        // (50, 20) is x = 50·0.5 = 25 and y = 50 − 20·0.5 = 40.
        Point2D before = tool.pixelToValue(mouse, panel);

        // A negative rotation zooms in, dividing both spans by ZOOM_STEP around the mouse.
        tool.mouseWheelMoved(wheel(panel, mouse.x, mouse.y, -1, 0));
        Point2D after = tool.pixelToValue(mouse, panel);
        assertEquals(before.getX(), after.getX(), 1e-9);
        assertEquals(before.getY(), after.getY(), 1e-9);
        assertEquals(100 / ZoomTool.ZOOM_STEP, p.getMax().getX() - p.getMin().getX(), 1e-9);
        assertEquals(50 / ZoomTool.ZOOM_STEP, p.getMax().getY() - p.getMin().getY(), 1e-9);

        // zooming out again restores the range; with Shift only the x axis changes
        tool.mouseWheelMoved(wheel(panel, mouse.x, mouse.y, 1, 0));
        assertEquals(0, p.getMin().getX(), 1e-9);
        assertEquals(100, p.getMax().getX(), 1e-9);
        assertEquals(50, p.getMax().getY(), 1e-9);
        // With Shift held, only the x span grows, by ZOOM_STEP; y stays at 0..50.
        tool.mouseWheelMoved(wheel(panel, mouse.x, mouse.y, 1, InputEvent.SHIFT_DOWN_MASK));
        assertEquals(100 * ZoomTool.ZOOM_STEP, p.getMax().getX() - p.getMin().getX(), 1e-9);
        assertEquals(0, p.getMin().getY(), 1e-9);
        assertEquals(50, p.getMax().getY(), 1e-9);
    }
}
