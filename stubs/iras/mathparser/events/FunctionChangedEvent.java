// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.mathparser.events;

/**
 * The change of one function.
 */
public class FunctionChangedEvent {
}
