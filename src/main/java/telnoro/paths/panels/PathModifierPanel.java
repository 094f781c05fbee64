package telnoro.paths.panels;

import iras.error.ErrorHandler;
import iras.modifiers.Modifier;
import iras.modifiers.dialogs.ModifierDialog;

import telnoro.paths.ShapePath;
import telnoro.paths.modifiers.PathModifier;

/**
 * The "Modifiers" tab of the path editor: the modifier list of the path, with the editor of the
 * selected modifier. Add offers the path modifier types (build and particle modifiers); a path in
 * auto-build mode rebuilds whenever its list changes.
 */
public class PathModifierPanel extends iras.modifiers.components.ModifierPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     */
    public PathModifierPanel() {
        super();
    }

    /**
     * Set the shape path whose modifiers are edited.
     */
    public void setPath(ShapePath path) {
        // A null path clears the list, and addModifier then returns without showing the dialog.
        setModifierList(path == null ? null : path.getModifiers());
    }

    @Override
    protected void addModifier() {
        if (list == null)
            return;

        // The dialog is created once and reused on later calls.
        if (dialog == null) {
            // The dialog is modal, so setVisible below blocks until it closes, and getModifier
            // reads the user's choice.
            dialog = new ModifierDialog(null, true);
            dialog.setList(PathModifier.getTypes());
        }
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);

        Modifier m = dialog.getModifier();

        // A null modifier means the dialog was cancelled; nothing is added.
        if (m == null)
            return;
        try {
            list.addModifier(m);
        } catch (Exception e) {
            ErrorHandler.display(e);
            // If adding fails, the selection in the list is left as it was.
            return;
        }
        // Selecting the new modifier shows its editor at once.
        modifierList.setSelectedObject(m);
    }
}
