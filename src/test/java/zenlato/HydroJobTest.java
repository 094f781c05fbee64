package zenlato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import iras.modifiers.Modifier;

import java.awt.Container;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import shape3d.commands.AddModifierCommand;
import shape3d.modifiers.ModifierFactory;
import shape3d.modifiers.particlemodifiers.PressureModifier;
import talriro.Program;
import talriro.commands.CreateProjectCommand;
import talriro.commands.OpenZalreVikCommand;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.HydroParameters;
import zenlato.components.HydroFrame;
import zenlato.components.HydroSubFrame;
import zenlato.grid.HydroGrid;
import zenlato.modifiers.HydroModifier;

/**
 * Hydro module: systems tagged with the "Hydro" modifier of the 3D module fill the grid; Preview
 * shows the initial state, Calculate runs the Van Leer steps, Resume continues, the camera view
 * shows the density.
 */
public class HydroJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    @Before
    public void newProject() throws Exception {
        Program.edt(() -> {
            new CreateProjectCommand().execute();
            new OpenZalreVikCommand().execute();
            return null;
        });
        // The return value is dropped; only the calls in the tests are checked.
        Program.errors();
    }

    /**
     * A sphere of the given radius (world units), density and pressure (100 K), tagged for hydro
     * with the "Hydro" modifier the 3D module's modifier dialog offers, of the given type.
     */
    static ShapeParticleSystem sphere(double radius, double density, String hydroType) throws Exception {
        ShapeParticleSystem s = Program.addSphere(null, 0, radius, density, 0);
        return Program.edt(() -> {
            PressureModifier pressure = new PressureModifier();
            // Pressure is proportional to density (8.3e5 for density 1, 8.3e6 for 10), so both
            // spheres share one temperature.
            pressure.getParameters().v0 = density * 8.3e5;
            s.addModifier(pressure);

            // the modifier dialog lists these and hands back a copy of the one chosen
            Modifier hydro = null;
            // There is no break: if several modifiers were named Hydro, the last would be used.
            for (Modifier m : ModifierFactory.getSystemModifiers()) {
                if ("Hydro".equals(m.getTypeName())) {
                    hydro = m.copy();
                }
            }
            assertNotNull("the 3D module offers the Hydro modifier", hydro);
            ((HydroModifier) hydro).setType(hydroType);
            // Added through a command on the 3D undo stack.
            AddModifierCommand c = new AddModifierCommand(Project.instance().get3DUniverse().getUndoStack());
            c.setModifier(hydro);
            c.setModifierList(s.getModifiers());
            c.setSystem(s);
            c.execute();
            return s;
        });
    }

    /** Clicks the check box or button with the given tool tip. */
    static void click(Container c, String tip) throws Exception {
        Program.edt(() -> {
            AbstractButton b = Program.byTip(c, tip);
            assertNotNull(tip, b);
            b.doClick();
            return null;
        });
    }

    static void press(Container c, String text) throws Exception {
        Program.edt(() -> {
            Program.find(c, text).doClick();
            return null;
        });
        Program.idle();
    }

    /** Sum of the densities of the cells that the solver updates (the two ghost layers left out). */
    static double interiorMass(HydroGrid g) {
        // Cells 2 to n - 3 on each axis, (n - 4)^3 of them; for n = 6 that is 2^3 = 8.
        int n = g.getSize();
        double m = 0;
        for (int x = 2; x < n - 2; x++) {
            for (int y = 2; y < n - 2; y++) {
                for (int z = 2; z < n - 2; z++) {
                    m += g.get(x, y, z).getDensity();
                }
            }
        }
        return m;
    }

    @Test
    public void denseBlobSpreadsConservingMassAndTheViewShowsIt() throws Exception {
        sphere(60, 1, HydroModifier.BACKGROUND);
        sphere(40, 10, HydroModifier.INITIALIZE);
        HydroFrame frame = HydroFrame.instance();
        // Typed into the field, so the value reaches the parameters through the GUI, as the next
        // check confirms.
        Program.type(Program.fieldByTip(frame, "Number of cells along each side of the grid"), "16");
        HydroParameters param = Project.instance().getParameters().hydroParameters;
        assertEquals(16, param.getnGrid());
        // An end time that is never reached, so the step count alone stops the run.
        param.setENDT(1e30);
        param.setEndTStep(1);

        press(frame, "Preview");
        HydroGrid g = HydroOutput.instance().getGrid();
        // Every cell of the 16-cell-a-side grid is active: 16^3 = 4096.
        assertEquals(16 * 16 * 16, g.getActiveCells().size());
        assertEquals(10, g.get(8, 8, 8).getDensity(), 1e-12);
        // The corner and the middle of a face lie outside the blob, in background gas of density
        // 1.
        assertEquals(1, g.get(2, 2, 2).getDensity(), 1e-12);
        assertEquals(1, g.get(8, 8, 2).getDensity(), 1e-12);
        double mass0 = interiorMass(g);

        // one step: the over-pressured blob pushes gas outwards; the fluxes through every face
        // cancel between neighbours, so the mass stays what it was
        press(frame, "Calculate");
        g = HydroOutput.instance().getGrid();
        assertEquals(1, HydroOutput.instance().getTimeStep());
        assertTrue(HydroOutput.instance().getTime() > 0);
        // The tolerance is relative: one part in 1e9 of the starting mass.
        assertEquals(mass0, interiorMass(g), 1e-9 * mass0);
        // Cell 5 is 3 cells from the centre at 8; cell 4 lies just beyond it.
        double edge = g.get(5, 8, 8).getDensity();
        assertTrue("blob edge thins: " + edge, edge < 10 && edge > 1);
        assertTrue("gas ahead of it thickens", g.get(4, 8, 8).getDensity() > 1);
        // Cells 5 and 11 sit 3 cells either side of 8, so outward flow has opposite x velocities
        // there.
        assertTrue("it moves outwards", g.get(5, 8, 8).getVelocity().x < 0 && g.get(11, 8, 8).getVelocity().x > 0);
        // Kept so the resumed run can be checked to go further than step 1.
        double t1 = HydroOutput.instance().getTime();
        double centre1 = g.get(8, 8, 8).getDensity();

        // resume to step 3: the run continues from step 1, the centre keeps thinning
        click(frame, "Continue from the last grid, time and step");
        assertTrue(param.isResume());
        // The end step counts from the start of the first run, so resuming runs steps 2 and 3.
        param.setEndTStep(3);
        press(frame, "Calculate");
        g = HydroOutput.instance().getGrid();
        assertEquals(3, HydroOutput.instance().getTimeStep());
        assertTrue(HydroOutput.instance().getTime() > t1);
        assertTrue(g.get(8, 8, 8).getDensity() < centre1);
        // Clicked again to switch resume off, as the next check confirms.
        click(frame, "Continue from the last grid, time and step");
        assertFalse(param.isResume());

        // the camera view sums the density along the line of sight: bright centre, dark corner
        HydroSubFrame view = Program.edt(() -> {
            for (JInternalFrame f : Program.find(frame, JDesktopPane.class).getAllFrames()) {
                if (f instanceof HydroSubFrame) {
                    return (HydroSubFrame) f;
                }
            }
            return null;
        });
        assertNotNull(view);
        assertNotNull("its button is named after the camera", Program.find(frame, view.getParam().getName()));
        BufferedImage image = view.getImage();
        int w = image.getWidth();
        // The lowest byte, blue, of the packed ARGB value, from 0 to 255.
        int centre = image.getRGB(w / 2, w / 2) & 0xff;
        int corner = image.getRGB(1, 1) & 0xff;
        // The centre must be brighter by more than 50 of the 255 levels.
        assertTrue(centre + " > " + corner, centre > corner + 50);
        assertEquals("", Program.errors());
    }

    @Test
    public void uniformGasAtRestStaysAtRest() throws Exception {
        sphere(60, 1, HydroModifier.BACKGROUND);
        HydroParameters param = Project.instance().getParameters().hydroParameters;
        // Set directly, without the GUI: 6 cells a side.
        param.setnGrid(6);
        param.setENDT(1e30);
        param.setEndTStep(2);
        press(HydroFrame.instance(), "Calculate");
        HydroGrid g = HydroOutput.instance().getGrid();
        assertEquals(2, HydroOutput.instance().getTimeStep());
        // Cells 2 and 3 on each axis are the interior left by two ghost layers on each side of 6.
        for (int x = 2; x < 4; x++) {
            for (int y = 2; y < 4; y++) {
                for (int z = 2; z < 4; z++) {
                    assertEquals(1, g.get(x, y, z).getDensity(), 1e-12);
                    // Density 1 gives pressure 1 * 8.3e5 from sphere().
                    assertEquals(8.3e5, g.get(x, y, z).getPressure(), 1e-6);
                    assertEquals(0, g.get(x, y, z).getVelocity().length(), 1e-9);
                }
            }
        }
        assertEquals("", Program.errors());
    }

    @Test
    public void camerasAddAndClose() throws Exception {
        HydroFrame frame = HydroFrame.instance();
        HydroParameters param = Project.instance().getParameters().hydroParameters;
        // The cameras already present are counted, so the test does not depend on how many a new
        // project starts with.
        int n = param.getRenderParams().size();
        press(frame, "Add");
        assertEquals(n + 1, param.getRenderParams().size());
        JInternalFrame[] views = Program.edt(() -> Program.find(frame, JDesktopPane.class).getAllFrames());
        assertEquals(n + 1, views.length);
        Program.edt(() -> {
            // Closing the view removes its camera from the parameters.
            views[0].doDefaultCloseAction();
            return null;
        });
        assertEquals(n, param.getRenderParams().size());
        assertFalse(param.getRenderParams().contains(((HydroSubFrame) views[0]).getParam()));
        assertEquals("", Program.errors());
    }

    @Test
    public void previewWithoutHydroSystemsSaysSo() throws Exception {
        ShapeParticleSystem s = sphere(60, 1, HydroModifier.BACKGROUND);
        Project.instance().getParameters().hydroParameters.setnGrid(6);
        press(HydroFrame.instance(), "Preview");
        // 216 = 6^3: every cell is filled by the visible sphere.
        assertEquals(216, HydroOutput.instance().getGrid().getActiveCells().size());
        // a hidden system does not count: no cell is left
        Program.edt(() -> {
            s.setVisible(false);
            return null;
        });
        press(HydroFrame.instance(), "Preview");
        String errors = Program.errors();
        assertTrue(errors, errors.contains("Input Grid == null or is empty"));
        // the views have nothing to draw then, and say nothing
        press(HydroFrame.instance(), "Refresh");
        assertEquals("", Program.errors());
    }
}
