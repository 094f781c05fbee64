/*
 * Checks three ways of spreading an index range over threads: IrasForkPool with an IrasFork,
 * IrasThreadGroup with IrasThread workers, and LoopBundle with LoopThread workers. Each worker
 * increments a per-index counter in an AtomicIntegerArray, and assertEachOnce then requires every
 * counter to be exactly 1, which catches both skipped and repeated indices. The assertions run
 * straight after the blocking call, so they also check that it waits for the work. The timeouts
 * stop a hung pool from stalling the suite.
 */
package iras.fork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import iras.threads.IrasThread;
import iras.threads.IrasThreadGroup;
import iras.threads.Task;
import iras.threads.loop.LoopBundle;
import iras.threads.loop.LoopThread;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

import org.junit.Test;

/**
 * The iras fork pool, thread group and loop bundle cover every index once and return only when
 * the work is done.
 */
public class IrasForkPoolTest {

    /**
     * The pieces of one fork share the hits and largest counters, so every piece reports into the
     * same place.
     */
    static class CountFork extends IrasFork {
        private static final long serialVersionUID = 1L;
        final AtomicIntegerArray hits;
        final AtomicInteger largest;

        CountFork(int start, int end, int threshold, AtomicIntegerArray hits, AtomicInteger largest) {
            super(start, end, threshold);
            this.hits = hits;
            this.largest = largest;
        }

        /**
         * Pieces created by splitting come from here; passing hits and largest on keeps them
         * shared with the parent.
         */
        @Override
        public CountFork newInstance(int start, int end, int threshold) {
            return new CountFork(start, end, threshold, hits, largest);
        }

        public void execute() {
            // Records the widest half-open range any piece executed, so the test can check that
            // splitting stops at or below the threshold.
            largest.accumulateAndGet(getEnd() - getStart(), Math::max);
            for (int i = getStart(); i < getEnd(); i++) {
                hits.incrementAndGet(i);
            }
        }
    }

    private static void assertEachOnce(AtomicIntegerArray hits) {
        for (int i = 0; i < hits.length(); i++) {
            assertEquals("index " + i, 1, hits.get(i));
        }
    }

    @Test(timeout = 10000)
    public void forkPoolSplitsDownToTheThreshold() {
        AtomicIntegerArray hits = new AtomicIntegerArray(777);
        AtomicInteger largest = new AtomicInteger();
        IrasForkPool pool = new IrasForkPool();
        // 777 indices with a threshold of 20 cannot run as one piece, so the pool has to split
        // them, and every piece must end up at most 20 wide.
        pool.run(new CountFork(0, 777, 20, hits, largest));
        pool.waitUntilDone();
        assertEachOnce(hits);
        assertTrue(largest.get() <= 20);
    }

    @Test(timeout = 10000)
    public void threadGroupChunksAreInclusiveAndAdvanceTheTask() {
        final AtomicIntegerArray hits = new AtomicIntegerArray(101);
        IrasThreadGroup group = new IrasThreadGroup() {
            @Override
            public IrasThread newThread() {
                return new IrasThread() {
                    public void doWork(int start, int end, Task task) {
                        // end is inclusive here, so a worker that treated it as exclusive would
                        // leave the last index of each chunk at 0 and fail assertEachOnce.
                        for (int i = start; i <= end; i++) {
                            hits.incrementAndGet(i);
                            task.advance(1);
                        }
                    }
                };
            }
        };
        group.start(101, 3, "Counting");
        group.dispose();
        assertEachOnce(hits);
    }

    @Test(timeout = 10000)
    public void loopBundleHandsOutEveryIndexOnce() {
        final AtomicIntegerArray hits = new AtomicIntegerArray(250);
        LoopThread[] workers = new LoopThread[3];
        for (int k = 0; k < workers.length; k++) {
            workers[k] = new LoopThread() {
                public void doWork(int i) {
                    hits.incrementAndGet(i);
                }
            };
        }
        // start() must return only after all 250 indices have been handled, because hits is
        // checked immediately afterwards.
        new LoopBundle("Counting", 250, workers).start();
        assertEachOnce(hits);
    }
}
