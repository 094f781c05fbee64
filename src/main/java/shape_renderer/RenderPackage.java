/*
 * Holds everything one render produces and needs: plot images, PV images, optional channel charts,
 * a spectrum beam, parameter objects and the screen set by the renderer. It also converts
 * coordinates using the stored parameters. initialize sizes the images that the render parameters
 * enable, then replaces the spectrum beam and applies the project's screen modifiers to it. The
 * conversion methods read imageParameters, pvParameters or slitParameters, so the matching setter
 * must be called first or a null dereference throws.
 */
package shape_renderer;

import iras.misc.Dimension2d;
import iras.misc.Dimension3d;
import iras.misc.Range;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.grid.Screen;
import shape_renderer.images.RenderImage;
import shape_renderer.modifiers.ScreenModifierList;
import shape_renderer.transfer.ShapeBeam;

import telnoro.project.Project;
import telnoro.project.parameters.ColorScaleParameters;
import telnoro.project.parameters.HDFParameters;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.RenderParameters;
import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;

import dalrelor.chart.ChannelChart;

/**
 * A class containing everything required to render a cube up into
 * a plot.  These packages are mostly dumb data containers, with
 * some coordinate conversion functionality.
 */
public class RenderPackage
{
  /**
   * Both image lists start empty, so initialize loops zero times when no images were set; maps
   * starts null, which is why initialize checks it.
   */
  private ArrayList<RenderImage> images = new ArrayList<RenderImage>();
  private ArrayList<RenderImage> pvImages = new ArrayList<RenderImage>();
  private ArrayList<ChannelChart> maps = null;
  private ShapeBeam spectrum = null;
  private ImageParameters imageParameters = null;
  private SpectrumParameters pvParameters = null;
  private ColorScaleParameters colorParameters = null;
  private SlitParameters slitParameters = null;
  private HDFParameters hdfParameters = null;
  private Screen screen = null;
  
  
  /**
   * Dispose of anything non-required.
   */
  public void dispose()
  {
    // Only the chart list is dropped; the spectrum and screen are disposed but their references
    // stay in the fields.
    maps = null;
    if(spectrum != null) spectrum.dispose();
    if(screen != null) screen.dispose();
  }


   /**
   * Initialize the render package.  This will set up the required
   * data storage objects only.
   */
  public void initialize(Dimension d)
  {
    // Read from the project singleton on every call, so toggles changed between renders take
    // effect on the next initialize.
    RenderParameters param = 
      Project.instance().getParameters().renderParam;
      
    if(param.isRenderImages())
    {
      // Goes through the getter, so a list swapped in by setImages is the one sized.
      for(int i = 0; i < getImages().size(); i++)
      {
        RenderImage image = getImages().get(i);
        createImage(d, image);
      }
    }
    
    if(param.isRenderPV())
    {
      for(int i = 0; i < getPvImages().size(); i++)
      {
        RenderImage image = getPvImages().get(i);
        createImage(d, image);
      }
    }
    
    // A null maps list skips this block even when map rendering is enabled.
    if(param.isRenderMaps() && maps != null)
    {
      for(int i = 0; i < maps.size(); i++)
      {
        RenderImage image = maps.get(i).getImage();
        createImage(d, image);
      }
    }
    
    
    // The previous beam is disposed before being replaced, so repeated initialize calls do not
    // keep old beams alive.
    if(getSpectrum() != null)
    {
      getSpectrum().dispose();
    }      
        
    // A fresh beam at the origin pointing along +z, spanning the render wavelength range in
    // numBands bands.
    spectrum = new ShapeBeam(new Point3d(0,0,0), 
                             new Vector3d(0,0,1), 
                             param.getMinWavelength(), 
                             param.getMaxWavelength(), 
                             param.getNumBands());
    
    Project project = Project.instance();
    ScreenModifierList modifiers = project.getScreenModifierList();
    // The modifiers run on the new beam only after it is built, so each initialize gets a modified
    // beam.
    modifiers.apply(spectrum);
  }
  
  
  
