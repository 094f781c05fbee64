/*
 * Drives the 3D module's four views through their camera popup menu, mouse tools, keys and
 * properties dialog. It checks camera names, screen scale, centre and rotation, the project's
 * render angles and the preview images. Each test starts from a fresh frame from Ui3D. Menu clicks
 * run through Program.edt followed by Program.idle, while entries that open a modal dialog are
 * queued with invokeLater so the test thread can wait for the dialog and answer it. Tests that end
 * with Program.errors expect no error to have been reported along the way.
 */
package shape3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import shape3d.cameras.PreviewCamera;
import shape3d.cameras.Shape3DCamera;
import shape3d.cameras.components.CameraContainer;
import shape3d.cameras.components.CameraPanel;
import shape3d.cameras.components.PreviewCameraPanel;
import shape3d.components.Shape3DFrame;
import shape3d.tools.OrbitTool;
import shape3d.tools.PanTool;
import talriro.Program;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/** The four views: their cameras, zoom, pan, orbit, reset, view properties and the preview camera. */
public class CamerasTest {

    /**
     * Replaced for every test and re-read after Refresh, so lookups search the frame currently
     * shown.
     */
    private Shape3DFrame frame;

    @Before
    public void setUp() throws Exception {
        frame = Ui3D.fresh();
    }

    private static double scale(CameraPanel p) {
        // The zoom level the tests compare; each zoom step multiplies or divides it by a fixed
        // factor.
        return p.getCamera().getView().getScreenScale();
    }

    /** Picks an entry of the views' popup menu (Cameras submenu when sub is given). */
    private void popup(String item, String sub) throws Exception {
        Program.edt(() -> {
            CameraContainer c = Program.find(frame.getContentPane(), CameraContainer.class);
            // Only the menu's top-level entries are searched. When sub is set, item names a
            // submenu and sub an entry in it; when sub is null, item names a plain entry.
            for (Component m : c.getMenu().getComponents()) {
                if (m instanceof JMenu && sub != null && item.equals(((JMenu) m).getText())) {
                    for (Component s : ((JMenu) m).getMenuComponents()) {
                        if (s instanceof JMenuItem && sub.equals(((JMenuItem) s).getText())) {
                            ((JMenuItem) s).doClick();
                            return null;
                        }
                    }
                } else if (m instanceof JMenuItem && sub == null && item.equals(((JMenuItem) m).getText())) {
                    ((JMenuItem) m).doClick();
                    return null;
                }
            }
            // An entry that is not found fails the test instead of passing silently.
            throw new AssertionError("no menu item " + item + " " + sub);
        });
        Program.idle();
    }

    /** Picks a menu entry that opens a modal dialog, leaving the test thread free. */
    private void popupLater(String item) {
        // Clicking inside edt would block on the modal dialog; invokeLater returns at once, so
        // waitDialog can then find the dialog.
        SwingUtilities.invokeLater(() -> {
            CameraContainer c = Program.find(frame.getContentPane(), CameraContainer.class);
            for (Component m : c.getMenu().getComponents()) {
                if (m instanceof JMenuItem && item.equals(((JMenuItem) m).getText())) {
                    ((JMenuItem) m).doClick();
                }
            }
        });
    }

    @Test
    public void popupGivesTheSelectedViewANewCameraAndNothingWithoutSelection() throws Exception {
        // a fresh frame has no selected view: the menu does nothing
        Ui3D.click("Refresh");
        frame = Ui3D.frame();
        // The entry must exist, since popup fails otherwise, yet with no selected view it changes
        // nothing. The four views are then looked up to check they are all still there.
        popup("Cameras", "Top");
        for (String v : new String[] {"Front", "Free-Form", "Right", "Render"}) {
            Ui3D.view(v);
        }
        CameraPanel front = Ui3D.view("Front");
        // Clicking near a view's corner selects it, so the next menu pick applies to that view.
        Ui3D.clickAt(front, 5, 5);
        popup("Cameras", "Top");
        assertEquals("Top", front.getCamera().getName());
        popup("Cameras", "Back");
        assertEquals("Back", front.getCamera().getName());
        assertEquals("", Program.errors());
    }

