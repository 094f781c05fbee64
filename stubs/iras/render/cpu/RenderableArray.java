// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.render.cpu;

import iras.misc.Range;

import java.io.Serializable;

/**
 * A 3-D array of values, indexed [x][y][z], filling a world box (its range) with equal cells; the
 * Renderer casts rays through it.
 */
public class RenderableArray implements Serializable {
    private static final long serialVersionUID = 1L;

    double[][][] array;
    private Range range = new Range();
    /** Largest value in the array (set by update). */
    double maxValue;

    public RenderableArray() {
    }

    public void setArray(double[][][] a) {
        array = a;
        update();
    }

    /** Recomputes the derived data (the maximum value). */
    public void update() {
        double max = 0;
        if (array != null) {
            for (double[][] plane : array) {
                for (double[] row : plane) {
                    for (double v : row) {
                        max = Math.max(max, v);
                    }
                }
            }
        }
        maxValue = max;
    }

    /** The world box of the array. */
    public Range getRange() {
        return range;
    }

    public void setRange(Range r) {
        range = new Range(r);
    }

    public void dispose() {
        array = null;
    }
}
