// Stand-in for the missing qdx library (the real one can't be had): written from this program's calls.
package qdx.threading;

import iras.threads.TaskManager;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ForkJoinPool;

/**
 * Runs {@link QDXFork} trees on a fork/join pool of a given size (pools are shared between
 * instances of the same size).
 */
public class QDXForkPool {

    private static final ConcurrentHashMap<Integer, ForkJoinPool> POOLS =
            new ConcurrentHashMap<Integer, ForkJoinPool>();

    private final ForkJoinPool pool;
    private int running = 0;

    public QDXForkPool(int numThreads) {
        pool = POOLS.computeIfAbsent(Math.max(1, numThreads), n -> new ForkJoinPool(n));
    }

    /** Runs the fork tree; returns when all of it is done. */
    public void run(QDXFork fork) {
        synchronized (this) {
            running++;
        }
        try {
            pool.invoke(fork);
        } finally {
            synchronized (this) {
                running--;
                notifyAll();
            }
        }
    }

    /**
     * Blocks until the forks run through this pool are done, including work handed to the
     * TaskManager that has not started yet (not when called on a task thread).
     */
    public void waitUntilDone() {
        TaskManager.instance().waitForTask();
        synchronized (this) {
            while (running > 0) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
