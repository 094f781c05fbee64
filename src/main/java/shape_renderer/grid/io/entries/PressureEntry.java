/*
 * Supplies a point's pressure as a one-element array under the name Pressure, matching the
 * array-valued getValue used by every PointEntry.
 */
package shape_renderer.grid.io.entries;

import shape_renderer.points.VolumePoint;

public class PressureEntry extends PointEntry{
	
	private static final long serialVersionUID = 1L;

	public PressureEntry() {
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
		return "Pressure";
	}

	@Override
	public double[] getValue(VolumePoint p) {
		return new double[] {p.getPressure()};
	}

}
