/*
 * Adds the point-mass gravity of a mass at the modifier's origin to each FieldPoint of a
 * GFieldGrid. The result is added on top of the vector the point already holds, so several
 * modifiers sum.
 */
package dorroria.modifiers;

import iras.modifiers.Modifier;
import iras.units.SI;

import javax.swing.JPanel;
import javax.vecmath.Vector3d;

import dorroria.grid.FieldGrid;
import dorroria.grid.FieldPoint;
import dorroria.grid.GFieldGrid;
import dorroria.modifiers.panels.GFieldPanel;

/**
 * This Modifier applies a gravitational (point-mass) field.
 */
public class GFieldModifier extends FieldModifier {

  private static final long serialVersionUID = 1L;
  
  private double mass = 0.0;
  
  public GFieldModifier()
  {
    super();
    setTypeName("GField");
  }

  public void copy(Modifier m)
  {
    super.copy(m);
    if (m instanceof GFieldModifier == false)
      return;
    GFieldModifier cm = (GFieldModifier)m;
    
    setMass(cm.getMass());
  }
  
  public void apply(FieldPoint p, FieldGrid grid) 
  {
    if (enabled == false)
      return;
    
    // This is an exact class match, so other grids, including any subclass of GFieldGrid, are left
    // alone.
    if (grid.getClass().equals(GFieldGrid.class) == false)
      return;
    
    // find the vector away from my position
    Vector3d rHat = new Vector3d(p);
    rHat.sub(getOrigin());
    
    // distance to p
    double r = p.distance(getOrigin());
    // At the origin the formula divides by zero, so the point is left unchanged.
    if (r == 0.0)
      return;

    rHat.normalize();
    Vector3d g = new Vector3d(rHat);
    // The negative scale points g toward the origin with size mass·G/r². For example, mass 1 at
    // r=2 gives G/4. A mass of 0 adds nothing.
    g.scale(-getMass() * SI.G/(r*r));

    Vector3d oldG = p.getVector();
    g.add(oldG);
    p.setVector(g);
    
  }
  
  protected JPanel createPanel() {
    return new GFieldPanel(this);
  }

  public double getMass()
  {
    return mass;
  }
  
  public void setMass(double mass)
  {
    this.mass = mass;
  }

}
