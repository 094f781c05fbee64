/*
 * Exposes a point's per-band absorption values, taken from getK_a, as the entry named Absorption.
 */
package shape_renderer.grid.io.entries;

import shape_renderer.points.VolumePoint;

import telnoro.project.Project;

public class KaEntry extends PointEntry{
	
	private static final long serialVersionUID = 1L;

	public KaEntry() {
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
		return "Absorption";
	}

	@Override
	public double[] getValue(VolumePoint p) {
		double[] array = p.getK_a();		
		// With no absorption array on the point, a zero-filled array with one slot per configured
		// band is returned instead of null.
		if(array == null)
			array = new double[Project.instance().getParameters().renderParam.getNumBands()];

		return array;
	}

}
