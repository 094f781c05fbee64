/*
 * Carries a variable-parameter change to listeners: selected, valueChanged or changed sets a
 * status code, stores the parameter and calls the inherited update(), so listeners read getStatus
 * and getParameter from this same instance.
 */
package brirato.events;

import iras.events.Event;

import brirato.VariableParameter;

public class VariableParameterChangedEvent extends Event<VariableParameterChangedListener>
{
   private VariableParameter param = null;
   public static final int SELECTED = 0;
   public static final int VALUECHANGED = 1;
   public static final int OTHER = 2;
   /**
    * Stays -1 until one of the three notifying methods runs.
    */
   private int status = -1;

   public int getStatus()
   {
      return status;
   }

   public void selected(VariableParameter param)
   {
      status = SELECTED;
      fireEvent(param);
   }

   public void valueChanged(VariableParameter param)
   {
      status = VALUECHANGED;
      fireEvent(param);
   }

   public void changed(VariableParameter param)
   {
      status = OTHER;
      fireEvent(param);
   }

   private void fireEvent(VariableParameter param)
   {
      // Stored before update() so listeners calling getParameter see this parameter.
      this.param = param;
      update();
   }

   public VariableParameter getParameter() {
      return param;
   }

   /**
    * Sends this event to a single listener.
    *
    * @param l the single listener to which the event should be sent.
    */
   @Override
   protected void update(VariableParameterChangedListener l)
   {
      l.variableParameterChanged(this);
   }
}
