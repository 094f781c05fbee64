// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.mathparser.events;

import java.util.EventListener;

/**
 * Told when a function changes (expression, points, variables after update()).
 */
public interface FunctionChangedListener extends EventListener {

    void functionChanged(FunctionChangedEvent evt);
}
