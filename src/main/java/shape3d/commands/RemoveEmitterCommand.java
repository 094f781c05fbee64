/*
 * Removes one emitter from the project data, and undo adds the same object back.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;

import telnoro.project.Project;
import telnoro.project.data.Emitter;

public class RemoveEmitterCommand extends Command
{
   private Emitter emitter = null;

   public RemoveEmitterCommand()
   {
   }
   public RemoveEmitterCommand(UndoStack undoStack)
   {
      super(undoStack);
   }
   public RemoveEmitterCommand(String name)
   {
      super(name); 
   }
   public void setEmitter(Emitter em)
   {
      // A null argument is ignored and keeps any emitter already set.
      if(em == null) return;
      emitter = em;
   }

   public void execute()
   {
      if(emitter == null) return;

      try
      {
         // The emitter is not disposed here, which lets undo add the same object back.
         Project.instance().getData().removeEmitter(emitter);
      }
      catch(Exception e) { ErrorHandler.display(e); }
   }

   @Override
   public void undo()
   {
      Project.instance().getData().addEmitter(emitter);
   }
}
