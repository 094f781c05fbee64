/*
 * Checks how MoleculeFactory, MoleculeTable and the interpolators read a molecular data directory
 * set through the project's physics parameters. Each test points the factory at a directory,
 * either the shipped one from PhysicsFrameTest or a temp one it writes. It then reads transitions,
 * epsilon values and the tables for a species and point. getTables picks two tables bracketing the
 * point's X r/v, and the interpolators turn them into emission and absorption. Failures return
 * null and write to the message log, which the tests inspect through Program.errors.
 */
package valrenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import shape_renderer.points.VolumePoint;
import talriro.Program;
import telnoro.project.Project;
import valrenex.species.MolecularSpecies;
import valrenex.species.molecular.MoleculeFactory;
import valrenex.species.molecular.MoleculeTable;
import valrenex.species.molecular.MoleculeTableEntry;
import valrenex.species.molecular.Transition;
import valrenex.species.molecular.interpolators.LinearInterpolator;
import valrenex.species.molecular.interpolators.NearestInterpolator;

/**
 * The molecular data directory (database.dat and the eps&lt;value&gt;/kj&lt;molecule&gt;_&lt;xrv&gt;
 * tables) as MoleculeFactory, MoleculeTable and the interpolators read it.
 */
public class MolecularDataTest {

    /**
     * Planck's constant, Boltzmann's constant and the speed of light in cgs units, used to compute
     * the Planck function for the LTE check.
     */
    private static final double H = 6.62607015e-27, K = 1.380649e-16, C = 2.99792458e10;

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    @After
    public void forget() throws Exception {
        // Clearing the factory and the directory, then draining the message log, keeps one test's
        // data and messages out of the next.
        MoleculeFactory.instance().clear();
        Project.instance().getParameters().physicsParam.setMolDataDir("");
        Program.errors();
    }

    private static void useDirectory(File dir) {
        // The factory is cleared first so it reads the new directory instead of what it loaded
        // before.
        MoleculeFactory.instance().clear();
        Project.instance().getParameters().physicsParam.setMolDataDir(dir.getPath());
    }

    private static Transition transition(String molecule, String name) {
        for (Transition t : MoleculeFactory.getTransitions())
            if (t.getMolecule().equals(molecule) && t.getTransition().equals(name))
                return t;
        // Failing here names the missing transition instead of a later null error.
        throw new AssertionError("no " + molecule + " " + name);
    }

    /** A point at distance r (m) from the centre moving at v (km/s). */
    private static VolumePoint point(double r, double v, double nCm3, double T) {
        VolumePoint p = new VolumePoint();
        p.setPosition(new Point3d(r, 0, 0));
        p.setVelocity(new Vector3d(v, 0, 0));
        // The density is given per cm³ and stored per m³, so 1e4 becomes 1e10.
        p.setN(nCm3 * 1e6);
        p.setTemperature(T);
        return p;
    }

    private static MolecularSpecies species(double x) {
        MolecularSpecies s = new MolecularSpecies();
        s.setX(x);
        // An epsilon of 1.0 matches the eps1.0 table directory; dV is fixed at 1.
        s.setEps(1.0);
        s.setdV(1.0);
        return s;
    }

    @Test
    public void databaseLinesAreReadAndOthersSkipped() throws Exception {
        File dir = Files.createTempDirectory("mol").toFile();
        try (FileWriter w = new FileWriter(new File(dir, "database.dat"))) {
            // Only two lines become transitions: the tab-separated CO 1-0 first and an SiO line
            // second; the comment line, the blank line and the space-separated CO line are not
            // among them.
            w.write("# molecule, transition, frequency\n");
            w.write("CO\t1-0\t1.152712018E11\n");
            w.write("\n");
            w.write("CO 2-1 2.30538E11\n"); // spaces, not tabs
            w.write("SiO\t2-1\t8.6846995E10\textra\n");
            w.write("SiO\t1-0\t4.3423853E10\n");
        }
        useDirectory(dir);
        ArrayList<Transition> list = MoleculeFactory.getTransitions();
        assertEquals(2, list.size());
        assertEquals("CO", list.get(0).getMolecule());
        assertEquals("1-0", list.get(0).getTransition());
        assertEquals(1.152712018E11, list.get(0).getFrequency(), 0);
        assertEquals("SiO", list.get(1).getMolecule());
        assertEquals("", Program.errors());

        // no eps directory here; a missing directory is written to the messages
        assertTrue(MoleculeFactory.getEpsilons().isEmpty());
        useDirectory(new File(dir, "missing"));
        assertTrue(MoleculeFactory.getTransitions().isEmpty());
        assertTrue(MoleculeFactory.getEpsilons().isEmpty());
        String errors = Program.errors();
        assertTrue(errors, errors.contains("Unable to open database.dat in molecular directory"));
        assertTrue(errors, errors.contains("Unable to open molecular data directory"));
    }

