package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;

import java.util.ArrayList;

import telnoro.project.Project;
import telnoro.project.data.ParticleSystemGroup;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Splits a group by putting its two systems back into the project list, while the group itself is
 * kept but hidden.
 */
public class UnGroupCommand extends Command
{
   private ParticleSystemGroup group = null;

   // -----------------------------------------------------
   public UnGroupCommand()
   {
   }
   public UnGroupCommand(UndoStack undoStack)
   {
      super(undoStack);
   }
   public UnGroupCommand(String name)
   {
      super(name);
   }
   // -----------------------------------------------------
   public void setGroup(ParticleSystemGroup gs)
   {
      group = gs;
   }
   // -----------------------------------------------------
   @Override
   public void execute()
   {
      ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();

      // If the group is not in list then something went wrong.
      if( systems.contains(group) == false ) return;

      // Add systems back to list if they are not already there.
      AddSystemCommand aCommand = new AddSystemCommand();

      if( systems.contains(group.getASystem()) == false )
      {
         aCommand.setSystem( group.getASystem() );
         aCommand.execute();
      }
      if( systems.contains(group.getBSystem()) == false )
      {
         aCommand.setSystem( group.getBSystem() );
         aCommand.execute();
      }

      // Make the group invisible in the model view.
      //   Note: The group is not truly removed, and therefore
      //         the ability to re-group isn't lost.
      //
      group.getParameters().setVisible(false);
      // update is called after the visibility change so that the hidden state takes effect in the
      // view.
      group.getParameters().update();
   }
   // -----------------------------------------------------
   @Override
   public void undo()
   {
   }
   // -----------------------------------------------------
}
