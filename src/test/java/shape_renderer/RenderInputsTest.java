/*
 * Tests that each kind of render input (the default mesh, an ASCII particle file, a binary export,
 * an HDF directory and a hydro grid) can be set on a sphere system, edited through the Input
 * dialog opened from a ParticlePanel, and rendered. The rendered output is checked through the lit
 * columns and grey sums of the primary image. Helpers write temporary input files, type into the
 * dialog's labelled fields and close it with Done. Renders use small images, so expectations can
 * be worked out in pixel columns. Tests compare two renders by ratio or against a worked column
 * position, and most of them also assert that no errors were recorded.
 */
package shape_renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static talriro.Program.choose;
import static shape_renderer.RenderFixture.click;
import static talriro.Program.field;
import static talriro.Program.find;
import static shape_renderer.RenderFixture.image;
import static shape_renderer.RenderFixture.litColumns;
import static shape_renderer.RenderFixture.pick;
import static shape_renderer.RenderFixture.primary;
import static shape_renderer.RenderFixture.render;
import static shape_renderer.RenderFixture.settings;
import static talriro.Program.addSphere;
import static shape_renderer.RenderFixture.sum;
import static talriro.Program.type;

import io.jhdf.HdfFile;
import io.jhdf.WritableHdfFile;

import iras.hdf.v2.data.HDFData;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Before;
import org.junit.Test;

import shape3d.components.panels.ParticlePanel;

import shape_renderer.images.RenderImage;
import shape_renderer.inputs.AsciiInput;
import shape_renderer.inputs.BinaryInput;
import shape_renderer.inputs.HDFInput;
import shape_renderer.inputs.HydroInput;
import shape_renderer.inputs.MeshInput;
import shape_renderer.inputs.dialogs.RenderInputDialog;
import shape_renderer.inputs.filters.PositionFilter;

import talriro.Program;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

import zenlato.HydroOutput;
import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

/**
 * The render inputs of a system: the mesh (default), an ASCII particle file, a binary export, an
 * HDF simulation directory and a hydro grid, edited through the system's Input dialog, and the
 * input filters.
 */
public class RenderInputsTest {

    @Before
    public void newProject() throws Exception {
        // Runs before every test; renderHdf also calls it itself, so that two HDF renders in one
        // test start from separate projects.
        RenderFixture.newProject();
    }

    /** Opens the system's Input dialog from its Particles tab, as a user does. */
    private static RenderInputDialog inputDialog(ShapeParticleSystem s) throws Exception {
        // The panel is built and bound to the system on the event-dispatch thread, and edt hands
        // back the lambda's value.
        ParticlePanel p = Program.edt(() -> {
            ParticlePanel panel = new ParticlePanel();
            panel.setSystem(s);
            return panel;
        });
        // Clicking Input is expected to show the dialog; the loop then returns the first showing
        // RenderInputDialog among all open windows.
        click(Program.find(p, "Input"));
        for (Window w : Window.getWindows()) {
            if (w instanceof RenderInputDialog && w.isShowing()) {
                return (RenderInputDialog) w;
            }
        }
        // Null when no dialog showed; callers either assert it is not null or would fail on first
        // use.
        return null;
    }

    private static void close(RenderInputDialog d) throws Exception {
        // Values such as n are asserted only after Done, so the tests rely on the dialog having
        // applied its fields by then.
        click(Program.find(d, "Done"));
    }

    /** Mean column of the lit pixels. */
    private static double meanColumn(RenderImage im) {
        // Each column index is weighted by that column's grey sum. For example, equal light in
        // columns 20 and 22 gives 21. A dark image gives 0/0, which is NaN.
        double s = 0, n = 0;
        for (int x = 0; x < im.getWidth(); x++) {
            double c = sum(im, x, x + 1);
            s += x * c;
            n += c;
        }
        return s / n;
    }

    @Test
    public void meshInputIsTheDefaultAndFollowsTheShape() throws Exception {
        // The last two arguments are the same density and speed slots that renderSphere fills:
        // here density 1 and speed 0.
        ShapeParticleSystem s = addSphere(null, 0, 0, 1, 0);
        assertTrue(s.getShapeParameters().getInput() instanceof MeshInput);
        settings("Basic", 32, 32);
        render();
        // Width of the first render in lit columns, to compare with after the radius shrinks.
        int big = litColumns(image(primary(), "Grey"));
        Program.edt(() -> {
            brirato.VariableObject helper = (brirato.VariableObject) s.getHelper();
            // The helper's radius is set and update is called, so the mesh input is expected to
            // follow the changed shape on the next render.
            helper.setVariableParameter(new brirato.VariableParameter(helper, "radius", 20));
            s.getHelper().update();
            return null;
        });
        render();
        int small = litColumns(image(primary(), "Grey"));
        // At most 60% of the columns may stay lit; the message shows both counts on failure.
        assertTrue(big + " -> " + small, small < 0.6 * big);
        assertEquals("", Program.errors());
    }

