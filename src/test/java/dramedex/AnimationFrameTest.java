/*
 * Drives the animation module through its own widgets and checks the project state and files that
 * result. Before each test, newProject makes a new project holding one sphere, shrinks the render
 * settings and opens the animation frame, storing the frame and sphere in fields the helpers
 * share. The helpers tick parameters in the tree, select table rows, press buttons, set the step
 * and time spinners and move the slider, all on the event thread. Each test then reads the
 * project's variable parameter list, the parameters' curve functions, the animation parameters or
 * the files written.
 */
package dramedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.vecmath.Point2d;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import brirato.VariableParameter;
import dramedex.components.AnimationFrame;
import dramedex.components.AnimationParameterTable;
import dramedex.components.AnimationParameterTree;
import dramedex.components.parameters.AnimatedParameterFunctionPanel;
import dramedex.components.parameters.AnimatedParameterSpeciesPanel;
import dramedex.parameters.AnimatedFileParameter;
import dramedex.parameters.AnimatedParameter;
import dramedex.parameters.AnimatedSpeciesParameter;
import iras.j3d.shapes.J3DSphere;
import iras.mathparser.functions.FunctionPoint;
import talriro.Program;
import talriro.commands.CreateProjectCommand;
import talriro.commands.OpenDrameDexCommand;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.AnimationParameters;
import valrenex.Ui;
import valrenex.commands.AddSpeciesCommand;
import valrenex.species.DustSpecies;
import valrenex.species.QuickSpecies;
import valrenex.species.Species;

/**
 * The animation module as a user works it: tick parameters, shape their curves, set the
 * settings, move the timeline and animate.
 */
public class AnimationFrameTest {

    /**
     * The animation frame opened in newProject; every helper searches for its widgets inside it,
     * so it is replaced before each test.
     */
    private AnimationFrame frame;
    /**
     * The sphere of the current project; its helper owns the radius parameter the tests tick, and
     * radius() reads its shape.
     */
    private ShapeParticleSystem sphere;

    @BeforeClass
    public static void start() throws Exception {
        // Runs once for the class, before any newProject call.
        Program.start();
    }

    /** A new project with one sphere, the animation module open and refreshed. */
    @Before
    public void newProject() throws Exception {
        // The project is created first so that the sphere and the render settings below go into
        // the new project, not the previous test's.
        Program.edt(() -> {
            new CreateProjectCommand().execute();
            return null;
        });
        sphere = Program.addSphere(null, 0, 0, 1, 0);
        frame = Program.edt(() -> {
            // A 32 pixel image and a 16 cell grid keep each rendered frame small; litPixels scans
            // these images.
            Project.instance().getParameters().renderParam.setImageSize(32);
            Project.instance().getParameters().renderParam.setGridSize(16);
            new OpenDrameDexCommand().execute();
            AnimationFrame f = AnimationFrame.instance();
            Ui.press(f, "Refresh");
            return f;
        });
        // The error text from setup is read and its result dropped; each test's closing check
        // reads Program.errors() again.
        Program.errors();
    }

    private static AnimationParameters animation() {
        return Project.instance().getParameters().animationParameters;
    }

    private static List<VariableParameter> params() {
        // The list that ticking adds to; tests check its size and its order, which Up and Down
        // change.
        return Project.instance().getParameters().variableParam.params;
    }

    private double radius() {
        // The sphere's current radius as rMax of its J3DSphere shape, the value the animated
        // radius parameter writes.
        return ((J3DSphere) sphere.getHelper().getShape()).getrMax();
    }

    /**
     * The path names the tree nodes from the root down, e.g. "Particle Systems", "PS_0", "Sphere",
     * "radius", which adds one entry to params().
     */
    private void tick(String... path) throws Exception {
        Program.edt(() -> {
            Ui.tick(Ui.first(frame, AnimationParameterTree.class), path);
            return null;
        });
    }

    private void selectRows(int... rows) throws Exception {
        Program.edt(() -> {
            AnimationParameterTable table = Ui.first(frame, AnimationParameterTable.class);
            // Clearing first makes the selection exactly the given rows; one interval per row
            // allows rows that are not adjacent.
            table.clearSelection();
            for (int r : rows)
                table.addRowSelectionInterval(r, r);
            return null;
        });
    }

    private void press(String button) throws Exception {
        Program.edt(() -> {
            Ui.press(frame, button);
            return null;
        });
        // Called after the button's handler returns, so a button such as Animate has its work
        // followed by this call before the test asserts.
        Program.idle();
    }

