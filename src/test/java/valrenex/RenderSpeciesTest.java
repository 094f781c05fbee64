package valrenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;
import iras.units.distance.AstronomicalUnits;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import shape3d.commands.AddNewSystemCommand;
import shape3d.helpers.SphereHelper;
import shape3d.modifiers.particlemodifiers.DensityModifier;
import shape3d.modifiers.particlemodifiers.TemperatureModifier;
import shape_renderer.chart.PrimaryDisplay;
import talriro.Program;
import talriro.commands.CreateProjectCommand;
import talriro.commands.RenderCommand;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.RenderParameters;
import valrenex.commands.AddSpeciesCommand;
import valrenex.species.AtomicSpecies;
import valrenex.species.BlackBodySpecies;
import valrenex.species.CustomSpecies;
import valrenex.species.DustSpecies;
import valrenex.species.MolecularSpecies;
import valrenex.species.MultiSpecies;
import valrenex.species.PlasmaSpecies;
import valrenex.species.QuickSpecies;
import valrenex.species.ScaleSpecies;
import valrenex.species.Species;
import valrenex.species.molecular.MoleculeFactory;
import valrenex.species.molecular.Transition;

/** A sphere rendered with the physical kernel, once with each kind of species. */
public class RenderSpeciesTest {

    private ShapeParticleSystem sphere;
    private DensityModifier density;
    private TemperatureModifier temperature;

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    @Before
    public void newProject() throws Exception {
        Program.edt(() -> {
            new CreateProjectCommand().execute();
            sphere = new ShapeParticleSystem();
            sphere.setHelper(new SphereHelper());
            temperature = new TemperatureModifier();
            sphere.addModifier(temperature);
            density = (DensityModifier) sphere.getModifiers().getModifier(DensityModifier.class);
            AddNewSystemCommand add = new AddNewSystemCommand();
            add.setSystem(sphere);
            add.execute();
            RenderParameters render = Project.instance().getParameters().renderParam;
            render.setKernelName("Physical");
            render.setImageSize(32);
            render.setGridSize(16);
            return null;
        });
        Program.errors();
    }

    /**
     * Renders the sphere with the species alone at temperature T (K) and density n (m^-3) over
     * the wavelengths min..max (m); the total of the grey image.
     */
    private double render(Species s, double T, double n, double min, double max) throws Exception {
        Program.edt(() -> {
            if (!Project.instance().getParameters().physicsParam.species.contains(s)) {
                AddSpeciesCommand add = new AddSpeciesCommand();
                add.setSpecies(s);
                add.execute();
            }
            sphere.getPhysicalParameters().speciesList.clear();
            sphere.getPhysicalParameters().speciesList.add(s);
            temperature.getParameters().v0 = T;
            density.getParameters().v0 = n;
            RenderParameters render = Project.instance().getParameters().renderParam;
            render.setMinWavelength(min);
            render.setMaxWavelength(max);
            new RenderCommand().execute();
            return null;
        });
        Program.idle();
        PrecisionImage grey = PrimaryDisplay.instance().getRenderPackage().getImages().get(0);
        double sum = 0;
        Pixel p = new Pixel();
        for (int x = 0; x < grey.getWidth(); x++) {
            for (int y = 0; y < grey.getHeight(); y++) {
                grey.get(x, y, p);
                sum += p.grey();
            }
        }
        return sum;
    }

