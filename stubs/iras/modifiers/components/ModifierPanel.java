// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.components;

import iras.components.IrasJList;
import iras.error.ErrorHandler;
import iras.events.ModifierListUpdatedEvent;
import iras.events.ModifierListUpdatedListener;
import iras.modifiers.Modifier;
import iras.modifiers.ModifierList;
import iras.modifiers.dialogs.ModifierDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

/**
 * Editor of a modifier list: the modifiers (by name), Add / Delete / Copy / Paste buttons and the
 * editor panel of the selected modifier. It follows the list's update events.
 */
public class ModifierPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Modifiers copied with the Copy button (shared by all panels). */
    private static final ArrayList<Modifier> clipboard = new ArrayList<Modifier>();

    /** The type chooser of the Add button, created on first use. */
    protected ModifierDialog dialog = null;
    /** The edited list (may be null). */
    protected ModifierList list = null;
    /** The list of modifiers shown. */
    protected IrasJList modifierList = new IrasJList();
    protected JButton copyButton = new JButton("Copy");
    protected JButton pasteButton = new JButton("Paste");

    private final JButton addButton = new JButton("Add");
    private final JButton deleteButton = new JButton("Delete");
    private final JPanel propertiesPanel = new JPanel(new BorderLayout());
    private JPanel shownPanel = null;
    private final ModifierListUpdatedListener listListener = new ModifierListUpdatedListener() {
        public void modifierListUpdated(ModifierListUpdatedEvent evt) {
            if (SwingUtilities.isEventDispatchThread()) {
                createList();
            } else {
                SwingUtilities.invokeLater(() -> createList());
            }
        }
    };

    public ModifierPanel() {
        addButton.addActionListener(e -> addButtonActionPerformed(e));
        deleteButton.addActionListener(e -> deleteButtonActionPerformed(e));
        copyButton.addActionListener(e -> copySelected());
        pasteButton.addActionListener(e -> paste());
        modifierList.addListSelectionListener(e -> valueChanged(e));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
        buttons.add(addButton);
        buttons.add(deleteButton);
        buttons.add(copyButton);
        buttons.add(pasteButton);

        JScrollPane listScroll = new JScrollPane(modifierList);
        listScroll.setPreferredSize(new Dimension(180, 120));
        JScrollPane propertiesScroll = new JScrollPane(propertiesPanel);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, listScroll, propertiesScroll);
        split.setResizeWeight(0.3);

        setLayout(new BorderLayout());
        add(buttons, BorderLayout.NORTH);
        add(split, BorderLayout.CENTER);
    }

    /** Edits the given list (null shows nothing). */
    public void setModifierList(ModifierList l) {
        if (list != null) {
            list.removeUpdateListener(listListener);
        }
        list = l;
        if (list != null) {
            list.addUpdateListener(listListener);
        }
        createList();
    }

    /** The selected modifiers. */
    public ArrayList<Modifier> getSelectedModifiers() {
        ArrayList<Modifier> selected = new ArrayList<Modifier>();
        for (Object o : modifierList.getSelectedObjects()) {
            selected.add((Modifier) o);
        }
        return selected;
    }

    /** Refills the shown list from the edited list, keeping the selection. */
    public void createList() {
        ArrayList<Object> items = new ArrayList<Object>();
        if (list != null) {
            items.addAll(list.getModifiers());
        }
        if (items.equals(modifierList.getAllObjects())) {
            modifierList.repaint();
            return;
        }
        ArrayList<Object> selected = modifierList.getSelectedObjects();
        modifierList.setListData(items);
        modifierList.setSelectedObjects(selected);
        showSelected();
    }

    /** Asks for a modifier type and adds a new modifier of it to the list. */
    protected void addModifier() {
        if (list == null) {
            return;
        }
        if (dialog == null) {
            dialog = new ModifierDialog(null, true);
        }
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        Modifier m = dialog.getModifier();
        if (m == null) {
            return;
        }
        try {
            list.addModifier(m);
        } catch (Exception e) {
            ErrorHandler.display(e);
            return;
        }
        modifierList.setSelectedObject(m);
    }

    /** The Add button. */
    protected void addButtonActionPerformed(ActionEvent evt) {
        addModifier();
    }

    /** The Delete button: removes the selected modifiers from the list. */
    protected void deleteButtonActionPerformed(ActionEvent evt) {
        if (list == null) {
            return;
        }
        for (Modifier m : getSelectedModifiers()) {
            list.removeModifier(m);
        }
        createList();
    }

    /** Shows the editor of the selected modifier. */
    protected void valueChanged(ListSelectionEvent evt) {
        if (!evt.getValueIsAdjusting()) {
            showSelected();
        }
    }

    private void showSelected() {
        ArrayList<Modifier> selected = getSelectedModifiers();
        JPanel panel = selected.size() == 1 ? selected.get(0).getPanel() : null;
        if (panel == shownPanel) {
            return;
        }
        propertiesPanel.removeAll();
        if (panel != null) {
            propertiesPanel.add(panel, BorderLayout.CENTER);
        }
        shownPanel = panel;
        propertiesPanel.revalidate();
        propertiesPanel.repaint();
    }

    private void copySelected() {
        ArrayList<Modifier> selected = getSelectedModifiers();
        if (selected.isEmpty()) {
            return;
        }
        synchronized (clipboard) {
            clipboard.clear();
            for (Modifier m : selected) {
                clipboard.add(m.copy());
            }
        }
    }

    /** Adds copies of the copied modifiers that this list takes. */
    private void paste() {
        if (list == null) {
            return;
        }
        ArrayList<Modifier> items;
        synchronized (clipboard) {
            items = new ArrayList<Modifier>(clipboard);
        }
        for (Modifier m : items) {
            if (list.isType(m)) {
                try {
                    list.addModifier(m.copy());
                } catch (Exception e) {
                    ErrorHandler.display(e);
                }
            }
        }
    }
}