    /** Sets steps, start and end time in the Parameters box (Enter after each). */
    private void settings(int steps, double start, double end) throws Exception {
        Program.edt(() -> {
            // Spinners are found by tooltip; settings(3, 0, 3) gives frames 0 to 3 at times 0 to
            // 3.
            Program.type(Program.spinner(frame, "Number of steps between the start and end times"), steps);
            Program.type(Program.spinner(frame, "Time at frame 0"), start);
            Program.type(Program.spinner(frame, "Time at the last frame"), end);
            return null;
        });
    }

    /** Moves the timeline to a frame, as a user releasing the slider there. */
    private void scrub(int frameNumber) throws Exception {
        Program.edt(() -> {
            // Setting the slider value moves the timeline, and with it every animated parameter,
            // to that frame.
            Ui.first(frame, JSlider.class).setValue(frameNumber);
            return null;
        });
    }

    private static int litPixels(File png) throws Exception {
        // Counts pixels whose lowest byte (the blue channel) exceeds 16; for a 32 by 32 image only
        // rows 0 to 15 are scanned, at most 512 pixels.
        BufferedImage image = ImageIO.read(png);
        int lit = 0;
        // the upper half of the disc: the stamp is written along the bottom
        for (int y = 0; y < image.getHeight() / 2; y++)
            for (int x = 0; x < image.getWidth(); x++)
                if ((image.getRGB(x, y) & 0xff) > 16)
                    lit++;
        return lit;
    }

    @Test
    public void animateTheRadiusOfASphereAndSaveTheFrames() throws Exception {
        // A fresh directory, so the count of four files at the end holds only this run's frames.
        File dir = Files.createTempDirectory("animation").toFile();
        settings(3, 0, 3);
        tick("Particle Systems", "PS_0", "Sphere", "radius");
        assertEquals(1, params().size());
        AnimatedParameter radius = (AnimatedParameter) params().get(0);
        // The ticked parameter belongs to the sphere's own helper object, not to a copy.
        assertSame(sphere.getHelper(), radius.getParent());
        assertEquals(1, (int) Program.edt(() -> Ui.first(frame, AnimationParameterTable.class).getRowCount()));

        // the selected row shows its curve, seeded at the start and end times
        selectRows(0);
        AnimatedParameterFunctionPanel curve = Program.edt(() -> Ui.first(frame, AnimatedParameterFunctionPanel.class));
        assertSame(radius, curve.getParameter());
        // The curve starts with two points, at the start time 0 and the end time 3 set above.
        ArrayList<FunctionPoint> points = radius.getFunction().getPoint().getPoints();
        assertEquals(2, points.size());
        assertEquals(0, points.get(0).x, 0);
        assertEquals(3, points.get(1).x, 0);
        // radius 10 at the start, 40 at the end, typed into the point table; stamped "r"
        Program.edt(() -> {
            JTable table = null;
            // Keeps the last table in the curve panel, the point table: row i is point i and
            // column 1 its value.
            for (JTable t : Program.all(curve, JTable.class))
                table = t;
            table.getModel().setValueAt(10.0, 0, 1);
            table.getModel().setValueAt(40.0, 1, 1);
            Program.type(Program.fieldByTip(frame, "Name to be stamped onto output images"), "r");
            Program.type(Program.fieldByTip(frame, "Directory the animation outputs are written to"), dir.getPath());
            Program.type(Program.fieldByTip(frame, "Prefix of the output file names"), "grow");
            // Unticks only boxes that are ticked, so the four other outputs end off and only
            // images are written.
            for (String tip : new String[] {"Write the PV diagram of each display", "Write the 3D mesh view",
                "Write the graphs as images", "Write the graphs as text"})
                for (JCheckBox box : Program.all(frame, JCheckBox.class))
                    if (tip.equals(box.getToolTipText()) && box.isSelected())
                        box.doClick();
            return null;
        });
        assertEquals("r", radius.getStamp());
        // Linear between (0, 10) and (3, 40): at time 1.5, 10 + 30 * 1.5 / 3 = 25.
        assertEquals(25, radius.getFunction().getY(1.5), 1e-9);
        assertTrue(animation().isImageOutput());
        assertFalse(animation().isPvOutput());

        press("Animate");
        // After Animate the timeline rests at the end time, so the radius holds its last key, 40.
        assertEquals(3, animation().getCurrentTime(), 0);
        assertEquals(40, radius(), 1e-9);
        int last = 0;
        for (int i = 0; i <= 3; i++) {
            // Three steps give four frames, numbered 0 to 3 in the file names.
            File png = new File(dir, "grow_Image__0000" + i + ".png");
            assertTrue(png.getName(), png.isFile());
            int lit = litPixels(png);
            // the disc of the sphere grows with its radius from frame to frame
            assertTrue(png.getName() + ": " + lit + " after " + last, lit > last);
            last = lit;
        }
        // Only the four images are in the directory, since the other outputs were unticked.
        assertEquals(4, dir.list().length);
        assertEquals("", Program.errors());
    }

