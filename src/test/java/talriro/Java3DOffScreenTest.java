/*
 * Checks that Java3D can render off-screen here. An on-screen universe holds a colour cube, and an
 * off-screen canvas joins the same view, so both draw one scene. The off-screen canvas renders
 * into a 64 by 64 image, and the centre pixel must be coloured and a corner pixel black.
 */
package talriro;

import static org.junit.Assert.assertTrue;

import com.sun.j3d.utils.geometry.ColorCube;
import com.sun.j3d.utils.universe.SimpleUniverse;
import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Screen3D;
import org.junit.Test;

/** The build's JVM flags and natives let Java3D draw a scene off-screen on the current display. */
public class Java3DOffScreenTest {

    @Test
    public void cubeIsDrawnOffScreen() throws Exception {
        GraphicsConfiguration gc = SimpleUniverse.getPreferredConfiguration();
        Canvas3D onScreen = new Canvas3D(gc);
        SimpleUniverse universe = new SimpleUniverse(onScreen);
        universe.getViewingPlatform().setNominalViewingTransform();
        BranchGroup scene = new BranchGroup();
        scene.addChild(new ColorCube(0.4));
        universe.addBranchGraph(scene);

        Canvas3D offScreen = new Canvas3D(gc, true);
        Screen3D screen = offScreen.getScreen3D();
        Screen3D main = onScreen.getScreen3D();
        // The off-screen canvas's Screen3D gets the on-screen screen's pixel size and physical
        // width and height before it joins the view.
        screen.setSize(main.getSize());
        screen.setPhysicalScreenWidth(main.getPhysicalScreenWidth());
        screen.setPhysicalScreenHeight(main.getPhysicalScreenHeight());
        universe.getViewer().getView().addCanvas3D(offScreen);
        offScreen.setOffScreenBuffer(new ImageComponent2D(ImageComponent.FORMAT_RGB,
                new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)));
        offScreen.renderOffScreenBuffer();
        // Blocks until the off-screen render is done, so the buffer read below holds the drawn
        // frame.
        offScreen.waitForOffScreenRendering();
        BufferedImage image = offScreen.getOffScreenBuffer().getImage();
        universe.cleanup();

        // The mask drops the alpha byte; (32, 32) is the centre of the 64 by 64 image.
        assertTrue("the cube covers the centre", (image.getRGB(32, 32) & 0xffffff) != 0);
        assertTrue("the corner is background", (image.getRGB(0, 0) & 0xffffff) == 0);
    }
}
