/*
 * Splits Euler fluxes with the Van Leer scheme on a 3D hydro grid and advances each active,
 * non-boundary cell by half a time step, from grid0 into grid1. The public calculate runs a fork
 * pool over grid0's active cell list and calls the per-cell calculate for each cell. That method
 * builds the split fluxes from the cell's and its six neighbours' P arrays, then passes them to
 * calcUp. The flux helpers read P as density, pres, and velocity components u, v and w in slots 0
 * to 4. Subclasses override the per-cell method and reuse the helpers.
 */
package zenlato.calculators.vanleer;

import iras.misc.Dimension3d;

import javax.vecmath.Point3i;

import qdx.threading.QDXFork;
import qdx.threading.QDXForkPool;

import zenlato.calculators.UpwindCalculator;
import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

import talriro.ProgramParameters;

import telnoro.project.parameters.HydroParameters;

/**
 * First order analytical calculator using upwind half steps, skipping boundary cells
 *
 */
public class VanLeerUpwindHalfCalculator extends UpwindCalculator {

	private static final long serialVersionUID = 1L;

	public VanLeerUpwindHalfCalculator() {
		initialize();
	}

	private void initialize() {
	}

	public void dispose() {
		super.dispose();
	}

	public String getName() {
		return "Upwind Half";
	}

	/**
	 * Calls the per-cell calculate through the outer instance, so a subclass override such as the
	 * full-step one runs instead of this class's version. It waits for the pool on both the normal
	 * and the failing path.
	 */
	public double calculate(final HydroGrid grid0, final HydroGrid grid1, final HydroGrid grid2,
			final double dt, final HydroParameters param) {
		// A new pool is created on every call, sized by the configured thread count.
		QDXForkPool pool = new QDXForkPool(ProgramParameters.numThreads());
		try {
			class CalculateFork extends QDXFork {
				public CalculateFork(int start, int end, int threshold) {
					super(start, end, threshold);
				}

				public CalculateFork newInstance(int start, int end, int threshold) {
					return new CalculateFork(start, end, threshold);
				}

				/**
				 * Each fork handles the half-open range [start, end) of indices into grid0's
				 * active cell list.
				 */
				public void execute() {

					int start = getStart();
					int end = getEnd();

					for (int i = start; i < end; i++) {
						Point3i index = (Point3i) grid0.getActiveCells().get(i);
						HydroCell cell = grid0.get(index);
						// Boundary cells are skipped, so their grid1 or grid2 cells are never
						// written by this loop.
						if (!VanLeerUpwindHalfCalculator.this.isBoundary(grid0, cell)) {
							VanLeerUpwindHalfCalculator.this.calculate(cell, grid0, grid1, grid2, dt, param);
						}
					}
				}
			}
			// An exception during dispatch is rethrown after the method waits for the pool.
			// It otherwise returns 0.
			pool.run(new CalculateFork(0, grid0.getActiveCells().size(), (int) (grid0.getActiveCells().size() * 0.1)));
		} catch (Exception e) {
			pool.waitUntilDone();
			throw new RuntimeException(e);
		}
		pool.waitUntilDone();

		return 0;
	}

