/*
 * Exposes the displacement modifier's dx, dy and dz offsets as named variable parameters and
 * provides its settings panel.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.modifiers.shapemodifiers.DisplacementModifier;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.DisplacementPanel;

import brirato.VariableObject;
import brirato.VariableParameter;

public class ShapeDisplacementModifier extends DisplacementModifier implements VariableObject
{
  private static final long serialVersionUID = 1L;

  public JPanel createPanel()
  {
    return new DisplacementPanel( this );
  }
  
  @Override
  public boolean setVariableParameter(VariableParameter param)
  {
    try
    {
      String id = param.getId();
    
      // An unknown id changes nothing but still fires a changed event. Any exception, including
      // one from a null id, is swallowed, and the method still returns true.
      if (id.equals( "dx" ))
        setDx( param.getValue() );
      else if (id.equals( "dy" ))
        setDy( param.getValue() );        
      else if (id.equals( "dz" ))
        setDz( param.getValue() );        
      
      fireChangedEvent();
    }
    catch (Exception ex)
    {
    }
    
    return true;
  }

  @Override
  public ArrayList<VariableParameter> getVariableParameters()
  {
    // These ids match the ones setVariableParameter accepts, so a returned parameter can be passed
    // back to set that offset. For example, dx of 0.5 yields a parameter named dx with value 0.5.
    ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
    
    String n = "dx";
    double value = getDx();
    vList.add( new VariableParameter(this, n, value) );
    n = "dy";
    value = getDy();
    vList.add( new VariableParameter(this, n, value) );
    n = "dz";
    value = getDz();
    vList.add( new VariableParameter(this, n, value) );
    
    return vList;
  }
}
