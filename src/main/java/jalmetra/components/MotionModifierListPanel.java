/*
 * Adds a particle modifier to the panel's list through an undoable command. The modifier is chosen
 * in a modal dialog that is created on first use and reused after. When the dialog yields no
 * modifier nothing is added; otherwise the new modifier is selected.
 */
package jalmetra.components;

import iras.modifiers.Modifier;
import iras.modifiers.dialogs.ModifierDialog;

import java.awt.event.ActionEvent;

import shape3d.commands.AddModifierCommand;
import shape3d.components.panels.ModifierPanel;
import shape3d.modifiers.ModifierFactory;

import telnoro.project.Project;

public class MotionModifierListPanel extends ModifierPanel {

    protected void addButtonActionPerformed(ActionEvent evt) {

        // The command gets the universe's undo stack, so the addition can be undone.
        AddModifierCommand command = new AddModifierCommand(Project.instance().get3DUniverse().getUndoStack());

        if (dialog == null) {
            dialog = new ModifierDialog(null,true);
            dialog.setList(ModifierFactory.getParticleModifiers());
        }

        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);

        Modifier m = dialog.getModifier();

        if (m == null)
            return;

        command.setModifier(m);
        command.setModifierList(list);
        command.execute();

        modifierList.setSelectedObject(m);
    }
}
