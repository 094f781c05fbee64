/*
 * Exposes the shell modifier's thickness as a single variable parameter named thickness and
 * provides its settings panel.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.modifiers.shapemodifiers.ShellModifier;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.ShellPanel;

import brirato.VariableObject;
import brirato.VariableParameter;

public class ShapeShellModifier extends ShellModifier implements VariableObject
{
  private static final long serialVersionUID = 1L;

  public JPanel createPanel()
  {
    return new ShellPanel( this );
  }
  
  @Override
  public boolean setVariableParameter(VariableParameter param)
  {
    String id = param.getId();
    
    // Writes the inherited thickness field directly. Any other id changes nothing, yet the changed
    // event still fires and true is returned.
    if (id.equals( "thickness" ))
      thickness = param.getValue();
     
    fireChangedEvent();
    
    return true;
  }

  @Override
  public ArrayList<VariableParameter> getVariableParameters()
  {
    ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
    
    String n = "thickness";
    double value = thickness;
    vList.add( new VariableParameter(this, n, value) );
    
    return vList;
  }
}
