// Stand-in for the missing qdx library (the real one can't be had): written from this program's calls.
package qdx.threading;

import iras.error.ErrorHandler;

/**
 * Splits [0, size) into contiguous chunks, runs one worker per chunk in parallel and returns when
 * all are done.
 */
public class QDXThreadGroup {

    private QDXThread[] threads = new QDXThread[0];

    public QDXThreadGroup() {
    }

    public void setThreads(QDXThread[] threads) {
        this.threads = threads;
    }

    /** Runs [0, size) on numThreads of the workers (at most as many as were set). */
    public void start(int size, int numThreads) {
        int n = Math.min(Math.max(1, numThreads), threads.length);
        Thread[] running = new Thread[n];
        for (int k = 0; k < n; k++) {
            final QDXThread worker = threads[k];
            final int s = (int) ((long) k * size / n);
            final int e = (int) ((long) (k + 1) * size / n);
            running[k] = new Thread(() -> {
                try {
                    worker.doWork(s, e);
                } catch (Exception ex) {
                    ErrorHandler.writeError(ex);
                }
            }, "QDXThread " + k);
            running[k].start();
        }
        for (Thread t : running) {
            try {
                t.join();
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
