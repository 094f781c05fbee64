/*
 * Command that pans a Shape3DCamera by a Point3d offset; while no camera is set, execute does
 * nothing.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;

import javax.vecmath.Point3d;

import shape3d.cameras.Shape3DCamera;

public class PanCameraCommand extends Command
{
   private Shape3DCamera camera = null;
   private Point3d offset       = new Point3d();

   public PanCameraCommand()
   {
   }
   public PanCameraCommand(UndoStack us)
   {
      super(us);
   }
   public void setCamera(Shape3DCamera camera)
   {
      this.camera = camera;
   }
   public void setOffset(Point3d offset)
   {
      // Keeps a reference to the caller's point; if this is never called, the offset stays at the
      // origin (0,0,0).
      this.offset = offset;
   }

   public void execute()
   {
      if(camera == null) return;
      camera.pan(offset);
   }
}
