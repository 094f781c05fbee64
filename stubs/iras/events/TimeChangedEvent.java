// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.events;

/**
 * Fired when a time value changes.
 */
public class TimeChangedEvent {

    private final Object time;

    public TimeChangedEvent(Object time) {
        this.time = time;
    }

    /** The time object that changed. */
    public Object getTime() {
        return time;
    }
}
