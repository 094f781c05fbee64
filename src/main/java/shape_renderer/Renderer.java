package shape_renderer;

import iras.astronomy.Beam;
import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.misc.IrasRecord;
import iras.misc.IrasTimer;
import iras.misc.Range;
import iras.threads.Task;
import iras.threads.TaskManager;
import iras.units.distance.DistanceUnits;
import iras.units.distance.Meters;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.events.RenderEvent;
import shape_renderer.events.RenderListener;
import shape_renderer.grid.Screen;
import shape_renderer.inputs.RenderInput;
import shape_renderer.kernels.GridKernel;
import shape_renderer.kernels.RenderKernel;
import shape_renderer.points.VolumePoint;

import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.RenderParameters;
import telnoro.project.parameters.RotationParameters;
import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.UnitParameters;

import valrenex.species.Species;
import valrenex.species.molecular.MoleculeFactory;

public class Renderer implements ParametersChangedListener
{
  
  public static final int IMAGE_MODE = 0;
  public static final int MAP_MODE = 1;
  
  public static final int LEFT_HANDED = 1;
  public static final int RIGHT_HANDED = 0;
  
  protected static final Meters metersUnits = new Meters();
  
  /**
   * One shared event object; render fires 0 when it starts and 1 when it ends.
   */
  private RenderEvent evt = new RenderEvent();
 
  /** A reference to the overall project. */
  protected Project project = null;
  
  /** A reference to the render parameters. */
  protected RenderParameters param = null;
  
  // our camera direction
  private Vector3d camera = new Vector3d();

  // our data storage packages
  private ArrayList<RenderPackage> rPackages = 
    new ArrayList<RenderPackage>();

  // our singleton reference
  private static Renderer ref = null;
  
  protected volatile boolean running = false;
  
  // our kernel
  private RenderKernel kernel = null;
  
  
  /**
   * Construct the renderer.
   */
  private Renderer()
  {
    // Image parameter changes are heard too, but parametersChanged only previews on rotation or
    // slit changes.
    Project.instance().getParameters().imageParam.addChangedListener(this); 
    Project.instance().getParameters().rotParam.addChangedListener(this);
    Project.instance().getParameters().getSlitParameters().addChangedListener(this); 
  }

  
  
  
  /**
   * Get the reference to our singleton object.
   */
  public static Renderer instance()
  {
    // Created on first call; the constructor registers the parameter listeners.
    if(ref == null) ref = new Renderer();
    return ref;
  }
  
  /**
   * Get the render kernel named in the render parameters, creating it
   * if the name has changed.
   */
  public RenderKernel getKernel() 
  {
    String cName = 
      Project.instance().getParameters().renderParam.getKernelName();
    
    // The kernel is rebuilt only when its toString no longer matches the configured name; a null
    // from getType is retried on the next call.
    if(kernel == null || !kernel.toString().equals(cName))
    {
      kernel = RenderKernel.getType(cName);
    }
    
    return kernel;
  }





  /**
   * Return our event.
   */
  public RenderEvent getEvent()
  {
    return evt;
  }


  /**
   * Add a render listener.
   */
  public void addRenderListener(RenderListener l)
  {
    evt.addEventListener(l);
  }


  /**
   * Remove a render listener.
   */
  public void removeRenderListener(RenderListener l)
  {
    evt.removeEventListener(l);
  }
  
  
  
  /**
   * Initialize the renderer.
   */
  private void initialize(Project p)
  {
    if(p == null) return;
    project = p;
    
    param = project.getParameters().renderParam;
    
    // reset       
    ArrayList<Species> slist = project.getParameters().physicsParam.species;
    // Every species is reset before each render.
    for(int i = 0; i < slist.size(); i++)
    {
      Species s = slist.get(i);
      s.reset();
    }

    // camera is replaced with a new object, so references taken earlier keep the old direction. It
    // starts as +z and is rotated by the full camera transform.
    camera = new Vector3d(0, 0, 1);
    getCameraTransform().transform(getCamera());
  }

  
  /**
   * Get the current render package.
   */
  public RenderPackage getRenderPackage()
  {
    return PrimaryDisplay.instance().getRenderPackage();
  }
  
  
  
  /**
   * Get the combined camera transform matrix.
   */
  public static Transform3D getCameraTransform()
  {
    RotationParameters rParam = 
      Project.instance().getParameters().rotParam;
    
    Transform3D incTransform = new Transform3D();
    // Angles are stored in degrees and converted to radians here.
    incTransform.rotX(Math.toRadians(rParam.getInclination()));
    // position transform
    Transform3D paTransform = new Transform3D();
    paTransform.rotZ(Math.toRadians(rParam.getPositionAngle()));
    // xyz rotations...
    Transform3D xTransform = new Transform3D();
    xTransform.rotX(Math.toRadians(rParam.getWorldRotX()));
    Transform3D yTransform = new Transform3D();
    yTransform.rotY(Math.toRadians(rParam.getWorldRotY()));
    Transform3D zTransform = new Transform3D();
    zTransform.rotZ(Math.toRadians(rParam.getWorldRotZ()));
    
    // combined transform
    Transform3D transform = new Transform3D();
    // mul post-multiplies, giving PA*Inc*Z*Y*X; applied to a vector, the x rotation acts first and
    // the position angle last.
    transform.mul(paTransform);
    transform.mul(incTransform);
    transform.mul(zTransform);
    transform.mul(yTransform);
    transform.mul(xTransform);
     
    return transform;
  }
  
