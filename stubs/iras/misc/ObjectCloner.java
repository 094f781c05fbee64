// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import iras.serialization.ObjectSerializer;

/**
 * Deep copies through serialization.
 */
public final class ObjectCloner {

    private ObjectCloner() {
    }

    /** A deep copy of o made by a serialization round trip; null (and a logged error) on failure. */
    public static Object deepCopy(Object o) {
        return ObjectSerializer.deepCopy(o);
    }
}
