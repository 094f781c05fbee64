// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.grid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ThreadLocalRandom;

import javax.vecmath.Point2i;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;

import iras.j3d.PointGenerator;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.misc.Dimension3d;
import iras.misc.Range;

/**
 * A cube of size x size x size cells over the box [min, max]. Cell (x, y, z) spans
 * [min + i d, min + (i + 1) d] on each axis (d the cell size), so index coordinates 0..size map
 * onto min..max. Cells are stored sparsely (one array per z slab, made when first needed) and the
 * indices of the set cells are listed.
 */
public class IrasGrid<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    protected int size;
    protected double dx, dy, dz;
    protected Point3d min = new Point3d();
    protected Point3d max = new Point3d();
    /** Indices of the set cells, in the order they were set. */
    protected ArrayList<Point3i> validIndices = new ArrayList<Point3i>();

    /** Cells by slab z, then x + size * y; a slab is null until a cell in it is set. */
    private Object[][] slabs = new Object[0][];

    /** An empty grid; call initialize before use. */
    public IrasGrid() {
    }

    /**
     * @throws Exception when size is not positive
     */
    public IrasGrid(int size, Point3d min, Point3d max) throws Exception {
        if (size <= 0)
            throw new Exception("Size of grid cannot be <= 0");
        initialize(size, min, max);
    }

    /** Sets size and box, dropping all cells. */
    protected void initialize(int size, Point3d min, Point3d max) {
        this.size = size;
        this.min = new Point3d(min);
        this.max = new Point3d(max);
        dx = (max.x - min.x) / size;
        dy = (max.y - min.y) / size;
        dz = (max.z - min.z) / size;
        clear();
    }

    /** Drops all cells. */
    public synchronized void clear() {
        slabs = new Object[Math.max(size, 0)][];
        validIndices.clear();
    }

    public void dispose() {
        clear();
    }

    public int getSize() {
        return size;
    }

    public boolean isValid(int x, int y, int z) {
        return x >= 0 && y >= 0 && z >= 0 && x < size && y < size && z < size;
    }

    /** The cell, or null when it is not set or the index is outside the grid. */
    @SuppressWarnings("unchecked")
    public T get(int x, int y, int z) {
        if (!isValid(x, y, z))
            return null;
        Object[] slab = slabs[z];
        return slab == null ? null : (T) slab[x + size * y];
    }

    public T get(Point3i index) {
        return get(index.x, index.y, index.z);
    }

    /** Sets a cell (null clears it); indices outside the grid are ignored. */
    public synchronized void set(int x, int y, int z, T value) {
        if (!isValid(x, y, z))
            return;
        Object[] slab = slabs[z];
        if (slab == null) {
            if (value == null)
                return;
            slab = new Object[size * size];
            slabs[z] = slab;
        }
        int i = x + size * y;
        Object old = slab[i];
        slab[i] = value;
        if (old == null && value != null)
            validIndices.add(new Point3i(x, y, z));
        else if (old != null && value == null)
            validIndices.remove(new Point3i(x, y, z));
    }

    /** Indices of the set cells (the live list). */
    public ArrayList<Point3i> getActiveCells() {
        return validIndices;
    }

    /** The cell holding pos: floor((pos - min) / d) per axis, not clamped to the grid. */
    public Point3i getIndex(Point3d pos) {
        return new Point3i((int) Math.floor((pos.x - min.x) / dx),
                (int) Math.floor((pos.y - min.y) / dy), (int) Math.floor((pos.z - min.z) / dz));
    }

    /** The cell of a linear index (x fastest). */
    public Point3i getIndex(int linear) {
        return new Point3i(linear % size, (linear / size) % size, linear / (size * size));
    }

    /** The (x, y) column of a column number (x fastest), or null outside the grid. */
    public Point2i getIndex2D(int column) {
        if (column < 0 || column >= size * size)
            return null;
        return new Point2i(column % size, column / size);
    }

    /** x + size * (y + size * z). */
    public int getLinearIndex(int x, int y, int z) {
        return x + size * (y + size * z);
    }

    /** The cell mirrored through the grid centre. */
    public Point3i mirrorIndex(Point3i index) {
        return new Point3i(size - 1 - index.x, size - 1 - index.y, size - 1 - index.z);
    }

    /** min + index * d; fractional index coordinates are allowed. */
    public Point3d getPosition(double x, double y, double z) {
        return new Point3d(min.x + x * dx, min.y + y * dy, min.z + z * dz);
    }

    /** The whole box. */
    public Range getRange() {
        return new Range(new Point3d(min), new Point3d(max));
    }

    /** The box of one cell. */
    public Range getRange(int x, int y, int z) {
        return new Range(getPosition(x, y, z), getPosition(x + 1, y + 1, z + 1));
    }

    public Point3d getMin() {
        return min;
    }

    public Point3d getMax() {
        return max;
    }

    /** The cell size. */
    public Dimension3d getDxyz() {
        return new Dimension3d(dx, dy, dz);
    }

    /** Moves p by a random amount of up to f * d / 2 on each axis. */
    public void jitter(Point3d p, double fx, double fy, double fz) {
        ThreadLocalRandom r = ThreadLocalRandom.current();
        p.x += (2 * r.nextDouble() - 1) * fx * dx * 0.5;
        p.y += (2 * r.nextDouble() - 1) * fy * dy * 0.5;
        p.z += (2 * r.nextDouble() - 1) * fz * dz * 0.5;
    }

    /**
     * The cells of this grid on the surface (type 1, each with its face) or inside (type 0) of a
     * closed mesh.
     */
    public ArrayList<PointGenerator.IntersectionPoint> getPoints(J3DGeometry geo, int type) {
        return new PointGenerator(geo, this).getPoints(type);
    }
}
