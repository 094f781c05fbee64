/*
 * Checks MieCalculator's efficiencies. calculateExact is tested against a published reference case
 * with a non-absorbing index, and calculateApprox is tested at both size extremes: at tiny sizes
 * it must match the exact series, and at unbounded size it must give geometric-optics values.
 * Apart from the reference case, every run uses a 1 µm wavelength.
 */
package iras.astronomy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MieCalculatorTest {

    private static final double LAMBDA = 1e-6;

    /** Radius giving size parameter x. */
    private static double radius(double x) {
        // Inverts the size parameter x = 2πr/λ; for example, x = 0.01 gives r ≈ 1.59e-9 m.
        return x * LAMBDA / (2 * Math.PI);
    }

    @Test
    public void exactSeriesMatchesBohrenHuffmanExample() {
        // BHMIE test case: m = 1.55, a = 0.525 um, lambda = 0.6328 um gives Qsca = Qext = 3.10543.
        MieCalculator.MieOutput out = MieCalculator.calculateExact(0.6328e-6, 0.525e-6, 1.55, 0);
        assertEquals(3.10543, out.getQsct(), 1e-4);
        assertEquals(0, out.getQabs(), 1e-6);
    }

    @Test
    public void smallParticleLimitAgreesWithExactSeries() {
        double r = radius(0.01);
        MieCalculator.MieOutput exact = MieCalculator.calculateExact(LAMBDA, r, 1.7, 0.1);
        MieCalculator.MieOutput approx = MieCalculator.calculateApprox(LAMBDA, r, 1.7, 0.1);
        assertEquals(exact.getQabs(), approx.getQabs(), 1e-2 * exact.getQabs());
        assertEquals(exact.getQsct(), approx.getQsct(), 1e-2 * exact.getQsct());
    }

    @Test
    public void largeParticleLimitIsFiniteAndGeometric() {
        // Double.MAX_VALUE stands in for an unbounded radius.
        MieCalculator.MieOutput limit = MieCalculator.calculateApprox(LAMBDA, Double.MAX_VALUE, 1.7, 0.1);
        // Normal-incidence reflectance ((n−1)²+k²)/((n+1)²+k²) for n = 1.7 and k = 0.1 is
        // 0.50/7.30 ≈ 0.0685. Extinction must total 2: absorption 1−R plus the scattered
        // remainder.
        double reflectance = (0.7 * 0.7 + 0.01) / (2.7 * 2.7 + 0.01);
        assertEquals(1 - reflectance, limit.getQabs(), 1e-9);
        assertEquals(2, limit.getQabs() + limit.getQsct(), 1e-9);
        // The exact series tends to the same extinction.
        MieCalculator.MieOutput exact = MieCalculator.calculateExact(LAMBDA, radius(500), 1.7, 0.1);
        assertEquals(2, exact.getQabs() + exact.getQsct(), 0.05);
    }
}
