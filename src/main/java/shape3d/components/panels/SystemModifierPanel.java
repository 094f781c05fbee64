package shape3d.components.panels;

import iras.components.ContainerFactory;
import iras.modifiers.Modifier;
import iras.modifiers.ModifierList;
import iras.modifiers.dialogs.ModifierDialog;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.event.ListSelectionEvent;

import shape3d.commands.AddModifierCommand;
import shape3d.modifiers.ModifierFactory;
import shape3d.modifiers.WidgetModifier;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Panel containing components necessary for managing the modifiers of a particle system.
 */
public class SystemModifierPanel extends ModifierPanel {
    /** The system that the panel will modify. */
    private ShapeParticleSystem system = null;

    /**
     * Sets the system that the panel will modify.
     *
     * @param system the system to modify.
     */
    public void setSystem(ShapeParticleSystem system) {
        this.system = system;
        if (this.system != null) {
            // The cast requires the system's modifiers to be a ModifierList.
            setModifierList((ModifierList)system.getModifiers());
        } else {
            setModifierList(null);
        }

        // Enable the panel if the system is not null
        if (this.system == null) {
            ContainerFactory.enableContainer(this, false);
        } else {
            ContainerFactory.enableContainer(this, true);
        }

        // Repeats the enable state set above.
        ContainerFactory.enableContainer(this, system != null);
    }

    @Override
    protected void valueChanged(ListSelectionEvent evt) {
        super.valueChanged(evt);
        // Acts only once the selection has settled, so the widget is not switched on every
        // intermediate adjustment.
        if (evt.getValueIsAdjusting()) {
            return;
        }

        // Check for a single selection
        ArrayList<Modifier> mList = getSelectedModifiers();
        // Leaves the current widget unchanged when nothing is selected or more than one modifier
        // is selected.
        if (mList.size() != 1) {
            return;
        }

        Modifier m = mList.get(0);
        if (m instanceof WidgetModifier) {
            // system is used without a null check; this relies on the panel being disabled when no
            // system is set.
            system.setWidget(((WidgetModifier)m).getWidget());
        } else {
            system.setWidget(null);
        }
    }

    protected void addButtonActionPerformed(ActionEvent evt) {
        // The command is created before the dialog opens, so it is discarded if the user chooses
        // nothing.
        AddModifierCommand command = new AddModifierCommand(Project.instance().get3DUniverse().getUndoStack());

        // Create a new modifier dialog if one does not exist
        if (dialog == null) {
            // The dialog is modal and reused, so setVisible blocks until the user closes it and
            // the modifier list is filled in only once.
            dialog = new ModifierDialog(null, true);
            dialog.setList(ModifierFactory.getSystemModifiers());
        }
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);

        // Add the chosen modifier to the list, if any
        Modifier m = dialog.getModifier();
        if (m == null) {
            return;
        }

        // The modifier is added through an undoable command rather than inserted into the list
        // directly.
        command.setModifier(m);
        command.setModifierList(list);
        command.setSystem(system);
        command.execute();

        // Set the selected object
        modifierList.setSelectedObject(m);
    }

}
