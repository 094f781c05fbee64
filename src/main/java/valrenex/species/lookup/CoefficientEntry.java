/*
 * Stores a coefficient array keyed by density n, temperature T and a Beam, for a TableEntry-based
 * table. An entry can be filled through the full constructor, or built empty and then filled with
 * set and the two setters. Two entries are equal when their T and n match and both beams have the
 * same number of bands.
 */
package valrenex.species.lookup;

import iras.astronomy.Beam;
import iras.lookup.TableEntry;

/**
 * The CoefficientEntry class is an entry in the coefficient tables, keyed by
 * density, temperature and beam.
 * 
 */
public class CoefficientEntry extends TableEntry {

	// //////////////////////////////////////////////
	// //////////// CONSTANTS
	// //////////////////////////////////////////////

	// //////////////////////////////////////////////
	// //////////// MEMBERS
	// //////////////////////////////////////////////

	private double n = 0.0;
	private double T = 0.0;
	private Beam beam = null;
	double[] coefficients;

	// //////////////////////////////////////////////
	// //////////// CONSTRUCTOR
	// //////////////////////////////////////////////

	public CoefficientEntry() {
		super();
	}

	/**
	 * 
	 * @param _n
	 * @param _T
	 * @param _template
	 *            beam that is copied into this entry
	 * @param _coefficients
	 */
	public CoefficientEntry(double _n, double _T, Beam _template,
			double[] _coefficients) {
		super();
		T = _T;
		n = _n;
		coefficients = _coefficients;
		// A new Beam is built from the template here, whereas set stores the Beam object it is
		// given.
		beam = new Beam(_template);
	}

	// //////////////////////////////////////////////
	// //////////// PUBLIC
	// //////////////////////////////////////////////

	public void dispose() {
		coefficients = null;
		beam = null;
	}

	// //////////////////////////////////////////////
	// //////////// GET / SET
	// //////////////////////////////////////////////

	public void set(double _n, double _T, Beam _template) {
		n = _n;
		T = _T;
		// Unlike the four-argument constructor, this keeps the caller's Beam reference, so later
		// changes to that Beam show through this entry.
		beam = _template;
	}

	public void setDensity(double _n) {
		n = _n;
	}

	public void setTemperature(double _T) {
		T = _T;
	}

	public double getT() {
		return T;
	}

	public double getN() {
		return n;
	}

	public Beam getBeam() {
		return beam;
	}

	public double[] getCoefficients() {
		return coefficients;
	}

	// //////////////////////////////////////////////
	// //////////// EQUALS
	// //////////////////////////////////////////////

	public boolean equals(Object obj) {
		if (!(obj instanceof CoefficientEntry)) {
			return false;
		}
		CoefficientEntry e = (CoefficientEntry) obj;
		if (e.getT() == getT() && e.getN() == getN()) {
			// Beams are compared by band count only. Both entries need a non-null beam here, since
			// numBands is called on each.
			if (e.getBeam().numBands() == getBeam().numBands())
				return true;
		} else
			return false;
		return false;
	}
}
