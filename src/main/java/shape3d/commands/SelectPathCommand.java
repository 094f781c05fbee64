/*
 * Selects the given paths and deselects every other path in the project data; systems and
 * backgrounds keep their current state.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;

import java.util.ArrayList;

import telnoro.paths.ShapePath;
import telnoro.project.Project;

public class SelectPathCommand extends Command
{
   private ArrayList<ShapePath> paths = null;

   public SelectPathCommand()
   {
   }
   public SelectPathCommand(UndoStack undoStack)
   {
      super(undoStack);
   }
   public SelectPathCommand(String name)
   {
      super(name);
   }
   public void setPaths(ArrayList<ShapePath> sps)
   {
      paths = sps;
   }
   public void execute()
   {
      try
      {
         // The project's own list is iterated directly, since this loop only changes flags and not
         // the list.
         ArrayList<ShapePath> list = Project.instance().getData().getPaths();

         for(int i=0; i<list.size(); i++)
         {
            list.get(i).setSelected(false);
         }

         // Runs after the clearing loop, so the given paths stay selected.
         for(int i=0; i<paths.size(); i++)
         {
            paths.get(i).setSelected(true);
         }
      }
      catch(Exception e) { ErrorHandler.writeError(e); }
   }
}
