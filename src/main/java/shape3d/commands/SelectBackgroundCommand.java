/*
 * Selection command for backgrounds: execute clears the selection flag on every background and
 * particle system in the project data, then sets it on each entry of the list stored by
 * setBackgrounds, which is kept as given and not copied.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;

import java.util.ArrayList;

import telnoro.project.Project;
import telnoro.project.data.ShapeBackground;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Selects exactly the given backgrounds: all project backgrounds and systems are deselected first.
 */
public class SelectBackgroundCommand extends Command
{
   private ArrayList<ShapeBackground> bgs = null;

   public SelectBackgroundCommand()
   {
   }
   public SelectBackgroundCommand(UndoStack undoStack)
   {
      super(undoStack);
   }
   public SelectBackgroundCommand(String name)
   {
      super(name);
   }
   public void setBackgrounds(ArrayList<ShapeBackground> sbs)
   {
      bgs = sbs;
   }
   public void execute()
   {
      try
      {
         // A new list is built so that adding the particle systems does not change the project's
         // own background list.
         ArrayList<ShapeParticleSystem> list = new ArrayList<ShapeParticleSystem>(Project.instance().getData().getBackgrounds());
         list.addAll(Project.instance().getData().getParticleSystems());

         for(int i=0; i<list.size(); i++)
         {
            list.get(i).setSelected(false);
         }

         // This loop runs after the clearing loop, so each listed background ends up selected.
         for(int i=0; i<bgs.size(); i++)
         {
            bgs.get(i).setSelected(true);
         }
      }
      catch(Exception e) { ErrorHandler.writeError(e); }
   }
}
