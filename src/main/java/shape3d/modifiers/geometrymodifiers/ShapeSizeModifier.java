/*
 * Exposes the size modifier's per-axis scale as three variable parameters x, y and z, implements
 * OptimizableModifier, and provides a panel and a widget built on first use.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.modifiers.shapemodifiers.SizeModifier;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.ScalePanel;
import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.ModifierWidget;
import shape3d.widgets.Widget;

import syratra.OptimizableModifier;

import brirato.VariableParameter;

public class ShapeSizeModifier extends SizeModifier implements OptimizableModifier, WidgetModifier
{
  private static final long serialVersionUID = 1L;
  /**
   * Transient, so it is null after deserialization until getWidget recreates it.
   */
  private transient Widget widget = null;

  public JPanel createPanel()
  {
    return new ScalePanel( this );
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
    String id = param.getId();
    
    // Writes components of the inherited scale directly. An unknown id changes nothing, but the
    // changed event still fires.
    if (id.equals( "x" ))
      scale.x = param.getValue();
    else if (id.equals( "y" ))
      scale.y = param.getValue();        
    else if (id.equals( "z" ))
      scale.z = param.getValue();
     
    fireChangedEvent();
    
    return true;
  }

  @Override
  public ArrayList<VariableParameter> getVariableParameters()
  {
    // Parameters come in x, y, z order with the ids setVariableParameter accepts. For example, a
    // scale of (2,1,0.5) yields x=2, y=1, z=0.5.
    ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
    
    String n = "x";
    double value = scale.x;
    vList.add( new VariableParameter(this, n, value) );
    n = "y";
    value = scale.y;
    vList.add( new VariableParameter(this, n, value) );
    n = "z";
    value = scale.z;
    vList.add( new VariableParameter(this, n, value) );
    
    return vList;
  }
}
