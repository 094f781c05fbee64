// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.coordinatesystem;

import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;

/**
 * Spherical coordinates (r, theta, phi): theta is the angle from the +z axis, phi the azimuth from
 * +x towards +y, both in radians.
 */
public class SphericalPolarUnits extends CoordinateSystemUnits {

    private static final long serialVersionUID = 1L;

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String uName() {
        return "r";
    }

    @Override
    public String vName() {
        return "\u03b8";
    }

    @Override
    public String wName() {
        return "\u03c6";
    }

    @Override
    protected Point3d toCartesian(Point3d p) {
        double s = Math.sin(p.y);
        return new Point3d(p.x * s * Math.cos(p.z), p.x * s * Math.sin(p.z), p.x * Math.cos(p.y));
    }

    @Override
    protected Point3d fromCartesian(Point3d p) {
        double r = Math.sqrt(p.x * p.x + p.y * p.y + p.z * p.z);
        double theta = r == 0 ? 0 : Math.acos(Math.max(-1, Math.min(1, p.z / r)));
        return new Point3d(r, theta, Math.atan2(p.y, p.x));
    }

    @Override
    protected Matrix3d basis(Point3d p) {
        Point3d s = fromCartesian(p);
        double st = Math.sin(s.y), ct = Math.cos(s.y);
        double sp = Math.sin(s.z), cp = Math.cos(s.z);
        // Columns: e_r, e_theta, e_phi.
        return new Matrix3d(st * cp, ct * cp, -sp,
                            st * sp, ct * sp, cp,
                            ct, -st, 0);
    }

    @Override
    public String toString() {
        return "Spherical";
    }
}
