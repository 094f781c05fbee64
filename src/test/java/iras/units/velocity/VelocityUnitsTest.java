package iras.units.velocity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Speed conversions. */
public class VelocityUnitsTest {

    @Test
    public void speedsConvertThroughMetersPerSecond() {
        assertEquals(2500, VelocityUnits.convert(2.5, new KiloMetersPerSecond(), new MetersPerSecond()), 0);
        assertEquals(0.3, VelocityUnits.convert(300, new MetersPerSecond(), new KiloMetersPerSecond()), 1e-15);
        assertEquals("km/s", new KiloMetersPerSecond().copy().toString());
    }
}
