// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.properties.events;

import java.util.EventListener;

public interface PropertyChangedListener extends EventListener {
    void propertyChanged(PropertyChangedEvent event);
}
