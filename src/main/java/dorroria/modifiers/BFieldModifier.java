/*
 * Adds a magnetic field to single FieldPoints of a BFieldGrid, choosing from the inherited type
 * one of three forms: a dipole around the origin, a uniform field with optional random magnitude
 * spread, or a surface rule that zeroes or flattens the vector. The dipole and uniform forms add
 * onto the point's current vector, so several modifiers in a list accumulate. Certain point types
 * are reset before that.
 */
package dorroria.modifiers;

import iras.misc.Dimension3d;
import iras.misc.IrasRandom;
import iras.modifiers.Modifier;

import javax.swing.JPanel;
import javax.vecmath.Vector3d;

import dorroria.grid.BFieldGrid;
import dorroria.grid.FieldGrid;
import dorroria.grid.FieldPoint;
import dorroria.modifiers.panels.BFieldPanel;

/**
 * This Modifier applies a magnetic field that is either constant or dipole in nature.
 */
public class BFieldModifier extends FieldModifier {
  
  private static final long serialVersionUID = 8914226411856261894L;

  /**
   * Values for the inherited type. Any other value makes apply do nothing.
   */
  public static final int DIPOLE = 0;
  public static final int CONSTANT = 1;
  public static final int SUPERCONDUCTOR = 2;
  
  private Vector3d m = new Vector3d(0,0,1);
  private double Bmag = 1.0;
  private double dBmag = 0.0;
  private Vector3d dir = new Vector3d(0,0,1);
  
  /**
   * Vacuum permeability, 4π×10⁻⁷, so the dipole scale u0/(4πr³) reduces to 10⁻⁷/r³.
   */
  private static double u0 = 4 * Math.PI * Math.pow(10,-7);
  
  private IrasRandom random = new IrasRandom();
  
  public BFieldModifier()
  {
    super();
    setTypeName("BField");
  }

  public void copy(Modifier m)
  {
    super.copy(m);
    // From a modifier that is not a BFieldModifier only the base fields are copied. The setters
    // copy vector values, so the two modifiers share no vectors.
    if (m instanceof BFieldModifier == false)
      return;
    BFieldModifier cm = (BFieldModifier)m;
    
    setB(cm.getB());
    setdBmag(cm.getdBmag());
    setDir(cm.getDir());
    setMagneticMoment(cm.getMagneticMoment());
  }
  
  public void apply(FieldPoint p, FieldGrid grid) 
  {
    if (enabled == false)
      return;
    // Points of type 1 are never changed by any form.
    if (p.getType() == 1)
      return;
    
    // This is an exact class match, so a subclass of BFieldGrid is skipped here, although
    // applySuperconductor alone would accept it.
    if (grid.getClass().equals(BFieldGrid.class) == false)
      return;
    
    if (getType() == DIPOLE) {
      applyDipole(p);
    } else if (getType() == CONSTANT) {
      applyConstant(p);
    } else if (getType() == SUPERCONDUCTOR) {
      applySuperconductor(p, grid);
    }
  
  }
  
  /**
   * @param p
   */
  private void applyDipole(FieldPoint p) {
    
    // Points of type 2 or 3 start from zero, which drops anything earlier modifiers added. Other
    // points add to their current vector.
    if (p.getType() == 3
        || p.getType() == 2) {
      p.setVector(new Vector3d());
    }
    
    Vector3d B = new Vector3d();
    
    // where is p relative to me?
    Vector3d rHat = new Vector3d(p);
    rHat.sub(getOrigin());
    
    // distance to p
    double r = p.distance(getOrigin());
    // At the origin the formula divides by zero, so the point keeps its vector.
    if (r == 0.0)
      return;

    rHat.normalize();
    double scale = u0/(4*Math.PI*r*r*r);
    
    // B = (3(m dot rHat)rHat - m) * u0/(4 pi r^3)
    B.set(rHat);
    // Example: m=(0,0,1) and the point one unit up the z axis gives rHat=(0,0,1) and
    // 3(m·rHat)rHat−m=(0,0,2). Times 10⁻⁷ this gives (0,0,2×10⁻⁷).
    B.scale(3 * m.dot(rHat));
    B.sub(m);
    B.scale(scale);
    
    B.add(p.getVector());
    p.setVector(B);
  }
  
