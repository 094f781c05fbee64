/*
 * Advances each non-constant cell a full time step dt, writing the new state into grid2, as the
 * second pass after the half-step pass of VanLeerUpwindHalfCalculator. It reconstructs face values
 * from grid1's P arrays with slopes taken from up to two neighbours on each axis, splits the
 * fluxes at those faces, and applies the update to grid0's U. The parallel loop over grid0's
 * active cells is inherited, and it reaches the calculate override here through dynamic dispatch.
 */
package zenlato.calculators.vanleer;

import javax.vecmath.Point3i;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

import telnoro.project.parameters.HydroParameters;

/**
 * Second order one step analytical calculator using upwind full steps
 *
 */
public class VanLeerUpwindFullCalculator extends VanLeerUpwindHalfCalculator {

	private static final long serialVersionUID = 1L;

	public VanLeerUpwindFullCalculator() {
		initialize();
	}

	private void initialize() {
	}

	public void dispose() {
		super.dispose();
	}

	public String getName() {
		return "Upwind Full";
	}

	/**
	 * Returns true when the cell has no delta yet, or when any delta component exceeds 0.1. For
	 * example, {0.05, 0.2} gives a max of 0.2 and so true. An empty array leaves max at negative
	 * infinity and gives false.
	 */
	protected boolean isChanged(HydroCell cell) {
		double[] delta = cell.getDelta();
		if (delta == null) {
			return true;
		}

		double max = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < delta.length; i++) {
			max = Math.max(delta[i], max);
		}

