/*
 * Exercises the imaging module on a real render, where renderStack writes a 16-layer grid as
 * numbered .raw slices. The first test adds the slices through the module's file chooser, previews
 * one, converts them all to png, exports Digistar png and dds slices and then empties the list.
 * The other tests cover a stack name without an extension and an unreadable file during preview
 * and during export. Each test starts from a new project, and errors reported by the program are
 * read back through Program.errors.
 */
package seltedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import iras.components.IrasJList;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JInternalFrame;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

import seltedor.components.ImagingInternalFrame;
import seltedor.dialogs.DigistarDialog;
import seltedor.dialogs.SaveImagesDialog;

import shape_desktop.components.ShapeDesktopFrame;

import talriro.MainFrame;
import talriro.Program;
import talriro.commands.RenderCommand;
import telnoro.project.Project;
import telnoro.project.parameters.ImagingParameters;
import telnoro.project.parameters.RenderParameters;

/**
 * Imaging: a render writes its grid as a stack of .raw slices; the imaging module lists them,
 * previews one, converts them all to png and exports them as dome slices.
 */
public class ImagingTest {

    @Before
    public void newProject() throws Exception {
        // A new project per test keeps file lists and render settings from carrying over between
        // tests.
        Program.newProject();
    }

    /** Renders a small sphere with the Physical kernel, writing the grid as an image stack. */
    private static File renderStack(String imageFilename) throws Exception {
        RenderParameters param = Project.instance().getParameters().renderParam;
        param.setImageSize(16);
        param.setGridSize(16);
        param.setKernelName("Physical");
        // Stack mode writes one file per grid layer, so a grid size of 16 yields the 16 slices the
        // tests expect.
        param.getGridWriter().setUseStack(true);
        param.getGridWriter().setImageFilename(imageFilename);
        Program.addSphere(null, 300, 40, 1, 0);
        Program.edt(() -> {
            new RenderCommand().execute();
            return null;
        });
        Program.idle();
        // The slices are written beside the given name, so its folder is what the caller lists.
        return new File(imageFilename).getParentFile();
    }

