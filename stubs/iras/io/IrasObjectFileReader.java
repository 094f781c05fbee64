// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.io;

import iras.error.ErrorHandler;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Reads serialized objects from a file, in the order they were written.
 */
public class IrasObjectFileReader {

    private ObjectInputStream in = null;

    public IrasObjectFileReader() {
    }

    /** Opens filename; errors are logged and readObject() then fails. */
    public void open(String filename) {
        close();
        try {
            in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(filename)));
        } catch (IOException e) {
            ErrorHandler.writeError(e);
        }
    }

    /** The next object of the file. */
    public Object readObject() throws IOException, ClassNotFoundException {
        if (in == null) {
            throw new IOException("No file open");
        }
        return in.readObject();
    }

    public void close() {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                ErrorHandler.writeError(e);
            }
        }
        in = null;
    }
}
