// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.serialization;

import iras.error.ErrorHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Deep copies through a serialization round trip.
 */
public final class ObjectSerializer {

    private ObjectSerializer() {
    }

    /** A deep copy of o, or null (logged) when o cannot be serialized. */
    public static Object deepCopy(Object o) {
        if (o == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(o);
            }
            try (ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(bytes.toByteArray()))) {
                return in.readObject();
            }
        } catch (Exception e) {
            ErrorHandler.writeError(e);
            return null;
        }
    }
}
