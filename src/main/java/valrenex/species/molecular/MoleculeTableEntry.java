/*
 * Holds one data row of a molecular table: temperature, density, X and the two values read from
 * the columns chosen for the selected transition. parse fills it from a space-separated line, and
 * the caller keeps the entry only when parse returns true.
 */
package valrenex.species.molecular;

import iras.misc.IrasString;
import iras.misc.NumberUtils;

/**
 * The class contains all of the data at a table entry.
 * 
 */
public class MoleculeTableEntry {

	// //////////////////////////////////////////////
	// //////////// CONSTANTS
	// //////////////////////////////////////////////

	// //////////////////////////////////////////////
	// //////////// MEMBERS
	// //////////////////////////////////////////////
	private double T = 0.0;
	private double n = 0.0;
	private double X = 0.0;
	private double k;
	private double j;

	// //////////////////////////////////////////////
	// //////////// CONSTRUCTOR
	// //////////////////////////////////////////////

	// //////////////////////////////////////////////
	// //////////// PUBLIC
	// //////////////////////////////////////////////
	public void dispose() {

	}

	/**
	 * Columns 0, 1 and 2 are always T, n and X; kIndex and jIndex come from the table's header. A
	 * negative T, too few columns or an unparsable number rejects the line, though fields set
	 * before the failure keep their new values.
	 */
	public boolean parse(String buffer, int kIndex, int jIndex) {
		String[] strings = IrasString.split(buffer, " ");
		if (strings == null || strings.length <= 0)
			return false;
		try {
			T = NumberUtils.getDoubleValue(strings[0]);
			if (T < 0.0)
				return false;
			n = NumberUtils.getDoubleValue(strings[1]);
			X = NumberUtils.getDoubleValue(strings[2]);
			k = NumberUtils.getDoubleValue(strings[kIndex]);
			j = NumberUtils.getDoubleValue(strings[jIndex]);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	// //////////////////////////////////////////////
	// //////////// GET / SET
	// //////////////////////////////////////////////
	public double getT() {
		return T;
	}

	public void setT(double t) {
		T = t;
	}

	public double getN() {
		return n;
	}

	public void setN(double n) {
		this.n = n;
	}

	public double getX() {
		return X;
	}

	public void setX(double x) {
		X = x;
	}

	public double getK() {
		return k;
	}

	public double getJ() {
		return j;
	}
}