    @Test
    public void everyKindOfSpeciesRenders() throws Exception {
        double quick = render(new QuickSpecies(), 50, 1, 4e-7, 7e-7);
        assertTrue(quick > 0);
        // Quick emits its density: twice the density, twice the light (the sampled points vary
        // a little from render to render)
        assertEquals(2, render(new QuickSpecies(), 50, 2, 4e-7, 7e-7) / quick, 0.25);

        // Custom: 1e-15 n^2 by default
        assertTrue(render(new CustomSpecies(), 50, 1e8, 4e-7, 7e-7) > 0);

        // Atomic hydrogen with its Balmer lines at 10^4 K
        AtomicSpecies h = new AtomicSpecies();
        h.load();
        assertTrue(render(h, 1e4, 1e6, 4e-7, 7e-7) > 0);

        // Silicate dust at 50 K in the far infrared
        DustSpecies dust = new DustSpecies();
        dust.setType(DustSpecies.SILICATE_TYPE);
        assertTrue(render(dust, 50, 1, 5e-5, 2e-4) > 0);

        // Black body at 5000 K in the visible
        assertTrue(render(new BlackBodySpecies(), 5000, 1, 4e-7, 7e-7) > 0);

        // Multiple: two quick species added give twice the light; scaled, j = n * n
        MultiSpecies multi = new MultiSpecies();
        multi.getSpecies().add(new QuickSpecies());
        multi.getSpecies().add(new QuickSpecies());
        assertEquals(2, render(multi, 50, 1, 4e-7, 7e-7) / quick, 0.25);
        multi.setMode(MultiSpecies.SCALE);
        assertEquals(3, render(multi, 50, 3, 4e-7, 7e-7) / render(new QuickSpecies(), 50, 3, 4e-7, 7e-7), 0.25);
        // added to a quick species, one that only absorbs (a little) leaves its light
        QuickSpecies absorber = new QuickSpecies();
        absorber.setEmits(false);
        absorber.setAbsFactor(1e-3);
        MultiSpecies withAbsorber = new MultiSpecies();
        withAbsorber.getSpecies().add(new QuickSpecies());
        withAbsorber.getSpecies().add(absorber);
        assertEquals(1, render(withAbsorber, 50, 1, 4e-7, 7e-7) / quick, 0.25);

        // Scale gives no coefficients; plasma needs a solved magnetic field
        assertEquals(0, render(new ScaleSpecies(), 50, 1, 4e-7, 7e-7), 0);
        assertEquals(0, render(new PlasmaSpecies(), 1e4, 1e6, 4e-7, 7e-7), 0);
        String errors = Program.errors();
        assertEquals(errors, -1, errors.indexOf("ERROR"));
    }

    @Test
    public void aMolecularLineRendersFromTheShippedTables() throws Exception {
        Project.instance().getParameters().physicsParam.setMolDataDir(PhysicsFrameTest.MOLECULAR.getPath());
        Project.instance().getParameters().unitParam.setWorldUnits(new AstronomicalUnits());
        MoleculeFactory.instance().clear();
        Transition co = MoleculeFactory.getTransitions().get(0);
        assertEquals("CO", co.getMolecule());
        MolecularSpecies m = new MolecularSpecies();
        m.setTransition(co);
        m.setEps(1.0);
        m.setdV(1.0);
        m.setX(1e-4);
        double lambda = 2.99792458e8 / co.getFrequency();
        // 10^4 cm^-3 of H2 at 50 K in a sphere of 50 AU
        double one = render(m, 50, 1e10, lambda * 0.999, lambda * 1.001);
        assertTrue(one > 0);
        m.setX(2e-4);
        double two = render(m, 50, 1e10, lambda * 0.999, lambda * 1.001);
        assertTrue(two > one);
        // off the line: nothing
        assertEquals(0, render(m, 50, 1e10, 4e-7, 7e-7), 0);
        // added to a quick species, the molecule off its line leaves the quick species' light
        double quick = render(new QuickSpecies(), 50, 1, 4e-7, 7e-7);
        MultiSpecies multi = new MultiSpecies();
        multi.getSpecies().add(new QuickSpecies());
        multi.getSpecies().add(m);
        assertEquals(1, render(multi, 50, 1, 4e-7, 7e-7) / quick, 0.25);
        // the centre of the sphere (r = 0) lies below the tables: written to the messages
        assertTrue(Program.errors().contains("X * r/v value is less than minimum"));
    }
}
