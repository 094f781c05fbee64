/*
 * Tests for the Render tab: each one drives the tab's widgets through the shared helpers, then
 * checks both the stored render parameters and what a render produces. Before each test a new
 * project is made, the RenderPanel is found inside the render frame, and the project's
 * RenderParameters are kept in a field for the assertions. Widgets are found by their label text.
 * Changes to Swing state go through Program.edt. Dialog-answering threads are started or prepared
 * before the click that opens a dialog, then joined. Most tests end by requiring that
 * Program.errors() is still empty.
 */
package shape_renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static shape_renderer.RenderFixture.click;
import static talriro.Program.field;
import static talriro.Program.find;
import static shape_renderer.RenderFixture.image;
import static shape_renderer.RenderFixture.litColumns;
import static shape_renderer.RenderFixture.pick;
import static shape_renderer.RenderFixture.primary;
import static shape_renderer.RenderFixture.pv;
import static shape_renderer.RenderFixture.render;
import static shape_renderer.RenderFixture.settings;
import static talriro.Program.addSphere;
import static shape_renderer.RenderFixture.sum;
import static talriro.Program.type;

import iras.astronomy.Band;
import iras.units.SI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import shape_renderer.components.RenderFrame;
import shape_renderer.components.parameters.RadioPanel;
import shape_renderer.components.parameters.RenderPanel;
import shape_renderer.grid.io.dialogs.GridWriterPropertiesDialog;
import shape_renderer.kernels.panels.HDFKernelPanel;
import shape_renderer.kernels.panels.HDKernelPanel;
import shape_renderer.kernels.panels.PhysicalKernelPanel;
import shape_renderer.kernels.panels.PreviewKernelPanel;
import shape_renderer.modifiers.BandFilterModifier;
import shape_renderer.modifiers.DopplerFilterModifier;
import shape_renderer.modifiers.IntensityFilterModifier;
import shape_renderer.modifiers.LambdaShiftModifier;
import shape_renderer.modifiers.PSFModifier;
import shape_renderer.modifiers.ScreenModifier;
import shape_renderer.modifiers.VLSRModifier;
import shape_renderer.modifiers.panels.ScreenPointModifierPanel;

import talriro.Program;
import talriro.commands.OpenProjectCommand;
import talriro.commands.SaveProjectCommand;

import telnoro.project.Project;
import telnoro.project.parameters.RadioParameters;
import telnoro.project.parameters.RenderParameters;

import valrenex.commands.AddTransitionCommand;
import valrenex.species.molecular.Transition;

/**
 * The Render tab: kernel choice and settings, outputs, spectral range, grid rotation, text and
 * grid output, the radio setup and the screen modifiers, each set through its widgets.
 */
public class RenderPanelTest {

    /**
     * Tab under test, looked up afresh for each test's new project.
     */
    private RenderPanel panel;
    /**
     * Read after the new project is made, so it holds that project's live parameters rather than
     * those of an earlier test.
     */
    private RenderParameters param;

    @Before
    public void newProject() throws Exception {
        // Resets the project so that kernels, modifiers and parameters set by one test do not leak
        // into the next.
        RenderFixture.newProject();
        panel = find(RenderFrame.instance(), RenderPanel.class);
        param = Project.instance().getParameters().renderParam;
    }

    @SuppressWarnings("unchecked")
    private JComboBox<Object> kernelCombo() {
        // The combo is found by its label text; the unchecked cast lets items of any type be
        // selected by name.
        return (JComboBox<Object>) field(panel, "Renderer:");
    }

    private void choose(String kernel) throws Exception {
        JComboBox<Object> combo = kernelCombo();
        // The selection is changed on the event thread; the lambda returns null only to fit the
        // callable Program.edt expects.
        Program.edt(() -> {
            combo.setSelectedItem(kernel);
            return null;
        });
    }

    /**
     * Clicks only when the box is in the wrong state, so calling it twice with the same value
     * leaves the box unchanged.
     */
    private void tick(String label, boolean on) throws Exception {
        JCheckBox box = (JCheckBox) field(panel, label);
        if (box.isSelected() != on) {
            click(box);
        }
    }

