package evnetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import dalrelor.Ui;
import evnetia.components.MathFrame;
import evnetia.expressions.DependantVariable;
import evnetia.expressions.DividerVariable;
import evnetia.expressions.EnergyVariable;
import evnetia.expressions.GraphVariable;
import evnetia.expressions.ShapeVariable;
import iras.chart.data.PointData;
import midalix.GraphTest;
import midalix.components.GraphFrame;
import midalix.graphs.ConnectedGraph;
import talriro.Program;
import talriro.commands.OpenEvneTiaCommand;
import talriro.commands.OpenMidaLixCommand;
import talriro.commands.RenderCommand;
import telnoro.project.Project;
import telnoro.project.parameters.MathParameters;

/**
 * Math module: a worksheet of constants, an energy variable, a separator and variables that
 * depend on others, whose values the graph module reads.
 */
public class MathTest {

    /** Columns of the Main table. */
    static final int NAME = 0, EXPRESSION = 1, VALUE = 3;

    @BeforeClass
    public static void start() throws Exception {
        // Started once for the class; every test shares this one program.
        Program.start();
    }

    static MathParameters param() {
        return Project.instance().getParameters().mathParam;
    }

    static MathFrame open() throws Exception {
        // Each test opens a new sphere project, so the Main variable list starts empty.
        Ui.newSphereProject(8);
        return Program.edt(() -> {
            Project.instance().getParameters().renderParam.setKernelName("Physical");
            new OpenEvneTiaCommand().execute();
            return MathFrame.instance();
        });
    }

    static void press(MathFrame frame, String button) throws Exception {
        Program.edt(() -> {
            Program.find(frame, button).doClick();
            return null;
        });
    }

    static JTabbedPane tabs(MathFrame frame) {
        return Program.find(frame, JTabbedPane.class);
    }

    /** The table of the tab shown. */
    static JTable table(MathFrame frame) throws Exception {
        return Program.edt(() -> Program.find((java.awt.Container) tabs(frame).getSelectedComponent(), JTable.class));
    }

    /** Types text into a cell, as committing a cell editor does. */
    static void edit(JTable table, int row, int column, String text) throws Exception {
        Program.edt(() -> {
            // setValueAt goes through the table model, the same path a committed cell edit takes.
            table.setValueAt(text, row, column);
            return null;
        });
    }

    /**
     * Returns the first exact (case-sensitive) name match, or null when none matches.
     */
    static ShapeVariable find(List<ShapeVariable> list, String name) {
        for (ShapeVariable v : list) {
            if (name.equals(v.getName())) {
                return v;
            }
        }
        return null;
    }

    /** Adds a variable with "Variable" and types its name and expression into its row. */
    static ShapeVariable variable(MathFrame frame, List<ShapeVariable> list, String name, String expression)
            throws Exception {
        press(frame, "Variable");
        JTable table = table(frame);
        // A new variable is appended last, so after the press it sits at the list's final index.
        int row = list.size() - 1;
        edit(table, row, NAME, name);
        edit(table, row, EXPRESSION, expression);
        return list.get(row);
    }

