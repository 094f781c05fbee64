// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Four panels in a 2x2 split with draggable dividers. A click selects a panel (it gets a
 * highlighted frame); a double click or the popup menu (right click) maximises the selected panel
 * and restores the split.
 */
public class MultiSplitPane extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JPopupMenu menu = new JPopupMenu();
    private final JMenuItem maximizeItem = new JMenuItem("Maximize");
    private final JMenuItem restoreItem = new JMenuItem("Restore");
    private JSplitPane split = null;
    private JPanel[] children = new JPanel[0];
    private JPanel[] holders = new JPanel[0];
    private JPanel selected = null;
    private JPanel maximized = null;

    private final MouseAdapter mouse = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent evt) {
            select(evt.getComponent());
            showMenu(evt);
        }

        @Override
        public void mouseReleased(MouseEvent evt) {
            showMenu(evt);
        }

        @Override
        public void mouseClicked(MouseEvent evt) {
            if (evt.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(evt)) {
                if (maximized == null)
                    maximize();
                else
                    restore();
            }
        }
    };

    public MultiSplitPane() {
        super(new BorderLayout());
        // the panels may hold heavyweight (Java 3D) canvases
        menu.setLightWeightPopupEnabled(false);
        maximizeItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                maximize();
            }
        });
        restoreItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                restore();
            }
        });
        menu.add(maximizeItem);
        menu.add(restoreItem);
    }

    /** Puts the four panels into the split: top left, top right, bottom left, bottom right. */
    public void setChildren(JPanel p1, JPanel p2, JPanel p3, JPanel p4) {
        removeAll();
        children = new JPanel[] { p1, p2, p3, p4 };
        holders = new JPanel[4];
        for (int i = 0; i < 4; i++) {
            holders[i] = new JPanel(new BorderLayout());
            holders[i].add(children[i], BorderLayout.CENTER);
            listen(children[i]);
        }
        JSplitPane top = horizontal(holders[0], holders[1]);
        JSplitPane bottom = horizontal(holders[2], holders[3]);
        split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, bottom);
        split.setResizeWeight(0.5);
        split.setContinuousLayout(true);
        selected = null;
        maximized = null;
        updateFrames();
        add(split, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /** The popup menu that opens on a right click on a panel. */
    public JPopupMenu getMenu() {
        return menu;
    }

    /** The maximised panel, or null while the split is shown. */
    public JPanel getMaximizedPanel() {
        return maximized;
    }

    /** The panel last clicked, or null. */
    public JPanel getSelectedPanel() {
        return selected;
    }

    private JSplitPane horizontal(JPanel left, JPanel right) {
        JSplitPane p = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
        p.setResizeWeight(0.5);
        p.setContinuousLayout(true);
        return p;
    }

    private void listen(Component c) {
        c.addMouseListener(mouse);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents())
                listen(child);
        }
    }

    private void select(Component source) {
        for (JPanel child : children) {
            if (child == source || SwingUtilities.isDescendingFrom(source, child)) {
                selected = child;
                break;
            }
        }
        updateFrames();
    }

    private void showMenu(MouseEvent evt) {
        if (!evt.isPopupTrigger())
            return;
        maximizeItem.setEnabled(maximized == null && selected != null);
        restoreItem.setEnabled(maximized != null);
        menu.show(evt.getComponent(), evt.getX(), evt.getY());
    }

    private void maximize() {
        if (selected == null || split == null || maximized != null)
            return;
        int i = indexOf(selected);
        maximized = selected;
        remove(split);
        add(holders[i], BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    private void restore() {
        if (maximized == null)
            return;
        int i = indexOf(maximized);
        remove(holders[i]);
        maximized = null;
        // put the holder back in its place in the split
        JSplitPane half = (JSplitPane) (i < 2 ? split.getTopComponent() : split.getBottomComponent());
        if (i % 2 == 0)
            half.setLeftComponent(holders[i]);
        else
            half.setRightComponent(holders[i]);
        add(split, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    private int indexOf(JPanel child) {
        for (int i = 0; i < children.length; i++) {
            if (children[i] == child)
                return i;
        }
        return -1;
    }

    private void updateFrames() {
        for (int i = 0; i < holders.length; i++) {
            Color c = children[i] == selected ? Color.ORANGE : Color.GRAY;
            holders[i].setBorder(BorderFactory.createLineBorder(c, 2));
        }
    }
}