  /**
   * Create an image if we need it.
   */
  protected void createImage(Dimension d, RenderImage image)
  {
    if(image == null) return;
    boolean overlay = 
      Project.instance().getParameters().renderParam.isOverlay();
    // In overlay mode an image already at size d is kept, so earlier content stays and new output
    // draws over it; otherwise it is recreated at d every time.
    if(overlay && d.equals(image.getSize())) return;
    image.create(d);
  }
 
  
  /**
   * Create convolved images; currently does nothing.
   */
  public void createConvolvedScreen()
  {
  }
  

  
  /**
   * Convert a point in world coordinates to 
   * pixel graph coordinates.
   */
  public Point2d worldToPixels(Point3d world, int imageSize)
  {
    // NOTE: we assume the image is always square
    
    Point2d pix = new Point2d();
    
    // Example: x=0 and xRange=10 give xMin=-10; with imageSize 200, xScale=10, so world.x=5 maps
    // to pix.x=150.
    double xMin = imageParameters.getX() - imageParameters.getXRange();
    double yMax = imageParameters.getY() + imageParameters.getYRange();

    double xScale = imageSize / (imageParameters.getXRange() * 2.0);
    double yScale = imageSize / (imageParameters.getYRange() * 2.0);
    
    pix.x = xScale * (world.x - xMin);
    // y is flipped so pixel rows grow downward: y=0 and yRange=10 give yMax=10, so world.y=5 maps
    // to pix.y=50.
    pix.y = yScale * (yMax - world.y);
    
    return pix;
  }
  
  
  /**
   * Convert a point in meters to a pixel.
   */
  public Point2d metersToPixels(Point3d world, int imageSize)
  {
    // Each meter value is converted to world units first; z is converted but worldToPixels ignores
    // it.
    double x = Renderer.metersToWorld(world.x);
    double y = Renderer.metersToWorld(world.y);
    double z = Renderer.metersToWorld(world.z);
    return worldToPixels(new Point3d(x,y,z), imageSize);
  }
  
  
  /**
   * Convert meters dimensions to pixels.
   */
  public Dimension2d metersToPixels(Dimension3d d, int imageSize)
  {
    ImageParameters iParam = imageParameters;
    
    // NOTE: we assume the image is always square
    double xScale = imageSize / (iParam.getXRange() * 2.0);
    double yScale = imageSize / (iParam.getYRange() * 2.0);

    // The pixel scale is applied to the meter sizes, and the conversion to world units comes after
    // that.
    double pDx = xScale * d.getWidth();
    double pDy = yScale * d.getHeight();
    pDx = Renderer.metersToWorld(pDx);
    pDy = Renderer.metersToWorld(pDy);
    return new Dimension2d(pDx, pDy);
  }
  
  
  /**
   * Convert a world Z velocity coordinate to a pixel PV coord.
   */
  public double worldToPVPixel(double vZ, int imageSize)
  {
    SpectrumParameters sParam = pvParameters;
    
    // Example: velCenter 0, velRange 50 and imageSize 100 give scale 1, so vZ=25 maps to 75;
    // unlike worldToPixels, this axis is not flipped.
    double xMin = sParam.velCenter - sParam.velRange;
    
    double scale = imageSize / (sParam.velRange * 2.0); 
    double pix = scale * (vZ - xMin);  
        
    return pix;
  }
  
  
  /**
   * Get a range defining our slit in meters.
   */
  public Range getSlitRange()
  {
    Range slitRange = slitParameters.getRange();
    // Renderer.worldToMeters builds a new Range from copied points, so the slit parameters' own
    // range is not changed.
    slitRange = Renderer.worldToMeters(slitRange);
    return slitRange;
  }


  public ArrayList<ChannelChart> getMaps() 
  {
    return maps;
  }

  
  public void setMaps(ArrayList<ChannelChart> list) 
  {
    maps = list;
  }
    
  
  public ShapeBeam getSpectrum() 
  {
    return spectrum;
  }

  
  public void setSpectrum(ShapeBeam spectrum) 
  {
    this.spectrum = spectrum;
  }


  public ImageParameters getImageParameters() 
  {
    return imageParameters;
  }


  public void setImageParameters(ImageParameters imageParameters) 
  {
    this.imageParameters = imageParameters;
  }


  public SpectrumParameters getPvParameters() 
  {
    return pvParameters;
  }


  public void setPvParameters(SpectrumParameters pvParameters) 
  {
    this.pvParameters = pvParameters;
  }

  
  public ColorScaleParameters getColorParameters() 
  {
    return colorParameters;
  }

  
  public void setColorParameters(ColorScaleParameters colorParameters) 
  {
    this.colorParameters = colorParameters;
  }



  public SlitParameters getSlitParameters() {
    return slitParameters;
  }



  public void setSlitParameters(SlitParameters slitParameters) {
    this.slitParameters = slitParameters;
  }



  public HDFParameters getHdfParameters() {
    return hdfParameters;
  }



  public void setHdfParameters(HDFParameters hdfParameters) {
    this.hdfParameters = hdfParameters;
  }



  public void setImages(ArrayList<RenderImage> images) {
    this.images = images;
  }



  public void setPvImages(ArrayList<RenderImage> pvImages) {
    this.pvImages = pvImages;
  }



  public ArrayList<RenderImage> getPvImages() {
    return pvImages;
  }


  public ArrayList<RenderImage> getImages() {
    return images;
  }


  public Screen getScreen()
  {
    return screen;
  }


  public void setScreen(Screen screen)
  {
    // Renderer.render sets the same kernel screen on every package it rendered.
    this.screen = screen;
  }
  
  
  

}
