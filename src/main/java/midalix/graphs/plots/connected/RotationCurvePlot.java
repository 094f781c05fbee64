package midalix.graphs.plots.connected;

import iras.astronomy.AstronomyCalculator;
import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.chart.Chart;
import iras.chart.data.ChartData;
import iras.chart.data.PointData;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.grid.Screen;

import telnoro.project.Project;
import telnoro.project.parameters.RenderParameters;

import midalix.graphs.plots.ConnectedPlot;
import midalix.graphs.plots.connected.panels.RotationCurvePanel;

/**
 *
 * A plot of the distance along the slit versus Doppler velocity.
 *
 */
public class RotationCurvePlot extends ConnectedPlot
{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Calculate the data for the plot. Basically doppler shifts according to current scene.
     *
     * point3d.X = signed distance of the beam origin
     * point3d.Y = velocity in km/s
     */
    @Override public ChartData getData() {
        
        PointData data = new PointData();
        
        RenderPackage rPackage = Renderer.instance().getRenderPackage();
   
        // check that a scene is loaded
        if (rPackage == null) return data;
        Screen screen = rPackage.getScreen();
        if (screen == null) return data;
        
        
        ChartGroup group = PrimaryDisplay.instance();
        ArrayList<Beam> sBeams =screen.getSlitBeams(group.getSlitParameters());

        // check that the slit has data
        if (sBeams.isEmpty()) return data;
        
        for (int i = 0; i < sBeams.size(); i++){
            
            Beam beam = sBeams.get(i);
            
            // find the location on the chart
            Point3d point = beam.getOrigin();
            // The radius in the x-y plane carries the sign of y, so beams below the axis fall at
            // negative distance; e.g. origin (3, -4) gives -5.
            double distance = Math.signum(point.y)*Math.sqrt(point.x*point.x + point.y*point.y);
            
       
            double wavelength = getWavelength(beam);
            // Beams with no band above the intensity threshold report 0 and are skipped.
            if (wavelength<=0) continue;
            
            double velocity = getVelocity(wavelength);
            
            data.addPoint(distance, velocity);
        }
        
        // sort the points along the screen
        data.sort();
        return data;
    }
    
    
    /**
     * Initialize plot
     */
    @Override
    public void initialize(Chart chart){
        super.initialize(chart);
    }
    
    /**
     * Get the velocity in km/s of a wavelength relative to the reference wavelength.
     */
    private double getVelocity(double wavelength){
        double x = 0;
        
        RenderParameters rParam = Project.instance().getParameters().renderParam;
        double ref = rParam.getReferenceWavelength();
        // A reference of 0 means unset, so the midpoint of the wavelength range is used; e.g. 400
        // and 700 give 550.
        if (ref == 0d) ref = 0.5*(rParam.getMaxWavelength() + rParam.getMinWavelength());
        
        double vel = AstronomyCalculator.inverseDopplerShift(ref, wavelength);
        // Converts m/s to km/s for the axis label.
        vel = vel/1000d;
        x = vel;
        
        return x;
    }
    
    
    /**
     * Get the wavelength of interest in the beam. The value will be zero if none.
     */
    private double getWavelength(Beam beam){
        double y = beam.getOrigin().y;
        if (y > 10){
        	System.out.println();
        }
        Band bands [] = beam.getBands();
        double maxWavelength = 0;
        // Starting at negative infinity lets the first band always set the maximum, even when
        // intensities are negative.
        double maxIntensity=Double.NEGATIVE_INFINITY;
        
        for (int i=0; i < bands.length; i++){
            double v = bands[i].getIntensity();
            maxIntensity = Math.max(v, maxIntensity);
        }
        
        for (int i = 0; i < bands.length; i++){
        	int index = i;
        	// For negative y the bands are scanned in reverse, so the last band passing the
        	// threshold is the lowest-index one rather than the highest.
        	if (Math.signum(y)<0.){
        		index = bands.length-i-1;
        	}
        	
            double v = bands[index].getIntensity();
            // The threshold is one thousandth of the peak intensity, e.g. a peak of 2000 keeps
            // bands above 2.
            if (v>maxIntensity/1000d){
                maxWavelength = bands[index].getWavelength();
            }
        }
        
        return maxWavelength;
    }
    
    /**
     * Name of the X axis
     */
    @Override
    public String xAxisName() { 
        return "Distance"; 
    }
    
    /**
     * Name of the Y axis
     */
    @Override
    public String yAxisName() {
        return "Velocity (km/s)";
    }
    
    protected Object readResolve(){ return this; }
    
    @SuppressWarnings("rawtypes")
	@Override
    public JPanel getChildPanel() {
        return new RotationCurvePanel(this);
    }
    
    
    /**
     * This plot has no background image.
     */
    @Override
    public BufferedImage getBgImage() {
        return null;
    }
    /**
     * Get human readable name
     */
    @Override
    public String toString() {
        return "Rotation curve";
    }
}
