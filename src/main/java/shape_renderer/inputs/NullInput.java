/*
 * A render input that yields no volume points: both getters return null, and reset only stores the
 * system.
 */
package shape_renderer.inputs;

import java.util.ArrayList;

import javax.vecmath.Point3d;

import shape_renderer.points.VolumePoint;

import telnoro.project.data.ShapeParticleSystem;

/**
 * A render-input that renders nothing.
 */


public class NullInput extends RenderInput
{

	private static final long	serialVersionUID = 1L;
	
	public ArrayList<VolumePoint> getNextVolumePoints() { return null; }
	
	public ArrayList<VolumePoint> get(Point3d pos, double weight) { return null; }
		
	public void reset(ShapeParticleSystem system) { this.system = system; }

	public String getName() { return "Null"; }

}
