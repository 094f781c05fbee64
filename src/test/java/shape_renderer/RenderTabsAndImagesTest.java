/*
 * Tests for the render frame's Image, Camera, Units and Measurements tabs and for the chart
 * toolbars. Each test starts a new project and keeps the render frame. It sets values through the
 * widgets or toolbar buttons, found by label or tooltip, and checks the stored parameters, the
 * rendered images or the files written. Threads that answer file choosers or dialogs are started
 * before the click that opens them and then joined. meanRow gives the grey-weighted mean row, used
 * to tell whether the camera moved the model on screen.
 */
package shape_renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static talriro.Program.byTip;
import static talriro.Program.choose;
import static shape_renderer.RenderFixture.click;
import static shape_renderer.RenderFixture.differ;
import static talriro.Program.field;
import static talriro.Program.find;
import static shape_renderer.RenderFixture.frameOf;
import static shape_renderer.RenderFixture.image;
import static shape_renderer.RenderFixture.litColumns;
import static shape_renderer.RenderFixture.paint;
import static shape_renderer.RenderFixture.primary;
import static shape_renderer.RenderFixture.render;
import static shape_renderer.RenderFixture.settings;
import static talriro.Program.addSphere;
import static shape_renderer.RenderFixture.sum;
import static talriro.Program.type;

import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.dialogs.ImagePropertiesDialog;
import iras.image.precisionimage.modifiers.ImageModifier;
import iras.units.distance.KiloMeters;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.vecmath.Vector3d;

import org.junit.Before;
import org.junit.Test;

import shape3d.modifiers.ShapeTranslationModifier;

import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.ShapeChart;
import shape_renderer.components.RenderFrame;
import shape_renderer.components.RenderSubFrame;
import shape_renderer.components.parameters.CameraPanel;
import shape_renderer.components.parameters.ImagePanel;
import shape_renderer.components.parameters.MeasurementsPanel;
import shape_renderer.components.parameters.UnitsPanel;
import shape_renderer.images.RainbowRenderImage;
import shape_renderer.images.RenderImage;

import talriro.Program;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.ColorScaleParameters;
import telnoro.project.parameters.ImageParameters;

/**
 * The Image, Camera, Units and Measurements tabs, and the chart toolbars: colouring, image
 * configuration, observed and difference images, image modifiers, saving images and the screen.
 */
public class RenderTabsAndImagesTest {

    /**
     * Render frame of the current test's new project.
     */
    private RenderFrame frame;

    @Before
    public void newProject() throws Exception {
        RenderFixture.newProject();
        frame = RenderFrame.instance();
    }

    /** Mean row (from the top) of the lit pixels of the image. */
    private static double meanRow(RenderImage im) {
        // Each row index is weighted by the pixel's grey. For example, equal light in rows 15 and
        // 16 only gives 15.5. An all-dark image gives 0 / 0, which is NaN.
        double s = 0, n = 0;
        Pixel p = new Pixel();
        for (int x = 0; x < im.getWidth(); x++) {
            for (int y = 0; y < im.getHeight(); y++) {
                im.get(x, y, p);
                s += y * p.grey();
                n += p.grey();
            }
        }
        return s / n;
    }

    @Test
    public void imageTabSetsTheRegionThatIsRendered() throws Exception {
        addSphere(null, 0, 0, 1, 0);
        settings("Basic", 32, 32);
        render();
        int wide = litColumns(image(primary(), "Grey"));
        ImagePanel p = find(frame, ImagePanel.class);
        // the range rows come after the centre rows; ranges are locked together
        type(field(p, "x:", 1), 50);
        ImageParameters ip = Project.instance().getParameters().imageParam;
        assertEquals(50, ip.getXRange(), 0);
        assertEquals(50, ip.getYRange(), 0);
        render();
        int zoomed = litColumns(image(primary(), "Grey"));
        assertTrue(wide + " -> " + zoomed, zoomed > 1.5 * wide);
        // The first x: field is the centre; setting it to 40 moves the rendered region.
        type(field(p, "x:", 0), 40);
        assertEquals(40, ip.getX(), 0);
        // the 3D views' Render camera moves to the centre, z included
        type(field(p, "z:", 0), 25);
        Vector3d shift = new Vector3d();
        Project.instance().getTranslationTransform().get(shift);
        // The translation keeps the current y centre, taken from the stored parameters.
        assertEquals(new Vector3d(40, ip.getY(), 25), shift);
        type(field(p, "Horizontal:"), 3);
        // Typing one seeing value sets both the horizontal and the vertical value.
        assertEquals(3, ip.getSeeingH(), 0);
        assertEquals(3, ip.getSeeingV(), 0);
        assertEquals("", Program.errors());
    }

