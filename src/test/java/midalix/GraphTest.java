package midalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.junit.BeforeClass;
import org.junit.Test;

import dalrelor.Ui;
import iras.chart.data.ChartData;
import iras.chart.data.PointData;
import midalix.components.GraphFrame;
import midalix.graphs.MidaLix;
import talriro.Program;
import talriro.commands.OpenMidaLixCommand;
import talriro.commands.RenderCommand;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/** Graph module: each kind of graph of a rendered sphere expanding at 8 km/s. */
public class GraphTest {

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    /** The sphere, the physical kernel (its render keeps the beams the graphs read), the module. */
    static GraphFrame open() throws Exception {
        // This builds the sphere project that the class description gives as expanding at 8 km/s.
        Ui.newSphereProject(8);
        return Program.edt(() -> {
            // The kernel is set before the module opens.
            Project.instance().getParameters().renderParam.setKernelName("Physical");
            new OpenMidaLixCommand().execute();
            return GraphFrame.instance();
        });
    }

    static ArrayList<MidaLix> graphs() {
        // This returns the project's list itself, so sizes read later see graphs added since.
        return Project.instance().getParameters().graphParam.graphs;
    }

    /** Presses a toolbar button; returns the graph it added, if any. */
    static MidaLix press(GraphFrame frame, String button) throws Exception {
        int n = graphs().size();
        Program.edt(() -> {
            Program.find(frame, button).doClick();
            return null;
        });
        // The result is null when the button added no graph, as with Clear, Single or All.
        return graphs().size() > n ? graphs().get(graphs().size() - 1) : null;
    }

    /**
     * Waits for idle so that the render has updated every graph's model data before the checks.
     */
    static void render() throws Exception {
        Program.edt(() -> {
            new RenderCommand().execute();
            return null;
        });
        Program.idle();
    }

    /** The series of the graph's chart with the given name. */
    static PointData series(MidaLix graph, String name) {
        // Returns null when no point series has that name; name must not be null.
        for (ChartData d : graph.getChart().getData()) {
            if (d instanceof PointData && name.equals(d.getParameters().getName())) {
                return (PointData) d;
            }
        }
        return null;
    }

    /**
     * Chooses the item shown as text in the index-th combo box of the graph's panel (index -1:
     * the first combo box offering it).
     */
    public static void choose(MidaLix graph, int index, String text) throws Exception {
        Program.edt(() -> {
            // Boxes are collected depth-first in component order, and index counts in that order.
            ArrayList<JComboBox> boxes = new ArrayList<JComboBox>();
            combos(graph.getPanel(), boxes);
            for (int b = 0; b < boxes.size(); b++) {
                JComboBox box = boxes.get(b);
                // With index -1, every box is searched and the first one offering the text wins.
                if (index >= 0 && b != index) {
                    continue;
                }
                for (int i = 0; i < box.getItemCount(); i++) {
                    // Items are compared by their String.valueOf text.
                    if (text.equals(String.valueOf(box.getItemAt(i)))) {
                        box.setSelectedIndex(i);
                        return null;
                    }
                }
            }
            StringBuilder items = new StringBuilder();
            for (JComboBox box : boxes) {
                for (int i = 0; i < box.getItemCount(); i++) {
                    items.append(box.getItemAt(i)).append("; ");
                }
                items.append("| ");
            }
            // This is reached only when no searched box offers the text; the message lists every
            // box's items, split by "| ".
            throw new AssertionError("no item " + text + " in combo " + index + ": " + items);
        });
    }