	/**
	 * Writes into grid1 the state of the cell after dt/2, using only grid0 data for the cell and
	 * its six face neighbours.
	 */
	protected void calculate(HydroCell cell, HydroGrid grid0, HydroGrid grid1, HydroGrid grid2, double dt,
			HydroParameters param) {

		Point3i index = cell.getIndex();

		int x = index.x;
		int y = index.y;
		int z = index.z;

		HydroCell outputCell = grid1.get(x, y, z);

		// The grid1 cell is copied in before the constant check, so constant cells still get a
		// copy in grid1 that keeps grid0's values.
		if (outputCell == null) {
			outputCell = cell.copy();
			grid1.set(x, y, z, outputCell);
		}

		if (cell.isConstant()) {
			return;
		}

		double eta = param.getDiffusion();

		HydroCell l = grid0.get(x - 1, y, z);
		HydroCell r = grid0.get(x + 1, y, z);
		HydroCell t = grid0.get(x, y + 1, z);
		HydroCell b = grid0.get(x, y - 1, z);
		HydroCell zBack = grid0.get(x, y, z - 1);
		HydroCell zFront = grid0.get(x, y, z + 1);

		double[] u = cell.getU();
		double[] uL = l.getU();
		double[] uR = r.getU();
		double[] uT = t.getU();
		double[] uB = b.getU();
		double[] uZBack = zBack.getU();
		double[] uZFront = zFront.getU();

		double[] p = cell.getP();
		double[] pL = l.getP();
		double[] pR = r.getP();
		double[] pT = t.getP();
		double[] pB = b.getP();
		double[] pZBack = zBack.getP();
		double[] pZFront = zFront.getP();

		// The cell's own P gives both splits on every axis: the minus part for its low faces and
		// the plus part for its high faces.
		double[] eulerFlux = getEulerFluxesF(p);
		double[] fm = vanLeerFluxFM(p, eulerFlux);
		double[] fp = vanLeerFluxFP(p, eulerFlux);

		eulerFlux = getEulerFluxesG(p);
		double[] gm = vanLeerFluxGM(p, eulerFlux);
		double[] gp = vanLeerFluxGP(p, eulerFlux);

		eulerFlux = getEulerFluxesH(p);
		double[] hm = vanLeerFluxHM(p, eulerFlux);
		double[] hp = vanLeerFluxHP(p, eulerFlux);

		// Each neighbour contributes only the split that crosses toward this cell: the left,
		// bottom and back neighbours give the plus part, and the right, top and front neighbours
		// give the minus part.
		eulerFlux = getEulerFluxesF(pL);
		double[] fpp = vanLeerFluxFP(pL, eulerFlux);

		eulerFlux = getEulerFluxesF(pR);
		double[] fmp = vanLeerFluxFM(pR, eulerFlux);

		eulerFlux = getEulerFluxesG(pB);
		double[] gpp = vanLeerFluxGP(pB, eulerFlux);

		eulerFlux = getEulerFluxesG(pT);
		double[] gmp = vanLeerFluxGM(pT, eulerFlux);

		eulerFlux = getEulerFluxesH(pZBack);
		double[] hpp = vanLeerFluxHP(pZBack, eulerFlux);

		eulerFlux = getEulerFluxesH(pZFront);
		double[] hmp = vanLeerFluxHM(pZFront, eulerFlux);

		double dt2 = dt / 2;

		double[] uP = calcUp(grid0, dt2, eta, fp, fmp, fm, fpp, gp, gmp, gm, gpp, hp, hmp, hm, hpp, u, uL, uR, uB, uT, uZBack, uZFront);

		outputCell.setU(uP);
	}

	/**
	 * Relative change per component, |(new − old) / old|. For example, old 2.0 and new 2.5 give
	 * 0.25. An old value of 0 gives Infinity, or NaN if the new value is also 0.
	 */
	protected double[] calcChange(double[] uOld, double[] uNew) {
		double[] delta = new double[uOld.length];

		for (int i = 0; i < delta.length; i++) {
			delta[i] = Math.abs((uNew[i] - uOld[i]) / uOld[i]);
		}

		return delta;
	}

	/**
	 * Flux along x for P ordered as density, pres, u, v, w. Slot 1 is hent·u and slot 2 adds pres
	 * to the momentum flux.
	 */
	protected double[] getEulerFluxesF(double[] p) {

		double[] eF = new double[p.length];
		double gamma = getGamma();

		double rho = p[0];
		double pres = p[1];
		double u = p[2];
		double v = p[3];
		double w = p[4];

		// hent is the kinetic term plus pres·gamma/(gamma−1). For example, density 1, pres 1, zero
		// velocity and gamma 1.4 give 3.5.
		double hent = 0.5 * rho * (u * u + v * v + w * w) + pres * gamma / (gamma - 1);

		eF[0] = rho * u;
		eF[1] = hent * u;
		eF[2] = rho * u * u + pres;
		eF[3] = rho * v * u;
		eF[4] = rho * w * u;

		return eF;
	}

