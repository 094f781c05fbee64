/*
 * Wraps a two-dimensional array of values keyed by one T value, for storage in a lookup table
 * built on TableEntry. Equality looks at T only, so two entries with the same T but different
 * arrays compare equal.
 */
package valrenex.species.lookup;

import iras.lookup.TableEntry;

/**
 * The CEntry class is an table entry containing the c attribute Tables
 * 
 */
public class CEntry extends TableEntry {

	// //////////////////////////////////////////////
	// //////////// CONSTANTS
	// //////////////////////////////////////////////

	// //////////////////////////////////////////////
	// //////////// MEMBERS
	// //////////////////////////////////////////////

	private double T = 0.0;
	/**
	 * Package-private, so classes in this package can read it directly; it holds the array passed
	 * to the constructor itself, not a copy.
	 */
	double[][] cs;

	// //////////////////////////////////////////////
	// //////////// CONSTRUCTOR
	// //////////////////////////////////////////////

	public CEntry(double _T, double[][] value) {
		super();
		T = _T;
		cs = value;
	}

	// //////////////////////////////////////////////
	// //////////// PUBLIC
	// //////////////////////////////////////////////

	public void dispose() {
		// Only the array is released; T keeps its value, so equals still works after disposal.
		cs = null;
	}

	// //////////////////////////////////////////////
	// //////////// GET / SET
	// //////////////////////////////////////////////

	public double getT() {
		return T;
	}

	public double[][] getCs() {
		return cs;
	}

	// //////////////////////////////////////////////
	// //////////// EQUALS
	// //////////////////////////////////////////////

	public boolean equals(Object obj) {
		if (!(obj instanceof CEntry)) {
			return false;
		}
		CEntry e = (CEntry) obj;
		if (e.getT() == getT())
			return true;
		else
			return false;
	}
}
