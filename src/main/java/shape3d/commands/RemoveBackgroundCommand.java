/*
 * Removes one background from the project data and then disposes it; there is no undo, and execute
 * does nothing until a background is set.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;

import telnoro.project.Project;
import telnoro.project.data.ShapeBackground;

public class RemoveBackgroundCommand extends Command
{
   private ShapeBackground bg = null;

   public RemoveBackgroundCommand()
   {
   }
   public RemoveBackgroundCommand(UndoStack undoStack)
   {
      super(undoStack);
   }
   public RemoveBackgroundCommand(String name)
   {
      super(name);
   }
   public void setBackground(ShapeBackground gb)
   {
      // A null argument is ignored, so any background already set stays in place.
      if(gb == null) return;

      bg = gb;
   }

   public void execute()
   {
      if(bg == null) return;

      try
      {
         Project.instance().getData().removeBackground(bg);
         // Disposed only after it has been taken out of the project data.
         bg.dispose();
      }
      catch(Exception e) { ErrorHandler.display(e); }
   }
}