    static void combos(java.awt.Container c, ArrayList<JComboBox> boxes) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JComboBox) {
                boxes.add((JComboBox) child);
            } else if (child instanceof java.awt.Container) {
                combos((java.awt.Container) child, boxes);
            }
        }
    }

    /**
     * Connected (spectrum) and scatter graphs after a render. The default species emits the same
     * per frequency, so per wavelength the 5 bands of 400-700 nm fall as 1/lambda^2; the scatter
     * graph's energy is the spectrum summed over the 60 nm bands; each render adds one point.
     */
    @Test
    public void spectrumAndEnergyFollowTheRender() throws Exception {
        GraphFrame frame = open();
        MidaLix spectrum = press(frame, "Connected");
        MidaLix scatter = press(frame, "Scatter");
        assertEquals(2, graphs().size());
        render();
        assertEquals("", Program.errors());
        PointData s = spectrum.getModelData();
        assertEquals(5, s.size());
        for (int i = 0; i < 5; i++) {
            // The band centres are 430, 490, 550, 610 and 670 nm, the middles of five 60 nm bands
            // from 400 to 700 nm.
            assertEquals(4.3e-7 + 0.6e-7 * i, s.getPoint(i).getX(), 1e-12);
            // Point i is point 0 scaled by (4.3 / (4.3 + 0.6 i))^2; for i = 4 that is (4.3 /
            // 6.7)^2, about 0.41. The tolerance is 2 %.
            double expected = s.getPoint(0).getY() * Math.pow(4.3 / (4.3 + 0.6 * i), 2);
            assertEquals(expected, s.getPoint(i).getY(), 0.02 * expected);
        }
        double sum = 0;
        for (int i = 0; i < 5; i++) {
            // Each band adds its value times its 60 nm (0.6e-7 m) width.
            sum += s.getPoint(i).getY() * 0.6e-7;
        }
        PointData e = scatter.getModelData();
        assertEquals("one point per render", 1, e.size());
        assertEquals(sum, e.getPoint(0).getY(), 1e-6 * sum);
        assertEquals("Energy (W/sr)", scatter.getChart().getParameters().getyAxisLabel());
        render();
        assertEquals(2, e.size());
        // "Single" replots the selected graph only, "Clear" empties every graph's model data
        Program.edt(() -> {
            // Single replots only the selected graph, so the scatter graph's frame is selected
            // first.
            frameOf(frame, scatter).setSelected(true);
            return null;
        });
        press(frame, "Single");
        assertEquals(3, e.size());
        assertEquals(5, s.size());
        press(frame, "Clear");
        assertEquals(0, e.size());
        assertEquals(0, spectrum.getModelData().size());
        assertEquals("", Program.errors());
    }

    /**
     * Connected graph of type PV: the PV image of the primary display (basic kernel) summed down
     * each velocity column; the sphere's light lies within its 8 km/s, split evenly about 0.
     */
    @Test
    public void pvGraphCollapsesThePrimaryDisplay() throws Exception {
        GraphFrame frame = open();
        Program.edt(() -> {
            // This replaces the Physical kernel that open() set.
            Project.instance().getParameters().renderParam.setKernelName("Basic");
            return null;
        });
        MidaLix connected = press(frame, "Connected");
        // Box 0 picks the graph type.
        choose(connected, 0, "PV");
        render();
        assertEquals("", Program.errors());
        assertEquals("Velocity(km/s)", connected.getChart().getParameters().getxAxisLabel());
        PointData pv = connected.getModelData();
        // the 64 columns of the PV image, -200 to 200 km/s
        assertEquals(64, pv.size());
        // Each column is 400 / 64 = 6.25 km/s wide, which is the margin added to 8 below.
        double total = 0, negative = 0, within = 0;
        for (int i = 0; i < pv.size(); i++) {
            double v = pv.getPoint(i).getX();
            double value = pv.getPoint(i).getY();
            total += value;
            negative += v < 0 ? value : 0;
            // 8 km/s and a column either side; the image's seeing blur spreads a little further
            within += Math.abs(v) <= 8 + 6.25 ? value : 0;
        }
        assertTrue(total > 0);
        assertTrue(within + " of " + total, within > 0.9 * total);
        // Between 30 % and 70 % of the light lies below 0, so it is roughly balanced about 0.
        assertTrue(negative + " of " + total, negative > 0.3 * total && negative < 0.7 * total);
    }

    static javax.swing.JInternalFrame frameOf(GraphFrame frame, MidaLix graph) {
        for (javax.swing.JInternalFrame f : Program.find(frame, javax.swing.JDesktopPane.class).getAllFrames()) {
            // Every internal frame on the desktop is cast to GraphSubFrame; frames are matched by
            // identity.
            if (((midalix.components.GraphSubFrame) f).getGraph() == graph) {
                return f;
            }
        }
        throw new AssertionError("no frame of " + graph);
    }

    /**
     * Particle graph: the sphere's rendered points, speed 8 km/s each; replotted with "All". The
     * criss-cross graph samples the same points, inside the sphere's 50 m.
     */
    @Test
    public void particleAndCrissCrossGraphsSampleTheModel() throws Exception {
        GraphFrame frame = open();
        ShapeParticleSystem sphere = Project.instance().getData().getParticleSystems().get(0);
        MidaLix particles = press(frame, "Particle");
        // Box 1 picks what the y values hold, which here is speed.
        choose(particles, 1, "Speed (km/s)");
        PointData p = series(particles, sphere.getName());
        assertNotNull(p);
        assertTrue(p.size() > 100);
        int at8 = 0;
        for (int i = 0; i < p.size(); i++) {
            double speed = p.getPoint(i).getY();
            // the point at the very centre has no radial direction, so no speed
            assertTrue("speed " + speed, Math.abs(speed - 8) < 0.1 || speed == 0);
            at8 += Math.abs(speed - 8) < 0.1 ? 1 : 0;
            // This is the sphere's 50 m plus a 0.5 m margin.
            assertTrue(Math.abs(p.getPoint(i).getX()) <= 50.5);
        }
        // At most two points may have zero speed.
        assertTrue(at8 + " of " + p.size(), at8 >= p.size() - 2);
        Program.edt(() -> {
            // The series is emptied so that only All can refill it.
            p.clear();
            return null;
        });
        press(frame, "All");
        assertTrue(p.size() > 100);
        MidaLix cross = press(frame, "Criss-Cross");
        PointData c = series(cross, sphere.getName());
        assertNotNull(c);
        assertTrue(c.size() > 100);
        for (int i = 0; i < c.size(); i++) {
            // The criss-cross points lie within 51 m of the origin, the sphere's 50 m plus a
            // margin.
            assertTrue(Math.hypot(c.getPoint(i).getX(), c.getPoint(i).getY()) <= 51);
        }
        assertNotNull(cross.getChart().getData("Image"));
        assertEquals("", Program.errors());
    }

    /**
     * "Clear" passes over a criss-cross graph, which has no model data, and clears the graphs after
     * it; the criss-cross graph's own Clear and Store (General tab) do nothing.
     */
    @Test
    public void clearPassesOverACrissCrossGraph() throws Exception {
        GraphFrame frame = open();
        MidaLix crissCross = press(frame, "Criss-Cross");
        MidaLix scatter = press(frame, "Scatter");
        render();
        assertEquals(1, scatter.getModelData().size());
        press(frame, "Clear");
        assertEquals(0, scatter.getModelData().size());
        // The number of series is taken before the graph's own Clear and Store, which must leave
        // it unchanged.
        int series = crissCross.getChart().getData().size();
        Program.edt(() -> {
            Program.find(crissCross.getPanel(), "Clear").doClick();
            Program.find(crissCross.getPanel(), "Store").doClick();
            return null;
        });
        assertEquals(series, crissCross.getChart().getData().size());
        assertEquals("", Program.errors());
    }

    /**
     * Hydro graph of the hydro module's preview: a background system (at rest) filling the grid
     * and the sphere as the initial cells, so speed against distance from the centre is 8 km/s
     * inside the sphere's 50 m and 0 outside.
     */
    @Test
    public void hydroGraphOfThePreviewedGrid() throws Exception {
        GraphFrame frame = open();
        ShapeParticleSystem sphere = Project.instance().getData().getParticleSystems().get(0);
        Program.edt(() -> {
            // The sphere's hydro modifier makes it the initial cells, and the background system
            // fills the rest of the grid.
            sphere.addModifier(new zenlato.modifiers.HydroModifier());
            ShapeParticleSystem background = new ShapeParticleSystem();
            background.setHelper(new shape3d.helpers.SphereHelper());
            zenlato.modifiers.HydroModifier b = new zenlato.modifiers.HydroModifier();
            b.setType(zenlato.modifiers.HydroModifier.BACKGROUND);
            background.addModifier(b);
            shape3d.commands.AddNewSystemCommand c = new shape3d.commands.AddNewSystemCommand();
            c.setSystem(background);
            c.execute();
            // A 16-cell grid is used, so there are 16^3 = 4096 cells.
            Project.instance().getParameters().hydroParameters.setnGrid(16);
            return null;
        });
        MidaLix hydro = press(frame, "Hydro");
        choose(hydro, 0, "Distance");
        choose(hydro, 1, "Speed (km/s)");
        assertEquals("Distance", hydro.getChart().getParameters().getxAxisLabel());
        java.awt.Container hydroFrame = Program.edt(() -> {
            new talriro.commands.OpenZalreVikCommand().execute();
            return talriro.MainFrame.instance().getCurrentFrame();
        });
        Program.edt(() -> {
            Program.find(hydroFrame, "Preview").doClick();
            return null;
        });
        Program.idle();
        // Every 10th of the 4096 cells, counting from the first, gives ceil(4096 / 10) = 410
        // points.
        assertEquals("", Program.errors());
        // every 10th of the 16^3 cells
        assertEquals(410, hydro.getModelData().size());
        // every cell of the previewed grid, through the graph's plots
        midalix.graphs.HydroGraph graph = (midalix.graphs.HydroGraph) hydro;
        zenlato.grid.HydroGrid grid = zenlato.HydroOutput.instance().getGrid();
        int inside = 0;
        for (javax.vecmath.Point3i index : grid.getActiveCells()) {
            zenlato.grid.HydroCell cell = (zenlato.grid.HydroCell) grid.get(index);
            double r = graph.getXPlot().getValue(cell);
            double v = graph.getYPlot().getValue(cell);
            // The centre (r = 0) and cells between 40 and 62 m are not checked; half a 12.5 m
            // cell's diagonal is about 10.8 m, and 50 + 10.8 < 62.
            if (r > 0 && r < 40) {
                assertEquals("speed at " + r, 8, v, 1e-3);
                inside++;
            } else if (r > 62) {
                // beyond the sphere by more than half a 12.5 m cell's diagonal
                assertEquals("speed at " + r, 0, v, 1e-9);
            }
        }
        // At least one interior cell must have been checked, so the loop cannot pass on no cells.
        assertTrue(inside > 0);
    }

    /**
     * Field graph: the system and axes are chosen in its panel; with no solved field the chart
     * keeps only its axis labels.
     */
    @Test
    public void fieldGraphTakesSystemAndAxes() throws Exception {
        GraphFrame frame = open();
        ShapeParticleSystem sphere = Project.instance().getData().getParticleSystems().get(0);
        midalix.graphs.FieldGraph field = (midalix.graphs.FieldGraph) press(frame, "Field");
        assertEquals("x", field.getChart().getParameters().getxAxisLabel());
        // With -1, whichever box offers the sphere's name is used.
        choose(field, -1, sphere.getName());
        assertTrue(field.getSystem() == sphere);
        choose(field, 2, "A z");
        assertEquals("A z", field.getChart().getParameters().getyAxisLabel());
        // No field has been solved, so there is no model data.
        assertEquals(0, field.getModelData().size());
        assertEquals("", Program.errors());
    }

    /**
     * Blank graph: an empty chart whose panel has the Data and General tabs. The data sets:
     * an imported two-column file, an analytic expression and a list of points, each edited in its
     * own panel.
     */
    @Test
    public void blankGraphAndDataSets() throws Exception {
        GraphFrame frame = open();
        MidaLix blank = press(frame, "Blank");
        render();
        // A blank graph gains no model data from a render.
        assertEquals(0, blank.getModelData().size());
        assertTrue(blank.getPanel() instanceof midalix.graphs.panels.BlankPanel);
        assertNotNull(Program.find(blank.getPanel(), "Remove"));

        // imported: x in column 1, y in column 2 of a file with a comment line
        java.io.File file = java.io.File.createTempFile("data", ".txt");
        // The "#" line is a comment; three data rows follow.
        java.nio.file.Files.write(file.toPath(), "# x y\n1 2\n2 4.5\n3 7\n".getBytes());
        midalix.graphs.sets.ImportedSet imported = new midalix.graphs.sets.ImportedSet();
        JComponent panel = Program.edt(() -> imported.getPanel());
        // The answer, OK with this file, is set up before the Import click.
        Ui.fill("OK", "File", file.getAbsolutePath());
        Program.edt(() -> {
            Program.find(panel, "Import...").doClick();
            return null;
        });
        assertEquals(file.getAbsolutePath(), imported.getFile().getParameters().filename);
        ArrayList<iras.graph.data.GraphPoint> points = imported.getData().getPoints(0, 10);
        assertEquals(3, points.size());
        assertEquals(2, points.get(1).getX(), 0);
        assertEquals(4.5, points.get(1).getY(), 0);
        assertEquals(7, points.get(2).getY(), 0);
        // a cancelled import keeps the file
        Ui.fill("Cancel", "File", "elsewhere.txt");
        Program.edt(() -> {
            Program.find(panel, "Import...").doClick();
            return null;
        });
        assertEquals(file.getAbsolutePath(), imported.getFile().getParameters().filename);
        assertEquals(3, imported.getData().getPoints(0, 10).size());

        // analytic: f(x) = 2*x+1
        midalix.graphs.sets.AnalyticSet analytic = new midalix.graphs.sets.AnalyticSet();
        JComponent aPanel = Program.edt(() -> analytic.getPanel());
        Program.type(Program.field(aPanel, "f(x) ="), "2*x+1");
        for (iras.graph.data.GraphPoint p : analytic.getData().getPoints(0, 4)) {
            assertEquals(2 * p.getX() + 1, p.getY(), 1e-9);
        }
        // 2 * 4 + 1 = 9.
        assertEquals(9, analytic.getFunction().getY(4), 1e-12);

        // points: two points typed into the point table
        midalix.graphs.sets.PointsSet pointSet = new midalix.graphs.sets.PointsSet();
        JComponent pPanel = Program.edt(() -> pointSet.getPanel());
        javax.swing.JTable table = Program.find(pPanel, javax.swing.JTable.class);
        Program.edt(() -> {
            Program.find(pPanel, "Add").doClick();
            Program.find(pPanel, "Add").doClick();
            table.setValueAt(1.0, 0, 0);
            table.setValueAt(10.0, 0, 1);
            table.setValueAt(3.0, 1, 0);
            table.setValueAt(30.0, 1, 1);
            return null;
        });
        assertEquals(2, pointSet.getFunction().getPoints().size());
        // The value lies on the line through (1, 10) and (3, 30): 10 + (2 - 1) * 20 / 2 = 20.
        assertEquals(20, pointSet.getFunction().getY(2), 1e-9);
        // the set names are edited in the shared set panel
        Program.type(Program.field(pPanel, "Name:"), "Measured");
        assertEquals("Measured", pointSet.getParameters().name);
        assertEquals("", Program.errors());
    }

    /**
     * Blank graph "Sets" tab: an expression added there is a series of the chart, replotted when
     * the expression is edited; "Remove" takes it off.
     */
    @Test
    public void blankGraphPlotsAnAddedSet() throws Exception {
        GraphFrame frame = open();
        MidaLix blank = press(frame, "Blank");
        // "Function" is chosen in the first box that offers it.
        choose(blank, -1, "Function");
        Program.edt(() -> {
            Program.find(blank.getPanel(), "Add").doClick();
            return null;
        });
        Program.type(Program.field(blank.getPanel(), "f(x) ="), "x*x");
        PointData d = series(blank, "Function");
        assertNotNull(d);
        assertTrue(d.size() > 100);
        for (int i = 0; i < d.size(); i++) {
            assertEquals(d.getPoint(i).getX() * d.getPoint(i).getX(), d.getPoint(i).getY(), 1e-9);
        }
        Program.edt(() -> {
            Program.find(blank.getPanel(), "Remove").doClick();
            return null;
        });
        // After Remove, the chart has no series of that name.
        assertEquals(null, series(blank, "Function"));
        assertEquals("", Program.errors());
    }
}
