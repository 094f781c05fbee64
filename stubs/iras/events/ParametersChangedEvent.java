// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.events;

import iras.parameters.Parameters;

/**
 * Fired by {@link Parameters#update()} and {@link Parameters#update(String)}.
 */
public class ParametersChangedEvent {

    private final Parameters parameters;
    private final String parameter;

    /**
     * @param source the parameters that changed
     * @param parameterName the name of the changed parameter, or null
     */
    public ParametersChangedEvent(Parameters source, String parameterName) {
        parameters = source;
        parameter = parameterName;
    }

    public Parameters getParameters() {
        return parameters;
    }

    /** The name given to update(String), or null for a plain update(). */
    public String getParameter() {
        return parameter;
    }
}
