/*
 * Checks the shape classes through their meshes: solids() builds seven configured shapes, and each
 * must form a closed, consistently wound triangle mesh whose divergence-theorem volume lies within
 * 2 percent of the analytic formula. Further tests count and place the vertices of the sphere and
 * of a resized box, probe isPointInVolume on hollow, holed, moved and flat shapes, and check that
 * reset reapplies the modifier stack. In these tests parameter setters are followed by reset
 * before the geometry is read. The VRML test writes a small cube file and reads it back through
 * J3DVRML.
 */
package iras.j3d.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.shapemodifiers.DisplacementModifier;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Test;

/** Mesh building, the inside test and modifier application of the shapes. */
public class J3DShapeTest {

    /**
     * A LinkedHashMap keeps the insertion order, so the shapes are checked in a stable order; the
     * keys double as assertion messages and as keys into the expected volumes.
     */
    private static Map<String, J3DShape> solids() {
        Map<String, J3DShape> shapes = new LinkedHashMap<String, J3DShape>();
        shapes.put("sphere", new J3DSphere());
        J3DSphere shell = new J3DSphere();
        // A spherical shell sector with radii 20 to 50 (the sphere's default radius of 50 is
        // measured below), 270 degrees around and polar angle 30 to 120 degrees.
        shell.setrMin(20);
        shell.setMaxPhi(270);
        shell.setMinTheta(30);
        shell.setMaxTheta(120);
        shell.reset();
        shapes.put("shell sector", shell);
        shapes.put("box", new J3DBox());
        shapes.put("torus", new J3DTorus());
        J3DCone cone = new J3DCone();
        // A hollow cone whose hole widens from radius 5 to 10, inside an outer surface that starts
        // at radius 15; the expected volume takes the outer top radius as 25 and the height as
        // 100.
        cone.setMinInnerRadius(5);
        cone.setMaxInnerRadius(10);
        cone.setMinOutterRadius(15);
        cone.reset();
        shapes.put("hollow cone", cone);
        shapes.put("cylinder", new J3DCylinder());
        J3DMesh mesh = new J3DMesh();
        ArrayList<Point3d> points = new ArrayList<Point3d>();
        // a lattice finer than the 20^3 grid over its box: every cell is solid
        for (int i = 0; i <= 36; i++) {
            for (int j = 0; j <= 36; j++) {
                for (int k = 0; k <= 36; k++) {
                    // The points span 0 to 18 on each axis (36 steps of 0.5), so the expected
                    // volume is 18^3 = 5832.
                    points.add(new Point3d(i * 0.5, j * 0.5, k * 0.5));
                }
            }
        }
        mesh.create(points);
        shapes.put("point mesh", mesh);
        return shapes;
    }

    @Test
    public void solidsAreClosedOutwardMeshesOfTheRightVolume() {
        Map<String, Double> expected = new LinkedHashMap<String, Double>();
        expected.put("sphere", 4.0 / 3.0 * Math.PI * 50 * 50 * 50);
        // Shell sector volume is (R^3 - r^3)/3 times the azimuth span in radians times (cos
        // thetaMin - cos thetaMax): 39000 * 4.712 * (0.866 + 0.5) ≈ 2.51e5.
        expected.put("shell sector", (50 * 50 * 50 - 20 * 20 * 20) / 3.0 * Math.toRadians(270)
                * (Math.cos(Math.toRadians(30)) - Math.cos(Math.toRadians(120))));
        expected.put("box", 100.0 * 100 * 100);
        // Torus volume 2 pi^2 R r^2, with the tube centre at radius 37.5 and a tube radius of
        // 12.5: about 1.157e5, a ring covering radii 25 to 50.
        expected.put("torus", 2 * Math.PI * Math.PI * 37.5 * 12.5 * 12.5);
        // Frustum volume pi h/3 (r1^2 + r1 r2 + r2^2) with h = 100: about 128282 for the outer
        // radii 15 and 25, less about 18326 for the hole with radii 5 and 10.
        double outer = Math.PI * 100 / 3 * (15 * 15 + 15 * 25 + 25 * 25);
        double inner = Math.PI * 100 / 3 * (5 * 5 + 5 * 10 + 10 * 10);
        expected.put("hollow cone", outer - inner);
        expected.put("cylinder", Math.PI * 25 * 25 * 100);
        expected.put("point mesh", 18.0 * 18 * 18);
        for (Map.Entry<String, J3DShape> e : solids().entrySet()) {
            J3DGeometry geo = e.getValue().getGeometry();
            // openEdge gives null only when each directed edge is used once and its reverse once;
            // otherwise its text names the first bad edge and becomes the failure message.
            assertNull(e.getKey(), MeshTestUtil.openEdge(geo));
            double v = MeshTestUtil.volume(geo);
            // The 2 percent tolerance absorbs faceting, since a tessellated curved surface
            // encloses slightly less than the smooth solid.
            assertEquals(e.getKey(), expected.get(e.getKey()), v, 0.02 * expected.get(e.getKey()));
        }
    }

