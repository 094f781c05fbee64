/*
 * Specializes IrasGrid for HydroCell values, adding a cell-by-cell copy and a world-point to index
 * lookup. The copy constructor makes an empty grid with the source's size and bounds, then fills
 * it through copy().
 */
package zenlato.grid;

import iras.grid.IrasGrid;

import java.io.Serializable;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;

import telnoro.ShapeUnits;

public class HydroGrid extends IrasGrid<HydroCell> implements Serializable {

    private final static long serialVersionUID = 1L;

    public HydroGrid(HydroGrid grid) throws Exception {
        this(grid.getSize(), grid.getMin(), grid.getMax());
        copy(grid);
    }

    public HydroGrid(int n, Point3d min, Point3d max) throws Exception {
        super(n, min, max);
        initialize();
    }

    private void initialize() {
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Clears this grid, then stores a copy() of each non-null source cell at the same indices,
     * looping over the source's size.
     */
    public void copy(HydroGrid grid) {
        clear();
        for (int x = 0; x < grid.size; x++) {
            for (int y = 0; y < grid.size; y++) {
                for (int z = 0; z < grid.size; z++) {
                    HydroCell cell = grid.get(x, y, z);
                    if (cell != null) {
                        set(x, y, z, cell.copy());
                    }
                }
            }
        }
    }

    public boolean isEmpty() {
        return validIndices.isEmpty();
    }

    @Override
    public Point3i getIndex(Point3d p) {
        // The point is converted to meters before indexing, and a null conversion result gives a
        // null index.
        p = ShapeUnits.worldToMeters(p.x , p.y, p.z);
        if (p == null) {
            return null;
        }
        Point3i index = new Point3i();
        double x = (p.x - getMin().x) / dx;
        double y = (p.y - getMin().y) / dy;
        double z = (p.z - getMin().z) / dz;
        // Math.floor, not a cast, so points below the minimum get negative indices: with
        // getMin().x of 0 and dx of 0.5, x = -0.1 gives index -1 and x = 1.2 gives index 2.
        index.x = (int) Math.floor(x);
        index.y = (int) Math.floor(y);
        index.z = (int) Math.floor(z);
        return index;
    }

    public Object readResolve() {
        return this;
    }

}