    /** A 9x9x9 block of particles 10 m apart, moving along z with 10 km/s per layer. */
    private static File asciiFile(String separator, int lines) throws Exception {
        File f = File.createTempFile("particles", ".txt");
        try (PrintWriter w = new PrintWriter(f)) {
            // The header starts with '#', so it is one comment line ahead of the entries.
            w.println("# px py pz n vx vy vz T P");
            int n = 0;
            for (int i = -4; i <= 4; i++) {
                for (int j = -4; j <= 4; j++) {
                    for (int k = -4; k <= 4 && n < lines; k++, n++) {
                        // Velocity along z is 10000*k, so it runs from -40000 to 40000 across the
                        // nine layers.
                        w.println(String.join(separator, "" + (10 * i), "" + (10 * j), "" + (10 * k), "1", "0", "0",
                                "" + (10000 * k), "1000", "1"));
                    }
                }
            }
        }
        return f;
    }

    @Test
    public void asciiFileChosenInTheInputDialogIsRendered() throws Exception {
        ShapeParticleSystem s = addSphere(null, 0, 0, 1, 0);
        AsciiInput in = new AsciiInput();
        Program.edt(() -> {
            s.getShapeParameters().setInput(in);
            return null;
        });
        // Tab-separated and complete: 729 lines, one per particle.
        File f = asciiFile("\t", 729);
        RenderInputDialog d = inputDialog(s);
        assertNotNull(d);
        // Typing the filename already updates the input before Done, and the tab separator is then
        // expected to be detected from the file.
        type((JTextField) field(d, "Filename:"), f.getPath());
        assertEquals(f.getPath(), in.getFilename());
        assertEquals("separator detected", "\t", in.getSeparator());
        close(d);
        settings("Basic", 32, 32);
        render();
        RenderImage grey = image(primary(), "Grey");
        // 9 columns of particles, 10 m apart on a 200 m wide image
        assertEquals(9, litColumns(grey));
        // Total brightness with every entry read, the reference for the n=3 render.
        double all = sum(grey);

        // every 3rd entry
        d = inputDialog(s);
        // Reading every 3rd entry keeps 243 of 729 particles, so the sum should be a third of the
        // full sum within 5%.
        type(field(d, "n:"), 3);
        close(d);
        assertEquals(3, in.getN());
        // The grey image fetched before is summed again, so the test relies on the render
        // refilling that same image object.
        render();
        assertEquals(all / 3, sum(grey), 0.05 * all);
        assertEquals("", Program.errors());
    }

    @Test
    public void customSeparatorIsKeptWhenTheInputDialogIsReopened() throws Exception {
        ShapeParticleSystem s = addSphere(null, 0, 0, 1, 0);
        AsciiInput in = new AsciiInput();
        // Filename and separator are set directly, before any dialog opens.
        in.setFilename(asciiFile("|", 729).getPath());
        in.setSeparator("|");
        Program.edt(() -> {
            s.getShapeParameters().setInput(in);
            return null;
        });
        // Opening and closing the dialog without edits must leave the '|' separator in place.
        close(inputDialog(s));
        assertEquals("|", in.getSeparator());
        settings("Basic", 32, 32);
        render();
        assertEquals(9, litColumns(image(primary(), "Grey")));
        assertEquals("", Program.errors());
    }

    @Test
    public void asciiInputSkipsCommentsAndAPartialLastEntry() throws Exception {
        ShapeParticleSystem s = addSphere(null, 0, 0, 1, 0);
        AsciiInput in = new AsciiInput();
        File f = asciiFile(" ", 4);
        in.setFilename(f.getPath());
        in.setSeparator(" ");
        // Two lines per entry over the comment line and 4 data lines gives five lines: two full
        // entries, then a half entry.
        in.setLpe(2);
        // The points are read outside any render, with reset called first and cleanUp after.
        in.reset(s);
        java.util.ArrayList<shape_renderer.points.VolumePoint> points = in.getAllVolumePoints();
        in.cleanUp();
        // 1 comment + 4 lines: entries of 2 lines; the first starts with '#', the last is half
        assertEquals(1, points.size());
    }

