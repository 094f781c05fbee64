/*
 * Holds an array of n values keyed by temperature T together with N and ne. All three keys must
 * match exactly for equals, while only T and the array have getters.
 */
package valrenex.species.lookup;

import iras.lookup.TableEntry;

/**
 * The NEntry class is an table entry containing the n attribute to temperature
 * Tables
 * 
 */
public class NEntry extends TableEntry {

	// //////////////////////////////////////////////
	// //////////// CONSTANTS
	// //////////////////////////////////////////////

	// //////////////////////////////////////////////
	// //////////// MEMBERS
	// //////////////////////////////////////////////

	private double T = 0.0;
	private double N = 0.0;
	private double ne = 0.0;
	/**
	 * Package-private and stored exactly as passed to the constructor; dispose leaves it in place.
	 */
	double[] ns;

	// //////////////////////////////////////////////
	// //////////// CONSTRUCTOR
	// //////////////////////////////////////////////

	public NEntry(double _T, double _N, double _ne, double[] value) {
		super();
		T = _T;
		N = _N;
		ne = _ne;
		ns = value;
	}

	// //////////////////////////////////////////////
	// //////////// PUBLIC
	// //////////////////////////////////////////////

	public void dispose() {
	}

	// //////////////////////////////////////////////
	// //////////// GET / SET
	// //////////////////////////////////////////////

	public double getT() {
		return T;
	}

	public double[] getNs() {
		return ns;
	}

	// //////////////////////////////////////////////
	// //////////// EQUALS
	// //////////////////////////////////////////////

	public boolean equals(Object obj) {
		if (!(obj instanceof NEntry)) {
			return false;
		}
		NEntry e = (NEntry) obj;
		// This is an exact double comparison: a T of 100.0 and one of 100.0000001 count as
		// different keys.
		if (e.T == T && e.N == N && e.ne == ne)
			return true;
		else
			return false;
	}
}
