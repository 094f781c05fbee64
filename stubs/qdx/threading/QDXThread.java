// Stand-in for the missing qdx library (the real one can't be had): written from this program's calls.
package qdx.threading;

/**
 * A worker of a {@link QDXThreadGroup}: processes one index range.
 */
public abstract class QDXThread {

    public QDXThread() {
    }

    /** Processes the indices start (inclusive) to end (EXCLUSIVE). */
    public abstract void doWork(int start, int end);
}
