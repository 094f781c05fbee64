// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.io;

import iras.error.ErrorHandler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads a text file line by line. It reads one line ahead, so isEof() is true as soon as no
 * line is left (nextLine() would return null).
 */
public class IrasFileReader {

    private BufferedReader reader = null;
    private String next = null;

    public IrasFileReader() {
    }

    /**
     * Opens filename (closing any file open before); on failure valid() is false. No file named
     * (null or "") opens nothing, quietly.
     */
    public void open(String filename) {
        close();
        if (filename == null || filename.isEmpty()) {
            return;
        }
        try {
            reader = new BufferedReader(new FileReader(filename));
            next = reader.readLine();
        } catch (IOException e) {
            ErrorHandler.writeError(e);
            close();
        }
    }

    /** True while a file is open. */
    public boolean valid() {
        return reader != null;
    }

    /** True when no line is left (or no file is open). */
    public boolean isEof() {
        return next == null;
    }

    /** The next line, or null at end of file or when no file is open. */
    public String nextLine() throws IOException {
        String line = next;
        if (line != null) {
            next = reader.readLine();
        }
        return line;
    }

    public void close() {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                ErrorHandler.writeError(e);
            }
        }
        reader = null;
        next = null;
    }
}
