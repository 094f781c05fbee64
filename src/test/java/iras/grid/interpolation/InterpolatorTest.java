/*
 * Builds a 4x4x4 IrasGrid over [-2, 2]^3 filled with a linear function of each node's position,
 * then checks how points map to cell indices and what the two interpolators return. VALUE adapts
 * the grid to InterpolatorFunction, treating an empty or out-of-range cell as 0. Because the field
 * is linear, linear interpolation must reproduce it exactly, while nearest neighbour must return
 * the value stored at the node of the cell that contains the point.
 */
package iras.grid.interpolation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import iras.grid.IrasGrid;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;

import org.junit.Test;

/** Grid indexing and the nearest-neighbour and linear interpolators. */
public class InterpolatorTest {

    /** A 4x4x4 grid over [-2, 2]^3 holding f = 2x + 3y - z + 1 at each node getPosition(i,j,k). */
    private static IrasGrid<Double> linearField() throws Exception {
        // Each cell is 4 / 4 = 1 wide, so index = floor(coordinate + 2): -0.5 gives 1, 0.5 gives 2
        // and 1.99 gives 3.
        IrasGrid<Double> g = new IrasGrid<Double>(4, new Point3d(-2, -2, -2), new Point3d(2, 2, 2));
        for (int x = 0; x < 4; x++)
            for (int y = 0; y < 4; y++)
                for (int z = 0; z < 4; z++) {
                    Point3d p = g.getPosition(x, y, z);
                    g.set(x, y, z, 2 * p.x + 3 * p.y - p.z + 1);
                }
        return g;
    }

    private static final InterpolatorFunction VALUE = (grid, x, y, z) -> {
        Object v = grid.get(x, y, z);
        // get returns null outside the grid, and such a cell reads as 0.
        return v == null ? 0 : (Double) v;
    };

    @Test
    public void gridIndexesCellsByFloor() throws Exception {
        IrasGrid<Double> g = linearField();
        assertEquals(new Point3i(1, 2, 3), g.getIndex(new Point3d(-0.5, 0.5, 1.99)));
        // -2.5 gives floor(-0.5) = -1, and 2.0 gives 4, one past the last cell.
        assertEquals(new Point3i(-1, 0, 4), g.getIndex(new Point3d(-2.5, -2, 2.0)));  // not clamped
        assertNull(g.get(-1, 0, 0));
        assertNull(g.get(0, 4, 0));
        assertEquals(64, g.getActiveCells().size());
        assertEquals(new Point3i(1, 2, 3), g.getIndex(g.getLinearIndex(1, 2, 3)));
        // x varies fastest: 1 + 4 * (2 + 4 * 3) = 57.
        assertEquals(1 + 4 * (2 + 4 * 3), g.getLinearIndex(1, 2, 3));
        // Cell 1 spans -1 to 0 along each axis, so its xMin is -1 and its zMax is 0.
        assertEquals(-1, g.getRange(1, 1, 1).xMin(), 0);
        assertEquals(0, g.getRange(1, 1, 1).zMax(), 0);
    }

    @Test
    public void nearestNeighbourTakesTheCellHoldingThePosition() throws Exception {
        Point3d q = new Point3d(-0.3, 0.7, -1.2);   // cell (1, 2, 0), node at (-1, 0, -2)
        // 2 * -1 + 3 * 0 - (-2) + 1 = 1, written out term by term.
        assertEquals(2 * -1 + 0 + 2 + 1, new NearestNeighbourInterpolator().interpolate(linearField(),
                VALUE, q), 0);
    }

    @Test
    public void linearReproducesALinearField() throws Exception {
        IrasGrid<Double> g = linearField();
        for (Point3d q : new Point3d[] { new Point3d(-0.3, 0.7, -1.2), new Point3d(0.5, -1.5, 0.25),
                new Point3d(-1, 0, 1) })
            assertEquals(2 * q.x + 3 * q.y - q.z + 1, new LinearInterpolator().interpolate(g, VALUE, q),
                    1e-12);
    }
}
