package midalix.graphs.plots;

import iras.grid.interpolation.Interpolator;
import iras.grid.interpolation.LinearInterpolator;
import iras.serialization.ObjectSerializer;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.ShapeUnits;
import telnoro.paths.ShapePath;
import telnoro.paths.segments.CornerSegment;
import telnoro.paths.segments.PathSegment;

import dorroria.grid.FieldGrid;
import dorroria.interpolators.FieldInterpolator;

import midalix.graphs.plots.field.APlot;
import midalix.graphs.plots.field.AXPlot;
import midalix.graphs.plots.field.AYPlot;
import midalix.graphs.plots.field.AZPlot;
import midalix.graphs.plots.field.PhasePlot;
import midalix.graphs.plots.field.XPlot;
import midalix.graphs.plots.field.YPlot;
import midalix.graphs.plots.field.ZPlot;

/**
 * Base for plots that read one value from a FieldGrid. Two instances of the same subclass are
 * equal.
 */
public abstract class FieldPlot extends ShapePlot {

    private static final long serialVersionUID = 1L;

    @Override
    public JPanel getChildPanel(){
        //By default we return a blank panel.
        return new JPanel();
    }
    
    /**
     * This method returns the value of the chart.  
     * @param grid		: = grid to reference
     * @param path		: = path of interest
     * @param phase			: = phase of assessment
     * @return
     */
    public abstract double getValue(FieldGrid grid, ShapePath path, double phase);

    /**
     * This method returns the name of the plot.
     * @return
     */
    public abstract String getName();

    /**
     * This method returns a list of Field plot types.
     */
    public static ArrayList<FieldPlot> getTypes(){
        ArrayList <FieldPlot> list = new ArrayList<FieldPlot>();
       
        list.add(new AXPlot());
        list.add(new AYPlot());
        list.add(new AZPlot());
        list.add(new APlot());
        list.add(new PhasePlot());
        
        list.add(new XPlot());
        list.add(new YPlot());
        list.add(new ZPlot());
       
       return list;
    }
    
    /**
     * Returns this plot unchanged after deserialization.
     * @return
     */
    protected Object readResolve()  {
       // There is no transient state to rebuild, so the deserialized object is used as it is.
       return this;
    }
    
    @Override
    public String toString(){
        return getName();
    }
    
    public FieldPlot copy(){
        // Copies by serialization, so every non-transient field of a subclass must be
        // Serializable.
        FieldPlot p = (FieldPlot)ObjectSerializer.deepCopy(this);
        return p;
    }
    
    @Override
    public boolean equals(Object o){
        // Compares the class only, so any two plots of the same subclass are equal whatever their
        // state.
        if(o != null && o.getClass() == this.getClass())return true;
        return false;
    }
    
    /**
     * This method returns the point in meters for the given path at the
     * given phase: the point at that fraction of the path's length, on the
     * first segment reaching it (the origin for a path without segments).
     */
    protected final Point3d getPointInMeters(ShapePath path, double phase){
        // The segments are in world units, the grid in meters.
        ArrayList<PathSegment> segments = path.getSegments();
        double d = phase*path.getLength();
        Point3d pos = new Point3d();
        for(int i=0;i<segments.size();i++){
            PathSegment s = segments.get(i);
            double u = (d - s.getDistanceAlongPath())/s.getLength();
            if(u >= 0 && u <= 1){
                if(s instanceof CornerSegment) pos.set(((CornerSegment)s).getPoint(u));
                else pos.interpolate(s.getP0(), s.getP1(), u);
                return ShapeUnits.worldToMeters(pos.x, pos.y, pos.z);
            }
        }
        
        return pos;
    }
    
    /**
     * Returns the vector associated with the point described.
     * @param grid
     * @param path
     * @param phase
     * @return
     */
    protected final Vector3d getVector(FieldGrid grid,ShapePath path, double phase){
        //Get the position (in meters).
        Point3d pos = getPointInMeters(path,phase);
        
        //Interpolate the grid for that position.
        Interpolator interpolator = new LinearInterpolator();
        // A new linear interpolator is made on each call.
        Vector3d v = FieldInterpolator.interpolate(grid, pos,interpolator);
        
        return v;
    }
}
