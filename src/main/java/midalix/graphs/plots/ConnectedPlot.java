package midalix.graphs.plots;

import iras.chart.Chart;
import iras.chart.data.ChartData;
import iras.mathparser.functions.AnalyticFunction;
import iras.misc.Range;

import java.util.ArrayList;

import shape_renderer.Renderer;
import shape_renderer.chart.painters.ShapePainter;

import telnoro.project.parameters.SlitParameters;

import midalix.graphs.plots.connected.OpacityBandPlot;
import midalix.graphs.plots.connected.OpacityPlot;
import midalix.graphs.plots.connected.PVPlot;
import midalix.graphs.plots.connected.PhysicalIntensityPlot;
import midalix.graphs.plots.connected.PixelIntensityPlot;
import midalix.graphs.plots.connected.RotationCurvePlot;
import midalix.graphs.plots.connected.SpectrumPlot;
import midalix.graphs.plots.connected.VariableFunctionPlot;

/**
 * Base for plots drawn as connected curves on a Chart. Subclasses supply the primary data and the
 * axis names.
 */
public abstract class ConnectedPlot extends ShapePlot {

    private static final long serialVersionUID = 1L;

    protected Chart chart = null;
    
    /**
     * This method returns a list of points to display to
     * the chart.
     */
    public abstract ChartData getData();

    /**
     * This method returns a list of secondary data curves
     * to display on the graph
     * @return
     */
    public ArrayList <ChartData> getSecondaryData(){
        // By default there are no secondary curves. A new empty list is returned on each call.
        ArrayList <ChartData> data = new ArrayList<ChartData>();
        return data;
    }

    /**
     * This method returns a list of secondary curves for the graph.
     */
    public ArrayList <ChartData> getSecondaryData(Chart chart){
        // The default ignores the chart and falls back to the no-argument version.
        return getSecondaryData();
    }

    /**
     * This method attaches this plot to the given chart and sets
     * the chart's axis labels.
     */
    public void initialize(Chart chart){
        // The chart field stays null until this runs, so subclasses must not use it before
        // initialize.
        this.chart = chart;

        //Init the axis labels
        chart.getParameters().setxAxisLabel(xAxisName());
        chart.getParameters().setyAxisLabel(yAxisName());
        chart.getParameters().update();
    }

    /**
     * Returns the name used for the x-axis
     * @return
     */
    public abstract String xAxisName();

    /**
     * Returns the name used for the y axis.
     * @return
     */
    public abstract String yAxisName();

    /**
     * This method returns a list of standard plot types.
     * @return
     */
    public static ArrayList <ConnectedPlot> getTypes(){
        // Each call builds new instances, and the list order is the order the types are offered
        // in.
        ArrayList <ConnectedPlot> plots = new ArrayList<ConnectedPlot>();

        plots.add(new SpectrumPlot());
        plots.add(new PixelIntensityPlot());
        plots.add(new OpacityPlot());
        plots.add(new OpacityBandPlot());
        plots.add(new PhysicalIntensityPlot());
        plots.add(new PVPlot());
        plots.add(new VariableFunctionPlot());
        plots.add(new RotationCurvePlot());

        return plots;
    }

    
    /**
     * This method creates an equation to convolve a spectrum.
     */
    protected AnalyticFunction createConvolutionFunction(
            double center, double fwhm){

        //Define the equation for a gaussian.
        String expression =
                "1.0/(sqrt(2*pi)*c)*(e^(-(x-b)^2/(2*c^2)))";

        //Create the function
        AnalyticFunction function =
                new AnalyticFunction(expression);

        //Now calculate the sigma.
        double sigma = fwhm/2.35482;

        //Now define our variables.
        function.setVariable("b", center);
        // b is the centre and c is sigma. Sigma is fwhm/2.35482 because 2.35482 = 2*sqrt(2 ln 2),
        // the width at half maximum of a Gaussian measured in sigmas. For example, an fwhm of 4.7
        // gives a sigma of about 2.0. The expression is the unit-area Gaussian.
        function.setVariable("c", sigma);

        return function;
    }

    /**
     * This method calculates the area of the slit
     * in meters.
     * @return
     */
    protected double slitArea(SlitParameters sParam){
        Range sRange = sParam.getRange();

        //Convert to meters.
        sRange = Renderer.worldToMeters(sRange);

        // The slit range is converted from world units to meters before its area is taken.
        return sRange.getArea();
    }
    
    /**
     * This method returns a renderer for the graph.
     * @return
     */
    public ShapePainter getPainter(){
        //By default no painter is returned.
        return null;
    }
}
