/*
 * Path defined by two endpoints, which start at (0,0,0) and (10,10,10).
 */
package telnoro.paths;

import javax.vecmath.Point3d;

public class LinePath extends ShapePath {
  private static final long serialVersionUID = 1L;
  private Point3d p0, p1;

  public LinePath() {initialize();}

  private void initialize() {
    p0 = new Point3d(0,0,0);
    p1 = new Point3d(10,10,10);
  }

  @Override
  public void dispose() {
    super.dispose();
  }

  public Point3d getP0() {return p0;}
  /**
   * Copies the coordinates into the held point, so the argument is not kept; getP0 still returns
   * the held point itself.
   */
  public void setP0(Point3d p0) {this.p0.set(p0);}

  public Point3d getP1() {return p1;}
  public void setP1(Point3d p1) {this.p1.set(p1);}
}
