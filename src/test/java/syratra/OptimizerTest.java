/*
 * Drives the optimizer window through its UI against a sphere whose best radius is known. Setup
 * renders a radius-30 sphere and saves that picture as the observed image. It then sets the sphere
 * to radius 20, renders again, opens the optimizer and ticks the radius in its parameter tree, so
 * the table holds one row. Each test edits that row, runs an optimization or a row action, and
 * checks the sphere, the table and what Program.errors() logged. Swing work goes through
 * Program.edt and waits through Program.idle, so assertions see settled state.
 */
package syratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import iras.chart.data.PointData;
import iras.components.CheckBoxJTree;
import iras.components.IrasJComboBox;
import iras.j3d.shapes.J3DSphere;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import seltedor.Gui;

import shape_desktop.components.ShapeDesktopFrame;
import shape_renderer.chart.ImageChart;
import shape_renderer.chart.PrimaryDisplay;

import syratra.algorithms.SequentialAlgorithm;
import syratra.algorithms.panels.SequentialPanel;
import syratra.components.OptimizerFrame;

import talriro.MainFrame;
import talriro.Program;
import talriro.commands.CreateProjectCommand;
import talriro.commands.RenderCommand;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Optimizer: the radius of a sphere is fitted to an image rendered from a sphere of radius 30.
 */
public class OptimizerTest {

    /**
     * The system whose radius the optimizer varies; radius() reads it back from the system's
     * rendered shape.
     */
    private ShapeParticleSystem sphere;
    /**
     * Found once in setup and reused by the helpers; row 0 of this table is the sphere's radius.
     */
    private JInternalFrame frame;
    private JTable table;

    @BeforeClass
    public static void start() throws Exception {
        // Program.start returns at once after its first call, so every test class in the JVM
        // shares one running program.
        Program.start();
    }

    /**
     * A sphere of radius 30 rendered and saved as the observed image, then set to radius 20 and
     * rendered again; the optimizer opened from the desktop with the radius ticked.
     */
    @Before
    public void observedSphereAndModule() throws Exception {
        Program.edt(() -> {
            new CreateProjectCommand().execute();
            return null;
        });
        // The observed image is saved at this size; missingOrMisfitObservedImageIsReported renders
        // at 16 to make the two sizes differ.
        Project.instance().getParameters().renderParam.setImageSize(24);
        // Tool's default name, 300 particles distributed, radius 30, density 1 and no velocity
        // modifier; the tree path matched below expects the name PS_0 in this new project.
        sphere = Program.addSphere(null, 300, 30, 1, 0);
        // The picture must be rendered before it is saved, so the observed file shows the
        // radius-30 sphere.
        render();
        File observed = File.createTempFile("observed", ".png");
        ImageChart chart = PrimaryDisplay.instance().getImageChart();
        chart.saveImage(observed.getPath());
        chart.getObsImageData().setFilename(observed.getPath());
        // Radius 20 is the starting guess the optimizer moves away from; the second render makes
        // the current image differ from the observed one.
        Gui.setRadius(sphere, 20);
        render();

        Program.edt(() -> {
            Program.find(ShapeDesktopFrame.instance(), "Optimizer").doClick();
            return null;
        });
        frame = Program.edt(() -> MainFrame.instance().getCurrentFrame());
        assertTrue(frame instanceof OptimizerFrame);
        table = Program.find(frame.getContentPane(), JTable.class);
        CheckBoxJTree tree = Program.find(frame.getContentPane(), CheckBoxJTree.class);
        Program.edt(() -> {
            // Refresh is pressed before the rows are walked, so the tree lists the sphere added
            // above.
            Program.find(frame.getContentPane(), "Refresh").doClick();
            // Expanding a row adds rows below it, and the loop re-reads getRowCount each pass, so
            // nested nodes down to the radius get expanded too.
            for (int i = 0; i < tree.getRowCount(); i++) {
                tree.expandRow(i);
            }
            for (int i = 0; i < tree.getRowCount(); i++) {
                TreePath path = tree.getPathForRow(i);
                // TreePath.toString joins the node names in brackets, so this matches only the
                // sphere's radius leaf.
                if (path.toString().equals("[Parameters, Particle Systems, PS_0, Sphere, radius]")) {
                    Rectangle r = tree.getPathBounds(path);
                    // A left-button press 5 pixels in from the node's left edge, at mid-height,
                    // ticks the radius as a user's click does.
                    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 5,
                            r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
                }
            }
            return null;
        });
        assertEquals(1, table.getRowCount());
        // Discards whatever setup logged, so each test's errors() reports only its own steps.
        Program.errors();
    }

