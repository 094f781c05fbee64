// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chemistry.elements;

import java.io.Serializable;

/**
 * A chemical element in one ionisation stage (0 = neutral).
 */
public class Element implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Atomic mass unit in kg. */
    private static final double AMU = 1.66053906660e-27;

    private final String symbol;
    private final int atomicNumber;
    private final int ionization;
    private final double atomicWeight;

    /**
     * @param symbol chemical symbol, e.g. "Na"
     * @param atomicNumber Z
     * @param ionization ionisation stage, 0 = neutral (negative = unknown)
     * @param atomicWeight standard atomic weight in atomic mass units
     */
    public Element(String symbol, int atomicNumber, int ionization, double atomicWeight) {
        this.symbol = symbol;
        this.atomicNumber = atomicNumber;
        this.ionization = ionization;
        this.atomicWeight = atomicWeight;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getAtomicNumber() {
        return atomicNumber;
    }

    /** Ionisation stage: 0 = neutral, negative = unknown. */
    public int getIonization() {
        return ionization;
    }

    /** Mass of one atom in kg. */
    public double getMass() {
        return atomicWeight * AMU;
    }
}
