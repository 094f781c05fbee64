/*
 * Checks PointFunction, a piecewise linear function through points that may be added in any order,
 * and HybridFunction, which holds an analytic form and a point form and evaluates the selected
 * one. The hybrid test also covers copying in a plain analytic function and deep copies.
 */
package iras.mathparser.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.vecmath.Point2d;

import org.junit.Test;

/** Point functions interpolate linearly; hybrid functions evaluate the selected form. */
public class PointFunctionTest {

    @Test
    public void interpolatesLinearlyAndHoldsTheEndValues() {
        PointFunction f = new PointFunction();
        // With no points, getY returns 0.
        assertEquals(0, f.getY(1), 0);
        f.addPoint(new Point2d(10, 5));
        f.addPoint(new Point2d(0, 1));
        f.addPoint(new Point2d(4, 3));
        // The points are ordered by x whatever the adding order: x = 2 lies between (0,1) and
        // (4,3), giving 1 + 2 * 2/4 = 2, and x = 7 between (4,3) and (10,5), giving 3 + 2 * 3/6 =
        // 4.
        assertEquals(2, f.getY(2), 1e-15);
        assertEquals(4, f.getY(7), 1e-15);
        // Beyond the points the end values hold: 1 below x = 0 and 5 above x = 10.
        assertEquals(1, f.getY(-3), 0);
        assertEquals(5, f.getY(30), 0);
        // getPoint finds a point by its exact x and returns null at x = 5, where there is none.
        assertEquals(3, f.getPoint(4).y, 0);
        assertNull(f.getPoint(5));
        // x edited in place (as VariableFactory does): the order is restored
        f.getPoints().get(0).x = 20;
        f.update();
        // The former (0,1) is now (20,1), so after update x = 15 lies halfway to it from (10,5): 5
        // - 4 * 0.5 = 3.
        assertEquals(3, f.getY(15), 1e-15);   // between (10,5) and (20,1)
    }

    @Test
    public void hybridEvaluatesTheSelectedForm() throws Exception {
        HybridFunction h = new HybridFunction();
        h.getAnalytic().setFunctionString("2*x");
        h.addPoint(new Point2d(0, 7));
        h.addPoint(new Point2d(1, 7));
        // A new HybridFunction evaluates its analytic form, 2 * 3 = 6, until selecting the point
        // form gives 7.
        assertEquals(6, h.getY(3), 0);
        h.select("Point");
        assertEquals(7, h.getY(3), 0);
        assertSame(h.getPoint().getPoints(), h.getPoints());
        // a plain analytic function copied in selects the analytic form
        h.copy(new AnalyticFunction("x+1"));
        assertEquals("Analytic", h.getType());
        assertEquals(4, h.getY(3), 0);
        // The copy is deep: changing h's analytic text afterwards leaves c at x+1 (4 at x = 3),
        // and c keeps its own points.
        HybridFunction c = (HybridFunction) h.copy();
        h.getAnalytic().setFunctionString("0");
        assertEquals(4, c.getY(3), 0);
        assertEquals(7, c.getPoint().getY(3), 0);
    }
}
