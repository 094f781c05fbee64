/*
 * Removes a light from two places: the light list of the project's 3D parameters and, by its node,
 * the 3D universe scene.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.error.ErrorHandler;

import shape3d.lights.ShapeLight;

import telnoro.project.Project;
import telnoro.project.parameters.Shape3DParameters;

public class RemoveLightCommand extends Command
{
   private ShapeLight light = null;

   public void setLight(ShapeLight l)
   {
      light = l;
   }

   public void execute()
   {
      if(light == null) return;

      try
      {
         // Both removals are needed so that the stored parameters and the displayed scene agree.
         Shape3DParameters param = Project.instance().getParameters().shape3dParam;
         param.getLights().remove(light);
         Project.instance().get3DUniverse().removeLight(light.getNode());
      }
      catch(Exception e) { ErrorHandler.writeError(e); }
   }
}
