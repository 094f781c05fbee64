/*
 * Drives the Observed Image dialog end to end against a real ShapeImage. The test writes a small
 * PNG to a temp file and opens the dialog on the EDT. It loads the file through Open, visits the
 * modal Image Properties editor, turns the range on and sets it from the spinners, then closes
 * with Done. Program queues answers to file choosers and dialogs before each click that shows one,
 * and Desk clicks buttons by label. The image's change listener counts notifications so that Done
 * can be checked.
 */
package talriro.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import iras.components.IrasJSpinner;
import iras.misc.Range;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;

import org.junit.BeforeClass;
import org.junit.Test;

import shape_renderer.images.ShapeImage;
import talriro.Program;
import talriro.commands.Desk;

/**
 * The image dialogs: "Observed Image" (BgImageDialog, which nothing in the program opens) with
 * its "Image Properties" editor (ShapeImageDialog).
 */
public class ImageDialogsTest {

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    @Test
    public void observedImageOpensEditsAndSetsTheRange() throws Exception {
        File png = File.createTempFile("observed", ".png");
        BufferedImage img = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 12; y++) {
                // Red grows with x and green with y, so at x = 15, y = 11 the pixel is red 240,
                // green 220, blue 0.
                img.setRGB(x, y, (x * 16) << 16 | (y * 20) << 8);
            }
        }
        ImageIO.write(img, "png", png);

        ShapeImage image = new ShapeImage("observed");
        AtomicInteger updates = new AtomicInteger();
        image.addChangedListener(e -> updates.incrementAndGet());
        BgImageDialog dialog = Program.edt(() -> {
            BgImageDialog d = new BgImageDialog(null, false, image, true);
            d.setVisible(true);
            return d;
        });
        assertNotNull(Desk.window("Observed Image"));
        assertTrue(dialog.isDifference());
        // A fresh dialog in difference mode has no range, and its spinners stay disabled until
        // Enable is checked.
        assertNull(image.getRange());
        assertFalse(Program.edt(() -> Program.find(dialog, IrasJSpinner.class, s -> true).isEnabled()));

        // a cancelled Open changes nothing, a chosen file is loaded into the image
        Program.choose();
        Desk.click(dialog, "Open");
        // The cancelled choice leaves the image at its initial width of 256.
        assertEquals(256, image.getWidth());
        Program.choose(png);
        Desk.click(dialog, "Open");
        assertEquals(16, image.getWidth());
        assertEquals(12, image.getHeight());
        assertEquals(png.getAbsolutePath(), image.getFilename());

        // Edit shows the image properties (modal) over the dialog; Close returns
        Program.answer("Close");
        Desk.click(dialog, "Edit");
        assertFalse(Program.edt(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w.isShowing() && w instanceof javax.swing.JDialog && "Image Properties".equals(((javax.swing.JDialog) w).getTitle())) {
                    return true;
                }
            }
            return false;
        }));

        // Enable the range, then center and size set it
        Program.edt(() -> {
            Program.find(dialog, JCheckBox.class, c -> "Enable".equals(c.getText())).doClick();
            return null;
        });
        assertNotNull(image.getRange());
        assertTrue(Program.edt(() -> Program.find(dialog, IrasJSpinner.class, s -> true).isEnabled()));
        Program.edt(() -> {
            java.util.List<IrasJSpinner> s = new java.util.ArrayList<>();
            // Adding always returns true, so the predicate is always false and find walks every
            // spinner of the dialog, collecting each one in s.
            Program.find(dialog, IrasJSpinner.class, x -> !s.add(x));
            // in the order the dialog lays them out: height, width, center y, center x
            s.get(3).setValue(20);
            s.get(2).setValue(-10);
            s.get(1).setValue(8);
            s.get(0).setValue(4);
            javax.swing.JTextField f = Program.find(s.get(0), javax.swing.JTextField.class, t -> true);
            // Committing the height field's text applies the last value; with center (20, -10),
            // width 8 and height 4 the range runs x 16..24 and y -12..-8.
            f.postActionEvent();
            return null;
        });
        Range r = image.getRange();
        assertEquals(16, r.xMin(), 1e-9);
        assertEquals(24, r.xMax(), 1e-9);
        assertEquals(-12, r.yMin(), 1e-9);
        assertEquals(-8, r.yMax(), 1e-9);

        int before = updates.get();
        Desk.click(dialog, "Done");
        // Done must notify the image's listeners at least once more before the dialog hides.
        assertTrue(updates.get() > before);
        assertFalse(Program.edt(() -> dialog.isShowing()));
        // An empty message log means nothing was reported during the test.
        assertEquals("", Program.errors());
    }
}
