// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.threads;

import iras.error.ErrorHandler;
import iras.threads.events.TaskEvent;
import iras.threads.events.TaskListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinWorkerThread;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Runs tasks in the background, one after another, on a worker thread. A task started from a task
 * thread (the worker, a thread it created, or a fork/join worker) is nested: it runs at once, on
 * the calling thread. Listeners hear of task progress on the event dispatch thread, and a dialog
 * lists the tasks with cancel buttons.
 */
public class TaskManager {

    private static TaskManager ref = null;

    /** Marks the worker thread and the threads it creates. */
    private static final InheritableThreadLocal<Boolean> TASK_THREAD =
            new InheritableThreadLocal<Boolean>();

    /** Least time between two progress events of a task, in ms. */
    private static final long EVENT_INTERVAL = 100;

    private final ExecutorService executor;
    /** Running tasks, outermost first (guarded by this). */
    private final List<Task> running = new ArrayList<Task>();
    /** Tasks waiting for the worker (guarded by this). */
    private final List<Task> queued = new ArrayList<Task>();
    /** Tasks handed to the worker and not finished (guarded by this). */
    private int pending = 0;

    private final CopyOnWriteArrayList<TaskListener> listeners =
            new CopyOnWriteArrayList<TaskListener>();
    private volatile long lastEvent = 0;
    private TaskDialog dialog = null;

    private TaskManager() {
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "TaskManager");
            t.setDaemon(true);
            return t;
        });
    }

    public static synchronized TaskManager instance() {
        if (ref == null) {
            ref = new TaskManager();
        }
        return ref;
    }

    /**
     * Runs a task: in the background when called from an ordinary thread (returns at once),
     * inline when called from a task thread (returns when the task is done).
     */
    public static void run(Task task) {
        instance().start(task);
    }

    private void start(final Task task) {
        if (task == null) {
            return;
        }
        if (isTaskThread()) {
            execute(task);
            return;
        }
        synchronized (this) {
            queued.add(task);
            pending++;
        }
        changed(task, true);
        executor.execute(() -> {
            TASK_THREAD.set(Boolean.TRUE);
            try {
                synchronized (TaskManager.this) {
                    queued.remove(task);
                }
                if (task.isCancelled()) {
                    task.finish();
                    changed(task, true);
                } else {
                    execute(task);
                }
            } finally {
                synchronized (TaskManager.this) {
                    pending--;
                    TaskManager.this.notifyAll();
                }
            }
        });
    }

    private void execute(Task task) {
        synchronized (this) {
            running.add(task);
        }
        task.begin(Thread.currentThread());
        changed(task, true);
        try {
            task.task();
        } catch (Throwable e) {
            ErrorHandler.writeError(e);
        } finally {
            task.finish();
            synchronized (this) {
                running.remove(task);
                notifyAll();
            }
            changed(task, true);
        }
    }

    /**
     * True on a thread that runs tasks (the worker, a thread it created, a fork/join worker):
     * started tasks run inline there. Never true on the event dispatch thread, even when the
     * worker happened to create it.
     */
    private static boolean isTaskThread() {
        if (SwingUtilities.isEventDispatchThread()) {
            return false;
        }
        return Boolean.TRUE.equals(TASK_THREAD.get())
                || Thread.currentThread() instanceof ForkJoinWorkerThread;
    }

    /**
     * Blocks until every task is done. Returns at once on a task thread (a task waiting for
     * itself would never finish).
     */
    public void waitForTask() {
        if (isTaskThread()) {
            return;
        }
        synchronized (this) {
            while (pending > 0) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public void addTaskListener(TaskListener l) {
        listeners.addIfAbsent(l);
    }

    /** Cancels the running and the waiting tasks. */
    public void cancelAll() {
        for (Task t : getTasks()) {
            t.cancel();
        }
    }

    /** The outermost visible running task, or null. */
    public synchronized Task getBottomTask() {
        for (Task t : running) {
            if (t.isVisible()) {
                return t;
            }
        }
        return null;
    }

    /** The running tasks (outermost first) followed by the waiting ones. */
    synchronized List<Task> getTasks() {
        List<Task> list = new ArrayList<Task>(running);
        list.addAll(queued);
        return list;
    }

    public void showDialog(boolean visible) {
        getDialog().setVisible(visible);
    }

    /** The task dialog (created on first use). */
    public synchronized JDialog getDialog() {
        if (dialog == null) {
            dialog = new TaskDialog(this);
        }
        return dialog;
    }

    /**
     * Tells the listeners (on the event dispatch thread) that a task changed. Unforced events of
     * a task come at most every EVENT_INTERVAL ms.
     */
    void changed(final Task task, boolean force) {
        if (!task.isVisible()) {
            return;
        }
        long now = System.currentTimeMillis();
        if (!force && now - lastEvent < EVENT_INTERVAL) {
            return;
        }
        lastEvent = now;
        final TaskDialog d;
        synchronized (this) {
            d = dialog;
        }
        if (listeners.isEmpty() && d == null) {
            return;
        }
        SwingUtilities.invokeLater(() -> {
            TaskEvent evt = new TaskEvent(task);
            for (TaskListener l : listeners) {
                l.taskChanged(evt);
            }
            if (d != null) {
                d.refresh();
            }
        });
    }
}