    /**
     * idle waits for the background render task, so the image chart holds the new picture when
     * this returns.
     */
    private static void render() throws Exception {
        Program.edt(() -> {
            new RenderCommand().execute();
            return null;
        });
        Program.idle();
    }

    /** Edits the row's Min, Max, Init Step and Precision cells, as the user does. */
    private void range(String min, String max, String step, String precision) throws Exception {
        // Columns 3 to 6 are Min, Max, Init Step and Precision; the values go in as the strings a
        // user types.
        Program.edt(() -> {
            table.setRowSelectionInterval(0, 0);
            table.setValueAt(min, 0, 3);
            table.setValueAt(max, 0, 4);
            table.setValueAt(step, 0, 5);
            table.setValueAt(precision, 0, 6);
            return null;
        });
    }

    private void optimize() throws Exception {
        Program.edt(() -> {
            Program.find(frame.getContentPane(), "Optimize").doClick();
            return null;
        });
        // Waits for the optimization task to finish, so the radius and the table show its result.
        Program.idle();
    }

    /** Right-clicks the row of the table and chooses the menu item. */
    private void popup(int row, String item) throws Exception {
        Program.edt(() -> {
            Rectangle r = table.getCellRect(row, 2, true);
            // A right-button press with the popup-trigger flag set, 3 pixels inside the row's
            // column-2 cell, opens the row's menu.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 3, r.y + 3, 1, true,
                    MouseEvent.BUTTON3));
            JMenuItem found = null;
            // Every window is searched because the popup can sit in a window of its own; if no
            // showing item matches, found stays null and doClick throws, failing the test.
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                for (JMenuItem i : Program.all(w, JMenuItem.class)) {
                    if (i.isShowing() && i.getText().equals(item)) {
                        found = i;
                    }
                }
            }
            found.doClick();
            return null;
        });
    }

    private double radius() {
        return ((J3DSphere) sphere.getHelper().getShape()).getrMax();
    }

    @Test
    public void feelerFitsTheRadiusAndTheErrorFalls() throws Exception {
        // Radius between 10 and 50, first step 8, precision 1.
        range("10", "50", "8", "1");
        OptimizableParameter param = Project.instance().getParameters().variableParam.params.stream()
                .filter(p -> p instanceof OptimizableParameter).map(p -> (OptimizableParameter) p)
                .findFirst().get();
        // The step typed into the table reaches the project's optimizable parameter.
        assertEquals(8, param.getStepSize(), 0);
        optimize();
        // The fitted radius must land within 1.5 of the true 30, for example anything from 28.5 to
        // 31.5.
        assertEquals(30, radius(), 1.5);
        // Column 7 shows the value the sphere was left with.
        assertEquals(radius(), (Double) table.getValueAt(0, 7), 0);
        PointData errors = (PointData) Project.instance().getParameters().optimizerParam.optimizer
                .getErrorFunction().getErrorChart().getData().get(0);
        double first = errors.getPoint(0).y;
        double last = errors.getPoint(errors.size() - 1).y;
        // At least six error points, and the last under a tenth of the first: a first error of 100
        // must fall below 10.
        assertTrue(first + " -> " + last, errors.size() > 5 && last < first / 10);
        assertEquals("", Program.errors());
    }

    @Test
    public void sequentialSweepLeavesTheBestRadiusSet() throws Exception {
        List<IrasJComboBox> combos = Program.all(frame.getContentPane(), IrasJComboBox.class);
        Program.edt(() -> {
            // The cast at the algorithm lookup below holds only if index 1 of the first combo
            // selects the sequential algorithm.
            combos.get(0).setSelectedIndex(1);
            SequentialPanel panel = Program.find(frame.getContentPane(), SequentialPanel.class);
            JCheckBox setFinal = (JCheckBox) Program.field(panel, "Set final:");
            // doClick toggles the box, so it is clicked only when unticked.
            if (!setFinal.isSelected()) {
                setFinal.doClick();
            }
            return null;
        });
        SequentialAlgorithm algorithm = (SequentialAlgorithm) Project.instance().getParameters()
                .optimizerParam.optimizer.getAlgorithm();
        assertTrue(algorithm.getParameters().isSetFinal());
        // From 10 to 50 in steps of 10 the sweep visits 10, 20, 30, 40 and 50, and 30 is among
        // them, so the best radius is exactly 30 and both checks use delta 0.
        range("10", "50", "10", "1");
        optimize();
        assertEquals(30, (Double) table.getValueAt(0, 7), 0);
        assertEquals(30, radius(), 0);
        assertEquals("", Program.errors());
        Program.edt(() -> {
            // Selects the first algorithm again.
            combos.get(0).setSelectedIndex(0);
            return null;
        });
    }

    @Test
    public void missingOrMisfitObservedImageIsReported() throws Exception {
        range("10", "50", "8", "1");
        // a rendered image of another size than the observed one
        Project.instance().getParameters().renderParam.setImageSize(16);
        render();
        // Drops what the 16-pixel render logged, so the next errors() holds only the optimizer's
        // messages.
        Program.errors();
        optimize();
        String errors = Program.errors();
        assertTrue(errors, errors.contains("Images are not the same dimensions"));

        // With no observed file, the optimizer must report bad input without a
        // NullPointerException reaching the log.
        PrimaryDisplay.instance().getImageChart().getObsImageData().setFilename("");
        optimize();
        errors = Program.errors();
        assertTrue(errors, errors.contains("Invalid input to error function"));
        assertFalse(errors, errors.contains("NullPointerException"));
    }

    @Test
    public void rowsAreRangedCopiedAndRemoved() throws Exception {
        Program.edt(() -> {
            table.setRowSelectionInterval(0, 0);
            Program.find(frame.getContentPane(), "Auto").doClick();
            return null;
        });
        // Auto sets the range around the current radius 20: 18 to 22, 10% below and above.
        assertEquals(18.0, (Double) table.getValueAt(0, 3), 1e-9);
        assertEquals(22.0, (Double) table.getValueAt(0, 4), 1e-9);
        Program.edt(() -> {
            table.setRowSelectionInterval(0, 0);
            Program.find(frame.getContentPane(), "Copy").doClick();
            return null;
        });
        assertEquals(2, table.getRowCount());
        // the row's right-click menu removes a copy, but never the last one
        popup(1, "Remove copy");
        assertEquals(1, table.getRowCount());
        assertEquals("", Program.errors());
        // Row 0 is now the only copy, so the menu refuses, logs why and leaves the row count at 1.
        popup(0, "Remove copy");
        String errors = Program.errors();
        assertTrue(errors, errors.contains("Only one copy of this parameter exists"));
        assertEquals(1, table.getRowCount());
        Program.edt(() -> {
            table.setRowSelectionInterval(0, 0);
            // Remove, unlike "Remove copy", drops the last remaining row.
            Program.find(frame.getContentPane(), "Remove").doClick();
            return null;
        });
        assertEquals(0, table.getRowCount());
        assertEquals("", Program.errors());
    }

    private void copyRow() throws Exception {
        Program.edt(() -> {
            table.setRowSelectionInterval(0, 0);
            Program.find(frame.getContentPane(), "Copy").doClick();
            return null;
        });
        assertEquals(2, table.getRowCount());
    }

    @Test
    public void copiedRowKeepsThePrecision() throws Exception {
        range("10", "50", "8", "0.5");
        copyRow();
        // Column 6 is Precision; the copy in row 1 carries the 0.5 typed into row 0.
        assertEquals(0.5, (Double) table.getValueAt(1, 6), 0);
        assertEquals("", Program.errors());
    }

    @Test
    public void removingTheCopiedRowKeepsTheOriginal() throws Exception {
        // assertSame later checks that the very same column-2 object stays in row 0 after the copy
        // in row 1 is removed.
        Object original = table.getValueAt(0, 2);
        copyRow();
        Program.edt(() -> {
            table.setRowSelectionInterval(1, 1);
            Program.find(frame.getContentPane(), "Remove").doClick();
            return null;
        });
        assertEquals(1, table.getRowCount());
        assertSame(original, table.getValueAt(0, 2));
        assertEquals("", Program.errors());
    }

    @Test
    public void systemColumnShowsTheSystemOfTheSphereRadius() throws Exception {
        // Column 0 holds the system object itself, compared with equals.
        assertEquals(sphere, table.getValueAt(0, 0));
        assertEquals("", Program.errors());
    }
}
