/*
 * Adds up the grey value of every image pixel covered by the display's slit. The slit's centre and
 * size, in world units, are turned into two corner pixels. Those corners are ordered and clamped
 * to the image before the loop runs. Any exception is logged and gives 0, and the plot's settings
 * panel is an empty JPanel.
 */
package midalix.graphs.plots.scatter;

import iras.error.ErrorHandler;
import iras.image.precisionimage.Pixel;

import java.io.Serializable;

import javax.swing.JPanel;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.images.RenderImage;

import telnoro.ShapeUnits;
import telnoro.project.parameters.SlitParameters;

import midalix.graphs.plots.ScatterPlot;

public class PixelIntensityScatterPlot extends ScatterPlot implements Serializable
{

  private static final long serialVersionUID = 1L;

  @Override
  public JPanel getChildPanel()
  {
    return new JPanel();
  }

  public String toString()
  {
    return "Pixel Intensity";
  }

  public String axisName()
  {
    return toString();
  }

  @Override
  public double getValue()
  {
    try
    {
      ChartGroup group = PrimaryDisplay.instance();
      RenderImage image = group.getImageChart().getImage();
      SlitParameters sParam = group.getSlitParameters();

      double startX = sParam.getX() - sParam.getWidth() / 2;
      double endX = sParam.getX() + sParam.getWidth() / 2;
      double startY = sParam.getY() - sParam.getHeight() / 2;
      double endY = sParam.getY() + sParam.getHeight() / 2;

      // The image width is passed as the size for the world-to-pixel conversion.
      int imageSize = image.getWidth();
      Point2d minPixel = ShapeUnits.worldToPixels(new Point3d(startX, startY, 0), imageSize);
      Point2d maxPixel = ShapeUnits.worldToPixels(new Point3d(endX, endY, 0), imageSize);

      // Taking the smaller and larger value of each coordinate lets the two corners arrive in
      // either order. Clamping keeps the indices within 0..width−1 and 0..height−1.
      int minX = (int) Math.max(Math.min(minPixel.x, maxPixel.x), 0);
      int minY = (int) Math.max(Math.min(minPixel.y, maxPixel.y), 0);
      int maxX = (int) Math.min(Math.max(minPixel.x, maxPixel.x), image.getWidth() - 1);
      int maxY = (int) Math.min(Math.max(minPixel.y, maxPixel.y), image.getHeight() - 1);
      
      double total = 0;
      // A single Pixel is reused: image.get fills it in at each position.
      Pixel pixel = new Pixel();

      // The bounds are inclusive, so a slit that falls on one pixel still adds that pixel.
      for (int y = minY; y <= maxY; y++)
      {
        double wY = 0;
  
        for (int x = minX; x <= maxX; x++)
        {
          image.get(x, y, pixel);
  
          double grey = pixel.grey();
          total += grey;
        }
      }

      return total;
    }
    catch (Exception e)
    {
      ErrorHandler.writeError(e);
      return 0;
    }
  }
}
