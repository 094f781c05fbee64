package shape_renderer.points;

import java.io.Serializable;

/**
 * Compact float representation of a point's transfer arrays, velocity and color.
 */
public class TransferPoint implements Serializable{
	private static final long serialVersionUID = 1L;

	public float []j;
	public float []k_a;
	public float []k_s;

	public float []beta;

	public float []velocity;
	public float []color;
	
	/**
	 * Starts at 1, standing for one point per transfer point until points are merged.
	 */
	public int merged = 1;


	public TransferPoint(){
		initialize();
	}

	/**
	 * Construct this point using the properties of the argument point.
	 * post:\n
	 * Arrays are allocated to the sizes of the argument's arrays; velocity and color are copied.
	 * @param p
	 */
	public TransferPoint(VolumePoint p){
		initialize();
		// Only array lengths are copied; the float values start at zero. A null source array stays
		// null, which marks the point as not emitting, absorbing or scattering.
		if(p.j != null){
			j = new float[p.j.length];
		}
		if(p.k_a != null){
			k_a = new float[p.k_a.length];
		}
		if(p.k_s != null){
			k_s = new float[p.k_s.length];
		}
		if(p.getBeta() != null){
			beta = new float[p.getBeta().length];
		}
		velocity = new float[3];
		color = new float[3];
		// Throws if p has no velocity or color; doubles are narrowed to float and lose precision.
		velocity[0] = (float) p.getVelocity().x;
		velocity[1] = (float) p.getVelocity().y;
		velocity[2] = (float) p.getVelocity().z;
		color[0] = (float) p.getColor().x;
		color[1] = (float) p.getColor().y;
		color[2] = (float) p.getColor().z;
		
		
	}

	private void initialize(){
		
		
		
	}

	public void dispose(){
	}
	
	/**
	 * @return true if this point has a k_s array. false otherwise.
	 */
	public boolean scatters(){
		return k_s != null;
	}
	
	/**
	 * @return true if this point has a k_a array. false otherwise.
	 */
	public boolean absorbs(){
		return k_a != null;
	}

	/**
	 * @return true if this point indicates an emitting particle. false otherwise
	 */
	public boolean emits(){
		return j != null;
	}
}