    @Test
    public void keyframesCopyPasteReorderAndRemove() throws Exception {
        // Four steps from 0 to 4 make each frame number equal its time.
        settings(4, 0, 4);
        tick("Particle Systems", "PS_0", "Sphere", "radius");
        tick("Particle Systems", "PS_0", "Density", "f0");
        assertEquals(2, params().size());
        AnimatedParameter radius = (AnimatedParameter) params().get(0);
        AnimatedParameter f0 = (AnimatedParameter) params().get(1);
        // Keys are added straight to the functions: radius runs 10 to 30, f0 stays at 1.
        radius.getFunction().getPoint().addPoint(new Point2d(0, 10));
        radius.getFunction().getPoint().addPoint(new Point2d(4, 30));
        f0.getFunction().getPoint().addPoint(new Point2d(0, 1));
        f0.getFunction().getPoint().addPoint(new Point2d(4, 1));

        // the timeline moves every parameter to the frame's time
        scrub(2);
        assertEquals(2, animation().getCurrentTime(), 0);
        // Frame 2 is time 2, halfway: 10 + 20 * 2 / 4 = 20, both on the sphere and in the
        // parameter.
        assertEquals(20, radius(), 1e-9);
        assertEquals(20, radius.getValue(), 1e-9);

        // Set: the owner's current value becomes a key at the current time
        ((J3DSphere) sphere.getHelper().getShape()).setrMax(25);
        // Set at time 2 with radius 25 adds a third key; the second Set at the same time leaves
        // three keys.
        press("Set");
        assertEquals(3, radius.getFunction().getPoint().getPoints().size());
        assertEquals(25, radius.getFunction().getY(2), 1e-9);
        press("Set");
        assertEquals(3, radius.getFunction().getPoint().getPoints().size());

        // Copy the radius curve, Paste it onto f0: a copy of its own
        selectRows(0);
        press("Copy");
        selectRows(1);
        press("Paste");
        assertEquals(25, f0.getFunction().getY(2), 1e-9);
        // Changing the radius curve's first key to 12 leaves f0 at 10, so the pasted keys are
        // separate objects.
        radius.getFunction().getPoint().getPoints().get(0).y = 12;
        assertEquals(10, f0.getFunction().getY(0), 1e-9);
        assertNotSame(radius.getFunction().getPoint().getPoints().get(0), f0.getFunction().getPoint().getPoints().get(0));

        // Up moves the selected row and the project's order
        selectRows(1);
        // Row 1 holds f0; Up puts it first in both the table and params().
        press("Up");
        assertSame(f0, params().get(0));
        assertSame(radius, params().get(1));
        press("Down");
        assertSame(radius, params().get(0));

        // Remove takes every selected row out of the project; the tree unticks
        selectRows(0, 1);
        // With both rows selected, Remove empties the list; ticking radius again adds it back,
        // which works only because the tree no longer shows it ticked.
        press("Remove");
        assertTrue(params().isEmpty());
        assertEquals(0, (int) Program.edt(() -> Ui.first(frame, AnimationParameterTable.class).getRowCount()));
        tick("Particle Systems", "PS_0", "Sphere", "radius");
        assertEquals(1, params().size());
        assertEquals("", Program.errors());
    }

