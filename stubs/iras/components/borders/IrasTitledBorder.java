// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components.borders;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * An etched border whose title is a component (painted at the top left). Mouse events on the
 * title area of the container are passed on to the title component, so buttons there work.
 */
public class IrasTitledBorder implements Border {
    private static final int OFFSET = 5;

    private final JComponent title;
    private final JComponent container;
    private final Border border = BorderFactory.createEtchedBorder();
    private final CellRendererPane rendererPane = new CellRendererPane();
    private Rectangle titleBounds = null;

    public IrasTitledBorder(JComponent titleComponent, JComponent container) {
        this.title = titleComponent;
        this.container = container;
        MouseAdapter router = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                route(evt);
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                route(evt);
            }

            @Override
            public void mouseClicked(MouseEvent evt) {
                route(evt);
            }

            @Override
            public void mouseEntered(MouseEvent evt) {
                route(evt);
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                route(evt);
            }
        };
        container.addMouseListener(router);
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Insets insets = getBorderInsets(c);
        Dimension size = title.getPreferredSize();
        Rectangle bounds = new Rectangle(OFFSET, 0, size.width, size.height);
        int lineY = (insets.top - 2) / 2;
        border.paintBorder(c, g, x, y + lineY, width, height - lineY);
        g.setColor(c.getBackground());
        g.fillRect(x + bounds.x, y + bounds.y, bounds.width, bounds.height);
        rendererPane.paintComponent(g, title, (java.awt.Container) c, x + bounds.x, y + bounds.y,
                bounds.width, bounds.height, true);
        titleBounds = bounds;
    }

    public Insets getBorderInsets(Component c) {
        Insets insets = border.getBorderInsets(c);
        Dimension size = title.getPreferredSize();
        insets.top = Math.max(insets.top, size.height);
        return insets;
    }

    public boolean isBorderOpaque() {
        return true;
    }

    /** Passes a mouse event inside the title area on to the title component. */
    private void route(MouseEvent evt) {
        Rectangle r = titleBounds;
        if (r == null || !r.contains(evt.getX(), evt.getY()))
            return;
        Point p = evt.getPoint();
        p.translate(-r.x, -r.y);
        title.setBounds(r);
        title.dispatchEvent(new MouseEvent(title, evt.getID(), evt.getWhen(), evt.getModifiersEx(), p.x, p.y,
                evt.getClickCount(), evt.isPopupTrigger(), evt.getButton()));
        container.repaint();
    }
}
