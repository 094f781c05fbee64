// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.io;

import iras.error.ErrorHandler;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Writes serialized objects to a file, one after the other.
 */
public class IrasObjectFileWriter {

    private ObjectOutputStream out = null;

    public IrasObjectFileWriter() {
    }

    /** Creates (or overwrites) filename; errors are logged and writeObject() then fails. */
    public void open(String filename) {
        close();
        try {
            out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(filename)));
        } catch (IOException e) {
            ErrorHandler.writeError(e);
        }
    }

    public void writeObject(Object o) throws IOException {
        if (out == null) {
            throw new IOException("No file open");
        }
        out.writeObject(o);
    }

    public void close() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                ErrorHandler.writeError(e);
            }
        }
        out = null;
    }
}
