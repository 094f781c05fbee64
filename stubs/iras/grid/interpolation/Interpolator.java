// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.grid.interpolation;

import java.io.Serializable;

import javax.vecmath.Point3d;

import iras.grid.IrasGrid;

/**
 * Estimates a function's value at a position inside a grid from its cell values.
 */
public abstract class Interpolator implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The value of f at pos, given in the grid's coordinates (those of IrasGrid.getIndex).
     */
    @SuppressWarnings("rawtypes")
    public abstract double interpolate(IrasGrid grid, InterpolatorFunction f, Point3d pos);
}
