package elvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JInternalFrame;

import org.junit.BeforeClass;
import org.junit.Test;

import dalrelor.MapsTest;
import dalrelor.Ui;
import dalrelor.components.MapsFrame;
import elvator.components.CreateFrame;
import talriro.Program;
import talriro.commands.OpenElvaTorCommand;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.CreateChnMapParameters;
import telnoro.project.parameters.CreateParameters;

/** Reconstruction module: build a system from channel maps made with the maps module. */
public class CreateTest {

    static final String[] CENTRES = {"-10.00", "-6.00", "-2.00", "2.00", "6.00", "10.00"};

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    static CreateParameters param() {
        return Project.instance().getParameters().createParam;
    }

    /** The six maps of the expanding sphere (see MapsTest), saved as map_i_v.png. */
    static File[] savedMaps() throws Exception {
        MapsFrame maps = MapsTest.renderedMaps();
        File dir = Files.createTempDirectory("create").toFile();
        Program.choose(new File(dir, "map.png"));
        Program.edt(() -> {
            Program.find(maps, "Save images").doClick();
            return null;
        });
        File[] files = new File[6];
        for (int i = 0; i < 6; i++) {
            files[i] = new File(dir, "map_" + i + "_" + CENTRES[i] + ".png");
            assertTrue(files[i].isFile());
        }
        return files;
    }

    static CreateFrame open() throws Exception {
        return Program.edt(() -> {
            new OpenElvaTorCommand().execute();
            return CreateFrame.instance();
        });
    }

    static void press(CreateFrame frame, String button) throws Exception {
        Program.edt(() -> {
            Program.find(frame, button).doClick();
            return null;
        });
    }

    /**
     * The maps of a sphere of radius 50 m expanding at 8 km/s, batch-loaded from -10 to 10 km/s
     * and reconstructed with |v| = 8: a pixel at distance rho from the centre in the channel of
     * velocity v goes to depth z with z^2 (64 - v^2) = v^2 rho^2, which puts it back at about
     * radius rho / sin(theta) = r inside the sphere.
     */
    @Test
    public void reconstructSphereFromItsMaps() throws Exception {
        File[] files = savedMaps();
        CreateFrame frame = open();
        assertEquals(0, param().panelList.size());
        Program.choose(files);
        Ui.fill("Load", "Start Vel (km/s) :", "-10", "End Vel (km/s) :", "10");
        press(frame, "Batch");
        assertEquals("", Program.errors());
        assertEquals(6, param().panelList.size());
        JInternalFrame[] panels = Program.find(frame, javax.swing.JDesktopPane.class).getAllFrames();
        assertEquals(6, panels.length);
        for (int i = 0; i < 6; i++) {
            CreateChnMapParameters p = (CreateChnMapParameters) param().panelList.get(i);
            assertEquals(files[i].getAbsolutePath(), p.imageFilename);
            assertEquals(-10 + 4 * i, p.chnParam.vCenter, 1e-9);
            assertEquals(4, p.chnParam.resolution, 1e-9);
        }
        // the maps span -100..100 m: set on the first panel, synchronised to all
        CreateChnMapParameters first = (CreateChnMapParameters) param().panelList.get(0);
        JInternalFrame firstFrame = null;
        for (JInternalFrame f : panels) {
            if (((elvator.components.frames.CreateSubFrame) f).getParameters() == first) {
                firstFrame = f;
            }
        }
        JInternalFrame selected = firstFrame;
        Program.edt(() -> {
            selected.setSelected(true);
            return null;
        });
        Program.type(Program.field(frame, "X min:"), "-100");
        Program.type(Program.field(frame, "X max:"), "100");
        Program.type(Program.field(frame, "Y min:"), "-100");
        Program.type(Program.field(frame, "Y max:"), "100");
        assertEquals(-100, first.getImageRange().xMin(), 1e-9);
        assertEquals(100, first.getImageRange().yMax(), 1e-9);
        press(frame, "Synch");
        CreateChnMapParameters last = (CreateChnMapParameters) param().panelList.get(5);
        assertEquals(-100, last.getImageRange().xMin(), 1e-9);
        assertEquals(100, last.getImageRange().yMax(), 1e-9);
        // the velocity law |v| = 8 and 3 particles per unit of brightness
        Program.type(Program.field(frame, "A:"), "8");
        Program.type(Program.field(frame, "B:"), "0");
        Program.type(Program.field(frame, "Sampling (p/b) :"), "3");
        Program.type(Program.field(frame, "Particles:"), "3000");
        assertEquals(8, param().velCoeff.x, 1e-9);
        assertEquals(0, param().velCoeff.y, 1e-9);
        assertEquals(3, param().sampling, 1e-9);
        assertEquals(3000, param().particleNumber);
        int before = Project.instance().getData().getParticleSystems().size();
        press(frame, "Reconstruct");
        Program.idle();
        assertEquals("", Program.errors());
        ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
        assertEquals(before + 1, systems.size());
        ShapeParticleSystem made = systems.get(systems.size() - 1);
        assertEquals("Reconstructed", made.getName());
        ArrayList<ShapeParticle> particles = made.getParticles();
        int inside = 0;
        for (ShapeParticle p : particles) {
            javax.vecmath.Point3d pos = p.getPosition();
            double rho = Math.sqrt(pos.x * pos.x + pos.y * pos.y);
            assertTrue(pos + " in the maps' sky", rho < 60);
            if (pos.distance(new javax.vecmath.Point3d()) < 60) {
                inside++;
            }
        }
        assertEquals(3000, particles.size());
        assertTrue(inside + " of 3000 back inside the sphere", inside > 0.8 * particles.size());
    }

