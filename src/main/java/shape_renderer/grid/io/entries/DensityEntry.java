/*
 * Supplies a point's density, read with getN, as a one-element array so it fits the array-valued
 * getValue that every PointEntry subclass implements.
 */
package shape_renderer.grid.io.entries;

import shape_renderer.points.VolumePoint;

public class DensityEntry extends PointEntry{
	
	private static final long serialVersionUID = 1L;

	public DensityEntry() {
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
		return "Density";
	}

	@Override
	public double[] getValue(VolumePoint p) {
		return new double[] {p.getN()};
	}

}
