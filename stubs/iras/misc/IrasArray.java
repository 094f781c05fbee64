// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import javax.vecmath.Point3i;

/**
 * Linear index to (x, y, z) index, x fastest.
 */
public final class IrasArray {

    private IrasArray() {
    }

    /** (i % nx, (i / nx) % ny, i / (nx * ny)); nz is not needed and may be 0. */
    public static Point3i getIndex(int i, int nx, int ny, int nz) {
        Point3i out = new Point3i();
        getIndex(i, nx, ny, nz, out);
        return out;
    }

    public static void getIndex(int i, int nx, int ny, int nz, Point3i out) {
        out.x = i % nx;
        out.y = (i / nx) % ny;
        out.z = i / (nx * ny);
    }
}