    @Test
    public void shippedDataListsEveryTransitionAndOneEpsilon() throws Exception {
        useDirectory(PhysicsFrameTest.MOLECULAR);
        ArrayList<Transition> list = MoleculeFactory.getTransitions();
        // The shipped directory holds nine transitions and a single epsilon, 1.0.
        assertEquals(9, list.size());
        assertEquals(Arrays.asList(1.0), MoleculeFactory.getEpsilons());
        assertEquals("", Program.errors());
    }

    /**
     * Every shipped table is LTE: the line-integrated emission over absorption is the Planck
     * function at the kinetic temperature, and both grow with the density and the abundance.
     */
    @Test
    public void shippedTablesHoldLteEmissionAndAbsorption() throws Exception {
        useDirectory(PhysicsFrameTest.MOLECULAR);
        int tables = 0;
        for (Transition t : MoleculeFactory.getTransitions()) {
            File eps = new File(PhysicsFrameTest.MOLECULAR, "eps1.0");
            for (String name : eps.list()) {
                // Only tables named kj, the transition's molecule and an underscore are taken for
                // it.
                if (!name.startsWith("kj" + t.getMolecule() + "_"))
                    continue;
                MoleculeTable table = new MoleculeTable(t);
                table.load(new File(eps, name).getPath());
                assertEquals(42, table.getEntries().size());
                // The X r/v value is the file name's part after the underscore, so kjCO_1.0E09
                // gives 1.0E9, and the table's own value must match it to one part in a million.
                double xrv = Double.parseDouble(name.substring(name.indexOf('_') + 1));
                assertEquals(name, xrv, table.getXrV(), 1e-6 * xrv);
                double nu = t.getFrequency();
                for (MoleculeTableEntry e : table.getEntries()) {
                    // Planck function 2hν³/c² / (e^(hν/kT) − 1), with expm1 keeping the
                    // denominator accurate when hν/kT is small; j/k must match it within 0.2%.
                    double planck = 2 * H * nu * nu * nu / (C * C) / Math.expm1(H * nu / (K * e.getT()));
                    assertEquals(name + " " + e.getT(), 1, e.getJ() / e.getK() / planck, 2e-3);
                }
                MoleculeTableEntry low = table.getEntry(1e2, 50), high = table.getEntry(1e3, 50);
                // At 50 K, ten times the density gives ten times the emission.
                assertEquals(10, high.getJ() / low.getJ(), 1e-3);
                tables++;
            }
        }
        // Nine transitions with five tables each make 45.
        assertEquals(9 * 5, tables);
        assertEquals("", Program.errors());
    }

    @Test
    public void tablesBracketingXrvAreChosen() throws Exception {
        useDirectory(PhysicsFrameTest.MOLECULAR);
        Transition co = transition("CO", "1-0");
        // r = 1e13 m = 1e15 cm, v = 10 km/s, X = 1e-5: x r / v = 1e9 * 1.5
        VolumePoint p = point(1.5e13, 10, 1e4, 50);
        MolecularSpecies s = species(1e-5);
        MoleculeTable[] tables = MoleculeFactory.instance().getTables(s, co, p);
        assertNotNull(tables);
        // The point's X r/v lies between the tables for 1e9 and 1e11, so these two bracket it.
        assertEquals(1e9, tables[0].getXrV(), 1e3);
        assertEquals(1e11, tables[1].getXrV(), 1e5);
        assertTrue(tables[0].getFilename().endsWith("eps1.0" + File.separator + "kjCO_1.0E09"));

        // a molecule whose name holds a regex character (HCO+) finds its tables too
        tables = MoleculeFactory.instance().getTables(s, transition("HCO+", "1-0"), p);
        assertNotNull(tables);
        assertTrue(tables[1].getFilename().endsWith("kjHCO+_1.0E11"));

        // outside the tables: written to the messages, no coefficients
        assertNull(MoleculeFactory.instance().getTables(species(1e-12), co, p));
        assertNull(MoleculeFactory.instance().getTables(species(100), co, p));
        String errors = Program.errors();
        assertTrue(errors, errors.contains("X * r/v value is less than minimum"));
        assertTrue(errors, errors.contains("min = 1.0E7"));
        assertTrue(errors, errors.contains("X * r/v value is greater than maximum"));
        assertTrue(errors, errors.contains("max = 1.0E15"));

        // an epsilon without tables
        MolecularSpecies other = species(1e-5);
        // No eps2.0 directory exists, so this species finds no tables.
        other.setEps(2.0);
        assertNull(MoleculeFactory.instance().getTables(other, co, p));
        assertTrue(Program.errors().contains("Unable to find table directory for 2.0"));
    }

