// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.threads.loop;

import iras.error.ErrorHandler;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs doWork(i) for every index 0..size-1 on a set of workers, each on its own thread, handing
 * the indices out one by one. Progress is reported as a task; start() blocks until all are done.
 */
public class LoopBundle {

    private final String name;
    private final int size;
    private final LoopThread[] workers;

    public LoopBundle(String name, int size, LoopThread[] workers) {
        this.name = name;
        this.size = size;
        this.workers = workers;
    }

    /** Runs the loop; returns when every index is done or the task is cancelled. */
    public void start() {
        Task task = new Task() {
            public void task() {
                setName(name);
                setSteps(size);
                final AtomicInteger next = new AtomicInteger();
                final Task self = this;
                Thread[] threads = new Thread[workers.length];
                for (int k = 0; k < workers.length; k++) {
                    final LoopThread worker = workers[k];
                    threads[k] = new Thread(() -> {
                        try {
                            int i;
                            while ((i = next.getAndIncrement()) < size) {
                                worker.doWork(i);
                                if (!self.advance(1)) {
                                    break;
                                }
                            }
                        } catch (Exception ex) {
                            ErrorHandler.writeError(ex);
                        }
                    }, name + " " + k);
                    threads[k].start();
                }
                for (Thread t : threads) {
                    try {
                        t.join();
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        };
        TaskManager.run(task);
        TaskManager.instance().waitForTask();
    }
}