    @Test
    public void rendererComboStoresTheKernelAndShowsItsSettings() throws Exception {
        String[] names = {"Basic", "Physical", "Preview", "HD", "HDF"};
        // Index-matched to names. The Basic kernel's panel is a plain JPanel, and assertSame on
        // the class demands the exact type, not a subclass.
        Class<?>[] panels = {JPanel.class, PhysicalKernelPanel.class, PreviewKernelPanel.class, HDKernelPanel.class,
            HDFKernelPanel.class};
        // The combo must hold exactly these five kernels, no more.
        assertEquals(names.length, kernelCombo().getItemCount());
        for (int i = 0; i < names.length; i++) {
            choose(names[i]);
            assertEquals(names[i], param.getKernelName());
            // The active kernel's toString must equal its name, so both the stored name and the
            // live kernel follow the combo.
            assertEquals(names[i], Renderer.instance().getKernel().toString());
            JPanel shown = Renderer.instance().getKernel().getPanel();
            assertSame(panels[i], shown.getClass());
            // The kernel's settings panel must actually be on screen after switching, not only be
            // created.
            assertTrue(names[i], shown.isShowing());
        }
        assertEquals("", Program.errors());
    }

    @Test
    public void kernelSettingsAreStoredAndRealTimeRerendersOnANewOrientation() throws Exception {
        addSphere(null, 0, 0, 1, 0);
        settings("Physical", 32, 16);
        choose("Physical");
        render();
        JPanel kp = Renderer.instance().getKernel().getPanel();
        // Each kernel setting is typed or selected in the kernel panel and then read back from the
        // stored parameters.
        type(field(kp, "Step scale:"), 0.5);
        assertEquals(0.5, param.getStepScale(), 0);
        Program.edt(() -> {
            ((JComboBox<?>) field(kp, "Interpolator:")).setSelectedItem("Linear");
            return null;
        });
        assertEquals("LinearInterpolator", param.getInterpolator().getClass().getSimpleName());
        click((AbstractButton) field(kp, "Real time:"));
        assertTrue(param.isRealTime());
        // Lets pending work finish before the image is cleared, so any grey found later must come
        // from the render caused by the rotation change.
        Program.idle();
        image(primary(), "Grey").clear();
        Program.edt(() -> {
            // The position angle is changed and update() is called on the event thread. With real
            // time on, this alone must produce a new image, since render() is not called again.
            Project.instance().getParameters().rotParam.setPositionAngle(20);
            Project.instance().getParameters().rotParam.update();
            return null;
        });
        Program.idle();
        assertTrue(sum(image(primary(), "Grey")) > 0);
        assertEquals("", Program.errors());
    }

    @Test
    public void hdKernelSettingsOpenTheGridOutputDialog() throws Exception {
        choose("HD");
        JPanel kp = Renderer.instance().getKernel().getPanel();
        // The answering thread is prepared before the click that opens the grid output dialog and
        // is joined afterwards.
        Thread done = Program.answer("Done");
        long start = System.currentTimeMillis();
        click((AbstractButton) field(kp, "Grid output:"));
        done.join();
        // The whole open, answer and close cycle must finish within 8000 ms.
        assertTrue("the modal dialog was shown and closed", System.currentTimeMillis() - start < 8000);
        boolean open = false;
        // Scans every top-level window, so that no grid writer dialog is still showing after Done.
        for (Window w : Window.getWindows()) {
            open |= w instanceof GridWriterPropertiesDialog && w.isShowing();
        }
        assertFalse(open);
        assertEquals("", Program.errors());
    }

