package shape3d;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import shape3d.cameras.components.CameraPanel;
import shape3d.components.Shape3DFrame;
import shape3d.components.panels.ObjectTree;
import shape3d.components.panels.SystemParametersPanel;
import talriro.Program;
import talriro.commands.CreateProjectCommand;
import talriro.commands.OpenShape3DCommand;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/** Test helper for the 3D module: a fresh project in the 3D frame, its buttons, views and mouse. */
public final class Ui3D {

    /**
     * Only static helpers; no instances.
     */
    private Ui3D() {
    }

    /** Starts the program (once), makes a new project and opens the 3D frame on it. */
    public static Shape3DFrame fresh() throws Exception {
        Program.start();
        Program.edt(() -> {
            // The mouse tool is cleared first, so a tool left by an earlier test does not act on
            // the new project.
            CameraPanel.getMouse().selectTool(null);
            new CreateProjectCommand().execute();
            new OpenShape3DCommand().execute();
            return null;
        });
        Program.idle();
        // a test that gave a view another camera leaves a frame that the Refresh button rebuilds
        String views = "";
        for (CameraPanel p : Program.edt(() -> Program.all(frame().getContentPane(), CameraPanel.class))) {
            views += p.getCamera().getName() + " ";
        }
        // The expected views in order; the string ends with the space the loop adds.
        if (!views.equals("Front Free-Form Right Render ")) {
            click("Refresh");
            Program.idle();
        }
        // Errors reported during setup are discarded, so each test's check sees only its own.
        Program.errors();
        return frame();
    }

    public static Shape3DFrame frame() throws Exception {
        return onEdt(Shape3DFrame::instance);
    }

    public static Project project() {
        return Project.instance();
    }

    /** The visible button under c whose text or tool tip is the given one, or null. */
    public static AbstractButton button(Container c, String text) {
        return Program.find(c, AbstractButton.class, b -> text.equals(b.getText()) || text.equals(b.getToolTipText()));
    }

    /** Presses the button of the 3D frame (or under c) with that text or tool tip, on the EDT. */
    public static void click(Container c, String text) throws Exception {
        Program.edt(() -> {
            AbstractButton b = button(c, text);
            if (b == null) {
                throw new AssertionError("no button " + text);
            }
            b.doClick();
            return null;
        });
    }

    public static void click(String text) throws Exception {
        click(frame().getContentPane(), text);
    }

    /** The view showing the camera of that name (Front, Free-Form, Right, Render). */
    public static CameraPanel view(String name) throws Exception {
        return onEdt(() -> {
            for (CameraPanel p : Program.all(frame().getContentPane(), CameraPanel.class)) {
                if (p.getCamera() != null && name.equals(p.getCamera().getName())) {
                    return p;
                }
            }
            throw new AssertionError("no view " + name);
        });
    }

    /** A left-button drag in the view from (x0,y0) to (x1,y1) in steps, as the mouse makes it. */
    public static void drag(CameraPanel p, int x0, int y0, int x1, int y1) throws Exception {
        drag(p, x0, y0, x1, y1, 0);
    }

    public static void drag(CameraPanel p, int x0, int y0, int x1, int y1, int modifiers) throws Exception {
        int down = InputEvent.BUTTON1_DOWN_MASK | modifiers;
        Program.edt(() -> {
            mouse(p, MouseEvent.MOUSE_PRESSED, x0, y0, down);
            // Four drag events at quarter steps with integer division, e.g. x from 100 to 140
            // gives 110, 120, 130, 140.
            for (int i = 1; i <= 4; i++) {
                mouse(p, MouseEvent.MOUSE_DRAGGED, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, down);
            }
            // The release carries only the modifiers, since the button is up by then.
            mouse(p, MouseEvent.MOUSE_RELEASED, x1, y1, modifiers);
            return null;
        });
        Program.idle();
    }

