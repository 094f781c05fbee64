/*
 * Keeps an ordered list of desktop entries and shows it as toolbar buttons, one per entry. Every
 * change to the list goes through rebuild, which throws away all buttons and creates them again
 * from the list. At construction the list comes from a file of ids in the user's home directory,
 * or from DEFAULT when that file is missing or can't be read. Ids are turned into entries by
 * matching them against ShapeDesktopFrame.getItems(), so an id with no matching entry gives no
 * button. save writes the same one-id-a-line format that load reads back.
 */
package shape_desktop.components;

import iras.error.ErrorHandler;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import shape_renderer.components.toolbars.ToolBarButton;

import shape_desktop.components.ShapeDesktopFrame.Item;

import talriro.MainFrame;
import talriro.commands.CreateProjectCommand;
import talriro.commands.DesktopCommand;
import talriro.commands.OpenDalreLorCommand;
import talriro.commands.OpenDorroRiaCommand;
import talriro.commands.OpenDrameDexCommand;
import talriro.commands.OpenElvaTorCommand;
import talriro.commands.OpenEvneTiaCommand;
import talriro.commands.OpenMidaLixCommand;
import talriro.commands.OpenMiteRioCommand;
import talriro.commands.OpenProjectCommand;
import talriro.commands.OpenSelteDorCommand;
import talriro.commands.OpenShape3DCommand;
import talriro.commands.OpenShapeDynamicsCommand;
import talriro.commands.OpenShapeFiltersCommand;
import talriro.commands.OpenShapeMotionCommand;
import talriro.commands.OpenShapeRenderCommand;
import talriro.commands.OpenShapeTextCommand;
import talriro.commands.OpenValreNexCommand;
import talriro.commands.OpenZalreVikCommand;
import talriro.commands.RenderCommand;
import talriro.commands.SaveProjectCommand;

/**
 * The quick-launch bar of the main window: one button per desktop entry it holds. The set can be
 * changed (add from the desktop, remove from the button's menu), is saved at exit in the user's
 * home directory and reloaded at start; without a saved set the default one is used.
 */
public class ShapeToolBar extends JToolBar {

    private static final long serialVersionUID = 1L;

    /** File holding the ids of the buttons, one a line, next to the program configuration. */
    private static final String FILENAME = "shape.toolbar";

    /** The ids of the default buttons, in order. */
    private static final String[] DEFAULT = {
        CreateProjectCommand.class.getName(),
        OpenProjectCommand.class.getName(),
        SaveProjectCommand.class.getName(),
        RenderCommand.class.getName(),
        DesktopCommand.class.getName(),
        OpenShapeRenderCommand.class.getName(),
        OpenShape3DCommand.class.getName(),
        OpenElvaTorCommand.class.getName(),
        OpenValreNexCommand.class.getName(),
        OpenDrameDexCommand.class.getName(),
        OpenDalreLorCommand.class.getName(),
        OpenMidaLixCommand.class.getName(),
        OpenEvneTiaCommand.class.getName(),
        OpenZalreVikCommand.class.getName(),
        OpenDorroRiaCommand.class.getName(),
        OpenShapeFiltersCommand.class.getName(),
        OpenShapeDynamicsCommand.class.getName(),
        OpenShapeMotionCommand.class.getName(),
        OpenSelteDorCommand.class.getName(),
        OpenShapeTextCommand.class.getName(),
        OpenMiteRioCommand.class.getName(),
        Item.CASCADE,
        Item.TILE
    };

    /** The entries shown, in order. */
    private ArrayList<Item> items = new ArrayList<Item>();

