/*
 * Renders a 2D image from the 3D grid by casting one ray per (x, y) column and integrating the
 * radiative transfer equation band by band. calculate() fixes the order. preCalculate() sets the
 * wavelength table, grid, cell depth, face area and source beams. preCalculateBArray() then
 * carries the source beams to each scattering or ionizing cell and stores per-band scattering
 * terms. Last, ParallelRayCast workers cover size*size columns, calling cast(), which applies each
 * volume point with Doppler shift and ionizing absorption.
 */
package shape_renderer.transfer;

import iras.astronomy.AstronomyCalculator;
import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.astronomy.Contributor;
import iras.error.ErrorHandler;
import iras.mathparser.functions.Function;
import iras.misc.Dimension3d;
import iras.misc.IrasTimer;
import iras.threads.IrasThread;
import iras.threads.IrasThreadGroup;
import iras.threads.Task;
import iras.threads.TaskManager;
import iras.units.SI;

import java.util.ArrayList;

import javax.vecmath.Point2i;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import talriro.ProgramParameters;

import shape_renderer.grid.Cell;
import shape_renderer.grid.Grid;
import shape_renderer.grid.Intersection;
import shape_renderer.points.ScalePoint;
import shape_renderer.points.SourcePoint;
import shape_renderer.points.VolumePoint;

import telnoro.project.Project;
import telnoro.project.data.Emitter;
import telnoro.project.parameters.RenderParameters;

/**
 * This algorithm uses Ray Casting in conjunction with the Radiative Transfer
 * Equation (RTE) to generate a 2D image from the 3D Grid.
 * 
 */
public class RayCastingAlgorithm extends TransferAlgorithm {
	private static final long		 serialVersionUID	      = 1L;

	/**
	 * Cell depth along z, used as the path length for every cell a camera ray crosses.
	 */
	protected double		         dz;
	ArrayList<Beam>		             sourceBeams	          = new ArrayList<Beam>();
	protected Grid			         grid	                  = null;
	/**
	 * Cell face area (dx times dy); it divides source surface areas, sets the inverse-square
	 * factor in transfer() and turns path lengths into volumes.
	 */
	protected double		         area	                  = 0;
	protected transient WavelengthLookupTable	wTable;
	/**
	 * Scattering terms indexed [x][y][z][band]; a null entry leaves the scattering term b at zero.
	 */
	protected double[][][][]		 betaArray;

	public RayCastingAlgorithm() {
		super();
		dz = 0;
	}

	@Override
	public void dispose() {
		super.dispose();

	}

	/**
	 * Blocks on waitForTask(), so betaArray is filled before ray casting; if several points in a
	 * cell return an array, the last is kept.
	 */
	protected void preCalculateBArray() {
		int n = input.getGrid().getSize();
		betaArray = new double[n][n][n][];
		class CalcTask extends Task {
			@Override
			public void task() {
				ArrayList<ShapeBeam> sBeams = new ArrayList<ShapeBeam>();
				ArrayList<Point3i> cells = input.getGrid().getActiveCells();
				setSteps(cells.size());
				this.setName("Pre-calculating scattering");
				// Used only for phase angles; it points along -z, opposite to the camera rays.
				ShapeBeam oBeam = createBeam(new Point3d(),
						new Vector3d(0, 0, -1));
				for (int i = 0; i < cells.size(); i++) {
					sBeams.clear();
					Cell cell = grid.get(cells.get(i));
					Point3i index = cell.getIndex();
					if (cell.scatters() || cell.ionizes()) {
						for (int j = 0; j < sourceBeams.size(); j++) {
							ShapeBeam sBeam = new ShapeBeam(sourceBeams.get(j));
							Point3d nPoint = new Point3d(sBeam.getOrigin());
							sBeam.setOrigin(nPoint);
							// With a null sourceArray the beam is simply carried through the
							// intersected cells to this cell's centre.
							transfer(sBeam, cell, (ShapeBeam[][][]) null);
							sBeams.add(sBeam);
						}
						for (int k = 0; k < cell.size(); k++) {
							double[] pBeta = beta(cell.get(k), sBeams, oBeam);
							if (pBeta != null) {
								betaArray[index.x][index.y][index.z] = pBeta;
							}
						}
					}
					if (!advance(1)) {
						break;
					}
				}
			}
		}
		TaskManager.run(new CalcTask());
		TaskManager.instance().waitForTask();
	}

