// Stand-in for the missing qdx library (the real one can't be had): written from this program's calls.
package qdx.threading;

import java.util.concurrent.RecursiveAction;

/**
 * Divide and conquer over the index range [start, end): while the range is larger than the
 * threshold it is split in two halves (built with {@link #newInstance(int, int, int)});
 * otherwise {@link #execute()} processes it.
 */
public abstract class QDXFork extends RecursiveAction {

    private static final long serialVersionUID = 1L;

    private int start = 0;
    private int end = 0;
    private int threshold = 1;

    public QDXFork() {
    }

    /** A fork over [0, steps) split for the given number of threads. */
    public QDXFork(int steps, int threads) {
        this(0, steps, calcThreshold(steps, threads));
    }

    public QDXFork(int start, int end, int threshold) {
        this.start = start;
        this.end = end;
        setThreshold(threshold);
    }

    /** Processes the range [getStart(), getEnd()). */
    public abstract void execute();

    /**
     * A fork of the same kind over another range. The default builds one with
     * {@link #newInstance()} and sets the range.
     */
    public QDXFork newInstance(int start, int end, int threshold) {
        QDXFork fork = newInstance();
        fork.setStart(start);
        fork.setEnd(end);
        fork.setThreshold(threshold);
        return fork;
    }

    /** A new fork of the same kind; subclasses that split override this or the ranged form. */
    public QDXFork newInstance() {
        throw new UnsupportedOperationException(getClass().getName() + " cannot split");
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /** Number of indices, end - start. */
    public int getSteps() {
        return end - start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    /** Largest range processed without splitting (at least 1). */
    public void setThreshold(int threshold) {
        this.threshold = Math.max(1, threshold);
    }

    /** A split size giving each thread about four pieces, at least 1. */
    public static int calcThreshold(int steps, int threads) {
        return Math.max(1, steps / (4 * Math.max(1, threads)));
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
