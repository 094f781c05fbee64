/*
 * Tests the object tree of the 3D frame and the buttons of the ObjectsPanel around it, found by
 * tooltip: selection and the editor it shows, removal with confirmation and undo, copy, moving up
 * and down, folders filled by drag and drop, and export to text. setUp caches the panel and the
 * tree from a fresh frame; pathOf maps a model object to its tree row so tests can add to the
 * selection as Ctrl+click does. Button presses go through press, which waits for Program.idle
 * before the checks read the project data.
 */
package shape3d.components.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.vecmath.Color3f;

import org.junit.Before;
import org.junit.Test;

import iras.components.IrasJList;
import shape3d.Ui3D;
import shape3d.components.Shape3DFrame;
import talriro.Program;
import telnoro.paths.ShapePath;
import telnoro.project.Project;
import telnoro.project.data.Data;
import telnoro.project.data.ShapeBackground;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.data.SystemFolder;

/** The object tree of the 3D frame: select, remove, copy, reorder, folders and export. */
public class ObjectTreeTest {

    /**
     * Frame, objects panel and tree of the current test, set in setUp and found by type in the
     * frame's content pane.
     */
    private Shape3DFrame frame;
    private ObjectsPanel objects;
    private ObjectTree tree;

    @Before
    public void setUp() throws Exception {
        frame = Ui3D.fresh();
        objects = Program.find(frame.getContentPane(), ObjectsPanel.class);
        tree = Program.find(frame.getContentPane(), ObjectTree.class);
    }

    /**
     * The project data is fetched on each call rather than cached.
     */
    private static Data data() {
        return Project.instance().getData();
    }

    /**
     * Clicks the objects-panel button with that tooltip and waits for idle so the assertions after
     * it see the result.
     */
    private void press(String tip) throws Exception {
        Ui3D.click(objects, tip);
        Program.idle();
    }

    @Test
    public void selectingShowsTheEditorOfTheObjectAndMarksIt() throws Exception {
        ShapeParticleSystem a = Ui3D.primitive("Sphere", 20);
        ShapeParticleSystem b = Ui3D.primitive("Cube", 20);
        Ui3D.select(a);
        assertTrue(a.isSelected());
        assertFalse(b.isSelected());
        SystemParametersPanel editor = Ui3D.systemPanel();
        // All seven tabs must be on screen and enabled while one system is selected.
        for (String tab : new String[] {"General", "Particles", "Modifiers", "Primitive", "Fields", "Species", "Filters"}) {
            AbstractButton t = Ui3D.button(editor, tab);
            assertTrue(tab, t.isShowing() && t.isEnabled());
        }
        // a second system added to the selection (Ctrl+click): the per-system editors are off,
        // the General tab edits both
        Program.edt(() -> {
            tree.addSelectionPath(pathOf(b));
            return null;
        });
        Program.idle();
        // Distribute, a per-system control, is disabled with two systems selected.
        assertFalse(Ui3D.button(editor, "Distribute").isEnabled());
        Program.edt(() -> {
            // The General panel's first check box hides both selected systems at once.
            JCheckBox visible = Program.all(Program.find(editor, GeneralPanel.class), JCheckBox.class).get(0);
            visible.doClick();
            return null;
        });
        assertFalse(a.isVisible());
        assertFalse(b.isVisible());

        // other objects get their own editor
        Ui3D.click("Background");
        ShapeBackground bg = data().getBackgrounds().get(0);
        Ui3D.select(bg);
        assertTrue(Program.find(objects, BackgroundPanel.class).isShowing());
        Ui3D.click("Path");
        Ui3D.select(data().getPaths().get(0));
        assertTrue(Program.find(objects, PathPanel.class).isShowing());
        // a system added to the path (Ctrl+click): the path editor stays
        Program.edt(() -> {
            tree.addSelectionPath(pathOf(a));
            return null;
        });
        // The path editor is still showing after the system is added to the selection.
        assertTrue(Program.find(objects, PathPanel.class).isShowing());
        Ui3D.select(data().getBFieldSystem());
        assertTrue(Program.find(objects, FieldSystemPanel.class).isShowing());
        assertEquals("", Program.errors());
    }

