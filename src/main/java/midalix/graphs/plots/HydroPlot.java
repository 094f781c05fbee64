package midalix.graphs.plots;

import iras.serialization.ObjectSerializer;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import zenlato.grid.HydroCell;

import shape_renderer.Renderer;

import telnoro.ShapeUnits;

import midalix.graphs.plots.hydro.AngularDeviationPlot;
import midalix.graphs.plots.hydro.CellIndexPlot;
import midalix.graphs.plots.hydro.DensityPlot;
import midalix.graphs.plots.hydro.DistancePlot;
import midalix.graphs.plots.hydro.MachPlot;
import midalix.graphs.plots.hydro.PoloidalVelocityPlot;
import midalix.graphs.plots.hydro.PositionAnglePlot;
import midalix.graphs.plots.hydro.PressurePlot;
import midalix.graphs.plots.hydro.ProjectedDistancePlot;
import midalix.graphs.plots.hydro.ProjectedVelocityPlot;
import midalix.graphs.plots.hydro.RadialSpeedPlot;
import midalix.graphs.plots.hydro.SpeedPlot;
import midalix.graphs.plots.hydro.TemperaturePlot;
import midalix.graphs.plots.hydro.VxPlot;
import midalix.graphs.plots.hydro.VyPlot;
import midalix.graphs.plots.hydro.VzPlot;
import midalix.graphs.plots.hydro.XPlot;
import midalix.graphs.plots.hydro.YPlot;
import midalix.graphs.plots.hydro.ZPlot;

/**
 * Base for plots that read one value from a HydroCell. Two instances of the same subclass are
 * equal.
 */
public abstract class HydroPlot extends ShapePlot {

    private static final long serialVersionUID = 1L;

    @Override
    public JPanel getChildPanel(){
        //By default we return a blank panel.
        return new JPanel();
    }
    
    /**
     * This method returns the value of the chart.  
     * @param cell 
     * @return
     */
    public abstract double getValue(HydroCell cell);

    /**
     * This method returns the name of the plot.
     * @return
     */
    public abstract String getName();

    /**
     * This method returns a list of Hydro plot types.
     */
    public static ArrayList<HydroPlot> getTypes(){
        // Each call builds new instances, and the list order is the order the types are offered
        // in.
        ArrayList <HydroPlot> list = new ArrayList<HydroPlot>();
       
       //Hydro properties
       list.add(new DensityPlot());
       list.add(new PressurePlot());
       list.add(new SpeedPlot());
       list.add(new MachPlot());
       
       list.add(new TemperaturePlot());
       
       //Distances
       list.add(new DistancePlot());
       list.add(new XPlot());
       list.add(new YPlot());
       list.add(new ZPlot());
       
       //Velocities
       list.add(new SpeedPlot());
       list.add(new VxPlot());
       list.add(new VyPlot());
       list.add(new VzPlot());
       
       //Polar Plots
       list.add(new AngularDeviationPlot());
       list.add(new PoloidalVelocityPlot());
       list.add(new PositionAnglePlot());
       list.add(new ProjectedDistancePlot());
       list.add(new ProjectedVelocityPlot());
       list.add(new RadialSpeedPlot());
              
       //Temp plots
       list.add(new CellIndexPlot());
       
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
    
    public HydroPlot copy(){
        // Copies by serialization, so every non-transient field of a subclass must be
        // Serializable.
        HydroPlot p = (HydroPlot)ObjectSerializer.deepCopy(this);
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
     * This is a helper method for extracting a velocity vector from a cell,
     * scaling it by 0.001 and converting it to camera coordinates.
     * @param cell
     * @return
     */
    protected Vector3d getVelocity(HydroCell cell){
    	Vector3d vel = cell.getVelocity();
        // Scaled by 0.001 before the camera transform; for example, (1000,0,0) becomes (1,0,0).
        // Transforming a Vector3d applies only rotation and scale, never translation.
        vel.scale(0.001);

        //Now convert world xyz to camera coordinates.
        Transform3D camera = Renderer.getCameraTransform();
        camera.transform(vel);

        return vel;
    }

    /** This is a helper method for getting the camera position of the cell */
    protected Point3d getPosition(HydroCell cell){
        //Extract the position that the point has (in meter units).
        Point3d pos = cell.getPosition();
        // The cell position is in meters. It is converted to world units first, because the camera
        // transform works on world xyz.
        pos = ShapeUnits.metersToWorld(pos.x, pos.y, pos.z);

        //Now convert world xyz to camera coordinates.
        Transform3D camera = Renderer.getCameraTransform();
        // Transforming a Point3d includes the camera's translation, unlike the velocity.
        camera.transform(pos);

        return pos;
    }
}
