/*
 * Checks rules that the species rely on. Every type listed by Species.getTypes is copied into a
 * separate object of the same class with a new identifier and fields that are not shared. The dust
 * optical-constant tables give their preset values at their points, interpolate between points in
 * log wavelength, and hold the end values outside their range. The dust type presets swap in those
 * tables. A species type dragged from the species tree onto the species list is added to the
 * project. Every test starts from a new project created on the event thread.
 */
package valrenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import iras.mathparser.functions.Function;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;

import javax.swing.TransferHandler;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import talriro.Program;
import talriro.commands.CreateProjectCommand;
import telnoro.project.Project;
import valrenex.components.SpeciesList;
import valrenex.components.SpeciesTree;
import valrenex.species.AtomicSpecies;
import valrenex.species.DustSpecies;
import valrenex.species.Species;
import valrenex.species.panels.dust.CarbonKFunction;
import valrenex.species.panels.dust.CarbonNFunction;
import valrenex.species.panels.dust.GraphiteKFunction;
import valrenex.species.panels.dust.GraphiteNFunction;
import valrenex.species.panels.dust.SilicateKFunction;
import valrenex.species.panels.dust.SilicateNFunction;

/** Rules the species rest on: copies, the dust optical constants, species drag and drop. */
public class SpeciesRulesTest {

    @BeforeClass
    public static void start() throws Exception {
        // This runs once for the whole class; each newProject call relies on the program already
        // being started.
        Program.start();
    }

    @Before
    public void newProject() throws Exception {
        // The project is created through Program.edt on the event thread, so each test begins with
        // an empty species list; the drag test depends on this when it expects exactly one
        // species.
        Program.edt(() -> {
            new CreateProjectCommand().execute();
            return null;
        });
    }

    @Test
    public void everyKindCopiesDeeplyWithItsOwnIdentifier() throws Exception {
        // newInstance makes a fresh object of the prototype's class, so setName and the copy act
        // on that object and not on the listed prototype.
        for (Species type : Species.getTypes()) {
            Species s = type.newInstance();
            s.setName("x");
            // An atomic species is loaded before copying so that the copy has transition data; the
            // check below expects 4 transitions in the copy.
            if (s instanceof AtomicSpecies)
                ((AtomicSpecies) s).load();
            Species c = s.copy();
            assertSame(s.getClass(), c.getClass());
            assertNotSame(s, c);
            assertEquals("x", c.getName());
            // Identifiers are compared with ==, and the type name is the failure message, so a
            // failure names the species kind.
            assertFalse(s.getTypeName(), s.getIdentifier() == c.getIdentifier());
            // the copy is edited on its own
            c.setDensityFraction(0.5);
            // The original keeps its density fraction of 1 after the copy is set to 0.5, which
            // shows that the field is not shared.
            assertEquals(1, s.getDensityFraction(), 0);
            if (s instanceof AtomicSpecies)
                assertEquals(4, ((AtomicSpecies) c).getData().numTransitions());
        }
    }

    /** Each preset table: its values at its points, interpolation between, the end values beyond. */
    @Test
    public void dustOpticalConstants() {
        Function siK = new SilicateKFunction(), siN = new SilicateNFunction();
        Function cK = new CarbonKFunction(), cN = new CarbonNFunction();
        Function gK = new GraphiteKFunction(), gN = new GraphiteNFunction();
        assertEquals(0.95, siK.getY(9.7e-6), 1e-12);
        assertEquals(0.030, siK.getY(0.55e-6), 1e-12);
        assertEquals(1.71, siN.getY(0.55e-6), 1e-12);
        assertEquals(2.05, cN.getY(0.55e-6), 1e-12);
        assertEquals(0.72, cK.getY(0.55e-6), 1e-12);
        assertEquals(1.65, gK.getY(0.2175e-6), 1e-12);
        assertEquals(2.67, gN.getY(0.55e-6), 1e-12);
        // half way in log wavelength: k geometric, n arithmetic mean of the neighbours
        double mid = Math.sqrt(9.7e-6 * 10.5e-6);
        assertEquals(Math.sqrt(0.95 * 0.85), siK.getY(mid), 1e-12);
        assertEquals((1.45 + 1.95) / 2, siN.getY(mid), 1e-12);
        // outside 0.1 - 1000 micron: the end values
        assertEquals(0.95, siK.getY(1e-8), 0);
        assertEquals(0.045, siK.getY(1e-2), 0);
        assertEquals(10.0, cN.getY(1e-2), 0);
        // a copy keeps its class and values
        Function copy = siK.copy();
        assertSame(SilicateKFunction.class, copy.getClass());
        assertEquals(siK.getY(mid), copy.getY(mid), 0);
    }

    @Test
    public void dustPresetsSetTheirOpticalConstants() {
        DustSpecies dust = new DustSpecies();
        // A new DustSpecies has a constant n of 1.6 and a k of 0. CUSTOM_TYPE brings back the n of
        // 1.6.
        assertEquals(1.6, dust.getN().getY(1e-6), 0);
        assertEquals(0, dust.getK().getY(1e-6), 0);
        dust.setType(DustSpecies.CARBON_TYPE);
        assertEquals(2.05, dust.getN().getY(0.55e-6), 1e-12);
        dust.setType(DustSpecies.GRAPHITE_TYPE);
        assertEquals(1.34, dust.getK().getY(0.55e-6), 1e-12);
        dust.setType(DustSpecies.CUSTOM_TYPE);
        assertEquals(1.6, dust.getN().getY(0.55e-6), 0);
    }

    /** A species dragged from the species tree is dropped on the species list as a new species. */
    @Test
    public void dragASpeciesTypeOntoTheList() throws Exception {
        ArrayList<Species> species = Project.instance().getParameters().physicsParam.species;
        Program.edt(() -> {
            SpeciesTree tree = new SpeciesTree();
            SpeciesList list = new SpeciesList();
            tree.setSelectionRow(5); // root, Quick, Custom, Atomic, Molecule, Dust
            // A private Clipboard carries the export and then the import, so both transfer
            // handlers run without mouse events and the system clipboard is not touched.
            Clipboard clipboard = new Clipboard("drag");
            tree.getTransferHandler().exportToClipboard(tree, clipboard, TransferHandler.COPY);
            Transferable t = clipboard.getContents(null);
            assertTrue(list.getTransferHandler().canImport(list, t.getTransferDataFlavors()));
            assertTrue(list.getTransferHandler().importData(list, t));

            // text is refused
            StringSelection text = new StringSelection("Dust");
            // Only the string flavour is offered, so the refusal rests on the flavour alone.
            assertFalse(list.getTransferHandler().canImport(list, new DataFlavor[] {DataFlavor.stringFlavor}));
            assertFalse(list.getTransferHandler().importData(list, text));
            // the list follows the project: Default, then the new species
            assertEquals(2, list.getModel().getSize());
            return null;
        });
        assertEquals(1, species.size());
        assertTrue(species.get(0) instanceof DustSpecies);
        // An empty string from Program.errors means the drag and drop wrote no messages.
        assertEquals("", Program.errors());
    }
}
