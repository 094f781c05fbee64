/*
 * Drives the Movie module through its user interface. Program starts the application once for the
 * class. Before each test a new project is created, four 32 x 24 PNG frames of a yellow square
 * that moves 8 pixels right per frame are written to a new temporary directory, the module is
 * opened from the desktop, and the frames are loaded through the load dialog. The tests then check
 * MovieParameters, the panels and the files written. Work on Swing components goes through
 * Program.edt, and press also waits for the application to go idle.
 */
package melnofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import melnofen.components.MelnoFenFrame;
import melnofen.components.MoviePanel;
import melnofen.dialogs.LoadImagesDialog;

import shape_desktop.components.ShapeDesktopFrame;

import talriro.MainFrame;
import talriro.Program;
import talriro.commands.CreateProjectCommand;
import telnoro.project.Project;
import telnoro.project.parameters.MovieParameters;

/**
 * Movie: four frames of a moving dot are loaded into the movie panel, played, stepped and written
 * as a QuickTime Motion-JPEG movie.
 */
public class MovieTest {

    private File dir;
    /**
     * The module's internal frame, found again for each test after its project is created.
     */
    private JInternalFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    /** Four frames dot_2D_Color_<i>.png, the module opened from the desktop and the frames loaded. */
    @Before
    public void framesLoaded() throws Exception {
        Program.edt(() -> {
            // Each test starts from a new project, so the movie parameters start empty.
            new CreateProjectCommand().execute();
            return null;
        });
        dir = Files.createTempDirectory("frames").toFile();
        for (int i = 0; i < 4; i++) {
            BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.YELLOW);
            // The square sits at x = 0, 8, 16 and 24, so the last one still fits in the 32 pixel
            // width.
            g.fillRect(i * 8, 8, 8, 8);
            g.dispose();
            // The file names begin with the sequence name "dot" that the load dialog is given.
            ImageIO.write(image, "png", new File(dir, "dot_2D_Color_" + i + ".png"));
        }
        Program.edt(() -> {
            // The Movie button on the desktop opens the module, which becomes the current frame.
            Program.find(ShapeDesktopFrame.instance(), "Movie").doClick();
            return null;
        });
        frame = Program.edt(() -> MainFrame.instance().getCurrentFrame());
        assertTrue(frame instanceof MelnoFenFrame);
        // The dialog handler is set up before Load is pressed, so it fills in and closes the
        // dialog that Load opens.
        Program.onDialog(LoadImagesDialog.class, d -> {
            ((JTextField) Program.field(d, "Directory:")).setText(dir.getPath());
            ((JTextField) Program.field(d, "Sequence Name:")).setText("dot");
            ((JComboBox<?>) Program.field(d, "Image Type:")).setSelectedItem(".png");
            Program.find(d, "Done").doClick();
        });
        press("Load");
        Program.errors();
    }

    /**
     * Clicks the button on the event thread, then waits for idle so that work started by the click
     * is done before anything is asserted.
     */
    private void press(String button) throws Exception {
        Program.edt(() -> {
            Program.find(frame.getContentPane(), button).doClick();
            return null;
        });
        Program.idle();
    }

    /**
     * Unlike press, this does not wait for idle afterwards.
     */
    private void type(String label, String text) throws Exception {
        Program.edt(() -> {
            Program.type(Program.field(frame.getContentPane(), label), text);
            return null;
        });
    }

    @Test
    public void loadPlayStepAndWriteAMovie() throws Exception {
        MovieParameters param = Project.instance().getParameters().movieParam;
        // All four frames went into the first panel's parameters.
        assertEquals(4, param.movieParams.get(0).frames.size());
        MoviePanel panel = Program.find(frame.getContentPane(), MoviePanel.class);
        type("End frame:", "3");
        type("Frame rate:", "50");
        // Typing into the field updates endFrame.
        assertEquals(3, param.endFrame);

        press("Play");
        // Playing runs through to the end frame, 3.
        assertEquals(3, param.currentFrame);
        press("Start");
        press("Step");
        // Start followed by one Step leaves the current frame at 1.
        assertEquals(1, param.currentFrame);
        assertEquals(param.movieParams.get(0), panel.getParameters());

        File movie = new File(dir, "dot.mov");
        Program.edt(() -> {
            Program.type(Program.field(frame.getContentPane(), "Output:"), movie.getPath());
            return null;
        });
        // The OK answer is set up before Save, for the dialog that saving brings up.
        Program.answer("OK");
        press("Save");
        byte[] bytes = Files.readAllBytes(movie.toPath());
        // ISO-8859-1 maps each byte to one character, so character offsets in text match byte
        // offsets in the file.
        String text = new String(bytes, "ISO-8859-1");
        // In a QuickTime file the first box begins with a 4 byte size followed by its type, so
        // bytes 4 to 7 name the first box.
        assertEquals("ftyp", text.substring(4, 8));
        assertTrue(text.contains("mdat") && text.contains("moov") && text.contains("jpeg"));
        // frames 0 to 3, the last one included, each a JPEG of the 32 x 24 grid
        int jpegs = 0;
        for (int i = 0; i + 2 < bytes.length; i++) {
            // Counts the JPEG start-of-image marker FF D8 followed by the FF of the next marker,
            // once for each frame image inside the movie.
            if ((bytes[i] & 0xff) == 0xff && (bytes[i + 1] & 0xff) == 0xd8 && (bytes[i + 2] & 0xff) == 0xff) {
                jpegs++;
            }
        }
        // The end frame is included, so frames 0 to 3 give four images.
        assertEquals(4, jpegs);
        assertEquals("", Program.errors());
    }

    @Test
    public void framesLoadIntoTheSelectedPanel() throws Exception {
        MovieParameters param = Project.instance().getParameters().movieParam;
        // Two rows make two panels: the first keeps the loaded frames and the new one is empty.
        type("Rows:", "2");
        java.util.List<MoviePanel> panels = Program.all(frame.getContentPane(), MoviePanel.class);
        assertEquals(2, panels.size());
        assertEquals(4, panels.get(0).getParameters().frames.size());
        assertEquals(0, panels.get(1).getParameters().frames.size());
        Program.edt(() -> {
            MoviePanel second = panels.get(1);
            // A button 1 press at (5, 5) selects the second panel.
            second.dispatchEvent(new java.awt.event.MouseEvent(second, java.awt.event.MouseEvent.MOUSE_PRESSED,
                    0, 0, 5, 5, 1, false, java.awt.event.MouseEvent.BUTTON1));
            return null;
        });
        assertTrue(panels.get(1).isSelected() && !panels.get(0).isSelected());
        Program.onDialog(LoadImagesDialog.class, d -> {
            ((JTextField) Program.field(d, "Directory:")).setText(dir.getPath());
            ((JTextField) Program.field(d, "Sequence Name:")).setText("dot_2D_Color_3");
            ((JComboBox<?>) Program.field(d, "Image Type:")).setSelectedItem(".png");
            Program.find(d, "Done").doClick();
        });
        press("Load");
        // The sequence name matches only the last frame file, which goes into the selected second
        // panel while the first keeps its four frames.
        assertEquals(1, param.movieParams.get(1).frames.size());
        assertEquals(4, param.movieParams.get(0).frames.size());
        assertEquals("", Program.errors());
    }

    @Test
    public void framesNeedANameWithAnExtension() throws Exception {
        // With an end frame of 2, frames 0 to 2 are saved.
        type("End frame:", "2");
        Program.edt(() -> {
            ((JCheckBox) Program.field(frame.getContentPane(), "Save frames:")).doClick();
            Program.type(Program.field(frame.getContentPane(), "Output:"), new File(dir, "still").getPath());
            return null;
        });
        press("Save");
        String errors = Program.errors();
        // An output name with no extension is refused, and nothing is written: the directory still
        // holds just the four source frames.
        assertTrue(errors, errors.contains("Not a valid filename format for saving the frame images"));
        assertEquals(4, dir.list().length);

        Program.edt(() -> {
            Program.type(Program.field(frame.getContentPane(), "Output:"), new File(dir, "still.png").getPath());
            return null;
        });
        Program.answer("OK");
        press("Save");
        // Each saved frame gets its index as three digits between the base name and the extension.
        assertTrue(new File(dir, "still_000_.png").isFile() && new File(dir, "still_002_.png").isFile());
        // 4 source frames plus 3 saved frames make 7 files.
        assertEquals(7, dir.list().length);
        assertEquals("", Program.errors());
    }

    @Test
    public void framesLoadInNameOrder() throws Exception {
        // ten frames, which File.listFiles does not give in name order
        for (int i = 0; i < 10; i++) {
            // Ten copies of the first frame, named ball_2D_Color_0 to ball_2D_Color_9.
            Files.copy(new File(dir, "dot_2D_Color_0.png").toPath(), new File(dir, "ball_2D_Color_" + i + ".png").toPath());
        }
        Program.onDialog(LoadImagesDialog.class, d -> {
            ((JTextField) Program.field(d, "Directory:")).setText(dir.getPath());
            ((JTextField) Program.field(d, "Sequence Name:")).setText("ball");
            ((JComboBox<?>) Program.field(d, "Image Type:")).setSelectedItem(".png");
            Program.find(d, "Done").doClick();
        });
        press("Load");
        java.util.List<MovieFrame> frames = Project.instance().getParameters().movieParam.movieParams.get(0).frames;
        // Only the ten "ball" files match the sequence name, not the four "dot" files.
        assertEquals(10, frames.size());
        for (int i = 0; i < 10; i++) {
            // Frame i must come from file i, so the load puts the frames in name order.
            assertEquals(new File(dir, "ball_2D_Color_" + i + ".png").getPath(), frames.get(i).getName());
        }
        assertEquals("", Program.errors());
    }
}
