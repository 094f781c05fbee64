// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Routes System.out or System.err into a text component (appended on the EDT). Text still goes
 * to the original stream as well.
 */
public class MessageConsole {

    private final JTextComponent area;

    public MessageConsole(JTextComponent area) {
        this.area = area;
    }

    /** Replaces System.out. */
    public void redirectOut() {
        System.setOut(new PrintStream(new ConsoleStream(System.out), true));
    }

    /** Replaces System.err. */
    public void redirectErr() {
        System.setErr(new PrintStream(new ConsoleStream(System.err), true));
    }

    private void append(String text) {
        Document doc = area.getDocument();
        try {
            doc.insertString(doc.getLength(), text, null);
            area.setCaretPosition(doc.getLength());
        } catch (BadLocationException e) {
            // cannot happen: the offset is the document length
        }
    }

    /** Collects bytes and hands them to the text component on each flush. */
    private class ConsoleStream extends OutputStream {

        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        private final PrintStream echo;

        ConsoleStream(PrintStream echo) {
            this.echo = echo;
        }

        @Override
        public synchronized void write(int b) {
            buffer.write(b);
            echo.write(b);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) {
            buffer.write(b, off, len);
            echo.write(b, off, len);
        }

        @Override
        public synchronized void flush() {
            echo.flush();
            if (buffer.size() == 0) {
                return;
            }
            final String text = buffer.toString();
            buffer.reset();
            if (SwingUtilities.isEventDispatchThread()) {
                append(text);
            } else {
                SwingUtilities.invokeLater(() -> append(text));
            }
        }
    }
}
