package midalix.graphs.plots;

import iras.serialization.ObjectSerializer;

import java.util.ArrayList;

import midalix.graphs.plots.scatter.ColorPlot;
import midalix.graphs.plots.scatter.IntensityPlot;
import midalix.graphs.plots.scatter.MagnitudePlot;
import midalix.graphs.plots.scatter.OpacityPlot;
import midalix.graphs.plots.scatter.PixelIntensityScatterPlot;
import midalix.graphs.plots.scatter.StromgrenPlot;
import midalix.graphs.plots.scatter.TimePlot;
import midalix.graphs.plots.scatter.VariablePlot;

/**
 * Base for the value sources a ScatterGraph places on each axis. Equality by class lets a copy
 * select its type in a combo box.
 */
public abstract class ScatterPlot extends ShapePlot {

    private static final long serialVersionUID = 1L;

    /**
     * This method returns the name associated with the axis label.
     */
    public abstract String axisName();

    /**
     * This method calculates the x or y value for the given point in the
     * image.
     */
    public abstract double getValue() throws Exception;
    
    /**
     * This method returns a list of the plots.
     * @return
     */
    public static ArrayList<ScatterPlot>getTypes(){
        // Each call builds new instances. ScatterPanel puts the same instances in both axis boxes
        // and hands the graph copies of them.
        ArrayList<ScatterPlot> plots = new ArrayList<ScatterPlot>();

        //Create the plots.
        plots.add(new IntensityPlot());
        plots.add(new ColorPlot());
        plots.add(new MagnitudePlot());
        plots.add(new OpacityPlot());
        plots.add(new StromgrenPlot());
        plots.add(new TimePlot());
        plots.add(new VariablePlot());
        plots.add(new PixelIntensityScatterPlot());

        //And return the list.
        return plots;
    }

    /**
     * This method create a deep copy of this object.
     * @return
     */
    public ScatterPlot copy(){
        // Copies by serialization, so the transient panel in ShapePlot is not carried over and the
        // copy builds its own.
        return (ScatterPlot)ObjectSerializer.deepCopy(this);
    }
    
    
    
    @Override
    public boolean equals(Object o){
        if(o != null && o.getClass() == this.getClass())return true;
        return false;
    }
}
