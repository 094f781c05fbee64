// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.laf.jtattoo.components;

import java.awt.Container;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.WindowConstants;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * An internal frame that can be moved out of its desktop into a window of its own: right-click
 * the title bar and choose "Detach". Closing that window puts the content back into the internal
 * frame and the frame back onto its desktop.
 */
public class DetachableInternalFrame extends CustomInternalFrame {
    private static final long serialVersionUID = 1L;

    /** Icon of the detached window (subclasses set it). */
    protected Image iconImage = null;

    private boolean detachable = false;
    private boolean detached = false;
    private JFrame window = null;
    private JDesktopPane desktop = null;
    private Container content = null;
    private JMenuBar menuBar = null;
    private boolean wasMaximum = false;
    // set from updateUI() while the superclass is being built: no initialisers here
    private MouseAdapter titleMouse;
    private JPopupMenu titleMenu;

    public DetachableInternalFrame() {
        super();
    }

    public void setDetachable(boolean detachable) {
        this.detachable = detachable;
    }

    /** Whether the frame lives in its own window, outside the desktop. */
    public boolean isDetached() {
        return detached;
    }

    /** Clears the frame's content; nothing by default. */
    public void clear() {
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // the title bar is rebuilt with the UI, so the menu is hooked on again
        if (getUI() instanceof BasicInternalFrameUI) {
            JComponent north = ((BasicInternalFrameUI) getUI()).getNorthPane();
            if (north != null) {
                north.removeMouseListener(titleMouse());
                north.addMouseListener(titleMouse());
            }
        }
    }

    private MouseAdapter titleMouse() {
        if (titleMouse == null) {
            titleMouse = new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent evt) {
                    showTitleMenu(evt);
                }

                @Override
                public void mouseReleased(MouseEvent evt) {
                    showTitleMenu(evt);
                }
            };
        }
        return titleMouse;
    }

    private void showTitleMenu(MouseEvent evt) {
        if (!evt.isPopupTrigger() || !detachable || detached)
            return;
        if (titleMenu == null) {
            titleMenu = new JPopupMenu();
            JMenuItem detachItem = new JMenuItem("Detach");
            detachItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    detach();
                }
            });
            titleMenu.add(detachItem);
            titleMenu.setLightWeightPopupEnabled(false);
        }
        titleMenu.show(evt.getComponent(), evt.getX(), evt.getY());
    }

    /** Moves the content into a new window and takes the frame off its desktop. */
    private void detach() {
        if (!detachable || detached)
            return;
        desktop = getDesktopPane();
        wasMaximum = isMaximum();
        Rectangle bounds = wasMaximum && getNormalBounds() != null ? getNormalBounds() : getBounds();
        Point origin = new Point(bounds.x, bounds.y);
        if (desktop != null && desktop.isShowing()) {
            Point p = desktop.getLocationOnScreen();
            origin.translate(p.x, p.y);
        }

        content = getContentPane();
        menuBar = getJMenuBar();
        setJMenuBar(null);
        setContentPane(new JPanel());

        window = new JFrame(getTitle());
        if (iconImage != null)
            window.setIconImage(iconImage);
        window.setJMenuBar(menuBar);
        window.setContentPane(content);
        window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        window.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                attach();
            }
        });

        detached = true;
        if (desktop != null) {
            desktop.remove(this);
            desktop.repaint();
        }
        window.setBounds(origin.x, origin.y, Math.max(200, bounds.width), Math.max(150, bounds.height));
        window.setVisible(true);
    }

    /** Puts the content back into the frame and the frame back onto its desktop. */
    private void attach() {
        if (!detached)
            return;
        window.setJMenuBar(null);
        window.setContentPane(new JPanel());
        window.dispose();
        window = null;

        setJMenuBar(menuBar);
        setContentPane(content);
        content = null;
        menuBar = null;
        detached = false;

        if (desktop != null) {
            desktop.add(this);
            setVisible(true);
            try {
                setSelected(true);
                setMaximum(wasMaximum);
            } catch (PropertyVetoException e) {
                // the frame stays as it is
            }
            moveToFront();
            desktop.revalidate();
            desktop.repaint();
        }
    }
}
