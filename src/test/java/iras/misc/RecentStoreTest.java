package iras.misc;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.prefs.Preferences;
import org.junit.After;
import org.junit.Test;

/** The recent-files list: newest first, no duplicates, at most maxEntries, kept across instances. */
public class RecentStoreTest {

    /**
     * The process id keeps concurrent test runs off each other's preferences node.
     */
    private static final String APP = "RecentStoreTest-" + ProcessHandle.current().pid();

    @After
    public void removeNode() throws Exception {
        // Removes the node so the test leaves no entries in the user preferences.
        Preferences.userRoot().node(APP).removeNode();
    }

    @Test
    public void addMovesToFrontDropsDuplicatesAndKeepsTheBound() {
        RecentStore store = new RecentStore(APP, 3);
        store.add("a");
        store.add("b");
        store.add("c");
        // Re-adding "a" moves it to the front instead of listing it twice.
        store.add("a");
        assertEquals(Arrays.asList("a", "c", "b"), store.getList());
        // With a bound of 3 the oldest entry, "b", is dropped.
        store.add("d");
        assertEquals(Arrays.asList("d", "a", "c"), store.getList());
        // A new store of the same application sees the same list (ProgramParameters rebuilds it).
        assertEquals(Arrays.asList("d", "a", "c"), new RecentStore(APP, 3).getList());
    }
}
