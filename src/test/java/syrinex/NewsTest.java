package syrinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import syrinex.components.NewsFrame;
import talriro.MainFrame;
import talriro.Program;
import talriro.commands.Desk;

/** The News module offline: the page can't be reached, which one dialog says, once. */
public class NewsTest {

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    static int count(String log) {
        // Limit -1 keeps trailing empty pieces, so a message at the very end of the log still
        // counts. The number of pieces minus one is the number of occurrences.
        return log.split("Unable to connect to the news page", -1).length - 1;
    }

    @Test
    public void offlineNewsSaysSoOnce() throws Exception {
        // the first open (here or in an earlier test) tries the page once
        Desk.click("News");
        // Clears whatever the first open logged, whether it tried the page here or in an earlier
        // test.
        Program.errors();
        Desk.click("Desktop");
        // Reopening must not try the page again, so nothing is logged.
        Desk.click("News");
        assertTrue(Program.edt(() -> MainFrame.instance().getCurrentFrame() == NewsFrame.instance()));
        assertEquals("", Program.errors());

        // Home tries again, once
        Desk.click(NewsFrame.instance(), "Home");
        String log = Program.errors();
        assertEquals(log, 1, count(log));
        assertTrue(log, log.contains("HTML disabled until SHAPE restart"));
    }
}
