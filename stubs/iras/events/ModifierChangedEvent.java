// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.events;

/**
 * Fired when a modifier changes.
 */
public class ModifierChangedEvent {

    private final Object modifier;

    public ModifierChangedEvent(Object modifier) {
        this.modifier = modifier;
    }

    /** The modifier that changed. */
    public Object getModifier() {
        return modifier;
    }
}
