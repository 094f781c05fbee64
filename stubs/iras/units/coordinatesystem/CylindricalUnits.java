// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.coordinatesystem;

import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;

/**
 * Cylindrical coordinates (r, phi, z): r is the distance from the z axis, phi the azimuth from +x
 * towards +y in radians.
 */
public class CylindricalUnits extends CoordinateSystemUnits {

    private static final long serialVersionUID = 1L;

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String uName() {
        return "r";
    }

    @Override
    public String vName() {
        return "\u03c6";
    }

    @Override
    public String wName() {
        return "z";
    }

    @Override
    protected Point3d toCartesian(Point3d p) {
        return new Point3d(p.x * Math.cos(p.y), p.x * Math.sin(p.y), p.z);
    }

    @Override
    protected Point3d fromCartesian(Point3d p) {
        return new Point3d(Math.sqrt(p.x * p.x + p.y * p.y), Math.atan2(p.y, p.x), p.z);
    }

    @Override
    protected Matrix3d basis(Point3d p) {
        double phi = Math.atan2(p.y, p.x);
        double s = Math.sin(phi), c = Math.cos(phi);
        // Columns: e_r, e_phi, e_z.
        return new Matrix3d(c, -s, 0,
                            s, c, 0,
                            0, 0, 1);
    }

    @Override
    public String toString() {
        return "Cylindrical";
    }
}