    @Test
    public void sphereAndBoxVerticesLieOnTheirSurfaces() {
        J3DGeometry sphere = new J3DSphere().getGeometry();
        // 23 latitude rings of 48 vertices plus one vertex at each pole: 23 * 48 + 2 = 1106.
        assertEquals("23 rings of 48 plus two poles", 23 * 48 + 2, sphere.getNumVertices());
        for (Point3d p : sphere.getCoordinates()) {
            assertEquals(50, p.distance(new Point3d()), 1e-9);
        }
        J3DBox box = new J3DBox();
        box.setWidth(20);
        box.setHeight(40);
        box.setDepth(60);
        box.reset();
        J3DGeometry geo = box.getGeometry();
        // Each face is an 8 x 8 grid with 81 vertices, giving 486 in all; each of the 12 edges
        // holds 9 vertices counted twice, so 108 are taken off, and that removes each corner three
        // times, so the 8 corners are added back: 386.
        assertEquals("8 x 8 subdivided faces sharing their edges", 6 * 81 - 12 * 9 + 8, geo.getNumVertices());
        for (Point3d p : geo.getCoordinates()) {
            // On the surface of a 20 x 40 x 60 box centred at the origin, the largest of |x|/10,
            // |y|/20 and |z|/30 is exactly 1.
            double m = Math.max(Math.abs(p.x) / 10, Math.max(Math.abs(p.y) / 20, Math.abs(p.z) / 30));
            assertEquals(1, m, 1e-9);
        }
    }

    @Test
    public void insideTestFollowsTheSolid() {
        J3DSphere shell = new J3DSphere();
        shell.setrMin(20);
        shell.reset();
        // With rMin 20 and the default outer radius 50, the origin lies in the hollow, (0, 35, 0)
        // in the wall and (0, 0, 55) outside.
        assertFalse("hollow centre", shell.isPointInVolume(new Point3d(0, 0, 0)));
        assertTrue(shell.isPointInVolume(new Point3d(0, 35, 0)));
        assertFalse(shell.isPointInVolume(new Point3d(0, 0, 55)));
        J3DTorus torus = new J3DTorus();
        assertFalse("hole", torus.isPointInVolume(new Point3d(0, 0, 0)));
        assertTrue("tube", torus.isPointInVolume(new Point3d(0, 0, 37.5)));
        // (37.5, 13, 0) lies over the tube's centre circle but 13 away from it, beyond the tube
        // radius of 12.5.
        assertFalse("above the tube", torus.isPointInVolume(new Point3d(37.5, 13, 0)));
        J3DBox box = new J3DBox();
        assertTrue("on a grid line of the faces", box.isPointInVolume(new Point3d(0, 0, 0)));
        // (49, -49, 49) lies just inside the default box of side 100 and (51, 0, 0) just outside
        // it.
        assertTrue(box.isPointInVolume(new Point3d(49, -49, 49)));
        assertFalse(box.isPointInVolume(new Point3d(51, 0, 0)));
        Transform3D t = new Transform3D();
        t.setTranslation(new Vector3d(200, 0, 0));
        // Moved by 200 along x, the box spans 150 to 250, so the origin falls out and (240, 0, 0)
        // falls in, with no reset after setTransform.
        box.setTransform(t);
        assertFalse(box.isPointInVolume(new Point3d(0, 0, 0)));
        assertTrue(box.isPointInVolume(new Point3d(240, 0, 0)));
        assertFalse("a plane holds no volume", new J3DPlane().isPointInVolume(new Point3d(0, 0, 0)));
    }

    @Test
    public void resetAppliesTheModifiers() {
        J3DSphere sphere = new J3DSphere();
        DisplacementModifier m = new DisplacementModifier();
        m.setDx(100);
        sphere.getModifiers().addModifier(m);
        // reset rebuilds the sphere and runs the displacement, which moves the range centre to x =
        // 100 and takes the origin out of the solid.
        sphere.reset();
        assertEquals(100, sphere.getRange().getCenterPoint().x, 1e-9);
        assertTrue(sphere.isPointInVolume(new Point3d(100, 0, 0)));
        assertFalse(sphere.isPointInVolume(new Point3d(0, 0, 0)));
        // Disabling the modifier and resetting again brings the centre back to 0.
        m.setEnabled(false);
        sphere.reset();
        assertEquals(0, sphere.getRange().getCenterPoint().x, 1e-9);
    }

    @Test
    public void vrmlFacesArePlacedByTheirTransforms() throws Exception {
        // A unit cube under a Transform that scales by 2 and translates by 10 along x, so it
        // covers x 10 to 12 and y, z 0 to 2, volume 8; the ROUTE line is part of the input the
        // reader must get past.
        String cube = "#VRML V2.0 utf8\n"
                + "DEF T Transform { translation 10 0 0 scale 2 2 2 children [\n"
                + " Shape { appearance Appearance { material Material { diffuseColor 1 0 0 } }\n"
                + "  geometry IndexedFaceSet { coord Coordinate { point [ 0 0 0, 1 0 0, 1 1 0, 0 1 0,\n"
                + "   0 0 1, 1 0 1, 1 1 1, 0 1 1 ] }\n"
                + "   coordIndex [ 0 3 2 1 -1, 4 5 6 7 -1, 0 1 5 4 -1, 2 3 7 6 -1, 1 2 6 5 -1, 3 0 4 7 -1 ] } } ] }\n"
                + "ROUTE T.translation TO T.translation\n";
        File file = File.createTempFile("cube", ".wrl");
        file.deleteOnExit();
        Files.write(file.toPath(), cube.getBytes("UTF-8"));
        J3DVRML shape = new J3DVRML();
        shape.setFilename(file.getPath());
        J3DGeometry geo = shape.getGeometry();
        assertEquals(8, geo.getNumVertices());
        assertNull(MeshTestUtil.openEdge(geo));
        assertEquals(8, MeshTestUtil.volume(geo), 1e-9);
        // (11, 1, 1) is the centre of the placed cube.
        assertTrue(shape.isPointInVolume(new Point3d(11, 1, 1)));
        // A missing file gives invalid geometry instead of throwing.
        shape.setFilename(file.getPath() + ".missing");
        assertFalse(shape.getGeometry().isValid());
    }
}
