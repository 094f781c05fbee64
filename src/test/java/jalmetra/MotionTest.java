/*
 * End-to-end GUI tests of the motion module. Before each test a new project gets a sphere emitter
 * carrying a velocity modifier and a motion modifier, the Motion frame is opened and refreshed,
 * and the run is set to End Time 0.01 in 5 steps. The tests press Play, Step and Rewind and then
 * check the particle system named "Motion": its size and the mean distance of its particles from
 * the origin. They also edit the selected system's motion settings and actions, render the mesh
 * view to look for particles, and check that touching particles are removed when collisions are
 * on. The fields emitter, modifier and frame are set in emitterAndModule and shared by the
 * helpers.
 */
package jalmetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import iras.components.IrasJList;
import iras.components.IrasJSpinner;
import iras.modifiers.Modifier;
import iras.modifiers.ModifierList;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import jalmetra.actions.RemoveAction;
import jalmetra.actions.ReplaceAction;
import jalmetra.actions.dialogs.ActionsDialog;
import jalmetra.actions.triggers.TimeTrigger;
import jalmetra.components.MeshPanel;
import jalmetra.components.MotionFrame;
import jalmetra.components.MotionModifierPanel;
import jalmetra.modifiers.MotionModifier;

import shape3d.cameras.ShapeCamera;
import shape3d.commands.AddModifierCommand;
import shape3d.modifiers.ShapeRotationModifier;
import shape3d.modifiers.ShapeTranslationModifier;
import shape3d.modifiers.particlemodifiers.VelocityModifier;

import shape_desktop.components.ShapeDesktopFrame;

import shape_renderer.RenderFixture;

import talriro.MainFrame;
import talriro.Program;
import talriro.commands.CreateProjectCommand;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.MotionParameters;

/**
 * Motion: a small sphere with an outward velocity field and a motion modifier emits particles
 * that the motion module moves step by step.
 */
public class MotionTest {