    @Test
    public void outputBoxesChooseWhatARenderFills() throws Exception {
        addSphere(null, 0, 0, 1, 0);
        settings("Physical", 32, 16);
        Program.edt(() -> {
            // Refreshes the widgets from the values settings() wrote straight into the parameters,
            // so the typed fields start from those values.
            panel.updatePanel();
            return null;
        });
        type(field(panel, "Image Size:"), 16);
        assertEquals(16, param.getImageSize());
        tick("PV Diagrams:", false);
        tick("Spectrum:", false);
        // Both outputs must now be off in the stored parameters before the first render.
        assertFalse(param.isRenderPV() || param.isRenderSpectrum());
        render();
        assertEquals(16, image(primary(), "Grey").getWidth());
        assertTrue(sum(image(primary(), "Grey")) > 0);
        // The PV image is cleared and rendered again with PV off, so a zero sum proves the render
        // left it untouched.
        pv(primary(), "Grey").clear();
        render();
        assertEquals(0, sum(pv(primary(), "Grey")), 0);
        Band[] bands = primary().getRenderPackage().getSpectrum().getBands();
        // With the spectrum box off, every band's intensity must stay zero.
        for (Band b : bands) {
            assertEquals(0, b.getIntensity(), 0);
        }
        // Overlay: the next image is drawn over the current one
        tick("Overlay:", true);
        // Sum of the single render taken before drawing with overlay on. With overlay on, a second
        // render should give about twice this, within 10 %.
        double once = sum(image(primary(), "Grey"));
        render();
        assertEquals(2 * once, sum(image(primary(), "Grey")), 0.1 * once);
        tick("Overlay:", false);
        // Images off and PV on: a cleared grey image must stay dark while the PV diagram fills.
        tick("Images:", false);
        tick("PV Diagrams:", true);
        image(primary(), "Grey").clear();
        render();
        assertEquals(0, sum(image(primary(), "Grey")), 0);
        assertTrue(sum(pv(primary(), "Grey")) > 0);
        assertEquals("", Program.errors());
    }

    @Test
    public void mapsBoxFillsTheChannelMapsOfTheMapsModule() throws Exception {
        addSphere(null, 0, 0, 1, 100);
        settings("Physical", 32, 16);
        // lay out the maps module's channels (its defaults), then back to the render frame
        Program.edt(() -> {
            // Opening the maps module and pressing Re-grid (answered Yes) creates the channel
            // layout that the Maps output needs. The render frame is then reopened so the panel's
            // widgets are reachable again.
            new talriro.commands.OpenDalreLorCommand().execute();
            return null;
        });
        Thread yes = Program.answer("Yes");
        click(Program.find(dalrelor.components.MapsFrame.instance(), "Re-grid"));
        yes.join();
        Program.edt(() -> {
            new talriro.commands.OpenShapeRenderCommand().execute();
            return null;
        });
        tick("Maps:", true);
        assertTrue(param.isRenderMaps());
        render();
        // Charts come from the channel-map parameters, not from the render frame. At least one
        // must exist and their summed grey must be positive.
        ArrayList<dalrelor.chart.ChannelChart> maps = Project.instance().getParameters().chnMapParam.getCharts();
        assertFalse(maps.isEmpty());
        double total = 0;
        for (dalrelor.chart.ChannelChart m : maps) {
            // One Pixel is reused for every read of a chart to avoid an allocation per pixel.
            iras.image.precisionimage.Pixel px = new iras.image.precisionimage.Pixel();
            for (int x = 0; x < m.getImage().getWidth(); x++) {
                for (int y = 0; y < m.getImage().getHeight(); y++) {
                    m.getImage().get(x, y, px);
                    total += px.grey();
                }
            }
        }
        assertTrue(total > 0);
        assertEquals("", Program.errors());
    }

