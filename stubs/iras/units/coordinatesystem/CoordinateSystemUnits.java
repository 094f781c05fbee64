// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.units.coordinatesystem;

import java.io.Serializable;
import java.util.ArrayList;

import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A coordinate system for points (u, v, w): Cartesian (x, y, z), spherical (r, theta, phi; theta
 * from the +z axis, phi from +x in the xy plane) or cylindrical (r, phi, z). Angles are in
 * radians. Systems are equal when they are of the same class.
 */
public abstract class CoordinateSystemUnits implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The spherical system. */
    public static final CoordinateSystemUnits SphericalUnits = new SphericalPolarUnits();

    /** 0 Cartesian, 1 spherical (v and w are angles), 2 cylindrical (v is an angle). */
    public abstract int getType();

    public abstract String uName();

    public abstract String vName();

    public abstract String wName();

    /** The Cartesian point of p given in this system. */
    protected abstract Point3d toCartesian(Point3d p);

    /** The point in this system of the Cartesian point p. */
    protected abstract Point3d fromCartesian(Point3d p);

    /**
     * The unit vectors (u, v, w directions) of this system at the Cartesian position p, as the
     * columns of a matrix in Cartesian components.
     */
    protected abstract Matrix3d basis(Point3d p);

    /** New instances: Cartesian, spherical, cylindrical. */
    public static ArrayList<CoordinateSystemUnits> getTypes() {
        ArrayList<CoordinateSystemUnits> list = new ArrayList<CoordinateSystemUnits>();
        list.add(new CartesianUnits());
        list.add(new SphericalPolarUnits());
        list.add(new CylindricalUnits());
        return list;
    }

    /** A new point: p in system from converted to system to. */
    public static Point3d convert(Point3d p, CoordinateSystemUnits from, CoordinateSystemUnits to) {
        return to.fromCartesian(from.toCartesian(p));
    }

    /**
     * A new vector: the components of v (given in the basis of system from) in the basis of system
     * to, both taken at the Cartesian position atPos.
     */
    public static Vector3d convert(Vector3d v, Point3d atPos, CoordinateSystemUnits from,
            CoordinateSystemUnits to) {
        Vector3d c = new Vector3d(v);
        from.basis(atPos).transform(c);
        Matrix3d b = to.basis(atPos);
        b.transpose();
        b.transform(c);
        return c;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
