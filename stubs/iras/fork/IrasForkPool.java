// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.fork;

import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/**
 * Runs an {@link IrasFork} tree on a fork/join pool with one worker per processor.
 */
public class IrasForkPool {

    private static final ForkJoinPool POOL =
            new ForkJoinPool(Runtime.getRuntime().availableProcessors());

    public IrasForkPool() {
    }

    /** Runs the fork tree; returns when all of it is done. */
    public void run(IrasFork fork) {
        POOL.invoke(fork);
    }

    /** Blocks until the pool has no work left. */
    public void waitUntilDone() {
        POOL.awaitQuiescence(Long.MAX_VALUE, TimeUnit.DAYS);
    }
}
