package dorroria.modifiers;

import iras.modifiers.Modifier;

import java.io.Serializable;

import javax.vecmath.Point3d;

import dorroria.grid.FieldGrid;
import dorroria.grid.FieldPoint;

/**
 * This is the superclass for any modifier that is going to 
 * alter a vector field in some way, such as a breaking modifier,
 * or a B-field generator. 
 */
public abstract class FieldModifier extends Modifier<FieldPoint> implements Serializable {

  private static final long serialVersionUID = 1L;
  
  private Point3d origin = new Point3d();

  private int type = 0;
  
  /**
   * Create a new FieldModifier.
   */
  public FieldModifier() {
    super();
    setTypeName("Field");
  }

  /**
   * Copies origin and type only when the source is also a FieldModifier; the superclass part is
   * always copied.
   */
  @Override
  public void copy(Modifier m) {
    super.copy(m);
    if (m instanceof FieldModifier == false)
      return;
    FieldModifier cm = (FieldModifier) m;

    setType(cm.getType());
    setOrigin(cm.getOrigin());
  }

  /**
   * The one-argument form does nothing; field modifiers act only through apply with a grid.
   */
  @Override
  public void apply(FieldPoint p) {
  }

  public abstract void apply(FieldPoint p, FieldGrid grid);

  /**
   * Copies the coordinates into the existing point rather than keeping the caller's object; null
   * resets the origin to zero.
   */
  public void setOrigin(Point3d o) {
    if (origin == null)
      origin = new Point3d(0.0, 0.0, 0.0);
    if (o == null) {
      origin.set(0.0, 0.0, 0.0);
      return;
    }
    origin.set(o);
  }
  
  /**
   * Returns the live origin object, so changes made by the caller move this modifier's origin.
   */
  public Point3d getOrigin() {
    if (origin == null)
      origin = new Point3d(0.0, 0.0, 0.0);
    return origin;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }


}
