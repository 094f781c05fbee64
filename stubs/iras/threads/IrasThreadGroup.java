// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.threads;

import iras.error.ErrorHandler;

import java.util.ArrayList;

/**
 * Splits the indices 0 to size-1 into one inclusive chunk per worker, runs the workers in
 * parallel as a task, and blocks until all are done.
 */
public abstract class IrasThreadGroup {

    private final ArrayList<IrasThread> workers = new ArrayList<IrasThread>();

    public IrasThreadGroup() {
    }

    /** Creates one worker. */
    public abstract IrasThread newThread();

    /**
     * Runs the indices 0..size-1 on numThreads workers as a task named taskName with size steps;
     * returns when they are done.
     */
    public void start(final int size, int numThreads, final String taskName) {
        final int n = Math.max(1, Math.min(numThreads, size));
        synchronized (workers) {
            for (int k = workers.size(); k < n; k++) {
                workers.add(newThread());
            }
        }
        Task task = new Task() {
            public void task() {
                setName(taskName);
                setSteps(size);
                Thread[] threads = new Thread[n];
                for (int k = 0; k < n; k++) {
                    final IrasThread worker = workers.get(k);
                    final int s = (int) ((long) k * size / n);
                    final int e = (int) ((long) (k + 1) * size / n) - 1;
                    final Task self = this;
                    threads[k] = new Thread(() -> {
                        try {
                            worker.doWork(s, e, self);
                        } catch (Exception ex) {
                            ErrorHandler.writeError(ex);
                        }
                    }, taskName + " " + k);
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

    /** Disposes the workers. */
    public void dispose() {
        synchronized (workers) {
            for (IrasThread w : workers) {
                w.dispose();
            }
            workers.clear();
        }
    }
}
