// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.events;

import java.util.EventListener;

public interface ModifierListUpdatedListener extends EventListener {
    void modifierListUpdated(ModifierListUpdatedEvent evt);
}
