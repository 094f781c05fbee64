// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.hdf.v2;

import iras.error.ErrorHandler;
import iras.hdf.v2.data.HDFData;
import iras.misc.Range;

import java.io.File;

import javax.vecmath.Point3d;

/**
 * One HDF5 file of a simulation directory (see {@link HDFData} for its datasets). Its records
 * are only held in memory while it is open.
 */
public class HDFFile {

    private final File file;
    private volatile HDFData data;
    private volatile Range range;

    HDFFile(File file) {
        this.file = file;
    }

    /** Reads the records; on failure the error is reported and the file stays closed. */
    synchronized void open() {
        if (data != null) {
            return;
        }
        try {
            data = new HDFData(file);
            range = data.getRange();
        } catch (Exception e) {
            ErrorHandler.writeError(new Exception("Unable to read HDF file " + file, e));
        }
    }

    public boolean isOpen() {
        return data != null;
    }

    /** Drops the records from memory. */
    public synchronized void close() {
        data = null;
    }

    /** Number of records (0 while closed). */
    public int size() {
        HDFData d = data;
        return d == null ? 0 : d.size();
    }

    /** The records, or null while closed. */
    public HDFData getData() {
        return data;
    }

    /** The box covered by the file's cells, in code units (read from the file if not open yet). */
    public Range getRange() {
        Range r = range;
        if (r == null) {
            try {
                r = HDFData.readRange(file);
            } catch (Exception e) {
                ErrorHandler.writeError(new Exception("Unable to read HDF file " + file, e));
                r = new Range();
            }
            range = r;
        }
        return r;
    }

    public HDFBox getBox() {
        Range r = getRange();
        return new HDFBox(r.getMin(), r.getMax());
    }

    /** The box mirrored in the plane z = 0. */
    public HDFBox getMirrorBox() {
        Range r = getRange();
        return new HDFBox(new Point3d(r.xMin(), r.yMin(), -r.zMax()), new Point3d(r.xMax(), r.yMax(), -r.zMin()));
    }

    @Override
    public String toString() {
        return file.getName();
    }
}
