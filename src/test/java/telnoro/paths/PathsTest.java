/*
 * Exercises the 3D module's path editing through its real Swing UI, with a fresh project for each
 * test. The @Before method adds a single path with the Path button, then keeps that path, the
 * showing Paths tab panel and the 3D view in fields that the tests and helpers use. The mouse
 * helpers dispatch synthetic press, drag and release events to the view on the EDT and then call
 * Program.idle. The tool, builder, build and addModifier helpers press the module's buttons by
 * tool tip or label. Tests check the path's vertices, parent and child links, undo stack,
 * builders, modifiers and how the project saves and reopens it.
 */
package telnoro.paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import shape3d.cameras.components.CameraPanel;
import shape3d.components.Shape3DFrame;
import shape3d.components.panels.PathPanel;
import talriro.Program;
import talriro.commands.Desk;
import telnoro.project.Project;

/** Paths in the 3D module: add one, draw and edit its vertices, build it, with the Paths tab. */
public class PathsTest {

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    /** Leaves the desktop on top, as the other tests expect to find it. */
    @org.junit.AfterClass
    public static void desktop() throws Exception {
        Desk.click("Desktop");
    }

    /**
     * Set anew before each test by addPath; the helpers below read these instead of searching
     * again.
     */
    ShapePath path;
    PathPanel panel;
    CameraPanel view;

    @Before
    public void addPath() throws Exception {
        // A new project has no paths, so the Path button makes exactly the one path checked below.
        Program.newProject();
        Desk.click("3D");
        Desk.click(Shape3DFrame.instance(), "Path");
        ArrayList<ShapePath> paths = Project.instance().getData().getPaths();
        assertEquals(1, paths.size());
        path = paths.get(0);
        // Only the showing PathPanel is taken, which is the Paths tab of the selected new path.
        panel = Program.edt(() -> Program.find(Shape3DFrame.instance(), PathPanel.class, p -> p.isShowing()));
        assertNotNull("Paths tab shows the new path", panel);
        view = Program.edt(() -> Program.find(Shape3DFrame.instance(), CameraPanel.class, p -> p.isShowing() && p.getCamera() != null));
        assertNotNull(view);
    }

    /** A left click (press and release) at x, y of the 3D view. */
    void click(int x, int y, int modifiers) throws Exception {
        Program.edt(() -> {
            long t = System.currentTimeMillis();
            // The press carries the button-down mask along with the caller's modifiers, while the
            // release carries the modifiers alone since the button is up by then; both share one
            // timestamp.
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK | modifiers, x, y, 1, false, MouseEvent.BUTTON1));
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, t, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        Program.idle();
    }

