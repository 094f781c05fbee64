// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import java.util.ArrayList;
import java.util.List;

/**
 * Global scratch record, emptied after each render.
 */
public final class IrasRecord {

    private static IrasRecord ref = null;

    private final List<Object> entries = new ArrayList<Object>();

    private IrasRecord() {
    }

    public static synchronized IrasRecord instance() {
        if (ref == null) {
            ref = new IrasRecord();
        }
        return ref;
    }

    /** Drops all entries. */
    public synchronized void clear() {
        entries.clear();
    }
}
