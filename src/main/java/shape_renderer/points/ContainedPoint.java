package shape_renderer.points;

/**
 * ContainedPoint are points which have finite size.
 * @see VolumePoint
 */
public class ContainedPoint extends VolumePoint{
	private static final long serialVersionUID = 1L;

	/** distance over which to test if new points have been created from this one. */
	private double ds = 0;

	/**
	 * ds stays 0 until setDs is called.
	 */
	public ContainedPoint(){
	}

	/**
	 * Construct ContainedPoint from VolumePoint.
	 * @see #VolumePoint(VolumePoint)
	 */
	public ContainedPoint(VolumePoint p){
		super(p);	
	}

		
	public double getDs(){
		return ds;
	}


	/**
	 * SourcePoint derives ds from its radius and ignores this field.
	 */
	public void setDs(double ds){
		this.ds = ds;
	}
	
}
