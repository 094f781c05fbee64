/*
 * Drives the 3D frame through its controls in JUnit tests: each test starts from a frame rebuilt
 * by Ui3D.fresh, acts through button clicks, scripted file choices and scripted dialog answers
 * from Program, then checks the project model, the scene and the Swing components. A scripted
 * answer such as Program.choose or Program.answer is set before the click that raises the chooser
 * or question, so that order matters. Most tests end by asserting that Program.errors is empty, so
 * an error reported during the run fails them; the test that imports from a project with no
 * systems instead expects its message there.
 */
package shape3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;

import org.junit.Before;
import org.junit.Test;

import iras.components.ColorJButton;
import shape3d.cameras.components.CameraPanel;
import shape3d.components.Shape3DFrame;
import shape3d.components.Shape3DStatusBar;
import talriro.Program;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/** The 3D frame, its top bar and its status bar. */
public class Shape3DFrameTest {

    /**
     * Frame built for each test; after a rebuild it is stale, so code that runs after Refresh or
     * Ui3D.fresh reads the current frame instead.
     */
    private Shape3DFrame frame;

    @Before
    public void setUp() throws Exception {
        // A new frame for each test gives each test its own views and tools.
        frame = Ui3D.fresh();
    }

    @Test
    public void opensWithFourViewsAndAllSideTabsInSight() throws Exception {
        // Each of the four camera views must be on screen, not only created; the assertion message
        // names the view that fails.
        for (String v : new String[] {"Front", "Free-Form", "Right", "Render"}) {
            assertTrue(v, Ui3D.view(v).isShowing());
        }
        // Each side tab is found by its button text anywhere in the content pane.
        for (String tab : new String[] {"Camera", "System", "Gizmo", "Vertices", "Particles", "Paths"}) {
            AbstractButton b = Ui3D.button(frame.getContentPane(), tab);
            assertTrue(tab, b.isShowing());
            // the whole tab lies inside the strip that holds it (not cut off by a too short strip)
            assertTrue(tab + " " + b.getBounds() + " in " + b.getParent().getSize(),
                    b.getY() >= 0 && b.getY() + b.getHeight() <= b.getParent().getHeight());
        }
        // Opening the frame must report no error through Program.
        assertEquals("", Program.errors());
    }

    @Test
    public void refreshRebuildsTheFrameAndTheScene() throws Exception {
        // A system is added before the refresh so the test can check that the rebuilt scene still
        // holds it, with a live node.
        ShapeParticleSystem s = Ui3D.primitive("Sphere", 20);
        CameraPanel old = Ui3D.view("Front");
        Ui3D.click("Refresh");
        // Refresh replaces the frame, so the new one is fetched rather than read from the field.
        Shape3DFrame again = Ui3D.frame();
        assertNotSame(frame, again);
        assertTrue(again.isShowing());
        assertTrue("system in the scene", s.getNode().isLive());
        // the old views are let go: a tool chosen now reaches only the new ones
        Ui3D.click("Pan");
        assertEquals(Cursor.MOVE_CURSOR, Ui3D.view("Front").getCursor().getType());
        // The old Front panel is expected to keep the crosshair cursor, since Pan reached only the
        // new views.
        assertEquals(Cursor.CROSSHAIR_CURSOR, old.getCursor().getType());
        assertEquals("", Program.errors());
    }

    @Test
    public void savesTheFourViewsAsOneImageAndNothingOnCancel() throws Exception {
        Ui3D.primitive("Sphere", 20);
        // With 40 pixels per view, the saved image holds two views across and two down plus 2
        // extra pixels: 2 * 40 + 2 = 82 on each side.
        Project.instance().getParameters().shape3dParam.setImageSize(40);
        File dir = Files.createTempDirectory("views").toFile();
        File png = new File(dir, "views.png");
        // The file is queued before Save is clicked, so the save chooser receives it.
        Program.choose(png);
        Ui3D.click("Save");
        BufferedImage img = ImageIO.read(png);
        assertEquals(2 * 40 + 2, img.getWidth());
        assertEquals(2 * 40 + 2, img.getHeight());

        // No file given acts as Cancel: the directory must still hold only the first image.
        Program.choose();
        Ui3D.click("Save");
        assertEquals(1, dir.list().length);
        assertEquals("", Program.errors());
    }

