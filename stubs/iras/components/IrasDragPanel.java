// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * A scroll pane whose view can also be panned by dragging it with the mouse.
 */
public class IrasDragPanel extends JScrollPane {
    private static final long serialVersionUID = 1L;

    private final MouseAdapter dragger = new MouseAdapter() {
        private Point start = null;

        @Override
        public void mousePressed(MouseEvent evt) {
            start = evt.getLocationOnScreen();
        }

        @Override
        public void mouseReleased(MouseEvent evt) {
            start = null;
            getViewport().setCursor(Cursor.getDefaultCursor());
        }

        @Override
        public void mouseDragged(MouseEvent evt) {
            Component view = getViewport().getView();
            if (start == null || !(view instanceof JComponent))
                return;
            Point now = evt.getLocationOnScreen();
            JViewport vp = getViewport();
            Rectangle r = vp.getViewRect();
            r.translate(start.x - now.x, start.y - now.y);
            ((JComponent) view).scrollRectToVisible(r);
            vp.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            start = now;
        }
    };

    public IrasDragPanel() {
        super();
    }

    @Override
    public void setViewportView(Component view) {
        Component old = getViewport() != null ? getViewport().getView() : null;
        if (old != null) {
            old.removeMouseListener(dragger);
            old.removeMouseMotionListener(dragger);
        }
        super.setViewportView(view);
        if (view != null) {
            view.addMouseListener(dragger);
            view.addMouseMotionListener(dragger);
        }
    }
}
