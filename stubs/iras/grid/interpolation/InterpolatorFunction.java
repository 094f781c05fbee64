// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.grid.interpolation;

import iras.grid.IrasGrid;

/**
 * The value an Interpolator reads from a grid cell.
 */
public interface InterpolatorFunction {

    /** The value at cell (x, y, z); the index may lie outside the grid. */
    @SuppressWarnings("rawtypes")
    double getValue(IrasGrid grid, int x, int y, int z);
}
