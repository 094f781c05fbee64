/*
 * Finds and caches the molecular tables that bracket a point's X*r/v value. getTables picks the
 * eps directory for the species and scans the file names that carry the molecule. It takes the
 * nearest table below and the nearest above the point's value, and loads each one only when the
 * cache lacks it. The one shared instance holds the cache, and clear disposes every cached table.
 * Static helpers read transitions from database.dat and eps values from directory names.
 */
package valrenex.species.molecular;

import iras.error.ErrorHandler;
import iras.io.IrasFileReader;
import iras.misc.NumberUtils;
import iras.misc.ScientificFormat;

import java.io.File;
import java.util.ArrayList;

import shape_renderer.points.VolumePoint;

import telnoro.project.Project;
import telnoro.project.parameters.PhysicsParameters;

import valrenex.species.MolecularSpecies;

/**
 * The MoleculeFactory caches the nlte molecular data tables. It determines the
 * limits of the molecular data, and returns the appropriate molecular tables
 * to use for calculating the molecular excited emission.
 * 
 */
public class MoleculeFactory {

	// //////////////////////////////////////////////
	// //////////// CONSTANTS
	// //////////////////////////////////////////////
	private static final long serialVersionUID = 1L;

	// Interpolation types.
	public static final String NN_INTERPOLATION = "Nearest";
	public static final String LINEAR_INTERPOLATION = "Linear";

	// //////////////////////////////////////////////
	// //////////// MEMBERS
	// //////////////////////////////////////////////
	private static MoleculeFactory ref = null;
	/**
	 * Cache shared across calls. Tables are matched by full file path and Transition object, and a
	 * table is added only after its load succeeds.
	 */
	private ArrayList<MoleculeTable> tables = new ArrayList<MoleculeTable>();

	// //////////////////////////////////////////////
	// //////////// CONSTRUCTOR
	// //////////////////////////////////////////////
	private MoleculeFactory() {
	}

	/**
	 * Created lazily on the first call; every later call returns the same object and so shares one
	 * cache.
	 */
	public static MoleculeFactory instance() {
		if (ref == null)
			ref = new MoleculeFactory();
		return ref;
	}

	public void reset() {
		clear();
	}

	public void clear() {
		for (int i = 0; i < tables.size(); i++) {
			tables.get(i).dispose();
		}
		tables.clear();
	}

	// //////////////////////////////////////////////
	// //////////// STATIC
	// //////////////////////////////////////////////
	public static ArrayList<String> getInterpolations() {
		ArrayList<String> types = new ArrayList<String>();
		types.add(NN_INTERPOLATION);
		types.add(LINEAR_INTERPOLATION);
		return types;
	}