    /** Tables without the transition's columns: written to the messages, no tables, each time. */
    @Test
    public void tablesWithoutTheTransitionAreNotUsed() throws Exception {
        useDirectory(PhysicsFrameTest.MOLECULAR);
        Transition co = transition("CO", "1-0");
        File eps = new File(Files.createTempDirectory("mol").toFile(), "eps1.0");
        eps.mkdir();
        for (String name : new String[] {"kjCO_1.0E09", "kjCO_1.0E11"}) {
            try (FileWriter w = new FileWriter(new File(eps, name))) {
                // Each table names only 2-1 columns, so the 1-0 transition is not found in either.
                w.write("v r = 10 1e13\n\nT n K(2-1) J(2-1)\n50 1e4 1 1\n");
            }
        }
        useDirectory(eps.getParentFile());
        VolumePoint p = point(1.5e13, 10, 1e4, 50);
        assertNull(MoleculeFactory.instance().getTables(species(1e-5), co, p));
        // The second call fails the same way as the first.
        assertNull(MoleculeFactory.instance().getTables(species(1e-5), co, p));
        assertTrue(Program.errors().contains("Could not find selected transition in table"));
    }

    @Test
    public void interpolationBetweenTables() throws Exception {
        useDirectory(PhysicsFrameTest.MOLECULAR);
        Transition co = transition("CO", "1-0");
        VolumePoint p = point(1.5e13, 10, 1e4, 50);
        MolecularSpecies s = species(1e-5);
        MoleculeTable[] tables = MoleculeFactory.instance().getTables(s, co, p);
        MoleculeTableEntry e9 = tables[0].getEntry(1e4, 50);

        // nearest: the 1e9 table scaled by xrv / 1e9 = 1.5; j in W m-3 sr-1, k in m-1 Hz
        double[] nearest = new NearestInterpolator().interpolate(p.getN(), 50, 1, 1.5e9, tables[0], tables[1], co);
        assertEquals(1.5 * e9.getJ() / 10, nearest[0], 1e-9 * nearest[0]);
        assertEquals(1.5 * e9.getK() * 100, nearest[1], 1e-9 * nearest[1]);

        // linear between 1e9 and 1e11 (LTE: j and k are proportional to X, so the same)
        double[] linear = new LinearInterpolator().interpolate(p.getN(), 50, 1, 1.5e9, tables[0], tables[1], co);
        // In LTE j and k scale with X, so linear interpolation between the two tables agrees with
        // the nearest table to 0.1%.
        assertEquals(nearest[0], linear[0], 1e-3 * nearest[0]);

        // between the grid points of a table: bilinear in n and T
        double[] mid = new NearestInterpolator().interpolate(5.5e9, 75, 1, 1e9, tables[0], tables[1], co);
        double expected = (tables[0].getEntry(1e3, 50).getJ() + tables[0].getEntry(1e4, 50).getJ()
            + tables[0].getEntry(1e3, 100).getJ() + tables[0].getEntry(1e4, 100).getJ()) / 4 / 10;
        assertEquals(expected, mid[0], 1e-6 * expected);

        // a temperature outside the table
        assertNull(new NearestInterpolator().interpolate(p.getN(), 1000, 1, 1e9, tables[0], tables[1], co));
        assertTrue(Program.errors().contains("Temperature unbounded in molecule table: 1000.0"));
    }
}
