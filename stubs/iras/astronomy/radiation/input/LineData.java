// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.astronomy.radiation.input;

import iras.astronomy.AstronomyCalculator;
import iras.units.SI;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The transitions of one ion inside a wavelength window, all its known levels (for the partition
 * function), its mass and the population mode: LTE, or (non-LTE) a two-level balance that with
 * "approx" becomes the coronal approximation.
 */
public class LineData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ArrayList<AtomicLine> lines = new ArrayList<AtomicLine>();
    private final ArrayList<AtomicLine.Level> levels = new ArrayList<AtomicLine.Level>();
    private final double mass;
    private boolean lte = true;
    private boolean approx = false;

    /** @param mass mass of one atom in kg */
    public LineData(double mass) {
        this.mass = mass;
    }

    public void addTransition(AtomicLine line) {
        lines.add(line);
    }

    /** Adds a level to the partition function. */
    public void addLevel(AtomicLine.Level level) {
        levels.add(level);
    }

    public int numTransitions() {
        return lines.size();
    }

    /** The transition at index i, or null outside the list. */
    public AtomicLine getTransition(int i) {
        if (i < 0 || i >= lines.size()) {
            return null;
        }
        return lines.get(i);
    }

    /** Mass of one atom (kg). */
    public double getMass() {
        return mass;
    }

    public void setLTE(boolean lte) {
        this.lte = lte;
    }

    public boolean isLTE() {
        return lte;
    }

    public void setApprox(boolean approx) {
        this.approx = approx;
    }

    public boolean isApprox() {
        return approx;
    }

    /** Partition function U(T) = sum g exp(-E/kT) over the known levels (1 if none is known). */
    public double getPartitionFunction(double T) {
        if (levels.isEmpty()) {
            return 1;
        }
        double u = 0;
        for (AtomicLine.Level l : levels) {
            u += l.getG() * Math.exp(-l.getE() / (SI.k * T));
        }
        return u;
    }

    public void clear() {
        lines.clear();
        levels.clear();
    }

    public void dispose() {
        clear();
    }

    /**
     * Effective collision strength Omega_ki at T from the van Regemorter approximation:
     * (8 pi / sqrt 3) (Ry / dE) g_i f_ik gbar(dE/kT), gbar = max(0.2, (sqrt 3 / 2 pi) e^y E1(y)).
     */
    public double getOmegas(AtomicLine line, double T) {
        double dE = line.getkLevel().getE() - line.getiLevel().getE();
        if (dE <= 0) {
            dE = SI.h * SI.c / line.getW();
        }
        double gf = Math.pow(10, AstronomyCalculator.logGF(line.getW(), line.getAki(), line.getkLevel().getG()));
        double y = dE / (SI.k * T);
        double gBar = Math.max(0.2, Math.sqrt(3) / (2 * Math.PI) * expE1(y));
        return 8 * Math.PI / Math.sqrt(3) * (SI.ryd / dE) * gf * gBar;
    }

    /** e^y E1(y) for y &gt; 0 (Abramowitz and Stegun 5.1.53 and 5.1.56). */
    private static double expE1(double y) {
        if (y <= 1) {
            double e1 = -Math.log(y) - 0.57721566 + y * (0.99999193 + y * (-0.24991055
                    + y * (0.05519968 + y * (-0.00976004 + y * 0.00107857))));
            return Math.exp(y) * e1;
        }
        return (y * y + 2.334733 * y + 0.250621) / (y * y + 3.330657 * y + 1.681534) / y;
    }
}
