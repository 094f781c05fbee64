/*
 * Collapses the position-velocity image of the primary display into a one-dimensional velocity
 * profile. getData sums the grey value of every pixel in each image column and maps the column to
 * a velocity with PixelIntensityPlot.pixelToPVWorld. Drawing goes through a PVPainter that is
 * created on first request.
 */
package midalix.graphs.plots.connected;

import iras.chart.Chart;
import iras.chart.data.ChartData;
import iras.chart.data.ImageData;
import iras.chart.data.PointData;
import iras.misc.IrasColor;

import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.vecmath.Point2d;

import shape_renderer.chart.PrimaryDisplay;

import midalix.graphs.painters.PVPainter;
import midalix.graphs.plots.ConnectedPlot;

public class PVPlot extends ConnectedPlot
{


    private static final long serialVersionUID = 1L;
    /**
     * Being transient, this is null after deserialization, and getPainter then rebuilds it.
     */
    private transient PVPainter painter = null;
    
    @Override public void initialize(Chart chart) {
        super.initialize(chart);
    }
    
    
    @Override public ChartData getData() {
        
        PointData data = new PointData();
        
        ImageData iData = PrimaryDisplay.instance().getPVChart().getImageData();
        // If no PV image exists yet, an empty series is returned.
        if (iData == null) return data;
        
        BufferedImage image = iData.getBufferedImage();
        Point point = new Point();
        for (int x = 0; x < image.getWidth(); x++){
            // Only the column index matters for the mapping, for example a velocity range starting
            // at -100 with width 200 on a 100-pixel-wide image puts column 25 at -50 km/s.
            point.setLocation(x, 0);
            Point2d p = PixelIntensityPlot.pixelToPVWorld(point, image);
            double xValue = p.x;
            double value = 0d;
            
            for (int y = 0; y < image.getHeight(); y++){
                int rgb = image.getRGB(x, y);
                double grey = IrasColor.getGrey(rgb);
                value += grey;
            }
            data.addPoint(xValue, value);
        }
        data.sort();
        return data;
    }
    
    @Override public String xAxisName() {

        return "Velocity(km/s)";            
    }
    
    @Override public String yAxisName() {
        return "Pixel Intensity";
    }
    
    @Override public PVPainter getPainter() {
        if (painter == null){
            painter = new PVPainter();
        }
        return painter;
    }
    
    @Override
    public JPanel getChildPanel() {
        
        return new JPanel();
    }
    
    
    
    @Override public String toString() {
        return "PV";
    }
}
