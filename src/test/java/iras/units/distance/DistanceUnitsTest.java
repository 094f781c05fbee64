/*
 * Tests conversions between length units through DistanceUnits.convert, Distance and Location, and
 * angle units that become lengths once an object distance is set. PC and AU are the metres in a
 * parsec and in an astronomical unit, and the expected values and tolerances are written in terms
 * of them.
 */
package iras.units.distance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import iras.units.distance.angle.AngleUnits;
import iras.units.distance.angle.ArcSeconds;
import iras.units.distance.angle.Degrees;
import iras.units.distance.angle.Radians;

import org.junit.Test;

/** Length and sky-angle conversions. */
public class DistanceUnitsTest {

    /**
     * A parsec is about 3.1e16 m, so 1 kpc is about 3.1e19 m; the tolerance of 1e4 m at the next
     * conversion is tiny next to that.
     */
    private static final double PC = 3.0856775814913673e16;
    private static final double AU = 1.495978707e11;

    @Test
    public void lengthsConvertThroughMeters() {
        assertEquals(2500, DistanceUnits.convert(2.5, new KiloMeters(), new Meters()), 1e-9);
        assertEquals(1000 * PC, DistanceUnits.convert(1, new KiloParsecs(), new Meters()), 1e4);
        // PC / AU is about 206264.8, the number of AU in one parsec.
        assertEquals(PC / AU, DistanceUnits.convert(1, new Parsecs(), new AstronomicalUnits()),
                1e-6);   // 206264.806 AU per pc
        // 3 pc is 3 / 1000 = 0.003 kpc.
        assertEquals(3e-3, DistanceUnits.convert(3, new Parsecs(), new KiloParsecs()), 1e-18);
        Distance d = new Distance(2, new KiloParsecs());
        assertEquals(2000, d.get(new Parsecs()), 1e-9);
        // setUnits only changes the label: the stored number stays 2, so the distance now means 2
        // pc.
        d.setUnits(new Parsecs());   // units change, the number stays
        assertEquals(2, d.get(), 0);
    }

    @Test
    public void anglesAreLengthsAtTheObjectDistance() {
        ArcSeconds arcsec = new ArcSeconds();
        // Ties the arcsecond to an object at 1 kpc, which sets how long one arcsecond is.
        arcsec.setDistance(new Distance(1, new KiloParsecs()));
        // 1 AU seen from 1 pc subtends 1 arcsec, so 1 arcsec at 1 kpc is 1000 AU
        assertEquals(1000, DistanceUnits.convert(1, arcsec, new AstronomicalUnits()), 1e-9);
        // The reverse conversion turns 1000 AU in metres back into 1 arcsec at the same distance.
        assertEquals(1, DistanceUnits.convert(1000 * AU, new Meters(), arcsec), 1e-12);
        Degrees deg = new Degrees();
        deg.setDistance(new Distance(2, new Parsecs()));
        // One degree at 2 pc is 2 * PC * pi / 180 metres, the arc length at that distance; the
        // tolerance is 1 m.
        assertEquals(2 * PC * Math.PI / 180, DistanceUnits.convert(1, deg, new Meters()), 1);
        // between angle units at the same distance the distance cancels
        Radians rad = new Radians();
        rad.setDistance(new Distance(2, new Parsecs()));
        // Both angles use 2 pc, so converting 1 degree to radians gives pi / 180.
        assertEquals(Math.PI / 180, DistanceUnits.convert(1, deg, rad), 1e-15);
        // The copy keeps the 2 pc distance, so it converts to exactly the same number of metres.
        AngleUnits copy = (AngleUnits) deg.copy();
        assertEquals(DistanceUnits.convert(1, deg, new Meters()),
                DistanceUnits.convert(1, copy, new Meters()), 0);
    }

    @Test
    public void unitsAreEqualByClassAndLocationsConvert() {
        // Units compare equal by their class.
        assertEquals(new Meters(), new Meters());
        assertNotEquals(new Meters(), new KiloMeters());
        assertEquals("kpc", new KiloParsecs().toString());
        // 3 km on z becomes 3000 m.
        assertEquals(new Location(1, 2, 3, new KiloMeters()).get(new Meters()).z, 3000, 0);
    }
}
