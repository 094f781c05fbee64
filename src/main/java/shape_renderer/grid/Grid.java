/*
 * Bins volume points into a cubic grid of Cells, spreading sized points over neighbouring cells.
 * It can also list the cells a straight segment crosses, with the path length in each.
 * Construction sets the static cell volume and beam template that every Cell shares, so the most
 * recently built Grid decides them. add() transforms each point unless the transform is the
 * identity, maps it to an index and drops it if it falls outside. It also records sources
 * separately and updates running statistics for printStatistics. Callers may change the transform
 * through getTransform before adding points.
 */
package shape_renderer.grid;

import iras.astronomy.Beam;
import iras.grid.IrasGrid;
import iras.misc.Calculator;
import iras.misc.Range;
import iras.misc.ScientificFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point2i;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import shape_renderer.io.RenderOutput;
import shape_renderer.points.SourcePoint;
import shape_renderer.points.VolumePoint;

public class Grid extends IrasGrid<Cell>
{

  /**
   * Holds every SourcePoint passed to add, rendered or not, in arrival order.
   */
  protected ArrayList<SourcePoint> sources = new ArrayList<SourcePoint>();
  private Jitterer jitterer;
  
  // Must have the template, otherwise the Cells know nothing
  protected Beam template = null;

  private boolean initialized = false;
  private boolean scattering = false;

  /**
   * Starts as the identity, and add skips transforming while it stays so.
   */
  private Transform3D transform = new Transform3D();
  
  // Statistics
  private transient double numParticles = 0.0;
  /**
   * Starts at Double.MAX_VALUE, so printStatistics reports that value until a point has been
   * added.
   */
  private transient double minN = Double.MAX_VALUE;
  private transient double maxN = 0;
  private transient double volume = 0; 

  public Grid(int size, Range range, double jitter, Beam template) throws Exception
  {
    super(size, range.getMin(), range.getMax());
    if (size <= 0)
      throw new Exception("Size of grid cannot be <= 0");
    this.template = template;
    initialize(jitter);
  }

  private void initialize(double jitter)
  {
    clear();
    
    // Both fields are static, so this overwrites the volume and template for all existing cells as
    // well.
    Cell.volume = dx*dy*dz;
    Cell.template = template;
    jitterer = new Jitterer(jitter, dx, dy, dz);
  }

  @Override
  public void dispose()
  {
    for (int i = 0; i < getActiveCells().size(); i++)
    {
      Point3i point3i = getActiveCells().get(i);
    }
    sources.clear();
    template = null;
    super.dispose();
  }


  /**
   * Collects the non-empty cells of the z column at (x, y), in z order.
   */
  public ArrayList<Cell> getCells(Point2i index)
  {
    ArrayList<Cell> list = new ArrayList<Cell>();
    for (int z = 0; z < size; z++)
    {
      Cell cell = get(index.x, index.y, z);
      if (cell != null)
        list.add(cell);
    }
    return list;
  }
  
