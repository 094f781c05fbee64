// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import java.util.ArrayList;
import java.util.List;

/**
 * A union of Range boxes.
 */
public class DisjointRange {

    private final List<Range> ranges = new ArrayList<Range>();

    public DisjointRange() {
    }

    /** Adds a copy of r. */
    public void add(Range r) {
        ranges.add(new Range(r));
    }

    public boolean isEmpty() {
        return ranges.isEmpty();
    }

    /** True if any member box overlaps r on the flagged axes. */
    public boolean overlap(Range r, boolean x, boolean y, boolean z) {
        for (Range m : ranges) {
            if (m.overlap(r, x, y, z)) {
                return true;
            }
        }
        return false;
    }
}