	@Override
	public void calculate() {
		try {
			preCalculate();

			preCalculateBArray();
			final int size = grid.getSize();
			class ThreadGroup extends IrasThreadGroup {
				@Override
				public IrasThread newThread() {
					return new ParallelRayCast(RayCastingAlgorithm.this, size);
				}
			}
			ThreadGroup group = new ThreadGroup();
			// Each of the size*size work items is one (x, y) column.
			group.start(size * size, ProgramParameters.numThreads(), "Ray Casting");
			group.dispose();
		} catch (Exception e) {
			ErrorHandler.display(e);
		}
	}

	/**
	 * Must run before the other steps, which read wTable, grid, dz, area and sourceBeams.
	 */
	protected void preCalculate() {
		wTable = new WavelengthLookupTable(input.getMinWavelength(), input
				.getMaxWavelength(), input.getNumBands());
		grid = input.getGrid();
		output = new ArrayList<>();
		Dimension3d dimensions = grid.getDxyz();
		dz = dimensions.z;

		area = dimensions.x * dimensions.y;

		for (int i = 0; i < grid.getSources().size(); i++) {

			SourcePoint source = grid.getSources().get(i);

			Beam sBeam = createBeam(source.getPosition(), new Vector3d(0, 0, -1));
			Emitter e = new Emitter();
			e.getParameters().setRadius(source.getRadius());
			e.getParameters().setTemperature(source.getTemperature());
			e.emmit(sBeam);
			// Surface area over face area, e.g. 4 over 2, doubles the emitted intensity before the
			// source's own scale applies.
			sBeam.scaleIntensity(e.surfaceArea() / area);

			sBeam.scaleIntensity(source.getScale());
			sourceBeams.add(sBeam);

		}

	}

	/**
	 * Walks the column's cells in the order getCells returns them; scattering or ionizing cells
	 * first get the source beams carried to them, then the camera beam crosses the cell over dz.
	 */
	protected void cast(int x, int y, ShapeBeam iBeam) {
		if (iBeam == null)
			return;
		Point2i xy = new Point2i(x, y);
		ArrayList<Cell> cells = grid.getCells(xy);
		if (cells.size() <= 0) {
			return;
		}
		ArrayList<ShapeBeam> sBeams = new ArrayList<ShapeBeam>();
		for (int i = 0; i < cells.size(); i++) {
			sBeams.clear();
			Cell cell = cells.get(i);
			if (cell.scatters() || cell.ionizes()) {
				for (int j = 0; j < sourceBeams.size(); j++) {
					ShapeBeam sBeam = new ShapeBeam(sourceBeams.get(j));
					Point3d nPoint = new Point3d(sBeam.getOrigin());
					sBeam.setOrigin(nPoint);
					transfer(sBeam, cell, (ShapeBeam[][][]) null);
					sBeams.add(sBeam);
				}
			}

			transfer(cell, sBeams, iBeam, dz);

		}
	}

	/**
	 * Carries a beam from its origin to the cell centre through every intersected cell, then
	 * dilutes it by area / (4π r²); area 1 and r 2 give about 0.0199.
	 */
	protected void transfer(ShapeBeam beam, Cell cell, ShapeBeam[][][] sourceArray) {
		Vector3d dir = new Vector3d();
		Point3i index = cell.getIndex();
		Point3d dst = grid.getPosition(index.x, index.y, index.z);
		Point3d org = new Point3d(beam.getOrigin());

		double r = 0;
		double s = 0;

		dir.sub(dst, org);
		dir.normalize();
		r = org.distance(dst);

		// An origin at the cell centre leaves the beam unchanged and avoids dividing by zero.
		if (r <= 0) {
			return;
		}
		double scale = area / (r * r);

		IrasTimer.instance().start("INTERSECTIONS");
		ArrayList<Intersection> iCells = grid.getIntersectedCells2(org,
				dst);
		IrasTimer.instance().pause("INTERSECTIONS");

		beam.setDirection(dir);
		IrasTimer.instance().start("TRANSFER");
		ArrayList<ShapeBeam> sBeams = null;
		if (sourceArray != null) {
			sBeams = new ArrayList<ShapeBeam>();
		}

		for (int j = 0; j < iCells.size(); j++) {
			Intersection intersection = iCells.get(j);
			Cell iCell = intersection.getCell();
			index = iCell.getIndex();

			if (sBeams != null) {
				sBeams.clear();
				sBeams.add(sourceArray[index.x][index.y][index.z]);
			}
			s = intersection.getPathLength();
			transfer(iCell, sBeams, beam, s);
		}
		beam.scaleIntensity(scale / (4 * Math.PI));
		IrasTimer.instance().pause("TRANSFER");
		iCells.clear();
	}

