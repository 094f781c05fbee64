// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.events;

/**
 * Fired when a modifier changes.
 */
public class ModifierChangedEvent {

}
