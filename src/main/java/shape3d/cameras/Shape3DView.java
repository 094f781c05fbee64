package shape3d.cameras;

import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.View;

/**
 * <p>Description: This is the View class for Shape3D used to view the ShapeJ model.</p>
 */
public class Shape3DView extends View
{
  /**
   * Creates a new Shape3DView object.
   */
  public Shape3DView()
  {
    initialize();
  }

  /**
   * Constructs the view and sets it's default values.
   */
  private void initialize()
  {
    // This is overridden by the VIRTUAL_WORLD call below, so only that one takes effect.
    setWindowResizePolicy(View.PHYSICAL_WORLD);

    //Build the PhysicalBody and PhysicalEnvironment.
    setPhysicalBody(new PhysicalBody());
    setPhysicalEnvironment(new PhysicalEnvironment());

    //Use a parallel projection.
    setProjectionPolicy(PARALLEL_PROJECTION);

    //Determine how the view sizes its images onto the Canvases.
    setScreenScalePolicy(View.SCALE_EXPLICIT);

    // With SCALE_EXPLICIT, the scale comes only from setScreenScale, which the camera calls in
    // setViewWidth.
    setWindowResizePolicy(View.VIRTUAL_WORLD);

    //Set the clip planes.
    setFrontClipDistance( -100); //Allows the model to be viewed. Zoom may
    //change this.
    setBackClipDistance(100);

    //Turn on anti-aliasing.
    setSceneAntialiasingEnable(true);

    //This ensures that transparent objects are draw in order.
    setTransparencySortingPolicy(TRANSPARENCY_SORT_GEOMETRY);

    //Enables the drawing of transparent objects after opaque objects.
    setDepthBufferFreezeTransparent(true);
  }
}
