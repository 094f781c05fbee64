// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.events;

/**
 * Event carrying the object that fired it.
 */
public class GenericEvent extends Event<GenericEventListener> {

    private static final long serialVersionUID = 1L;

    private transient Object object;

    public GenericEvent() {
    }

    /** Stores the source and notifies the listeners. */
    public void fireEvent(Object source) {
        object = source;
        update();
    }

    /** The object given to the last fireEvent. */
    public Object getObject() {
        return object;
    }

    @Override
    protected void update(GenericEventListener listener) {
        listener.eventPerformed(this);
    }
}
