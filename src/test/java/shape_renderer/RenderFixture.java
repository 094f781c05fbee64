package shape_renderer;

import iras.image.precisionimage.Pixel;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.components.RenderFrame;
import shape_renderer.components.RenderSubFrame;
import shape_renderer.images.RenderImage;

import talriro.Program;
import talriro.commands.CreateProjectCommand;
import talriro.commands.OpenShapeRenderCommand;
import talriro.commands.RenderCommand;

import telnoro.project.Project;
import telnoro.project.parameters.RenderParameters;

/**
 * What the render tests share: a new project with the render frame open, small render settings,
 * a render as Ctrl+S starts it, and sums over the rendered images.
 */
public final class RenderFixture {

    /**
     * Only static helpers; no instances.
     */
    private RenderFixture() {
    }

    /** Starts the program (once), opens a new project and the render frame. */
    public static void newProject() throws Exception {
        Program.start();
        Program.edt(() -> {
            new CreateProjectCommand().execute();
            new OpenShapeRenderCommand().execute();
            return null;
        });
        Program.errors();
    }

    /** Small render settings: kernel, image and grid size, lambda0 in the default window. */
    public static RenderParameters settings(String kernel, int imageSize, int gridSize) throws Exception {
        RenderParameters p = Project.instance().getParameters().renderParam;
        Program.edt(() -> {
            p.setKernelName(kernel);
            p.setImageSize(imageSize);
            p.setGridSize(gridSize);
            // 5.5e-7 m, that is 550 nm.
            p.setReferenceWavelength(5.5e-7);
            p.update();
            return null;
        });
        return p;
    }

    /** Renders the project as Ctrl+S does and waits for the render to end. */
    public static void render() throws Exception {
        Program.edt(() -> {
            new RenderCommand().execute();
            return null;
        });
        Program.idle();
    }

    public static ChartGroup primary() {
        return PrimaryDisplay.instance();
    }

    /** The image of the given type ("Grey", "Color", "RB", "Rainbow", "Spectrum"). */
    public static RenderImage image(ChartGroup g, String type) {
        for (RenderImage im : g.getImageChart().getImages()) {
            // The type is matched by the "[type]" suffix of the image's name. Null is returned
            // when no image has that type, so sum then fails on it.
            if (im.toString().endsWith("[" + type + "]")) {
                return im;
            }
        }
        return null;
    }

    /**
     * Same lookup as image, on the PV chart.
     */
    public static RenderImage pv(ChartGroup g, String type) {
        for (RenderImage im : g.getPVChart().getImages()) {
            if (im.toString().endsWith("[" + type + "]")) {
                return im;
            }
        }
        return null;
    }

    /** Sum of r+g+b over the image. */
    public static double sum(RenderImage im) {
        return sum(im, 0, im.getWidth());
    }

    /** Sum of r+g+b over the columns [x0, x1). */
    public static double sum(RenderImage im, int x0, int x1) {
        double s = 0;
        // One Pixel is reused for every read; get fills it in place.
        Pixel p = new Pixel();
        // x1 is exclusive: sum(im, 0, 15) covers columns 0 to 14.
        for (int x = x0; x < x1; x++) {
            for (int y = 0; y < im.getHeight(); y++) {
                im.get(x, y, p);
                s += p.r() + p.g() + p.b();
            }
        }
        return s;
    }

    /** Number of columns holding any light. */
    public static int litColumns(RenderImage im) {
        int n = 0;
        for (int x = 0; x < im.getWidth(); x++) {
            // A column counts only when its r+g+b total is strictly positive.
            if (sum(im, x, x + 1) > 0) {
                n++;
            }
        }
        return n;
    }

    /** The render frame's sub-frame showing the group. */
    public static RenderSubFrame frameOf(ChartGroup g) {
        // Null when no sub-frame shows the group, as after its close box was used.
        for (RenderSubFrame f : Program.all(RenderFrame.instance(), RenderSubFrame.class)) {
            if (f.getGroup() == g) {
                return f;
            }
        }
        return null;
    }

    /** Presses the button on the event thread, as a click does. */
    public static void click(AbstractButton b) throws Exception {
        Program.edt(() -> {
            b.doClick();
            return null;
        });
    }

    /** Runs r while keeping what it prints to System.out, and returns that text. */
    public static String stdout(Callable r) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        // Every byte goes to the buffer and is also echoed to the old stream, so the output still
        // shows. Autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                // The lock keeps writes from other threads from interleaving with the final read
                // of the buffer.
                synchronized (buf) {
                    buf.write(b);
                }
                old.write(b);
            }
        }, true));
        try {
            r.call();
        } catch (Exception e) {
            failure.set(e);
        } finally {
            // System.out is restored even when r throws; the failure is rethrown only after the
            // restore.
            System.setOut(old);
        }
        if (failure.get() != null) {
            throw failure.get();
        }
        synchronized (buf) {
            return buf.toString();
        }
    }

    /**
     * Answers the next modal dialog holding a list or a combo box by selecting the entry whose
     * text starts with the given one and pressing OK, from a watcher thread.
     */
    public static Thread pick(String item) {
        Thread t = new Thread(() -> {
            // Polls every 50 ms for up to 10 s. If no matching dialog appears, the thread ends
            // without clicking anything.
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        JList<?> list = Program.find((Container) w, JList.class);
                        JComboBox<?> combo = Program.find((Container) w, JComboBox.class);
                        AbstractButton ok = Program.find((Container) w, "OK");
                        // Only the first showing dialog with a list or combo box and an OK button
                        // is answered.
                        if ((list != null || combo != null) && ok != null) {
                            // The selection and the click happen on the event thread. The watcher
                            // returns at once, so it answers a single dialog.
                            SwingUtilities.invokeLater(() -> {
                                // A list wins over a combo box when the dialog has both.
                                if (list != null) {
                                    for (int i = 0; i < list.getModel().getSize(); i++) {
                                        // Every entry with the prefix is selected in turn, so the
                                        // last match stays selected.
                                        if (list.getModel().getElementAt(i).toString().startsWith(item)) {
                                            list.setSelectedIndex(i);
                                        }
                                    }
                                } else {
                                    for (int i = 0; i < combo.getItemCount(); i++) {
                                        if (combo.getItemAt(i).toString().startsWith(item)) {
                                            combo.setSelectedIndex(i);
                                        }
                                    }
                                }
                                ok.doClick();
                            });
                            return;
                        }
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon, a watcher still waiting does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** The component as it paints itself now. */
    public static BufferedImage paint(JComponent c) throws Exception {
        return Program.edt(() -> {
            // The size is the component's current one; a zero width or height makes the
            // BufferedImage constructor throw.
            BufferedImage im = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = im.createGraphics();
            c.paint(g);
            g.dispose();
            return im;
        });
    }

    /** Number of pixels that differ between two images of one size. */
    public static int differ(BufferedImage a, BufferedImage b) {
        // b must be at least as large as a, or getRGB throws when reading past its edge.
        int n = 0;
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                if (a.getRGB(x, y) != b.getRGB(x, y)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** A step that may throw. */
    public interface Callable {
        /**
         * Unlike java.util.concurrent.Callable, this returns nothing, so plain statements fit.
         */
        void call() throws Exception;
    }
}
