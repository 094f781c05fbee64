package midalix.graphs.plots;

import iras.serialization.ObjectSerializer;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;
import telnoro.Slit;
import telnoro.project.Project;

import midalix.graphs.plots.particle.AngularDeviationPlot;
import midalix.graphs.plots.particle.DistancePlot;
import midalix.graphs.plots.particle.PoloidalVelocityPlot;
import midalix.graphs.plots.particle.PositionAnglePlot;
import midalix.graphs.plots.particle.ProjectedDistancePlot;
import midalix.graphs.plots.particle.ProjectedVelocityPlot;
import midalix.graphs.plots.particle.RadialSpeedPlot;
import midalix.graphs.plots.particle.SpeedPlot;
import midalix.graphs.plots.particle.VrPlot;
import midalix.graphs.plots.particle.XPositionPlot;
import midalix.graphs.plots.particle.XSpeedPlot;
import midalix.graphs.plots.particle.YPositionPlot;
import midalix.graphs.plots.particle.YSpeedPlot;
import midalix.graphs.plots.particle.ZPositionPlot;
import midalix.graphs.plots.particle.ZSpeedPlot;

/**
 * Base for plots that read one value per VolumePoint, keeping only points inside the project's
 * slit.
 */
public abstract class ParticlePlot extends ShapePlot {

    private static final long serialVersionUID = 1L;

    /** Temporary 3D position variables. */
    private transient Point3d pos3D = null;
    /**
     * Scratch objects reused by every getValue call, so concurrent calls on one instance would
     * overwrite each other. They are transient and must be recreated after deserialization.
     */
    private transient Vector3d vel3D = null;
    private transient Point3d center3D = null;
    
    /** Temporary variables 2D variables*/
    protected transient Point2d pos2D = null;
    protected transient Vector2d vel2D = null;
    protected transient Point2d center2D = null;
    
    /**
     * Creates a new Particle plot.
     */
    public ParticlePlot(){
        // Deserialization skips this constructor, which is why readResolve calls initialize as
        // well.
        initialize();
    }

    /**
     * This method constructs temporary varibles used in
     * computations.  This is done externally so that it
     * can be performed on deserialized objects.
     */
    private void initialize(){
        pos3D = new Point3d();
        center3D = new Point3d();
        vel3D = new Vector3d();
        pos2D = new Point2d();
        center2D = new Point2d();
        vel2D = new Vector2d();
    }

    @Override
    public JPanel getChildPanel(){
        //By default we return a blank panel.
        return new JPanel();
    }
    
    /**
     * This method returns the value of the chart for the given point, or NaN
     * if the point is null or outside the slit.
     * @param point
     * @param transform
     * @return
     */
    public double getValue(VolumePoint point, Transform3D transform){
    	
    	// A null point yields NaN, the same result as a point outside the slit.
    	if (point == null) return Double.NaN;
    	
        final Point3d pPos = point.getPosition();
        // The position is converted from meters to world units before the transform, so the slit
        // test uses transformed world coordinates.
        final Point3d worldPoint = ShapeUnits.metersToWorld(pPos.x, pPos.y, pPos.z);
        
        pos3D.set(worldPoint);
        // Reset on every call, because the transform changes the scratch objects in place. The
        // transformed origin gives the centre as seen through the transform.
        center3D.set(0.0,0.0,0.0);
        vel3D.set(point.getVelocity());
        
        transform.transform(pos3D);
        transform.transform(vel3D);
        
        // Only the position's z is flipped. The velocity and centre keep the sign the transform
        // gives them.
        pos3D.z *= -1;
        
        transform.transform(center3D);
        
        // Is the point within the range specified?
        boolean inRange = Slit.inRange(Project.instance().getParameters().getSlitParameters(),
        		pos3D.x,
        		pos3D.y);
        
        // Callers must expect NaN for points that fall outside the slit.
        if (!inRange) return Double.NaN;
        
        // Get the value
        final double value = getChildValue(pos3D, vel3D, center3D);
        
    	return value;
    }
    
    
    
    /**
     * This method computes the plotted value from the transformed position,
     * velocity and center of a point that lies within the slit.
     * @param pPos
     * @param pVel
     * @param center
     * @return
     */
    protected abstract double getChildValue(Point3d pPos, Vector3d pVel,
            Point3d center);

    /**
     * This method returns the name of the plot.
     * @return
     */
    public abstract String getName();

    /**
     * This method returns a list of Particle plot types.
     */
    public static ArrayList<ParticlePlot> getTypes(){
       // Each call builds new instances, and the list order is the order the types are offered in.
       ArrayList <ParticlePlot> list = new ArrayList<ParticlePlot>();
       
       //Distances
       list.add(new XPositionPlot());
       list.add(new YPositionPlot());
       list.add(new ZPositionPlot());
       list.add(new DistancePlot());
       
       //Velocities
       list.add(new XSpeedPlot());
       list.add(new YSpeedPlot());
       list.add(new ZSpeedPlot());
       list.add(new SpeedPlot());
       list.add(new VrPlot());
       
       //Type of connection info.
       list.add(new ProjectedVelocityPlot());
       list.add(new ProjectedDistancePlot());
       
       //Now add the polar info.
       list.add(new RadialSpeedPlot());
       list.add(new PositionAnglePlot());
       list.add(new PoloidalVelocityPlot());
       list.add(new AngularDeviationPlot());
       
       return list;
    }
    
    /**
     * Re-initializes the temporary variables after deserialization.
     * @return
     */
    protected Object readResolve()  {
        //Now we have to re-initialize any temporary variables the plot needs.
        this.initialize();
       // Without this step the transient scratch fields would be null after deserialization, and
       // getValue would fail.
       return this;
    }
    
    @Override
    public String toString(){
        return getName();
    }
    
    public ParticlePlot copy(){
        // The copy goes through serialization, so readResolve runs and the copy gets its own
        // scratch objects.
        ParticlePlot p = (ParticlePlot)ObjectSerializer.deepCopy(this);
        return p;
    }
    
    @Override
    public boolean equals(Object o){
        if(o != null && o.getClass() == this.getClass())return true;
        return false;
    }
}
