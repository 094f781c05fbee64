// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * A 3-D size (cell or point extent): x is the width, y the height, z the depth.
 */
public class Dimension3d extends Vector3d {

    private static final long serialVersionUID = 1L;

    public Dimension3d() {
    }

    public Dimension3d(double x, double y, double z) {
        super(x, y, z);
    }

    /** From the first three entries of a; missing entries (a 1-D or 2-D size) are 0. */
    public Dimension3d(double[] a) {
        x = a.length > 0 ? a[0] : 0.0;
        y = a.length > 1 ? a[1] : 0.0;
        z = a.length > 2 ? a[2] : 0.0;
    }

    public Dimension3d(Tuple3d t) {
        super(t);
    }

    public double getWidth() {
        return x;
    }

    public double getHeight() {
        return y;
    }

    public double getDepth() {
        return z;
    }

    public void setSize(double x, double y, double z) {
        set(x, y, z);
    }

    public void setSize(Dimension3d d) {
        set(d);
    }

    /** x * y * z. */
    public double volume() {
        return x * y * z;
    }
}