    /**
     * The sphere that carries the velocity and motion modifiers. It is rebuilt for each test.
     */
    private ShapeParticleSystem emitter;
    /**
     * The motion modifier added to the emitter. Tests read their edits back from it.
     */
    private MotionModifier modifier;
    /**
     * The Motion module frame, taken from MainFrame once the Motion button has been clicked.
     */
    private JInternalFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        // Runs once for the class; each test then only needs a new project.
        Program.start();
    }

    @Before
    public void emitterAndModule() throws Exception {
        Program.edt(() -> {
            new CreateProjectCommand().execute();
            return null;
        });
        emitter = Program.addSphere(null, 20, 5, 1, 0);
        modifier = new MotionModifier();
        Program.edt(() -> {
            // The velocity modifier is added before the motion modifier. Each goes through
            // AddModifierCommand with the emitter's own modifier list.
            for (Modifier m : new Modifier[] {new VelocityModifier(), modifier}) {
                AddModifierCommand add = new AddModifierCommand();
                add.setSystem(emitter);
                add.setModifierList((ModifierList) emitter.getModifiers());
                add.setModifier(m);
                add.execute();
            }
            // Opening the module through the desktop's "Motion" button is what makes MotionFrame
            // the current frame, as the next assert checks.
            Program.find(ShapeDesktopFrame.instance(), "Motion").doClick();
            return null;
        });
        frame = Program.edt(() -> MainFrame.instance().getCurrentFrame());
        assertTrue(frame instanceof MotionFrame);
        Program.edt(() -> {
            // End Time 0.01 over 5 steps matches the dt of 0.002 asserted in the first test: 5 ×
            // 0.002 = 0.01.
            Program.find(frame.getContentPane(), "Refresh").doClick();
            Program.type(Program.field(frame.getContentPane(), "End Time:"), "0.01");
            Program.type(Program.field(frame.getContentPane(), "Num Steps:"), "5");
            return null;
        });
        Program.errors();
    }

    private void press(String button) throws Exception {
        Program.edt(() -> {
            Program.find(frame.getContentPane(), button).doClick();
            return null;
        });
        Program.idle();
    }

    /** The Systems list (the other list of the frame is the action list of the options). */
    private IrasJList systemsList() {
        // Returns the first IrasJList that is not inside a MotionModifierPanel, or null if there
        // is none.
        for (IrasJList list : Program.all(frame.getContentPane(), IrasJList.class)) {
            if (javax.swing.SwingUtilities.getAncestorOfClass(MotionModifierPanel.class, list) == null) {
                return list;
            }
        }
        return null;
    }

    /**
     * Looks the system up by the name "Motion". The tests assert it exists only after a Step or
     * Play.
     */
    private static ShapeParticleSystem motion() {
        return Project.instance().getData().getParticleSystem("Motion");
    }

    /** Mean distance of the moving particles from the centre of the emitter. */
    private static double meanDistance() {
        ShapeParticleSystem m = motion();
        double sum = 0;
        for (int i = 0; i < m.size(); i++) {
            sum += m.getOriginalParticle(i).getPosition().distance(new Point3d());
        }
        return sum / m.size();
    }

    /** From the start, how much further out the particles are after the second step than after the first. */
    private double outwardInOneStep() throws Exception {
        Program.edt(() -> {
            Program.find(frame.getContentPane(), "Rewind").doClick();
            return null;
        });
        press("Step");
        double first = meanDistance();
        press("Step");
        return meanDistance() - first;
    }

    @Test
    public void playThenStepMovesTheParticlesOutward() throws Exception {
        MotionParameters param = Project.instance().getParameters().motionParameters;
        assertEquals(0.002, param.getDt(), 1e-12);
        IrasJList systems = systemsList();
        assertEquals(1, systems.getModel().getSize());
        assertEquals(emitter, systems.getModel().getElementAt(0));

        // Play runs the whole set span, so the time ends past the 0.01 End Time.
        press("Play");
        // the 20 particles of the emitter plus the 10 it emits at the start
        assertEquals(30, motion().size());
        assertTrue(param.getTime() > 0.01);
        double afterPlay = meanDistance();
        assertTrue(afterPlay + "", afterPlay > 5);

        // A Step after Play carries on from the reached time, and the particles keep moving
        // outward.
        press("Step");
        double afterStep = meanDistance();
        assertTrue(afterPlay + " -> " + afterStep, afterStep > afterPlay);
        assertEquals("", Program.errors());
    }

    @Test
    public void stepFromTheStartRunsLikePlay() throws Exception {
        Program.edt(() -> {
            Program.find(frame.getContentPane(), "Rewind").doClick();
            return null;
        });
        MotionParameters param = Project.instance().getParameters().motionParameters;
        // Rewind puts the time back to 0, and a single Step advances it by exactly one dt of
        // 0.002.
        assertEquals(0, param.getTime(), 0);
        press("Step");
        assertEquals(0.002, param.getTime(), 1e-12);
        assertNotNull(motion());
        assertEquals(30, motion().size());
        double first = meanDistance();
        press("Step");
        // The second step does not emit again: the count stays at 30.
        assertEquals(30, motion().size());
        assertTrue(meanDistance() > first);
        assertEquals("", Program.errors());

        // with collisions on, a step from the start works as well
        Program.edt(() -> {
            Program.find(frame.getContentPane(), "Rewind").doClick();
            ((JCheckBox) Program.field(frame.getContentPane(), "Collisions:")).doClick();
            return null;
        });
        assertTrue(param.isCollisions());
        press("Step");
        press("Step");
        assertEquals(30, motion().size());
        assertEquals("", Program.errors());
    }

    @Test
    public void turnedEmitterSendsItsParticlesOutwardToo() throws Exception {
        // Measured before the turn, for comparison with the turned emitter.
        double straight = outwardInOneStep();
        // half a turn about z: the outward velocity field turns with the emitter
        Program.edt(() -> {
            ShapeRotationModifier turn = new ShapeRotationModifier();
            // Angles (0, 0, 180) give the half turn about z. The outward step must then match the
            // straight one within 1e-6.
            turn.setAngles(new Vector3d(0, 0, 180));
            emitter.addModifier(turn);
            return null;
        });
        assertEquals(straight, outwardInOneStep(), 1e-6);
        assertEquals("", Program.errors());
    }

    @Test
    public void selectedSystemShowsAndEditsItsMotionSettings() throws Exception {
        MotionModifierPanel panel = Program.find(frame.getContentPane(), MotionModifierPanel.class);
        // Without a selected system the settings fields are disabled. Selecting the one row
        // enables them.
        assertFalse(Program.edt(() -> Program.field(panel, "Radius:").isEnabled()));
        Program.edt(() -> {
            systemsList().setSelectedIndex(0);
            return null;
        });
        assertTrue(Program.edt(() -> Program.field(panel, "Radius:").isEnabled()));
        // The spinner shows 10, the same number of emitted particles the other tests add to the
        // emitter's 20.
        assertEquals(10, Program.edt(() -> ((IrasJSpinner) Program.field(panel, "Particles:")).getValue()), 0);
        Program.edt(() -> {
            Program.type(Program.field(panel, "Radius:"), "3");
            Program.type(Program.field(panel, "Particles:"), "4");
            return null;
        });
        assertEquals(3, modifier.getRadius(), 0);
        assertEquals(4, modifier.getNumParticles());

        // With Particles set to 4, Play gives 20 + 4 = 24 particles.
        press("Play");
        assertEquals(24, motion().size());
        assertEquals("", Program.errors());
    }

    /**
     * A pixel counts as bright when its red, green and blue sum to more than 300 of at most 765.
     * For example, grey (100, 100, 100) sums to exactly 300 and is not bright.
     */
    private static boolean bright(BufferedImage image, int x, int y) {
        Color c = new Color(image.getRGB(x, y));
        return c.getRed() + c.getGreen() + c.getBlue() > 300;
    }

    @Test
    public void meshViewShowsTheParticles() throws Exception {
        // two spheres near the sides of the image, and the mesh view's camera set up on this still
        // scene, as Motion's first opening sets it up (ComboPanel.initialize)
        double side = 0.4 * Project.instance().getParameters().getImageRange().getWidth();
        for (double at : new double[] {-side, side}) {
            ShapeParticleSystem sphere = Program.addSphere(null, 20, 5, 1, 0);
            Program.edt(() -> {
                ShapeTranslationModifier move = new ShapeTranslationModifier();
                move.add(new Vector3d(at, 0, 0));
                sphere.addModifier(move);
                return null;
            });
        }
        MeshPanel mesh = Program.find(frame.getContentPane(), MeshPanel.class);
        Program.edt(() -> {
            // A new ShapeCamera is set on the still scene before any Play.
            mesh.setCamera(new ShapeCamera());
            return null;
        });
        Program.idle();
        // before Play the camera's image fits in the view, drawn centred, and shows both spheres
        BufferedImage shown = RenderFixture.paint(mesh);
        int w = mesh.getCamera().getImageSize().width;
        assertTrue(w + " in " + shown.getWidth(), w <= shown.getWidth() && mesh.getCamera().getImageSize().height <= shown.getHeight());
        // Checks the pixels at the image centre ± 0.4 of the camera image width, where the two
        // spheres should appear. Each must differ from the panel background.
        int d = (int) (0.4 * w);
        for (int at : new int[] {shown.getWidth() / 2 - d, shown.getWidth() / 2 + d}) {
            assertTrue(at + "", shown.getRGB(at, shown.getHeight() / 2) != mesh.getBackground().getRGB());
        }

        // long enough for particles to fly out of the Motion system's sphere (radius 50)
        Program.edt(() -> {
            // 0.08 over 40 steps keeps each step at 0.002.
            Program.type(Program.field(frame.getContentPane(), "End Time:"), "0.08");
            Program.type(Program.field(frame.getContentPane(), "Num Steps:"), "40");
            return null;
        });
        press("Play");
        shown = RenderFixture.paint(mesh);
        // a particle is a bright dot with the dark background 3 pixels off on every side
        int dots = 0;
        // The loops keep 3 pixels from every edge, so each x ± 3 and y ± 3 neighbour lies inside
        // the image.
        for (int y = 3; y < shown.getHeight() - 3; y++) {
            for (int x = 3; x < shown.getWidth() - 3; x++) {
                if (bright(shown, x, y) && !bright(shown, x - 3, y) && !bright(shown, x + 3, y)
                        && !bright(shown, x, y - 3) && !bright(shown, x, y + 3)) {
                    dots++;
                }
            }
        }
        assertTrue(dots + "", dots > 0);
        assertEquals("", Program.errors());
    }

    @Test
    public void replaceActionLeftAsShownRunsWithTheChosenTrigger() throws Exception {
        MotionModifierPanel panel = Program.find(frame.getContentPane(), MotionModifierPanel.class);
        Program.edt(() -> {
            systemsList().setSelectedIndex(0);
            return null;
        });
        // The handler picks the ReplaceAction entry (the last one, if there are several) and
        // clicks OK. It is registered before the "Add action" click opens the dialog.
        Program.onDialog(ActionsDialog.class, d -> {
            IrasJList list = Program.find(d, IrasJList.class);
            for (Object action : list.getAllObjects()) {
                if (action instanceof ReplaceAction) {
                    list.setSelectedObject(action);
                }
            }
            Program.find(d, "OK").doClick();
        });
        Program.edt(() -> {
            Program.byTip(panel, "Add action").doClick();
            JComboBox<?> trigger = (JComboBox<?>) Program.field(panel, "Trigger:");
            for (int i = 0; i < trigger.getItemCount(); i++) {
                // Picks the TimeTrigger item of the panel's Trigger combo box for the action that
                // was just added.
                if (trigger.getItemAt(i) instanceof TimeTrigger) {
                    trigger.setSelectedIndex(i);
                }
            }
            return null;
        });
        ReplaceAction action = (ReplaceAction) modifier.getActions().getActions().get(0);
        // The new replace action names the emitter as the system it replaces, without any further
        // edit.
        assertEquals(emitter.getIdentifier(), action.getReplacedSystemID());
        assertTrue(action.getTrigger() instanceof TimeTrigger);

        // the time trigger (at 0) replaces every particle's system in the first step
        press("Play");
        assertEquals(30, motion().size());
        assertEquals("", Program.errors());
    }

    /**
     * Two one-particle systems that emit nothing, of radius 1, 1.7 apart across a grid line
     * (cells of 200 / 128 = 1.5625 from -100; 50 is a line), so neither lies in a cell the
     * other's cube reaches: with collisions on, their remove actions take both in the first step.
     */
    @Test
    public void overlappingParticlesInNeighbouringCellsCollide() throws Exception {
        // The two centres differ by 1.2 in x and 1.2 in y, so they are sqrt(2.88), about 1.7,
        // apart. That is less than the sum of the two radii of 1, so the particles overlap.
        for (Vector3d at : new Vector3d[] {new Vector3d(49.9, 48.9, 0.78), new Vector3d(51.1, 50.1, 0.78)}) {
            ShapeParticleSystem s = Program.addSphere(null, 1, 0.001, 1, 0);
            Program.edt(() -> {
                MotionModifier m = new MotionModifier();
                // With no emitted particles, each system holds only its own single particle. The
                // RemoveAction is what deletes it when a collision happens.
                m.setNumParticles(0);
                m.getActions().add(new RemoveAction());
                AddModifierCommand add = new AddModifierCommand();
                add.setSystem(s);
                add.setModifierList((ModifierList) s.getModifiers());
                add.setModifier(m);
                add.execute();
                // The translation is added after the motion modifier and moves the one-particle
                // system to its place.
                ShapeTranslationModifier move = new ShapeTranslationModifier();
                move.add(at);
                s.addModifier(move);
                return null;
            });
        }
        Program.edt(() -> {
            Program.find(frame.getContentPane(), "Rewind").doClick();
            ((JCheckBox) Program.field(frame.getContentPane(), "Collisions:")).doClick();
            return null;
        });
        press("Step");
        // the emitter's 20 particles and the 10 it emits; the pair is gone
        assertEquals(30, motion().size());
        assertEquals("", Program.errors());
    }
}
