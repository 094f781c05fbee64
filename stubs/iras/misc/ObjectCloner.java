// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import iras.error.ErrorHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Deep copies through serialization.
 */
public final class ObjectCloner {

    private ObjectCloner() {
    }

    /** A deep copy of o made by a serialization round trip; null (and a logged error) on failure. */
    public static Object deepCopy(Object o) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(o);
            }
            try (ObjectInputStream in =
                    new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return in.readObject();
            }
        } catch (Exception e) {
            ErrorHandler.writeError(e);
            return null;
        }
    }
}
