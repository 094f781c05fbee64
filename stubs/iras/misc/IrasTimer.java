// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named stopwatches, safe to use from several threads. pause() keeps the elapsed time and a later
 * start() resumes; stop() also keeps it, but a later start() begins again from zero.
 */
public final class IrasTimer {

    private static IrasTimer ref = null;

    private final Map<String, Watch> watches = new LinkedHashMap<String, Watch>();

    private static class Watch {
        String displayName;
        long elapsed;      // nanoseconds accumulated
        long startedAt;    // nanoTime of the running interval
        boolean running;
        boolean stopped;

        long current() {
            return running ? elapsed + (System.nanoTime() - startedAt) : elapsed;
        }

        void halt() {
            if (running) {
                elapsed += System.nanoTime() - startedAt;
                running = false;
            }
        }
    }

    private IrasTimer() {
    }

    public static synchronized IrasTimer instance() {
        if (ref == null) {
            ref = new IrasTimer();
        }
        return ref;
    }

    public void start(String id) {
        start(id, id);
    }

    /** Starts (or resumes) the timer id, shown as displayName. Starting a running timer does nothing. */
    public synchronized void start(String id, String displayName) {
        Watch w = watches.get(id);
        if (w == null) {
            w = new Watch();
            watches.put(id, w);
        }
        w.displayName = displayName;
        if (w.running) {
            return;
        }
        if (w.stopped) {
            w.elapsed = 0;
            w.stopped = false;
        }
        w.startedAt = System.nanoTime();
        w.running = true;
    }

    /** Halts the timer, keeping its time; the next start resumes. */
    public synchronized void pause(String id) {
        Watch w = watches.get(id);
        if (w != null) {
            w.halt();
        }
    }

    /** Halts the timer, keeping its time for reading; the next start begins from zero. */
    public synchronized void stop(String id) {
        Watch w = watches.get(id);
        if (w != null) {
            w.halt();
            w.stopped = true;
        }
    }

    public synchronized void stopAll() {
        for (String id : watches.keySet()) {
            stop(id);
        }
    }

    /** Elapsed time of the timer, e.g. "1.234 s"; "0.000 s" for an unknown id. */
    public synchronized String getElapsedString(String id) {
        Watch w = watches.get(id);
        double s = w == null ? 0.0 : w.current() / 1e9;
        return String.format("%.3f s", s);
    }

    /** "displayName: elapsed". */
    public synchronized String getDisplayString(String id) {
        Watch w = watches.get(id);
        String name = w == null ? id : w.displayName;
        return name + ": " + getElapsedString(id);
    }

    /** One line per timer, in the order they were first started. */
    public synchronized String output() {
        StringBuilder b = new StringBuilder("Timers:");
        for (String id : watches.keySet()) {
            b.append(System.lineSeparator()).append("  ").append(getDisplayString(id));
        }
        return b.toString();
    }
}