    @Test
    public void cameraTabInclinationTurnsTheModel() throws Exception {
        ShapeParticleSystem s = addSphere(null, 0, 0, 1, 0);
        Program.edt(() -> {
            // the sphere 40 m in front of the centre
            ShapeTranslationModifier t = new ShapeTranslationModifier();
            t.add(new Vector3d(0, 0, 40));
            s.addModifier(t);
            return null;
        });
        settings("Basic", 32, 32);
        Project.instance().getParameters().imageParam.setZRange(200);
        render();
        // Before turning, the mean row is the image middle: rows 0 to 31 average to 15.5, hence
        // the 15.5 ± 1.5 check below.
        double faceOn = meanRow(image(primary(), "Grey"));
        CameraPanel p = find(frame, CameraPanel.class);
        JTextField inc = (JTextField) field(p, "Inclination:");
        // Inclination 90 turns the model's z offset of 40 onto the screen, so the mean row must
        // move by more than 2 rows.
        type(inc, "90");
        assertEquals(90, Project.instance().getParameters().rotParam.getInclination(), 1e-9);
        render();
        double turned = meanRow(image(primary(), "Grey"));
        assertEquals(15.5, faceOn, 1.5);
        assertTrue(faceOn + " -> " + turned, Math.abs(turned - faceOn) > 2);
        type(field(p, "Position Angle:"), 30);
        assertEquals(30, Project.instance().getParameters().rotParam.getPositionAngle(), 0);
        assertEquals("", Program.errors());
    }

    @Test
    public void unitsTabRelabelsTheCharts() throws Exception {
        UnitsPanel p = find(frame, UnitsPanel.class);
        JComboBox<?> image = (JComboBox<?>) field(p, "Image Units:");
        Object km = null;
        // Finds the KiloMeters entry among the unit items; if several match, the last one is kept.
        for (int i = 0; i < image.getItemCount(); i++) {
            if (image.getItemAt(i) instanceof KiloMeters) {
                km = image.getItemAt(i);
            }
        }
        assertNotNull(km);
        // Final copy so the lambda can use the found item.
        Object choice = km;
        Program.edt(() -> {
            image.setSelectedItem(choice);
            return null;
        });
        // Only the class is compared, since the stored units object need not be the combo's
        // instance.
        assertSame(KiloMeters.class, Project.instance().getParameters().unitParam.getImageUnits().getClass());
        ShapeChart chart = primary().getImageChart();
        assertEquals(km.toString(), chart.getParameters().getxAxisLabel());
        // 100 m image half-width shown as 0.1 km
        assertEquals(0.1, chart.getParameters().getMax().getX(), 1e-9);
        assertEquals("", Program.errors());
    }

    @Test
    public void measurementsTabDrawsTheProtractorOnTheImageChart() throws Exception {
        JComponent chart = frameOf(primary()).getImageChartContainer();
        // The chart is painted before and after, and at least 50 pixels must differ once the
        // protractor is shown with an outer radius of 80.
        BufferedImage before = paint(chart);
        MeasurementsPanel p = find(frame, MeasurementsPanel.class);
        click((AbstractButton) field(p, "Show:"));
        assertTrue(Project.instance().getParameters().measurementParam.isShowProt());
        type(field(p, "Outer radius:"), 80);
        BufferedImage after = paint(chart);
        assertTrue(differ(before, after) > 50);
        assertEquals("", Program.errors());
    }

