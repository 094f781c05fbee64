/*
 * Command that orbits a Shape3DCamera by an angle given as a Point3d; execute does nothing until a
 * camera is set.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;

import javax.vecmath.Point3d;

import shape3d.cameras.Shape3DCamera;

public class OrbitCameraCommand extends Command
{
   private Shape3DCamera camera = null;
   private Point3d angle        = new Point3d();

   public OrbitCameraCommand()
   {
   }
   public OrbitCameraCommand(UndoStack us)
   {
      super(us);
   }
   public void setCamera(Shape3DCamera camera)
   {
      this.camera = camera;
   }
   public void setAngle(Point3d angle)
   {
      // Stores the caller's object, not a copy, so later changes to it affect the next execute.
      this.angle = angle;
   }

   public void execute()
   {
      if(camera == null) return;
      camera.orbit(angle);
   }
}
