// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.mathparser.events;

import iras.mathparser.functions.Function;

/**
 * The change of one function.
 */
public class FunctionChangedEvent {

    private final Function function;

    public FunctionChangedEvent(Function function) {
        this.function = function;
    }

    /** The function that changed. */
    public Function getFunction() {
        return function;
    }
}
