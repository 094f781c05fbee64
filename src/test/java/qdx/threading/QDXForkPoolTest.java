/*
 * Tests the qdx parallel helpers: a fork splits [start, end) into pieces no larger than its
 * threshold and runs them on a pool, and a thread group hands index chunks to workers. Each test
 * counts visits per index in an AtomicIntegerArray, so an index that is missed or covered twice
 * fails assertEachOnce. The timeouts end any run or wait that never returns.
 */
package qdx.threading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import iras.threads.Task;
import iras.threads.TaskManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

import org.junit.Test;

/** The qdx fork pool and thread group split [0, size) over threads and block until done. */
public class QDXForkPoolTest {

    /** Counts each index it processes; splits through newInstance() only. */
    static class CountFork extends QDXFork {
        private static final long serialVersionUID = 1L;
        final AtomicIntegerArray hits;
        final AtomicInteger largest;

        CountFork(AtomicIntegerArray hits, AtomicInteger largest) {
            this.hits = hits;
            this.largest = largest;
        }

        @Override
        public QDXFork newInstance() {
            // Sub-forks share the same counters, so the whole split records into one array.
            return new CountFork(hits, largest);
        }

        public void execute() {
            // Keeps the largest piece any leaf was given, which the first test compares with the
            // threshold.
            largest.accumulateAndGet(getSteps(), Math::max);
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
    public void forkSplitsDownToTheThresholdAndRunBlocks() {
        AtomicIntegerArray hits = new AtomicIntegerArray(1000);
        AtomicInteger largest = new AtomicInteger();
        CountFork fork = new CountFork(hits, largest);
        fork.setStart(0);
        fork.setEnd(1000);
        fork.setThreshold(30);

        new QDXForkPool(4).run(fork);
        assertEachOnce(hits);
        // With a threshold of 30 over 1000 indices, no leaf may cover more than 30.
        assertTrue(largest.get() <= 30);
    }

    @Test(timeout = 10000)
    public void waitUntilDoneWaitsForAForkHandedToTheTaskManager() {
        final AtomicIntegerArray hits = new AtomicIntegerArray(500);
        final QDXForkPool pool = new QDXForkPool(2);
        // As ShapeForkPool does for a named run: the fork runs later, inside a task.
        TaskManager.run(new Task() {
            public void task() {
                pool.run(new CountFork(hits, new AtomicInteger()) {
                    private static final long serialVersionUID = 1L;
                    {
                        setEnd(500);
                        setThreshold(QDXFork.calcThreshold(500, 2));
                    }
                });
            }
        });
        // The fork only exists once the task runs, so this wait must also cover work queued
        // through TaskManager; the hits are checked as soon as it returns.
        pool.waitUntilDone();
        assertEachOnce(hits);
    }

    @Test(timeout = 10000)
    public void threadGroupGivesEachWorkerAnExclusiveChunk() {
        final AtomicIntegerArray hits = new AtomicIntegerArray(103);
        QDXThread[] threads = new QDXThread[4];
        for (int k = 0; k < threads.length; k++) {
            threads[k] = new QDXThread() {
                public void doWork(int start, int end) {
                    for (int i = start; i < end; i++) {
                        hits.incrementAndGet(i);
                    }
                }
            };
        }
        QDXThreadGroup group = new QDXThreadGroup();
        group.setThreads(threads);
        // 103 does not divide by 4, so the chunks are uneven. The check proves the remainder is
        // still covered and that start returns only after every worker has finished.
        group.start(103, 4);
        assertEachOnce(hits);
    }
}