		if (max > 0.1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Grid roles: grid0 supplies the starting U at this cell and the dx, dy, dz spacing. grid1
	 * supplies the midpoint P and U of the cell and its neighbours. grid2 receives the result.
	 */
	protected void calculate(HydroCell cell, HydroGrid grid0, HydroGrid grid1, HydroGrid grid2, double dt,
			HydroParameters param) {

		// Constant cells return before any grid2 cell is created or written.
		if (cell.isConstant()) {
			return;
		}

		Point3i index = cell.getIndex();

		int x = index.x;
		int y = index.y;
		int z = index.z;

		HydroCell g0Cell = grid0.get(x, y, z);
		HydroCell g1Cell = grid1.get(x, y, z);
		HydroCell g2Cell = grid2.get(x, y, z);

		// The grid2 cell is created lazily as a copy of the grid0 cell, so setU below always has a
		// target.
		if (g2Cell == null) {
			g2Cell = g0Cell.copy();
			grid2.set(x, y, z, g2Cell);
		}

		double eta = param.getDiffusion();

		HydroCell l = grid1.get(x - 1, y, z);
		HydroCell r = grid1.get(x + 1, y, z);
		HydroCell t = grid1.get(x, y + 1, z);
		HydroCell b = grid1.get(x, y - 1, z);
		HydroCell zBack = grid1.get(x, y, z - 1);
		HydroCell zFront = grid1.get(x, y, z + 1);

		// The second neighbours on each axis give the slopes that the first neighbours use at
		// their shared faces with this cell.
		HydroCell l2 = grid1.get(x - 2, y, z);
		HydroCell r2 = grid1.get(x + 2, y, z);
		HydroCell t2 = grid1.get(x, y + 2, z);
		HydroCell b2 = grid1.get(x, y - 2, z);
		HydroCell zBack2 = grid1.get(x, y, z - 2);
		HydroCell zFront2 = grid1.get(x, y, z + 2);

		double[] u0 = g0Cell.getU();
		double[] u = g1Cell.getU();
		double[] uL = l.getU();
		double[] uR = r.getU();
		double[] uT = t.getU();
		double[] uB = b.getU();
		double[] uZBack = zBack.getU();
		double[] uZFront = zFront.getU();

		double[] p = g1Cell.getP();
		double[] pL = l.getP();
		double[] pR = r.getP();
		double[] pT = t.getP();
		double[] pB = b.getP();
		double[] pZBack = zBack.getP();
		double[] pZFront = zFront.getP();

		double[] pL2 = l2.getP();
		double[] pR2 = r2.getP();
		double[] pT2 = t2.getP();
		double[] pB2 = b2.getP();
		double[] pZBack2 = zBack2.getP();
		double[] pZFront2 = zFront2.getP();

		double[] ppL = new double[u.length];
		double[] ppR = new double[u.length];
		double[] ppB = new double[u.length];
		double[] ppT = new double[u.length];
		double[] ppZBack = new double[u.length];
		double[] ppZFront = new double[u.length];

		double[] ppL2 = new double[u.length];
		double[] ppR2 = new double[u.length];
		double[] ppB2 = new double[u.length];
		double[] ppT2 = new double[u.length];
		double[] ppZBack2 = new double[u.length];
		double[] ppZFront2 = new double[u.length];

		// One loop pass per component k builds six face states on this cell and six on its
		// neighbours. Each grad is a one-sided difference from the cell nearer the centre to the
		// one farther out along the axis, or the reverse, always taken as the higher index minus
		// the lower.
		for (int k = 0; k < u.length; k++) {
			double gradL = p[k] - pL[k];
			double gradR = pR[k] - p[k];
			double gradB = p[k] - pB[k];
			double gradT = pT[k] - p[k];
			double gradBack = p[k] - pZBack[k];
			double gradFront = pZFront[k] - p[k];
			
			double gradL2 = pL[k] - pL2[k];
			double gradR2 = pR2[k] - pR[k];
			double gradB2 = pB[k] - pB2[k];
			double gradT2 = pT2[k] - pT[k];
			double gradBack2 = pZBack[k] - pZBack2[k];
			double gradFront2 = pZFront2[k] - pZFront[k];

			// The central slope per axis combines this cell's left and right one-sided differences
			// through average.
			double gradH = average(gradL, gradR);
			double gradV = average(gradB, gradT);
			double gradZ = average(gradBack, gradFront);
			
			// The neighbours' own slopes (negated), so the face state this cell takes from a
			// neighbour is the one that neighbour takes for the same face, and the fluxes through
			// each face cancel between the two cells (mass and energy are conserved).
			double gradLL2 = - average(gradL2, gradL);
			double gradRR2 = - average(gradR, gradR2);			
			double gradBB2 = - average(gradB2, gradB);
			double gradTT2 = - average(gradT, gradT2);
			double gradZBack2 = - average(gradBack2, gradBack);
			double gradZFront2 = - average(gradFront, gradFront2);

			// Face states of this cell sit half a slope below or above p[k], on the minus and plus
			// side of each axis.
			ppL[k] = p[k] - 0.5 * gradH;
			ppR[k] = p[k] + 0.5 * gradH;
			ppB[k] = p[k] - 0.5 * gradV;
			ppT[k] = p[k] + 0.5 * gradV;
			ppZBack[k] = p[k] - 0.5 * gradZ;
			ppZFront[k] = p[k] + 0.5 * gradZ;
			
			ppL2[k] = pL[k] - 0.5 * gradLL2;
			ppR2[k] = pR[k] + 0.5 * gradRR2;
			ppB2[k] = pB[k] - 0.5 * gradBB2;
			ppT2[k] = pT[k] + 0.5 * gradTT2;
			ppZBack2[k] = pZBack[k] - 0.5 * gradZBack2;
			ppZFront2[k] = pZFront[k] + 0.5 * gradZFront2;		
		}

		// On this cell's own faces, the minus split is taken at its low faces (left, bottom, back)
		// and the plus split at its high faces, matching the fm/fp, gm/gp and hm/hp slots of
		// calcUp.
		double[] eulerFlux = getEulerFluxesF(ppL);
		double[] fm = vanLeerFluxFM(ppL, eulerFlux);

		eulerFlux = getEulerFluxesF(ppR);
		double[] fp = vanLeerFluxFP(ppR, eulerFlux);

		eulerFlux = getEulerFluxesG(ppB);
		double[] gm = vanLeerFluxGM(ppB, eulerFlux);

		eulerFlux = getEulerFluxesG(ppT);
		double[] gp = vanLeerFluxGP(ppT, eulerFlux);

		eulerFlux = getEulerFluxesH(ppZBack);
		double[] hm = vanLeerFluxHM(ppZBack, eulerFlux);

		eulerFlux = getEulerFluxesH(ppZFront);
		double[] hp = vanLeerFluxHP(ppZFront, eulerFlux);

		// On the neighbours' sides the roles flip: the lower neighbour supplies its plus split and
		// the upper neighbour its minus split, so each face's total flux is the sum of the two
		// sides.
		eulerFlux = getEulerFluxesF(ppL2);
		double[] fpp = vanLeerFluxFP(ppL2, eulerFlux);

		eulerFlux = getEulerFluxesF(ppR2);
		double[] fmp = vanLeerFluxFM(ppR2, eulerFlux);

		eulerFlux = getEulerFluxesG(ppB2);
		double[] gpp = vanLeerFluxGP(ppB2, eulerFlux);

		eulerFlux = getEulerFluxesG(ppT2);
		double[] gmp = vanLeerFluxGM(ppT2, eulerFlux);

		eulerFlux = getEulerFluxesH(ppZBack2);
		double[] hpp = vanLeerFluxHP(ppZBack2, eulerFlux);

		eulerFlux = getEulerFluxesH(ppZFront2);
		double[] hmp = vanLeerFluxHM(ppZFront2, eulerFlux);

		// Unlike the half step, the full dt is used and the base state is u0 from grid0. The
		// fluxes and the neighbour U values for diffusion come from grid1.
		double[] up = calcUp(grid0, dt, eta, fp, fmp, fm, fpp, gp, gmp, gm, gpp, hp, hmp, hm, hpp, u0, uL, uR, uB, uT,
				uZBack, uZFront);

		// With cooling enabled, up[1] is reduced by the cooling term but kept at or above a tiny
		// positive floor, so it never becomes zero or negative.
		if (param.isCooling()) {
			up[1] = Math.max(1.0000002153053333e-39, up[1] - cooling(up[0], up[1], up[2], up[3], up[4], dt));
		}

		g2Cell.setU(up);
	}

}
