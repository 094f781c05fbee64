/*
 * Exposes a point's per-band emission values, taken from getJ, as the entry named Emission.
 */
package shape_renderer.grid.io.entries;

import shape_renderer.points.VolumePoint;

import telnoro.project.Project;

public class JEntry extends PointEntry{
	
	private static final long serialVersionUID = 1L;

	public JEntry() {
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
		return "Emission";
	}

	@Override
	public double[] getValue(VolumePoint p) {
		double[] array = p.getJ();		
		// A point with no emission array yields a zero-filled array sized by the project's band
		// count, so callers still get one value per configured band.
		if(array == null)
			array = new double[Project.instance().getParameters().renderParam.getNumBands()];

		return array;
	}

}
