// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.threads.loop;

/**
 * A worker of a {@link LoopBundle}: processes one index at a time. Each worker runs on its own
 * thread, so it may keep per-worker state.
 */
public abstract class LoopThread {

    public LoopThread() {
    }

    /** Processes index i. */
    public abstract void doWork(int i);
}
