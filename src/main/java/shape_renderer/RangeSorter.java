package shape_renderer;

import iras.misc.Range;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.vecmath.Point3d;

/**
 * A class for sorting ranges by their center points: first by x, then
 * by y, then by z.
 */
public class RangeSorter implements Comparator
{
  /**
   * Sort the range list.
   */
  public void sort(ArrayList<Range> ranges)
  {
    // Sorts in place; Collections.sort is stable, so ranges with equal centers keep their order.
    Collections.sort(ranges, this);
  }
  
  /**
   * Compare two ranges by their center points (x, then y, then z).
   */
  public int compare(Object o1, Object o2)
  {
    Range r1 = (Range)o1;
    Range r2 = (Range)o2;
    Point3d c1 = r1.getCenterPoint();
    Point3d c2 = r2.getCenterPoint();
    
    // x is the primary key; y only breaks x ties and z only breaks y ties.
    int xC = compare(c1.x, c2.x);
    if(xC == 0)
    {
      int yC = compare(c1.y, c2.y);
      if(yC == 0)
      {
        return compare(c1.z, c2.z);
      }
      return yC;
    }
    return xC;
  }
  
  
  /**
   * Perform comparison.
   */
  private int compare(double d1, double d2)
  {
    if(d1 < d2) return -1;
    else if(d1 > d2) return 1;
    return 0;  
  }
  
  
  
}
