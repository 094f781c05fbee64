// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.fork;

import java.util.concurrent.RecursiveAction;

/**
 * Divide and conquer over the index range [start, end): while the range is larger than the
 * threshold it is split in two halves (built with {@link #newInstance}); otherwise
 * {@link #execute()} processes it.
 */
public abstract class IrasFork extends RecursiveAction {

    private static final long serialVersionUID = 1L;

    private final int start;
    private final int end;
    private final int threshold;

    public IrasFork(int start, int end, int threshold) {
        this.start = start;
        this.end = end;
        this.threshold = Math.max(1, threshold);
    }

    /** Creates a fork of the same kind over another range. */
    public abstract IrasFork newInstance(int start, int end, int threshold);

    /** Processes the range [getStart(), getEnd()). */
    public abstract void execute();

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /** A split size for size items: a quarter of each processor's share, at least 1. */
    public static int calcThreshold(int size) {
        int processors = Runtime.getRuntime().availableProcessors();
        return Math.max(1, size / (4 * processors));
    }

    @Override
    protected void compute() {
        if (end - start > threshold) {
            int middle = start + (end - start) / 2;
            invokeAll(newInstance(start, middle, threshold), newInstance(middle, end, threshold));
        } else {
            execute();
        }
    }
}