    @Test
    public void importsChosenSystemsFromAnotherProject() throws Exception {
        Ui3D.primitive("Sphere", 20);
        Ui3D.primitive("Cube", 20);
        // A project with two systems is saved to a temporary .shp file; the frame is then rebuilt,
        // and the final count of one shows the project holds no systems before the import.
        File shp = File.createTempFile("two", ".shp");
        Program.edt(() -> {
            Project.instance().save(shp);
            return null;
        });
        Program.idle();
        Ui3D.fresh();

        Program.choose(shp);
        // The click goes through invokeLater so this thread stays free to find the dialog with
        // waitFor while the click is handled; frame() is used because the field still holds the
        // frame from before the rebuild.
        SwingUtilities.invokeLater(() -> Ui3D.button(frame().getContentPane(), "Import").doClick());
        JDialog d = waitFor("Import");
        Program.edt(() -> {
            JList<?> systems = Program.find(d.getContentPane(), JList.class);
            assertEquals(2, systems.getModel().getSize());
            // Only the second saved system is imported, so the project ends with one system that
            // keeps its name PS_1.
            systems.setSelectedIndex(1);
            Ui3D.button(d.getContentPane(), "Import").doClick();
            Ui3D.button(d.getContentPane(), "Done").doClick();
            return null;
        });
        Program.idle();
        List<ShapeParticleSystem> list = Project.instance().getData().getParticleSystems();
        assertEquals(1, list.size());
        assertEquals("PS_1", list.get(0).getName());
        assertTrue(list.get(0).getNode().isLive());
        assertEquals("", Program.errors());
    }

    @Test
    public void importFromAProjectWithoutSystemsSaysSo() throws Exception {
        // The empty temporary file is overwritten with the current project, which has no systems
        // here, so Import must report that through Program.errors.
        File shp = File.createTempFile("empty", ".shp");
        Program.edt(() -> {
            Project.instance().save(shp);
            return null;
        });
        Program.idle();
        Program.choose(shp);
        Ui3D.click("Import");
        // The message carries the absolute path of the chosen file.
        assertTrue(Program.errors().contains("No particle system to import from " + shp.getAbsolutePath()));
    }

    @Test
    public void optionsChangeTheViewBackground() throws Exception {
        Ui3D.click("Options");
        JDialog d = Ui3D.waitDialog("3D Options");
        // The options dialog is not modal, so the click that opened it returned without waiting
        // for it to close.
        assertFalse(d.isModal());
        // the colour chooser the button opens comes up with the colour set here: OK keeps it
        Program.answer("OK");
        Program.edt(() -> {
            ColorJButton bg = Program.find(d.getContentPane(), ColorJButton.class);
            // BLUE becomes the float colour (0, 0, 1) checked below.
            bg.setColor(java.awt.Color.BLUE);
            bg.doClick();
            return null;
        });
        // The project parameter is read only after Program.idle.
        Program.idle();
        assertEquals(new Color3f(0, 0, 1), Project.instance().getParameters().shape3dParam.getBackgroundColor());
        // Done must hide the dialog.
        Ui3D.click(d.getContentPane(), "Done");
        assertFalse(d.isShowing());
    }

    @Test
    public void undoDialogListsAndUndoesTheAddedSystem() throws Exception {
        Ui3D.primitive("Sphere", 20);
        Ui3D.click("Undo");
        JDialog d = Ui3D.waitDialog("Undo");
        Program.edt(() -> {
            JList<?> list = Program.find(d.getContentPane(), JList.class);
            assertTrue(list.getModel().getSize() >= 1);
            Ui3D.button(d.getContentPane(), "Undo").doClick();
            Ui3D.button(d.getContentPane(), "Close").doClick();
            return null;
        });
        Program.idle();
        assertEquals(0, Project.instance().getData().getParticleSystems().size());
        assertEquals("", Program.errors());
    }

    @Test
    public void coordinatesFollowTheMouse() throws Exception {
        CameraPanel front = Ui3D.view("Front");
        Ui3D.move(front, front.getWidth() / 2, front.getHeight() / 2);
        // The second move, 10 pixels right of the centre, sets the coordinates read from the
        // status bar below.
        Ui3D.move(front, front.getWidth() / 2 + 10, front.getHeight() / 2);
        String text = Program.edt(() -> {
            StringBuilder b = new StringBuilder();
            // All status bar labels are joined with '|' so one string can be matched for the view
            // name and the coordinate triple.
            for (JLabel l : Program.all(Program.find(frame.getContentPane(), Shape3DStatusBar.class), JLabel.class)) {
                b.append(l.getText()).append('|');
            }
            return b.toString();
        });
        // The view name must appear as a whole label.
        assertTrue(text, text.contains("|Front|"));
        // 10 pixels right of the centre: x > 0, y = 0, z = 0
        assertTrue(text, text.matches(".*\\|[0-9.E]+, 0\\.000(E0)?, 0\\.000(E0)?\\|.*"));
    }

    /**
     * Current frame instance, which differs from the field after a rebuild.
     */
    private static Shape3DFrame frame() {
        return Shape3DFrame.instance();
    }

    /** The showing dialog that has a button with that text. */
    private static JDialog waitFor(String button) throws Exception {
        // Polls up to 100 times, 50 ms apart, about five seconds in all, then fails with the
        // button text.
        for (int i = 0; i < 100; i++) {
            JDialog d = Program.edt(() -> {
                for (java.awt.Window w : java.awt.Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && Ui3D.button(((JDialog) w).getContentPane(), button) != null) {
                        return (JDialog) w;
                    }
                }
                return null;
            });
            if (d != null) {
                return d;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with " + button);
    }
}
