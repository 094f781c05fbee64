/*
 * Callback handed the event object to read its status and parameter.
 */
package brirato.events;

import java.util.EventListener;

public interface VariableParameterChangedListener extends EventListener
{
   public void variableParameterChanged(VariableParameterChangedEvent e);
}
