/*
 * Holds the current hydro simulation state for the program behind one lazily created instance: the
 * grid, simulated time, step count and step length. Listeners register through addListener and are
 * notified when update fires the output event. save and load write and read time, step and grid as
 * one object file, and printDetailed summarizes the active cells on standard output.
 */
package zenlato;

import iras.error.ErrorHandler;
import iras.io.IrasObjectFileReader;
import iras.io.IrasObjectFileWriter;

import java.util.ArrayList;

import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import zenlato.events.HydroOutputEvent;
import zenlato.events.HydroOutputListener;
import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

public class HydroOutput {

	private static final long serialVersionUID = 1L;

	private static HydroOutput ref = null;

	private HydroOutputEvent evt = null;

	private HydroGrid grid = null;

	private double time = 0;
	private int timeStep = 0;

	private double dt = 0;

	private HydroOutput() {
		initialize();
	}

	/**
	 * Creates the instance on the first call; every later call returns that same object and its
	 * state.
	 */
	public static HydroOutput instance() {
		if (ref == null) {
			ref = new HydroOutput();
		}

		return ref;
	}

	private void initialize() {
		evt = new HydroOutputEvent();
	}

	public void dispose() {
		evt.removeAllListeners();
	}

	public void addListener(HydroOutputListener l) {
		evt.addEventListener(l);
	}

	public void removeListener(HydroOutputListener l) {
		evt.removeEventListener(l);
	}

	/**
	 * Callers set the grid, time and step first and then call this, so listeners see the new
	 * values.
	 */
	public void update() {
		evt.fireEvent();
	}

	/**
	 * Prints the dt passed in, not the stored dt field.
	 */
	public void print(double dt) {
		System.out.println("Time: " + time);
		System.out.println("Time Step #: " + timeStep);
		System.out.println("Time Step (s): " + dt);
	}

	/**
	 * With no grid nothing is printed. With an empty active-cell list the averages divide 0 by 0
	 * and print NaN, while the minima and maxima keep their infinite starting values.
	 */
	public void printDetailed() {
		if (grid == null) {
			return;
		}

		double minN = Double.POSITIVE_INFINITY;
		double minP = Double.POSITIVE_INFINITY;
		double minT = Double.POSITIVE_INFINITY;
		double minS = Double.POSITIVE_INFINITY;

		double maxN = Double.NEGATIVE_INFINITY;
		double maxP = Double.NEGATIVE_INFINITY;
		double maxT = Double.NEGATIVE_INFINITY;
		double maxS = Double.NEGATIVE_INFINITY;

		double aveN = 0;
		double aveP = 0;
		double aveT = 0;
		double aveS = 0;

		ArrayList<Point3i> iList = grid.getActiveCells();

		for (int i = 0; i < iList.size(); i++) {
			Point3i index = iList.get(i);
			HydroCell cell = grid.get(index);

			double n = cell.getDensity();
			double p = cell.getPressure();
			double t = cell.getTemperature();
			Vector3d vel = cell.getVelocity();
			// Speed is the velocity magnitude and is printed divided by 1000. For example, speeds
			// of 1000 and 3000 average to 2000 and print as 2.0 km/s.
			double s = vel.length();

			minN = Math.min(minN, n);
			minP = Math.min(minP, p);
			minT = Math.min(minT, t);
			minS = Math.min(minS, s);

			maxN = Math.max(maxN, n);
			maxP = Math.max(maxP, p);
			maxT = Math.max(maxT, t);
			maxS = Math.max(maxS, s);

			aveN += n;
			aveP += p;
			aveT += t;
			aveS += s;
		}

		aveN /= iList.size();
		aveP /= iList.size();
		aveT /= iList.size();
		aveS /= iList.size();

		System.out.println("--------------------------------------------------");
		System.out.println("Hydro Detailed Output");
		System.out.println("--------------------------------------------------");
		System.out.println();
		System.out.println("Time: " + time);
		System.out.println("Time Step: " + timeStep);
		System.out.println();
		System.out.println("Min N: " + minN);
		System.out.println("Max N: " + maxN);
		System.out.println("Ave N: " + aveN);
		System.out.println();
		System.out.println("Min P: " + minP);
		System.out.println("Max P: " + maxP);
		System.out.println("Ave P: " + aveP);
		System.out.println();
		System.out.println("Min T: " + minT);
		System.out.println("Max T: " + maxT);
		System.out.println("Ave T: " + aveT);
		System.out.println();
		System.out.println("Min Speed (km/s): " + (minS / 1000.0));
		System.out.println("Max Speed (km/s): " + (maxS / 1000.0));
		System.out.println("Ave Speed (km/s): " + (aveS / 1000.0));
		System.out.println();
		System.out.println("--------------------------------------------------");
		System.out.println();
	}

	public void save(String filename) {
		try {
			IrasObjectFileWriter writer = new IrasObjectFileWriter();
			writer.open(filename);

			// Time, step, grid is the order load reads back in, so changing one side requires
			// changing the other.
			writer.writeObject(time);
			writer.writeObject(timeStep);
			writer.writeObject(grid);

			writer.close();
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}

	public void load(String filename) {
		// The old grid is disposed and dropped before reading. If the file cannot be read, the
		// grid stays null, and time or step may already hold values from the partial read.
		if (grid != null) {
			grid.dispose();
			grid = null;
		}

		try {
			IrasObjectFileReader reader = new IrasObjectFileReader();
			reader.open(filename);

			// The casts rely on save having written a Double, an Integer and a HydroGrid in this
			// order.
			time = (Double) reader.readObject();
			timeStep = (Integer) reader.readObject();
			HydroGrid g = (HydroGrid) reader.readObject();
			setGrid(g);

			reader.close();
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}

	public HydroGrid getGrid() {
		return grid;
	}

	public void setGrid(HydroGrid grid) {
		this.grid = grid;
	}

	public double getTime() {
		return time;
	}

	public void setTime(double time) {
		this.time = time;
	}

	public int getTimeStep() {
		return timeStep;
	}

	public void setTimeStep(int timeStep) {
		this.timeStep = timeStep;
	}

	public double getDt() {
		return dt;
	}

	public void setDt(double dt) {
		this.dt = dt;
	}

}
