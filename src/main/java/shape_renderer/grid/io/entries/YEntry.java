/*
 * Reads the y coordinate of a point's position, listed as Py, and wraps it in a one-element array
 * for the shared getValue contract.
 */
package shape_renderer.grid.io.entries;

import shape_renderer.points.VolumePoint;

public class YEntry extends PointEntry{
	
	private static final long serialVersionUID = 1L;

	public YEntry() {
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
		return "Py";
	}

	@Override
	public double[] getValue(VolumePoint p) {
		return new double[] {p.getPosition().y};
	}

}
