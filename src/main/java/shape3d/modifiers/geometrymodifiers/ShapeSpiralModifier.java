/*
 * Adds a settings panel, a widget built on first use and variable-parameter access to the spiral
 * modifier. VariableFactory maps parameters onto its function, and each write fires a changed
 * event.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.modifiers.shapemodifiers.SpiralModifier;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.SpiralPanel;
import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.ModifierWidget;
import shape3d.widgets.Widget;

import brirato.VariableFactory;
import brirato.VariableObject;
import brirato.VariableParameter;

public class ShapeSpiralModifier extends SpiralModifier implements VariableObject, WidgetModifier
{
  private static final long serialVersionUID = 1L;
  /**
   * Transient; getWidget recreates it after loading.
   */
  private transient Widget widget = null;

  public JPanel createPanel()
  {
    return new SpiralPanel( this );
  }
  
  @Override
  public Widget getWidget()
  {
    if (widget == null)
    {
      widget = new ModifierWidget( this );
    }
    
    return widget;
  }  
  
  @Override
  public boolean setVariableParameter(VariableParameter param)
  {
    // Returns true regardless of the parameter, after notifying listeners.
    VariableFactory.setFunctionParameter( param, getFunction() );
    
    fireChangedEvent();
    
    return true;
  }

  @Override
  public ArrayList<VariableParameter> getVariableParameters()
  {
    return VariableFactory.getFunctionParameters( this, getFunction() );
  }
}