	/**
	 * Same as the x flux, but along y: the velocity v multiplies each term and pres is added to
	 * slot 3.
	 */
	protected double[] getEulerFluxesG(double[] p) {

		double[] eG = new double[p.length];
		double gamma = getGamma();

		double rho = p[0];
		double pres = p[1];
		double u = p[2];
		double v = p[3];
		double w = p[4];

		double hent = 0.5 * rho * (u * u + v * v + w * w) + pres * gamma / (gamma - 1);

		eG[0] = rho * v;
		eG[1] = hent * v;
		eG[2] = rho * u * v;
		eG[3] = rho * v * v + pres;
		eG[4] = rho * w * v;

		return eG;
	}

	/**
	 * Same as the x flux, but along z: the velocity w multiplies each term and pres is added to
	 * slot 4.
	 */
	protected double[] getEulerFluxesH(double[] p) {

		double[] eH = new double[p.length];
		double gamma = getGamma();

		double rho = p[0];
		double pres = p[1];
		double u = p[2];
		double v = p[3];
		double w = p[4];

		double hent = 0.5 * rho * (u * u + v * v + w * w) + pres * gamma / (gamma - 1);

		eH[0] = rho * w;
		eH[1] = hent * w;
		eH[2] = rho * u * w;
		eH[3] = rho * v * w;
		eH[4] = rho * w * w + pres;

		return eH;
	}

	/**
	 * Minus part of the x flux. If u < −cs, the whole Euler flux is returned. If |u| ≤ cs, the
	 * split formula is used. If u > cs, all zeros are returned.
	 */
	protected double[] vanLeerFluxFM(double[] p, double[] eulerF) {

		double[] fm = new double[p.length];
		double gamma = getGamma();
		double cs = calcCs(p[1], p[0], gamma);

		if (p[2] < -cs) {

			return eulerF;

		} else if (Math.abs(p[2]) <= cs) {

			double GAM1 = gamma - 1;
			// For u = 0, M is 0.5, fa = 0.25·density·cs and fm[0] = −fa. vanLeerFluxFP gives +fa,
			// so the two mass parts sum to 0, which equals density·u.
			double M = -0.5 * (p[2] / cs - 1);
			double fa = p[0] * cs * M * M;
			fm[0] = -fa;
			fm[2] = -fa * (GAM1 * p[2] - 2 * cs) / gamma;
			fm[3] = -fa * p[3];
			fm[4] = -fa * p[4];
			fm[1] = -fa * ((GAM1 * p[2] - 2 * cs) * (GAM1 * p[2] - 2 * cs) / (2 * (gamma * gamma - 1))
					+ 0.5 * (p[3] * p[3] + p[4] * p[4]));
		}
		return fm;
	}

	/**
	 * Plus part of the x flux, the mirror of vanLeerFluxFM: zeros if u < −cs, the split formula if
	 * |u| ≤ cs, and the whole Euler flux if u > cs.
	 */
	protected double[] vanLeerFluxFP(double[] p, double[] eulerF) {

		double[] fp = new double[p.length];
		double gamma = getGamma();
		double cs = calcCs(p[1], p[0], gamma);

		if (p[2] < -cs) {

			return fp;

		} else if (Math.abs(p[2]) <= cs) {

			double GAM1 = gamma - 1;
			double M = 0.5 * (p[2] / cs + 1);
			double fa = p[0] * cs * M * M;
			fp[0] = fa;
			fp[2] = fa * (GAM1 * p[2] + 2 * cs) / gamma;
			fp[3] = fa * p[3];
			fp[4] = fa * p[4];
			fp[1] = fa * ((GAM1 * p[2] + 2 * cs) * (GAM1 * p[2] + 2 * cs) / (2 * (gamma * gamma - 1))
					+ 0.5 * (p[3] * p[3] + p[4] * p[4]));
		} else {
			return eulerF;
		}
		return fp;
	}

