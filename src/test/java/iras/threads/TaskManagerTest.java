/*
 * Tests TaskManager's static run and the instance's waitForTask and cancelAll. Latches hold tasks
 * at known points, and atomic holders carry results back from the task thread. Every test has a 10
 * second timeout, so a call that blocks forever fails the test instead of hanging the run.
 */
package iras.threads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/**
 * TaskManager runs tasks in the background; a task started from a task thread runs inline, and
 * waitForTask returns at once on a task thread.
 */
public class TaskManagerTest {

    @Test(timeout = 10000)
    public void runReturnsAtOnceAndWaitForTaskBlocksUntilDone() throws Exception {
        // The latch keeps the task running until after the isDone check, so that check cannot race
        // with the task finishing.
        final CountDownLatch release = new CountDownLatch(1);
        Task task = new Task() {
            public void task() {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that await cleared when it threw.
                    Thread.currentThread().interrupt();
                }
            }
        };
        TaskManager.run(task);
        // run has already returned while the task is still waiting on the latch.
        assertFalse(task.isDone());

        release.countDown();
        TaskManager.instance().waitForTask();
        assertTrue(task.isDone());
    }

    @Test(timeout = 10000)
    public void nestedTaskRunsInlineAndWaitForTaskDoesNotBlockATask() throws Exception {
        final AtomicReference<Thread> innerThread = new AtomicReference<Thread>();
        final AtomicBoolean innerDoneAfterRun = new AtomicBoolean();
        // Counted down only once waitForTask has returned inside the outer task; the main thread
        // waits at most 5 seconds for it.
        final CountDownLatch waited = new CountDownLatch(1);
        final Task inner = new Task() {
            public void task() {
                innerThread.set(Thread.currentThread());
            }
        };
        Task outer = new Task() {
            public void task() {
                TaskManager.run(inner);
                // If inner ran inline, it is already done at this point.
                innerDoneAfterRun.set(inner.isDone());
                // The outer task itself is still running: blocking here would never end.
                TaskManager.instance().waitForTask();
                waited.countDown();
            }
        };
        TaskManager.run(outer);

        assertTrue("waitForTask blocked on a task thread", waited.await(5, TimeUnit.SECONDS));
        // Waits for the outer task to finish before its flags are read.
        TaskManager.instance().waitForTask();
        assertTrue(innerDoneAfterRun.get());
        // outer.thread is the thread the outer task ran on, and the inner task must have run on
        // that same thread.
        assertSame(outer.thread, innerThread.get());
    }

    @Test(timeout = 10000)
    public void cancelStopsAdvance() {
        Task task = new Task() {
            public void task() {
                // 1000 steps; the loop ends as soon as advance returns false.
                setSteps(1000);
                while (advance(1)) {
                    if (getCurrent() == 10) {
                        // Cancelling at step 10 from inside the task must make a later advance
                        // return false.
                        TaskManager.instance().cancelAll();
                    }
                }
            }
        };
        TaskManager.run(task);
        TaskManager.instance().waitForTask();
        assertTrue(task.isCancelled());
        // Stopping short of 1000 shows that the cancel ended the loop early.
        assertTrue(task.getCurrent() < 1000);
    }
}