    /** A left click at (x,y) in the view. */
    public static void clickAt(CameraPanel p, int x, int y) throws Exception {
        Program.edt(() -> {
            mouse(p, MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_DOWN_MASK);
            mouse(p, MouseEvent.MOUSE_RELEASED, x, y, 0);
            return null;
        });
        Program.idle();
    }

    public static void move(CameraPanel p, int x, int y) throws Exception {
        Program.edt(() -> {
            mouse(p, MouseEvent.MOUSE_MOVED, x, y, 0);
            return null;
        });
    }

    public static void wheel(CameraPanel p, int rotation) throws Exception {
        Program.edt(() -> {
            // A wheel turn of rotation notches at the centre of the view, one unit per notch.
            p.dispatchEvent(new MouseWheelEvent(p, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0,
                    p.getWidth() / 2, p.getHeight() / 2, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation));
            return null;
        });
        Program.idle();
    }

    private static void mouse(Component p, int id, int x, int y, int mods) {
        // Moves carry no button; every other event is for the left button.
        int button = id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1;
        p.dispatchEvent(new MouseEvent(p, id, System.currentTimeMillis(), mods, x, y, 1, false, button));
    }

    /**
     * Makes a system with the helper-bar tool of that name (Sphere, Torus, Cone, Cube, Plane,
     * Cylinder): press in the middle of the Front view, drag dx pixels to the right.
     */
    public static ShapeParticleSystem primitive(String tool, int dx) throws Exception {
        click(tool);
        CameraPanel p = view("Front");
        // The count before the drag; the new system is expected at index n.
        int n = project().getData().getParticleSystems().size();
        int x = p.getWidth() / 2;
        int y = p.getHeight() / 2;
        drag(p, x, y, x + dx, y);
        List<ShapeParticleSystem> systems = project().getData().getParticleSystems();
        if (systems.size() != n + 1) {
            throw new AssertionError(tool + " made no system: " + systems);
        }
        return systems.get(n);
    }

    /** Selects the objects in the object tree, as a click on them does. */
    public static void select(Object o) throws Exception {
        Program.edt(() -> {
            Program.find(frame().getContentPane(), ObjectTree.class).selectObject(o);
            return null;
        });
        Program.idle();
    }

    /** The editor tabs of the selected system (General, Particles, Modifiers, ...). */
    public static SystemParametersPanel systemPanel() throws Exception {
        return onEdt(() -> Program.find(frame().getContentPane(), SystemParametersPanel.class));
    }

    /** Runs c on the event thread (at once when already on it). */
    public static <T> T onEdt(java.util.concurrent.Callable<T> c) throws Exception {
        // On the event thread c is called at once instead of being posted to that same thread.
        return SwingUtilities.isEventDispatchThread() ? c.call() : Program.edt(c);
    }

    /** Shows the system editor tab of that name. */
    public static void systemTab(String tab) throws Exception {
        click(systemPanel(), tab);
    }

    /**
     * Selects the system, asks for n particles in its Particles tab and presses Distribute,
     * answering Yes to the warning; waits for the task.
     */
    public static void distribute(ShapeParticleSystem s, int n) throws Exception {
        select(s);
        systemTab("Particles");
        Program.type(Program.spinner(systemPanel(), "Number of particles to distribute"), n);
        // The answer is queued before the press because the warning shows during the click.
        Program.answer("Yes");
        click(systemPanel(), "Distribute");
        Program.idle();
    }

    /** The showing dialog with that title, or null. */
    public static JDialog dialog(String title) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /** Waits until a dialog with that title shows (up to 5 s). */
    public static JDialog waitDialog(String title) throws Exception {
        // 100 tries 50 ms apart give about 5 s.
        for (int i = 0; i < 100; i++) {
            // Windows are looked up on the event thread, where Swing state is read.
            JDialog d = Program.edt(() -> dialog(title));
            if (d != null) {
                return d;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }
}