	/**
	 * The y-axis versions switch on v (p[3]) and place the pressure-like term in slot 3.
	 */
	protected double[] vanLeerFluxGM(double[] p, double[] eulerG) {

		double[] gm = new double[p.length];
		double gamma = getGamma();
		double cs = calcCs(p[1], p[0], gamma);

		if (p[3] < -cs) {

			return eulerG;

		} else if (Math.abs(p[3]) <= cs) {
			double GAM1 = gamma - 1;
			double M = -0.5 * (p[3] / cs - 1);
			double fa = p[0] * cs * M * M;
			gm[0] = -fa;
			gm[2] = -fa * p[2];
			gm[3] = -fa * (GAM1 * p[3] - 2 * cs) / gamma;
			gm[4] = -fa * p[4];
			gm[1] = -fa * ((GAM1 * p[3] - 2 * cs) * (GAM1 * p[3] - 2 * cs) / (2 * (gamma * gamma - 1))
					+ 0.5 * (p[2] * p[2] + p[4] * p[4]));
		}
		return gm;
	}

	protected double[] vanLeerFluxGP(double[] p, double[] eulerG) {

		double[] gp = new double[p.length];
		double gamma = getGamma();
		double cs = calcCs(p[1], p[0], gamma);

		if (p[3] < -cs) {

			return gp;

		} else if (Math.abs(p[3]) <= cs) {

			double GAM1 = gamma - 1;
			double M = 0.5 * (p[3] / cs + 1);
			double fa = p[0] * cs * M * M;
			gp[0] = fa;
			gp[2] = fa * p[2];
			gp[3] = fa * (GAM1 * p[3] + 2 * cs) / gamma;
			gp[4] = fa * p[4];
			gp[1] = fa * ((GAM1 * p[3] + 2 * cs) * (GAM1 * p[3] + 2 * cs) / (2 * (gamma * gamma - 1))
					+ 0.5 * (p[2] * p[2] + p[4] * p[4]));
		} else {
			return eulerG;
		}

		return gp;
	}

	/**
	 * The z-axis versions switch on w (p[4]) and place the pressure-like term in slot 4.
	 */
	protected double[] vanLeerFluxHM(double[] p, double[] eulerH) {

		double[] hm = new double[p.length];
		double gamma = getGamma();
		double cs = calcCs(p[1], p[0], gamma);

		if (p[4] < -cs) {

			return eulerH;

		} else if (Math.abs(p[4]) <= cs) {
			double GAM1 = gamma - 1;
			double M = -0.5 * (p[4] / cs - 1);
			double fa = p[0] * cs * M * M;
			hm[0] = -fa;
			hm[2] = -fa * p[2];
			hm[3] = -fa * p[3];
			hm[4] = -fa * (GAM1 * p[4] - 2 * cs) / gamma;
			hm[1] = -fa * ((GAM1 * p[4] - 2 * cs) * (GAM1 * p[4] - 2 * cs) / (2 * (gamma * gamma - 1))
					+ 0.5 * (p[2] * p[2] + p[3] * p[3]));
		}
		return hm;
	}

	protected double[] vanLeerFluxHP(double[] p, double[] eulerH) {

		double[] hp = new double[p.length];
		double gamma = getGamma();
		double cs = calcCs(p[1], p[0], gamma);

		if (p[4] < -cs) {

			return hp;

		} else if (Math.abs(p[4]) <= cs) {

			double GAM1 = gamma - 1;
			double M = 0.5 * (p[4] / cs + 1);
			double fa = p[0] * cs * M * M;
			hp[0] = fa;
			hp[2] = fa * p[2];
			hp[3] = fa * p[3];
			hp[4] = fa * (GAM1 * p[4] + 2 * cs) / gamma;
			hp[1] = fa * ((GAM1 * p[4] + 2 * cs) * (GAM1 * p[4] + 2 * cs) / (2 * (gamma * gamma - 1))
					+ 0.5 * (p[2] * p[2] + p[3] * p[3]));
		} else {
			return eulerH;
		}

		return hp;
	}