    @Test
    public void binaryExportOfTheInputRendersLikeTheMesh() throws Exception {
        ShapeParticleSystem s = addSphere(null, 0, 0, 1, 0);
        settings("Basic", 32, 32);
        render();
        // The mesh render's sum is the reference that the binary file must reproduce.
        double mesh = sum(image(primary(), "Grey"));

        File f = new File(Files.createTempDirectory("binary").toFile(), "points.bin");
        RenderInputDialog d = inputDialog(s);
        // The choose thread is started before Export is clicked and joined after it, and idle
        // waits out queued work, so f is complete before its length is checked.
        Thread t = choose(f);
        click(Program.find(d, "Export"));
        t.join();
        Program.idle();
        close(d);
        // More than 1000 bytes shows the points were actually written.
        assertTrue(f.length() > 1000);

        BinaryInput in = new BinaryInput();
        Program.edt(() -> {
            s.getShapeParameters().setInput(in);
            return null;
        });
        d = inputDialog(s);
        type((JTextField) field(d, "Filename:"), f.getPath());
        close(d);
        assertEquals(f.getPath(), in.getFilename());
        render();
        // The binary input must render within 10% of the mesh it was exported from.
        assertEquals(mesh, sum(image(primary(), "Grey")), 0.1 * mesh);
        assertEquals("", Program.errors());
    }

