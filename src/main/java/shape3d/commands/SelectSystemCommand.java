/*
 * Sets selection flags over the project's particle systems and backgrounds in a single pass,
 * matching the chosen system by reference.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;

import java.util.ArrayList;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Selects one system; the other systems and the backgrounds are deselected unless keepSelected is
 * set, which adds to the current selection.
 */
public class SelectSystemCommand extends Command
{
   private ShapeParticleSystem system = null;
   private boolean keepSelected    = false;

   public SelectSystemCommand()
   {
   }
   public SelectSystemCommand(UndoStack undoStack)
   {
      super(undoStack);
   }
   public SelectSystemCommand(String name)
   {
      super(name);
   }
   public void setSystem(ShapeParticleSystem ds)
   {
      system = ds; 
   }
   public void setKeepSelected(boolean b)
   {
      keepSelected = b;
   }

   public void execute()
   {
      try
      {
         // A copy is made so the backgrounds can be appended without touching the project's system
         // list.
         ArrayList<ShapeParticleSystem> list = new ArrayList<ShapeParticleSystem>(Project.instance().getData().getParticleSystems());
         list.addAll(Project.instance().getData().getBackgrounds());

         for(int i=0; i<list.size(); i++)
         {
            // Compared with ==, so only that exact object is selected; for example, with A
            // selected and keepSelected true, selecting B leaves both A and B selected, while with
            // keepSelected false only B stays selected.
            if(list.get(i) == system)
            {
               list.get(i).setSelected(true);
            }
            else if(!keepSelected)
            {
               list.get(i).setSelected(false);
            }
         }
      }
      catch(Exception e) { ErrorHandler.display(e); }
   }
}
