// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.graph.mouse;

import iras.graph.Graph;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.SwingUtilities;

/**
 * Pans (left drag) and zooms (wheel, right drag up or down) a Graph. Events from components that
 * are not Graphs are ignored.
 */
public class GraphMouse extends MouseAdapter {

    /** Range factor of one wheel notch. */
    private static final double WHEEL_STEP = 1.25;

    private Point last = null;
    private Point anchor = null;

    @Override
    public void mousePressed(MouseEvent e) {
        last = e.getPoint();
        anchor = e.getPoint();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        last = null;
        anchor = null;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (last == null) last = e.getPoint();
        if (SwingUtilities.isRightMouseButton(e)) rightMouseDragged(e);
        else if (SwingUtilities.isLeftMouseButton(e) && e.getSource() instanceof Graph) {
            ((Graph) e.getSource()).pan(e.getX() - last.x, e.getY() - last.y);
        }
        last = e.getPoint();
    }

    /** Zooms about the press point: dragging down zooms out, up zooms in. */
    public void rightMouseDragged(MouseEvent e) {
        if (!(e.getSource() instanceof Graph) || last == null) return;
        double factor = Math.pow(1.01, e.getY() - last.y);
        ((Graph) e.getSource()).zoom(anchor != null ? anchor : e.getPoint(), factor);
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (!(e.getSource() instanceof Graph) || e.getWheelRotation() == 0) return;
        ((Graph) e.getSource()).zoom(e.getPoint(), Math.pow(WHEEL_STEP, e.getWheelRotation()));
    }
}
