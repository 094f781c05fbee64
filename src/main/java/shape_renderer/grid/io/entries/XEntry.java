/*
 * Reads the x coordinate of a point's position, listed as Px, and wraps it in a one-element array
 * for the shared getValue contract.
 */
package shape_renderer.grid.io.entries;

import shape_renderer.points.VolumePoint;

public class XEntry extends PointEntry{
	
	private static final long serialVersionUID = 1L;

	public XEntry() {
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
		return "Px";
	}

	@Override
	public double[] getValue(VolumePoint p) {
		return new double[] {p.getPosition().x};
	}

}
