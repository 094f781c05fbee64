// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.hdf.v2.data;

import io.jhdf.HdfFile;
import io.jhdf.api.Dataset;

import iras.misc.Range;

import java.io.File;
import java.lang.reflect.Array;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * The records (cells) of one HDF5 simulation file, in code units. The file holds five datasets
 * at its root, one row per record: {@value #POSITION} (N x 3, cell centre), {@value #VELOCITY}
 * (N x 3), {@value #B_FIELD} (N x 3), {@value #DENSITY} (N) and {@value #CELL_SIZE} (N x 3, the
 * cell's full extent per axis). Any numeric type is accepted. A record whose position has a NaN
 * component is masked.
 */
public class HDFData {

    public static final String POSITION = "position";
    public static final String VELOCITY = "velocity";
    public static final String B_FIELD = "magnetic_field";
    public static final String DENSITY = "density";
    public static final String CELL_SIZE = "cell_size";

    /** Most lookup buckets per axis. */
    private static final int MAX_BUCKETS = 64;

    private final int size;
    private final double[] pos;
    private final double[] vel;
    private final double[] b;
    private final double[] rho;
    private final double[] dim;

    // Lookup grid: records overlapping bucket q are items[start[q] .. start[q+1]).
    private final Range range;
    private final int nb;
    private final int[] start;
    private final int[] items;

    /** Reads all datasets of file and builds the position lookup. */
    public HDFData(File file) {
        try (HdfFile h = new HdfFile(file.toPath())) {
            rho = read(h, DENSITY);
            size = rho.length;
            pos = read(h, POSITION);
            vel = read(h, VELOCITY);
            b = read(h, B_FIELD);
            dim = read(h, CELL_SIZE);
        }
        for (double[] a : new double[][] {pos, vel, b, dim}) {
            if (a.length != 3 * size) {
                throw new IllegalArgumentException(file + ": vector datasets must have 3 x " + size + " values");
            }
        }
        range = bounds(pos, dim, size);
        nb = Math.max(1, Math.min(MAX_BUCKETS, (int) Math.ceil(Math.cbrt(size))));
        start = new int[nb * nb * nb + 1];
        // Two passes: count the records per bucket, then fill.
        for (int i = 0; i < size; i++) {
            forBuckets(i, q -> start[q + 1]++);
        }
        for (int q = 0; q < nb * nb * nb; q++) {
            start[q + 1] += start[q];
        }
        items = new int[start[nb * nb * nb]];
        int[] fill = start.clone();
        for (int i = 0; i < size; i++) {
            final int rec = i;
            forBuckets(i, q -> items[fill[q]++] = rec);
        }
    }

    /** The box (code units) covered by the cells of file, reading only positions and cell sizes. */
    public static Range readRange(File file) {
        try (HdfFile h = new HdfFile(file.toPath())) {
            double[] p = read(h, POSITION);
            return bounds(p, read(h, CELL_SIZE), p.length / 3);
        }
    }

    public int size() {
        return size;
    }

    /** The box (code units) covered by the cells. */
    public Range getRange() {
        return range;
    }

    /** Centre of record i, or null if it is masked. */
    public Point3d getPos(int i) {
        if (masked(i)) {
            return null;
        }
        return new Point3d(pos[3 * i], pos[3 * i + 1], pos[3 * i + 2]);
    }

    public Vector3d getVelocity(int i) {
        return new Vector3d(vel[3 * i], vel[3 * i + 1], vel[3 * i + 2]);
    }

    public Vector3d getBField(int i) {
        return new Vector3d(b[3 * i], b[3 * i + 1], b[3 * i + 2]);
    }

    /** Density of record i. */
    public double getN(int i) {
        return rho[i];
    }

    /** Full cell extent {dx, dy, dz} of record i. */
    public double[] getDimensions(int i) {
        return new double[] {dim[3 * i], dim[3 * i + 1], dim[3 * i + 2]};
    }

    /** The record whose cell contains (x, y, z), or -1. */
    public int getIndex(double x, double y, double z) {
        int ix = bucket(x, range.xMin(), range.xMax());
        int iy = bucket(y, range.yMin(), range.yMax());
        int iz = bucket(z, range.zMin(), range.zMax());
        if (ix < 0 || iy < 0 || iz < 0) {
            return -1;
        }
        int q = (iz * nb + iy) * nb + ix;
        double[] p = {x, y, z};
        for (int k = start[q]; k < start[q + 1]; k++) {
            int i = items[k];
            boolean inside = true;
            for (int a = 0; a < 3 && inside; a++) {
                double h = dim[3 * i + a] / 2;
                inside = p[a] >= pos[3 * i + a] - h && p[a] <= pos[3 * i + a] + h;
            }
            if (inside) {
                return i;
            }
        }
        return -1;
    }

    private boolean masked(int i) {
        return Double.isNaN(pos[3 * i]) || Double.isNaN(pos[3 * i + 1]) || Double.isNaN(pos[3 * i + 2]);
    }

    /** Bucket of v along an axis spanning [lo, hi], or -1 outside. */
    private int bucket(double v, double lo, double hi) {
        if (!(v >= lo && v <= hi)) {
            return -1;
        }
        if (hi <= lo) {
            return 0;
        }
        return Math.min(nb - 1, (int) ((v - lo) / (hi - lo) * nb));
    }

    private void forBuckets(int i, java.util.function.IntConsumer action) {
        if (masked(i)) {
            return;
        }
        int[] lo = new int[3];
        int[] hi = new int[3];
        double[] rMin = {range.xMin(), range.yMin(), range.zMin()};
        double[] rMax = {range.xMax(), range.yMax(), range.zMax()};
        for (int a = 0; a < 3; a++) {
            double h = dim[3 * i + a] / 2;
            lo[a] = bucket(pos[3 * i + a] - h, rMin[a], rMax[a]);
            hi[a] = bucket(pos[3 * i + a] + h, rMin[a], rMax[a]);
        }
        for (int z = lo[2]; z <= hi[2]; z++) {
            for (int y = lo[1]; y <= hi[1]; y++) {
                for (int x = lo[0]; x <= hi[0]; x++) {
                    action.accept((z * nb + y) * nb + x);
                }
            }
        }
    }

    private static Range bounds(double[] p, double[] d, int n) {
        Range r = new Range();
        for (int i = 0; i < n; i++) {
            if (Double.isNaN(p[3 * i]) || Double.isNaN(p[3 * i + 1]) || Double.isNaN(p[3 * i + 2])) {
                continue;
            }
            r.includePoint(new Point3d(p[3 * i] - d[3 * i] / 2, p[3 * i + 1] - d[3 * i + 1] / 2, p[3 * i + 2] - d[3 * i + 2] / 2));
            r.includePoint(new Point3d(p[3 * i] + d[3 * i] / 2, p[3 * i + 1] + d[3 * i + 1] / 2, p[3 * i + 2] + d[3 * i + 2] / 2));
        }
        return r;
    }

    /** All values of the root dataset name as doubles, row by row. */
    private static double[] read(HdfFile h, String name) {
        Dataset d = h.getDatasetByPath("/" + name);
        Object flat = d.getDataFlat();
        int n = Array.getLength(flat);
        double[] out = new double[n];
        for (int i = 0; i < n; i++) {
            out[i] = Array.getDouble(flat, i);
        }
        return out;
    }
}
