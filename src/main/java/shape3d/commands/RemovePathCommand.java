/*
 * Removes one path from the project data and then disposes it; execute does nothing until setPath
 * has received a non-null path.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;

import telnoro.paths.ShapePath;
import telnoro.project.Project;

public class RemovePathCommand extends Command
{
   private ShapePath path = null;

   public RemovePathCommand()
   {
   }
   public RemovePathCommand(UndoStack undoStack)
   {
      super(undoStack);
   }
   public RemovePathCommand(String name)
   {
      super(name);
   }
   public void setPath(ShapePath sp)
   {
      if(sp == null) return;

      path = sp;
   }

   public void execute()
   {
      if(path == null) return;

      // Errors from removal or disposal are shown through ErrorHandler.display.
      try
      {
         Project.instance().getData().removePath(path);
         path.dispose();
      }
      catch(Exception e) { ErrorHandler.display(e); }
   }
}
