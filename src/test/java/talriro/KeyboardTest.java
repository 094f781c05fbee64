/*
 * Tests Ctrl shortcuts by building a Ctrl key-release event and passing it straight to a
 * ShapeKeyboard's keyReleased on the event thread, with no real key typed. release then waits
 * until idle, and each test checks the effect: particles distributed into the selected sphere,
 * render events fired, the render tool toggled, or a field grid built. newSphere starts each test
 * that needs it in a new project holding one sphere system.
 */
package talriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.BeforeClass;
import org.junit.Test;

import shape3d.commands.AddNewSystemCommand;
import shape3d.helpers.SphereHelper;
import shape_renderer.Renderer;
import shape_renderer.components.RenderFrame;
import shape_renderer.events.RenderListener;
import talriro.commands.CreateProjectCommand;
import talriro.keyboards.ShapeKeyboard;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.data.ShapeParticleSystemNode;

/** The menu-shortcut keys of ShapeKeyboard, acting on key release. */
public class KeyboardTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets its own ShapeKeyboard.
     */
    private final ShapeKeyboard keys = new ShapeKeyboard();

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    private void release(int keyCode) throws Exception {
        KeyEvent evt = new KeyEvent(MainFrame.instance(), KeyEvent.KEY_RELEASED, 0,
                InputEvent.CTRL_DOWN_MASK, keyCode, KeyEvent.CHAR_UNDEFINED);
        Program.edt(() -> {
            keys.keyReleased(KeyEvent.CHAR_UNDEFINED, evt);
            return null;
        });
        // Lets any task started by the shortcut finish before the test checks its effect.
        Program.idle();
    }

    private ShapeParticleSystem newSphere(int particles) throws Exception {
        return Program.edt(() -> {
            new CreateProjectCommand().execute();
            ShapeParticleSystem system = new ShapeParticleSystem();
            system.setHelper(new SphereHelper());
            // Only the particle count is set; nothing is distributed until Ctrl+D.
            system.getShapeParameters().setNumParticles(particles);
            AddNewSystemCommand add = new AddNewSystemCommand();
            add.setSystem(system);
            add.execute();
            return system;
        });
    }

    @Test
    public void ctrlDDistributesTheSelectedSystemsOnceConfirmed() throws Exception {
        ShapeParticleSystem system = newSphere(200);
        assertEquals(0, system.getParticles().size());
        // The watcher thread starts before the key is released, so it is already running when the
        // shortcut's confirmation dialog opens and blocks the event thread, and it presses Yes.
        Program.answer("Yes");
        release(KeyEvent.VK_D);
        assertEquals(200, system.getParticles().size());
        assertEquals("", Program.errors());
    }

    @Test
    public void ctrlSRendersTheProject() throws Exception {
        newSphere(50);
        List<Integer> events = new ArrayList<Integer>();
        RenderListener listener = e -> events.add(e.getType());
        Renderer.instance().addRenderListener(listener);
        release(KeyEvent.VK_S);
        // The listener is removed so later tests' renders don't append to this list.
        Renderer.instance().removeRenderListener(listener);
        // Checks only that event types 0 and 1 were both seen during the render.
        assertTrue(events.toString(), events.contains(0) && events.contains(1));
        assertEquals("", Program.errors());
    }

    @Test
    public void ctrlTTogglesTheRenderTool() throws Exception {
        AbstractButton move = Program.find(RenderFrame.instance(), "Move");
        AbstractButton trans = Program.find(RenderFrame.instance(), "Trans");
        Program.edt(() -> {
            // Selecting Move first gives a known start, so two Ctrl+T presses must go to Trans and
            // back to Move.
            move.doClick();
            return null;
        });
        release(KeyEvent.VK_T);
        assertTrue(trans.isSelected());
        release(KeyEvent.VK_T);
        assertTrue(move.isSelected());
    }

    @Test
    public void ctrlFMakesFieldLinesForTheSelectedSystems() throws Exception {
        ShapeParticleSystem system = newSphere(0);
        // The new system is selected, which the shortcut needs.
        assertTrue(Project.instance().getData().getSelectedSystems().contains(system));
        ShapeParticleSystemNode node = (ShapeParticleSystemNode) system.getNode();
        // No field grid before the shortcut, so a non-null grid afterwards comes from Ctrl+F.
        assertNull(node.getFieldsNode().getGrid());
        release(KeyEvent.VK_F);
        assertNotNull(node.getFieldsNode().getGrid());
        assertEquals("", Program.errors());
    }
}
