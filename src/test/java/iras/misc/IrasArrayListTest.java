/*
 * Tests two static list helpers: shift moves one element by a signed count, clamped at the ends,
 * and sort orders elements by their toString, so types without Comparable can be sorted.
 */
package iras.misc;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** shift moves one element num places, clamped to the ends (object/chart reordering). */
public class IrasArrayListTest {

    @Test
    public void shiftMovesByNumAndClampsAtTheEnds() {
        List<String> list = new ArrayList<>(Arrays.asList("a", "b", "c", "d"));
        // b moves from index 1 to 2; next, -5 from index 2 clamps to index 0, and 10 from a's
        // index 1 clamps to the last place.
        IrasArrayList.shift(list, "b", 1);
        assertEquals(Arrays.asList("a", "c", "b", "d"), list);
        IrasArrayList.shift(list, "b", -5);
        assertEquals(Arrays.asList("b", "a", "c", "d"), list);
        IrasArrayList.shift(list, "a", 10);
        assertEquals(Arrays.asList("b", "c", "d", "a"), list);
        // An element not in the list leaves the list unchanged.
        IrasArrayList.shift(list, "x", 1);
        assertEquals(Arrays.asList("b", "c", "d", "a"), list);
    }

    @Test
    public void sortOrdersByToStringWithoutComparable() {
        class Named {
            final String n;
            Named(String n) { this.n = n; }
            @Override public String toString() { return n; }
        }
        List<Named> list = new ArrayList<>(Arrays.asList(new Named("Vz"), new Named("Distance"), new Named("PosX")));
        IrasArrayList.sort(list);
        // The string order D < P < V gives Distance, PosX, Vz.
        assertEquals("[Distance, PosX, Vz]", list.toString());
    }
}
