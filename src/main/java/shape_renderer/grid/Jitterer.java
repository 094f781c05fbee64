/*
 * Shifts points by random offsets scaled to the cell size, with the generator seeded from
 * System.nanoTime.
 */
package shape_renderer.grid;

import iras.misc.IrasRandom;

import javax.vecmath.Point3d;

public class Jitterer
{
  private double factor = 0;
  private double dx;
  private double dy;
  private double dz;
  private IrasRandom random = new IrasRandom(System.nanoTime());
  
  public Jitterer(double factor, double dx, double dy, double dz)
  {
    this.factor = factor;
    this.dx = dx;
    this.dy = dy;
    this.dz = dz;
  }

  public void setFactor(double v) {
    factor = v;
  }
  
  /**
   * Each axis moves by cell size × random value × factor × 0.5: a random value of 1 with factor 1
   * and dx 2 shifts x by 1, half a cell. A null point or a factor of 0 does nothing.
   */
  public void jitter(Point3d p) {
    if (p == null || factor == 0)
      return;
    
    double f = factor;
    double ddx = random.nextSignedDouble();
    double ddy = random.nextSignedDouble();
    double ddz = random.nextSignedDouble();
    double x = dx*ddx*f*0.5;
    double y = dy*ddy*f*0.5;
    double z = dz*ddz*f*0.5;
    p.x += x;
    p.y += y;
    p.z += z;
  }
  
}
