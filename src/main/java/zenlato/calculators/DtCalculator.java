/*
 * Computes the time step from the Courant condition: the fastest signal speed, |v| plus sound
 * speed along any axis over all active cells, bounds dt so that a wave crosses at most the
 * fraction cp of a cell per step.
 */
package zenlato.calculators;

import iras.misc.Dimension3d;

import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

import telnoro.project.parameters.HydroParameters;

public class DtCalculator extends HydroCalculator {
	private static final long serialVersionUID = 1L;
	
	public DtCalculator () {
		initialize();
	}
	
	private void initialize () {
		
	}
	
	public void dispose() {
		super.dispose();
	}
		
	public double calculate (HydroGrid grid, HydroParameters param) {
		double uMax = Double.MIN_VALUE;
		for (int i=0; i<grid.getActiveCells().size(); i++) {
			Point3i index = (Point3i) grid.getActiveCells().get(i);
			HydroCell cell = grid.get(index);
			double density = cell.getDensity();
			// Zero-density cells are skipped because the sound speed divides by density.
			if (density != 0) {
				double pressure = cell.getPressure();
				Vector3d velocity = cell.getVelocity();
		
				double cs = calcCs(pressure, density, param.getGAM());
		
				double uloc = Math.abs(velocity.x) + cs;
				double vloc = Math.abs(velocity.y) + cs;
				double wloc = Math.abs(velocity.z) + cs;
				double tMax = Math.max(Math.max(uloc,vloc),wloc);		
			
				uMax = Math.max(uMax,tMax);
			}
		}
		
		// Example: dxyz (0.1, 0.2, 0.1), uMax 2 and cp 0.5 give 0.025, 0.05 and 0.025, so 0.025 is
		// returned.
		double cp = param.getCP();
		Dimension3d dxyz = grid.getDxyz();
		double uValue = (dxyz.x/uMax)*cp;
		double vValue = (dxyz.y/uMax)*cp;
		double wValue = (dxyz.z/uMax)*cp;
		double value = Math.min(Math.min(uValue,vValue),wValue);

		return value;
	}
	
}