  /**
   * Returns false only when the point lands outside the grid; null and unrendered sources count as
   * handled and return true.
   */
  public boolean add(VolumePoint p)
  {
    if (p == null)
      return true;

    // Do sources
    if (p instanceof SourcePoint)
    {
      SourcePoint sP = (SourcePoint) p;
      sources.add(sP);
      if (!sP.isRender())
        return true;
    }

    // Check position
    Point3d pos = p.getPosition();
    // The point's position is replaced by the transformed one.
    if (transform.getBestType() != Transform3D.IDENTITY)
    {
      transform.transform(pos);
      p.setPosition(pos);
    }

    Point3i index = new Point3i(getIndex(pos));
    if (!verify(index))
      return false;
    
    // Do splat? See how many cells this particle intersects
    double rSize = p.getSize();

    // A point of zero size goes whole into its own cell, which is created on first use.
    if (rSize == 0)
    {
      // Just add particle in that cell
      Cell cell = get(index);
      if (cell == null)
      {
        cell = new Cell(index);
        add(cell);
      }
      
      cell.add(p);
    }
    else
    {
      // Bring p size from pixels into grid units
      boolean isPixels = true;
     
      if (isPixels) {
        int pWidth = getSize();
        double vWidth = getRange().getWidth();
        // Converts pixels to range units: a size of 2 on a 100-cell grid over a width of 10 gives
        // 0.2.
        rSize = rSize*vWidth/pWidth; 
      }
      
      // Find cells that intersect with the radius r and just add the
      // particle to each cell with a weight
      // Min cube
      Point3d minPos = new Point3d(pos.x - rSize, pos.y - rSize,
          pos.z - rSize);
      // Max cube
      Point3d maxPos = new Point3d(pos.x + rSize, pos.y + rSize,
          pos.z + rSize);

      // now get the indices where the particle is splatting
      // (as many as will fit in a cube of 2*r)
      Point3i minIndex = getIndex(minPos);
      Point3i maxIndex = getIndex(maxPos);

      // Visits the cube of cells covering the point's bounding box and keeps only those whose
      // centre lies within rSize.
      for (int x = minIndex.x; x <= maxIndex.x; x++)
      {
        for (int y = minIndex.y; y <= maxIndex.y; y++)
        {
          for (int z = minIndex.z; z <= maxIndex.z; z++)
          {
            // get the container range (but indices must be valid)
            Range range = getRange(x, y, z);
            double d = range.getCenterPoint().distance(pos);
            
            // omit the unnecessary calculations
            // Probably should do this with a Sphere intersection
            if (d > rSize)
              continue;
            
            // get cell to see if it has been initialized
            Cell cell = get(x, y, z);
            // If it does not exist, then create it
            if (cell == null)
            {
              cell = new Cell(new Point3i(x, y, z));
              add(cell);
            }

            // Add point to cell by making a copy and passing that
            // which sets a weight
            VolumePoint pC = new VolumePoint();
            pC.copy(p);
            // Weight falls linearly from 1 at the centre: d = 0.05 with rSize 0.2 gives 0.75. Each
            // cell gets its own copy, so p itself is never stored here.
            pC.setWeight(1 - d / rSize);
            cell.add(pC);
          }
        }
      }
    }

    // Counted once per particle, using one cell's volume, however many cells it was spread into.
    numParticles += (p.getN()*Cell.volume);
    volume += Cell.volume;
    
    maxN = Math.max(maxN, p.getN());
    minN = Math.min(minN, p.getN());
    
    // Becomes true once any scattering point is added; nothing resets it.
    if (p.scatters())
      scattering = true;
    
    return true;
  }

  /**
   * Out-of-range cells are ignored without error.
   */
  protected void add(Cell cell)
  {
    if (!verify(cell.getIndex()))
      return;
    set(cell.getIndex().x, cell.getIndex().y, cell.getIndex().z,
        cell);
  }


  public boolean verify(Point3i index) {
    if (index == null)
      return false;
    return verify(index.x, index.y, index.z);
  }
  
  /**
   * Valid indices lie in 0..size-1 on every axis.
   */
  public boolean verify(int x, int y, int z)
  {
    if (x < 0 || y < 0 || z < 0)
      return false;
    if (x >= size || y >= size || z >= size)
      return false;
    return true;
  }

  public void printStatistics() {
    ScientificFormat format = new ScientificFormat("0.0000");
    String text = "Particle #: " + format.format(numParticles);
    text += System.getProperty("line.separator");
    text += "Volume (m^-3): " + format.format(volume);
    text += System.getProperty("line.separator");
    text += "Max Density: " + format.format(maxN);
    text += System.getProperty("line.separator");
    text += "Min Density: " + format.format(minN);
    RenderOutput.print("Grid Statistics", text);
  }
  
