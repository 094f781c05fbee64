/*
 * Tests the Parameters base class through a small subclass. update sends a change event that names
 * the changed parameter, or null when none is named, and removed listeners hear nothing more. copy
 * makes a new, deep copy that does not take over the original's listeners. save and load
 * round-trip the values through a file in a temporary folder, back into the same object.
 */
package iras.parameters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Parameters fire change events, copy themselves, and save and load through serialization. */
public class ParametersTest {

    /**
     * TemporaryFolder gives each test a new directory and deletes it afterwards, so saved files do
     * not pile up.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Settings laid out like the project's: field initializers, then setDefault() by hand. */
    static class TestParameters extends Parameters {
        private static final long serialVersionUID = 1L;
        /**
         * The initializer gives 1 and setDefault gives 5; the tests set size directly and never
         * call setDefault.
         */
        double size = 1;
        ArrayList<String> names = new ArrayList<String>();

        public void setDefault() {
            size = 5;
        }

        /**
         * The new list keeps the copy from sharing names with its source, which
         * copyIsDeepAndHasItsOwnListeners checks.
         */
        public void copy(Parameters p) {
            TestParameters c = (TestParameters) p;
            size = c.size;
            names = new ArrayList<String>(c.names);
        }
    }

    static class Recorder implements ParametersChangedListener {
        /**
         * Events are recorded in arrival order, so index 0 is the first update.
         */
        final List<ParametersChangedEvent> events = new ArrayList<ParametersChangedEvent>();

        public void parametersChanged(ParametersChangedEvent evt) {
            events.add(evt);
        }
    }

    @Test
    public void updateTellsTheListenersWhichParameterChanged() {
        TestParameters p = new TestParameters();
        Recorder r = new Recorder();
        p.addChangedListener(r);

        // The bare update gives an event with a null parameter; the named one carries
        // "currentTime".
        p.update();
        p.update("currentTime");
        assertEquals(2, r.events.size());
        assertSame(p, r.events.get(0).getParameters());
        assertNull(r.events.get(0).getParameter());
        assertEquals("currentTime", r.events.get(1).getParameter());

        // After removal the count must stay at 2.
        p.removeChangedListener(r);
        p.update();
        assertEquals(2, r.events.size());
    }

    @Test
    public void copyIsDeepAndHasItsOwnListeners() {
        TestParameters p = new TestParameters();
        p.names.add("a");
        Recorder original = new Recorder();
        p.addChangedListener(original);

        // The copy must hold a different list object with the same contents.
        TestParameters c = (TestParameters) p.copy();
        assertNotSame(p, c);
        assertNotSame(p.names, c.names);
        assertEquals(p.names, c.names);

        // Only the copy's recorder may hear the copy's update; the original's listener must not
        // carry over.
        Recorder copied = new Recorder();
        c.addChangedListener(copied);
        c.update();
        assertEquals(0, original.events.size());
        assertEquals(1, copied.events.size());
    }

    @Test
    public void saveAndLoadRestoreTheValuesIntoTheSameObject() throws Exception {
        String file = new File(folder.getRoot(), "test.config").getPath();
        TestParameters p = new TestParameters();
        p.size = 42;
        p.names.add("x");
        // After saving, both values are spoiled. The load must write 42 and the single name back
        // into this same object, not into a new one.
        p.save(file);

        p.size = 0;
        p.names.clear();
        p.load(file);
        assertEquals(42, p.size, 0);
        assertEquals(1, p.names.size());
    }
}
