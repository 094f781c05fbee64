/*
 * Plots total optical depth against position along the slit. getData takes the slit beams from the
 * renderer's screen, uses each beam's origin y as the slit position and its tau as the value, and
 * returns the series sorted by position.
 */
package midalix.graphs.plots.connected;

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

import midalix.graphs.plots.ConnectedPlot;

public class OpacityPlot extends ConnectedPlot
{


	private static final long serialVersionUID = 1L;

	@Override
	public void initialize(Chart chart) {
		super.initialize(chart);
	}
	
	
	@Override public ChartData getData() {
	    PointData data = new PointData();
	    
	    RenderPackage rPackage = Renderer.instance().getRenderPackage();
	    // Without a rendered scene the plot returns an empty series.
	    if (rPackage == null) return data;
	    Screen screen = rPackage.getScreen();
	    if (screen == null) return data;
	    
	    
	    ChartGroup group = PrimaryDisplay.instance();
	    ArrayList<Beam> beams =screen.getSlitBeams(group.getSlitParameters());
	    
		for (int i = 0; i < beams.size(); i++){
			
			
			Beam beam = beams.get(i);

			//Optical depth
			double y = beam.getTau();
			
			//position along slit
			double x = beam.getOrigin().y;
			
			//find the location on the chart
			int index = data.findPoint(x);
			
			//newly encountered point
			if (index < 0){
				data.addPoint(x,y);
			}
			else{
				// Beams sharing a slit position are summed into one point, for example taus 0.2
				// and 0.3 at y = 0.5 give (0.5, 0.5).
				Point3d p = data.getPoint(index);
				data.setPoint(index,p.getX(), p.getY()+y);
			}	
		}
		// Points are added in beam order, so sorting afterwards orders them by slit position for
		// the connected line.
		data.sort();
	    return data;
	}
	
	@Override public String xAxisName() {
		return "Distance along slit";
	}

    @Override public String yAxisName() {
        return "Optical Depth";
    }

	
	@Override public String toString() {
		return "Optical Depth";
	}
	
	@Override
	public JPanel getChildPanel() {
		
		return new JPanel();
	}
}
