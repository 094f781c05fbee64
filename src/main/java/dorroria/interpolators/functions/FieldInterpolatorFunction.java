package dorroria.interpolators.functions;

import iras.grid.IrasGrid;
import iras.grid.interpolation.InterpolatorFunction;

import javax.vecmath.Vector3d;

import dorroria.grid.FieldGrid;
import dorroria.grid.FieldPoint;

/**
 * An InterpolatorFunction that takes the value of the vector component of FieldPoint 
 * in a simulation and returns it for the Interpolator. By default it returns the X 
 * component, but can be set to return the Y or Z components. 
 */
public class FieldInterpolatorFunction implements InterpolatorFunction {

  private static final long serialVersionUID = 1L;
  
  public static final int X_AXIS = 0;
  public static final int Y_AXIS = 1;
  public static final int Z_AXIS = 2;
  
  private int variable = X_AXIS;
  
  public FieldInterpolatorFunction()
  {
    initialize();
  }

  private void initialize() {
    
  }

  public void dispose() { }
  
  /**
   * Grid cells that hold no FieldPoint read as 0.0, as does any variable other than the three axis
   * constants.
   */
  public double getValue(IrasGrid grid, int x, int y, int z) 
  {
    // Assumes the grid is a FieldGrid; any other IrasGrid throws ClassCastException.
    FieldGrid fGrid = (FieldGrid)grid;
    FieldPoint p = fGrid.get(x, y, z);
    if (p == null)
      return 0.0;
    Vector3d vec = p.getVector();
    if (variable == X_AXIS)
      return vec.x;
    else if (variable == Y_AXIS)
      return vec.y; 
    else if (variable == Z_AXIS)
      return vec.z;
    else 
      return 0.0;
  }

  public int getVariable() {
    return variable;
  }

  /**
   * No range check; values outside 0 to 2 make getValue return 0.0 everywhere.
   */
  public void setVariable(int variable) {
    this.variable = variable;
  }

}