    @Test
    public void toolbarColoursShowTheOtherImagesAndConfigurationEditsThem() throws Exception {
        addSphere(null, 0, 0, 1, 80);
        settings("Basic", 32, 32);
        render();
        RenderSubFrame f = frameOf(primary());
        ShapeChart chart = primary().getImageChart();
        // Tooltips and image type names are matched by index. Each button must make the chart show
        // exactly that image, and each image must have light.
        String[] tips = {"Color image", "Red/Blue image", "Gradient image", "Spectrum image", "Grey image"};
        String[] types = {"Color", "RB", "Rainbow", "Spectrum", "Grey"};
        for (int i = 0; i < tips.length; i++) {
            click(byTip(f.getImageChartContainer(), tips[i]));
            assertSame(image(primary(), types[i]), chart.getImage());
            assertTrue(types[i], sum(chart.getImage()) > 0);
        }
        // red/blue: the approaching half blue, the receding half red
        Pixel px = new Pixel();
        double red = 0, blue = 0;
        RenderImage rb = image(primary(), "RB");
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                rb.get(x, y, px);
                red += px.r();
                blue += px.b();
            }
        }
        assertTrue(red > 0 && blue > 0);

        // the gradient image's configuration dialog
        click(byTip(f.getImageChartContainer(), "Gradient image"));
        click(byTip(f.getImageChartContainer(), "Image properties"));
        // Finds the dialog by title, and requires that the gradient image's own panel is shown
        // inside it.
        JDialog d = null;
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && "Image configuration".equals(((JDialog) w).getTitle())) {
                d = (JDialog) w;
            }
        }
        assertNotNull(d);
        assertTrue(((RainbowRenderImage) chart.getImage()).getPanel().isShowing());
        JDialog dialog = d;
        click(Program.find(dialog, "Done"));
        assertFalse(dialog.isShowing());
        assertEquals("", Program.errors());
    }

    @Test
    public void pastedGroupKeepsTheGradientColours() throws Exception {
        click(Program.find(frame, "Group"));
        ChartGroup g = Project.instance().getParameters().displayParam.getCharts().get(0);
        RainbowRenderImage source = (RainbowRenderImage) image(primary(), "Rainbow");
        ColorScaleParameters c = colourScale(source);
        c.setMinColor(Color.green);
        c.setMaxColor(Color.magenta);
        // Copies the primary chart into the new group. The pasted gradient image must keep the
        // changed minimum and maximum colours.
        g.copy(primary());
        ColorScaleParameters pasted = colourScale((RainbowRenderImage) image(g, "Rainbow"));
        assertEquals(Color.green, pasted.getMinColor());
        assertEquals(Color.magenta, pasted.getMaxColor());
    }

    private static ColorScaleParameters colourScale(RainbowRenderImage im) {
        return im.getColorScaleParameters();
    }

    @Test
    public void saveWritesPngFitsAndScreenTextAndACancelWritesNothing() throws Exception {
        addSphere(null, 0, 0, 1, 0);
        settings("Physical", 32, 16);
        render();
        RenderSubFrame f = frameOf(primary());
        File dir = Files.createTempDirectory("save").toFile();

        File png = new File(dir, "image.png");
        // The answer thread supplies the file to the chooser. The file extension alone makes the
        // difference between PNG, FITS and screen text.
        Thread t = choose(png);
        click(byTip(f.getImageChartContainer(), "Save image"));
        t.join();
        BufferedImage saved = ImageIO.read(png);
        assertEquals(32, saved.getWidth());
        // lit in the middle, dark in the corner
        assertTrue((saved.getRGB(16, 16) & 0xffffff) != 0);
        assertEquals(0, saved.getRGB(0, 0) & 0xffffff);

        File fits = new File(dir, "pv.fits");
        t = choose(fits);
        click(byTip(f.getPVChartContainer(), "Save image"));
        t.join();
        byte[] head = Files.readAllBytes(fits.toPath());
        assertTrue(new String(head, 0, 30).startsWith("SIMPLE  ="));
        // the declination axis type is the standard eight characters
        assertTrue(new String(head).contains("CTYPE2  = 'DEC--SIN'"));
        // A FITS file is always written in blocks of 2880 bytes.
        assertEquals(0, head.length % 2880);

        File txt = new File(dir, "screen.txt");
        t = choose(txt);
        click(byTip(f.getImageChartContainer(), "Save image"));
        t.join();
        List<String> lines = Files.readAllLines(txt.toPath());
        assertEquals("# xPix, yPix, xPos, yPos, Intensity (W/str), zVel (km/s)", lines.get(0));
        // The screen text has one line per screen point, and more than 100 are expected.
        assertTrue(lines.size() > 100);

        // a cancelled chooser writes nothing
        int files = dir.list().length;
        t = Program.answer("Cancel");
        click(byTip(f.getImageChartContainer(), "Save image"));
        t.join();
        assertEquals(files, dir.list().length);

        // the preview kernel keeps no screen to save
        settings("Preview", 32, 16);
        render();
        File none = new File(dir, "none.txt");
        t = choose(none);
        click(byTip(f.getImageChartContainer(), "Save image"));
        t.join();
        assertFalse(none.exists());
        // With the preview kernel, nothing is saved and the named error is reported. This test
        // therefore does not expect an empty error string at the end.
        assertTrue(Program.errors().contains("No screen.  Saving the screen required the physical renderer"));
    }

    @Test
    public void observedImageIsLoadedAndTheDifferenceImageToggles() throws Exception {
        addSphere(null, 0, 0, 1, 0);
        settings("Physical", 32, 16);
        render();
        File dir = Files.createTempDirectory("obs").toFile();
        // The model's own rendered PNG is saved first and then loaded back as the observed image,
        // so its width must match the 32 pixels.
        File png = new File(dir, "model.png");
        RenderSubFrame f = frameOf(primary());
        Thread t = choose(png);
        click(byTip(f.getImageChartContainer(), "Save image"));
        t.join();

        ShapeChart chart = primary().getImageChart();
        // Polls every 50 ms, for up to 10 s, for the Image properties dialog. On the event thread
        // it sets the observed filename and presses Done, then stops.
        Thread fill = new Thread(() -> {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && "Image properties".equals(((JDialog) w).getTitle())) {
                        try {
                            javax.swing.SwingUtilities.invokeAndWait(() -> {
                                chart.getObsImageData().setFilename(png.getPath());
                                Program.find((JDialog) w, "Done").doClick();
                            });
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        fill.start();
        click(byTip(f.getImageChartContainer(), "Observed image"));
        fill.join();
        assertEquals(png.getPath(), chart.getObsImageData().getFilename());
        assertNotNull(chart.getObsImageData().getImage());
        assertEquals(32, chart.getObsImageData().getImage().getWidth());

        // The same button toggles the difference image's visibility on and off.
        AbstractButton diff = byTip(f.getImageChartContainer(), "Difference image");
        click(diff);
        assertTrue(chart.getDiffImageData().getParameters().isVisible());
        click(diff);
        assertFalse(chart.getDiffImageData().getParameters().isVisible());
        assertEquals("", Program.errors());
    }

    @Test
    public void editImageOffersTheImageModifiersWithTheVelocityContour() throws Exception {
        RenderSubFrame f = frameOf(primary());
        click(byTip(f.getImageChartContainer(), "Edit image"));
        JDialog d = null;
        for (Window w : Window.getWindows()) {
            if (w instanceof ImagePropertiesDialog && w.isShowing()) {
                d = (JDialog) w;
            }
        }
        assertNotNull(d);
        JComboBox<?> types = find(d, JComboBox.class);
        boolean contour = false;
        for (int i = 0; i < types.getItemCount(); i++) {
            // Items are cast to ImageModifier and matched by name. The flag stays true once any
            // item is Velocity Contour.
            contour |= "Velocity Contour".equals(((ImageModifier) types.getItemAt(i)).getName());
        }
        // Final copy for the lambda. The dialog is hidden before the assertion, so a failure does
        // not leave it showing.
        JDialog dialog = d;
        Program.edt(() -> {
            dialog.setVisible(false);
            return null;
        });
        assertTrue(contour);
        assertEquals("", Program.errors());
    }
}
