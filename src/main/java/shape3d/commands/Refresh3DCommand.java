/*
 * Rebuilds the 3D view: the frame is destroyed and reopened through OpenShape3DCommand, the
 * project's 3D universe is refreshed, and then the frame returned by Shape3DFrame.instance is
 * refreshed.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;

import shape3d.components.Shape3DFrame;

import talriro.commands.OpenShape3DCommand;

import telnoro.project.Project;

public class Refresh3DCommand extends Command
{
   public Refresh3DCommand()
   {
   }
   public Refresh3DCommand(UndoStack us)
   {
      super(us);
   }
   public Refresh3DCommand(String name)
   {
      super(name);
   }

   public void execute()
   {
      // Any failure is logged through ErrorHandler.writeError, and the steps after it are skipped.
      try
      {
         Shape3DFrame.destroy();

         OpenShape3DCommand c = new OpenShape3DCommand();
         c.execute();

         Project.instance().get3DUniverse().refresh(Project.instance());

         Shape3DFrame.instance().refresh();
      }
      catch(Exception e) { ErrorHandler.writeError(e); }
   }
}
