/*
 * Tests that the universal modifier moves each vertex by its vector function. With the default
 * units the components add to x, y and z; with spherical polar units the components follow the
 * directions at each point. Two cases trace fixed points to expected positions.
 */
package iras.modifiers.shapemodifiers;

import static iras.modifiers.shapemodifiers.ShapeFunctionModifierTest.assertPoint;
import static iras.modifiers.shapemodifiers.ShapeFunctionModifierTest.points;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.mathparser.functions.VectorFunction;
import iras.units.coordinatesystem.SphericalPolarUnits;

import javax.vecmath.Point3d;

import org.junit.Test;

/** The vertex moves by the vector function of its position, in the function's coordinate system. */
public class UniversalModifierTest {

    @Test
    public void movesByCartesianVectorFunction() throws Exception {
        UniversalModifier m = new UniversalModifier();
        VectorFunction f = m.getFunction();
        // Component 0 is the constant 1, so x rises by 1. Component 1 must give 2 here, since the
        // expected y of 4 is 2 + 2.
        f.getFunction(0).getAnalytic().setFunctionString("1");
        f.getFunction(1).getAnalytic().setFunctionString("x");
        J3DGeometry g = points(new Point3d(0, 2, 0));
        m.apply(g);
        assertPoint(1, 4, 0, g.getCoordinate(0));
    }

    @Test
    public void sphericalComponentsMoveAlongTheLocalDirections() throws Exception {
        UniversalModifier m = new UniversalModifier();
        // Only the first spherical component is set to 1, and both points move 1 straight out from
        // the origin: (3,0,0) to (4,0,0) and (0,4,0) to (0,5,0), each along its own direction.
        m.getFunction().setUnits(new SphericalPolarUnits());
        m.getFunction().getFunction(0).getAnalytic().setFunctionString("1");
        J3DGeometry g = points(new Point3d(3, 0, 0), new Point3d(0, 4, 0));
        m.apply(g);
        assertPoint(4, 0, 0, g.getCoordinate(0));
        assertPoint(0, 5, 0, g.getCoordinate(1));
    }
}
