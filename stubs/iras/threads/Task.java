// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.threads;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A unit of work run by the {@link TaskManager}, with a name, a progress count and
 * cancellation. Subclasses put the work in {@link #task()} and call {@link #advance(int)} or
 * {@link #check()} as they go, stopping when those return false.
 */
public abstract class Task {

    /** The thread running the task (set when it starts). */
    protected Thread thread = null;

    private volatile String name = "Task";
    private volatile int steps = 0;
    private final AtomicInteger current = new AtomicInteger();
    private volatile boolean cancelled = false;
    private volatile boolean done = false;
    private volatile boolean visible = true;
    private volatile long startTime = 0;
    private volatile long endTime = 0;

    public Task() {
    }

    /** The work. */
    public abstract void task();

    /** Sets the progress label. */
    public void setName(String name) {
        this.name = name;
        TaskManager.instance().changed(this, true);
    }

    public String getName() {
        return name;
    }

    /** Sets the number of steps; 0 or less means the progress is unknown. */
    public void setSteps(int steps) {
        this.steps = steps;
        TaskManager.instance().changed(this, true);
    }

    public int getSteps() {
        return steps;
    }

    public void setCurrent(int current) {
        this.current.set(current);
        TaskManager.instance().changed(this, false);
    }

    public int getCurrent() {
        return current.get();
    }

    /**
     * Adds n steps of progress (thread-safe).
     *
     * @return false once the task is cancelled
     */
    public boolean advance(int n) {
        current.addAndGet(n);
        TaskManager.instance().changed(this, false);
        return !cancelled;
    }

    /** @return false once the task is cancelled */
    public boolean check() {
        return !cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Asks the task to stop; it stops at its next advance() or check(). */
    public void cancel() {
        cancelled = true;
        TaskManager.instance().changed(this, true);
    }

    public boolean isDone() {
        return done;
    }

    /** Hides the task from the status display (or shows it again). */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Run time in seconds: so far while running, in total once done. */
    public double getTime() {
        if (startTime == 0) {
            return 0;
        }
        long end = done ? endTime : System.nanoTime();
        return (end - startTime) / 1e9;
    }

    void begin(Thread t) {
        thread = t;
        startTime = System.nanoTime();
    }

    void finish() {
        endTime = System.nanoTime();
        if (startTime == 0) {
            startTime = endTime;
        }
        done = true;
    }
}
