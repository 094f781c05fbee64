/*
 * Collects the volume points that fall in one grid index and prepares each one as it arrives.
 * Every scale point already held scales an incoming point. Non-scale points then get beam
 * coefficients from the static template and their densities. A point equal to one already held is
 * merged into it and disposed. The volume and the template are static, so all cells share the
 * values the grid set last.
 */
package shape_renderer.grid;

import iras.astronomy.Beam;

import java.io.Serializable;
import java.util.ArrayList;

import javax.vecmath.Point3i;

import shape_renderer.points.ScalePoint;
import shape_renderer.points.SourcePoint;
import shape_renderer.points.VolumePoint;

public class Cell implements Serializable
{

  private static final long serialVersionUID = 1L;

  /**
   * Shared by every cell; Grid.initialize sets it to dx*dy*dz.
   */
  protected static double volume = 0.0;
  public static Beam template = null;

  public static Beam getTemplate()
  {
    return template;
  }

  protected ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
  private Point3i index = new Point3i();

  public Cell(Point3i index)
  {
    this.index.set(index);
  }

  public void dispose()
  {
    clear();
    points = null;
  }

  public boolean scatters()
  {
    for (int i=0; i<points.size(); i++)
    {
      if (points.get(i).scatters())
        return true;
    }
    return false;
  }

  public boolean ionizes()
  {
    for (int i=0; i<points.size(); i++)
    {
      if (points.get(i).isIonization())
        return true;
    }
    return false;
  }
  
  /**
   * Source points are stored as they are, with no scaling, coefficients or merging. A scale point
   * affects only points added after it, so the order of addition matters.
   */
  synchronized public void add(VolumePoint p)
  {
    if (p instanceof SourcePoint)
    {
      points.add(p);
      return;
    }

    // Scale
    scale(p);

    // Beam contributions
    if (!(p instanceof ScalePoint))
    {
      double n = p.getN();
      // neutral, electron and proton densities
      double[] ns = p.getSpecies().getNe(n, p.getTemperature());
      double nn = ns[0];
      double ne = ns[1];
      double np = ns[2];
      p.calculateCoefficients(getTemplate(), nn, ne, np);
    }

    // Merge
    if (!merge(p))
    {
      points.add(p);
    }
    else
    {
      p.dispose();
    }
  }

  synchronized public void clear()
  {
    if (points != null)
    {
      for (int i=0; i<points.size(); i++)
      {
        points.get(i).dispose();
      }
      points.clear();
    }
  }

  /**
   * Matching goes through indexOf, so it follows VolumePoint's equals; the held point absorbs p.
   */
  synchronized private boolean merge(VolumePoint p)
  {
    int i = points.indexOf(p);
    if (i < 0)
      return false;
    VolumePoint cP = points.get(i);
    cP.merge(p);
    return true;
  }

  /**
   * Returns a new cell holding one point that accumulates all of this cell's points; this cell is
   * left unchanged.
   */
  public Cell merge() {
    Cell nCell = new Cell(getIndex());
    VolumePoint nP = new VolumePoint();

    for (int i=0; i<size(); i++) {
      VolumePoint p = get(i);
      nP.merge(p);
    }
    
    nCell.points.add(nP);
    return nCell;
  }

  private void scale(VolumePoint point)
  {
    for (int i=0; i<points.size(); i++)
    {
      VolumePoint p = points.get(i);
      if (p instanceof ScalePoint)
      {
        ScalePoint scale = (ScalePoint) p;
        scale.scale(point);
      }
    }
  }
  
  public int size() {
    return points.size();
  }

  /**
   * An out-of-range index gives null instead of throwing.
   */
  public VolumePoint get(int index) {
    if (index < 0 || index >= size())
      return null;
    return points.get(index);
  }
  
  public Point3i getIndex() {
    return index;
  }


  public static void setTemplate(Beam beam)
  {
    template = beam;
  }

}
