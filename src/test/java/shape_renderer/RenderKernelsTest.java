/*
 * Renders a small sphere with each named kernel (Physical, Preview, Basic and HD) and checks the
 * primary view's image, spectrum and pv outputs. renderSphere resets the project, adds a sphere of
 * given density and speed, renders it, asserts no errors, and returns the three sums, so each test
 * compares two renders by ratio. Doubled density should roughly double the sums, and speed should
 * widen the pv in lit columns. Other tests set extra RenderParameters on the value returned by
 * settings before rendering, or change the rotation and let the preview re-render by itself.
 */
package shape_renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static shape_renderer.RenderFixture.image;
import static shape_renderer.RenderFixture.litColumns;
import static shape_renderer.RenderFixture.primary;
import static shape_renderer.RenderFixture.pv;
import static shape_renderer.RenderFixture.render;
import static shape_renderer.RenderFixture.settings;
import static talriro.Program.addSphere;
import static shape_renderer.RenderFixture.sum;

import iras.astronomy.Band;

import org.junit.Before;
import org.junit.Test;

import talriro.Program;

import telnoro.project.Project;
import telnoro.project.parameters.RenderParameters;
import telnoro.project.parameters.RotationParameters;

/**
 * The render kernels on a small sphere built in the 3D module: each fills the outputs, and the
 * numbers follow the model (a denser sphere is brighter, a faster one wider in velocity).
 */
public class RenderKernelsTest {

    @Before
    public void newProject() throws Exception {
        // Runs before every test; renderSphere and the spectrum loop reset again so each render in
        // a test starts from its own project.
        RenderFixture.newProject();
    }

    private static double total(Band[] bands) {
        // Adds up the intensity of every band; an empty array gives 0.
        double s = 0;
        for (Band b : bands) {
            s += b.getIntensity();
        }
        return s;
    }

    /** Renders a sphere of the given density and speed; returns {image, spectrum, pv} sums. */
    private static double[] renderSphere(String kernel, double density, double speed) throws Exception {
        RenderFixture.newProject();
        addSphere(null, 0, 0, density, speed);
        settings(kernel, 32, 32);
        render();
        assertEquals("", Program.errors());
        RenderPackage p = primary().getRenderPackage();
        // A null spectrum counts as 0, so kernels without a spectrum still return three values.
        double spectrum = p.getSpectrum() == null ? 0 : total(p.getSpectrum().getBands());
        return new double[] {sum(image(primary(), "Grey")), spectrum, sum(pv(primary(), "Grey"))};
    }

    @Test
    public void physicalKernelFillsImageSpectrumAndPvInProportionToTheDensity() throws Exception {
        double[] one = renderSphere("Physical", 1, 0);
        assertTrue(one[0] > 0 && one[1] > 0 && one[2] > 0);
        assertTrue("screen kept", primary().getRenderPackage().getScreen() != null);
        double[] two = renderSphere("Physical", 2, 0);
        // Density 2 must give about twice each sum, within 0.15.
        assertEquals(2, two[0] / one[0], 0.15);
        assertEquals(2, two[1] / one[1], 0.15);
        assertEquals(2, two[2] / one[2], 0.15);
    }

    @Test
    public void physicalSpectrumLosesItsEdgeBandsWhenTheSphereExpands() throws Exception {
        double[] edge = new double[2];
        double[] speeds = {0, 300};
        for (int i = 0; i < 2; i++) {
            RenderFixture.newProject();
            addSphere(null, 0, 0, 1, speeds[i]);
            RenderParameters p = settings("Physical", 32, 16);
            // A 2e-9 m window split into 10 bands, each 2e-10 m wide.
            p.setMinWavelength(5.49e-7);
            p.setMaxWavelength(5.51e-7);
            p.setNumBands(10);
            render();
            Band[] bands = primary().getRenderPackage().getSpectrum().getBands();
            assertEquals(10, bands.length);
            // Edge band 0 is compared with middle band 5. A still sphere gives about 1, and speed
            // 300 is expected to push light out of the edge band, below 0.8.
            edge[i] = bands[0].getIntensity() / bands[5].getIntensity();
        }
        assertEquals(1, edge[0], 0.05);
        assertTrue(edge[1] + "", edge[1] < 0.8);
    }

    @Test
    public void previewKernelDrawsImageAndPvWithoutScreen() throws Exception {
        double[] one = renderSphere("Preview", 1, 100);
        assertTrue(one[0] > 0 && one[2] > 0);
        assertNull("no screen", primary().getRenderPackage().getScreen());
        int wide = litColumns(pv(primary(), "Grey"));
        // Density 2 at speed 0 must be brighter by more than 1.5 times and have less than half the
        // pv width of the speed-100 render.
        double[] two = renderSphere("Preview", 2, 0);
        assertTrue(two[0] > 1.5 * one[0]);
        int narrow = litColumns(pv(primary(), "Grey"));
        assertTrue(narrow + " < " + wide, narrow < wide / 2);
    }

    @Test
    public void previewKernelDrawsThePvWithoutImages() throws Exception {
        addSphere(null, 0, 0, 1, 100);
        RenderParameters p = settings("Preview", 32, 16);
        // Images are turned off, yet the pv must still be filled.
        p.setRenderImages(false);
        render();
        assertTrue(sum(pv(primary(), "Grey")) > 0);
        assertEquals("", Program.errors());
    }

    @Test
    public void previewKernelRerendersWhenTheOrientationChanges() throws Exception {
        addSphere(null, 0, 0, 1, 0);
        settings("Preview", 32, 16);
        render();
        // The image is cleared, and render is not called again. It must be refilled by the
        // inclination change alone once idle has waited out the queued work.
        image(primary(), "Grey").clear();
        RotationParameters rot = Project.instance().getParameters().rotParam;
        Program.edt(() -> {
            rot.setInclination(30);
            rot.update();
            return null;
        });
        Program.idle();
        assertTrue(sum(image(primary(), "Grey")) > 0);
        assertEquals("", Program.errors());
    }

    @Test
    public void basicKernelProjectsThePointsAndSpreadsThePvBySpeed() throws Exception {
        double[] slow = renderSphere("Basic", 1, 0);
        assertTrue(slow[0] > 0 && slow[1] > 0 && slow[2] > 0);
        int narrow = litColumns(pv(primary(), "Grey"));
        double[] dense = renderSphere("Basic", 2, 0);
        assertEquals(2, dense[0] / slow[0], 0.15);
        renderSphere("Basic", 1, 100);
        int wide = litColumns(pv(primary(), "Grey"));
        // Speed 100 must widen the pv to more than four times the still sphere's lit columns.
        assertTrue(narrow + " < " + wide, wide > 4 * narrow);
    }

    @Test
    public void hdKernelSamplesTheMeshPerPixel() throws Exception {
        double[] one = renderSphere("HD", 1, 0);
        assertTrue(one[0] > 0 && one[1] > 0 && one[2] > 0);
        double[] two = renderSphere("HD", 2, 0);
        assertEquals(2, two[0] / one[0], 0.15);
    }
}
