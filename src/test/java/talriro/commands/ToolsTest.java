/*
 * Opens each tool from its desktop button, reads the figures it shows on the event thread and
 * closes it with its Close button. The tools covered are unit conversion across distance, angle
 * and time, memory use, system information, Java3D properties and credits. The help test runs only
 * where no browser can be launched and checks that exactly one error is logged.
 */
package talriro.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Desktop;
import java.awt.Window;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import talriro.Program;

/** The desktop's tools: units conversion, memory, system and Java3D information, credits. */
public class ToolsTest {

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    /** Presses a tool's desktop button and returns the window it shows. */
    static Window open(String button, String title) throws Exception {
        Desk.click(button);
        Window w = Desk.window(title);
        // Desk.window waits up to five seconds; a null here means the tool showed no window with
        // that title.
        assertNotNull(title, w);
        return w;
    }

    static void close(Window w) throws Exception {
        Desk.click(w, "Close");
        // Close must hide the window; a window still showing fails here.
        assertFalse(Program.edt(() -> w.isShowing()));
    }

    @SuppressWarnings("unchecked")
    static void select(JComboBox<?> box, String text) {
        // Items are compared by their string form and the first match is selected; an item that is
        // absent fails the test, with the box in the message.
        for (int i = 0; i < box.getItemCount(); i++) {
            if (text.equals(String.valueOf(box.getItemAt(i)))) {
                box.setSelectedIndex(i);
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + box);
    }

    @Test
    public void unitsConversionConvertsOnEveryChange() throws Exception {
        Window w = open("Units", "Unit Conversion");
        JDialog d = (JDialog) w;
        assertFalse(d.isModal());
        String[] results = Program.edt(() -> {
            JTextField value = Program.find(d, JTextField.class, f -> f.isEditable());
            JTextField result = Program.find(d, JTextField.class, f -> !f.isEditable());
            // The quantity box is the one with three items starting at Distance. The first other
            // box is the source unit, and the box distinct from both is the target unit.
            JComboBox<?> quantity = Program.find(d, JComboBox.class, c -> c.getItemCount() == 3 && "Distance".equals(c.getItemAt(0)));
            JComboBox<?> from = Program.find(d, JComboBox.class, c -> c != quantity);
            JComboBox<?> to = Program.find(d, JComboBox.class, c -> c != quantity && c != from);
            String[] r = new String[5];
            // The result is read right after each change with no button press, so every change
            // must update it: 2 kpc gives 2000 pc, 1 deg gives 3600 arcsec and 1 d gives 86400 s.
            value.setText("2");
            select(from, "kpc");
            select(to, "pc");
            r[0] = result.getText();
            // The units are selected again after each quantity change; the value 1 stays in place
            // for the time conversion.
            select(quantity, "Angle");
            value.setText("1");
            select(from, "deg");
            select(to, "arcsec");
            r[1] = result.getText();
            select(quantity, "Time");
            select(from, "d");
            select(to, "s");
            r[2] = result.getText();
            // A value that is not a number leaves the result empty.
            value.setText("x");
            r[3] = result.getText();
            return r;
        });
        assertEquals(2000, Double.parseDouble(results[0]), 1e-9);
        assertEquals(3600, Double.parseDouble(results[1]), 1e-6);
        assertEquals(86400, Double.parseDouble(results[2]), 1e-6);
        assertEquals("", results[3]);
        close(w);
        assertEquals("", Program.errors());
    }

    @Test
    public void memorySystemJava3DAndCreditsShowTheirFigures() throws Exception {
        Window memory = open("Memory", "Java Memory");
        // The used-memory label is the one reading digits, a point or comma, then one digit, such
        // as 12.3; the comma is turned into a point before parsing.
        String used = Program.edt(() -> Program.find(memory, JLabel.class, l -> l.getText().matches("[0-9]+[.,][0-9]")).getText());
        assertTrue(used, Double.parseDouble(used.replace(',', '.')) > 0);
        close(memory);

        Window system = open("System Info", "System Information");
        String info = Program.edt(() -> Program.find(system, JTextArea.class, t -> true).getText());
        // The text must name the running Java version and mention processors.
        assertTrue(info, info.contains(System.getProperty("java.version")) && info.contains("processors"));
        close(system);

        Window j3d = open("J3D Info", "Java3D Properties");
        int rows = Program.edt(() -> Program.find(j3d, JTable.class, t -> true).getRowCount());
        // Joins the table's first two columns into name=value lines, so the check can look for the
        // j3d.version and textureWidthMax keys.
        String table = Program.edt(() -> {
            JTable t = Program.find(j3d, JTable.class, x -> true);
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < t.getRowCount(); i++) {
                b.append(t.getValueAt(i, 0)).append('=').append(t.getValueAt(i, 1)).append('\n');
            }
            return b.toString();
        });
        assertTrue(table, table.contains("j3d.version=") && table.contains("textureWidthMax="));
        close(j3d);

        Window credits = open("Credits", "Credits");
        String text = Program.edt(() -> Program.find(credits, JTextArea.class, t -> true).getText());
        // The credits text must begin with the version line and contain both the AUTHORS and
        // SUPPORT sections.
        assertTrue(text, text.startsWith("Shape version 5.1") && text.contains("AUTHORS") && text.contains("SUPPORT"));
        close(credits);
        assertEquals("", Program.errors());
    }

    @Test
    public void helpTriesTheBrowserAndReportsOnceThatThereIsNone() throws Exception {
        // where a browser opens, the manual would show instead
        Assume.assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
        Desk.click("Help");
        String log = Program.errors();
        // Splitting on ERROR: with limit -1 keeps trailing empty parts, so the number of parts
        // minus one counts the markers exactly; one marker means it was reported once.
        assertEquals(log, 1, log.split("ERROR:", -1).length - 1);
        // The logged stack trace passes through Desktop.browse, which shows that a browser was
        // tried.
        assertTrue(log, log.contains("at java.desktop/java.awt.Desktop.browse"));
        // The failure is logged rather than escaping as an uncaught exception in some thread.
        assertFalse(log, log.contains("Exception in thread"));
    }
}
