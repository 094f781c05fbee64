/*
 * Builds an optical-depth spectrum for the beams crossing the current slit. getData takes the slit
 * beams from the renderer's screen, adds each band's tau across all beams, and emits one point per
 * band. The x value comes from the first beam's band wavelengths, switched to frequency when the
 * project's render parameters ask for it. xAxisName reads the same setting, so the label always
 * matches the data.
 */
package midalix.graphs.plots.connected;

import iras.astronomy.AstronomyCalculator;
import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.chart.Chart;
import iras.chart.data.ChartData;
import iras.chart.data.PointData;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.grid.Screen;

import telnoro.project.Project;

import midalix.graphs.plots.ConnectedPlot;

public class OpacityBandPlot extends ConnectedPlot
{


	private static final long serialVersionUID = 1L;
	@Override
	public void initialize(Chart chart) {
		super.initialize(chart);
	}
	
	
	@Override public ChartData getData() {
	    PointData data = new PointData();
	    
	    ChartGroup group = PrimaryDisplay.instance();
	    // Each missing link in the display or render chain yields an empty series rather than an
	    // error, so the chart shows nothing until a scene is rendered.
	    if (group == null) return data;
	    RenderPackage rPackage = Renderer.instance().getRenderPackage();
	    if (rPackage == null) return data;
	    Screen screen = rPackage.getScreen();
	    if (screen == null) return data;
	    
	    ArrayList<Beam> beams =screen.getSlitBeams(group.getSlitParameters());
	    if (beams.size() <= 0) return data;
	    
	    int numBands = beams.get(0).numBands();
	    // Totals are indexed by band number, for example two beams with taus [0.1, 0.2] and [0.3,
	    // 0.4] give [0.4, 0.6].
	    double points[] = new double[numBands];
	    
	    
	    for (int i = 0; i < beams.size(); i++){
	    	Beam beam = beams.get(i);
	    	Band bands[] = beam.getBands();
	    	
	    	for (int j = 0; j < bands.length; j++){
	    		points[j] = points[j] + bands[j].getTau();
	    	}
	    }
	    
	    for (int i = 0; i < numBands; i++){
	    	//Wavelength
	    	Band band = beams.get(0).getBands()[i];
	    	double x = band.getWavelength();
	    	
	    	if (Project.instance().getParameters().renderParam.isUseFrequency()){
	    		x = AstronomyCalculator.getFrequency(x);
	    	}
	    	data.addPoint(x,points[i]);
	    }
		
	    return data;
	}
	
	@Override public String xAxisName() {
		if (Project.instance().getParameters().renderParam.isUseFrequency()) return "Frequency (Hz)";
		return "Wavelength (m)";
	}
	
	@Override public String yAxisName() {
		return "Optical Depth";
	}
	
	@Override public String toString() {
		
		return "Optical Depth (per Band)";
	}
	
	@Override
	public JPanel getChildPanel() {
		
		return new JPanel();
	}
}
