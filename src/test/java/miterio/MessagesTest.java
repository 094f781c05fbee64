/*
 * Checks that the Messages module sends standard output and error output to two separately titled
 * text panes, and that its Clear button empties both. The program is started once for the class
 * and the module is opened from the desk. Markers are then written to each stream, and each pane's
 * text is read back after the program goes idle.
 */
package miterio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import iras.error.ErrorHandler;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import miterio.components.MessagesFrame;

import org.junit.BeforeClass;
import org.junit.Test;

import talriro.MainFrame;
import talriro.Program;
import talriro.commands.Desk;

/** The Messages module shows what the program writes, and clears it. */
public class MessagesTest {

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    /** The text area in the panel titled title. */
    static JTextArea pane(String title) {
        // Matches a text area by its nearest ancestor with a titled border. The walk stops at the
        // first such border, so an area inside a panel with a different title is not matched, even
        // if an outer panel carries the wanted title.
        return Program.find(MessagesFrame.instance(), JTextArea.class, a -> {
            for (Container c = a; c != null; c = c.getParent()) {
                if (c instanceof JComponent && ((JComponent) c).getBorder() instanceof TitledBorder) {
                    return title.equals(((TitledBorder) ((JComponent) c).getBorder()).getTitle());
                }
            }
            return false;
        });
    }

    static String text(String title) throws Exception {
        // Waiting for idle first lets output written just before this call reach the pane before
        // it is read.
        Program.idle();
        return Program.edt(() -> pane(title).getText());
    }

    @Test
    public void outputAndErrorsGoToTheirPanesAndClearEmptiesBoth() throws Exception {
        Desk.click("Messages");
        assertTrue(Program.edt(() -> MainFrame.instance().getCurrentFrame() == MessagesFrame.instance()));
        System.out.println("out-marker-1");
        ErrorHandler.writeError("err-marker-1");
        Program.errors();
        assertTrue(text("Messages").contains("out-marker-1"));
        assertFalse(text("Messages").contains("err-marker-1"));
        // Text written through ErrorHandler shows up with an "ERROR: " prefix, and neither stream
        // leaks into the other pane.
        assertTrue(text("Error Messages").contains("ERROR: err-marker-1"));
        assertFalse(text("Error Messages").contains("out-marker-1"));

        Desk.click(MessagesFrame.instance(), "Clear");
        assertEquals("", text("Messages"));
        assertEquals("", text("Error Messages"));

        System.out.println("out-marker-2");
        System.err.println("err-marker-2");
        Program.errors();
        // Exact equality after Clear proves nothing old survived, and a plain System.err line
        // lands in Error Messages without the prefix that ErrorHandler adds.
        assertEquals("out-marker-2\n", text("Messages"));
        assertEquals("err-marker-2\n", text("Error Messages"));
    }
}
