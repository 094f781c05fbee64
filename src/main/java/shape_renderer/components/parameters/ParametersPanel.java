package shape_renderer.components.parameters;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import javax.swing.JPanel;

/**
 * Base of the render frame's parameter tabs. A tab binds to its project parameters in initialize,
 * fills its widgets in updatePanel and writes them back in updateParameters; a change of the
 * parameters made elsewhere refreshes the widgets.
 */
public abstract class ParametersPanel extends JPanel implements ParametersChangedListener
{

  /**
   * Re-entry guard shared by updatePanel and updateParameters, so filling the widgets does not
   * write half-loaded values back and writing does not refill the widgets.
   */
  protected boolean update = false;

  /**
   * Binds the panel to the project's parameters; called by the tabbed panel once the project
   * exists.
   */
  protected void initialize()
  {
  }

  /**
   * Fills the widgets from the parameters.
   */
  public abstract void updatePanel();

  /**
   * Writes the widgets into the parameters and fires their update.
   */
  public abstract void updateParameters();

  /**
   * Refreshes the widgets when the parameters change. The refresh is skipped while the panel's own
   * update flag is set.
   */
  public void parametersChanged(ParametersChangedEvent evt)
  {
    updatePanel();
  }

}
