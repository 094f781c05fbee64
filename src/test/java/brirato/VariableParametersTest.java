/*
 * Drives the animation module's parameter tree and table as a user would and checks what reaches
 * the project. Before each test a new project gets one sphere system, the animation frame is
 * opened and refreshed, and its tree and table are kept in fields. Ticking a tree node adds a
 * parameter to the project's variable list, which params() reads, and the table shows one row per
 * ticked parameter. Every Swing step runs through Program.edt.
 */
package brirato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import iras.components.CheckBoxJTree;
import iras.j3d.shapes.J3DSphere;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import dramedex.components.AnimationFrame;
import dramedex.components.AnimationParameterTable;
import dramedex.components.AnimationParameterTree;
import dramedex.parameters.AnimatedFileParameter;
import dramedex.parameters.AnimatedParameter;
import shape3d.commands.AddNewSystemCommand;
import shape3d.helpers.SphereHelper;
import talriro.Program;
import talriro.commands.CreateProjectCommand;
import talriro.commands.OpenDrameDexCommand;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import valrenex.Ui;

/** The parameter tree and table that the animation (and optimizer) module are built on. */
public class VariableParametersTest {

    private AnimationFrame frame;
    private ShapeParticleSystem sphere;
    private AnimationParameterTree tree;
    private AnimationParameterTable table;

    /**
     * Starts the program once for the whole class; each test then builds its own project.
     */
    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    @Before
    public void newProject() throws Exception {
        Program.edt(() -> {
            new CreateProjectCommand().execute();
            sphere = new ShapeParticleSystem();
            sphere.setHelper(new SphereHelper());
            AddNewSystemCommand add = new AddNewSystemCommand();
            add.setSystem(sphere);
            add.execute();
            new OpenDrameDexCommand().execute();
            frame = AnimationFrame.instance();
            // Refresh is pressed after the sphere is added so the tree lists it before the tests
            // look for its nodes.
            Ui.press(frame, "Refresh");
            tree = Ui.first(frame, AnimationParameterTree.class);
            table = Ui.first(frame, AnimationParameterTable.class);
            return null;
        });
        Program.errors();
    }

    /**
     * Reads the project's list again on each call, so every assertion sees the state after the
     * last action.
     */
    private static List<VariableParameter> params() {
        return Project.instance().getParameters().variableParam.params;
    }

    /** The check box node at the end of the path of node texts. */
    private CheckBoxJTree.CheckBoxTreeNode node(String... path) {
        // Walks the model from the root, matching each child's toString against the next text;
        // when several children match, the last one wins. A text with no match leaves n null, so
        // the call ends in an exception rather than returning null. Callers run it inside
        // Program.edt.
        TreeModel m = tree.getModel();
        Object n = m.getRoot();
        for (String p : path) {
            Object next = null;
            for (int c = 0; c < m.getChildCount(n); c++)
                if (m.getChild(n, c).toString().equals(p))
                    next = m.getChild(n, c);
            n = next;
        }
        return (CheckBoxJTree.CheckBoxTreeNode) ((DefaultMutableTreeNode) n).getUserObject();
    }

    @Test
    public void tickAndUntickParameters() throws Exception {
        Program.edt(() -> {
            Ui.tick(tree, "Particle Systems", "PS_0", "Sphere", "radius");
            Ui.tick(tree, "Project Parameters", "HDF", "hdfdir");
            return null;
        });
        // One entry per ticked node, in tick order: radius first, hdfdir second.
        assertEquals(2, params().size());
        // a plain parameter becomes an animated one; a file list keeps its kind
        assertSame(AnimatedParameter.class, params().get(0).getClass());
        assertEquals("radius", params().get(0).getId());
        // The value 50 comes from the new sphere, whose radius this test never sets.
        assertEquals(50, params().get(0).getValue(), 0);
        assertSame(AnimatedFileParameter.class, params().get(1).getClass());
        assertSame(Project.instance().getParameters().hdfParameters, params().get(1).getParent());

        // rebuilt: the ticked parameters are shown ticked, holding the project's own instances
        Program.edt(() -> {
            Ui.press(frame, "Refresh");
            return null;
        });
        CheckBoxJTree.CheckBoxTreeNode radius = Program.edt(() -> node("Particle Systems", "PS_0", "Sphere", "radius"));
        assertTrue(radius.isSelected());
        // Same instance: the rebuilt tree holds the object already in the project's list.
        assertSame(params().get(0), radius.getObject());
        assertFalse(Program.edt(() -> node("Particle Systems", "PS_0", "Sphere", "r_min")).isSelected());

        // unticked: out of the project and the table
        Program.edt(() -> {
            Ui.tick(tree, "Particle Systems", "PS_0", "Sphere", "radius");
            return null;
        });
        assertEquals(1, params().size());
        // Only hdfdir remains, so the table has one row.
        assertEquals(1, (int) Program.edt(() -> table.getRowCount()));
        assertEquals("", Program.errors());
    }

    @Test
    public void editTheRowsOfTheTable() throws Exception {
        Program.edt(() -> {
            Ui.tick(tree, "Particle Systems", "PS_0", "Sphere", "radius");
            return null;
        });
        AnimatedParameter radius = (AnimatedParameter) params().get(0);
        assertEquals(1, (int) Program.edt(() -> table.getRowCount()));
        // Column 0 shows the system name and column 2 holds the parameter object itself.
        assertEquals("PS_0", String.valueOf(Program.edt(() -> table.getValueAt(0, 0))));
        assertSame(radius, Program.edt(() -> table.getValueAt(0, 2)));

        // a value typed into the row reaches the parameter and the sphere
        Program.edt(() -> {
            table.setRowSelectionInterval(0, 0);
            // The value is given as text and parsed into 33, which both the parameter and the
            // sphere's shape then report.
            table.setValueAt("33", 0, 5);
            return null;
        });
        assertEquals(33, radius.getValue(), 0);
        assertEquals(33, ((J3DSphere) sphere.getHelper().getShape()).getrMax(), 0);
        // Enabled off: the parameter no longer follows the time
        Program.edt(() -> {
            // Column 4 is the Enabled flag.
            table.setValueAt(Boolean.FALSE, 0, 4);
            return null;
        });
        assertFalse(radius.isEnabled());

        // the row follows the parameter
        Program.edt(() -> {
            radius.setValue(12);
            return null;
        });
        // The cell is read as text and parsed, so the check holds whether column 5 stores a number
        // or a string.
        assertEquals(12.0, Double.parseDouble(String.valueOf(Program.edt(() -> table.getValueAt(0, 5)))), 0);
        assertEquals("", Program.errors());
    }
}
