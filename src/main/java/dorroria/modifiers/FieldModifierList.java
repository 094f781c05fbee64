package dorroria.modifiers;

import iras.modifiers.Modifier;
import iras.modifiers.ModifierList;

import javax.vecmath.Point3d;

import dorroria.grid.FieldGrid;
import dorroria.grid.FieldPoint;

/**
 * This class holds a list of FieldModifiers, which can come in 
 * any number and any combination of types. (BField, GField, etc.).
 */

public class FieldModifierList extends ModifierList<FieldModifier> {
  
    private static final long serialVersionUID = 1L;

    private Point3d origin = new Point3d();
    
    /**
     * Create a new FieldModifierList.
     */
    public FieldModifierList() {
    }
    
    /**
     * Set the origin used to calculate field effects on all items
     * in the modifiers list. 
     */
    public void setOrigin(Point3d o)
    {
      if (origin == null)
        origin = new Point3d(0.0,0.0,0.0);
      if (o == null) {
        origin.set(0.0,0.0,0.0);
        return;
      }
      origin.set(o);
    }
    
    /**
     * Get the origin used to calculate field effects on all items
     * in the modifiers list. 
     */
    public Point3d getOrigin()
    {
      if (origin == null)
        origin = new Point3d(0.0,0.0,0.0);
      return origin;
    }
    
    /**
     * Apply each enabled modifier in the list IN ORDER to the position of the 
     * item and the specific grid that it is in.
     */
    public void apply(FieldPoint point, FieldGrid grid) 
    {
      // Order matters: each modifier adds to or overwrites the vector left by the ones before it,
      // so a modifier that zeroes a point wipes out earlier contributions.
      for (int i=0; i<mList.size(); i++) {
        FieldModifier m = mList.get(i);
        if (m.isEnabled()) {
          // Every enabled modifier gets the list's origin before applying, so any origin set on a
          // single modifier is overwritten here.
          m.setOrigin(getOrigin());
          m.apply(point, grid);
        }
      }
    }

  /**
   * Checks whether this modifer can be added to the list.
   * @param m The modifier to check.
   * @return Whether it can be added to the modifier list.
   */
  public boolean isType(Modifier m)
  {
    if (m instanceof FieldModifier)
      return true;
    return false;
  }
}
