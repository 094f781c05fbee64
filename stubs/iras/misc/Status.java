// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import iras.events.GenericEvent;
import iras.events.GenericEventListener;

import java.awt.event.MouseEvent;

/**
 * Shared status-bar model: holds the last mouse event; update() tells the listeners, whose
 * event's getObject() is this Status.
 */
public class Status {

    private MouseEvent mouseEvent;
    private final GenericEvent changedEvent = new GenericEvent();

    public Status() {
    }

    public void setMouseEvent(MouseEvent evt) {
        mouseEvent = evt;
    }

    public MouseEvent getMouseEvent() {
        return mouseEvent;
    }

    public void addChangedListener(GenericEventListener l) {
        changedEvent.addEventListener(l);
    }

    public void removeChangedListener(GenericEventListener l) {
        changedEvent.removeEventListener(l);
    }

    /** Notifies the listeners. */
    public void update() {
        changedEvent.fireEvent(this);
    }
}
