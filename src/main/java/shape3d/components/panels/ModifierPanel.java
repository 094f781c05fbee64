/*
 * Replaces the inherited add-modifier action so that a new modifier is added by running a command
 * on the inherited list, instead of changing the list directly. The dialog is built on the first
 * use and kept for later ones.
 */
package shape3d.components.panels;

import iras.modifiers.Modifier;
import iras.modifiers.dialogs.ModifierDialog;

import shape3d.commands.AddModifierCommand;

public class ModifierPanel extends iras.modifiers.components.ModifierPanel{
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance of ModifierPanel
     */
    public ModifierPanel() {
        initialize();
    }

    private void initialize(){
    }

    @Override
    protected void addModifier(){
        AddModifierCommand command = new AddModifierCommand();

        // The dialog is made once and reused, so later calls open the same instance.
        if(dialog == null)
            dialog = new ModifierDialog(null,true);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);

        Modifier m = dialog.getModifier();

        if(m == null)
            return;
        command.setModifier(m);
        command.setModifierList(list);
        command.execute();
        // The inherited list view then selects the new modifier.
        modifierList.setSelectedObject(m);
    }
}
