/*
 * Exercises the render frame through its buttons and synthetic mouse events on the chart panels.
 * Before each test, a new project is made with the render frame open. Tests press buttons found by
 * text or tool tip on the event thread, then check the project's chart groups, slit and velocity
 * parameters, render parameters, and sums over rendered images. Renders use small settings, and
 * RenderFixture.render waits through Program.idle before images are read. Most tests end by
 * requiring Program.errors() to be empty.
 */
package shape_renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static talriro.Program.byTip;
import static shape_renderer.RenderFixture.click;
import static talriro.Program.field;
import static talriro.Program.find;
import static shape_renderer.RenderFixture.frameOf;
import static shape_renderer.RenderFixture.image;
import static shape_renderer.RenderFixture.primary;
import static shape_renderer.RenderFixture.render;
import static shape_renderer.RenderFixture.settings;
import static talriro.Program.addSphere;
import static shape_renderer.RenderFixture.sum;
import static talriro.Program.type;

import iras.chart.mouse.ChartMouse;
import iras.image.precisionimage.Pixel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

import org.junit.Before;
import org.junit.Test;

import shape_renderer.chart.ChartGroup;
import shape_renderer.components.RenderFrame;
import shape_renderer.components.RenderSubFrame;
import shape_renderer.components.parameters.GroupPanel;
import shape_renderer.images.RenderImage;

import talriro.MainFrame;
import talriro.Program;
import talriro.commands.RenderCommand;

import telnoro.project.Project;
import telnoro.project.parameters.RenderParameters;
import telnoro.project.parameters.SlitParameters;

/**
 * The render frame: its tabs, the toolbar (groups, update, tile, cascade, mouse tools), the
 * group tab, and a render started while one runs.
 */
public class RenderFrameTest {

    /**
     * Fetched after RenderFixture.newProject, which opens the frame.
     */
    private RenderFrame frame;

    @Before
    public void newProject() throws Exception {
        RenderFixture.newProject();
        frame = RenderFrame.instance();
    }

    /**
     * The extra groups only: the primary display is not in this list, which is empty until Group
     * is pressed and again after the group is closed.
     */
    private static ArrayList<ChartGroup> charts() {
        return Project.instance().getParameters().displayParam.getCharts();
    }

    @Test
    public void frameOpensWithThePrimaryDisplayAndEveryTabInSight() throws Exception {
        // Opening the render frame must make it the main frame's current frame.
        assertSame(frame, Program.edt(() -> MainFrame.instance().getCurrentFrame()));
        RenderSubFrame p = frameOf(primary());
        assertNotNull(p);
        assertFalse("the primary display has no close box", p.isClosable());
        for (String tab : new String[] {"Render", "Image", "Camera", "Group", "Units", "Measurements"}) {
            AbstractButton b = Program.find(frame, tab);
            assertNotNull(tab, b);
            Container strip = b.getParent();
            // The tab button's bottom and right edges must fall inside its parent strip, so no tab
            // is clipped.
            assertTrue(tab + " " + b.getBounds() + " in " + strip.getSize(),
                    b.getY() + b.getHeight() <= strip.getHeight() && b.getX() + b.getWidth() <= strip.getWidth());
        }
    }

    @Test
    public void groupButtonAddsAGroupThatRendersAndItsCloseBoxRemovesIt() throws Exception {
        addSphere(null, 0, 0, 1, 0);
        settings("Physical", 32, 16);
        click(Program.find(frame, "Group"));
        // One press of Group adds one chart group. Unlike the primary display, its sub-frame opens
        // selected and closable.
        assertEquals(1, charts().size());
        ChartGroup g = charts().get(0);
        RenderSubFrame f = frameOf(g);
        assertTrue(f.isSelected() && f.isClosable());
        render();
        assertTrue(sum(image(g, "Grey")) > 0);
        // The scene and settings are the same, so the new group's grey image must sum exactly to
        // the primary's (delta 0).
        assertEquals(sum(image(primary(), "Grey")), sum(image(g, "Grey")), 0);

        // a group whose Render box is cleared keeps its old image
        click((AbstractButton) field(find(frame, GroupPanel.class), "Render:"));
        assertFalse(g.isRender());
        // The image is cleared before rendering, so a sum still at 0 afterwards shows the render
        // skipped g.
        image(g, "Grey").clear();
        render();
        assertEquals(0, sum(image(g, "Grey")), 0);

        Program.edt(() -> {
            // Closing the sub-frame must remove the group from charts and leave no frame showing
            // it.
            f.doDefaultCloseAction();
            return null;
        });
        assertTrue(charts().isEmpty());
        assertNull(frameOf(g));
        assertEquals("", Program.errors());
    }

