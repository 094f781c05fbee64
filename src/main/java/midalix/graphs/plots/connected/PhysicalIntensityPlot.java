/*
 * Plots summed band intensity against position along the slit, reusing SpectrumPlot's setup and
 * y-axis units. getData walks the slit beams from the renderer's screen and turns each beam into
 * one intensity via getIntensity, keyed by the beam origin's y. Beams that land on the same slit
 * position are merged by adding their values. The options panel is a PhysicalIntensityPanel bound
 * to this plot.
 */
package midalix.graphs.plots.connected;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.chart.Chart;
import iras.chart.data.ChartData;
import iras.chart.data.PointData;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.grid.Screen;

import telnoro.project.Project;

import midalix.graphs.plots.connected.panels.PhysicalIntensityPanel;

public class PhysicalIntensityPlot extends SpectrumPlot
{


    
    private static final long serialVersionUID = 1L;
    @Override public void initialize(Chart chart) {
        super.initialize(chart);
    }
    
    
    @Override public ChartData getData() {
        
        PointData data = new PointData();
        
        RenderPackage rPackage = Renderer.instance().getRenderPackage();
        // An empty series is returned until the renderer has both a package and a screen.
        if (rPackage == null) return data;
        Screen screen = rPackage.getScreen();
        if (screen == null) return data;
        
        
        ChartGroup group = PrimaryDisplay.instance();
        ArrayList<Beam> beams =screen.getSlitBeams(group.getSlitParameters());
        
        for (int i = 0; i < beams.size(); i++){
            
            Beam beam = beams.get(i);
            
            //Intensity
            double y = getIntensity(beam);

            //position along slit
            double x = beam.getOrigin().y;
            
            //find the location on the chart
            int index = data.findPoint(x);
            
            //newly encountered point
            if (index < 0){
                data.addPoint(x,y);
            }
            else{
                // Repeated slit positions accumulate, for example intensities 2 and 3 at the same
                // y give one point of 5.
                Point3d p = data.getPoint(index);
                data.setPoint(index,p.getX(), p.getY()+y);
            }   
        }
        // Points arrive in beam order, so they are sorted by position along the slit, as in the
        // other slit plots.
        data.sort();
        return data;
    }
    
    @Override public String xAxisName() {
        return "Distance along slit";       
    }
    
    @Override public String toString() {
        return "Physical Intensity";
    }
    
    @Override
    public JPanel getChildPanel() {
        
        return new PhysicalIntensityPanel(this);
    }

    /**
     * Adds every band's intensity, each read in the plot's current yaxisUnits with 1d as the
     * second argument, so a beam with no bands gives 0.
     */
    protected double getIntensity(Beam beam){
        Band[] bands = beam.getBands();
        double sum = 0;
        
        slitArea(Project.instance().getParameters().getSlitParameters());
        
        for (int i = 0; i < bands.length; i++){
            Band band = bands[i];
            double value = band.getIntensity(yaxisUnits, 1d);
            sum = sum + value;
        }  
        return sum;
    }
}
