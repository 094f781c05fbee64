// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.cache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Bounded first-in first-out cache of open resources. When the cache is full the oldest entry is
 * evicted and handed to {@link #dispose(Object)}.
 */
public abstract class Cache implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The cached entries, oldest first. */
    protected List<Object> queue = new ArrayList<Object>();

    private int capacity = 10;

    public Cache() {
    }

    /** Adds an entry; evicts and disposes the oldest entries beyond the capacity. */
    public void add(Object o) {
        queue.add(o);
        while (queue.size() > capacity) {
            dispose(queue.remove(0));
        }
    }

    /** Releases one evicted entry. */
    public abstract void dispose(Object o);

    /** Empties the cache (subclasses dispose the entries first). */
    public void dispose() {
        queue.clear();
    }
}
