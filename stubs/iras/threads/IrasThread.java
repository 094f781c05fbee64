// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.threads;

/**
 * A worker of an {@link IrasThreadGroup}: processes one inclusive index range.
 */
public abstract class IrasThread {

    public IrasThread() {
    }

    /**
     * Processes the indices start to end, both INCLUSIVE, reporting progress to task.
     */
    public abstract void doWork(int start, int end, Task task);

    /** Releases the worker's resources. */
    public void dispose() {
    }
}