    @Test
    public void selectingABackgroundThenASystemLeavesOnlyTheSystemSelected() throws Exception {
        ShapeParticleSystem a = Ui3D.primitive("Sphere", 20);
        Ui3D.click("Background");
        ShapeBackground bg = data().getBackgrounds().get(0);
        Ui3D.select(bg);
        // Selecting the background, then the system, must leave only the system in the selected
        // list.
        assertEquals(List.of(bg), data().getSelectedSystems());
        Ui3D.select(a);
        assertEquals(List.of(a), data().getSelectedSystems());
        assertEquals("", Program.errors());
    }

    /**
     * Scans only the rows the tree shows, so a node under a collapsed folder is not found; the
     * folder test expands the folder first. Objects are matched by identity.
     */
    private TreePath pathOf(Object o) {
        for (int i = 0; i < tree.getRowCount(); i++) {
            TreePath p = tree.getPathForRow(i);
            if (((DefaultMutableTreeNode) p.getLastPathComponent()).getUserObject() == o) {
                return p;
            }
        }
        throw new AssertionError("not in the tree: " + o);
    }

    @Test
    public void removeAsksFirstAndCanBeUndoneAndAnEmptySelectionDoesNothing() throws Exception {
        ShapeParticleSystem a = Ui3D.primitive("Sphere", 20);
        Program.edt(() -> {
            // With nothing selected, Remove must leave the system in place.
            tree.clearSelection();
            return null;
        });
        press("Removes the currently selected object");
        assertEquals(1, data().getParticleSystems().size());

        Ui3D.select(a);
        // No declines the confirmation, so the system stays.
        Program.answer("No");
        press("Removes the currently selected object");
        assertEquals(1, data().getParticleSystems().size());

        Ui3D.select(a);
        Program.answer("Yes");
        press("Removes the currently selected object");
        assertEquals(0, data().getParticleSystems().size());
        assertFalse(a.getNode().isLive());

        Program.edt(() -> {
            // Undo through the universe's undo stack must bring back both the system and its live
            // node.
            Project.instance().get3DUniverse().getUndoStack().undo();
            return null;
        });
        Program.idle();
        assertEquals(1, data().getParticleSystems().size());
        assertTrue(a.getNode().isLive());
        // the system put back still follows its settings: without the highlight it shows its colour
        Ui3D.select(a);
        Program.edt(() -> {
            ((JCheckBox) Program.field(Ui3D.systemPanel(), "Show selected:")).doClick();
            return null;
        });
        // With the 'Show selected:' check box toggled, the mesh must show the system's own colour,
        // converted to Color3f.
        assertEquals(new Color3f(a.getParameters().getColor()), a.getNode().getMesh().getColor());

        // the field systems stay
        Ui3D.select(data().getBFieldSystem());
        // Yes is queued, yet the B field system must still be present afterwards.
        Program.answer("Yes");
        press("Removes the currently selected object");
        assertTrue(data().getBFieldSystem() != null);
        assertEquals("", Program.errors());
    }

    @Test
    public void copyAddsADuplicateAndUpDownReorder() throws Exception {
        ShapeParticleSystem a = Ui3D.primitive("Sphere", 20);
        ShapeParticleSystem b = Ui3D.primitive("Torus", 20);
        Ui3D.select(a);
        // The copy goes to the end of the list, a distinct object with a helper of the same class
        // and a live node.
        press("Creates a copy of the currently selected object");
        List<ShapeParticleSystem> list = data().getParticleSystems();
        assertEquals(3, list.size());
        ShapeParticleSystem copy = list.get(2);
        assertNotSame(a, copy);
        assertEquals(a.getHelper().getClass(), copy.getHelper().getClass());
        assertTrue(copy.getNode().isLive());

        Ui3D.select(b);
        // The list is a, b, copy; Up moves b to index 0 and keeps it selected in the tree, Down
        // puts it back at index 1.
        press("Moves the selected object up in the list");
        assertSame(b, data().getParticleSystems().get(0));
        assertSame(b, tree.getSelectedObject());
        press("Moves the selected object down in the list");
        assertSame(b, data().getParticleSystems().get(1));
        assertEquals("", Program.errors());
    }

