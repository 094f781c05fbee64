// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.astronomy.radiation.input;

import java.io.Serializable;

/**
 * One bound-bound transition from the upper level k to the lower level i.
 */
public class AtomicLine implements Serializable {

    private static final long serialVersionUID = 1L;

    /** An energy level: statistical weight g, energy E (J) above the ground state and a term label. */
    public static class Level implements Serializable {

        private static final long serialVersionUID = 1L;

        private final double g;
        private final double e;
        private final String label;

        public Level(double g, double e, String label) {
            this.g = g;
            this.e = e;
            this.label = label;
        }

        public double getG() {
            return g;
        }

        public double getE() {
            return e;
        }

        public String getLabel() {
            return label;
        }
    }

    private final String species;
    private final double wavelength;
    private final double aki;
    private final Level kLevel;
    private final Level iLevel;

    /**
     * @param species name such as "H I"
     * @param wavelength wavelength in m
     * @param aki spontaneous emission rate A_ki in s^-1
     * @param kLevel upper level
     * @param iLevel lower level
     */
    public AtomicLine(String species, double wavelength, double aki, Level kLevel, Level iLevel) {
        this.species = species;
        this.wavelength = wavelength;
        this.aki = aki;
        this.kLevel = kLevel;
        this.iLevel = iLevel;
    }

    public String getSpecies() {
        return species;
    }

    /** Wavelength in m. */
    public double getW() {
        return wavelength;
    }

    /** A_ki in s^-1. */
    public double getAki() {
        return aki;
    }

    /** The term labels "k-i". */
    public String getTerms() {
        return kLevel.getLabel() + "-" + iLevel.getLabel();
    }

    /** The upper level. */
    public Level getkLevel() {
        return kLevel;
    }

    /** The lower level. */
    public Level getiLevel() {
        return iLevel;
    }
}
