/*
 * Base for the upwind solver passes, adding a cooling term: cooling converts a cell's conserved
 * values to a temperature, and lambda turns that temperature into a loss scaled by dt and the
 * configured cool factor.
 */
package zenlato.calculators;

import zenlato.grid.HydroGrid;

import telnoro.project.Project;
import telnoro.project.parameters.HydroParameters;

public abstract class UpwindCalculator extends HydroCalculator {
	private static final long serialVersionUID = 1L;
	
	public UpwindCalculator () {
		initialize();
	}
	
	private void initialize () {
		
	}
	
	public void dispose() {
		super.dispose();
	}
		
	public abstract double calculate(HydroGrid grid0, HydroGrid grid1, HydroGrid grid2, double dt, HydroParameters param);
	
	protected double lambda (double temp, double dt) {
		double t = Math.log10(temp);
		
		// Piecewise linear cooling curve in log10(T)
		double l1 = 4.00;
		double l2 = 5.50;
		double l3 = 7.50;
		
		double a1 = 2.0; 
		double b1 = -37.0;
		
		double a2 = -1.5;
		double b2 = -34.0;
		
		double a3 = 0.5;
		double b3 = -37.0;
		
		double coolFactor = Project.instance().getParameters().hydroParameters.getCoolFactor();
		
		double lambda;
		// The segments meet at the break points: at t=5.5 both give 10^-34, at 7.5 both give
		// 10^-37, and below 4 there is no cooling. Example: T=1e5 gives 2*(5-4)-37 = -35, so
		// 10^-35.
		if (t < l1){
			lambda = 0;
		}
		else if (t >= l1 && t <  l2){
			double elambda = a1 * (t - l1) + b1;
			lambda = Math.pow(10.0, elambda);
		}
		else if (t >= l2 && t< l3){
			double elambda = a2 * (t - l2) + b2;
			lambda = Math.pow(10.0, elambda);
		}
		else {
			double elambda = a3 * (t - l3) + b3;
			lambda = Math.pow(10.0, elambda);
		}
		
		lambda = dt*Math.max(0, lambda)*coolFactor;
		
		return lambda;
	}
	
	protected double cooling (double uc0, double uc1, double uc2, double uc3, double uc4, double dt) {
		// Cooling term for the energy in uc1, from the temperature of the cell
		double cooling = 0;
		double cv = 3.0/2.0;
		
		double amu = 1.6605389165736136e-27; // Atomic Mass Unit, in kg
		double k = 1.380658045430573e-23; // Boltzmann constant, in J/K
		double tempMin = 9.999999747378752e-05;
		
		// uc0 is density and must be nonzero, uc2 to uc4 are momenta, and uc1 is the energy the
		// kinetic part is removed from; the temperature floor keeps log10 in lambda finite.
		double density = uc0;
		double vx = uc2/uc0;
		double vy = uc3/uc0;
		double vz = uc4/uc0;
		double vsqr = vx*vx+vy*vy+vz*vz;
		double densityAmu = density/amu;
		double pressure = (uc1-0.5*density*vsqr)/cv;
		double temp = Math.max(tempMin, amu*pressure/(k*density));
		
		cooling = densityAmu*densityAmu*lambda(temp, dt);
		
		return cooling;
	}
}