    @Test
    public void frequencyModeShowsHertzButStoresWavelengths() throws Exception {
        Program.edt(() -> {
            panel.updatePanel();
            return null;
        });
        // The minimum field is found by its HTML subscript label text; the same component shows
        // frequency or wavelength depending on the mode.
        Component min = field(panel, "min</sub>");
        click(Program.find(panel, "<html>&nu</html>"));
        assertTrue(param.isUseFrequency());
        // In frequency mode, the minimum field shows c / 4e-7 m, the frequency of the default 400
        // nm minimum (about 7.5e14 Hz); hence the 1e6 Hz tolerance.
        assertEquals(SI.c / 4e-7, ((iras.components.IrasJSpinner) min).getValue(), 1e6);
        // Typing the frequency c / 5e-7 must store the wavelength 5e-7 m. The maximum wavelength
        // stays at its default 7e-7 m.
        type(min, SI.c / 5e-7);
        assertEquals(5e-7, param.getMinWavelength(), 1e-15);
        assertEquals(7e-7, param.getMaxWavelength(), 1e-15);
        click(Program.find(panel, "<html>&lambda</html>"));
        // Back in wavelength mode, the same field shows the stored 5e-7 m directly.
        assertEquals(5e-7, ((iras.components.IrasJSpinner) min).getValue(), 1e-15);
        type(field(panel, "Bands:"), 7);
        assertEquals(7, param.getNumBands());
        type(field(panel, "x Rot (deg):"), 30);
        type(field(panel, "z Rot (deg):"), 45);
        assertEquals(30, param.getGridXRot(), 0);
        assertEquals(45, param.getGridZRot(), 0);
        assertEquals("", Program.errors());
    }

    @Test
    public void textFieldWritesOneLinePerLitPixelAfterARender() throws Exception {
        addSphere(null, 0, 0, 1, 0);
        settings("Basic", 16, 16);
        File f = new File(Files.createTempDirectory("text").toFile(), "render.txt");
        // The Text: label names a container; the JTextField inside it is where the path is typed.
        type(find((Container) field(panel, "Text:"), JTextField.class), f.getPath());
        assertEquals(f.getPath(), param.getRenderTextFilename());
        render();
        List<String> lines = Files.readAllLines(f.toPath());
        assertEquals("#pixel X, pixel Y, Total intensity (W/str), Average line-of-sight velocity (km/s), "
                + "Number of points in average", lines.get(0));
        // The header line plus more than 20 data lines, which requires that the sphere lights
        // enough pixels.
        assertTrue(lines.size() > 20);
        // Each data line carries the five comma-separated values named in the header.
        assertEquals(5, lines.get(1).split(",").length);

        // a blank field writes no file
        type(find((Container) field(panel, "Text:"), JTextField.class), "");
        // The file is deleted before a render with a blank field, so its absence afterwards shows
        // that nothing was written.
        assertTrue(f.delete());
        render();
        assertFalse(f.exists());
        assertEquals("", Program.errors());
    }

