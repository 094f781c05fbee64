/*
 * Shared base for the hydro calculators, supplying the adiabatic sound speed sqrt(gamma*p/rho), a
 * test for the two-cell ghost layer and a slope-averaging helper; gamma and diffusion are read
 * from the current project on every call.
 */
package zenlato.calculators;

import javax.vecmath.Point3i;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

import telnoro.project.Project;

public abstract class HydroCalculator {
	private static final long serialVersionUID = 1L;
	
	public HydroCalculator () {
		initialize();
	}
	
	private void initialize () {
		
	}
	
	public void dispose() {
	
	}
		
	protected double getGamma () {
		return Project.instance().getParameters().hydroParameters.getGAM();
	}
	
	protected double getEta () {
		return Project.instance().getParameters().hydroParameters.getDiffusion();
	}

	protected double calcCs (double pressure, double rho, double gamma) {
		double cs = Math.sqrt(gamma*pressure/rho);
		return cs;
	}

	/**
	 * True when any index is below 2 or above size-3; with size 10, only indexes 2 to 7 count as
	 * interior.
	 */
	protected boolean isBoundary (HydroGrid grid, HydroCell cell) 	{
		Point3i index = cell.getIndex();
		if ((index.x > 1) && (index.x < (grid.getSize() - 2))
			&& (index.y > 1) && (index.y < (grid.getSize() - 2))
			&& (index.z > 1) && (index.z < (grid.getSize() - 2)))
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	protected double average(double a, double b) {
		double result = 0;
		// Opposite signs or a zero give 0; otherwise a=1, b=2 gives (4+2)/5 = 1.2, between the
		// two.
		if (a*b<=0) {
			result = 0;
		}
		else {
			result = (a*b*b + b*a*a)/(a*a+b*b);
		}
		return result;
	}
	protected void copyArray(double src[], double dst[]) {
		if (src.length != dst.length) return;
		System.arraycopy(src,0,dst,0,src.length);
	}
		
}