	/**
	 * Returns the list of molecular transitions in the database file.
	 */
	public static ArrayList<Transition> getTransitions() {
		ArrayList<Transition> transitions = new ArrayList<Transition>();

		IrasFileReader reader = new IrasFileReader();
		try {
			PhysicsParameters param = Project.instance().getParameters().physicsParam;
			String filename = param.getMolDataDir() + File.separator
					+ "database.dat";
			File file = new File(filename);
			if (file.exists() == false) {
				ErrorHandler
						.writeError("Unable to open database.dat in molecular directory");
				return transitions;
			}
			reader.open(filename);
			// Each data line needs exactly three tab-separated fields: molecule, transition,
			// frequency. Lines starting with # and blank lines are skipped, and lines with any
			// other field count are dropped silently.
			while (true) {
				String buffer = reader.nextLine();
				if (buffer == null) {
					break;
				}
				if (buffer.startsWith("#") || buffer.isEmpty()) {
					continue;
				}
				String[] list = buffer.split("\t");
				if (list.length != 3) {
					continue;
				}

				Transition t = new Transition();
				t.setMolecule(list[0]);
				t.setTransition(list[1]);
				t.setFrequency(NumberUtils.getDoubleValue(list[2]));
				transitions.add(t);
			}

		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
		reader.close();
		return transitions;
	}

	/**
	 * Returns the list of epsilon values that are avaialble.
	 */
	public static ArrayList<Double> getEpsilons() {
		ArrayList<Double> values = new ArrayList<Double>();
		try {
			PhysicsParameters param = Project.instance().getParameters().physicsParam;
			File dir = new File(param.getMolDataDir());
			if (dir.exists() == false) {
				ErrorHandler
						.writeError("Unable to open molecular data directory");
				return values;
			}
			File[] files = dir.listFiles();
			// A name qualifies when it contains eps, and the text after the first eps is parsed as
			// the value. A name that fails to parse throws to the outer catch, which ends the scan
			// with the values gathered so far.
			for (int i = 0; i < files.length; i++) {
				String filename = files[i].getName();
				if (filename.contains("eps") == false)
					continue;
				String[] strings = filename.split("eps");
				double value = NumberUtils.getDoubleValue(strings[1]);
				values.add(value);
			}
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
		return values;
	}

	public MoleculeTable[] getTables(MolecularSpecies s, Transition transition,
			VolumePoint p) {
		double xrov = MoleculeCalculator.getXrv(p, s);
		String dir = getTableDirectory(s.getEps());
		if (dir == null)
			return null;

		File file = new File(dir);
		String[] strings = file.list();
		if (strings == null || strings.length <= 0) {
			ErrorHandler.writeMessage("No files in eps directory");
			return null;
		}

		// Table files are recognised by kj, the molecule name and an underscore; the part of the
		// name after that prefix is read as the table's X*r/v value.
		String matchString = "kj" + transition.getMolecule() + "_";
		double lValue = Double.POSITIVE_INFINITY;
		double uValue = Double.NEGATIVE_INFINITY;
		String lower = "";
		String upper = "";
		double minXrv = Double.POSITIVE_INFINITY;
		double maxXrv = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < strings.length; i++) {
			String filename = strings[i];
			if (filename.contains(matchString) == false)
				continue;
			try {
				// Quoted: molecule names such as HCO+ hold regex characters.
				String[] sList = filename.split(java.util.regex.Pattern.quote(matchString));

				double value = NumberUtils.getDoubleValue(sList[1]);
				minXrv = Math.min(value, minXrv);
				maxXrv = Math.max(value, maxXrv);

				// value becomes xrov minus the table's value. The largest negative difference
				// marks the nearest table above (upper), and the smallest positive one marks the
				// nearest below (lower). Example: xrov 5 with tables at 1, 4, 8 and 10 gives 4, 1,
				// -3 and -5, so lower is the 4 table and upper is the 8 table.
				value = xrov - value;
				if (value < 0.0 && value > uValue) {
					uValue = value;
					upper = filename;
				}
				if (value > 0.0 && value < lValue) {
					lValue = value;
					lower = filename;
				}
			} catch (Exception e) {
				ErrorHandler.writeError(e);
			}

		}
		// minXrv and maxXrv span every matching file, so these checks reject points outside the
		// whole table range before any loading.
		if (xrov < minXrv) {
			ErrorHandler
					.writeError("X * r/v value is less than minimum: x*r/v = "
							+ xrov + ", min = " + minXrv);
			return null;
		}
		if (xrov > maxXrv) {
			ErrorHandler
					.writeError("X * r/v value is greater than maximum: x*r/v = "
							+ xrov + ", max = " + maxXrv);
			return null;
		}
		if (lower.isEmpty() && upper.isEmpty()) {
			ErrorHandler
					.writeError("X * r/v value is not bounded by available molecular tables (xrv = "
							+ xrov + ")");
			return null;
		}
		if (lower.isEmpty() == false)
			lower = dir + File.separator + lower;
		if (upper.isEmpty() == false)
			upper = dir + File.separator + upper;

		MoleculeTable tLower = null;
		MoleculeTable tUpper = null;
		// Transition does not override equals, so a cached table is reused only for the same
		// Transition object, not for an equal copy.
		for (int i = 0; i < tables.size(); i++) {
			MoleculeTable t = tables.get(i);
			if (t.getFilename().equals(lower)
					&& t.getTransition().equals(transition))
				tLower = t;
			if (t.getFilename().equals(upper)
					&& t.getTransition().equals(transition))
				tUpper = t;
		}
		// A failed load returns null without caching. A side with no file stays null, so either
		// element of the returned pair can be null.
		if (tLower == null && lower.isEmpty() == false) {
			tLower = new MoleculeTable(transition);
			if (!tLower.load(lower))
				return null;
			tables.add(tLower);
		}
		if (tUpper == null && upper.isEmpty() == false) {
			tUpper = new MoleculeTable(transition);
			if (!tUpper.load(upper))
				return null;
			tables.add(tUpper);
		}
		return new MoleculeTable[] { tLower, tUpper };
	}

	private String getTableDirectory(double eps) {
		ScientificFormat format = new ScientificFormat("0.0");

		try {
			// File.list returns null for a missing data directory; the exception that follows is
			// reported and null is returned.
			File file = new File(Project.instance().getParameters().physicsParam
					.getMolDataDir());
			String[] strings = file.list();
			// eps is formatted with the one-decimal scientific pattern. The first directory entry
			// whose name contains eps plus that text is returned.
			String mString = "eps" + format.format(eps);
			for (int i = 0; i < strings.length; i++) {
				if (strings[i].contains(mString)) {
					return Project.instance().getParameters().physicsParam
							.getMolDataDir()
							+ File.separator + strings[i];
				} // if
			} // for
		} catch (Exception e) {
			ErrorHandler.writeError(e);
			return null;
		}
		ErrorHandler.writeError("Unable to find table directory for " + eps);
		return null;
	}

}