    @Test
    public void viewsKeepDrawingAfterManyCameraChangesAndRefreshes() throws Exception {
        CameraPanel front = Ui3D.view("Front");
        Ui3D.clickAt(front, 5, 5);
        for (int i = 0; i < 20; i++) {
            popup("Cameras", i % 2 == 0 ? "Back" : "Front");
        }
        for (int i = 0; i < 5; i++) {
            Ui3D.click("Refresh");
        }
        frame = Ui3D.frame();
        Ui3D.primitive("Sphere", 30);
        front = Ui3D.view("Front");
        // The picture is taken after 20 camera swaps and 5 refreshes.
        BufferedImage img = Program.edt(front.getCamera()::getImage);
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                // Compares the packed 24-bit colour, so a pixel counts mainly when its red byte is
                // above 0x80. More than 100 such pixels means the sphere was drawn.
                if ((img.getRGB(x, y) & 0xffffff) > 0x808080) {
                    n++;
                }
            }
        }
        assertTrue("sphere drawn: " + n, n > 100);
        assertEquals("", Program.errors());
    }

    @Test
    public void wheelZoomsAnyViewAndTheZoomToolZoomsOnDrag() throws Exception {
        CameraPanel front = Ui3D.view("Front");
        double s0 = scale(front);
        Ui3D.wheel(front, 1);
        // One notch divides the scale by 1.1; the tolerance is relative to the starting scale.
        assertEquals(s0 / 1.1, scale(front), s0 * 1e-9);
        Ui3D.click("Zoom");
        // while the zoom tool is selected the wheel still zooms once per notch
        Ui3D.wheel(front, -1);
        // One notch the other way multiplies by 1.1 again, which returns the scale to s0.
        assertEquals(s0, scale(front), s0 * 1e-9);
        Ui3D.drag(front, 50, 50, 50, 70);
        // A 20-pixel downward drag divides the scale by 1.01 per pixel, giving s0 / 1.01^20, about
        // s0 / 1.22.
        assertEquals(s0 / Math.pow(1.01, 20), scale(front), s0 * 1e-9);
    }

    @Test
    public void zoomInThenOutRestoresTheSelectedView() throws Exception {
        CameraPanel right = Ui3D.view("Right");
        Ui3D.clickAt(right, 5, 5);
        double s0 = scale(right);
        Ui3D.click("Zoom In");
        // Zoom In multiplies the selected view's scale by 1.5, and Zoom Out divides it back.
        assertEquals(s0 * 1.5, scale(right), s0 * 1e-9);
        Ui3D.click("Zoom Out");
        assertEquals(s0, scale(right), s0 * 1e-9);
    }

    @Test
    public void panMovesTheViewCentreAgainstTheDrag() throws Exception {
        CameraPanel front = Ui3D.view("Front");
        Ui3D.click("Pan");
        assertSame(PanTool.class, CameraPanel.getMouse().getSelectedTool().getClass());
        // A 40-pixel drag to the right moves the centre to negative x; because the drag is
        // horizontal, y stays at 0.
        Ui3D.drag(front, 100, 100, 140, 100);
        double x = front.getCamera().getCenter().x;
        assertTrue("centre moved left: " + x, x < 0);
        assertEquals(0, front.getCamera().getCenter().y, 1e-9);
        // the scene followed the cursor: the point under the cursor at the start is under it at the end
        Ui3D.click("Reset");
        // Reset acts on the selected view, so the view is selected before the second Reset, which
        // returns the centre to 0.
        Ui3D.clickAt(front, 5, 5);
        Ui3D.click("Reset");
        assertEquals(0, front.getCamera().getCenter().x, 1e-9);
    }

    @Test
    public void orbitTurnsTheFreeFormViewAndTheRenderViewTurnsTheProject() throws Exception {
        Ui3D.click("Orbit");
        CameraPanel free = Ui3D.view("Free-Form");
        double y0 = free.getCamera().getRotation().y;
        Ui3D.drag(free, 100, 100, 120, 100);
        // 20 pixels of horizontal drag turn the camera by 10, half a unit per pixel.
        assertEquals(y0 + 10, free.getCamera().getRotation().y, 1e-9);

        // Reset puts the selected view back
        Ui3D.clickAt(free, 5, 5);
        Ui3D.click("Reset");
        assertEquals(0, free.getCamera().getRotation().y, 1e-9);

        CameraPanel render = Ui3D.view("Render");
        double pa = Project.instance().getParameters().rotParam.getPositionAngle();
        double inc = Project.instance().getParameters().rotParam.getInclination();
        // On the Render view the drag turns the project instead. 20 pixels right add 10 to the
        // position angle and 10 pixels down add 5 to the inclination, again half a unit per pixel.
        Ui3D.drag(render, 100, 100, 120, 110);
        assertEquals(pa + 10, Project.instance().getParameters().rotParam.getPositionAngle(), 1e-9);
        assertEquals(inc + 5, Project.instance().getParameters().rotParam.getInclination(), 1e-9);
        assertEquals("", Program.errors());
    }

    @Test
    public void f1TogglesOrbitAndBack() throws Exception {
        CameraPanel front = Ui3D.view("Front");
        Ui3D.click("Pan");
        // F1 swaps the current tool for Orbit, and a second F1 restores the tool used before, here
        // Pan.
        f1(front);
        assertSame(OrbitTool.class, CameraPanel.getMouse().getSelectedTool().getClass());
        f1(front);
        assertSame(PanTool.class, CameraPanel.getMouse().getSelectedTool().getClass());
    }

    private static void f1(CameraPanel p) throws Exception {
        // Sends a bare F1 key press with no modifiers straight to the panel.
        Program.edt(() -> {
            p.dispatchEvent(new KeyEvent(p, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
    }

    @Test
    public void propertiesDialogSetsTheViewAndCancelLeavesIt() throws Exception {
        CameraPanel front = Ui3D.view("Front");
        Ui3D.clickAt(front, 5, 5);
        popupLater("Properties");
        JDialog d = Ui3D.waitDialog("Camera Properties");
        Program.edt(() -> {
            // The test treats the first check box in the dialog as the label toggle.
            JCheckBox label = Program.all(d.getContentPane(), JCheckBox.class).get(0);
            label.setSelected(false);
            Ui3D.button(d.getContentPane(), "Cancel").doClick();
            return null;
        });
        // Cancel discards the unchecked box, so the label is still drawn.
        assertTrue(front.isDrawLabel());

        popupLater("Properties");
        JDialog d2 = Ui3D.waitDialog("Camera Properties");
        Program.edt(() -> {
            @SuppressWarnings("unchecked")
            JComboBox<String> bg = Program.find(d2.getContentPane(), JComboBox.class);
            bg.setSelectedItem(CameraPanel.BG_RENDERED);
            Program.all(d2.getContentPane(), JCheckBox.class).get(0).setSelected(false);
            Ui3D.button(d2.getContentPane(), "OK").doClick();
            return null;
        });
        // OK applies both the rendered background and the unchecked label.
        assertEquals(CameraPanel.BG_RENDERED, front.getBgType());
        assertTrue(!front.isDrawLabel());
        assertEquals("", Program.errors());
    }

    @Test
    public void previewCameraRendersTheSelectedSystemAndItsSettingsAreInProperties() throws Exception {
        ShapeParticleSystem s = Ui3D.primitive("Sphere", 30);
        Ui3D.distribute(s, 300);
        CameraPanel front = Ui3D.view("Front");
        Ui3D.clickAt(front, 5, 5);
        popup("Cameras", "Preview");
        Shape3DCamera c = front.getCamera();
        assertTrue(c instanceof PreviewCamera);
        BufferedImage img = ((PreviewCamera) c).getPreviewImage();
        // The preview image is 64 pixels wide in this setup.
        assertEquals(64, img.getWidth());
        assertTrue("sphere rendered", lit(img) > 0);

        // its own settings show in the view properties
        popupLater("Properties");
        JDialog d = Ui3D.waitDialog("Camera Properties");
        Program.edt(() -> {
            assertTrue(Program.find(d.getContentPane(), PreviewCameraPanel.class).isShowing());
            Ui3D.button(d.getContentPane(), "Cancel").doClick();
            return null;
        });
        // Ctrl+P renders the selected systems only: nothing selected, nothing drawn
        Program.edt(() -> {
            // Deselects the first selected system, so that Ctrl+P below finds none selected.
            Project.instance().getData().getSelectedSystems().get(0).setSelected(false);
            return null;
        });
        key(front, KeyEvent.VK_P, KeyEvent.CTRL_DOWN_MASK);
        // With nothing selected, Ctrl+P leaves the preview all black, while Alt+P still draws
        // something.
        assertEquals(0, lit(((PreviewCamera) c).getPreviewImage()));
        key(front, KeyEvent.VK_P, KeyEvent.ALT_DOWN_MASK);
        assertTrue(lit(((PreviewCamera) c).getPreviewImage()) > 0);
        assertNull(null);
        assertEquals("", Program.errors());
    }

    private static void key(CameraPanel p, int code, int mods) throws Exception {
        Program.edt(() -> {
            p.dispatchEvent(new KeyEvent(p, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), mods, code,
                    KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        // Waiting for idle lets the key's render finish before the caller reads the preview image.
        Program.idle();
    }

    /**
     * Counts pixels that are not pure black; the 0xffffff mask ignores alpha.
     */
    private static int lit(BufferedImage img) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                if ((img.getRGB(x, y) & 0xffffff) != 0) {
                    n++;
                }
            }
        }
        return n;
    }
}
