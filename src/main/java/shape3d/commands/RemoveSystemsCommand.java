package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import telnoro.project.Project;
import telnoro.project.data.Data;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Removes the given systems, or the selected ones when none were given, after the user confirms.
 */
public class RemoveSystemsCommand extends Command
{
   private ArrayList<ShapeParticleSystem> systemList = new ArrayList<ShapeParticleSystem>();

   /*************************************************************************
    * RemoveSystemsCommand                                                    *
    *************************************************************************/
   public RemoveSystemsCommand()
   {
   }
   public RemoveSystemsCommand(UndoStack us)
   {
      super(us);
   }
   public RemoveSystemsCommand(String name)
   {
      super(name);
   }

   /*************************************************************************
    * setSystem                                                               *
    *************************************************************************/
   public void setSystem(ShapeParticleSystem ss)
   {
      // Each setter replaces the list, so setting systems never adds to an earlier choice.
      systemList.clear();
      systemList.add(ss);
   }

   /*************************************************************************
    * setSystems                                                              *
    *************************************************************************/
   public void setSystems(ArrayList systems)
   {
      systemList.clear();
      systemList.addAll(systems);
   }

   /*************************************************************************
    * execute                                                                 *
    *************************************************************************/
   public void execute()
   {
      try
      {
         Project.instance().get3DUniverse();
         Data data = Project.instance().getData();

         // If no systems where set then remove any
         //  that are selected.  If none are selected anywhere
         //  then return.
         //
         if(systemList.size() <= 0)
         {
            // Nothing selected and none set, so no systems to remove.
            //
            if(data.getSelectedSystems().size() <= 0) return;

            // The selected systems are copied into this command, so undo can restore them even
            // after the selection changes.
            systemList.addAll( data.getSelectedSystems() );

            int retVal = JOptionPane.showOptionDialog(
                                          null,
                                          "Delete " + systemList.size() + " objects?",
                                          "Delete confirmation",
                                          JOptionPane.YES_NO_OPTION,
                                          JOptionPane.QUESTION_MESSAGE,
                                          null, null, null );

            if(retVal == JOptionPane.YES_OPTION) { /* nothing to do. */ }
            else
            {
               // User canceled, so remove this command from queue and return.
               //
               getUndoStack().removeCommand(this);
               return;
            }
         }

         for(int i=0; i<systemList.size(); i++)
         {
            data.removeParticleSystem( systemList.get(i) );
            // Without an undo stack the system cannot come back, so it is disposed at once;
            // otherwise dispose() does it when the command leaves the history.
            if(getUndoStack() == null) systemList.get(i).dispose();
         }
      }
      catch(Exception e) { ErrorHandler.display(e); }
   }

   /*************************************************************************
    * undo                                                                    *
    *************************************************************************/
   @Override
	public void undo()
   {
      // Systems are added back in their original order; they are not disposed while the
      // command can be undone, so they come back working.
      new AddNewSystemCommand();

      for(int i=0; i<systemList.size(); i++)
      {
         Project.instance().getData().addParticleSystem( systemList.get(i) );
      }
   }

   /*************************************************************************
    * dispose                                                                 *
    *************************************************************************/
   @Override
   public void dispose()
   {
      // Called when the command leaves the history; systems put back by undo are still in use.
      for(int i=0; i<systemList.size(); i++)
      {
         if(!Project.instance().getData().getParticleSystems().contains( systemList.get(i) ))
            systemList.get(i).dispose();
      }
   }
}