    /** Two HDF files of 2x4x4 cells of size 0.5 (HDF units), side by side along x. */
    private static File hdfDirectory(double density, int files) throws Exception {
        File dir = Files.createTempDirectory("hdf").toFile();
        for (int f = 0; f < files; f++) {
            // 32 = 2x4x4 cells per file. Each cell has position, velocity, a z-directed field
            // vector, size and density.
            double[][] pos = new double[32][], vel = new double[32][], b = new double[32][], size = new double[32][];
            double[] rho = new double[32];
            int n = 0;
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 4; j++) {
                    for (int k = 0; k < 4; k++, n++) {
                        // Centres at 0.25 and 0.75 past f-1 make file 0 span x from -1 to 0 and
                        // file 1 span x from 0 to 1. The centres -0.75 to 0.75 for j and k span -1
                        // to 1.
                        pos[n] = new double[] {f - 1 + 0.25 + 0.5 * i, -0.75 + 0.5 * j, -0.75 + 0.5 * k};
                        vel[n] = new double[] {0, 0, 0};
                        b[n] = new double[] {0, 0, 1};
                        size[n] = new double[] {0.5, 0.5, 0.5};
                        rho[n] = density;
                    }
                }
            }
            // Files are named a.h5 and b.h5. Try-with-resources closes each one before the input
            // reads the directory.
            try (WritableHdfFile w = HdfFile.write(new File(dir, (f == 0 ? "a" : "b") + ".h5").toPath())) {
                w.putDataset(HDFData.POSITION, pos);
                w.putDataset(HDFData.VELOCITY, vel);
                w.putDataset(HDFData.B_FIELD, b);
                w.putDataset(HDFData.DENSITY, rho);
                w.putDataset(HDFData.CELL_SIZE, size);
            }
        }
        return dir;
    }

    private double renderHdf(double density, int files, String mirror, String kernel) throws Exception {
        RenderFixture.newProject();
        ShapeParticleSystem s = addSphere(null, 0, 0, 1, 0);
        HDFInput in = new HDFInput();
        Program.edt(() -> {
            s.getShapeParameters().setInput(in);
            // one HDF unit is 0.03 AU: an image of +-1e10 m holds the two files
            Project.instance().getParameters().imageParam.setXRange(1e10);
            // update applies the new x range; the column expectations in the HDF tests rely on the
            // image being +-1e10 m wide.
            Project.instance().getParameters().imageParam.update();
            return null;
        });
        File dir = hdfDirectory(density, files);
        RenderInputDialog d = inputDialog(s);
        type((JTextField) field(d, "Directory:"), dir.getPath());
        // The mirror mode is chosen through the dialog's combo box on the event-dispatch thread,
        // and checked on the input after Done.
        JComboBox<?> m = (JComboBox<?>) field(d, "Mirror:");
        Program.edt(() -> {
            m.setSelectedItem(mirror);
            return null;
        });
        close(d);
        assertEquals(dir.getPath(), in.getDir());
        assertEquals(mirror, in.getMirror());
        settings(kernel, 32, 32);
        render();
        // Returns the grey sum of the primary image, which stays available for column checks by
        // the caller.
        return sum(image(primary(), "Grey"));
    }

    @Test
    public void hdfDirectoryRendersInProportionToItsDensity() throws Exception {
        double one = renderHdf(1, 2, HDFInput.NO_MIRROR, "HDF");
        assertTrue(one > 0);
        // the two files fill x from -1 to 1 HDF units: +-4.5e9 m of the +-1e10 m image
        int lit = litColumns(image(primary(), "Grey"));
        // The 32 columns cover 2e10 m, and 9e9 m of it is lit, so 32*0.449 gives about 14.4
        // columns, allowing 2 either way.
        assertEquals(32 * 4.49 / 10, lit, 2);
        double two = renderHdf(2, 2, HDFInput.NO_MIRROR, "HDF");
        // Doubling every cell's density must double the sum within 0.1.
        assertEquals(2, two / one, 0.1);
        assertEquals("", Program.errors());
    }

    @Test
    public void hdfMirrorCopiesTheCellsToTheOtherSide() throws Exception {
        // one file, x from -1 to 0 HDF units: the left half only
        double left = renderHdf(1, 1, HDFInput.NO_MIRROR, "Physical");
        RenderImage grey = image(primary(), "Grey");
        assertTrue(left > 0);
        // Columns 16 to 31, the right half, must be completely dark.
        assertEquals(0, sum(grey, 16, 32), 0);
        double both = renderHdf(1, 1, HDFInput.X_MIRROR, "Physical");
        // With X_MIRROR the right half holds about what the left held, within 10%.
        assertEquals(left, sum(image(primary(), "Grey"), 16, 32), 0.1 * left);
        // The total is then about twice the one-sided render, within 0.2.
        assertEquals(2, both / left, 0.2);
        assertEquals("", Program.errors());
    }

    @Test
    public void hydroGridRendersThroughTheHydroInput() throws Exception {
        ShapeParticleSystem s = addSphere(null, 0, 0, 1, 0);
        // Four cells per axis between the two corners: 80 m across, so 20 m per cell.
        HydroGrid grid = new HydroGrid(4, new Point3d(0, -40, -40), new Point3d(80, 40, 40));
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                for (int z = 0; z < 4; z++) {
                    Point3d p = grid.getPosition(x, y, z);
                    HydroCell c = new HydroCell(x, y, z, p.x, p.y, p.z);
                    // All 64 cells get identical values, so brightness differences come only from
                    // position.
                    c.set(1, 1, new Vector3d());
                    grid.set(x, y, z, c);
                }
            }
        }
        // The grid is set on a shared HydroOutput instance; the finally block removes it even when
        // the render fails, so later tests do not see it.
        HydroOutput.instance().setGrid(grid);
        Program.edt(() -> {
            s.getShapeParameters().setInput(new HydroInput());
            return null;
        });
        settings("Basic", 32, 32);
        try {
            render();
        } finally {
            HydroOutput.instance().setGrid(null);
        }
        RenderImage grey = image(primary(), "Grey");
        assertTrue(sum(grey) > 0);
        // the grid's cells (positions at their low corners, 0 to 60 m) lie right of the centre
        assertEquals(16 + 30.0 / 200 * 32, meanColumn(grey), 1.5);
        assertEquals("", Program.errors());
    }

    @Test
    public void positionFilterAddedInTheInputDialogDropsTheRightHalf() throws Exception {
        ShapeParticleSystem s = addSphere(null, 0, 0, 1, 0);
        settings("Basic", 32, 32);
        render();
        double whole = sum(image(primary(), "Grey"));
        RenderInputDialog d = inputDialog(s);
        // The pick thread is started before the Add button is clicked and joined after, so the
        // Position type is picked during the click.
        Thread t = pick("Position");
        // The Add button is found by its tooltip text.
        AbstractButton add = Program.byTip(d, "Creates a copy of the currently selected object");
        click(add);
        t.join();
        // The new filter is expected as the first filter of the system's input.
        PositionFilter f = (PositionFilter) s.getShapeParameters().getInput().getFilters().get(0);
        Container panel = f.getPanel();
        assertNotNull(find(d, panel.getClass()));
        // x Max 0 keeps only points at x of 0 or less.
        type(field(find(d, panel.getClass()), "x Max:"), 0);
        close(d);
        assertEquals(0, f.getRange().xMax(), 0);
        render();
        RenderImage grey = image(primary(), "Grey");
        assertEquals(whole / 2, sum(grey), 0.1 * whole);
        // Column 16 straddles the centre and may keep some light, so darkness is asserted from
        // column 17 on.
        assertEquals(0, sum(grey, 17, 32), 0);
        assertEquals("", Program.errors());
    }
}
