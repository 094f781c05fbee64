// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.properties.events;

import iras.events.Event;

/**
 * Fired when a property changes its value.
 */
public class PropertyChangedEvent extends Event<PropertyChangedListener> {

    private static final long serialVersionUID = 1L;

    public PropertyChangedEvent() {
    }

    /** Notifies the listeners that property changed. */
    public void fireEvent(Object property) {
        update();
    }

    @Override
    protected void update(PropertyChangedListener listener) {
        listener.propertyChanged(this);
    }
}
