// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A read-only text field that opens a popup menu of check items when clicked. Subclasses fill
 * the menu in popupMenuWillBecomeVisible and hear the items in actionPerformed.
 */
public class MenuField extends JTextField implements ActionListener, PopupMenuListener {
    private static final long serialVersionUID = 1L;

    private final JPopupMenu menu = new JPopupMenu();

    public MenuField() {
        super();
        setEditable(false);
        menu.addPopupMenuListener(this);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                if (isEnabled())
                    menu.show(MenuField.this, 0, getHeight());
            }
        });
    }

    protected void clearMenu() {
        menu.removeAll();
    }

    protected void addMenuItem(JMenuItem item) {
        menu.add(item);
    }

    /** An item of the menu was chosen; nothing by default. */
    public void actionPerformed(ActionEvent evt) {
    }

    /** The menu is about to open; nothing by default. */
    public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
    }

    public void popupMenuCanceled(PopupMenuEvent evt) {
    }

    /** A check item of a MenuField's menu; the field hears its clicks. */
    public static class MenuFieldCheckBoxItem extends JCheckBoxMenuItem {
        private static final long serialVersionUID = 1L;

        public MenuFieldCheckBoxItem(MenuField field) {
            super();
            addActionListener(field);
        }
    }
}
