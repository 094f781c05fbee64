// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Tabs as a strip of (optionally coloured) buttons over the shown page. Icon buttons can be
 * placed at the right end of the strip.
 */
public class IrasTabbedPane extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JPanel strip = new JPanel(new BorderLayout());
    private final JPanel tabPanel = new JPanel(new WrapLayout());
    private final JPanel iconPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 1, 0));
    private final CardLayout cards = new CardLayout();
    private final JPanel pages = new JPanel(cards);
    private final ButtonGroup group = new ButtonGroup();
    private int count = 0;

    public IrasTabbedPane() {
        super(new BorderLayout());
        tabPanel.setOpaque(false);
        iconPanel.setOpaque(false);
        strip.setOpaque(false);
        strip.add(tabPanel, BorderLayout.CENTER);
        strip.add(iconPanel, BorderLayout.EAST);
        strip.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        add(strip, BorderLayout.NORTH);
        add(pages, BorderLayout.CENTER);
    }

    /** Adds a page whose tab has the given colour. */
    public void addTab(Component comp, String title, Color color) {
        final String key = "tab" + (count++);
        // Pages longer than the pane (the render tab) scroll rather than lose their last rows.
        JScrollPane scroll = new JScrollPane(new Page(comp));
        scroll.setBorder(BorderFactory.createEmptyBorder());
        scroll.getVerticalScrollBar().setUnitIncrement(16);
        pages.add(scroll, key);

        JToggleButton tab = new JToggleButton(title);
        tab.setMargin(new Insets(2, 6, 2, 6));
        tab.setFocusable(false);
        if (color != null) {
            tab.setBackground(color);
            tab.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createMatteBorder(0, 0, 3, 0, color),
                    BorderFactory.createEmptyBorder(2, 6, 0, 6)));
        }
        tab.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cards.show(pages, key);
            }
        });
        group.add(tab);
        tabPanel.add(tab);
        if (count == 1) {
            tab.setSelected(true);
            cards.show(pages, key);
        }
        revalidate();
    }

    public void addTab(Component comp, String title) {
        addTab(comp, title, null);
    }

    /**
     * A left-aligned flow of tabs whose preferred height counts the rows it wraps into at the
     * pane's width, so tabs that do not fit on one row stay in sight.
     */
    private final class WrapLayout extends FlowLayout {
        private static final long serialVersionUID = 1L;

        WrapLayout() {
            super(FlowLayout.LEFT, 1, 0);
        }

        @Override
        public Dimension preferredLayoutSize(Container target) {
            Dimension one = super.preferredLayoutSize(target);
            int width = IrasTabbedPane.this.getWidth() - iconPanel.getPreferredSize().width - 4;
            if (width <= 0) {
                return one;
            }
            int x = 0, rows = 1, rowHeight = 0;
            for (Component c : target.getComponents()) {
                Dimension d = c.getPreferredSize();
                if (x > 0 && x + getHgap() + d.width > width) {
                    rows++;
                    x = 0;
                }
                x += getHgap() + d.width;
                rowHeight = Math.max(rowHeight, d.height);
            }
            return new Dimension(Math.min(one.width, width), rows * (rowHeight + getVgap()) + getVgap());
        }

        /**
         * As narrow as the widest tab: a pane given less room than one row of tabs wraps them
         * rather than running off the edge (a BoxLayout never shrinks below the minimum).
         */
        @Override
        public Dimension minimumLayoutSize(Container target) {
            Dimension d = new Dimension(0, 0);
            for (Component c : target.getComponents()) {
                Dimension m = c.getPreferredSize();
                d.width = Math.max(d.width, m.width);
                d.height = Math.max(d.height, m.height);
            }
            Insets in = target.getInsets();
            d.width += in.left + in.right + 2 * getHgap();
            d.height += in.top + in.bottom + 2 * getVgap();
            return d;
        }

        private int laidOutHeight = -1;

        /**
         * The rows depend on the pane's width, which is known only once the pane is laid out: when
         * it changes the number of rows, the pane is laid out again so that no row is cut off.
         */
        @Override
        public void layoutContainer(Container target) {
            super.layoutContainer(target);
            int height = preferredLayoutSize(target).height;
            if (height != laidOutHeight) {
                laidOutHeight = height;
                SwingUtilities.invokeLater(IrasTabbedPane.this::revalidate);
            }
        }
    }

    /**
     * A page as wide as the pane (its fields and tabs fit the width instead of running off the
     * right edge); only its height scrolls, and it fills a taller pane.
     */
    private static final class Page extends JPanel implements Scrollable {
        private static final long serialVersionUID = 1L;

        Page(Component comp) {
            super(new BorderLayout());
            setOpaque(false);
            add(comp, BorderLayout.CENTER);
        }

        public Dimension getPreferredScrollableViewportSize() {
            return getPreferredSize();
        }

        public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
            return 16;
        }

        public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
            return orientation == SwingConstants.VERTICAL ? visible.height : visible.width;
        }

        public boolean getScrollableTracksViewportWidth() {
            return true;
        }

        public boolean getScrollableTracksViewportHeight() {
            return getParent() instanceof JViewport && getParent().getHeight() > getPreferredSize().height;
        }
    }

    /** Places an icon button at the right end of the tab strip. */
    public void addIcon(JButton button) {
        iconPanel.add(button);
        revalidate();
    }
}
