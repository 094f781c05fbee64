/*
 * Pairs a cell with the path length a traced segment covers inside it.
 */
package shape_renderer.grid;

public class Intersection
{
  private Cell cell;
  private double ds = 0;

  public void setPathLength(double s)
  {
    ds = s;
  }

  public double getPathLength() 
  {
    return ds;
  }

  public void setCell(Cell cell)
  {
    this.cell = cell;
  }

  public Cell getCell()
  {
    return cell;
  }
}
