/*
 * Adapts the shared ModifierPanel to the project's screen modifier list. Copy and paste are
 * hidden. Adding offers only the modifiers that ModifierFactory returns as screen modifiers, and
 * deleting also removes from the project's screen list. When a new project is announced, the panel
 * switches to that project's screen list.
 */
package shape_renderer.modifiers.panels;

import iras.modifiers.Modifier;
import iras.modifiers.ModifierList;
import iras.modifiers.dialogs.ModifierDialog;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import shape3d.commands.AddModifierCommand;
import shape3d.components.panels.ModifierPanel;
import shape3d.modifiers.ModifierFactory;

import telnoro.events.NewProjectEvent;
import telnoro.events.NewProjectListener;
import telnoro.project.Project;

public class ScreenPointModifierPanel extends ModifierPanel
implements NewProjectListener{
    
    public ScreenPointModifierPanel() {
        super();
        pasteButton.setVisible(false);
        copyButton.setVisible(false);
    }
    
    @Override
    public void setModifierList(ModifierList list){
        super.setModifierList(list);
        // The panel starts listening for new projects only once a list has been set. newProject
        // calls back into this method with the new project's screen list.
        Project.instance().addNewProjectListener(this);
    }
    
    
    /**
     * The command is built on the universe's undo stack before the dialog opens. The dialog is
     * created once and then reused with the screen-modifier choices, and its result is read as
     * soon as setVisible returns. A null result adds nothing. Otherwise the command adds the
     * modifier to this panel's list, selects it, and also adds it to the project's screen list
     * when that is a different object, so the modifier never goes into the same list twice.
     */
    protected void addButtonActionPerformed(ActionEvent evt){
        AddModifierCommand command =
                new AddModifierCommand(Project.instance().get3DUniverse().getUndoStack());
        //if the dialog has not yet been created then create it
        if (dialog == null){
            dialog = new ModifierDialog(null, true);
            dialog.setList(ModifierFactory.getScreenModifiers());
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
        
        // add the modifier to the screen list as well, unless that is the panel's own list
        if (Project.instance().getScreenModifierList() != list)
            Project.instance().getScreenModifierList().addModifier(m);
    }
    
    
    /**
     * Removes each selected modifier directly from the panel's list and from the project's screen
     * list, without an undo command, then rebuilds the displayed list.
     */
    protected void deleteButtonActionPerformed(ActionEvent evt){
        ArrayList<Object> sList = modifierList.getSelectedObjects();
        for (int i=0; i<sList.size(); i++){
            Modifier m = (Modifier)sList.get(i);
            list.removeModifier(m);
            Project.instance().getScreenModifierList().removeModifier(m);
        }
        createList();
    }
    
    
    @Override
    public void createList(){
        super.createList();
    }
    
    @Override
    public void newProject(NewProjectEvent evt){
        setModifierList(Project.instance().getScreenModifierList());
    }
    
}