  /**
   * Render a project into a set of packages.
   */
  public void render(Project p)
  {
    // Drops overlapping calls. This return comes before the try, so it fires no event and leaves
    // running set.
    ArrayList<RenderPackage> packages = new ArrayList<RenderPackage>();
    synchronized(this)
    {
      if(running) return;
      running = true;
    }
    
    
    try
    {
      MoleculeFactory.instance().reset();
      
      running = true;
      
      // update parameters, do things as required...
      initialize(p);
      Beam.setType(param.getWidthType());
        
      // Fired before the kernel check, so listeners still get the end event when no kernel is
      // found.
      evt.fireEvent(0);
      // Taken after event 0, whose listeners add the packages of this render.
      synchronized(this)
      {
        packages.addAll(rPackages);
      }
        
      IrasTimer.instance().start("Render Time");
      
      if(getKernel() == null)
      {
        ErrorHandler.writeError("No render kernel found.  Aborting.");
        // finally still runs: it fires 1, clears running and removes the rendered packages.
        return;
      }
    
      // All packages receive the same Screen.
      Screen screen = kernel.render(p, packages);
      kernel.cleanUp();
      RenderInput.outputStats();
      
      for(int i = 0; i < packages.size(); i++)
      {
        RenderPackage rPackage = packages.get(i);
        rPackage.setScreen(screen);
      }
      
      IrasTimer.instance().stopAll();
      IrasRecord.instance().clear();
        
    }
    finally
    {
      evt.fireEvent(1);  
      synchronized(this)
      {
        running = false;
        // clear packages
        rPackages.removeAll(packages);
      }
    }
  }
  
  
  
  /**
   * Convert world units to meters.
   */
  public static double worldToMeters(double value)
  {
    UnitParameters uParam = 
      Project.instance().getParameters().unitParam;        
    double v = DistanceUnits.convert(value, uParam.getWorldUnits(), metersUnits);
    return v;
  }
  
  
  /**
   * Convert meters to world units.
   */
  public static double metersToWorld(double value)
  {
    UnitParameters uParam = 
      Project.instance().getParameters().unitParam;        
    double v = DistanceUnits.convert(value, metersUnits, uParam.getWorldUnits());
    return v;
  }
  
  
  /**
   * Convert a range in world units into a meters range.
   */
  public static Range worldToMeters(Range range)
  {
    Range r = new Range();
    
    // Works on copies so the caller's range is left unchanged.
    Point3d min = new Point3d(range.getMin());
    Point3d max = new Point3d(range.getMax());
    
    min.x = worldToMeters(min.x);
    min.y = worldToMeters(min.y);
    min.z = worldToMeters(min.z);
    max.x = worldToMeters(max.x);
    max.y = worldToMeters(max.y);
    max.z = worldToMeters(max.z);
    
    r.set(min, max);
    
    return r;
  }

 
  /**
   * Convert a position in world coords to pixels (that is, a graph location in
   * pixels assuming the origin is at the top left corner of the screen).
   * Note the difference between these coordinates and meters coordinates
   * in the grid.
   */
  public static Point2d worldToPixels(Point3d world, int imageSize)
  {
    // NOTE: we assume the image is always square
    
    Point2d pix = new Point2d();
    
    // Uses the project's image parameters, not those held by a RenderPackage.
    ImageParameters iParam = 
      Project.instance().getParameters().imageParam;
    
    double xMin = iParam.getX() - iParam.getXRange();
    double yMax = iParam.getY() + iParam.getYRange();

    double xScale = imageSize / (iParam.getXRange() * 2.0);
    double yScale = imageSize / (iParam.getYRange() * 2.0);
    
    pix.x = xScale * (world.x - xMin);
    pix.y = yScale * (yMax - world.y);
    
    return pix;
  }

  
  /**
   * Get the relative light travel time for a point: -(r + z).
   */
  public static double lightTravelTime(VolumePoint p)
  {
    double time = 0.0;
    double r = 0.0;
    Point3d pos = p.getPosition();
    r = Math.sqrt(pos.x*pos.x + pos.y*pos.y + pos.z*pos.z);
    // For (0,0,5), r=5 and the time is -10; for (0,0,-5) it is 0, so points toward +z get more
    // negative times.
    time = -(r + pos.z);    
    return time;
  }

  
  /**
   * Update the display by running a real-time render task, if the
   * current kernel supports it.
   */
  public void preview()
  {  
    if(!Project.instance().isRenderReady()) return;
    if(!(getKernel() instanceof GridKernel)) return;
    
    GridKernel k = (GridKernel)getKernel();
    if(!k.isRealTime()) return;
    
    // Runs the render on a TaskManager task; render's running guard drops previews that overlap.
    class RenderTask extends Task
    {
      public void task()
      {
        setName("Real-time render");
        Renderer.this.render(Project.instance());
      }
    }
    
    TaskManager.run(new RenderTask());
  }
  
  
  
  /**
   * Parameters changed event.
   */
  public void parametersChanged(ParametersChangedEvent evt)
  {
    if(evt.getParameters() instanceof RotationParameters ||
       evt.getParameters() instanceof SlitParameters)
    {
      preview();
    }
  }

  
  /**
   * Add a render package to hold the output(s) we're interested in.
   */
  public synchronized void addPackage(RenderPackage p)
  {
    // A package that is already queued is not added twice.
    if(!rPackages.contains(p)) rPackages.add(p);
  }
  
  
  
  
  
  /**
   * Get the camera vector.  Don't change this without extreme care.
   */
  public Vector3d getCamera()
  {
    return camera;
  }
  
  
   /**
   * Check to see if the renderer is running.
   */
  public boolean isRunning()
  {
    return running;
  }
  
    
}
