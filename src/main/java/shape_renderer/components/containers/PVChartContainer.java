package shape_renderer.components.containers;

import shape_renderer.chart.painters.BarPainter;
import shape_renderer.components.toolbars.PVChartToolBar;

/**
 * This is the panel for the PV chart.
 */
public class PVChartContainer extends ShapeChartContainer 
{

  /**
   * Creates new PVChartContainer
   */
  public PVChartContainer()
  {
    initialize();
  }

  private void initialize()
  {
    // The PV chart uses only the bar painter.
    setToolBar(new PVChartToolBar());

    addPainter(new BarPainter());
  }

  /**
   * Only calls the base class dispose and releases nothing of its own.
   */
  public void dispose()
  {
    super.dispose();
  }

}
