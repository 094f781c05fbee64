/*
 * Exposes a point's per-band scattering values, taken from getK_s, as the entry named Scattering.
 */
package shape_renderer.grid.io.entries;

import shape_renderer.points.VolumePoint;

import telnoro.project.Project;

public class KsEntry extends PointEntry{
	
	private static final long serialVersionUID = 1L;

	public KsEntry() {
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
		return "Scattering";
	}

	@Override
	public double[] getValue(VolumePoint p) {
		double[] array = p.getK_s();		
		// With no scattering array on the point, a zero-filled array with one slot per configured
		// band is returned instead of null.
		if(array == null)
			array = new double[Project.instance().getParameters().renderParam.getNumBands()];

		return array;
	}

}
