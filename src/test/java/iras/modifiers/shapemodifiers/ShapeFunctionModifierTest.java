/*
 * Tests the function-driven shape modifiers. For each one a single analytic function is set and a
 * few hand-picked vertices are traced to exact expected positions. Further tests check that a
 * modifier works in its own transformed frame, that newly built modifiers leave a shape unchanged,
 * that a disabled modifier does nothing, and that a copy is independent. The points and
 * assertPoint helpers are package-visible and other tests in the package import them.
 */
package iras.modifiers.shapemodifiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.mathparser.functions.HybridFunction;
import iras.modifiers.Modifier;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Test;

/** The function-driven deformers move vertices as their function says, in their own frame. */
public class ShapeFunctionModifierTest {

    /**
     * Used for function values, which are exact; assertPoint uses a looser 1e-6 for geometry that
     * passes through trigonometry.
     */
    private static final double EPS = 1e-9;
    private static final double HALF_PI = Math.PI / 2;

    /**
     * Builds a POINTS geometry with one vertex per argument, in argument order, so vertex i is
     * ps[i].
     */
    static J3DGeometry points(Point3d... ps) {
        J3DGeometry g = new J3DGeometry(J3DGeometry.POINTS);
        g.create(ps.length);
        for (int i = 0; i < ps.length; i++) {
            g.setCoordinate(i, ps[i]);
        }
        return g;
    }

    /**
     * Each message names the full point, so a failure shows all three coordinates.
     */
    static void assertPoint(double x, double y, double z, Point3d p) {
        assertEquals("x of " + p, x, p.x, 1e-6);
        assertEquals("y of " + p, y, p.y, 1e-6);
        assertEquals("z of " + p, z, p.z, 1e-6);
    }

    /**
     * Sets the analytic expression and then selects the analytic form, so that the modifier
     * evaluates this string. The tests that follow rely on both steps.
     */
    private static <M extends ShapeFunctionModifier> M with(M m, String f) throws Exception {
        m.getFunction().getAnalytic().setFunctionString(f);
        m.getFunction().select(HybridFunction.ANALYTIC);
        return m;
    }

    @Test
    public void twistTurnsAboutYByFunctionOfHeight() throws Exception {
        J3DGeometry g = points(new Point3d(1, HALF_PI, 0), new Point3d(2, 0, 0));
        // The twist angle is f(y) = y. The first point turns π/2 about Y, from x = 1 to z = -1,
        // and keeps its height. The point at y = 0 turns by 0 and stays put.
        with(new TwistModifier(), "x").apply(g);
        assertPoint(0, HALF_PI, -1, g.getCoordinate(0));
        assertPoint(2, 0, 0, g.getCoordinate(1));
    }

    @Test
    public void spiralTurnsByFunctionOfDistanceAlongAxis() throws Exception {
        J3DGeometry g = points(new Point3d(1, -HALF_PI, 0));
        // y is -π/2, yet the point turns like +π/2 about Y, so the angle comes from the distance
        // π/2 along the axis and not from the signed height.
        with(new SpiralModifier(), "x").apply(g);
        assertPoint(0, -HALF_PI, -1, g.getCoordinate(0));
    }

    @Test
    public void warpTurnsByFunctionOfRadius() throws Exception {
        J3DGeometry g = points(new Point3d(HALF_PI, 5, 0), new Point3d(0, 3, 0));
        // The first point is π/2 from the Y axis, so it turns π/2 about Y to (0,5,-π/2). The
        // second lies on the axis at radius 0 and stays put.
        with(new WarpModifier(), "x").apply(g);
        assertPoint(0, 5, -HALF_PI, g.getCoordinate(0));
        assertPoint(0, 3, 0, g.getCoordinate(1));
    }

    @Test
    public void squeezeScalesDistanceFromAxisByFunctionOfHeight() throws Exception {
        J3DGeometry g = points(new Point3d(2, 0.5, 4));
        // f(0.5) = 0.5 halves both x and z, the distances from the Y axis, while y stays at 0.5.
        with(new SqueezeModifier(), "x").apply(g);
        assertPoint(1, 0.5, 2, g.getCoordinate(0));
    }

    @Test
    public void squishShrinksDistanceFromPlaneByPercent() throws Exception {
        J3DGeometry g = points(new Point3d(3, 4, 5));
        // A value of 50 percent halves the distance from the XZ plane, so y goes from 4 to 2 and x
        // and z stay.
        with(new SquishModifier(), "50").apply(g);
        assertPoint(3, 2, 5, g.getCoordinate(0));
    }

    @Test
    public void thicknessScalesZByPercentOfDistanceFromZAxis() throws Exception {
        J3DGeometry g = points(new Point3d(3, 4, 2), new Point3d(0, 0, 2));
        // The first point is 5 from the Z axis, so 20·5 = 100 percent keeps z at 2. The second
        // lies on the axis, where 0 percent flattens z to 0.
        with(new ThicknessModifier(), "20*x").apply(g);
        assertPoint(3, 4, 2, g.getCoordinate(0));
        assertPoint(0, 0, 0, g.getCoordinate(1));
    }

