/*
 * Supplies a point's temperature as a one-element array under the name Temperature, matching the
 * array-valued getValue used by every PointEntry.
 */
package shape_renderer.grid.io.entries;

import shape_renderer.points.VolumePoint;

public class TemperatureEntry extends PointEntry{
	
	private static final long serialVersionUID = 1L;

	public TemperatureEntry() {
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
		return "Temperature";
	}

	@Override
	public double[] getValue(VolumePoint p) {
		return new double[] {p.getTemperature()};
	}

}
