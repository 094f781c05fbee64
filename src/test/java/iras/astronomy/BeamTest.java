package iras.astronomy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.After;
import org.junit.Test;

import shape_renderer.transfer.WavelengthLookupTable;

/**
 * Band layout and lookup, and the Doppler sign and units (m/s for dopplerShift, km/s for the
 * VolumePoint velocities and band velocities; positive along the beam is a redshift).
 */
public class BeamTest {

    private static final double C = 2.99792458e8;

    @After
    public void resetType() {
        // Beam.setType is static, so it is reset to keep type 1 out of other tests.
        Beam.setType(0);
    }

    /** 300 bands of 1 nm over 400..700 nm. */
    private static Beam beam() {
        // 300 bands over 300 nm gives each band a width of 1 nm.
        return new Beam(new Point3d(), new Vector3d(0, 0, 5), 400e-9, 700e-9, 300);
    }

    @Test
    public void bandIndexIsTheBandHoldingTheWavelength() {
        Beam b = beam();
        // (500.5 − 400) / 1 = 100.5, which falls in band 100.
        assertEquals(100, b.getBandIndex(500.5e-9));
        assertEquals(0, b.getBandIndex(400e-9));
        assertEquals(-1, b.getBandIndex(399.9e-9));
        // The upper end is exclusive: 700 nm is out of range and gives -1.
        assertEquals(-1, b.getBandIndex(700e-9));

        Beam.setType(1);
        Beam f = beam();
        Band[] bands = f.getBands();
        // Equal frequency widths, ascending wavelength.
        assertEquals(bands[0].getFreqWidth(), bands[299].getFreqWidth(), 1e-6 * bands[0].getFreqWidth());
        assertTrue(bands[0].getWavelength() < bands[299].getWavelength());
        int i = f.getBandIndex(600e-9);
        assertTrue(bands[i].getMin() <= 600e-9 && 600e-9 < bands[i].getMin() + bands[i].getWidth());
    }

    @Test
    public void positiveVelocityShiftsToALongerBand() {
        // Through the project's lookup table: 600 km/s moves 500.5 nm by about +1 nm.
        WavelengthLookupTable table = new WavelengthLookupTable(400e-9, 700e-9, 300);
        // 500.5 nm·600/299792.458 ≈ 1.0017 nm, so the shift lands one band up, in band 101.
        assertEquals(101, table.getShiftedBand(100, 600));
        assertEquals(99, table.getShiftedBand(100, -600));
        // dopplerShift takes m/s, and inverseDopplerShift gives m/s back.
        double shifted = AstronomyCalculator.dopplerShift(500e-9, 300e3);
        // 300 km/s gives 500 nm·(1 + 0.0010007) ≈ 500.5 nm.
        assertEquals(500e-9 * (1 + 300e3 / C), shifted, 1e-20);
        assertEquals(300e3, AstronomyCalculator.inverseDopplerShift(500e-9, shifted), 1e-6);
    }

    @Test
    public void dopplerFactorTakesKmPerSecondAlongTheBeam() {
        Vector3d axis = new Vector3d(0, 0, 5);
        Vector3d vKms = new Vector3d(0, 0, 300);
        double d = AstronomyCalculator.dopplerFactor(vKms, axis);
        assertTrue(d < 1);
        Vector3d vMs = new Vector3d(vKms);
        vMs.scale(1000);
        double lambda = 500e-9;
        // lambda / D agrees with the first-order shift to O(beta^2).
        assertEquals(AstronomyCalculator.dopplerShift(lambda, vMs, axis), lambda / d, 1e-6 * lambda);
    }

    @Test
    public void bandVelocityIsInKmPerSecond() {
        Beam b = beam();
        Band band = b.getBands()[100];
        // 2.99792458e8·0.5/500 = 299792 m/s, which is 299.79 km/s for the 0.5 nm offset.
        assertEquals(C * 0.5 / 500 / 1000, band.getVelocity(500e-9), 1e-6);
        band.setIntensity(1);
        // Band 100 is the only band with intensity, so the beam's velocity equals that band's.
        assertEquals(band.getVelocity(500e-9), b.getVelocity(500e-9), 1e-9);
        assertEquals(0.5, band.getVelocityFraction(500e-9, 0, band.getVelocity(500e-9)), 1e-6);
    }
}
