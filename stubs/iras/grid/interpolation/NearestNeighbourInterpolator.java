// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.grid.interpolation;

import javax.vecmath.Point3i;
import javax.vecmath.Point3d;

import iras.grid.IrasGrid;

/**
 * The value of the cell holding the position.
 */
public class NearestNeighbourInterpolator extends Interpolator {

    private static final long serialVersionUID = 1L;

    @Override
    @SuppressWarnings("rawtypes")
    public double interpolate(IrasGrid grid, InterpolatorFunction f, Point3d pos) {
        Point3i i = grid.getIndex(pos);
        return f.getValue(grid, i.x, i.y, i.z);
    }

    @Override
    public String toString() {
        return "Nearest Neighbour";
    }
}