    /** Presses a mouse button at x, y, drags to x2, y2 and releases there, in the 3D view. */
    void drag(int x, int y, int x2, int y2) throws Exception {
        Program.edt(() -> {
            long t = System.currentTimeMillis();
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            // The drag passes through the midpoint first, so a drag from (100, 50) to (140, 50)
            // reports (120, 50) and then (140, 50) before the release.
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, t, InputEvent.BUTTON1_DOWN_MASK, (x + x2) / 2, (y + y2) / 2, 0, false, 0));
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, t, InputEvent.BUTTON1_DOWN_MASK, x2, y2, 0, false, 0));
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, t, 0, x2, y2, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        Program.idle();
    }

    /** Picks the 3D module's path tool with this tool tip. */
    static void tool(String tip) throws Exception {
        javax.swing.AbstractButton b = Program.edt(() -> Program.find(Shape3DFrame.instance(), javax.swing.AbstractButton.class, t -> tip.equals(t.getToolTipText())));
        // The tool tip is the failure message, naming the tool that was not found.
        assertNotNull(tip, b);
        Program.edt(() -> {
            b.doClick();
            return null;
        });
    }

    /** The pixel where the world point p shows in the 3D view, found as the tools find it. */
    Point pixel(javax.vecmath.Point3d p) throws Exception {
        return Program.edt(() -> {
            // The event only carries the view as its source; its position and time are all zero.
            MouseEvent e = new MouseEvent(view, MouseEvent.MOUSE_MOVED, 0, 0, 0, 0, 0, false);
            // worldToCanvas is looked up on Shape3DTool and opened with setAccessible, so the test
            // maps points with the same code the path tools use.
            java.lang.reflect.Method m = shape3d.tools.Shape3DTool.class.getDeclaredMethod("worldToCanvas", MouseEvent.class, javax.vecmath.Point3d.class);
            m.setAccessible(true);
            return (Point) m.invoke(new shape3d.tools.path.SelectPathVertexTool(), e, p);
        });
    }

    @Test
    public void drawAndEditVertices() throws Exception {
        assertTrue(path.isSelected());
        assertEquals(0, path.getVertices().size());
        tool("Add vertex");
        // The centre of the view, from which the clicks of this test are offset in pixels.
        Point c = Program.edt(() -> new Point(view.getWidth() / 2, view.getHeight() / 2));
        // Three clicks with Add vertex: the centre, 40 pixels right, then 40 pixels below that;
        // each new vertex becomes the child of the one before.
        click(c.x, c.y, 0);
        click(c.x + 40, c.y, 0);
        click(c.x + 40, c.y + 40, 0);
        ArrayList<PathVertex> v = new ArrayList<PathVertex>(path.getVertices());
        assertEquals(3, v.size());
        assertSame(v.get(0), v.get(1).getParent());
        assertSame(v.get(1), v.get(2).getParent());
        // step is the world distance covered by 40 pixels; screen down is world y down, so the
        // third vertex sits step below the second.
        double step = v.get(1).x - v.get(0).x;
        assertTrue(step > 0);
        assertEquals(v.get(1).x, v.get(2).x, 1e-9);
        assertEquals(-step, v.get(2).y - v.get(1).y, 1e-9);
        assertEquals(pixel(v.get(1)), new Point(c.x + 40, c.y));

        // the Vertex tab edits the selected vertex; it is disabled while none is selected
        Desk.click(panel, "Vertex");
        JTextField x = Program.edt(() -> Program.find(panel, iras.components.DoubleTextField.class, f -> f.isShowing()));
        // The Vertex tab's first showing number field is the vertex x; it is disabled while no
        // vertex is selected.
        assertTrue(!Program.edt(() -> x.isEnabled()));
        tool("Select vertices");
        click(c.x + 40, c.y + 40, 0);
        assertTrue(v.get(2).isSelected() && !v.get(0).isSelected() && !v.get(1).isSelected());
        assertTrue(Program.edt(() -> x.isEnabled()));
        // The field shows step as the third vertex's x, which means the first click at the view's
        // centre landed at world x 0.
        assertEquals(step, Double.parseDouble(Program.edt(() -> x.getText())), 1e-6);
        Program.type(x, "" + (step + 10));
        assertEquals(step + 10, v.get(2).x, 1e-9);

        // Delete: the first vertex stays; deleting the middle one hands its child to the first
        tool("Delete vertex");
        // The first vertex is not deleted, so the count stays at 3.
        click(c.x, c.y, 0);
        assertEquals(3, path.getVertices().size());
        // Removing the middle vertex leaves two, and the third is reparented to the first.
        click(c.x + 40, c.y, 0);
        assertEquals(2, path.getVertices().size());
        assertSame(v.get(0), v.get(2).getParent());

        // Move: drag the last vertex 40 pixels to the right
        double x2 = v.get(2).x;
        tool("Moves the selected vertex");
        Point last = pixel(v.get(2));
        drag(last.x, last.y, last.x + 40, last.y);
        // 40 pixels is the same screen distance as between the first clicks, so the vertex moves
        // one step in x.
        assertEquals(x2 + step, v.get(2).x, 1e-6);

        // each edit went on the path's undo stack: undo the move, then the delete
        path.getUndoStack().undo();
        assertEquals(x2, v.get(2).x, 1e-9);
        path.getUndoStack().undo();
        assertEquals(3, path.getVertices().size());
        assertSame(v.get(1), v.get(2).getParent());

        // Rotate: turns the selected vertices about their centre (Shift adds to the selection)
        tool("Select vertices");
        // Pixels are computed again because the third vertex stays at the typed x after the undos.
        Point p1 = pixel(v.get(1));
        Point p2 = pixel(v.get(2));
        click(p1.x, p1.y, 0);
        click(p2.x, p2.y, InputEvent.SHIFT_DOWN_MASK);
        assertEquals(2, path.getSelectedVertices().size());
        javax.vecmath.Point3d a = new javax.vecmath.Point3d(v.get(1));
        javax.vecmath.Point3d b = new javax.vecmath.Point3d(v.get(2));
        tool("Rotates selected path vertices");
        // A drag from the centre 30 pixels to the right turns the two selected vertices.
        drag(c.x, c.y, c.x + 30, c.y);
        assertTrue(a.distance(v.get(1)) > 1e-3);
        // The rotation is rigid: the second vertex moves, yet the distance between the pair and
        // their midpoint stay the same.
        assertEquals(a.distance(b), v.get(1).distance(v.get(2)), 1e-9);
        javax.vecmath.Point3d mid = new javax.vecmath.Point3d();
        mid.interpolate(v.get(1), v.get(2), 0.5);
        javax.vecmath.Point3d mid0 = new javax.vecmath.Point3d();
        mid0.interpolate(a, b, 0.5);
        assertTrue(mid.distance(mid0) < 1e-9);
        assertEquals("", Program.errors());
    }

    @Test
    public void aBranchEndingOnItsSiblingIsAddedAndUndoneByItself() throws Exception {
        tool("Add vertex");
        Point c = Program.edt(() -> new Point(view.getWidth() / 2, view.getHeight() / 2));
        // Two vertices along x, then the first is reselected and Add vertex clicks on the second
        // one's place, making a second child of the first.
        click(c.x, c.y, 0);
        click(c.x + 40, c.y, 0);
        // a branch from the first vertex to the very place of the second one
        tool("Select vertices");
        click(c.x, c.y, 0);
        tool("Add vertex");
        click(c.x + 40, c.y, 0);
        ArrayList<PathVertex> v = new ArrayList<PathVertex>(path.getVertices());
        assertEquals(3, v.size());
        // equals compares coordinates only: the branch end lies where the second vertex is but is
        // its own object, the second child of the first vertex.
        assertEquals(v.get(1), v.get(2));
        assertEquals(2, v.get(0).getChildren().size());
        assertSame(v.get(2), v.get(0).getChildren().get(1));
        // One undo takes off just the branch, leaving the first vertex with its original single
        // child.
        path.getUndoStack().undo();
        assertEquals(2, path.getVertices().size());
        assertSame(v.get(1), path.getVertices().get(1));
        assertEquals(1, v.get(0).getChildren().size());
        assertSame(v.get(1), v.get(0).getChildren().get(0));
        assertEquals("", Program.errors());
    }

    /** Chooses the builder type in the Builder tab. */
    void builder(String type) throws Exception {
        Program.edt(() -> {
            // The builder-type combo is told apart by having four entries; if no entry matches
            // type, nothing is selected and the previous builder stays.
            javax.swing.JComboBox<?> box = Program.find(panel, javax.swing.JComboBox.class, b -> b.isShowing() && b.getItemCount() == 4);
            for (int i = 0; i < box.getItemCount(); i++) {
                if (type.equals(String.valueOf(box.getItemAt(i)))) {
                    box.setSelectedIndex(i);
                }
            }
            return null;
        });
    }

    /** Presses the build icon ("Re-build the path") of the Paths tab. */
    void build() throws Exception {
        javax.swing.AbstractButton b = Program.edt(() -> Program.find(panel, javax.swing.AbstractButton.class, t -> "Re-build the path".equals(t.getToolTipText())));
        Program.edt(() -> {
            b.doClick();
            return null;
        });
        Program.idle();
    }

    @Test
    public void buildersMakeTheirShapes() throws Exception {
        Desk.click(panel, "Builder");
        builder("Ellipse");
        assertTrue(path.getBuilder() instanceof telnoro.paths.builders.EllipseBuilder);
        // The Ellipse builder's divisions spinner is the showing one whose value is 100.
        iras.components.IrasJSpinner divisions = Program.edt(() -> Program.find(panel, iras.components.IrasJSpinner.class, x -> x.isShowing() && x.getValue() == 100));
        assertNotNull(divisions);
        build();
        ArrayList<PathVertex> v = path.getVertices();
        // 100 divisions give 101 or 102 vertices, all on the circle of radius 50 in the z = 0
        // plane, starting at (50, 0, 0).
        assertTrue("" + v.size(), v.size() >= 101 && v.size() <= 102);
        assertEquals(new javax.vecmath.Point3d(50, 0, 0), new javax.vecmath.Point3d(v.get(0)));
        for (PathVertex p : v) {
            assertEquals(50, Math.hypot(p.x, p.y), 1e-9);
            assertEquals(0, p.z, 0);
        }
        // The built vertices form a chain: the last one's parent is the one before it.
        assertSame(v.get(v.size() - 2), v.get(v.size() - 1).getParent());
        // Zero divisions build an empty path.
        Program.type(divisions, "0");
        build();
        assertEquals(0, path.getVertices().size());

        builder("Helix");
        assertTrue(path.getBuilder() instanceof telnoro.paths.builders.HelixBuilder);
        build();
        v = path.getVertices();
        assertTrue("" + v.size(), v.size() >= 100 && v.size() <= 101);
        assertEquals(new javax.vecmath.Point3d(20, 0, 0), new javax.vecmath.Point3d(v.get(0)));
        // Vertex 25 of the helix sits at (0, 20, 5π/2), a quarter turn round the circle of radius
        // 20 from the start at (20, 0, 0).
        PathVertex quarter = v.get(25);
        assertEquals(0, quarter.x, 1e-9);
        assertEquals(20, quarter.y, 1e-9);
        assertEquals(5 * Math.PI / 2, quarter.z, 1e-9);

        // The Tree builder makes a flat path of more than ten vertices, and building it again
        // gives the same points in the same order.
        builder("Tree");
        build();
        ArrayList<javax.vecmath.Point3d> tree = new ArrayList<javax.vecmath.Point3d>();
        for (PathVertex p : path.getVertices()) {
            tree.add(new javax.vecmath.Point3d(p));
            assertEquals(0, p.z, 0);
        }
        assertTrue("" + tree.size(), tree.size() > 10);
        build();
        assertEquals(tree.size(), path.getVertices().size());
        for (int i = 0; i < tree.size(); i++) {
            assertEquals(tree.get(i), new javax.vecmath.Point3d(path.getVertices().get(i)));
        }

        // Custom replays what its Save button kept; before a Save, building changes nothing
        builder("Custom");
        // Custom has kept nothing yet, so this build leaves the tree's vertices in place.
        build();
        assertEquals(tree.size(), path.getVertices().size());
        Desk.click(panel, "Save");
        Program.edt(() -> {
            // Emptying the path directly leaves only what Save kept to bring the tree back on the
            // next build.
            path.clear();
            path.update();
            return null;
        });
        assertEquals(0, path.getVertices().size());
        build();
        assertEquals(tree.size(), path.getVertices().size());
        assertEquals(tree.get(tree.size() - 1), new javax.vecmath.Point3d(path.getLastVertex()));
        assertEquals("", Program.errors());
    }

    /**
     * Adds a modifier of this type in the Modifiers tab, as the Add button does: in its dialog,
     * selects the list entry shown as type and presses OK.
     */
    void addModifier(String type) throws Exception {
        Desk.click(panel, "Modifiers");
        // The dialog handler runs on its own thread and is registered before Add is pressed so it
        // is waiting when the dialog shows; join waits for it to press OK.
        Thread t = Program.onDialog(javax.swing.JList.class, list -> {
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (type.equals(String.valueOf(list.getModel().getElementAt(i)))) {
                    list.setSelectedIndex(i);
                }
            }
            Program.find(javax.swing.SwingUtilities.getWindowAncestor(list), "OK").doClick();
        });
        Desk.click(panel, "Add");
        t.join();
        Program.idle();
    }

    /** The showing number field of the Modifiers tab with this tool tip. */
    JTextField field(String tip) throws Exception {
        return Program.edt(() -> Program.find(panel, iras.components.DoubleTextField.class, f -> f.isShowing() && tip.equals(f.getToolTipText())));
    }

    @Test
    public void modifiersReshapeTheBuiltPath() throws Exception {
        Desk.click(panel, "Builder");
        builder("Ellipse");
        // The first showing checkbox of the Builder tab is the auto-build switch; with it on, the
        // modifier edits below rebuild the path without pressing build.
        javax.swing.JCheckBox auto = Program.edt(() -> Program.find(panel, javax.swing.JCheckBox.class, c -> c.isShowing()));
        Program.edt(() -> {
            auto.doClick();
            return null;
        });
        assertTrue(path.getBuilder().isAutoBuild());
        build();
        assertEquals(new javax.vecmath.Point3d(50, 0, 0), new javax.vecmath.Point3d(path.getFirstVertex()));

        addModifier("Translation");
        assertEquals(1, path.getModifiers().size());
        // Translating x by 10 moves the first vertex from (50, 0, 0) to (60, 0, 0).
        Program.type(field("x translation"), "10");
        assertEquals(new javax.vecmath.Point3d(60, 0, 0), new javax.vecmath.Point3d(path.getFirstVertex()));

        addModifier("Rotation");
        assertEquals(2, path.getModifiers().size());
        // Modifiers apply in list order: translated to (60, 0, 0) and then turned 90 degrees about
        // z, the first vertex lands at (0, 60); the opposite order would give (10, 50).
        Program.type(field("z rotation angle (degrees)"), "90");
        assertEquals(0, path.getFirstVertex().x, 1e-9);
        assertEquals(60, path.getFirstVertex().y, 1e-9);

        // a particle modifier leaves the built path as it is
        addModifier("Density");
        assertEquals(3, path.getModifiers().size());
        assertEquals(0, path.getFirstVertex().x, 1e-9);
        assertEquals(60, path.getFirstVertex().y, 1e-9);

        addModifier("Smooth");
        iras.components.IrasJSpinner smooth = Program.edt(() -> Program.find(panel, iras.components.IrasJSpinner.class, s -> s.isShowing()));
        // A smoothing of 0.25 pulls the second vertex's first control point more than 0.1 away
        // from it, and 0 puts it back on the vertex.
        Program.type(smooth, "0.25");
        PathVertex second = path.getVertices().get(1);
        assertTrue(second.getControlPoint1().distance(second) > 0.1);
        Program.type(smooth, "0");
        second = path.getVertices().get(1);
        assertEquals(0, second.getControlPoint1().distance(second), 0);

        // Delete takes the Translation off: the path is rebuilt without it
        Program.edt(() -> {
            iras.components.IrasJList list = Program.find(panel, iras.components.IrasJList.class, l -> l.isShowing());
            // Index 0 is the Translation, the first of the four modifiers; after Delete three
            // remain and the rotation alone takes (50, 0, 0) to (0, 50).
            list.setSelectedIndex(0);
            return null;
        });
        Desk.click(panel, "Delete");
        assertEquals(3, path.getModifiers().size());
        assertEquals(50, path.getFirstVertex().y, 1e-9);

        // Projection onto a guide sphere puts every vertex on its surface
        telnoro.project.data.ShapeParticleSystem ball = Program.addSphere("guide", 5, 0, 1, 0);
        // the new system took the selection: pick the path again in the object tree
        Program.edt(() -> {
            Program.find(Shape3DFrame.instance(), shape3d.components.panels.ObjectTree.class, t -> true).selectObject(path);
            return null;
        });
        Desk.click(panel, "Builder");
        Program.edt(() -> {
            // The guide combo is the showing one whose first entry is None.
            javax.swing.JComboBox<?> guide = Program.find(panel, javax.swing.JComboBox.class, b -> b.isShowing() && "None".equals(b.getItemAt(0)));
            guide.setSelectedItem(ball);
            return null;
        });
        assertSame(ball, path.getBuilder().getGuideSystem());
        // an ellipse of a = b = 80 around the sphere (radius 50, a mesh of flat faces)
        for (String tip : new String[] {"a", "b"}) {
            // Each pass finds the first showing spinner still at 50; once a is typed as 80 the
            // next pass finds b.
            iras.components.IrasJSpinner s = Program.edt(() -> Program.find(panel, iras.components.IrasJSpinner.class, x -> x.isShowing() && x.getValue() == 50));
            Program.type(s, "80");
        }
        build();
        // With a = b = 80 the first vertex is 80 from the origin before projecting.
        assertEquals(80, path.getFirstVertex().distance(new javax.vecmath.Point3d()), 1e-9);
        addModifier("Projection");
        for (PathVertex p : path.getVertices()) {
            double r = p.distance(new javax.vecmath.Point3d());
            // Projected vertices lie within the sphere's radius of 50 but above 45, since points
            // on the mesh's flat faces sit inside the true sphere.
            assertTrue("" + r, r > 45 && r <= 50 + 1e-9);
        }
        // points projected onto one flat face of the mesh are collinear: the segment code logs
        // that it makes no corner between them (and draws them straight)
        for (String line : Program.errors().split("\n")) {
            // Any ERROR line other than the parallel-segments one fails the test.
            assertTrue(line, !line.startsWith("ERROR") || line.endsWith("Can't create corner, segments are parallel"));
        }
    }

    @Test
    public void generalAndRenderTabsClearAndSaveWithTheProject() throws Exception {
        Desk.click(panel, "General");
        // Renaming through the General tab's Name field also renames the selected node of the
        // object tree.
        Program.type(Program.edt(() -> Program.field(panel, "Name:")), "river");
        assertEquals("river", path.getName());
        assertTrue(Program.edt(() -> {
            javax.swing.JTree tree = Program.find(Shape3DFrame.instance(), shape3d.components.panels.ObjectTree.class, t -> true);
            return tree.getSelectionPath().getLastPathComponent().toString();
        }).equals("river"));
        // The General tab's showing spinner sets the line width, and its showing checkbox turns
        // visibility off.
        Program.type(Program.edt(() -> Program.find(panel, iras.components.IrasJSpinner.class, s -> s.isShowing())), "5");
        assertEquals(5, path.getLineWidth());
        Program.edt(() -> {
            Program.find(panel, javax.swing.JCheckBox.class, c -> c.isShowing()).doClick();
            return null;
        });
        assertTrue(!path.isVisible());

        Desk.click(panel, "Render");
        Program.type(Program.edt(() -> Program.field(panel, "Fade in:")), "0.3");
        assertEquals(0.3, path.fadeInProperty().getDoubleValue(), 0);
        Program.edt(() -> {
            // The Render tab's showing combo sets the overlap mode.
            Program.find(panel, javax.swing.JComboBox.class, c -> c.isShowing()).setSelectedItem(ShapePath.OVERLAP_SUM);
            return null;
        });
        assertEquals(ShapePath.OVERLAP_SUM, path.getOverlapMode());

        Desk.click(panel, "Builder");
        builder("Helix");
        // A Helix build gives the path vertices to compare after reopening.
        build();
        int n = path.getVertices().size();
        assertTrue(n > 0);

        // saved with the project and back after opening it
        java.io.File file = java.io.File.createTempFile("paths", ".shp");
        // The chooser answer is queued before Save As and again before Open, which reopens the
        // same temp file in a new project.
        Program.choose(file);
        Desk.click("Save As");
        Program.newProject();
        assertEquals(0, Project.instance().getData().getPaths().size());
        Program.choose(file);
        Desk.click("Open");
        assertEquals(1, Project.instance().getData().getPaths().size());
        ShapePath back = Project.instance().getData().getPaths().get(0);
        assertEquals("river", back.getName());
        assertEquals(n, back.getVertices().size());
        // Reopening keeps the chain: the last vertex's parent is still the one before it.
        assertSame(back.getVertices().get(n - 2), back.getLastVertex().getParent());
        assertTrue(back.getBuilder() instanceof telnoro.paths.builders.HelixBuilder);
        assertEquals(0.3, back.fadeInProperty().getDoubleValue(), 0);
        assertEquals(ShapePath.OVERLAP_SUM, back.getOverlapMode());
        assertEquals("", Program.errors());

        // Clear asks first; only Yes clears
        Desk.click("3D");
        // The loaded path is a new object, so it is selected in the tree and its showing panel
        // found anew before Clear is used.
        Program.edt(() -> {
            Program.find(Shape3DFrame.instance(), shape3d.components.panels.ObjectTree.class, t -> true).selectObject(back);
            return null;
        });
        panel = Program.edt(() -> Program.find(Shape3DFrame.instance(), PathPanel.class, p -> p.isShowing()));
        javax.swing.AbstractButton clear = Program.edt(() -> Program.find(panel, javax.swing.AbstractButton.class, t -> "Clears the selected path".equals(t.getToolTipText())));
        // Answering No leaves all n vertices; Yes empties the path and leaves nothing to undo.
        Program.answer("No");
        Program.edt(() -> {
            clear.doClick();
            return null;
        });
        assertEquals(n, back.getVertices().size());
        Program.answer("Yes");
        Program.edt(() -> {
            clear.doClick();
            return null;
        });
        assertEquals(0, back.getVertices().size());
        assertTrue(!back.getUndoStack().canUndo());
        assertEquals("", Program.errors());
    }
}