    @Test
    public void worksheetOfConstantsEnergySeparatorAndDependentVariables() throws Exception {
        MathFrame frame = open();
        ArrayList<ShapeVariable> main = param().variables;
        assertEquals(0, main.size());
        press(frame, "Constants");
        assertEquals(9, main.size());
        assertEquals(2.99792458e8, find(main, "SI_c").getValue(), 0);
        assertEquals("Speed of light", find(main, "SI_c").getDescription());
        assertEquals(1.380649e-23, find(main, "SI_kb").getValue(), 0);
        assertEquals("Boltzmann constant", find(main, "SI_kb").getDescription());
        // R = 50 and V = 4/3 pi R^3, the sphere's volume
        ShapeVariable r = variable(frame, main, "R", "50");
        ShapeVariable v = variable(frame, main, "V", "4/3*pi*R^3");
        // R = 50 gives R^3 = 125000, so V = 4/3·pi·125000 ≈ 523598.78.
        assertEquals(4.0 / 3 * Math.PI * 125000, v.getValue(), 1e-6);
        // The VALUE column shows the same Double the variable holds, so an exact delta is used.
        assertEquals(v.getValue(), (Double) table(frame).getValueAt(main.indexOf(v), VALUE), 0);
        // a separator, then the energy of the render: its expression cleared sums every band
        press(frame, "Separator");
        assertTrue(main.get(main.size() - 1) instanceof DividerVariable);
        press(frame, "Energy");
        ShapeVariable energy = main.get(main.size() - 1);
        assertTrue(energy instanceof EnergyVariable);
        assertEquals("Energy1", energy.getName());
        edit(table(frame), main.size() - 1, EXPRESSION, "");
        assertEquals("", energy.getExpression());
        Program.edt(() -> {
            new RenderCommand().execute();
            return null;
        });
        // The bands and the energy are read only after Program.idle() returns, once the render has
        // run.
        Program.idle();
        double bands = 0;
        for (iras.astronomy.Band b : shape_renderer.Renderer.instance().getRenderPackage().getSpectrum().getBands()) {
            bands += b.getIntensity();
        }
        assertTrue(bands > 0);
        // The tolerance is relative to the band sum, 1e-9·bands.
        assertEquals(bands, energy.getValue(), 1e-9 * bands);

        // a worksheet: shown once named; its variables read the Main ones
        Ui.answerText("OK", "Sphere");
        press(frame, "Worksheet");
        assertEquals(1, param().worksheets.size());
        assertEquals("Sphere", tabs(frame).getTitleAt(tabs(frame).getSelectedIndex()));
        ArrayList<ShapeVariable> sheet = param().worksheets.get(0).getVariables();
        ShapeVariable mass = variable(frame, sheet, "M", "1000*V");
        press(frame, "Separator");
        // A worksheet expression reads Main variables by name; here it uses Energy1.
        ShapeVariable perMass = variable(frame, sheet, "L", "Energy1/M");
        assertEquals(3, sheet.size());
        assertTrue(sheet.get(1) instanceof DividerVariable);
        assertEquals(1000 * v.getValue(), mass.getValue(), 1e-3);
        // Relative tolerance of 1e-9 of the value, since L is tiny compared with bands.
        assertEquals(bands / mass.getValue(), perMass.getValue(), 1e-9 * perMass.getValue());
        // changing R in Main is followed by the worksheet
        Program.edt(() -> {
            // table(frame) reads the selected tab, so Main has to be selected again before R's row
            // can be edited.
            tabs(frame).setSelectedIndex(0);
            return null;
        });
        edit(table(frame), main.indexOf(r), EXPRESSION, "25");
        // R = 25 gives R^3 = 15625, so M = 1000·4/3·pi·15625 ≈ 6.545e7. The worksheet's M follows
        // the Main edit with no further step.
        assertEquals(1000 * 4.0 / 3 * Math.PI * 15625, mass.getValue(), 1e-3);
        // No errors may have been raised before this point, so the duplicate-name error checked
        // below is the only one.
        assertEquals("", Program.errors());

        // a repeated name (in any case) is refused and the old name kept
        edit(table(frame), main.indexOf(v), NAME, "r");
        assertTrue(Program.errors().contains("A variable by that name already exists"));
        assertEquals("V", v.getName());
    }

    /**
     * A render that leaves the primary display out (its Render box unticked) gives an energy
     * variable no spectrum: it reads 0, and the renderer goes on rendering.
     */
    @Test
    public void energyWithoutThePrimaryDisplayIsZero() throws Exception {
        MathFrame frame = open();
        press(frame, "Energy");
        ShapeVariable energy = param().variables.get(0);
        edit(table(frame), 0, EXPRESSION, "");
        shape_renderer.chart.ChartGroup primary = shape_renderer.chart.PrimaryDisplay.instance();
        Program.edt(() -> {
            primary.setRender(false);
            new RenderCommand().execute();
            return null;
        });
        Program.idle();
        String errors = Program.errors();
        // The errors are read first, then the display is re-enabled before any assertion. A
        // failing assert then can't leave the shared primary display off for later tests.
        Program.edt(() -> {
            primary.setRender(true);
            return null;
        });
        assertEquals("", errors);
        assertEquals(0, energy.getValue(), 0);
        // A second render with the display on shows the same variable picking the spectrum up
        // again.
        Program.edt(() -> {
            new RenderCommand().execute();
            return null;
        });
        Program.idle();
        assertTrue(energy.getValue() > 0);
        assertEquals("", Program.errors());
    }

    /**
     * With Contributors on in the render, an energy variable naming the sphere's system, PS_0,
     * reads that system's share of the spectrum: all of it, PS_0 being the only system.
     */
    @Test
    public void energyOfOneSystem() throws Exception {
        MathFrame frame = open();
        ArrayList<ShapeVariable> main = param().variables;
        press(frame, "Energy");
        press(frame, "Energy");
        edit(table(frame), 0, EXPRESSION, "");
        edit(table(frame), 1, EXPRESSION, "PS_0");
        Program.edt(() -> {
            // Contributors must be on for a per-system energy like PS_0 to get a share.
            Project.instance().getParameters().renderParam.setCalculateContributors(true);
            new RenderCommand().execute();
            return null;
        });
        Program.idle();
        double total = main.get(0).getValue();
        assertTrue(total > 0);
        // PS_0 is the only system, so its share equals the total to 1e-6 relative.
        assertEquals(total, main.get(1).getValue(), 1e-6 * total);
        assertEquals("", Program.errors());
    }

