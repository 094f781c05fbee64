package shape3d.cameras;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.modifiers.TransformModifierList;
import iras.modifiers.transformmodifiers.RotationModifier;
import iras.modifiers.transformmodifiers.TranslationModifier;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Screen3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.ViewPlatform;
import javax.media.j3d.ViewSpecificGroup;
import javax.swing.JPanel;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.ShapeJ3DCanvas;

import telnoro.project.Project;

/**
 * <p>Description: This abstract class acts as the base class for the
 * viewing camera classes.</p>
 */
public abstract class Shape3DCamera extends BranchGroup
  implements ParametersChangedListener
{
  /**
   * These names are the keys used by getTypes and newInstance; they double as camera names.
   */
  public static final String FRONT = "Front";
  public static final String BACK = "Back";
  public static final String LEFT = "Left";
  public static final String RIGHT = "Right";
  public static final String TOP = "Top";
  public static final String BOTTOM = "Bottom";
  public static final String FREEFORM = "Free-Form";
  public static final String SHAPE = "Render";
  public static final String PREVIEW = "Preview";

  /**
   * The ViewPlatform object which directs shapeJ view.
   */
  private ViewPlatform viewPlatform = new ViewPlatform();

  /**
   * The View object for this camera.
   */
  private Shape3DView view = new Shape3DView();

  /**
   * The name of this camera.
   */
  protected String name = "Unknown";

  //The basic parameters of the camera.
  private double xCenter;
  private double yCenter;
  private double xRot;
  private double yRot;
  private double zRot;

  /**
   * Holds the view platform, so the camera transform set in refresh moves the viewpoint.
   */
  protected TransformGroup tGroup = new TransformGroup();
  protected ViewSpecificGroup vGroup = new ViewSpecificGroup();

  //The desired screen width, in micrometers.
  private double viewWidth = 0;

  //The cached camera transform.
  private transient Transform3D transform = null;

  /**
   * Read only through isAutoClip; setAutoClip applies the clip settings to the view.
   */
  private boolean autoClip = true;

  private ShapeJ3DCanvas canvas;

  /**
   * Creates a new, initialized Shape3DCamera object.
   */
  public Shape3DCamera()
  {
    // This runs before subclass field initializers, so any override reached from here
    // (getTransform in ShapeCamera) sees default field values.
    initialize();
  }

  /**
   * Constructs the scene graph and sets it's default values.
   */
  private void initialize()
  {
    //Listen for changes of the image parameters.
    Project.instance().getParameters().imageParam.addChangedListener(this);

    //Determines if the platform is specific to the view of this camera.
    addChild(tGroup);
    // vGroup limits its children to the views added to it, here only this camera's view.
    tGroup.addChild(vGroup);

    //Enable the platform the be removed.
    setCapability(BranchGroup.ALLOW_DETACH);

    //Build the ViewPlatform object.
    tGroup.addChild(viewPlatform);
    // Attaching the platform binds this camera's View to the platform's position in the scene
    // graph.
    getView().attachViewPlatform(viewPlatform);
    vGroup.addView(getView());
    // Both capabilities are needed once the branch is live: pan reads the transform and refresh
    // writes it.
    tGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    tGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    setAutoClip(true);

    // Canvas is still null here, so no screen scale is set until setViewWidth runs below.
    setRotation(0, 0, 0);
    setCenter(0, 0);

    //Build the 3D Canvas object.
    canvas = new ShapeJ3DCanvas();
    canvas.setCamera(this);
    getView().addCanvas3D(canvas);

    //Get the screen width from the project parameters.
    setViewWidth(Project.instance().getParameters().imageParam.getRange().
                 getWidth());
    // Builds the cached transform for the first time.
    refresh();
  }

  /**
   * Disposes the resources used by this camera.
   */
  public void dispose()
  {
    canvas.dispose();
  }

  /**
   * Resets the Camera's position and rotation to their default values.
   */
  public void reset()
  {
    //Reset rotation values.
    xRot = 0;
    // Fields are set directly so the transform is rebuilt once, by the refresh below.
    yRot = 0;
    zRot = 0;

    //Reset translation values.
    xCenter = 0;
    yCenter = 0;

    // Must run after the canvas exists, because setViewWidth returns early without a canvas.
    resetZoom();
    refresh();
  }

  public void resetZoom()
  {
    setViewWidth(Project.instance().getParameters().imageParam.getRange().
                 getWidth());
  }

  /**
   * Sets the size of the camera's 3D canvas.
   * @param width int
   * @param height int
   */
  public void setImageSize(int width, int height)
  {
    canvas.setSize(width, height);
    // The screen scale depends on the canvas pixel width, so the same world width is applied again
    // after a resize.
    setViewWidth(viewWidth); //Refresh the view width.
  }

  /**
   * Returns the size of this camera's 3D canvas.
   * @return Dimension
   */
  public Dimension getImageSize()
  {
    return canvas.getSize();
  }

  /**
   * Returns the image created with this camera.
   * @return BufferedImage
   */
  public BufferedImage getImage()
  {
    return canvas.getImage();
  }

  /**
   * Returns a list of all the camera types.
   * @return ArrayList
   */
  public static ArrayList<String> getTypes()
  {
    // Same order and names as the branches in newInstance.
    ArrayList<String> list = new ArrayList<String> ();
    list.add(FRONT);
    list.add(BACK);
    list.add(LEFT);
    list.add(RIGHT);
    list.add(TOP);
    list.add(BOTTOM);
    list.add(FREEFORM);
    list.add(SHAPE);
    list.add(PREVIEW);
    return list;
  }

  /**
   * Retuns a new Shape3DCamera of the appropriate type.
   * @param type String
   * @return Shape3DCamera
   */
  public static Shape3DCamera newInstance(String type)
  {
    // An unknown type returns null; a null type throws NullPointerException.
    Shape3DCamera c = null;
    if (type.equals(FRONT))
      c = new FrontCamera();
    else if (type.equals(BACK))
      c = new BackCamera();
    else if (type.equals(LEFT))
      c = new LeftCamera();
    else if (type.equals(RIGHT))
      c = new RightCamera();
    else if (type.equals(TOP))
      c = new TopCamera();
    else if (type.equals(BOTTOM))
      c = new BottomCamera();
    else if (type.equals(FREEFORM))
      c = new PerspectiveCamera();
    else if (type.equals(SHAPE))
      c = new ShapeCamera();
    else if (type.equals(PREVIEW))
      c = new PreviewCamera();

    return c;
  }

  /**
   * Zooms the camera in or out.
   * @param scale double
   */
  public void zoom(double scale)
  {
    // A scale above 1 widens the view and shows more of the scene. For example, a width of 200
    // with a scale of 2 becomes 400.
    double oldWidth = getViewWidth();
    double newWidth = oldWidth * scale;
    setViewWidth(newWidth);
  }

  /**
   * Pans the camera.
   * @param offset Point3d
   */
  public void pan(Point3d offset)
  {
    //Get old point in world coordinates.
    Point3d oldPoint = new Point3d(xCenter, yCenter, 0);
    // This local shadows the cached field, so the cached camera transform is left unchanged.
    Transform3D transform = new Transform3D();
    tGroup.getTransform(transform);
    transform.transform(oldPoint);

    //Add offset in world coordinate space.
    oldPoint.add(offset);

    //Convert point back and save it.
    transform.invert();
    // The inverse maps the shifted world point back into the frame the center is stored in.
    transform.transform(oldPoint);
    xCenter = oldPoint.x;
    yCenter = oldPoint.y;
    refresh();
  }

  /**
   * Orbits the camera.
   * @param offset Point3d
   */
  public void orbit(Point3d offset)
  {
    ;
  }

  /**
   * Returns the 3D canvas used to display the image.
   * @return ShapeJ3DCanvas
   */
  public ShapeJ3DCanvas getCanvas3D()
  {
    return canvas;
  }

  /**
   * Refreshes the ViewPlatform.
   */
  public void refresh()
  {
    // The transform is always recalculated here, never taken from the cache.
    calcTransform();
    tGroup.setTransform(getTransform());
  }

  /**
   * Returns the panel used to set the camera position.
   * @return JPanel
   */
  public JPanel getPanel()
  {
    return null;
  }

  /**
   * Subclasses that need parameter changes override this (see ShapeCamera).
   */
  public void parametersChanged(ParametersChangedEvent evt)
  {
    //Does Nothing
  }

  /**
   * Updates the transform object using the new parameters.
   */
  protected Transform3D calcTransform()
  {
    //Create list of translate and rotation modifiers (for speed).
    RotationModifier wModifier = new RotationModifier();
    // Z always stays 0, so the center moves only in the x/y plane.
    TranslationModifier tModifier = new TranslationModifier();
    tModifier.getXPos().setDoubleValue(0);
    tModifier.getYPos().setDoubleValue(0);
    tModifier.getZPos().setDoubleValue(0);

    // Modifiers are added translation first, then rotation.
    TransformModifierList mList = new TransformModifierList();
    mList.addModifier(tModifier);
    mList.addModifier(wModifier);

    double pX = xCenter;
    double pY = yCenter;

    //Translate point to desired point.
    tModifier.getXPos().setDoubleValue(pX);
    tModifier.getYPos().setDoubleValue(pY);
    tModifier.getZPos().setDoubleValue(0);

    //Rotate about world axis.
    wModifier.setAngles(new Vector3d(xRot, yRot, zRot));

    //Save the transformation.
    transform = mList.apply();
    // Stored so that getTransform can return it without rebuilding.
    return transform;
  }

  /**
   * Returns a transform object describing the camera position.
   * @return Transform3D
   */
  public Transform3D getTransform()
  {
    // The transform is built lazily on first use; after that, refresh keeps it current.
    if (transform == null)
      calcTransform();
    return transform;
  }

  /**
   * Sets the rotation of the camera.
   * @param x double
   * @param y double
   * @param z double
   */
  public void setRotation(double x, double y, double z)
  {
    xRot = x;
    yRot = y;
    zRot = z;
    refresh();
  }

  /**
   * Returns the current rotation of the camera.
   * @return Point3d
   */
  public Point3d getRotation()
  {
    // A new object is returned, so changing it does not move the camera.
    return new Point3d(xRot, yRot, zRot);
  }

  /**
   * Sets the center of the image to the desired point in micrometers.
   * @param x double
   * @param y double
   */
  public void setCenter(double x, double y)
  {
    xCenter = x;
    yCenter = y;
    refresh();
  }

  /**
   * Returns the current center of the image.
   * @return Point2d
   */
  public Point2d getCenter()
  {
    return new Point2d(xCenter, yCenter);
  }

  /**
   * Sets the width of the view in micrometers.
   * @param width double
   */
  protected void setViewWidth(double width)
  {
    // The width is stored before the canvas check, so setImageSize can apply it later.
    viewWidth = width;

    Canvas3D c = getCanvas3D();
    if (c == null)
      return;

    Screen3D screen = c.getScreen3D();
    // Physical width of one screen pixel times the canvas pixel width gives the canvas physical
    // width. For example, 0.35 / 1400 * 700 = 0.175.
    double w = screen.getPhysicalScreenWidth() / screen.getSize().width *
      c.getWidth();

    // With viewWidth 350, that gives a scale of 0.0005. viewWidth must be non-zero for a finite
    // scale.
    double scale = w / viewWidth;
    getView().setScreenScale(scale);
    getView().repaint();
  }

  /**
   * Returns the width of the view in micrometers.
   * @return double
   */
  protected double getViewWidth()
  {
    return viewWidth;
  }

  /**
   * Returns the name of this camera.
   * @return String
   */
  public String getName()
  {
    return name;
  }

  /**
   * Returns the View object used by this camera.
   * @return Shape3DView
   */
  public Shape3DView getView()
  {
    return view;
  }

  /**
   * Returns if auto clip planes are being used.
   * @return boolean
   */
  public boolean isAutoClip()
  {
    return autoClip;
  }

  /**
   * Sets the automatic positioning of the clip planes.
   * @param autoClip boolean
   */
  public void setAutoClip(boolean autoClip)
  {
    this.autoClip = autoClip;

    //Update the viewer clip mode.
    int mode = 2;
    // Front and back policies always get the same mode. Fixed distances are only set when autoClip
    // is on.
    if (autoClip)
    {
      mode = 1;

      //Use wide fixed clip distances to ensure that the model is displayed.
      getView().setBackClipDistance(100);
      getView().setFrontClipDistance( -100);
    }

    //Set the clip planes.
    getView().setFrontClipPolicy(mode);
    getView().setBackClipPolicy(mode);
  }
}