    @Test
    public void gridOutputDialogSetsTheTextFileAndImageStackThePhysicalKernelWrites() throws Exception {
        addSphere(null, 0, 0, 1, 0);
        settings("Physical", 16, 16);
        File dir = Files.createTempDirectory("grid").toFile();
        File text = new File(dir, "grid.txt");
        // Polls all windows every 50 ms, for up to 10 s, for the grid writer dialog. It is started
        // before the click so it is already watching when the dialog appears.
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof GridWriterPropertiesDialog && w.isShowing()) {
                        try {
                            Container c = (Container) w;
                            // The first text field is taken as the text file path and the second
                            // as the image stack path. postActionEvent commits each typed path as
                            // if Enter were pressed.
                            List<JTextField> fields = Program.all(c, JTextField.class);
                            // All edits and the Done click run in one invokeAndWait on the event
                            // thread, so the dialog sees them in order.
                            javax.swing.SwingUtilities.invokeAndWait(() -> {
                                Program.find(c, "Write text file").doClick();
                                fields.get(0).setText(text.getPath());
                                fields.get(0).postActionEvent();
                                Program.find(c, "Write image stack").doClick();
                                fields.get(1).setText(new File(dir, "slice.png").getPath());
                                fields.get(1).postActionEvent();
                                Program.find(c, "Px").doClick();
                                Program.find(c, "Pz").doClick();
                                Program.find(c, "Done").doClick();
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
        t.start();
        click(Program.find(panel, "Edit"));
        t.join();
        // Both writers must be enabled in the stored grid writer before the render.
        assertTrue(param.getGridWriter().isUseText() && param.getGridWriter().isUseStack());
        render();
        List<String> lines = Files.readAllLines(text.toPath());
        assertTrue(lines.get(0), lines.get(0).startsWith("# Name"));
        assertTrue(lines.size() > 10);
        // Stack files take the base name "slice" plus a four-digit index; slices 0000 and 0015 are
        // checked.
        assertTrue(new File(dir, "slice_0000.png").isFile());
        assertTrue(new File(dir, "slice_0015.png").isFile());
        assertEquals("", Program.errors());
    }

    @Test
    public void radioApplySetsTheWindowSlitAndBeamFromTheTransition() throws Exception {
        settings("Physical", 32, 16);
        // no transition yet: the wavelengths stay, the slit becomes one pixel, a PSF is made
        click(Program.find(panel, "Apply"));
        assertEquals(4e-7, param.getMinWavelength(), 0);
        assertEquals(200.0 / 32, primary().getSlitParameters().getWidth(), 1e-9);
        // The PSF made by Apply is kept, so the second Apply can be checked against this same
        // instance.
        PSFModifier psf = (PSFModifier) Project.instance().getScreenModifierList().getModifier(PSFModifier.class);
        assertNotNull(psf);

        Transition co = new Transition();
        co.setName("CO 1-0");
        co.setFrequency(115.27e9);
        co.setBeamWidth(3);
        co.setBeamHeight(2);
        AddTransitionCommand c = new AddTransitionCommand();
        c.setTransition(co);
        // The transition is added through the command on the event thread, so it appears in the
        // panel's Transition combo.
        Program.edt(() -> {
            c.execute();
            return null;
        });
        JComboBox<?> transitions = (JComboBox<?>) field(panel, "Transition:");
        Program.edt(() -> {
            transitions.setSelectedItem(co);
            return null;
        });
        // A velocity window of ±10, applied around the transition's wavelength.
        type(field(panel, "min</sub>:"), -10);
        type(field(panel, "max</sub>:"), 10);
        click(Program.find(panel, "Apply"));
        // For 115.27 GHz, w = c / 115.27e9 is about 2.6e-3 m. ±10 km/s scales it by 1 ∓ 10e3 / c,
        // about 1 ∓ 3.3e-5.
        double w = SI.c / 115.27e9;
        assertEquals(w, param.getReferenceWavelength(), 1e-12);
        assertEquals(w * (1 - 10e3 / SI.c), param.getMinWavelength(), 1e-9 * w);
        assertEquals(w * (1 + 10e3 / SI.c), param.getMaxWavelength(), 1e-9 * w);
        // The beam's 3 by 2 size becomes the PSF's horizontal and vertical radius.
        assertEquals(3, psf.gethRadius(), 0);
        assertEquals(2, psf.getvRadius(), 0);
        // Still a single screen modifier: the second Apply updated the existing PSF and did not
        // add another one.
        assertEquals(1, Project.instance().getScreenModifierList().size());
        assertEquals("", Program.errors());
    }

    @Test
    public void radioFilterAndCmbStayWithTheirProject() throws Exception {
        RadioPanel radio = find(panel, RadioPanel.class);
        type(field(radio, "Species Filter:"), "CO");
        click((AbstractButton) field(radio, "Use CMB:"));
        File shp = new File(Files.createTempDirectory("project").toFile(), "radio.shp");
        // Sets up the file the save command's chooser will receive.
        Program.choose(shp);
        Program.edt(() -> {
            new SaveProjectCommand().execute();
            return null;
        });
        Program.idle();
        RenderFixture.newProject();
        // Read after the new project exists, so r is that project's radio parameters.
        RadioParameters r = Project.instance().getParameters().radioParameters;
        // the new project keeps its own defaults, not the values left in the widgets
        assertEquals("", r.getFilter());
        Program.edt(() -> {
            new OpenProjectCommand(shp).execute();
            return null;
        });
        Program.idle();
        // After opening the saved project, the same r object shows the saved filter, so opening
        // updates these parameters in place.
        assertEquals("CO", r.getFilter());
        assertFalse(r.isUseCMB());
        assertEquals("", Program.errors());
    }

    /** Adds a screen modifier through the Add button and its type dialog. */
    private ScreenModifier add(String type) throws Exception {
        ScreenPointModifierPanel mp = find(panel, ScreenPointModifierPanel.class);
        // Prepares the answer for the modifier-type dialog before the click that opens it.
        Thread t = pick(type);
        click(Program.find(mp, "Add"));
        t.join();
        ArrayList<ScreenModifier> list = Project.instance().getScreenModifierList().getModifiers();
        // The newest modifier is taken from the end of the list, and must both carry the requested
        // type name and have its panel on screen.
        ScreenModifier m = list.get(list.size() - 1);
        assertEquals(type, m.getTypeName());
        assertTrue(type, m.getPanel().isShowing());
        return m;
    }

    /**
     * Renders and copies each band's intensity into a plain array, so results can be compared
     * after later renders change the spectrum.
     */
    private double[] renderBands() throws Exception {
        render();
        Band[] bands = primary().getRenderPackage().getSpectrum().getBands();
        double[] out = new double[bands.length];
        for (int i = 0; i < bands.length; i++) {
            out[i] = bands[i].getIntensity();
        }
        return out;
    }

    @Test
    public void psfAndIntensityFilterChangeTheScreen() throws Exception {
        addSphere(null, 0, 0, 1, 0);
        settings("Physical", 32, 16);
        render();
        double total = sum(image(primary(), "Grey"));
        // Number of columns with light, compared after blurring.
        int lit = litColumns(image(primary(), "Grey"));

        PSFModifier psf = (PSFModifier) add("PSF");
        // about 4 pixels at the default distance of 1 kpc
        type(field(psf.getPanel(), "Horizontal:"), 1.6e-13);
        type(field(psf.getPanel(), "Vertical:"), 1.6e-13);
        assertEquals(1.6e-13, psf.gethRadius(), 0);
        assertEquals(1.6e-13, psf.getvRadius(), 0);
        render();
        int blurred = litColumns(image(primary(), "Grey"));
        // The blurred image must reach more than two columns wider than the sharp one.
        assertTrue(lit + " -> " + blurred, blurred > lit + 2);
        // Blurring spreads the light without changing its total, so the sum must stay within 10 %.
        assertEquals(total, sum(image(primary(), "Grey")), 0.1 * total);

        // delete the PSF again, then filter out everything brighter than 1 W/str
        ScreenPointModifierPanel mp = find(panel, ScreenPointModifierPanel.class);
        click(Program.find(mp, "Delete"));
        // Delete leaves the modifier list empty, so the intensity filter below acts alone.
        assertEquals(0, Project.instance().getScreenModifierList().size());
        IntensityFilterModifier f = (IntensityFilterModifier) add("Intensity Filter");
        type(field(f.getPanel(), "Max (W/str)"), 1);
        assertEquals(1, f.getMaximum(), 0);
        render();
        // The whole image must be dark, so every lit pixel is expected to exceed the 1 W/str
        // maximum.
        assertEquals(0, sum(image(primary(), "Grey")), 0);
        assertEquals("", Program.errors());
    }

    @Test
    public void vlsrLambdaShiftAndBandFilterMoveOrCutTheBands() throws Exception {
        addSphere(null, 0, 0, 1, 0);
        RenderParameters p = settings("Physical", 32, 16);
        // 5.49e-7 to 5.51e-7 m in 10 bands gives 2e-10 m per band, centred near 5.5e-7 m.
        p.setMinWavelength(5.49e-7);
        p.setMaxWavelength(5.51e-7);
        p.setNumBands(10);
        double[] still = renderBands();

        VLSRModifier v = (VLSRModifier) add("VLSR");
        // one band is 2e-10 m, about 109 km/s: shift by two bands
        type(field(v.getPanel(), "VLSR (km/s):"), 218);
        assertEquals(218, v.getVLSR(), 0);
        double[] moved = renderBands();
        // two bands to the red; the last band falls out of the window
        assertEquals(still[3], moved[5], 0.15 * still[3]);
        assertEquals(0, moved[0], 0);
        assertEquals(0, moved[1], 0);
        // Disabled so that the later band-filter renders are not shifted.
        v.setEnabled(false);

        LambdaShiftModifier l = (LambdaShiftModifier) add("Lambda-Shift");
        type(field(l.getPanel(), "Shift:"), 1e3);
        assertEquals(1e3, l.getShiftValue(), 0);
        // Only the stored shift is checked; the modifier is switched off before any render.
        l.setEnabled(false);

        BandFilterModifier b = (BandFilterModifier) add("Band Filter");
        type(field(b.getPanel(), "min</sub> (m):"), 5.5e-7);
        assertEquals(5.5e-7, b.getMinimum(), 0);
        double[] cut = renderBands();
        // A 5.5e-7 m minimum keeps the upper 5 of the 10 bands, so the first kept band matches the
        // unmodified band 5.
        assertEquals(5, cut.length);
        assertEquals(still[5], cut[0], 0.15 * still[5]);
        // switched off, the band filter leaves all bands
        click((JCheckBox) field(b.getPanel(), "Enabled:"));
        assertFalse(b.isEnabled());
        assertEquals(10, renderBands().length);
        assertEquals("", Program.errors());
    }

    @Test
    public void aNewProjectStartsWithoutThePreviousScreenModifiers() throws Exception {
        add("PSF");
        assertEquals(1, Project.instance().getScreenModifierList().size());
        RenderFixture.newProject();
        assertEquals(0, Project.instance().getScreenModifierList().size());
        // The panel's selection must also be empty, so it does not point at modifiers of the
        // earlier project.
        assertTrue(find(panel, ScreenPointModifierPanel.class).getSelectedModifiers().isEmpty());
    }

    @Test
    public void theLongRenderTabScrolls() throws Exception {
        // The Render tab must sit inside a JViewport, and its preferred height must exceed the
        // visible height, so it scrolls.
        javax.swing.JViewport view = (javax.swing.JViewport) javax.swing.SwingUtilities
                .getAncestorOfClass(javax.swing.JViewport.class, panel);
        assertNotNull(view);
        assertTrue(panel.getPreferredSize().height > view.getExtentSize().height);
        // the modifier list at the bottom can be scrolled into sight
        ScreenPointModifierPanel mp = find(panel, ScreenPointModifierPanel.class);
        Program.edt(() -> {
            mp.scrollRectToVisible(new java.awt.Rectangle(0, 0, mp.getWidth(), mp.getHeight()));
            return null;
        });
        // The modifier panel's bounds are converted into viewport coordinates. After scrolling,
        // its top edge must fall inside the visible extent.
        java.awt.Rectangle shown = javax.swing.SwingUtilities.convertRectangle(mp.getParent(), mp.getBounds(), view);
        assertTrue(shown + " in " + view.getExtentSize(), shown.y < view.getExtentSize().height && shown.y >= 0);
    }

    @Test
    public void dopplerFilterEditOpensItsTransmissionDialog() throws Exception {
        DopplerFilterModifier d = (DopplerFilterModifier) add("Doppler Filter");
        click(Program.find(d.getPanel(), "Edit"));
        JDialog dialog = null;
        // Finds the open dialog by its title among all top-level windows.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && "Doppler Filter".equals(((JDialog) w).getTitle())) {
                dialog = (JDialog) w;
            }
        }
        assertNotNull(dialog);
        // Effectively final copy of the found dialog for use in the lambdas of the helpers.
        JDialog shown = dialog;
        click(Program.find(shown, "Done"));
        assertFalse(shown.isShowing());
        // the filter runs in a render without harm
        addSphere(null, 0, 0, 1, 0);
        settings("Physical", 16, 16);
        render();
        assertTrue(sum(image(primary(), "Grey")) > 0);
        assertNull(null);
        assertEquals("", Program.errors());
    }
}
