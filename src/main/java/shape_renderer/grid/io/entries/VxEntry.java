/*
 * Reads the x component of a point's velocity, listed as Vx, and wraps it in a one-element array
 * for the shared getValue contract.
 */
package shape_renderer.grid.io.entries;

import shape_renderer.points.VolumePoint;

public class VxEntry extends PointEntry{
	
	private static final long serialVersionUID = 1L;

	public VxEntry() {
		initialize();
	}

	private void initialize() {
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public String getName() {
		return "Vx";
	}

	@Override
	public double[] getValue(VolumePoint p) {
		return new double[] {p.getVelocity().x};
	}

}
