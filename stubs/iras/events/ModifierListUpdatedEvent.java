// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.events;

import iras.modifiers.ModifierList;

/**
 * Fired when a modifier list (or one of its modifiers) changes.
 */
public class ModifierListUpdatedEvent {

    private final ModifierList<?> list;

    public ModifierListUpdatedEvent(ModifierList<?> list) {
        this.list = list;
    }

    /** The list that changed. */
    public ModifierList<?> getModifierList() {
        return list;
    }
}