  public void applyConstant(FieldPoint p)
  {
    if (random == null)
      random = new IrasRandom();
    
    if (p.getType() == 3
        || p.getType() == 2) {
      p.setVector(new Vector3d());
    }
    
    // The normalized copy leaves the stored dir unchanged. With dir (0,0,2), Bmag 1 and dBmag 0,
    // the added field is (0,0,1).
    Vector3d B = new Vector3d(dir); // unit vector
    B.normalize();
    B.scale(Bmag + random.nextSignedDouble()*dBmag);
    
    B.add(p.getVector());
    p.setVector(B);
    
  }
  
  

  public void applySuperconductor(FieldPoint p, FieldGrid grid) 
  {
    if (grid instanceof BFieldGrid == false)
      return;
    BFieldGrid bGrid = (BFieldGrid)grid;
    
    
    // Type 2 points lose their field. Type 3 points keep only the part of the field perpendicular
    // to their normal.
    if (p.getType() == 2) {
      p.setVector(new Vector3d());
    } else if (p.getType() == 3) {
      try { 

        // find the parallel and perpendicular comnponents, and remove the 
        // perpendicular component.
        
        Vector3d B = p.getVector();
        Vector3d n = p.getNormal();
        
        Vector3d Bn = new Vector3d(n);
        // For B=(1,0,1) and n=(0,0,1), Bn=(0,0,1) and the stored Bp is (1,0,0).
        Bn.scale(B.dot(n));
        Vector3d Bp = new Vector3d();
        Bp.sub(B, Bn);
        p.setVector(Bp);
        
      } catch (Exception e) {
        // On an exception the message is printed and the vector stays as it was.
        System.out.println(e.getMessage());
      }
    }
  }
  
 

  /**
   * Reads the vectors of the forward neighbours at x+1, y+1 and z+1, so those cells must exist and
   * hold points.
   */
  public Vector3d convertBtoA(Vector3d B, FieldGrid grid, int x, int y, int z)
  {
    Dimension3d dxyz = grid.getDxyz();
    double dx = dxyz.x;
    double dy = dxyz.y;
    double dz = dxyz.z;
    
    double c1 = B.x - grid.get(x, y+1, z).getVector().z / dy + grid.get(x,y,z+1).getVector().y / dz;
    double c2 = B.y - grid.get(x, y , z+1).getVector().x / dz + grid.get(x+1, y, z).getVector().z / dx;
    double c3 = B.z - grid.get(x+1, y, z).getVector().y / dx + grid.get(x, y + 1, z).getVector().x / dy;
    double c4 = grid.get(x+1, y, z).getVector().x / dx + grid.get(x,y+1,z).getVector().y / dy + 
                grid.get(x,y,z+1).getVector().z / dz;
    
    double xV = (c4 + c3*dx/dy - c2*dx/dz)/(1/dx + dx/(dy*dy) + dx/(dz*dz));
    double yV = (xV/dy - c3)*dx;
    double zV = (xV/dz + c2)*dx;
    
    return new Vector3d(xV,yV,zV);
  }

  protected JPanel createPanel() {
    return new BFieldPanel(this);
  }

  public void setMagneticMoment(Vector3d m)
  {
    this.m.set(m);
  }
  
  /**
   * Returns the internal vector, so changing it changes this modifier.
   */
  public Vector3d getMagneticMoment()
  {
    return m;
  }
  
  public double getB()
  {
    return Bmag;
  }
  
  public void setB(double B)
  {
    Bmag = B;
  }
  
  public Vector3d getDir()
  {
    if (dir == null)
      dir = new Vector3d(0.0,0.0,1.0);
    return dir;
  }
  
  public void setDir(Vector3d dir)
  {
    if (this.dir == null)
      this.dir = new Vector3d();
    this.dir.set(dir);
  }
  
  public double getdBmag()
  {
    return dBmag;
  }
  
  public void setdBmag(double dBmag)
  {
    this.dBmag = dBmag;
  }
  
}
