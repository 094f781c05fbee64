// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.error;

import java.awt.GraphicsEnvironment;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Reports errors: writes them to System.err (messages to System.out) and shows them in a dialog.
 */
public final class ErrorHandler {

    /** Errors written since the messages were last looked at. */
    private static int unseen = 0;

    private ErrorHandler() {
    }

    /** Writes an error with its stack trace to System.err. */
    public static void writeError(Throwable e) {
        writeError(getStack(e));
    }

    /** Writes an error message to System.err. */
    public static synchronized void writeError(String msg) {
        unseen++;
        System.err.println("ERROR: " + msg);
    }

    /** Writes an informative message to System.out. */
    public static void writeMessage(String msg) {
        System.out.println(msg);
    }

    /** Writes the error and shows it in a modal dialog. */
    public static void display(Throwable e) {
        writeError(e);
        String msg = e.getMessage();
        if (msg == null || msg.isEmpty()) {
            msg = e.getClass().getName();
        }
        show(msg);
    }

    /** Writes the error message and shows it in a modal dialog. */
    public static void display(String msg) {
        writeError(msg);
        show(msg);
    }

    /** The full stack trace of e as text. */
    public static String getStack(Throwable e) {
        if (e == null) {
            return "null";
        }
        StringWriter w = new StringWriter();
        e.printStackTrace(new PrintWriter(w));
        return w.toString();
    }

    /** Marks the written errors as seen (the messages were shown to the user). */
    public static synchronized void resolved() {
        unseen = 0;
    }

    private static void show(String msg) {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        final String text;
        synchronized (ErrorHandler.class) {
            text = unseen > 1 ? msg + "\n\n(" + unseen + " errors logged; see the messages window)"
                    : msg;
        }
        Runnable r = new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(null, text, "Error", JOptionPane.ERROR_MESSAGE);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
