// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.properties.events;

import iras.events.Event;

/**
 * Fired when a property changes its value.
 */
public class PropertyChangedEvent extends Event<PropertyChangedListener> {

    private static final long serialVersionUID = 1L;

    private transient Object property;

    public PropertyChangedEvent() {
    }

    /** Stores the changed property and notifies the listeners. */
    public void fireEvent(Object property) {
        this.property = property;
        update();
    }

    /** The property given to the last fireEvent. */
    public Object getProperty() {
        return property;
    }

    @Override
    protected void update(PropertyChangedListener listener) {
        listener.propertyChanged(this);
    }
}