    @Test
    public void tileAndCascadeArrangeTheGroupFrames() throws Exception {
        // After one Group press there are two sub-frames: the primary display's and the new
        // group's.
        click(Program.find(frame, "Group"));
        RenderSubFrame a = frameOf(primary());
        RenderSubFrame b = frameOf(charts().get(0));
        click(Program.find(frame, "Tile"));
        Rectangle ra = a.getBounds(), rb = b.getBounds();
        // After Tile the two frames must not overlap. After Cascade they must overlap but sit at
        // different locations.
        assertFalse(ra + " " + rb, ra.intersects(rb));
        click(Program.find(frame, "Cascade"));
        assertTrue(a.getBounds().intersects(b.getBounds()));
        assertFalse(a.getLocation().equals(b.getLocation()));
    }

    @Test
    public void updateRefreshesWithoutRenderingAndPrintsTheInputStatistics() throws Exception {
        // RenderFixture.stdout captures System.out while Update is pressed, and the printed text
        // is checked.
        String out = RenderFixture.stdout(() -> click(Program.find(frame, "Update")));
        assertTrue(out, out.contains("Render input statistics"));
        assertEquals("", Program.errors());
    }

    @Test
    public void groupTabReordersCopiesPastesAndSynchsTheWavelengths() throws Exception {
        click(Program.find(frame, "Group"));
        click(Program.find(frame, "Group"));
        ChartGroup a = charts().get(0), b = charts().get(1);
        // b is selected: shift it left
        click(byTip(frame, "Shift group left in ordering"));
        assertSame(b, charts().get(0));
        assertNotNull("frames rebuilt", frameOf(a));
        assertTrue("active group kept", frameOf(b).isSelected());

        Program.edt(() -> {
            frameOf(a).setSelected(true);
            return null;
        });
        GroupPanel gp = find(frame, GroupPanel.class);
        // The fields of GroupPanel edit the selected group, here a, so the typed values land in
        // a's slit parameters.
        type(field(gp, "x Position:"), 20);
        type(field(gp, "Width:"), 30);
        assertEquals(20, a.getSlitParameters().getX(), 0);
        assertEquals(30, a.getSlitParameters().getWidth(), 0);
        // Copies from a, selects b and pastes, so b must end with a's x position of 20 and width
        // of 30.
        click(byTip(frame, "Copy group properties to clipboard"));
        Program.edt(() -> {
            frameOf(b).setSelected(true);
            return null;
        });
        click(byTip(frame, "Paste group properties from clipboard"));
        assertEquals(20, b.getSlitParameters().getX(), 0);
        assertEquals(30, b.getSlitParameters().getWidth(), 0);

        RenderParameters r = Project.instance().getParameters().renderParam;
        r.setReferenceWavelength(5e-7);
        b.getVelocityParameters().velCenter = 0;
        b.getVelocityParameters().velRange = 600;
        // With velCenter 0 and velRange 600, Synch sets the wavelength range from the group's
        // velocities about the reference wavelength.
        click(Program.find(frame, "Synch"));
        // +-300 km/s about 500 nm
        assertEquals(5e-7 * (1 - 1e-3), r.getMinWavelength(), 1e-12);
        assertEquals(5e-7 * (1 + 1e-3), r.getMaxWavelength(), 1e-12);
        assertEquals("", Program.errors());
    }