    @Test
    public void stackOfARenderIsListedConvertedAndSliced() throws Exception {
        File dir = Files.createTempDirectory("stack").toFile();
        renderStack(new File(dir, "slice.raw").getPath());
        File[] slices = dir.listFiles();
        // listFiles returns no fixed order, so sorting puts the slices in index order for the
        // checks.
        Arrays.sort(slices);
        assertEquals(Arrays.toString(slices), 16, slices.length);
        // The given name slice.raw becomes slice_NNNN.raw, with a four-digit index inserted before
        // the extension.
        assertEquals("slice_0000.raw", slices[0].getName());

        // open the module from the desktop and add the slices with "+"
        Program.edt(() -> {
            Program.find(ShapeDesktopFrame.instance(), "Imaging").doClick();
            return null;
        });
        JInternalFrame frame = Program.edt(() -> MainFrame.instance().getCurrentFrame());
        assertTrue(frame instanceof ImagingInternalFrame);
        // Sets the files that the next file chooser will return, so the add button takes all 16
        // slices.
        Program.choose(slices);
        Program.edt(() -> {
            Program.byTip(frame.getContentPane(), "Add file(s) to list").doClick();
            return null;
        });
        ImagingParameters param = Project.instance().getParameters().imagingParameters;
        assertEquals(16, param.getFileList().size());

        // preview one
        IrasJList list = Program.find(frame.getContentPane(), IrasJList.class);
        String info = Program.edt(() -> {
            list.setSelectedIndex(8);
            return Program.find(frame.getContentPane(), JTextArea.class).getText();
        });
        // Selecting list index 8 fills the info area with that slice's name, index and size.
        assertTrue(info, info.contains("slice_0008.raw") && info.contains("Index: 8") && info.contains("Size: 16x 16"));

        // "Save": every slice converted to png
        File out = Files.createTempDirectory("converted").toFile();
        param.setDir(out.getPath());
        param.setPrefix("c_");
        param.setExt(".png");
        // The handler is registered before Save is pressed, because the dialog that Save opens is
        // answered by pressing the dialog's own Save.
        Program.onDialog(SaveImagesDialog.class, d -> Program.find(d, "Save").doClick());
        Program.edt(() -> {
            Program.find(frame.getContentPane(), "Save").doClick();
            return null;
        });
        Program.idle();
        // Output names are prefix + base name + extension, so slice_0008.raw becomes
        // c_slice_0008.png.
        BufferedImage converted = ImageIO.read(new File(out, "c_slice_0008.png"));
        assertEquals(16, out.list().length);
        assertEquals(16, converted.getWidth());

        // "Digistar": the slices normalised over the stack, written as png and dds
        File dome = Files.createTempDirectory("dome").toFile();
        param.setDigistarDir(dome.getPath());
        param.setPng(true);
        param.setDds(true);
        Program.edt(() -> {
            exportDigistar(frame.getContentPane());
            return null;
        });
        Program.idle();
        // One png and one dds per slice gives 2 × 16 = 32 files.
        assertEquals(Arrays.toString(dome.list()), 32, dome.list().length);
        // Each dds slice is expected to be a 128-byte header plus 4 bytes for each of the 16 × 16
        // pixels: 128 + 1024 = 1152 bytes.
        assertEquals(128 + 16 * 16 * 4, new File(dome, "Digistar008.dds").length());
        // the brightest pixel of the stack gets R0 = 0.2 of full red
        int maxRed = 0;
        for (int i = 0; i < 16; i++) {
            BufferedImage slice = ImageIO.read(new File(dome, String.format("Digistar%03d.png", i)));
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    maxRed = Math.max(maxRed, (slice.getRGB(x, y) >> 16) & 0xff);
                }
            }
        }
        // 0.2 of full red is 0.2 × 255 = 51. The maximum is taken over all 16 slices because the
        // normalisation spans the whole stack.
        assertEquals(51, maxRed);

        // "Remove All" empties the list
        Program.edt(() -> {
            Program.find(frame.getContentPane(), "Remove All").doClick();
            return null;
        });
        assertEquals(0, param.getFileList().size());
        // Both the parameter list and the visible list model must be empty.
        assertEquals(0, list.getModel().getSize());
        assertEquals("", Program.errors());
    }

    @Test
    public void stackNameWithoutExtensionIsRefused() throws Exception {
        File dir = Files.createTempDirectory("stack").toFile();
        // A name with no extension is refused before anything is written, so the folder stays
        // empty.
        renderStack(new File(dir, "slice").getPath());
        String errors = Program.errors();
        assertTrue(errors, errors.contains("Image stack filename is not in the correct format"));
        assertEquals(0, dir.list().length);
    }

    @Test
    public void unreadableFileLeavesThePreview() throws Exception {
        File bad = File.createTempFile("bad", ".raw");
        Files.write(bad.toPath(), "not an image".getBytes());
        Program.edt(() -> {
            new talriro.commands.OpenSelteDorCommand().execute();
            return null;
        });
        ImagingInternalFrame frame = ImagingInternalFrame.instance();
        Program.choose(bad);
        Program.edt(() -> {
            Program.byTip(frame.getContentPane(), "Add file(s) to list").doClick();
            Program.find(frame.getContentPane(), IrasJList.class).setSelectedIndex(0);
            return null;
        });
        String errors = Program.errors();
        assertTrue(errors, errors.contains("Not a raw image file"));
        // The bad entry stays in the file list after its preview fails.
        assertNotNull(Project.instance().getParameters().imagingParameters.getFileList().get(0));
    }

    @Test
    public void digistarExportSkipsAnUnreadableFile() throws Exception {
        File bad = File.createTempFile("bad", ".raw");
        Files.write(bad.toPath(), "not an image".getBytes());
        File good = File.createTempFile("good", ".png");
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0xffffff);
        ImageIO.write(image, "png", good);
        ImagingParameters param = Project.instance().getParameters().imagingParameters;
        // The unreadable file comes first, so the export must carry on past it to reach the good
        // one.
        param.getFileList().addAll(Arrays.asList(bad.getPath(), good.getPath()));
        File dome = Files.createTempDirectory("dome").toFile();
        param.setDigistarDir(dome.getPath());
        param.setPng(true);
        param.setDds(false);
        Program.edt(() -> {
            new talriro.commands.OpenSelteDorCommand().execute();
            exportDigistar(ImagingInternalFrame.instance().getContentPane());
            return null;
        });
        String errors = Program.errors();
        assertTrue(errors, errors.contains("Not a raw image file") && !errors.contains("NullPointerException"));
        // Only the readable file is written, and its number 001 matches its position 1 in the
        // list.
        assertEquals(Arrays.toString(dome.list()), 1, dome.list().length);
        BufferedImage slice = ImageIO.read(new File(dome, "Digistar001.png"));
        // The single white pixel is the brightest in the set, so it maps to the same 51 of red.
        assertEquals(51, (slice.getRGB(1, 1) >> 16) & 0xff);
    }

    /** Presses Digistar, then Export and Close in the dialog that it opens (on the event thread). */
    private static void exportDigistar(java.awt.Container pane) {
        Program.find(pane, "Digistar").doClick();
        // Finds the showing Digistar dialog among all open windows; get fails the test if the
        // button opened none.
        DigistarDialog d = (DigistarDialog) Arrays.stream(java.awt.Window.getWindows())
                .filter(w -> w instanceof DigistarDialog && w.isShowing()).findFirst().get();
        Program.find(d, "Export").doClick();
        Program.find(d, "Close").doClick();
    }
}
