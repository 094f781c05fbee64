/*
 * Loads hydrogen's line in the 600–700 nm window from the Kurucz importer and checks
 * LineCalculator on a 300-band beam spanning 655–658 nm. The tests cover the imported level data
 * and partition function, then integrated LTE emission and Kirchhoff's ratio at line centre, then
 * how the non-LTE balance depends on electron density. setLTE and setApprox change the LineData
 * object itself, so every calculation sets both flags first.
 */
package iras.astronomy.radiation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import iras.astronomy.Beam;
import iras.astronomy.BlackBody;
import iras.astronomy.radiation.importers.KuruczImporter;
import iras.astronomy.radiation.input.AtomicLine;
import iras.astronomy.radiation.input.LineConstraints;
import iras.astronomy.radiation.input.LineData;
import iras.chemistry.elements.Element;
import iras.chemistry.elements.H;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Test;

/**
 * H-alpha from the shipped line list: LTE populations, Kirchhoff's law and the two-level balance.
 */
public class LineCalculatorTest {

    private static final double H = 6.62607015e-34;
    private static final double K = 1.380649e-23;
    private static final double C = 2.99792458e8;
    private static final double T = 1e4;
    private static final double NN = 1e10;

    private static LineData hAlpha() {
        LineConstraints c = new LineConstraints();
        c.setWavelengths(new Point2d(600e-9, 700e-9));
        // The 600–700 nm window is expected to hold exactly one hydrogen transition.
        return new KuruczImporter().getLineInput(new H(), c);
    }

    private static Beam template() {
        return new Beam(new Point3d(), new Vector3d(0, 0, 1), 655e-9, 658e-9, 300);
    }

    @Test
    public void importerReadsTheShippedLineList() {
        LineData data = hAlpha();
        assertEquals(1, data.numTransitions());
        AtomicLine line = data.getTransition(0);
        assertEquals(4.41e7, line.getAki(), 0.01 * 4.41e7);
        assertEquals(8, line.getiLevel().getG(), 0);
        assertEquals(18, line.getkLevel().getG(), 0);
        // Hydrogen is nearly all in n = 1 (g = 2) at 10^4 K.
        assertEquals(2, data.getPartitionFunction(T), 1e-3);
        // An element with no entry in the list yields null, not empty data.
        assertNull(new KuruczImporter().getLineInput(new Element("Xx", 118, 0, 294), new LineConstraints()));
    }

    @Test
    public void lteEmissionFollowsBoltzmannAndKirchhoff() {
        LineData data = hAlpha();
        data.setLTE(true);
        AtomicLine line = data.getTransition(0);
        CoefficientArray j = new CoefficientArray(template());
        // k is constructed from j, and the Kirchhoff check indexes both with the same centre band.
        CoefficientArray k = new CoefficientArray(j);
        new LineCalculator().calc(line, T, NN, 0, data, j, k, 1, 1);

        double nu0 = C / line.getW();
        // Boltzmann population of the upper level: total density times g_k = 18, times
        // exp(−E_k/kT), divided by the partition function.
        double nk = NN * 18 * Math.exp(-line.getkLevel().getE() / (K * T)) / data.getPartitionFunction(T);
        double total = 0;
        for (int b = 0; b < j.size(); b++) {
            // Summing j over bands, weighted by each band's frequency width, approximates the
            // frequency integral of the line. That integral must equal hν₀A_ki n_k/4π to within
            // 0.1%.
            total += j.getArray()[b] * j.getFreqWidth(b);
        }
        assertEquals(H * nu0 / (4 * Math.PI) * nk * line.getAki(), total, 1e-3 * total);
        int centre = j.firstBandAbove(line.getW());
        assertEquals(BlackBody.intensity(nu0, T), j.getArray()[centre] / k.getArray()[centre],
                1e-5 * BlackBody.intensity(nu0, T));
    }

    @Test
    public void twoLevelBalanceTendsToLteAtHighDensity() {
        LineData data = hAlpha();
        AtomicLine line = data.getTransition(0);
        LineCalculator calc = new LineCalculator();
        // At an electron density of 1e30, collisions should drive the non-LTE balance to the LTE
        // result. At 1e6, the emission must fall below a thousandth of LTE and match the coronal
        // approximation.
        double[] lte = emission(calc, data, true, false, 1e30);
        double[] dense = emission(calc, data, false, false, 1e30);
        double[] thin = emission(calc, data, false, false, 1e6);
        double[] coronal = emission(calc, data, false, true, 1e6);
        int centre = new CoefficientArray(template()).firstBandAbove(line.getW());
        assertEquals(lte[centre], dense[centre], 1e-3 * lte[centre]);
        assertTrue(thin[centre] < 1e-3 * lte[centre]);
        assertEquals(thin[centre], coronal[centre], 1e-6 * thin[centre]);
    }

    private static double[] emission(LineCalculator calc, LineData data, boolean lte, boolean approx, double ne) {
        data.setLTE(lte);
        data.setApprox(approx);
        CoefficientArray j = new CoefficientArray(template());
        // Only emission is returned, so k is passed as null.
        calc.calc(data.getTransition(0), T, NN, ne, data, j, null, 1, 1);
        return j.getArray();
    }
}
