// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.hdf.v2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.vecmath.Point3d;

/**
 * A directory of HDF5 simulation files (*.h5, *.hdf5, *.hdf, in name order) with a cursor.
 * open() lists the files and places the cursor on the first one, opened; next() moves to the
 * following file and opens it. At most {@value #MAX_OPEN} files are kept open: opening another
 * closes the one opened longest ago.
 */
public class HDFDirectory {

    /** Most files held open at once. */
    private static final int MAX_OPEN = 50;

    private final String dirPath;
    private final List<HDFFile> files = new ArrayList<HDFFile>();
    private final LinkedList<HDFFile> openFiles = new LinkedList<HDFFile>();
    private int current = -1;

    public HDFDirectory(String dirPath) {
        this.dirPath = dirPath;
    }

    /** Lists the files and places the cursor on the first one (opened); an empty list is at its end. */
    public void open() {
        close();
        files.clear();
        File[] list = new File(dirPath).listFiles((d, name) -> {
            String n = name.toLowerCase();
            return n.endsWith(".h5") || n.endsWith(".hdf5") || n.endsWith(".hdf");
        });
        if (list != null) {
            Arrays.sort(list);
            for (File f : list) {
                files.add(new HDFFile(f));
            }
        }
        current = 0;
        if (current < files.size()) {
            open(files.get(current));
        }
    }

    /** Makes sure file is open. */
    public synchronized void open(HDFFile file) {
        if (file.isOpen()) {
            return;
        }
        file.open();
        if (!file.isOpen()) {
            return;
        }
        openFiles.remove(file);
        openFiles.addLast(file);
        while (openFiles.size() > MAX_OPEN) {
            openFiles.removeFirst().close();
        }
    }

    /** Closes every open file. */
    public synchronized void close() {
        for (HDFFile f : openFiles) {
            f.close();
        }
        openFiles.clear();
    }

    /** Moves the cursor to the next file and opens it. */
    public void next() {
        if (current < files.size()) {
            current++;
        }
        if (current < files.size()) {
            open(files.get(current));
        }
    }

    /** The file under the cursor, or null before open() and past the end. */
    public HDFFile currentFile() {
        if (current < 0 || current >= files.size()) {
            return null;
        }
        return files.get(current);
    }

    /** True once the cursor has passed the last file. */
    public boolean isEnd() {
        return current >= files.size();
    }

    public int numFiles() {
        return files.size();
    }

    public List<HDFFile> getFiles() {
        return files;
    }

    /** The first file whose box contains hdfPos (code units), or null. */
    public HDFFile getFile(Point3d hdfPos) {
        for (HDFFile f : files) {
            if (f.getRange().inRange(hdfPos)) {
                return f;
            }
        }
        return null;
    }
}
