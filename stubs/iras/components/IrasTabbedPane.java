// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Tabs as a strip of (optionally coloured) buttons over the shown page. Icon buttons can be
 * placed at the right end of the strip.
 */
public class IrasTabbedPane extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JPanel strip = new JPanel(new BorderLayout());
    private final JPanel tabPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 0));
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
        pages.add(comp, key);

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

    /** Places an icon button at the right end of the tab strip. */
    public void addIcon(JButton button) {
        iconPanel.add(button);
        revalidate();
    }
}