    @Test
    public void bumpMovesAlongAxisByFunctionOfPosition() throws Exception {
        J3DGeometry g = points(new Point3d(1, 3, 1));
        // The point moves only along Y, and the expected 9 is 3 + 2·3.
        with(new BumpModifier(), "2*x").apply(g);
        assertPoint(1, 9, 1, g.getCoordinate(0));
    }

    @Test
    public void shearMovesAlongShearAxisByFunctionOfHeight() throws Exception {
        ShearModifier m = with(new ShearModifier(), "x");
        // With f(3) = 3 the point moves 3 along Z, not 6, so only the direction of the shear axis
        // counts and not its length of 2.
        m.getShearAxis().set(0, 0, 2);
        J3DGeometry g = points(new Point3d(1, 3, 0));
        m.apply(g);
        assertPoint(1, 3, 3, g.getCoordinate(0));
    }

    @Test
    public void shellMovesRadiallyByThicknessTimesFunction() throws Exception {
        ShellModifier m = with(new ShellModifier(), "1");
        // thickness is set directly on the field. The point is 5 from the origin and ends 7 away:
        // it moves 2·1 = 2 along the unit direction (0.6,0.8), which gives (4.2,5.6,0).
        m.thickness = 2;
        J3DGeometry g = points(new Point3d(3, 4, 0));
        m.apply(g);
        assertPoint(4.2, 5.6, 0, g.getCoordinate(0));
    }

    @Test
    public void curvatureBendsAxisOntoCurveKeepingDistance() throws Exception {
        J3DGeometry g = points(new Point3d(0, 1, 0), new Point3d(1, 0, 0));
        // The Y axis is laid onto the curve x = 2y, so height 1 on the axis goes to (2,1,0). The
        // point 1 off the axis at height 0 keeps its distance 1 along the curve's normal. The
        // tangent there is (2,1)/√5, so the normal is (1,-2)/√5.
        with(new CurvatureModifier(), "2*x").apply(g);
        assertPoint(2, 1, 0, g.getCoordinate(0));
        double s = Math.sqrt(5);
        assertPoint(1 / s, -2 / s, 0, g.getCoordinate(1));
    }

    @Test
    public void modifiersWorkInTheirOwnFrame() throws Exception {
        BumpModifier m = with(new BumpModifier(), "1");
        Transform3D t = new Transform3D();
        t.rotZ(HALF_PI);
        t.setTranslation(new Vector3d(5, 0, 0));
        // The rotation and offset together form the modifier's frame. The point sits exactly at
        // that frame's origin, so the bump of 1 along local Y shows only as a change of direction.
        m.setTransform(t);
        J3DGeometry g = points(new Point3d(5, 0, 0));
        m.apply(g);
        // local +Y is world -X
        assertPoint(4, 0, 0, g.getCoordinate(0));
    }

    @Test
    public void newModifiersLeaveTheShapeUnchanged() {
        // Every kind is built with its defaults and none of them may move the two points, which
        // are chosen off the origin and off the axes.
        Modifier<?>[] all = {new BumpModifier(), new TwistModifier(), new SpiralModifier(),
            new WarpModifier(), new SqueezeModifier(), new SquishModifier(), new ThicknessModifier(),
            new ShearModifier(), new ShellModifier(), new CurvatureModifier(),
            new ImageDisplacementModifier(), new TextureDisplacementModifier(),
            new UniversalModifier(), new RandomModifier(), new SizeModifier()};
        for (Modifier<?> m : all) {
            J3DGeometry g = points(new Point3d(1, 2, 3), new Point3d(-0.5, 0.25, -4));
            ((ShapeModifier) m).apply(g);
            assertPoint(1, 2, 3, g.getCoordinate(0));
            assertPoint(-0.5, 0.25, -4, g.getCoordinate(1));
        }
    }

    @Test
    public void disabledModifierDoesNothing() throws Exception {
        BumpModifier m = with(new BumpModifier(), "1");
        m.setEnabled(false);
        J3DGeometry g = points(new Point3d(0, 0, 0));
        // When enabled, the constant bump of 1 would move this point to y = 1.
        m.apply(g);
        assertPoint(0, 0, 0, g.getCoordinate(0));
    }

    @Test
    public void copyIsAnIndependentModifierOfTheSameClass() throws Exception {
        TwistModifier m = with(new TwistModifier(), "3*x");
        m.setName("mine");
        // The copy must keep the class and the name, and must have a function object of its own.
        Modifier c = m.copy();
        assertSame(TwistModifier.class, c.getClass());
        assertEquals("mine", c.getName());
        TwistModifier t = (TwistModifier) c;
        assertNotSame(m.getFunction(), t.getFunction());
        assertEquals(6, t.getFunction().getY(2), EPS);
        // Changing the original's function to 0 must leave the copy's 3·2 = 6, which shows the
        // function was copied and not shared.
        with(m, "0");
        assertEquals(6, t.getFunction().getY(2), EPS);
    }
}