	/**
	 * Computes the same values as vanLeerFluxGM for the same input. vanLeerFluxGPP likewise
	 * matches vanLeerFluxGP.
	 */
	protected double[] vanLeerFluxGMP(double[] p, double[] eulerG) {

		double[] gmp = new double[p.length];
		double gamma = getGamma();
		double cs = calcCs(p[1], p[0], gamma);

		if (p[3] < -cs) {

			return eulerG;

		} else if (Math.abs(p[3]) <= cs) {
			double GAM1 = gamma - 1;
			double M = -0.5 * (p[3] / cs - 1);
			double fa = p[0] * cs * M * M;
			gmp[0] = -fa;
			gmp[2] = -fa * p[2];
			gmp[3] = -fa * (GAM1 * p[3] - 2 * cs) / gamma;
			gmp[4] = -fa * p[4];
			gmp[1] = -fa * ((GAM1 * p[3] - 2 * cs) * (GAM1 * p[3] - 2 * cs) / (2 * (gamma * gamma - 1))
					+ 0.5 * (p[2] * p[2] + p[4] * p[4]));
		}
		return gmp;
	}

	protected double[] vanLeerFluxGPP(double[] p, double[] eulerG) {

		double[] gpp = new double[p.length];
		double gamma = getGamma();
		double cs = calcCs(p[1], p[0], gamma);

		if (p[3] < -cs) {

			return gpp;

		} else if (Math.abs(p[3]) <= cs) {

			double GAM1 = gamma - 1;
			double M = 0.5 * (p[3] / cs + 1);
			double fa = p[0] * cs * M * M;
			gpp[0] = fa;
			gpp[2] = fa * p[2];
			gpp[3] = fa * (GAM1 * p[3] + 2 * cs) / gamma;
			gpp[4] = fa * p[4];
			gpp[1] = fa * ((GAM1 * p[3] + 2 * cs) * (GAM1 * p[3] + 2 * cs) / (2 * (gamma * gamma - 1))
					+ 0.5 * (p[2] * p[2] + p[4] * p[4]));
		} else {
			return eulerG;
		}

		return gpp;
	}

	/**
	 * For each component: the old u, minus dt/dx times the net flux on each axis, plus eta times
	 * the sum of the six neighbours minus six times u. The spacing comes from the given grid's
	 * getDxyz.
	 */
	protected double[] calcUp(HydroGrid grid, double dt, double eta, double[] fp, double[] fmp, double[] fm,
			double[] fpp, double[] gp, double[] gmp, double[] gm, double[] gpp, double[] hp, double[] hmp, double[] hm,
			double[] hpp, double[] u, double[] uL, double[] uR, double[] uB, double[] uT, double[] uZBack,
			double[] uZFront) {

		double[] uP = new double[u.length];

		Dimension3d dxyz = grid.getDxyz();

		for (int i = 0; i < uP.length; i++) {

			// On x, fp + fmp is the flux through the right face and fm + fpp the flux through the
			// left face, so the bracket is outflow minus inflow. The diffusion term is scaled only
			// by eta, not by dt or spacing, and is 0 when all six neighbours equal u.
			double value = u[i] 
					- dt / dxyz.x * (fp[i] + fmp[i] - fm[i] - fpp[i])
					- dt / dxyz.y * (gp[i] + gmp[i] - gm[i] - gpp[i])
					- dt / dxyz.z * (hp[i] + hmp[i] - hm[i] - hpp[i])
					+ eta * (uL[i] + uR[i] + uB[i] + uT[i] + uZBack[i] + uZFront[i] - 6.0 * u[i]);

			uP[i] = value;
		}

		return uP;
	}

}
