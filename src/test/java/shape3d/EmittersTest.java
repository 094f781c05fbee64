/*
 * Drives the emitter tool and the emitter panel through the Swing UI and checks the project data
 * that results. The helper emitter() places one emitter in the Front view of a fresh frame and
 * returns it once its name, position and live scene node are checked. The tests then select it and
 * edit it through the EmitterPanel found in the frame. Every test ends by asserting that
 * Program.errors() is empty.
 */
package shape3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import iras.components.IrasJComboBox;
import shape3d.cameras.components.CameraPanel;
import shape3d.components.Shape3DFrame;
import shape3d.components.panels.EmitterModifierPanel;
import shape3d.components.panels.EmitterPanel;
import shape3d.components.panels.EmitterSpeciesPanel;
import shape3d.modifiers.emittermodifiers.EmitterPositionModifier;
import talriro.Program;
import telnoro.project.Project;
import telnoro.project.data.Emitter;

/** Emitters: made with the helper bar tool, edited in their panel. */
public class EmittersTest {

    private Shape3DFrame frame;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a new frame, so the single emitter placed by emitter() is always
        // index 0 and named EM_0.
        frame = Ui3D.fresh();
    }

    private Emitter emitter() throws Exception {
        CameraPanel front = Ui3D.view("Front");
        Ui3D.click("Emitter");
        // px is the world length of one view pixel, so pixel offsets of the click can be turned
        // into world coordinates.
        double px = PrimitivesTest.pixel(front);
        Ui3D.clickAt(front, front.getWidth() / 2 + 20, front.getHeight() / 2);
        List<Emitter> list = Project.instance().getData().getEmitters();
        assertEquals(1, list.size());
        Emitter e = list.get(0);
        assertEquals("EM_0", e.getName());
        // The click lands 20 pixels right of the view centre, so x should be 20 * px, within two
        // pixels.
        assertEquals(20 * px, e.getPosition().x, 2 * px);
        assertTrue(e.getNode().isLive());
        // The tool is put down after one placement, so a second click would not add another
        // emitter.
        assertNull(CameraPanel.getMouse().getSelectedTool());
        return e;
    }

    @Test
    public void theEmitterToolPlacesAnEmitterAndItsPanelEditsIt() throws Exception {
        Emitter e = emitter();
        Ui3D.select(e);
        EmitterPanel panel = Program.find(frame.getContentPane(), EmitterPanel.class);
        assertTrue(panel.isShowing());
        Program.type(Program.field(panel, "Name"), "Star");
        assertEquals("Star", e.getName());
        // hotter at the same radius: brighter
        double l0 = e.getLuminosity();
        Program.type(Program.field(panel, "Temp (K)"), 2 * e.getParameters().getTemperature());
        assertEquals(16 * l0, e.getLuminosity(), l0 * 1e-6);
        // with L locked, a larger radius cools it
        double l1 = e.getLuminosity();
        Program.edt(() -> {
            for (JCheckBox b : Program.all(panel, JCheckBox.class)) {
                // The label is matched with its trailing space, so the text must be exactly "Lock
                // ".
                if ("Lock ".equals(b.getText())) {
                    b.doClick();
                }
            }
            return null;
        });
        double t1 = e.getParameters().getTemperature();
        // With L held, a radius four times larger multiplies R² by 16, so T⁴ must fall by 16 and T
        // halves, which the next two asserts check.
        Program.type(Program.field(panel, "Radius (m)"), 4 * e.getParameters().getRadius());
        assertEquals(t1 / 2, e.getParameters().getTemperature(), t1 * 1e-3);
        assertEquals(l1, e.getLuminosity(), l1 * 1e-3);
        assertEquals("", Program.errors());
    }

    @Test
    public void blackBodyCurveSpeciesAndPositionModifier() throws Exception {
        Emitter e = emitter();
        Ui3D.select(e);
        EmitterPanel panel = Program.find(frame.getContentPane(), EmitterPanel.class);
        // The click is queued rather than run through Program.edt, so the test thread is free to
        // wait for the dialog and press Done.
        SwingUtilities.invokeLater(() -> Ui3D.button(panel, "Black Body Curve").doClick());
        // The dialog title carries the emitter name EM_0 given by emitter().
        JDialog d = Ui3D.waitDialog("Black Body Curve: EM_0");
        Program.edt(() -> {
            Ui3D.button(d.getContentPane(), "Done").doClick();
            return null;
        });

        // species: one from the project
        Program.edt(() -> {
            // A species is added to the project first, so the species combo has an entry at index
            // 0 to pick.
            valrenex.commands.AddSpeciesCommand add = new valrenex.commands.AddSpeciesCommand();
            add.setSpecies(new valrenex.species.ScaleSpecies());
            add.execute();
            return null;
        });
        EmitterSpeciesPanel species = Program.find(panel, EmitterSpeciesPanel.class);
        Program.edt(() -> {
            IrasJComboBox combo = Program.find(species, IrasJComboBox.class);
            combo.setSelectedIndex(0);
            Ui3D.button(species, "Add").doClick();
            return null;
        });
        assertTrue(e.getSpecies() != null);

        // position: the modifier list of the emitter
        EmitterModifierPanel modifiers = Program.find(panel, EmitterModifierPanel.class);
        SwingUtilities.invokeLater(() -> Ui3D.button(modifiers, "Add").doClick());
        JDialog add = Ui3D.waitDialog("Add Modifier");
        Program.edt(() -> {
            Program.find(add.getContentPane(), JList.class).setSelectedIndex(0);
            Ui3D.button(add.getContentPane(), "OK").doClick();
            return null;
        });
        Program.idle();
        // After one Add there are two modifiers, so the emitter already held one, and the new
        // position modifier is at index 1.
        assertEquals(2, e.getModifiers().size());
        assertTrue(e.getModifiers().get(1) instanceof EmitterPositionModifier);
        assertEquals("", Program.errors());
    }
}