    /**
     * "Dependant" adds a variable named Old1; "Graph" lists the project's graphs and adds a graph
     * variable, Graph1, for the one chosen with OK.
     */
    @Test
    public void dependantAndGraphVariables() throws Exception {
        MathFrame frame = open();
        ArrayList<ShapeVariable> main = param().variables;
        press(frame, "Dependant");
        assertTrue(main.get(0) instanceof DependantVariable);
        assertEquals("Old1", main.get(0).getName());
        // The Connected graph is added first so "Graph" has a graph to list. The math module is
        // then opened again.
        Program.edt(() -> {
            new OpenMidaLixCommand().execute();
            Program.find(GraphFrame.instance(), "Connected").doClick();
            new OpenEvneTiaCommand().execute();
            return null;
        });
        // OK is queued before the press that shows the graph list.
        Program.answer("OK");
        press(frame, "Graph");
        assertEquals(2, main.size());
        assertTrue(main.get(1) instanceof GraphVariable);
        assertEquals("Graph1", main.get(1).getName());
        assertEquals("", Program.errors());
    }

    /** The graph module's variable-function plot reads the math variables: V(R) = 4/3 pi R^3. */
    @Test
    public void graphPlotsOneVariableAgainstAnother() throws Exception {
        MathFrame frame = open();
        ArrayList<ShapeVariable> main = param().variables;
        variable(frame, main, "R", "50");
        ShapeVariable v = variable(frame, main, "V", "4/3*pi*R^3");
        GraphFrame graphs = Program.edt(() -> {
            new OpenMidaLixCommand().execute();
            return GraphFrame.instance();
        });
        Program.edt(() -> {
            Program.find(graphs, "Connected").doClick();
            return null;
        });
        ArrayList<midalix.graphs.MidaLix> list = Project.instance().getParameters().graphParam.graphs;
        ConnectedGraph graph = (ConnectedGraph) list.get(list.size() - 1);
        GraphTest.choose(graph, 0, "Variable Function");
        GraphTest.choose(graph, -1, "R");
        GraphTest.choose(graph, 2, "V");
        Program.edt(() -> {
            graph.plot();
            return null;
        });
        PointData d = graph.getModelData();
        assertTrue(d.size() > 100);
        for (int i = 0; i < d.size(); i += 10) {
            double x = d.getPoint(i).getX();
            assertEquals(4.0 / 3 * Math.PI * x * x * x, d.getPoint(i).getY(), 1e-9 + 1e-9 * Math.abs(x * x * x));
        }
        // the sampling puts R back
        assertEquals(4.0 / 3 * Math.PI * 125000, v.getValue(), 1e-6);
        assertEquals("", Program.errors());
    }

    /** Save writes one line per variable; Load, answered No, appends them under new names. */
    @Test
    public void saveAndLoadVariables() throws Exception {
        MathFrame frame = open();
        ArrayList<ShapeVariable> main = param().variables;
        variable(frame, main, "R", "50");
        variable(frame, main, "V", "4/3*pi*R^3");
        press(frame, "Separator");
        File file = new File(Files.createTempDirectory("math").toFile(), "vars.txt");
        Program.choose(file);
        press(frame, "Save");
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(3, lines.size());
        // Fields are tab-separated: name, expression, a quoted description, an empty field, then
        // the value 523598.77…
        assertTrue(lines.get(1), lines.get(1).startsWith("V\t4/3*pi*R^3\t\"\"\t\t523598.77"));
        Program.choose(file);
        // Answering No appends the loaded variables. Clashing names get a suffix, so R loads as
        // R1.
        Program.answer("No");
        press(frame, "Load");
        // The 3 existing rows plus the 3 loaded ones make 6.
        assertEquals(6, main.size());
        assertEquals("R1", main.get(3).getName());
        assertEquals(50, main.get(3).getValue(), 0);
        assertTrue(main.get(5) instanceof DividerVariable);
        assertEquals("", Program.errors());
    }

    /** Of two worksheets of one name, Remove takes the one shown, from the project as from the tabs. */
    @Test
    public void removeTheSecondOfTwoSameNamedWorksheets() throws Exception {
        MathFrame frame = open();
        for (int i = 0; i < 2; i++) {
            Ui.answerText("OK", "Sheet");
            press(frame, "Worksheet");
        }
        Object first = param().worksheets.get(0);
        Program.answer("Yes");
        Program.edt(() -> {
            // The remove button is found by its tooltip.
            Program.find(frame, AbstractButton.class, b -> "Removes the current worksheet".equals(b.getToolTipText())).doClick();
            return null;
        });
        assertEquals(1, param().worksheets.size());
        // The survivor is the first worksheet by identity. Removal follows the shown tab, not the
        // shared name.
        assertSame(first, param().worksheets.get(0));
        // Two tabs remain: Main plus the one worksheet left.
        assertEquals(2, (int) Program.edt(() -> tabs(frame).getTabCount()));
    }
}
