package iras.units.coordinatesystem;

import static org.junit.Assert.assertEquals;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Test;

/** Point and vector conversions between Cartesian, spherical and cylindrical coordinates. */
public class CoordinateSystemUnitsTest {

    private static final CoordinateSystemUnits CART = new CartesianUnits();
    private static final CoordinateSystemUnits SPH = CoordinateSystemUnits.SphericalUnits;
    /**
     * Index 2 of the types is the cylindrical system, as the checks below use it.
     */
    private static final CoordinateSystemUnits CYL = CoordinateSystemUnits.getTypes().get(2);

    private static void assertPoint(double x, double y, double z, javax.vecmath.Tuple3d p) {
        assertEquals(x, p.x, 1e-12);
        assertEquals(y, p.y, 1e-12);
        assertEquals(z, p.z, 1e-12);
    }

    @Test
    public void pointsConvert() {
        // spherical (r, theta from +z, phi from +x)
        assertPoint(2, 0, 0, CoordinateSystemUnits.convert(new Point3d(0, 0, 2), CART, SPH));
        // (1,1,0) lies in the xy plane: r = sqrt 2, theta = pi/2, phi = pi/4.
        assertPoint(Math.sqrt(2), Math.PI / 2, Math.PI / 4,
                CoordinateSystemUnits.convert(new Point3d(1, 1, 0), CART, SPH));
        // cylindrical (r, phi, z)
        assertPoint(2, Math.PI / 2, 3, CoordinateSystemUnits.convert(new Point3d(0, 2, 3), CART, CYL));
        // spherical to cylindrical goes through Cartesian
        assertPoint(1, Math.PI, 0,
                CoordinateSystemUnits.convert(new Point3d(1, Math.PI / 2, Math.PI), SPH, CYL));
        // From Cartesian (3,0,4), cylindrical is r = 3, phi = 0, z = 4.
        Coordinate c = new Coordinate(3, 0, 4);
        assertPoint(3, 0, 4, c.get(CYL));
        c.convert(SPH);
        // Now in spherical form, x holds r = sqrt(9 + 16) = 5.
        assertEquals(5, c.x, 1e-12);
        assertPoint(3, 0, 4, c.get(CART));
    }

    @Test
    public void vectorsTakeTheLocalBasis() {
        Point3d at = new Point3d(1, 1, 0);
        // a radial vector in the xy plane has only an r component
        assertPoint(Math.sqrt(2), 0, 0,
                CoordinateSystemUnits.convert(new Vector3d(1, 1, 0), at, CART, SPH));
        // +z at the equator points along -theta
        assertPoint(0, -1, 0, CoordinateSystemUnits.convert(new Vector3d(0, 0, 1), at, CART, SPH));
        // a rotation about z is pure phi in cylindrical coordinates, and back
        Vector3d phi = CoordinateSystemUnits.convert(new Vector3d(-1, 1, 0), at, CART, CYL);
        // (-1,1,0) is perpendicular to the radius at (1,1,0), so all of its length sqrt 2 is phi.
        assertPoint(0, Math.sqrt(2), 0, phi);
        assertPoint(-1, 1, 0, CoordinateSystemUnits.convert(phi, at, CYL, CART));
    }
}