	protected double transfer(double I, double k_a, double j, double k_s,
			double b, double ds, double w) {
		double dI = 0;
		double tau = 0;
		k_a *= w;
		j *= w;
		k_s *= w;

		tau = 0;

		// k = extinction, j = emissivity, S = Source term
		double jP = j + b * k_s;

		double kP = k_s + k_a;

		if (kP == 0 && jP == 0)
			return 0;
		else if (kP == 0 && jP != 0) {
			dI = jP * ds;
		} else {

			tau = kP * ds;

			double S_v = jP / kP;
			double eTau = Math.exp(-tau);
			dI = I * (eTau - 1) + S_v * (1 - eTau);
		}

		return dI;
	}

	/**
	 * Ionizing photons are removed using the unscaled path volume; afterwards the path length is
	 * multiplied by the Doppler factor and emissivity by its square. A negative shifted index
	 * skips a band, and a NaN change leaves it untouched.
	 */
	protected void transfer(VolumePoint p, double[] beta, ShapeBeam iBeam,
			double ds) {
		if (p.getWeight() <= 0)
			return;

		if (p instanceof SourcePoint) {
			SourcePoint sP = (SourcePoint) p;
			if (!sP.isRender())
				return;
		}
		double j_v = 0;
		double k_a = 0;
		double k_s = 0;
		double b = 0;

		Band[] bands = iBeam.getBands();
		absorbIonizingPhotons(p, iBeam, ds * area);
		double[] jArray = p.getJ();
		double[] kArray = p.getK_a();
		double[] sArray = p.getK_s();

		double D1 = AstronomyCalculator.dopplerFactor(p.getVelocity(), iBeam.getDirection());

		ds *= D1;

		for (int j = 0; j < bands.length; j++) {
			Band band = bands[j];

			int index = shift(p, j, band.getWavelength(), iBeam);
			if (index < 0) {
				continue;
			}

			k_s = 0;
			k_a = 0;
			j_v = 0;
			if (kArray != null)
				k_a = kArray[index];
			if (jArray != null) {
				j_v = jArray[index];
				j_v *= D1 * D1;
			}
			if (sArray != null)
				k_s = sArray[index];
			if (beta != null)
				b = beta[index];

			double weight = p.getWeight();
			double dI = transfer(band.getIntensity(), k_a, j_v, k_s, b, ds, weight);

			if (!Double.isNaN(dI)) {
				band.addIntensity(dI);

				double tau = (k_a + k_s) * weight * ds;
				band.setTau(band.getTau() + tau);

				if (input.isCalculateContributors()) {
					transferContributors(p, band, k_a, j_v, k_s, b, ds);
				}
			}

		}

	}

	/**
	 * The point's own parent, created at zero if absent, gets emission and absorption; every other
	 * contributor is only attenuated.
	 */
	protected void transferContributors(VolumePoint p, Band band, double k_a,
			double j_v, double k_s, double b, double ds) {
		if (p == null || band == null)
			return;
		double w = p.getWeight();

		Contributor c = band.getContributor(p.getParent());
		if (c == null) {
			c = new Contributor(p.getParent(), 0);
			band.addContributor(c);
		}
		double dI = transfer(c.getValue(), k_a, j_v, k_s, b, ds, w);
		c.addValue(dI);
		ArrayList<Contributor> cList = band.getContributors();
		if (cList == null)
			return;
		for (int k = 0; k < cList.size(); k++) {
			Contributor c2 = cList.get(k);
			if (!c2.equals(c)) {
				dI = transfer(c2.getValue(), k_a, 0, k_s, 0, ds, w);
				c2.addValue(dI);
			}
		}
	}

	/**
	 * Every non-ScalePoint of the cell shares the cell's betaArray entry; a null beam or
	 * non-positive path does nothing.
	 */
	protected void transfer(Cell cell, ArrayList<ShapeBeam> sBeams, ShapeBeam iBeam,
			double ds) {
		if (iBeam == null || ds <= 0)
			return;
		for (int i = 0; i < cell.size(); i++) {
			VolumePoint p = cell.get(i);
			if (p instanceof ScalePoint)
				continue;
			Point3i index = cell.getIndex();
			transfer(p, betaArray[index.x][index.y][index.z], iBeam, ds);
		}
	}

	/**
	 * Ionizing points return their emissivity only when the beams balance recombinations in volume
	 * area*ds.
	 */
	protected double[] getJ(VolumePoint p, ArrayList<ShapeBeam> sBeams, double ds) {

		if (!p.isIonization())
			return p.getJ();
		if (p.getJ() == null)
			return null;
		if (sBeams == null)
			return null;

		double volume = area * ds;
		if (isIonized(p, sBeams, volume)) {
			return p.getJ();
		} else {
			return null;
		}
	}

