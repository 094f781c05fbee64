// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.io;

import iras.error.ErrorHandler;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes a text file line by line.
 */
public class IrasFileWriter {

    private BufferedWriter writer = null;
    private String filename = null;

    public IrasFileWriter() {
    }

    /** Creates (or overwrites) filename, closing any file open before; errors are logged. */
    public void open(String filename) {
        close();
        this.filename = filename;
        try {
            writer = new BufferedWriter(new FileWriter(filename));
        } catch (IOException e) {
            ErrorHandler.writeError(e);
        }
    }

    /** Writes line plus a line separator. */
    public void writeLine(String line) throws IOException {
        if (writer == null) {
            throw new IOException("No file open" + (filename == null ? "" : ": " + filename));
        }
        writer.write(line);
        writer.newLine();
    }

    public void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                ErrorHandler.writeError(e);
            }
        }
        writer = null;
    }

    /** The name given to the last open(). */
    public String getFilename() {
        return filename;
    }
}
