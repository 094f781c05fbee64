/*
 * Replaces, offsets or scales an Emitter's position using three function properties, one per axis.
 * Any change to those properties is passed on as this modifier's own changed event. The list
 * resets the position to the origin before applying, so Add and Scale act on the origin or on what
 * earlier modifiers left. For example, Add with (1,2,3) gives (1,2,3), and a following Scale by
 * (2,2,2) gives (2,4,6). On deserialization, readResolve builds any missing property from the
 * legacy point and registers the listeners again.
 */
package shape3d.modifiers.emittermodifiers;

import iras.properties.FunctionProperty;
import iras.properties.events.PropertyChangedEvent;
import iras.properties.events.PropertyChangedListener;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;

import shape3d.components.modiferpanels.emitter.PositionPanel;

import telnoro.project.data.Emitter;

public class EmitterPositionModifier extends EmitterModifier implements PropertyChangedListener
{
  private static final long serialVersionUID = 1L;

  public final static String REPLACE_OP = "Replace";
  public final static String ADD_OP = "Add";
  public final static String SCALE_OP = "Scale";
  
  private FunctionProperty xPos = new FunctionProperty(0.0);
  private FunctionProperty yPos = new FunctionProperty(0.0);
  private FunctionProperty zPos = new FunctionProperty(0.0);
  /**
   * Legacy point read from old project files. readResolve turns it into the three properties and
   * then sets it to null.
   */
  private Point3d pos = null; // old parameter to support old project files
  
  /**
   * Compared with equals in apply. Any string other than the three constants leaves the position
   * unchanged.
   */
  private String op = REPLACE_OP;
  
  public EmitterPositionModifier()
  {
    initialize();
  }
  
  /**
   * Runs from the constructor and again from readResolve, so the property listeners are also
   * attached to deserialized objects.
   */
  private void initialize()
  {    
    setTypeName("Position");
    
    // add listeners    
    xPos.getChangedEvent().addEventListener( this );
    yPos.getChangedEvent().addEventListener( this );
    zPos.getChangedEvent().addEventListener( this );
  }
  
  @Override
  public void dispose()
  {
  }  
  
  /**
   * Builds a new list on each call, ordered Replace, Add, Scale.
   */
  public static ArrayList<String> getOperationTypes()
  {
    ArrayList<String> types = new ArrayList<String>();
    types.add( REPLACE_OP );
    types.add( ADD_OP  );
    types.add( SCALE_OP );
    
    return types;
  }
    
  public JPanel createPanel()
  {
    return new PositionPanel( this );
  }
  
  @Override
  public void reset(Emitter emitter)
  {    
    emitter.getPosition().set( new Point3d(0,0,0) );
  }
  
  @Override
  public void apply(Emitter e)
  {
    // A disabled modifier leaves the position as the reset or earlier modifiers left it.
    if (!isEnabled())
      return;
    
    Point3d ePos = e.getPosition();
    // getPos evaluates the three properties into a fresh point on every call.
    Point3d pos = getPos();
    
    if (op.equals( ADD_OP ))
    {
      ePos.add( pos );
    }
    else if (op.equals( REPLACE_OP ))
    {
      ePos.set( pos );
    }
    else if (op.equals( SCALE_OP ))
    {
      // Scales each axis separately: a position of (1,2,3) scaled by (2,0,1) becomes (2,0,3).
      ePos.x *= pos.x;
      ePos.y *= pos.y;
      ePos.z *= pos.z;
    }
  }

  @Override
  public Object readResolve()
  {
    // The old version of the modifier used a Point parameter
    // To preserve backwards compatability, we need to convert
    // to the new function property
    
    if (xPos == null)
      xPos = new FunctionProperty( pos.x );
    
    if (yPos == null)
      yPos = new FunctionProperty( pos.y );

    if (zPos == null)
      zPos = new FunctionProperty( pos.z );

    pos = null;
        
    initialize();
    
    return this;
  }  
  
  public void propertyChanged(PropertyChangedEvent event)
  {
    fireChangedEvent();
  }
    
  public Point3d getPos()
  {
    Point3d pos = new Point3d();
    
    pos.x = xPos.getDoubleValue();
    pos.y = yPos.getDoubleValue();
    pos.z = zPos.getDoubleValue();
    
    return pos;
  }
  
  public FunctionProperty getXPos()
  {
    return xPos;
  }
  
  public FunctionProperty getYPos()
  {
    return yPos;
  }

  public FunctionProperty getZPos()
  {
    return zPos;
  }
 
  public String getOp()
  {
    return op;
  }
  
  public void setOp(String op)
  {
    this.op = op;
  }  
}
