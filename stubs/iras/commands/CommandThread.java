// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.commands;

/**
 * A command whose work runs on its own thread: execute() starts run().
 */
public abstract class CommandThread extends Command implements Runnable {

    private static final long serialVersionUID = 1L;

    /** Set to stop the run loop. */
    protected boolean cancelFlag = false;

    public CommandThread() {
    }

    public CommandThread(String text) {
        super(text);
    }

    /** Starts run() on a new daemon thread. */
    public void execute() {
        Thread thread = new Thread(this, getName() == null ? "CommandThread" : getName());
        thread.setDaemon(true);
        thread.start();
    }
}