    /** Frame numbers count from the start time, whatever the start frame. */
    @Test
    public void timelineFramesAndTimesWithAStartFrame() throws Exception {
        // Four steps from 0 to 8 make two time units per frame, and start frame 2 does not shift
        // that.
        settings(4, 0, 8);
        Program.edt(() -> {
            Program.type(Program.spinner(frame, "First frame animated (to append to an existing sequence)"), 2);
            return null;
        });
        assertEquals(2, animation().getStartFrame());
        Animator animator = Animator.instance();
        assertEquals(6, animator.getTime(3), 0);
        assertEquals(3, animator.getFrame(6));
        // Time 6.9 maps to frame 3, whose time is 6 again.
        assertEquals(6, animator.getTime(animator.getFrame(6.9)), 0);

        // Frame 3 is time 6, and the label reports it as frame 3 of 4.
        scrub(3);
        assertEquals(6, animation().getCurrentTime(), 0);
        assertEquals(3, (int) Program.edt(() -> Ui.first(frame, JSlider.class).getValue()));
        boolean shown = Program.edt(() -> {
            for (JLabel l : Program.all(frame, JLabel.class))
                if (l.getText() != null && l.getText().contains("(frame 3 of 4)"))
                    return true;
            return false;
        });
        assertTrue(shown);

        // no steps: Animate does nothing
        File dir = Files.createTempDirectory("none").toFile();
        animation().setDirectoryName(dir.getPath());
        animation().setSequenceName("none");
        // With zero steps, pressing Animate leaves the fresh directory empty.
        animation().setNumSteps(0);
        press("Animate");
        assertEquals(0, dir.list().length);
        assertEquals("", Program.errors());
    }

    /** A file sequence: the curve value, cut to an integer, picks the file. */
    @Test
    public void animateAFileSequence() throws Exception {
        // Two empty directories serve as the two entries of the file sequence.
        File first = Files.createTempDirectory("run1").toFile();
        File second = Files.createTempDirectory("run2").toFile();
        settings(2, 0, 2);
        tick("Project Parameters", "HDF", "hdfdir");
        AnimatedFileParameter files = (AnimatedFileParameter) params().get(0);
        selectRows(0);
        // The returned thread answers the file chooser opened by the button below with both
        // directories; join waits until it has.
        Thread answer = Program.onDialog(JFileChooser.class, chooser -> {
            chooser.setSelectedFiles(new File[] {first, second});
            chooser.approveSelection();
        });
        Program.edt(() -> {
            for (JButton b : Program.all(frame, JButton.class))
                if ("Add files or directories".equals(b.getToolTipText()))
                    b.doClick();
            return null;
        });
        answer.join();
        assertEquals(2, files.getFilenames().size());
        // index 0 at time 0, 1 at time 2
        Program.edt(() -> {
            // The two column table is the curve's point table; row 1 is the key at time 2, given
            // value 1.
            for (JTable t : Program.all(frame, JTable.class))
                if (t.getColumnCount() == 2)
                    t.getModel().setValueAt(1.0, 1, 1);
            return null;
        });
        // At time 2 the value is 1, the second entry; at time 1 it is 0.5, cut to 0, the first.
        scrub(2);
        assertEquals(second.getAbsolutePath(), Project.instance().getParameters().hdfParameters.getHdfInputFilename());
        scrub(1);
        assertEquals(first.getAbsolutePath(), Project.instance().getParameters().hdfParameters.getHdfInputFilename());
        assertEquals("", Program.errors());
    }

    /** A species sequence: each step of the animation takes the next species of the list. */
    @Test
    public void animateASpeciesSequence() throws Exception {
        // Both species are added to the project, and Refresh follows so the species panel's list
        // can offer them.
        Species quick = new QuickSpecies(), dust = new DustSpecies();
        Program.edt(() -> {
            for (Species s : new Species[] {quick, dust}) {
                AddSpeciesCommand add = new AddSpeciesCommand();
                add.setSpecies(s);
                add.execute();
            }
            Ui.press(frame, "Refresh");
            return null;
        });
        settings(2, 0, 2);
        tick("Project Parameters", "HDF", "species");
        AnimatedSpeciesParameter steps = (AnimatedSpeciesParameter) params().get(0);
        selectRows(0);
        Program.edt(() -> {
            AnimatedParameterSpeciesPanel panel = Ui.first(frame, AnimatedParameterSpeciesPanel.class);
            @SuppressWarnings("unchecked")
            JList<Species> project = Ui.first(panel, JList.class);
            // Adding dust and then quick makes dust the species of step 0 and quick that of step
            // 1.
            project.setSelectedValue(dust, false);
            Ui.press(panel, "Add >");
            project.setSelectedValue(quick, false);
            Ui.press(panel, "Add >");
            return null;
        });
        assertEquals(2, steps.getSpecies().size());
        // Frame 1 takes the second species added, quick; frame 0 the first, dust.
        scrub(1);
        assertSame(quick, Project.instance().getParameters().hdfParameters.getHdfSpecies());
        scrub(0);
        assertSame(dust, Project.instance().getParameters().hdfParameters.getHdfSpecies());
        assertEquals("", Program.errors());
    }
}
