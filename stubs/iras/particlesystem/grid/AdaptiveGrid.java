// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.particlesystem.grid;

import iras.misc.Range;
import iras.particlesystem.Particle;

import java.io.Serializable;
import java.util.ArrayList;

import javax.vecmath.Point3d;

/**
 * An adaptive octree over particles that have an extent: a particle is stored in every leaf it
 * touches (see {@link #shouldInclude}); a leaf holding more than maxCapacity particles splits into
 * eight children, down to a depth limit and only when no child would get all of its particles.
 *
 * @param <T> the particle type
 */
public abstract class AdaptiveGrid<T extends Particle> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Deepest level a cell may have (the root is level 0). */
    private static final int MAX_LEVEL = 10;

    /** The box of this cell. */
    protected Range range;

    private final int maxCapacity;
    private final int level;
    private ArrayList<T> particles = new ArrayList<T>();
    private ArrayList<AdaptiveGrid<T>> children = null;
    /** Leaf size at the last failed split; the next try waits until the leaf has doubled. */
    private int failedSplitSize = 0;

    public AdaptiveGrid(Point3d min, Point3d max, int maxCapacity) {
        this(min, max, maxCapacity, null);
    }

    protected AdaptiveGrid(Point3d min, Point3d max, int maxCapacity, AdaptiveGrid parent) {
        range = new Range(min, max);
        this.maxCapacity = Math.max(1, maxCapacity);
        level = parent == null ? 0 : parent.level + 1;
    }

    /** Whether p touches this cell (tested against {@link #range}). */
    protected abstract boolean shouldInclude(T p);

    /** A new particle of the grid's type. */
    protected abstract T newParticle();

    /** A child cell of the same type for the given box. */
    protected abstract AdaptiveGrid newChild(Point3d min, Point3d max, int capacity);

    /** Inserts p into every leaf it touches, splitting full leaves. */
    public void add(T p) {
        if (!shouldInclude(p)) {
            return;
        }
        if (children != null) {
            for (AdaptiveGrid<T> c : children) {
                c.add(p);
            }
            return;
        }
        particles.add(p);
        if (particles.size() > maxCapacity && level < MAX_LEVEL
                && particles.size() >= 2 * failedSplitSize) {
            split();
        }
    }

    @SuppressWarnings("unchecked")
    private void split() {
        Point3d min = range.getMin();
        Point3d max = range.getMax();
        Point3d mid = range.getCenterPoint();
        ArrayList<AdaptiveGrid<T>> cells = new ArrayList<AdaptiveGrid<T>>(8);
        for (int i = 0; i < 8; i++) {
            Point3d a = new Point3d((i & 1) == 0 ? min.x : mid.x, (i & 2) == 0 ? min.y : mid.y,
                    (i & 4) == 0 ? min.z : mid.z);
            Point3d b = new Point3d((i & 1) == 0 ? mid.x : max.x, (i & 2) == 0 ? mid.y : max.y,
                    (i & 4) == 0 ? mid.z : max.z);
            cells.add(newChild(a, b, maxCapacity));
        }
        // split only if every child gets fewer particles than this leaf holds
        for (AdaptiveGrid<T> c : cells) {
            int n = 0;
            for (T p : particles) {
                if (c.shouldInclude(p)) {
                    n++;
                }
            }
            if (n == particles.size()) {
                failedSplitSize = particles.size();
                return;
            }
        }
        children = cells;
        for (T p : particles) {
            for (AdaptiveGrid<T> c : children) {
                c.add(p);
            }
        }
        particles = new ArrayList<T>();
    }

    /** The particles stored in this cell (empty for a cell that has children). */
    public ArrayList<T> getParticles() {
        return particles;
    }

    /** The deepest cell containing p, or null when p is outside this cell. */
    public AdaptiveGrid getCell(Point3d p) {
        if (!range.inRange(p)) {
            return null;
        }
        if (children != null) {
            for (AdaptiveGrid<T> c : children) {
                AdaptiveGrid cell = c.getCell(p);
                if (cell != null) {
                    return cell;
                }
            }
        }
        return this;
    }

    /** The number of levels of this cell's tree (1 for a leaf). */
    public int getDepth() {
        int depth = 0;
        if (children != null) {
            for (AdaptiveGrid<T> c : children) {
                depth = Math.max(depth, c.getDepth());
            }
        }
        return depth + 1;
    }

    /** Empties the tree. */
    public void dispose() {
        if (children != null) {
            for (AdaptiveGrid<T> c : children) {
                c.dispose();
            }
            children = null;
        }
        particles.clear();
    }
}
