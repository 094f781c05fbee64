/*
 * Command that zooms a Shape3DCamera by a factor; execute does nothing while no camera is set.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;

import shape3d.cameras.Shape3DCamera;

public class ZoomCameraCommand extends Command
{
   private Shape3DCamera camera = null;
   /**
    * Stays 0 if setFactor is never called; the value is passed to zoom unchanged.
    */
   private double factor     = 0;

   public ZoomCameraCommand()
   {
   }
   public ZoomCameraCommand(UndoStack us)
   {
      super(us);
   }
   public void setCamera(Shape3DCamera camera)
   {
      this.camera = camera;
   }
   public void setFactor(double factor)
   {
      this.factor = factor;
   }

   public void execute()
   {
      if(camera == null) return;
      camera.zoom(factor);
   }
}