    public ShapeToolBar() {
        setFloatable(false);
        setRollover(true);

        // This menu belongs to the bar's empty area; each button gets its own menu in
        // createButton.
        final JPopupMenu menu = new JPopupMenu();
        JMenuItem defaultItem = new JMenuItem("Restore default toolbar");
        defaultItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainFrame.instance().setDefaultToolbar();
            }
        });
        menu.add(defaultItem);
        addMouseListener(new PopupMouse(menu));

        // A file that exists but holds no ids still makes load return true, so the bar starts
        // empty rather than with the default set.
        if (!load()) {
            setDefault();
        }
    }

    /**
     * Restores the default set of buttons.
     */
    public void setDefault() {
        // Copied into a list because setItems takes one; the ids then pass the same matching as a
        // loaded file.
        ArrayList<String> ids = new ArrayList<String>();
        for (int i = 0; i < DEFAULT.length; i++) {
            ids.add(DEFAULT[i]);
        }
        setItems(ids);
    }

    /**
     * Saves the current set of buttons for the next start.
     */
    public void save() {
        try {
            // FileWriter replaces any earlier file, and an error partway through leaves only the
            // ids written so far; errors are logged through ErrorHandler, not thrown.
            PrintWriter writer = new PrintWriter(new FileWriter(getFile()));
            try {
                for (int i = 0; i < items.size(); i++) {
                    writer.println(items.get(i).getId());
                }
            } finally {
                // In finally so the file is closed even if writing an id fails.
                writer.close();
            }
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
    }

    /**
     * Adds a button for the entry at the end of the bar (once).
     */
    public void addItem(Item item) {
        // Entries are compared by id, not by object, so adding an entry whose id is already shown
        // does nothing and skips the rebuild.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(item.getId())) {
                return;
            }
        }
        items.add(item);
        rebuild();
    }

    /**
     * Removes the entry's button.
     */
    public void removeItem(Item item) {
        // Only the first entry with a matching id is removed; an id not on the bar leaves it
        // unchanged and not rebuilt.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(item.getId())) {
                items.remove(i);
                rebuild();
                return;
            }
        }
    }

    /**
     * Loads the saved set; false when there is none (or it cannot be read).
     */
    private boolean load() {
        File file = getFile();
        if (!file.exists()) {
            return false;
        }
        ArrayList<String> ids = new ArrayList<String>();
        try {
            // Each line is trimmed and blank lines are skipped, so "  idA  " followed by an empty
            // line gives the single id "idA".
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        ids.add(line.trim());
                    }
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            // Ids read before the error are dropped; returning false makes the constructor fall
            // back to the default set.
            ErrorHandler.writeError(e);
            return false;
        }
        setItems(ids);
        return true;
    }

    /**
     * Shows the entries with the given ids, in order; unknown ids are skipped.
     */
    private void setItems(ArrayList<String> ids) {
        // Cleared first so the ids replace the shown set instead of being added to it.
        items.clear();
        ArrayList<Item> all = ShapeDesktopFrame.getItems();
        for (int i = 0; i < ids.size(); i++) {
            for (int j = 0; j < all.size(); j++) {
                // For each id the first entry with that id not already shown is taken, so the bar
                // follows the order of ids. With ids [A, B, A] and one entry per id, the result is
                // [A, B], because the third id only finds the entry already added.
                if (all.get(j).getId().equals(ids.get(i)) && !items.contains(all.get(j))) {
                    items.add(all.get(j));
                    break;
                }
            }
        }
        rebuild();
    }

    private void rebuild() {
        // All buttons are removed and made again, so the bar always matches the list order;
        // revalidate lays out the new set and repaint clears the old buttons from the screen.
        removeAll();
        for (int i = 0; i < items.size(); i++) {
            add(createButton(items.get(i)));
        }
        revalidate();
        repaint();
    }

    private JButton createButton(final Item item) {
        ToolBarButton button = new ToolBarButton();
        button.setIcon(item.getIcon(16));
        button.setToolTipText(item.getToolTip());
        // The window actions keep their action command for MainFrame.
        button.setActionCommand(item.getText());
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The button is passed as the source, so the entry knows which component started
                // it.
                item.execute(evt.getSource());
            }
        });

        // The listeners below hold this button's entry, so "Remove from toolbar" removes that
        // entry only.
        JPopupMenu menu = new JPopupMenu();
        JMenuItem removeItem = new JMenuItem("Remove from toolbar");
        removeItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeItem(item);
            }
        });
        menu.add(removeItem);
        JMenuItem defaultItem = new JMenuItem("Restore default toolbar");
        defaultItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainFrame.instance().setDefaultToolbar();
            }
        });
        menu.add(defaultItem);
        button.addMouseListener(new PopupMouse(menu));
        return button;
    }

    private static File getFile() {
        // The path is built again on each call from the user.home system property.
        return new File(System.getProperty("user.home") + File.separator + FILENAME);
    }

    /**
     * Shows a popup menu on the platform's popup trigger.
     */
    private static class PopupMouse extends MouseAdapter {
        private final JPopupMenu menu;

        PopupMouse(JPopupMenu menu) {
            this.menu = menu;
        }

        /**
         * Both press and release are checked because, depending on the platform, the popup trigger
         * is reported on one or the other.
         */
        @Override
        public void mousePressed(MouseEvent evt) {
            show(evt);
        }

        @Override
        public void mouseReleased(MouseEvent evt) {
            show(evt);
        }

        private void show(MouseEvent evt) {
            if (evt.isPopupTrigger()) {
                Component c = evt.getComponent();
                // The menu opens at the mouse position relative to the component that got the
                // event.
                menu.show(c, evt.getX(), evt.getY());
            }
        }
    }
}
