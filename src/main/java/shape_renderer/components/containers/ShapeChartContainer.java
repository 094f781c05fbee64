/*
 * Base class for the chart containers: it passes mouse listener registration on to the inherited
 * mainPanel and repaints after handing parameter changes to ChartContainer.
 */
package shape_renderer.components.containers;

import iras.chart.components.ChartContainer;
import iras.chart.mouse.ChartMouse;
import iras.events.ParametersChangedEvent;

import java.awt.event.MouseListener;

/**
 * Base panel for the chart containers.
 */
public abstract class ShapeChartContainer extends ChartContainer
{
  private static final long serialVersionUID = 1L;
  

  /**
   * Creates new ShapeChartContainer
   */
  public ShapeChartContainer()
  {
    // Calls this class's own private initialize; the subclasses' private initialize methods are
    // separate and run from their own constructors.
    initialize();
  }

  private void initialize()
  {
  }

  public void dispose()
  {
  }

  public void addMouseListener(MouseListener l)
  {
    mainPanel.addMouseListener(l);
  }

  public void removeMouseListener(MouseListener l)
  {
    mainPanel.removeMouseListener(l);
  }

  
  public ChartMouse getMouse()
  {
    return super.getMouse();
  }

@Override
public void parametersChanged(ParametersChangedEvent evt)
{
  super.parametersChanged(evt);
  repaint();
}
}