    /**
     * A PV panel of a PV diagram made here: 20 x 20 pixels, velocity -10..10 km/s across, position
     * -100..100 m up, lit in column 15 (5 to 6 km/s) from row 5 to 14 (-50 to 50 m). With
     * |v| = 8, each particle lies in the 4 m wide slit at x = 10, at y in -50..50, and at depth z
     * with z^2 (64 - vz^2) = vz^2 (x^2 + y^2), vz of 5 to 6 km/s.
     */
    @Test
    public void reconstructFromAPVDiagram() throws Exception {
        java.awt.image.BufferedImage pv = new java.awt.image.BufferedImage(20, 20,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int row = 5; row <= 14; row++) {
            pv.setRGB(15, row, 0xffffff);
        }
        File file = File.createTempFile("pvdiagram", ".png");
        javax.imageio.ImageIO.write(pv, "png", file);
        dalrelor.Ui.newSphereProject(8);
        CreateFrame frame = open();
        press(frame, "PV");
        assertEquals(1, param().panelList.size());
        JInternalFrame panel = Program.find(frame, javax.swing.JDesktopPane.class).getAllFrames()[0];
        Program.edt(() -> {
            panel.setSelected(true);
            return null;
        });
        Program.type(Program.field(frame, "PV image:"), file.getAbsolutePath());
        Program.type(Program.field(frame, "V min (km/s):"), "-10");
        Program.type(Program.field(frame, "V max (km/s):"), "10");
        Program.type(Program.field(frame, "Pos min:"), "-100");
        Program.type(Program.field(frame, "Pos max:"), "100");
        Program.type(Program.field(frame, "x Position:"), "10");
        Program.type(Program.field(frame, "Width:"), "4");
        telnoro.project.parameters.CreatePVParameters p =
                (telnoro.project.parameters.CreatePVParameters) param().panelList.get(0);
        assertEquals(file.getAbsolutePath(), p.pvFilename);
        assertEquals(4, p.slitParam.getWidth(), 0);
        Program.type(Program.field(frame, "A:"), "8");
        Program.type(Program.field(frame, "B:"), "0");
        Program.type(Program.field(frame, "Sampling (p/b) :"), "3");
        Program.type(Program.field(frame, "Particles:"), "500");
        press(frame, "Reconstruct");
        Program.idle();
        assertEquals("", Program.errors());
        ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
        ShapeParticleSystem made = systems.get(systems.size() - 1);
        assertEquals("Reconstructed", made.getName());
        // drawn, until the 500 asked for, from the 3 positions made for each of the 10 lit pixels
        assertEquals(500, made.getParticles().size());
        for (ShapeParticle particle : made.getParticles()) {
            javax.vecmath.Point3d pos = particle.getPosition();
            assertTrue(pos.toString(), pos.x >= 8 - 1e-4 && pos.x <= 12 + 1e-4);
            assertTrue(pos.toString(), pos.y >= -50 - 1e-4 && pos.y <= 50 + 1e-4);
            double ratio = Math.abs(pos.z) / Math.hypot(pos.x, pos.y);
            assertTrue(pos + ": " + ratio, ratio > 5 / Math.sqrt(39) - 1e-3 && ratio < 6 / Math.sqrt(28) + 1e-3);
        }
    }

    /**
     * Cancelling the chooser or the velocity dialog of "Batch", or closing that dialog from its
     * frame, adds no panel.
     */
    @Test
    public void cancelledBatchAddsNothing() throws Exception {
        File[] files = savedMaps();
        CreateFrame frame = open();
        Program.choose();
        press(frame, "Batch");
        assertEquals(0, param().panelList.size());
        Program.choose(files[1], files[2]);
        Ui.fill("Cancel", "Start Vel (km/s) :", "-6");
        press(frame, "Batch");
        assertEquals(0, param().panelList.size());
        Program.choose(files[1], files[2]);
        Program.onDialog(elvator.dialogs.MapInputDialog.class,
                d -> d.dispatchEvent(new java.awt.event.WindowEvent(d, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        press(frame, "Batch");
        assertEquals(0, param().panelList.size());
        assertEquals(0, Program.find(frame, javax.swing.JDesktopPane.class).getAllFrames().length);
        assertEquals("", Program.errors());
    }

    /** One map batch-loaded from -2 to 6 km/s sits at the start velocity, the span its width. */
    @Test
    public void oneMapBatchSitsAtTheStartVelocity() throws Exception {
        File map = File.createTempFile("map", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8,
                java.awt.image.BufferedImage.TYPE_INT_RGB), "png", map);
        Ui.newSphereProject(8);
        CreateFrame frame = open();
        Program.choose(map);
        Ui.fill("Load", "Start Vel (km/s) :", "-2", "End Vel (km/s) :", "6");
        press(frame, "Batch");
        CreateChnMapParameters p = (CreateChnMapParameters) param().panelList.get(0);
        assertEquals(-2, p.chnParam.vCenter, 1e-9);
        assertEquals(8, p.chnParam.resolution, 1e-9);
        assertEquals("", Program.errors());
    }
}
