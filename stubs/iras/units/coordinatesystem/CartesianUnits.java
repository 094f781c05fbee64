// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.coordinatesystem;

import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;

/**
 * Cartesian coordinates (x, y, z).
 */
public class CartesianUnits extends CoordinateSystemUnits {

    private static final long serialVersionUID = 1L;

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String uName() {
        return "x";
    }

    @Override
    public String vName() {
        return "y";
    }

    @Override
    public String wName() {
        return "z";
    }

    @Override
    protected Point3d toCartesian(Point3d p) {
        return new Point3d(p);
    }

    @Override
    protected Point3d fromCartesian(Point3d p) {
        return new Point3d(p);
    }

    @Override
    protected Matrix3d basis(Point3d p) {
        Matrix3d m = new Matrix3d();
        m.setIdentity();
        return m;
    }

    @Override
    public String toString() {
        return "Cartesian";
    }
}
