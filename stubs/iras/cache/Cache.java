// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.cache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Cache of open resources, oldest first.
 */
public abstract class Cache implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The cached entries, oldest first. */
    protected List<Object> queue = new ArrayList<Object>();

    public Cache() {
    }

    /** Empties the cache (subclasses dispose the entries first). */
    public void dispose() {
        queue.clear();
    }
}