    /** The panel of the chart container that the chart mouse listens on. */
    private static Component mousePanel(Container c) {
        // Depth-first search that checks a child's own listeners before descending into it. It
        // returns the first component with a ChartMouse listener, or null if none has one.
        for (Component child : c.getComponents()) {
            for (MouseListener l : child.getMouseListeners()) {
                if (l instanceof ChartMouse) {
                    return child;
                }
            }
            if (child instanceof Container) {
                Component p = mousePanel((Container) child);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Sends a press, drags to the midpoint and the end, then a release, all with one timestamp.
     * Unlike Ui3D.drag it does not call Program.idle, so the checks read results that the event
     * thread has already produced.
     */
    private static void drag(Component c, int x0, int y0, int x1, int y1) throws Exception {
        Program.edt(() -> {
            long t = System.currentTimeMillis();
            int b = InputEvent.BUTTON1_DOWN_MASK;
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, b, x0, y0, 1, false, MouseEvent.BUTTON1));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, t, b, (x0 + x1) / 2, (y0 + y1) / 2, 0, false, MouseEvent.BUTTON1));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, t, b, x1, y1, 0, false, MouseEvent.BUTTON1));
            // The release carries no button-down mask, as a real release does.
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, 0, x1, y1, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    @Test
    public void moveToolDragsTheSlitAndThePvCursorAndTheWheelWidensTheSlit() throws Exception {
        RenderSubFrame f = frameOf(primary());
        click(Program.find(frame, "Move"));
        Component image = mousePanel(f.getImageChartContainer());
        SlitParameters s = primary().getSlitParameters();
        double x = s.getX(), w = s.getWidth();
        // A 40-pixel drag right with the Move tool must raise the slit's x by more than 5.
        drag(image, 150, 150, 190, 150);
        assertTrue(s.getX() + " > " + x, s.getX() > x + 5);
        Program.edt(() -> {
            // One wheel notch at the same point must widen the slit.
            image.dispatchEvent(new MouseWheelEvent(image, MouseEvent.MOUSE_WHEEL, 0, 0, 150, 150, 0, false,
                    MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
            return null;
        });
        assertTrue(s.getWidth() + " > " + w, s.getWidth() > w);

        Component pv = mousePanel(f.getPVChartContainer());
        double v = primary().getVelocityParameters().cursorVel;
        // The same drag on the PV chart must raise the cursor velocity.
        drag(pv, 150, 150, 190, 150);
        assertTrue(primary().getVelocityParameters().cursorVel > v);

        // Ctrl+T (toggleTools) switches to the transparency tool, whose drag changes the observed
        // image's transparency on both charts
        Program.edt(() -> {
            // toggleTools must select the Trans button; a 30-pixel drag left then lowers the
            // observed image's transparency.
            frame.toggleTools();
            return null;
        });
        assertTrue(((JToggleButton) Program.find(frame, "Trans")).isSelected());
        double t = primary().getImageChart().getObsImageData().getTransparency();
        drag(image, 150, 150, 120, 150);
        assertTrue(primary().getImageChart().getObsImageData().getTransparency() < t);
        assertEquals("", Program.errors());
    }

    @Test
    public void windowToolLimitsTheNextRenderToTheDraggedBoxUntilRightClicked() throws Exception {
        addSphere(null, 0, 0, 1, 0);
        settings("Basic", 32, 32);
        RenderSubFrame f = frameOf(primary());
        click(Program.find(frame, "Window"));
        Component image = mousePanel(f.getImageChartContainer());
        // the plot area is the panel less the chart's 75-pixel margins; a box over its left half
        int left = 75, top = 75, right = image.getWidth() - 75, bottom = image.getHeight() - 75;
        // The box runs from just inside the plot area's left edge to its horizontal middle and
        // covers nearly its full height.
        drag(image, left + 2, top + 2, (left + right) / 2, bottom - 2);
        RenderParameters r = Project.instance().getParameters().renderParam;
        assertTrue(r.isUseRenderWindow());
        assertTrue(r.getRenderWindow().xMax() <= 1 && r.getRenderWindow().xMin() < -50);
        render();
        RenderImage grey = image(primary(), "Grey");
        // The grey image is 32 columns wide. Columns 0 to 14 must hold light and columns 17 to 31
        // none; columns 15 and 16, at the box edge, are not checked.
        assertTrue(sum(grey, 0, 15) > 0);
        assertEquals(0, sum(grey, 17, 32), 0);

        AbstractButton window = Program.find(frame, "Window");
        Program.edt(() -> {
            // A right-button press on the Window button must turn the render window off, so the
            // next render lights the right half again.
            window.dispatchEvent(new MouseEvent(window, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5,
                    5, 1, false, MouseEvent.BUTTON3));
            return null;
        });
        assertFalse(r.isUseRenderWindow());
        render();
        assertTrue(sum(grey, 17, 32) > 0);
        assertEquals("", Program.errors());
    }

    @Test
    public void aSecondRenderWhileOneRunsIsRefused() throws Exception {
        addSphere(null, 0, 0, 1, 0);
        // A 64 by 64 render gives a second command time to arrive while the first still runs.
        settings("Physical", 64, 64);
        Program.edt(() -> {
            new RenderCommand().execute();
            return null;
        });
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s until the first render has started.
        while (!Renderer.instance().isRunning() && System.currentTimeMillis() < end) {
            Thread.sleep(1);
        }
        assertTrue("first render runs", Renderer.instance().isRunning());
        // The second command's output is captured; it must print the refusal message rather than
        // start a render.
        String out = RenderFixture.stdout(() -> Program.edt(() -> {
            new RenderCommand().execute();
            return null;
        }));
        assertTrue(out, out.contains("Unable to start rendering, another rendering is currently in progress"));
        // Waits for the first render to end; a non-zero grey sum shows it finished despite the
        // refused second command.
        Program.idle();
        assertFalse(Renderer.instance().isRunning());
        assertTrue(sum(image(primary(), "Grey")) > 0);
        assertEquals("", Program.errors());
    }
}
