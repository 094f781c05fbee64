/*
 * Removes a folder from the project data and then disposes it; a null passed to setFolder is
 * ignored, and execute does nothing until a folder is set.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;

import telnoro.project.Project;
import telnoro.project.data.SystemFolder;

public class RemoveFolderCommand extends Command
{
   private SystemFolder folder = null;

   public RemoveFolderCommand()
   {
   }
   public RemoveFolderCommand(UndoStack undoStack)
   {
      super(undoStack);
   }
   public RemoveFolderCommand(String name)
   {
      super(name);
   }
   public void setFolder (SystemFolder sf)
   {
      if(sf == null) return;

      folder = sf;
   }

   public void execute()
   {
      if(folder == null) return;

      // Failures are shown to the user through ErrorHandler.display; no undo is provided.
      try
      {
         Project.instance().getData().removeFolder(folder);
         folder.dispose();
      }
      catch(Exception e) { ErrorHandler.display(e); }
   }
}
