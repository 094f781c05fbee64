// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.threads.events;

import java.util.EventListener;

public interface TaskListener extends EventListener {
    /** Called on the event dispatch thread. */
    void taskChanged(TaskEvent evt);
}