    @Test
    public void foldersTakeDroppedObjectsAndTheirEditorHidesThem() throws Exception {
        ShapeParticleSystem a = Ui3D.primitive("Sphere", 20);
        // New folder, the only one in the data.
        press("Creates a new folder");
        assertEquals(1, data().getFolders().size());
        SystemFolder folder = data().getFolders().get(0);

        // drop the system on the folder, as the tree's drag and drop does
        Program.edt(() -> {
            // The folder is expanded so pathOf can reach its rows; isDragable, drag and dragDone
            // are called in the order the tree's drag and drop uses them.
            tree.expandPath(pathOf(folder));
            DefaultMutableTreeNode moved = (DefaultMutableTreeNode) pathOf(a).getLastPathComponent();
            DefaultMutableTreeNode to = (DefaultMutableTreeNode) pathOf(folder).getLastPathComponent();
            assertTrue(tree.isDragable(moved));
            assertTrue(tree.drag(to, moved));
            tree.dragDone();
            return null;
        });
        // The folder records the dropped object by id, and its tree node gains the system as first
        // child.
        assertEquals(1, folder.getObjectIds().size());
        DefaultMutableTreeNode fNode = (DefaultMutableTreeNode) pathOf(folder).getLastPathComponent();
        assertSame(a, ((DefaultMutableTreeNode) fNode.getChildAt(0)).getUserObject());

        Ui3D.select(folder);
        FolderPanel editor = Program.find(objects, FolderPanel.class);
        assertTrue(editor.isShowing());
        Program.edt(() -> {
            JTextField name = Program.find(editor, JTextField.class);
            name.setText("Nebula");
            name.postActionEvent();
            JCheckBox visible = Program.find(editor, JCheckBox.class);
            // The folder's check box hides the system inside it.
            visible.doClick();
            return null;
        });
        Program.idle();
        assertEquals("Nebula", folder.getName());
        assertFalse(a.isVisible());

        // dragged out onto the Systems node: unbound again
        Program.edt(() -> {
            tree.expandPath(pathOf(folder));
            DefaultMutableTreeNode moved = (DefaultMutableTreeNode) pathOf(a).getLastPathComponent();
            // Child index 1 of the tree's root is used as the Systems node.
            tree.drag((DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildAt(1), moved);
            tree.dragDone();
            return null;
        });
        assertEquals(0, folder.getObjectIds().size());
        assertEquals("", Program.errors());
    }

    @Test
    public void exportWritesOneRowPerVolumePointWithAHeader() throws Exception {
        ShapeParticleSystem a = Ui3D.primitive("Sphere", 20);
        Ui3D.distribute(a, 50);
        File out = new File(Files.createTempDirectory("export").toFile(), "ps.txt");
        SwingUtilities.invokeLater(() -> Ui3D.button(objects, "Export the system to text file").doClick());
        JDialog d = Ui3D.waitDialog("Export System");
        Program.edt(() -> {
            List<IrasJList> lists = Program.all(d.getContentPane(), IrasJList.class);
            // Entries 0, 1, 2 and 6 of the first list are moved across with '>>', so each data row
            // must hold 4 values.
            lists.get(0).setSelectedIndices(new int[] {0, 1, 2, 6});
            Ui3D.button(d.getContentPane(), ">>").doClick();
            Program.find(d.getContentPane(), JTextField.class).setText(out.getAbsolutePath());
            Ui3D.button(d.getContentPane(), "OK").doClick();
            return null;
        });
        Program.idle();
        List<String> lines = Files.readAllLines(out.toPath());
        // The header starts with #Px and must include a Density column.
        assertTrue(lines.get(0), lines.get(0).startsWith("#Px"));
        assertTrue(lines.get(0), lines.get(0).contains("Density"));
        assertEquals(lines.toString(), 4, lines.get(1).trim().split("\\s+").length);
        assertTrue(lines.size() > 10);

        // a cancelled dialog writes nothing
        out.delete();
        SwingUtilities.invokeLater(() -> Ui3D.button(objects, "Export the system to text file").doClick());
        JDialog d2 = Ui3D.waitDialog("Export System");
        Program.edt(() -> {
            Ui3D.button(d2.getContentPane(), "Cancel").doClick();
            return null;
        });
        Program.idle();
        assertFalse(out.exists());
        assertEquals("", Program.errors());
    }
}