	/**
	 * Sums each source beam's band intensity weighted by the phase function at its angle to oBeam,
	 * capped at 1. Bands line up because all beams come from createBeam with the same band count.
	 */
	protected double[] beta(VolumePoint p, ArrayList<ShapeBeam> sBeams,
			ShapeBeam oBeam) {
		if (oBeam == null || sBeams == null || sBeams.size() <= 0
				|| p instanceof SourcePoint)
			return null;

		if (!p.scatters())
			return null;
		double[] beta = new double[oBeam.numBands()];
		for (int i = 0; i < sBeams.size(); i++) {

			Beam sBeam = sBeams.get(i);
			if (sBeam == null)
				continue;
			Band[] iBands = sBeam.getBands();
			double angle = oBeam.getDirection().angle(sBeam.getDirection());
			// A NaN angle counts as forward.
			if (Double.isNaN(angle))
				angle = 0;
			Function phase = p.getG();
			double prob = phase.getY(angle);
			if (prob > 1)
				prob = 1;

			for (int k = 0; k < iBands.length; k++) {
				Band iBand = iBands[k];

				double value = prob * iBand.getIntensity();

				beta[k] += value;

			}
		}
		return beta;

	}

	@Override
	protected ShapeBeam createBeam(Point3d origin, Vector3d dir) {
		ShapeBeam beam = new ShapeBeam(origin, dir, input.getMinWavelength(),
				input.getMaxWavelength(), input.getNumBands());
		beam.setSolidAngle(1);
		return beam;
	}

	/**
	 * Projects velocity onto the beam direction; with no direction or zero projection the band
	 * index is unchanged.
	 */
	protected int shift(VolumePoint p, int b0, double w0, Beam iBeam) {
		Vector3d axis = iBeam.getDirection();
		if (axis == null)
			return b0;
		axis.normalize();
		Vector3d vel = p.getVelocity();
		double vrel = vel.dot(axis);

		if (vrel == 0)
			return b0;

		int index = wTable.getShiftedBand(b0, vrel);

		return index;
	}

	@Override
	public String getName() {
		return "Ray Casting";
	}
	/**
	 * Example: n 2, α 0.5, volume 3, weight 1 gives 6 recombinations, so 6 photons suffice.
	 */
	protected boolean isIonized(VolumePoint point, ArrayList<ShapeBeam> iBeams,
			double volume) {
		if (!point.isIonization()) {
			return false;
		}
		if (iBeams == null)
			return false;

		double w0 = point.getIonizingWavelength();
		double numPhotons = 0;
		for (int i = 0; i < iBeams.size(); i++) {
			Beam beam = iBeams.get(i);
			numPhotons += beam.numPhotons(0, w0);
		}

		double n = point.getN();
		double alpha = point.getAlpha_b();
		double numRecombinations = n * n * alpha * volume * point.getWeight();
		if (numPhotons >= numRecombinations)
			return true;
		else
			return false;
	}

	/**
	 * Removes a floored budget of (n·weight)²·α·volume photons in band order, skipping bands
	 * starting above the ionizing wavelength; budget 6 over bands of 4 and 5 takes 4, then 2.
	 */
	protected void absorbIonizingPhotons(VolumePoint p, Beam beam, double volume) {
		if (!p.isIonization()) {
			return;
		}
		
		double wavelength = p.getIonizingWavelength();
		double n = p.getN()* p.getWeight();
		double alpha_b = p.getAlpha_b();
		double Q2 = 0;

		Q2 = n * n * alpha_b * volume;

		Q2 = Math.floor(Q2);

		Band[] bands = beam.getBands();
		
		for (int j = 0; j < bands.length; j++) {

			if(Q2 <= 0) break;
			Band band = bands[j];
			if (band.getMin() > wavelength)
				continue;
			
			double numPhotons = band.numPhotons();
			double dP = Math.min(Q2, numPhotons);
			// Converts photons to intensity per unit frequency: h·ν each, over the band's
			// frequency width.
			double dE = dP * SI.h * band.getFrequency() / band.getFreqWidth();
			band.addIntensity(-dE);
			Q2 -= dP;
		}		
	}

	protected boolean isTrackers() {
		RenderParameters param = Project.instance().getParameters().renderParam;
		if (param.isRenderPV()) {
			return true;
		}
		else {
			return false;
		}
		
	}

}
