package dorroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import iras.chart.data.PointData;
import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;
import iras.modifiers.Modifier;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Before;
import org.junit.Test;

import dorroria.components.FieldsInternalFrame;
import dorroria.fields.FieldLine;
import dorroria.modifiers.BFieldModifier;
import dorroria.modifiers.GFieldModifier;
import midalix.GraphTest;
import midalix.components.GraphFrame;
import midalix.graphs.FieldGraph;
import shape3d.Ui3D;
import shape3d.cameras.components.CameraPanel;
import shape3d.commands.AddModifierCommand;
import shape3d.modifiers.ModifierFactory;
import shape3d.modifiers.ShapeTranslationModifier;
import talriro.MainFrame;
import talriro.Program;
import talriro.commands.OpenDorroRiaCommand;
import talriro.commands.OpenMidaLixCommand;
import talriro.commands.OpenShape3DCommand;
import talriro.keyboards.ShapeKeyboard;
import telnoro.paths.ShapePath;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.data.ShapeParticleSystemNode;

/**
 * Fields module: a system holding a magnetic dipole (the "BField" modifier of the 3D module) is
 * solved and shown by the fields frame, and Ctrl+F draws its field lines in the 3D views.
 */
public class FieldsJobTest {

    @Before
    public void newProject() throws Exception {
        Program.newProject();
    }

    /** Adds to s the field modifier of the given kind from the modifier list, as "Add modifier" does. */
    private static <T extends Modifier> T addFieldModifier(ShapeParticleSystem s, Class<T> kind) throws Exception {
        return Program.edt(() -> {
            T field = null;
            for (Modifier m : ModifierFactory.getSystemModifiers()) {
                if (kind.isInstance(m)) {
                    field = kind.cast(m);
                }
            }
            AddModifierCommand c = new AddModifierCommand(Project.instance().get3DUniverse().getUndoStack());
            c.setModifier(field);
            c.setModifierList(s.getModifiers());
            c.setSystem(s);
            c.execute();
            return field;
        });
    }

    /** A sphere holding a dipole of moment mz (A m^2) along z, entered in the modifier's panel. */
    private static ShapeParticleSystem dipole(String name, double mz) throws Exception {
        ShapeParticleSystem s = Program.addSphere(name, 0, 0, 1, 0);
        BFieldModifier b = addFieldModifier(s, BFieldModifier.class);
        return Program.edt(() -> {
            JPanel moment = Program.find(b.getPanel(), JPanel.class,
                    p -> "Magnetic dipole moment (A m^2)".equals(p.getToolTipText()));
            Program.type(Program.all(moment, JTextField.class).get(2), mz);
            assertEquals(mz, b.getMagneticMoment().z, 0);
            return s;
        });
    }

    private static double grey(PrecisionImage image, int x, int y) {
        Pixel p = new Pixel();
        image.get(x, y, p);
        return p.r();
    }

    @Test
    public void solvedDipoleIsBrightAtItsCentreAndHasLines() throws Exception {
        // a "Boundary" system holds its points fixed while the rest of the grid relaxes
        ShapeParticleSystem s = dipole("Boundary", 1e9);
        FieldsInternalFrame frame = Program.edt(() -> {
            new OpenDorroRiaCommand().execute();
            return FieldsInternalFrame.instance();
        });
        Program.edt(() -> {
            Program.type(Program.fieldByTip(frame, "Number of cells along each side of the field grid"), "16");
            Program.find(frame, "Solve").doClick();
            return null;
        });
        Program.idle();
        assertEquals(16, Project.instance().getParameters().fieldParameters.getGridSize());
        assertEquals(16, Project.instance().getData().getBFieldSystem().getField().getGrid().getSize());
        PrecisionImage image = FieldManager.instance().getPrecisionImage();
        assertEquals(256, image.getWidth());
        // |B| summed along z: the dipole at the centre outshines the corners many times
        double centre = grey(image, 128, 128);
        double corner = grey(image, 4, 4);
        assertTrue(centre + " vs " + corner, centre > 20 * corner && corner > 0);

        // 3D module: field type Magnetic, lines on, short lines; Ctrl+F on the selected system
        s.getFieldParameters().setFieldType("Magnetic");
        s.getFieldParameters().setShowFieldLines(true);
        s.getFieldParameters().setMaxPoints(10);
        KeyEvent ctrlF = new KeyEvent(MainFrame.instance(), KeyEvent.KEY_RELEASED, 0,
                InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_F, 'f');
        Program.edt(() -> {
            new OpenShape3DCommand().execute();
            new ShapeKeyboard().keyReleased('f', ctrlF);
            return null;
        });
        Program.idle();
        ArrayList<FieldLine> lines = ((ShapeParticleSystemNode) s.getNode()).getFieldsNode().getFieldLines(s);
        assertTrue("lines: " + lines.size(), lines.size() > 10);
        // each segment of a line runs along the dipole field 3(m.r)r/r^5 - m/r^3 at its start
        int along = 0;
        int segments = 0;
        for (FieldLine line : lines) {
            for (int i = 0; i + 1 < line.size(); i += 2) {
                Point3d a = line.get(i);
                Vector3d d = new Vector3d();
                d.sub(line.get(i + 1), a);
                Vector3d r = new Vector3d(a);
                double len = r.length();
                Vector3d field = new Vector3d(r);
                field.scale(3 * r.z / (len * len));
                field.z -= 1;
                segments++;
                if (Math.abs(d.dot(field)) > 0.9 * d.length() * field.length()) {
                    along++;
                }
            }
        }
        assertTrue(along + " of " + segments, along > 0.8 * segments);
        assertEquals("", Program.errors());
    }

