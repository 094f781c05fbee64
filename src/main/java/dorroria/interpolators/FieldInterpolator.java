/*
 * Builds a vector from a FieldGrid at any position by running a scalar Interpolator three times
 * over one FieldInterpolatorFunction, switching which vector component the function reads before
 * each pass.
 */
package dorroria.interpolators;

import iras.grid.interpolation.Interpolator;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import dorroria.grid.FieldGrid;
import dorroria.interpolators.functions.FieldInterpolatorFunction;

/**
 * Interpolates the vector of a FieldGrid at an arbitrary position,
 * one component at a time.
 */
public class FieldInterpolator {

  private static final long serialVersionUID = 1L;

  /**
   * Create a new FieldInterpolator.
   */
  public FieldInterpolator() {
    initialize();
  }

  private void initialize() {
  }

  public void dispose() { }
  
  /**
   * The three calls share one function object, so each setVariable must come before its
   * interpolate call. A fresh function is made on every call, so separate calls share no state.
   */
  public static Vector3d interpolate(FieldGrid grid, Point3d pos, Interpolator interpolator)
  {
    FieldInterpolatorFunction function = new FieldInterpolatorFunction();
    
    function.setVariable(FieldInterpolatorFunction.X_AXIS);
    double x = interpolator.interpolate(grid, function, pos);
    function.setVariable(FieldInterpolatorFunction.Y_AXIS);
    double y = interpolator.interpolate(grid, function, pos);
    function.setVariable(FieldInterpolatorFunction.Z_AXIS);
    double z = interpolator.interpolate(grid, function, pos);
    return new Vector3d(x, y, z);

  }

}
