package shape3d.cameras;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.ProjectParameters;
import telnoro.project.parameters.RotationParameters;
import telnoro.project.parameters.ShapeParameters;

/**
 * <p>Description: This class is used as the default camera for the application.
 * This camera syncronizes with the image size properties in the currently loaded
 * Shape file.</p>
 */
public class ShapeCamera extends Shape3DCamera
  implements ParametersChangedListener, RotationCamera
{
  /**
   * Guard flag: while true, orbit, pan and parameter events do nothing. Its initializer runs after
   * the base constructor.
   */
  private boolean update = false;

  public ShapeCamera()
  {
    // Sets the name before the base reset refreshes.
    reset();
    Project.instance().getParameters().rotParam.addChangedListener(this);
    Project.instance().getParameters().imageParam.addChangedListener(this);
    Project.instance().getParameters().unitParam.addChangedListener(this);
  }

  /**
   * Disposes the resources used by this camera.
   */
  public void dispose()
  {
    super.dispose();
    // Removes the listeners registered in the constructor.
    Project.instance().getParameters().rotParam.removeChangedListener(this);
    Project.instance().getParameters().imageParam.removeChangedListener(this);
    Project.instance().getParameters().unitParam.removeChangedListener(this);
  }

  /**
   * Resets the Camera's position and rotation to their default values.
   */
  public final void reset()
  {
    name = SHAPE;
    super.reset();
  }

  /**
   * Rotates the camera around the Shape's center.
   * @param offset Point3d
   */
  public void orbit(Point3d offset)
  {
    // Ignored while the camera is synchronizing.
    if (update == true)
      return;

    ProjectParameters param = Project.instance().getParameters();

    Vector3d angles = new Vector3d();
    angles.x = param.rotParam.getInclination();
    angles.y = param.rotParam.getPositionAngle();
    // A pure z offset goes to angles.z; any x or y offset is cross-mapped, y to inclination and x
    // to position angle.
    if (offset.z != 0 && offset.x == 0 && offset.y == 0)
      angles.add(new Point3d(0, 0, offset.z));
    else
      angles.add(new Point3d(offset.y, offset.x, 0));
    // For example, an inclination of 30 and an offset.y of 5 gives 35. Only x and y are written
    // back.
    param.rotParam.setInclination(angles.x);
    param.rotParam.setPositionAngle(angles.y);
    param.rotParam.update();
    refresh();
  }

  /**
   * Pans the camera.
   * @param offset Point3d
   */
  public void pan(Point3d offset)
  {
    if (update == true)
      return;

    ProjectParameters param = Project.instance().getParameters();
    ImageParameters iParam = param.imageParam;
    iParam.setX(iParam.getX() + offset.x);
    iParam.setY(iParam.getY() + offset.y);
    iParam.update();
    refresh();
  }

  /**
   * Syncronizes this camera with the data currently loaded.
   */
  private void sychronizeCamera()
  {
    if (update == true)
      return;
    // Set before any work, so nested calls during synchronization return at once.
    update = true;

    ProjectParameters param = Project.instance().getParameters();

    //Set the view width.
    setViewWidth(param.getImageRange().getWidth());

    refresh();
    update = false;
  }

  /**
   * Returns the transformation to the camera.
   * @return Transform3D
   */
  public Transform3D getTransform()
  {
    // This is rebuilt on every call from the project parameters; the cached base transform is not
    // used.
    Transform3D t3 = Project.instance().getTranslationTransform();

    //The projection transform first align the world to z-axis, force the <code>positionAngle</code>
    //to be referenced when the object rotates around world's x-axis.
    RotationParameters rParam = Project.instance().getParameters().rotParam;
    Transform3D iT = new Transform3D();
    iT.rotX(Math.toRadians(rParam.getInclination()));

    Transform3D pT = new Transform3D();
    // The position angle and world z rotation are negated; all angles are in degrees and converted
    // to radians.
    pT.rotZ(-Math.toRadians(rParam.getPositionAngle()));

    Transform3D wxT = new Transform3D();
    wxT.rotX(Math.toRadians(rParam.getWorldRotX()));

    Transform3D wyT = new Transform3D();
    wyT.rotY(Math.toRadians(rParam.getWorldRotY()));

    Transform3D wzT = new Transform3D();
    wzT.rotZ( -Math.toRadians(rParam.getWorldRotZ()));

    //The following orders are important; the transforms are post-multiplied
    //with each other.
    Transform3D transform = new Transform3D();
    // Applied to a point, t3 acts first, then pT, iT, wzT, wyT and wxT last.
    transform.mul(wxT);
    transform.mul(wyT);
    transform.mul(wzT);
    transform.mul(iT);
    transform.mul(pT);

    transform.mul(t3);

    return transform;
  }

  /**
   * Zooms the camera.
   * @param scale double
   */
  public void zoom(double scale)
  {
    ProjectParameters param = Project.instance().getParameters();
    double width = param.imageParam.getXRange();
    // Both ranges use the same factor, so the aspect ratio is kept. For example, 200x100 at 0.5
    // becomes 100x50.
    width *= scale;
    double height = param.imageParam.getYRange();
    height *= scale;
    param.imageParam.setXRange(width);
    param.imageParam.setYRange(height);
    param.imageParam.update();
  }

  /**
   * Fires when any parameters in the project are changed.
   * @param evt ParametersChangedEvent
   */
  public void parametersChanged(ParametersChangedEvent evt)
  {
    // Only ShapeParameters changes resync the view width; other events are ignored here.
    if (update == true)
      return;

    //If the shape parameters have been changed, get the shapefile size and use
    //it for this model.
    if (evt.getParameters() instanceof ShapeParameters)
      sychronizeCamera();
  }
}
