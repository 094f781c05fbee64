/*
 * Builds a scene with a red J3DSphere in the content branch and a camera branch whose view
 * platform sits 300 units along +z, looking at the sphere. An 80 x 60 off-screen J3DCanvas is
 * attached to the View. One test reads rendered pixels and checks that removing the content branch
 * blacks them out. The other picks nodes through the same canvas and checks that clear leaves
 * nothing to pick.
 */
package iras.j3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.j3d.utils.picking.PickResult;

import iras.j3d.shapes.J3DSphere;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

import org.junit.Test;

/** A sphere in the universe, seen by an off-screen J3DCanvas from 300 units along +z. */
public class IrasUniverseTest {

    private final IrasUniverse universe = new IrasUniverse();
    private final J3DSphere sphere = new J3DSphere();
    private final BranchGroup content = new BranchGroup();
    private final J3DCanvas canvas = new J3DCanvas();

    public IrasUniverseTest() {
        sphere.setColor(new Color3f(1, 0, 0));
        content.addChild(sphere.getNode());
        universe.addToNodeBranch(content);
        ViewPlatform platform = new ViewPlatform();
        Transform3D t = new Transform3D();
        t.setTranslation(new Vector3d(0, 0, 300));
        TransformGroup tg = new TransformGroup(t);
        tg.addChild(platform);
        BranchGroup camera = new BranchGroup();
        camera.addChild(tg);
        View view = new View();
        view.setPhysicalBody(new PhysicalBody());
        view.setPhysicalEnvironment(new PhysicalEnvironment());
        // The default back clip distance lies well short of 300, so without this the sphere would
        // fall beyond the far clipping plane and nothing would be drawn.
        view.setBackClipDistance(1000);
        view.attachViewPlatform(platform);
        view.addCanvas3D(canvas);
        canvas.setSize(80, 60);
        universe.addToViewBranch(camera);
    }

    /**
     * Treats a pixel as red when its red channel beats both green and blue by more than 40, which
     * leaves room for shading; for example 0xC01010 passes (192 > 16 + 40), but a grey 0x808080
     * does not.
     */
    private static boolean red(int rgb) {
        int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
        return r > g + 40 && r > b + 40;
    }

    @Test
    public void theCanvasRendersTheContentOffScreen() {
        BufferedImage image = canvas.getImage();
        assertEquals(80, image.getWidth());
        assertEquals(60, image.getHeight());
        // (40, 40) lies on the sphere, away from the unit world axis at the centre
        assertTrue(Integer.toHexString(image.getRGB(40, 40)), red(image.getRGB(40, 40)));
        // The corner pixel (1, 1) lies off the sphere, so only the black background shows; masking
        // with 0xffffff drops the alpha byte before the comparison.
        assertEquals(0, image.getRGB(1, 1) & 0xffffff);
        universe.removeFromNodeBranch(content);
        // A fresh getImage renders again after the content branch is detached, and the former
        // sphere pixel is black too.
        assertEquals(0, canvas.getImage().getRGB(40, 40) & 0xffffff);
        canvas.dispose();
    }

    @Test
    public void pickingFindsTheShapeUnderThePixel() {
        // picking uses the canvas geometry of the last frame, as in the program's views
        canvas.getImage();
        // (40, 30) is the centre of the 80 x 60 canvas, on the sphere; exactly one hit is
        // expected, and its object is the sphere's own node.
        ArrayList<PickResult> hits = universe.pickNodes(new Point(40, 30), canvas);
        assertEquals(1, hits.size());
        assertSame(sphere.getNode(), hits.get(0).getObject());
        assertTrue(universe.pickNodes(new Point(2, 2), canvas).isEmpty());
        universe.clear();
        canvas.getImage();
        // After clear and a new frame, the same centre pixel picks nothing.
        assertTrue(universe.pickNodes(new Point(40, 30), canvas).isEmpty());
        canvas.dispose();
    }
}
