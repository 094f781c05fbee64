package shape3d.cameras;

/**
 * <p>Description: This camera applies a top view for the image.</p>
 */
public class TopCamera extends Shape3DCamera
{
  public TopCamera()
  {
    reset();
  }

  /**
   * Resets the Camera to look at the image from the top.
   */
  public final void reset()
  {
    name = TOP;
    super.reset();
    // This must come after super.reset, which zeroes the rotation; -90 about x gives the top view.
    setRotation(-90, 0, 0);
  }
}
