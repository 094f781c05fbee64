package shape_renderer.grid.io;

import iras.error.ErrorHandler;
import iras.io.IrasFileWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import shape_renderer.grid.io.entries.PointEntry;
import shape_renderer.points.VolumePoint;

/**
 * This class writes a list of points to an ascii text file. It uses the
 * specified file format by using a list of PointEntry subclasses.
 * 
 */
public class TextWriter implements Serializable {
    private static final long serialVersionUID = 1L;

    private transient ArrayList<PointEntry> entries = null;

    private transient IrasFileWriter writer = null;

    public TextWriter() {
    }

    public void dispose() {

    }

    /**
     * Opens the file writer with the given entries
     * 
     * @param filename
     */
    public void open(String filename, ArrayList<PointEntry> entries) {
        // Any file already open is closed, and so de-duplicated, before the new one starts.
        close();

        this.entries = entries;
        writer = new IrasFileWriter();

        try {
            writer.open(filename);
            String header = "# Name \t";

            for (int i = 0; i < this.entries.size(); i++) {
                PointEntry e = this.entries.get(i);

                header += e.getName() + "\t";
            }

            writer.writeLine(header);
            writer.writeLine("#");
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }

    }

    /**
     * Closes the writer
     */
    public void close() {
        if (writer == null) {
            return;
        }

        String filename = writer.getFilename();

        this.entries = null;
        writer.close();
        writer = null;

        // Duplicates are removed only after the writer is closed, since the file is read back
        // whole.
        stripDuplicatesFromFile(filename);
    }

    /**
     * Strips duplicate lines from the file, keeping only the first occurrence
     * of each line
     * 
     * @param filename
     */
    public void stripDuplicatesFromFile(String filename) {
        try {
            // Open the file
            BufferedReader reader = new BufferedReader(new FileReader(filename));

            // Collect the distinct lines in their original order
            final Set<String> lines = new LinkedHashSet<String>(10000);
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            reader.close();

            // Write the distinct lines back to the file
            BufferedWriter writer2 = new BufferedWriter(new FileWriter(filename));

            for (String unique : lines) {
                writer2.write(unique);
                writer2.newLine();
            }

            writer2.close();
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }

    }

    /**
     * Writes the point to file
     * 
     * @param point
     */
    public synchronized void write(VolumePoint point) {
        if (writer == null || this.entries == null) {
            return;
        }
        try {
            // Each line starts with the point name, then every value of every entry, tab
            // separated.
            String line = PointEntry.getName(point) + "\t";

            // output all of the values
            for (int i = 0; i < this.entries.size(); i++) {
                PointEntry entry = this.entries.get(i);

                double values[] = entry.getValue(point);
                // A null entry value adds no columns, so that row has fewer columns than the
                // header.
                if (values == null) {
                    // write nothing
                    continue;
                }

                for (int j = 0; j < values.length; j++) {
                    line += values[j] + "\t";
                }
            }

            writer.writeLine(line);
        } catch (Exception e1) {
            ErrorHandler.writeError(e1);
        }
    }

    /**
     * Checks to see if there is an open writer
     * 
     * @return
     */
    public boolean isClosed() {
        if (writer == null) {
            return true;
        }

        return false;
    }

}
