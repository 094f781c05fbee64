package syrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import iras.modifiers.Modifier;

import javax.swing.JTextField;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import dorroria.modifiers.GFieldModifier;
import shape3d.commands.AddModifierCommand;
import shape3d.commands.AddNewSystemCommand;
import shape3d.helpers.SphereHelper;
import shape3d.modifiers.ModifierFactory;
import shape3d.modifiers.ShapeTranslationModifier;
import syrilor.calculators.nbody.NBodyCalculator;
import syrilor.components.DynamicsFrame;
import talriro.Program;
import talriro.commands.CreateProjectCommand;
import talriro.commands.OpenShapeDynamicsCommand;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.DynamicsParameters;

/**
 * Dynamics module: two systems with a gravitational mass fall towards each other as Newton says
 * when the N-Body calculator is run to a time, and go back when run to time 0.
 */
public class DynamicsJobTest {

    /**
     * Gravitational constant in SI units (m^3 kg^-1 s^-2). It only fits because the test checks
     * that world units are meters.
     */
    private static final double G = 6.674e-11;
    /**
     * One year of 365.25 days in seconds (31,557,600 s), since the frame's time field is in years.
     */
    private static final double YEAR = 365.25 * 86400;

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    @Before
    public void newProject() throws Exception {
        Program.edt(() -> {
            new CreateProjectCommand().execute();
            new OpenShapeDynamicsCommand().execute();
            return null;
        });
        // Discards what making the project logged, so the final errors() check sees only this
        // test's messages.
        Program.errors();
    }

    /** A sphere at (x, 0, 0) with the "GField" modifier of the 3D module holding the mass (kg). */
    private static ShapeParticleSystem body(double x, double mass) throws Exception {
        return Program.edt(() -> {
            ShapeParticleSystem s = new ShapeParticleSystem();
            s.setHelper(new SphereHelper());
            ShapeTranslationModifier t = new ShapeTranslationModifier();
            t.add(new Vector3d(x, 0, 0));
            s.addModifier(t);
            AddNewSystemCommand add = new AddNewSystemCommand(Project.instance().get3DUniverse().getUndoStack());
            add.setSystem(s);
            add.execute();
            Modifier g = null;
            // Keeps the last GFieldModifier the factory lists. That same instance is then given
            // the mass and added to the system.
            for (Modifier m : ModifierFactory.getSystemModifiers()) {
                if (m instanceof GFieldModifier) {
                    g = m;
                }
            }
            ((GFieldModifier) g).setMass(mass);
            AddModifierCommand c = new AddModifierCommand(Project.instance().get3DUniverse().getUndoStack());
            c.setModifier(g);
            c.setModifierList(s.getModifiers());
            c.setSystem(s);
            c.execute();
            return s;
        });
    }

    private static Point3d position(ShapeParticleSystem s) {
        Point3d p = new Point3d();
        // Transforming the origin yields the system's world position, which is the translation set
        // in body().
        s.getTransform().transform(p);
        return p;
    }

    /** Types the time into "Time (yrs)" and presses Calculate. */
    private static void calculateTo(DynamicsFrame frame, String years) throws Exception {
        Program.edt(() -> {
            JTextField time = Program.find(frame, JTextField.class);
            time.setText(years);
            // Commits the typed time as Enter does, before Calculate reads it.
            time.postActionEvent();
            Program.find(frame, "Calculate").doClick();
            return null;
        });
        // Calculate runs as a background task, so positions are read only after it finishes.
        Program.idle();
    }

    @Test
    public void twoMassesFallTogetherAndReturnAtTimeZero() throws Exception {
        // world units are meters: 1 kg each, 100 m apart
        assertEquals("m", Project.instance().getParameters().unitParam.getWorldUnits().toString());
        ShapeParticleSystem a = body(-50, 1);
        ShapeParticleSystem b = body(50, 1);
        DynamicsFrame frame = DynamicsFrame.instance();
        DynamicsParameters param = Project.instance().getParameters().getDynamicsParameters();

        Program.edt(() -> {
            Program.find(frame, "Add").doClick();
            return null;
        });
        assertEquals(1, param.getCalculators().size());
        assertTrue(param.getCalculators().get(0) instanceof NBodyCalculator);

        // one year: each falls s = G m t^2 / (2 r^2) (softened by 2 m of the 200 m image range)
        calculateTo(frame, "1");
        assertEquals(1, param.getTime(), 0);
        double t = YEAR;
        // Softened squared distance: 100^2 + 2^2 = 10004 m^2.
        double r2 = 100 * 100 + 2 * 2;
        // Acceleration G m r / r2^1.5 held constant over t. With t^2 ≈ 9.96e14, s ≈ 33232 ×
        // 9.99e-5 ≈ 3.3 m. That is small beside 100 m, so the constant-acceleration estimate holds
        // to the 1% allowed below.
        double s = 0.5 * G * 1 * t * t * (100 / Math.pow(r2, 1.5));
        assertEquals(-50 + s, position(a).x, 0.01 * s);
        assertEquals(50 - s, position(b).x, 0.01 * s);
        assertEquals(0, position(a).y, 1e-12);

        // back to time 0: the start positions
        calculateTo(frame, "0");
        // Time 0 must give back the start positions to within 1e-9 m, not just close to them.
        assertEquals(-50, position(a).x, 1e-9);
        assertEquals(50, position(b).x, 1e-9);

        // Remove drops the shown calculator; Remove again with none shown does nothing
        Program.edt(() -> {
            Program.find(frame, "Remove").doClick();
            // The second press finds no calculator shown and must neither fail nor log.
            Program.find(frame, "Remove").doClick();
            return null;
        });
        assertTrue(param.getCalculators().isEmpty());
        assertEquals("", Program.errors());
    }
}
