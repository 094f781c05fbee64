package telnoro.paths;

import java.util.ArrayList;

import javax.vecmath.Point3d;

/**
 * Point3d with additional vertex information for use in ShapePath objects and UI components:
 * <ul>
 * <li>parent - the parent vertex; null for a root vertex.</li>
 * <li>children - list of child vertices.</li>
 * <li>selected - whether the vertex is selected.</li>
 * <li>c1, c2 - control points.</li>
 * <li>scale - scale for the vertex.</li>
 * <li>numSegments - number of segments.</li>
 * </ul>
 *
 */
public class PathVertex extends Point3d {
  private static final long serialVersionUID = 1L;

  // Hierarchy
  private ArrayList<PathVertex> children = new ArrayList<PathVertex>();
  private PathVertex parent = null;
  private boolean selected = false;

  // Control Points
  private Point3d c1 = new Point3d();
  private Point3d c2 = new Point3d();
  private double scale = 1;

  private int numSegments = 0;

  public PathVertex(Point3d v) {
    super(v);
    // Both control points start at the vertex's own position.
    resetControlPoints();
  }

  /**
   * Creates new control points with coordinates equal to this vertex's.
   */
  public final void resetControlPoints() {
    // New Point3d objects, so the control points do not alias this vertex.
    setControlPoint1(new Point3d(this));
    setControlPoint2(new Point3d(this));
  }

  /**
   * Only this vertex's links are cleared; the old parent still lists this vertex and the children
   * still point to it.
   */
  public void clear() {
    parent = null;
    children.clear();
  }

  /**
   * Depth-first post-order: each child's descendants come before the child itself. For children A
   * (with child C) and B, the result is C, A, B.
   */
  public ArrayList<PathVertex> getAllChildren() {
    ArrayList<PathVertex> list = new ArrayList<PathVertex>();
    for(int i = 0; i < children.size(); i++) {
      // Recursively get children
      list.addAll(children.get(i).getAllChildren());
      // Add this child
      list.add(children.get(i));
    }
    // return list of children
    return list;
  }

  protected void addChild(PathVertex child) {
    // Skips duplicates, so the same vertex is never added twice.
    for(int i = 0; i < children.size(); i++) {if(children.get(i) == child) {return;}}
    children.add(child);
  }

  protected void removeChild(PathVertex child) {
    for(int i = 0; i < children.size(); i++) {if(children.get(i) == child) {children.remove(i); return;}}
  }

  /**
   * Detaches from the old parent before attaching to the new one, so the vertex sits in only one
   * child list. Re-parenting also resets both control points to this position. Passing null makes
   * this a root.
   */
  protected void setParent(PathVertex par) {
    if(parent != null) {
      parent.removeChild(this);
    }
    parent = par;
    setControlPoint1(new Point3d(this));
    setControlPoint2(new Point3d(this));
    if(parent != null) {
      parent.addChild(this);
    }
  }

  /**
   * Copies position, parent, children and selection state of the given vertex
   * into this vertex. Returns the given vertex.
   */
  public PathVertex copy(PathVertex vert) {
    // Copy these
    set(vert);
    // Only this field is set; the parent's child list is not updated to include this vertex.
    parent = vert.parent;
    children.clear();
    for(int i = 0; i < vert.children.size(); i++) children.add(vert.children.get(i));
    setSelected(vert.selected);

    // Returns the argument, not this vertex.
    return vert;
  }

  public PathVertex copy() {
    // The constructor copies the position; copy(this) then adds the parent, the children and the
    // selection.
    PathVertex ret = new PathVertex(this);
    ret.copy(this);
    return ret;
  }

  /**
   * This method returns the total distance from this vertex to the root vertex
   * @return The total distance
   */
  public double distance() {
    double dist = 0;
    PathVertex curr = this;
    // Walks up to the root and adds up the segment lengths. A root returns 0. A cycle in the
    // parent links would never end.
    while(curr.parent != null) {
      dist += curr.parent.distance(curr);
      curr = curr.parent;
    }
    return dist;
  }

  public ArrayList<PathVertex> getChildren() {
    // Returns the live list, so changes to it affect this vertex.
    return children;
  }

  public PathVertex getParent() {
    return parent;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public Point3d getControlPoint1() {
    return c1;
  }

  /**
   * Keeps the given object by reference.
   */
  public void setControlPoint1(Point3d c) {
    this.c1 = c;
  }

  public Point3d getControlPoint2() {
    return c2;
  }

  public void setControlPoint2(Point3d c) {
    this.c2 = c;
  }

  public double getScale() {
    return scale;
  }

  public void setScale(double s) {
    this.scale = s;
  }

  public int getNumSegments() {
    return numSegments;
  }

  public void setNumSegments(int n) {
    this.numSegments = n;
  }
}
