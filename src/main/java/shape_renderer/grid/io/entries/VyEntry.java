/*
 * Reads the y component of a point's velocity, listed as Vy, and wraps it in a one-element array
 * for the shared getValue contract.
 */
package shape_renderer.grid.io.entries;

import shape_renderer.points.VolumePoint;

public class VyEntry extends PointEntry{
	
	private static final long serialVersionUID = 1L;

	public VyEntry() {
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
		return "Vy";
	}

	@Override
	public double[] getValue(VolumePoint p) {
		return new double[] {p.getVelocity().y};
	}

}
