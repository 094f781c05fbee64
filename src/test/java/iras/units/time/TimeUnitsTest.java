/*
 * Tests time conversions, which use a year of 365.25 days of 86400 s each (3.15576e7 s), and a
 * Time object that keeps its number when its units change and notifies listeners of each change.
 */
package iras.units.time;

import static org.junit.Assert.assertEquals;

import iras.events.TimeChangedEvent;
import iras.events.TimeChangedListener;

import org.junit.Test;

/** Time conversions and change events. */
public class TimeUnitsTest {

    @Test
    public void timesConvertThroughSeconds() {
        assertEquals(3.15576e7, TimeUnits.convert(1, new Years(), new Seconds()), 1e-6);
        assertEquals(365.25 * 2, TimeUnits.convert(2, new Years(), new Days()), 1e-9);
        assertEquals(1.0 / 365.25, TimeUnits.convert(86400, new Seconds(), new Years()), 1e-15);
    }

    @Test
    public void timeKeepsItsNumberAndFiresOnChange() {
        Time t = new Time();
        final int[] fired = { 0 };
        t.addChangedListener(new TimeChangedListener() {
            public void timeChanged(TimeChangedEvent evt) {
                fired[0]++;
            }
        });
        // The number 2 is taken in the default units, which are years: 2 * 3.15576e7 s.
        t.set(2);
        assertEquals(2 * 3.15576e7, t.get(new Seconds()), 1e-6);
        t.setUnits(new Days());
        assertEquals(2, t.get(), 0);
        Time other = new Time();
        other.set(5);
        t.copy(other);
        assertEquals(5, t.get(new Years()), 0);
        // One event each for set, setUnits and copy, three in all.
        assertEquals(3, fired[0]);
    }
}
