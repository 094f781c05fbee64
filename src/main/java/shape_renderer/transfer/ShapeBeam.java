/*
 * A Beam that also carries an Emitter reference, which is passed on when copying from another
 * ShapeBeam.
 */
package shape_renderer.transfer;

import iras.astronomy.Beam;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.project.data.Emitter;

public class ShapeBeam extends Beam
{
	/**
	 * Transient, so serialization leaves it out.
	 */
	private transient Emitter emitter;

	public ShapeBeam( Point3d orig, Vector3d dir, double min, double max, int numBands )
	{
		super( orig, dir, min, max, numBands );
	}

	public ShapeBeam( Beam beam )
	{
		create( beam );
		copy( beam );
	}

	public void dispose()
	{
		super.dispose();
	}

	public void copy( Beam beam )
	{
		super.copy( beam );
		if( !( beam instanceof ShapeBeam ) )
			return;
		ShapeBeam sBeam = (ShapeBeam) beam;
		// The Emitter object is shared, not duplicated; copying from a plain Beam leaves the
		// current emitter in place.
		emitter = sBeam.emitter;
	}

	public Emitter getEmitter()
	{
		return emitter;
	}

	public void setEmitter( Emitter emitter )
	{
		this.emitter = emitter;
	}
}
