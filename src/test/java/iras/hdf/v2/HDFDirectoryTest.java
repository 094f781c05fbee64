/*
 * Writes two small HDF5 files with jHDF into a temporary directory, each holding two unit cells,
 * then opens the directory with HDFDirectory and walks its cursor. The test checks cell lookup by
 * position inside the first file, finding the file that contains a point, the ray test on a file's
 * box, and that next() opens each following file until the cursor runs past the last one and
 * isEnd() reports it. The second file is shifted by 10 along x so the two boxes do not overlap.
 */
package iras.hdf.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.jhdf.HdfFile;
import io.jhdf.WritableHdfFile;

import iras.hdf.v2.data.HDFData;

import java.io.File;
import java.nio.file.Files;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Test;

public class HDFDirectoryTest {

    /** Two unit cells side by side along x, starting at x0. */
    private static void write(File f, double x0) {
        // try-with-resources closes the writer before HDFDirectory opens the file.
        try (WritableHdfFile w = HdfFile.write(f.toPath())) {
            w.putDataset(HDFData.POSITION, new double[][] {{x0 + 0.5, 0.5, 0.5}, {x0 + 1.5, 0.5, 0.5}});
            w.putDataset(HDFData.VELOCITY, new double[][] {{1, 0, 0}, {2, 0, 0}});
            w.putDataset(HDFData.B_FIELD, new double[][] {{0, 0, 1}, {0, 0, 1}});
            w.putDataset(HDFData.DENSITY, new double[] {3, 4});
            w.putDataset(HDFData.CELL_SIZE, new double[][] {{1, 1, 1}, {1, 1, 1}});
        }
    }

    @Test
    public void openPlacesTheCursorOnTheFirstOpenFile() throws Exception {
        File dir = Files.createTempDirectory("hdf").toFile();
        write(new File(dir, "a.h5"), 0);
        write(new File(dir, "b.h5"), 10);
        HDFDirectory hdf = new HDFDirectory(dir.getPath());
        hdf.open();
        HDFFile first = hdf.currentFile();
        assertSame(hdf.getFiles().get(0), first);
        assertTrue(first.isOpen());
        assertEquals(2, first.size());
        // The cells span x 0..1 and 1..2, so x = 1.7 falls in cell 1 and x = 2.5 in neither, which
        // gives -1.
        assertEquals(1, first.getData().getIndex(1.7, 0.2, 0.9));
        // The density of cell 1 is the second value written, 4.
        assertEquals(4, first.getData().getN(1), 0);
        assertEquals(-1, first.getData().getIndex(2.5, 0.5, 0.5));
        // x = 11 lies in the second file's cells, which span x 10..12.
        assertSame(hdf.getFiles().get(1), hdf.getFile(new Point3d(11, 0.5, 0.5)));
        // A ray from x = -5 pointing along +x must hit the first file's box.
        assertTrue(first.getBox().intersect(new Point3d(-5, 0.5, 0.5), new Vector3d(1, 0, 0)));
        hdf.next();
        assertTrue(hdf.currentFile().isOpen());
        hdf.next();
        assertNull(hdf.currentFile());
        assertTrue(hdf.isEnd());
        hdf.close();
    }
}
