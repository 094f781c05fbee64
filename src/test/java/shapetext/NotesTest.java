/*
 * Drives the Notes frame from a new project, for which it checks the creation info. It saves with
 * Save As, checks the written .notes file's section order, and checks that the last-modified info
 * is then filled. Clear is checked to ask first and to empty only the user notes. Editors are told
 * apart by editability and search order, and every text read goes through the event-dispatch
 * thread.
 */
package shapetext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

import shapetext.components.TextFrame;
import talriro.Program;
import talriro.commands.Desk;
import telnoro.project.Project;

/** The Notes module: project info, notes saved with the project, and Clear. */
public class NotesTest {

    @BeforeClass
    public static void start() throws Exception {
        // Starts the program once for the whole class; the test then opens its own new project.
        Program.start();
    }

    /** The text of the editors of the Notes frame: user notes, creation info, last modified info. */
    static JTextComponent[] editors() throws Exception {
        // The notes editor is the first editable match and the creation info is the first
        // read-only one. The last-modified info is taken as a read-only editor other than the
        // creation info.
        return Program.edt(() -> new JTextComponent[] {
            Program.find(TextFrame.instance(), JTextComponent.class, t -> t.isEditable()),
            Program.find(TextFrame.instance(), JTextComponent.class, t -> !t.isEditable()),
            Program.find(TextFrame.instance(), JTextComponent.class, t -> !t.isEditable() && t != Program.find(TextFrame.instance(), JTextComponent.class, u -> !u.isEditable()))});
    }

    static String text(JTextComponent t) throws Exception {
        return Program.edt(() -> t.getText());
    }

    @Test
    public void notesAreStampedSavedAndCleared() throws Exception {
        Program.newProject();
        Desk.click("Notes");
        JTextComponent[] e = editors();
        String created = text(e[1]);
        // The creation info starts with the version line, has a date stamped as yyyy-MM-dd
        // HH:mm:ss, and names the 3D library version and the OS.
        assertTrue(created, created.startsWith("Shape Version: 5.1\nDate: ")
                && created.matches("(?s).*Date: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n.*")
                && created.contains("J3D Version: 1.") && created.contains("OS: " + System.getProperty("os.name")));
        assertEquals("", text(e[2]));
        assertEquals("", text(e[0]));

        Program.edt(() -> {
            e[0].setText("line one\nline two");
            return null;
        });
        File dir = Files.createTempDirectory("notes").toFile();
        // The chosen base name gets ".notes" appended, as the file read below shows.
        Program.choose(new File(dir, "noted"));
        Desk.click("Save As");
        String notes = new String(Files.readAllBytes(new File(dir, "noted.notes").toPath()));
        String rule = "-------------------------------------------------------\n";
        assertTrue(notes, notes.startsWith(rule + "Project creation\n" + rule));
        assertTrue(notes, notes.contains(rule + "Last modified\n" + rule) && notes.contains(rule + "Notes\n" + rule));
        // The notes text follows its header rule after one blank line.
        assertTrue(notes, notes.indexOf("Last modified") < notes.indexOf("Notes\n") && notes.contains(rule + "\nline one\nline two\n"));
        // Saving stamps the last-modified info, which was empty before.
        assertTrue(text(e[2]).startsWith("Shape Version: 5.1"));
        assertEquals("line one\nline two", Project.instance().getParameters().textParameters.getUserText());

        // Clear asks first: No keeps the notes, Yes empties them (the info stays)
        Program.answer("No");
        Desk.click(TextFrame.instance(), "Clear");
        assertEquals("line one\nline two", text(e[0]));
        Program.answer("Yes");
        Desk.click(TextFrame.instance(), "Clear");
        assertEquals("", text(e[0]));
        // Clearing leaves the creation info exactly as it was.
        assertEquals(created, text(e[1]));
        assertEquals("", Program.errors());
    }
}
