// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.memory;

/**
 * Java heap figures in megabytes.
 */
public final class IrasMemory {

    private static final double MB = 1024.0 * 1024.0;

    private IrasMemory() {
    }

    /** Heap in use (total - free), in MB. */
    public static double usedMemory() {
        Runtime r = Runtime.getRuntime();
        return (r.totalMemory() - r.freeMemory()) / MB;
    }

    /** Largest heap the JVM may use, in MB. */
    public static double maxMemory() {
        return Runtime.getRuntime().maxMemory() / MB;
    }
}
