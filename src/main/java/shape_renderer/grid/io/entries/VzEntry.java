/*
 * Reads the z component of a point's velocity, listed as Vz, and wraps it in a one-element array
 * for the shared getValue contract.
 */
package shape_renderer.grid.io.entries;

import shape_renderer.points.VolumePoint;

public class VzEntry extends PointEntry{
	
	private static final long serialVersionUID = 1L;

	public VzEntry() {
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
		return "Vz";
	}

	@Override
	public double[] getValue(VolumePoint p) {
		return new double[] {p.getVelocity().z};
	}

}
