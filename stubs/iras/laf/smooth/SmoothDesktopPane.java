// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.laf.smooth;

import iras.laf.jtattoo.components.CustomInternalFrame;
import iras.laf.jtattoo.components.DetachableInternalFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.beans.PropertyVetoException;
import java.util.ArrayList;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * A desktop pane with a smooth gradient background and helpers to add, cascade and tile frames.
 */
public class SmoothDesktopPane extends JDesktopPane {
    private static final long serialVersionUID = 1L;
    private static final int CASCADE_OFFSET = 24;

    public SmoothDesktopPane() {
        super();
    }

    /** The front-most visible frame, or null. */
    public JInternalFrame getFrameOnTop() {
        // children are ordered front to back
        for (Component c : getComponents()) {
            if (c instanceof JInternalFrame && c.isVisible())
                return (JInternalFrame) c;
        }
        return null;
    }

    /** Adds the frame (unless it is detached into its own window), shows, selects and maximises it. */
    public void addInternalFrame(CustomInternalFrame frame) {
        if (frame instanceof DetachableInternalFrame && ((DetachableInternalFrame) frame).isDetached())
            return;
        if (frame.getParent() != this)
            add(frame);
        frame.setVisible(true);
        try {
            if (frame.isIcon())
                frame.setIcon(false);
            frame.setSelected(true);
            frame.setMaximum(true);
        } catch (PropertyVetoException e) {
            // the frame refused; it stays as it is
        }
        frame.moveToFront();
        revalidate();
        repaint();
    }

    /** Lays the open frames over each other, each shifted down and right. */
    public void cascade() {
        ArrayList<JInternalFrame> frames = openFrames();
        int n = frames.size();
        if (n == 0)
            return;
        int w = Math.max(200, getWidth() - CASCADE_OFFSET * (n - 1));
        int h = Math.max(150, getHeight() - CASCADE_OFFSET * (n - 1));
        for (int i = 0; i < n; i++) {
            JInternalFrame f = frames.get(n - 1 - i);
            restore(f);
            f.setBounds(i * CASCADE_OFFSET, i * CASCADE_OFFSET, w, h);
            f.moveToFront();
        }
    }

    /** Lays the open frames side by side in a grid filling the desktop. */
    public void tile() {
        ArrayList<JInternalFrame> frames = openFrames();
        int n = frames.size();
        if (n == 0)
            return;
        int cols = (int) Math.ceil(Math.sqrt(n));
        int rows = (int) Math.ceil(n / (double) cols);
        int w = getWidth() / cols;
        int h = getHeight() / rows;
        for (int i = 0; i < n; i++) {
            JInternalFrame f = frames.get(i);
            restore(f);
            f.setBounds((i % cols) * w, (i / cols) * h, w, h);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        Color base = getBackground() != null ? getBackground() : Color.GRAY;
        g2.setPaint(new GradientPaint(0, 0, base.brighter(), 0, getHeight(), base.darker()));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
    }

    private ArrayList<JInternalFrame> openFrames() {
        ArrayList<JInternalFrame> list = new ArrayList<JInternalFrame>();
        for (JInternalFrame f : getAllFrames()) {
            if (f.isVisible() && !f.isIcon())
                list.add(f);
        }
        return list;
    }

    private static void restore(JInternalFrame f) {
        try {
            if (f.isMaximum())
                f.setMaximum(false);
        } catch (PropertyVetoException e) {
            // keep it maximised; setBounds still applies
        }
    }
}
