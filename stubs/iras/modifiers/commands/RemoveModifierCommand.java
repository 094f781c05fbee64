// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.commands;

import iras.commands.Command;
import iras.error.ErrorHandler;
import iras.modifiers.Modifier;
import iras.modifiers.ModifierList;

/**
 * Removes a modifier from a modifier list; undo puts it back.
 */
public class RemoveModifierCommand extends Command {

    private static final long serialVersionUID = 1L;

    private ModifierList list = null;
    private Modifier modifier = null;

    public RemoveModifierCommand() {
    }

    public void setModifierList(ModifierList list) {
        this.list = list;
    }

    public void setModifier(Modifier modifier) {
        this.modifier = modifier;
    }

    /** Needs both a list and a modifier. */
    @Override
    public void execute() {
        if (list == null || modifier == null) {
            return;
        }
        try {
            list.removeModifier(modifier);
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
    }

    @Override
    public void undo() {
        if (list == null || modifier == null) {
            return;
        }
        try {
            list.addModifier(modifier);
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
    }
}