  /**
   * Steps from src's cell toward dst one cell boundary at a time. It records each non-empty cell
   * entered and the distance covered since the previous step. It stops once the distance travelled
   * exceeds the distance from src to dst.
   */
  public ArrayList<Intersection> getIntersectedCells2(Point3d src, Point3d dst)
  {
    Point3i start = new Point3i(getIndex(src));
    Vector3d dir = new Vector3d(dst);
    dir.sub(src);
    dir.normalize();
    
    int[] sArray = { start.x, start.y, start.z };
    double[] dArray = { dir.x, dir.y, dir.z };
    // Per-axis stepping state for the grid traversal
    class T implements Comparator {
      protected int value = 0;
      protected int step = 0;
      protected double tmax = 0;
      protected double tdelta = 0;
      protected int index = 0;
      
      public T(int index, int[] start, double[] dir) {
        this.index = index;
        initialize(start, dir);
      }
      
      /**
       * tmax is the ray parameter, in cell units, to the first boundary on this axis, and tdelta
       * is the parameter per cell: d = 0.5 stepping up gives 2 for both. A zero component yields
       * infinity for both, so that axis is never chosen.
       */
      private void initialize(int[] start, double[] dir) {
        int s = start[index];
        double d = dir[index];
        value = s;
        step = Calculator.getSign(d);
        int cellBoundary = s + (step > 0 ? 1 : 0);
        tmax = (cellBoundary - s) / d;
        if (Double.isNaN(tmax))
          tmax = Double.POSITIVE_INFINITY;
        tdelta = step/d;
        if (Double.isNaN(tdelta))
          tdelta = Double.POSITIVE_INFINITY;
      }
      
      public void step() {
        value += step;
        tmax += tdelta;
      }
      
      /**
       * Orders by descending tmax, breaking ties by descending tdelta, so the last element has the
       * nearest boundary.
       */
      @Override
      public int compare(Object o1, Object o2)
      {
        T t1 = (T) o1;
        T t2 = (T) o2;
        if (t1.tmax < t2.tmax)
          return 1;
        else if (t1.tmax > t2.tmax)
          return -1;
        return compare(t1.tdelta, t2.tdelta);
      }
      
      private int compare(double o1, double o2) {
        if (o1 < o2)
          return 1;
        else if (o1 > o2)
          return -1;
        return 0;
      }

      public int getValue()
      {
        return value;
      }

      public double getTmax()
      {
        return tmax;
      }
    };
    
    T tx = new T(0, sArray, dArray);
    T ty = new T(1, sArray, dArray);
    T tz = new T(2, sArray, dArray);
    
    ArrayList<T> list = new ArrayList<T>();
    list.add(tx);
    list.add(ty);
    list.add(tz);
    
    double distance = dst.distance(src);
    ArrayList<Intersection> pointList = new ArrayList<Intersection>();
    double t = 0;
    double tDx = 0;
    double tDx_old = 0;
    double ds = 0;
    T minT = null;

    // sorted keeps this descending order, so sorted[2] is always the axis to step next.
    Collections.sort(list, tx);
    T[] sorted = new T[3];
    sorted[0] = list.get(0);
    sorted[1] = list.get(1);
    sorted[2] = list.get(2);
    
    while (true) {
      
      if (tDx > distance)
        break;
      
      minT = sorted[2];
      minT.step();
      // The stepped axis's tmax only grows, so it moves to the front, moves to the middle or stays
      // last; no other reordering is needed.
      if (minT.tmax > sorted[0].tmax) {
        sorted[2] = sorted[1];
        sorted[1] = sorted[0];
        sorted[0] = minT;
      }
      else if (minT.tmax > sorted[1].tmax)
      {
        // if t1 is greater than t[1], then swap t[1] and t[2]
        sorted[2] = sorted[1];
        sorted[1] = minT;
      }

      t = sorted[2].tmax;

      // Get cell
      int x = tx.value;
      int y = ty.value;
      int z = tz.value;

      // Scales the parameter by dx to get a distance; ds is the length since the previous step.
      tDx  = t*dx;
      ds = tDx - tDx_old;
      tDx_old = tDx;
      
      Cell cell = get(x, y, z);
      // An empty cell still advances tDx_old, so its length is not carried into the next cell.
      if (cell == null)
        continue;

      Intersection intersection = new Intersection();
      intersection.setCell(cell);
      intersection.setPathLength(ds);
      
      pointList.add(intersection);
    }
    
    return pointList; 
  }
  
  /**
   * Returns the live list, not a copy.
   */
  public ArrayList<SourcePoint> getSources() {
    return sources;
  }
  
  public void jitter(Point3d p) {
    jitterer.jitter(p);
  }

  public boolean isInitialized()
  { 
    return initialized;
  }

  public void setInitialized(boolean initialized)
  {
    this.initialized = initialized;
  }

  public boolean isScattering()
  {
    return scattering;
  }

  /**
   * Returns the live transform, so changes apply to points added afterwards.
   */
  public Transform3D getTransform()
  {
    return transform;
  }

   
  
}
