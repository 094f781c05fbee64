package shape_renderer.points;

import javax.vecmath.Vector3d;

import valrenex.species.ScaleSpecies;

/**
 * Point to scale another point based on rules defined in a ScaleSpecies
 */
public class ScalePoint extends VolumePoint{
	private static final long serialVersionUID = 1L;

	public ScalePoint(){
	}

	/** Initialize a scale point from a scaled point.
	 * @see #VolumePoint(VolumePoint) 
	 *   @see VolumePoint#VolumePoint(VolumePoint) 
	 */
	public ScalePoint(VolumePoint p){
		super(p);		
	}

	@Override
	public void dispose(){
		super.dispose();
	}
		
	/**
	 * Scale p's density, temperature, and velocity based on this point's values.
	 * These values are scaled via:\n
	 * 1 - [1 - (temperature of scaling point)] * weight of scaling point.\n
	 * This means that the scaling point will not influence the final value if the scaling point's weight is 0.\n
	 * This way there can be a very strong local effect without affecting the entire distribution if a small append weight is reasonable.\n
	 * Similarly the scaling points influence will cap out if the weight is too high and will be strictly imposed if the weight is 1. 
	 * @param p to scale.
	 * 
	 */
	public void scale(VolumePoint p){
		// Scale points never scale each other.
		if(p instanceof ScalePoint){
			return;
		}
		// mode 1: a point is scaled at most once by a given species
		if(getSpecies().getMode() == 1 && p.isScaled(getSpecies())){
			return;
		}
			
		// Worked example: p.getN() = 10, this point's N = 0.5, weight = 0.5 gives 10 * (1 - 0.5 *
		// 0.5) = 7.5; weight 0 leaves 10, weight 1 gives 5.
		double n = p.getN() * (1 - getWeight() * (1 - getN()));
		// Same blend as density, so a weight of 1 multiplies p's temperature by this point's
		// temperature.
		double t = p.getTemperature() * (1 - getWeight() * (1 - getTemperature()));
		Vector3d v = getVelocity();
		Vector3d pV = p.getVelocity();
		
		if(getSpecies().isScaleDensity()){
			p.setN(n);
		}
		if(getSpecies().isScaleTemperature()){
			p.setTemperature(t);
		}
		if(getSpecies().isScaleVelocity()){
			// Velocity is scaled component by component, not blended by weight, so this point's
			// velocity acts as a per-axis factor.
			p.setVelocity(pV.x * v.x, pV.y * v.y, pV.z * v.z);
		}

		// Recorded even when no property flag is set, so mode 1 still blocks any later scaling by
		// this species.
		p.setScaled(getSpecies());
	}

	public void copy(ScalePoint p){
		super.copy(p);
		if(p == null){
			return;
		}
		
	}
	
	/**
	 * Always returns a ScaleSpecies for this point.
	 * @see VolumePoint#getSpecies()
	 * @see shape_renderer.points.RenderPoint#getSpecies()
	 */
	@Override
	public ScaleSpecies getSpecies(){
		// The cast throws if a non-ScaleSpecies was assigned to this point.
		return (ScaleSpecies) super.getSpecies();
	}
	
	/** @return null. This point does not emit light.
	 * @see shape_renderer.points.VolumePoint#getJ()
	 */
	@Override
	public double []getJ(){
		return null;
	}

	/** Does nothing. This point does not emit light.
	 * @see shape_renderer.points.VolumePoint#setJ(double[])
	 */
	@Override
	public void setJ(double[] j){
	}

	/** @return null. This point does not absorb light.
	 * @see shape_renderer.points.VolumePoint#getK_a()
	 */
	@Override
	public double []getK_a(){
		return null;
	}

	/** Does nothing. This point does not absorb light.
	 * @see shape_renderer.points.VolumePoint#setK_a(double[])
	 */
	@Override
	public void setK_a(double[] k_a){
	}

	/** @return null. This point does not scatter light.
	 * @see shape_renderer.points.VolumePoint#getK_s()
	 */
	@Override
	public double []getK_s(){
		return null;
	}

	/** Does nothing. This point does not scatter light.
	 * @see shape_renderer.points.VolumePoint#setK_s(double[])
	 */
	@Override
	public void setK_s(double[] k_s){
	}

}
