// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.io;

import iras.error.ErrorHandler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes a text table: one row per line, cells separated by tabs.
 */
public class ColumnFileWriter {

    private BufferedWriter writer = null;

    public ColumnFileWriter() {
    }

    /** Creates (or overwrites) file, closing any file open before. */
    public void open(File file) throws IOException {
        close();
        writer = new BufferedWriter(new FileWriter(file));
    }

    /** Writes the cells tab-separated on one line. */
    public void writeRow(String[] cells) throws IOException {
        if (writer == null) {
            throw new IOException("No file open");
        }
        writer.write(String.join("\t", cells));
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
}