    /**
     * Opens the 3D module and adds a path (the project's path number index) with a vertex at each
     * x, dy above the centre, clicked in the Front view.
     */
    private static ShapePath drawPath(int index, double[] x, double dy) throws Exception {
        Program.edt(() -> {
            new OpenShape3DCommand().execute();
            return null;
        });
        Ui3D.click("Add a path");
        ShapePath path = Project.instance().getData().getPaths().get(index);
        Ui3D.select(path);
        Ui3D.click("Add vertex");
        CameraPanel front = Ui3D.view("Front");
        double px = Project.instance().getParameters().imageParam.getRange().getWidth()
                / front.getCamera().getCanvas3D().getWidth();
        for (double xi : x) {
            Ui3D.clickAt(front, (int) Math.round(front.getWidth() / 2 + xi / px),
                    (int) Math.round(front.getHeight() / 2 - dy / px));
        }
        return path;
    }

    /**
     * Field graph: the Fields module solves the gravity of 1e12 kg at x = -50 m and 2e12 kg at
     * x = 75 m, a path through them is drawn in the 3D module, and the field graph, given the
     * solved field and the path in its Source tab, plots "A x" against x along the path: between
     * the masses, the sum of G M / r^2 toward each mass. Along a second path above them, "A y" is
     * the y part of that pull.
     */
    @Test
    public void fieldGraphOfTwoMassesAlongAPath() throws Exception {
        double[] x = {-50, 75};
        double[] mass = {1e12, 2e12};
        for (int i = 0; i < 2; i++) {
            ShapeParticleSystem s = Program.addSphere(null, 0, 0, 1, 0);
            Vector3d shift = new Vector3d(x[i], 0, 0);
            Program.edt(() -> {
                ShapeTranslationModifier t = new ShapeTranslationModifier();
                t.add(shift);
                s.addModifier(t);
                return null;
            });
            addFieldModifier(s, GFieldModifier.class).setMass(mass[i]);
        }
        FieldsInternalFrame frame = Program.edt(() -> {
            new OpenDorroRiaCommand().execute();
            return FieldsInternalFrame.instance();
        });
        Program.edt(() -> {
            Program.find(frame, JComboBox.class, c -> "Field to solve".equals(c.getToolTipText()))
                    .setSelectedItem("Gravitational Field");
            Program.find(frame, "Solve").doClick();
            return null;
        });
        Program.idle();

        // 3D module: a path with a vertex on each mass, clicked in the Front view
        ShapePath path = drawPath(0, x, 0);
        assertEquals(2, path.getVertices().size());

        // Graph module: a field graph of the solved field along the path
        FieldGraph field = Program.edt(() -> {
            new OpenMidaLixCommand().execute();
            Program.find(GraphFrame.instance(), "Field").doClick();
            ArrayList<midalix.graphs.MidaLix> graphs = Project.instance().getParameters().graphParam.graphs;
            return (FieldGraph) graphs.get(graphs.size() - 1);
        });
        GraphTest.choose(field, -1, "Gravitational Field");
        GraphTest.choose(field, -1, path.getName());
        assertEquals("A x", field.getChart().getParameters().getyAxisLabel());
        PointData d = field.getModelData();
        assertEquals(1001, d.size());
        Point3d a = path.getVertices().get(0);
        Point3d b = path.getVertices().get(1);
        // the grid's linear interpolation keeps within 2% of G M / r^2 from 25 m off the masses
        for (int i = 200; i <= 800; i += 100) {
            double xp = d.getPoint(i).getX();
            assertEquals(a.x + i / 1000.0 * (b.x - a.x), xp, 1e-6);
            double g = -6.6743e-11 * mass[0] / ((xp - x[0]) * (xp - x[0]))
                    + 6.6743e-11 * mass[1] / ((xp - x[1]) * (xp - x[1]));
            assertEquals(g, d.getPoint(i).getY(), 0.02 * Math.abs(g));
        }

        // "A y" along a second path, 30 m above the first: the pull of both masses toward the axis
        ShapePath above = drawPath(1, x, 30);
        Program.edt(() -> {
            JComboBox<?> paths = Program.find(field.getPanel(), JComboBox.class,
                    c -> "Path along which the field is sampled".equals(c.getToolTipText()));
            // opening the list reads the paths again; both are named alike, so the second is
            // picked by its place after "None" and the first
            paths.firePopupMenuWillBecomeVisible();
            assertTrue(paths.getItemAt(2) == above);
            paths.setSelectedIndex(2);
            return null;
        });
        GraphTest.choose(field, 2, "A y");
        d = field.getModelData();
        a = above.getVertices().get(0);
        b = above.getVertices().get(1);
        for (int i = 200; i <= 800; i += 100) {
            double xp = d.getPoint(i).getX();
            double yp = a.y + i / 1000.0 * (b.y - a.y);
            double zp = a.z + i / 1000.0 * (b.z - a.z);
            double g = 0;
            for (int k = 0; k < 2; k++) {
                g -= 6.6743e-11 * mass[k] * yp / Math.pow((xp - x[k]) * (xp - x[k]) + yp * yp + zp * zp, 1.5);
            }
            assertEquals(g, d.getPoint(i).getY(), 0.05 * Math.abs(g));
        }
        assertEquals("", Program.errors());
    }
}
