/*
 * One GUI test of the Lights tab in the 3D options dialog. It records the number of lights first
 * and addresses each new light by its index from that count. The test cancels and then confirms
 * the Add Light dialog, switches the new light off and removes it. It then adds a directional
 * light and a point light and edits the point light's z spinner. `lights` reads the project's
 * light list, and `addLight` opens the Add Light dialog and returns it.
 */
package shape3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

import iras.components.IrasJList;
import shape3d.components.panels.LightPanel;
import shape3d.lights.ShapeDirectionalLight;
import shape3d.lights.ShapeLight;
import shape3d.lights.ShapePointLight;
import talriro.Program;
import telnoro.project.Project;

/** The lights tab of the 3D options: add (cancelled or not), switch off and remove a light. */
public class LightsTest {

    /**
     * The project's own light list, read again at each call so the asserts see its changes.
     */
    private static List<ShapeLight> lights() {
        return Project.instance().getParameters().shape3dParam.getLights();
    }

    /**
     * The click is queued with invokeLater rather than run through Program.edt. The test thread
     * can then wait for the "Add Light" dialog while the click is still being handled.
     */
    private static JDialog addLight(LightPanel panel) throws Exception {
        SwingUtilities.invokeLater(() -> Ui3D.button(panel, "Adds a light").doClick());
        return Ui3D.waitDialog("Add Light");
    }

    @Test
    public void lightsAreAddedSwitchedOffAndRemoved() throws Exception {
        Ui3D.fresh();
        Ui3D.click("Options");
        JDialog options = Ui3D.waitDialog("3D Options");
        Ui3D.click(options.getContentPane(), "Lights");
        LightPanel panel = Program.find(options.getContentPane(), LightPanel.class);
        // Any lights already present stay at indexes below n. The lights added here are found at n
        // and after.
        int n = lights().size();

        JDialog d = addLight(panel);
        Program.edt(() -> {
            Ui3D.button(d.getContentPane(), "Cancel").doClick();
            return null;
        });
        assertEquals(n, lights().size());

        JDialog d2 = addLight(panel);
        Program.edt(() -> {
            Ui3D.button(d2.getContentPane(), "OK").doClick();
            return null;
        });
        Program.idle();
        assertEquals(n + 1, lights().size());
        ShapeLight light = lights().get(n);
        // A confirmed light's node is live; once the light is removed it is no longer live.
        assertTrue(light.getNode().isLive());

        // the selected light's panel switches it off
        Program.edt(() -> {
            Program.find(panel, IrasJList.class).setSelectedIndex(n);
            Program.find(panel, JCheckBox.class).doClick();
            return null;
        });
        assertFalse(light.isEnabled());

        Ui3D.click(panel, "Removes the currently selected object");
        assertEquals(n, lights().size());
        assertFalse(light.getNode().isLive());

        // the other types in the panel's order; the selected point light's panel moves it
        for (int type : new int[] {LightPanel.DIRECTIONAL_LIGHT, LightPanel.POINT_LIGHT}) {
            JDialog d3 = addLight(panel);
            Program.edt(() -> {
                // The LightPanel type constants are used directly as indexes into the dialog's
                // type combo box.
                Program.find(d3.getContentPane(), JComboBox.class).setSelectedIndex(type);
                Ui3D.button(d3.getContentPane(), "OK").doClick();
                return null;
            });
            Program.idle();
        }
        assertTrue(lights().get(n) instanceof ShapeDirectionalLight);
        assertTrue(lights().get(n + 1) instanceof ShapePointLight);
        assertTrue(lights().get(n + 1).getNode().isLive());
        Program.edt(() -> {
            Program.find(panel, IrasJList.class).setSelectedIndex(n + 1);
            // Typing 5 into the selected point light's z spinner must run without reporting an
            // error.
            Program.type(Program.spinner(panel, "z"), 5);
            return null;
        });
        Ui3D.click(options.getContentPane(), "Done");
        assertEquals("", Program.errors());
    }
}
