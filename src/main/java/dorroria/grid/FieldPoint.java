/*
 * A grid cell's position, held as the Point3d itself, together with its field vector, an optional
 * surface normal and an integer type tag that defaults to FIELD_TYPE. The vector is kept private:
 * getVector hands out a copy, so a change to the returned vector takes effect only through
 * setVector.
 */
package dorroria.grid;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class FieldPoint extends Point3d {

	public static final int FIELD_TYPE = 0;
	public static final int BOUNDARY_TYPE = 1;
	public static final int VOLUME_TYPE = 2;
	public static final int SURFACE_TYPE = 3;
	
	//container for the vector field information
	private Vector3d vector;
	//container for normal if surface point
	private Vector3d normal;
	private int type;
	
	public FieldPoint() {
		this.vector = new Vector3d();
		this.normal = null;
		this.type = FIELD_TYPE;
	}
	
	public FieldPoint copy() {
		FieldPoint p = new FieldPoint();
		p.copy(this);
		return p;
	}
	
	/**
	 * Deep copy: the vector is copied into the existing instance and the normal is duplicated, so
	 * the two points share no mutable state.
	 */
	public void copy(FieldPoint p) {
		this.set(p);
		this.vector.set(p.getVector());
		this.type = p.getType();
		if(p.normal == null) this.normal = null;
		else this.normal = new Vector3d(p.normal);
	}
	
	/**
	 * Resets only the vector; type and normal stay.
	 */
	public void clear() {
		vector.set(0,0,0);
	}
	
	public Vector3d getVector() {
		return new Vector3d(vector);
	}
	
	public void setVector(Vector3d v) {
		this.vector.set(v);
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public Vector3d getNormal() {
		return normal;
	}
	
	/**
	 * Stores the given reference without copying.
	 */
	public void setNormal(Vector3d normal) {
		this.normal = normal;
	}
		
}
