/*
 * Sets up the image-chart container with the image toolbar, four painters and a subscription to
 * the project's screen modifier list. dispose drops that subscription before the base cleanup
 * runs, so a disposed container no longer repaints on list updates.
 */
package shape_renderer.components.containers;

import iras.events.ModifierListUpdatedEvent;
import iras.events.ModifierListUpdatedListener;

import shape_renderer.chart.painters.BeamPainter;
import shape_renderer.chart.painters.ProtractorPainter;
import shape_renderer.chart.painters.RenderWindowPainter;
import shape_renderer.chart.painters.SlitPainter;
import shape_renderer.components.toolbars.ImageChartToolBar;

import telnoro.project.Project;

/**
 * This is the panel for the image chart.
 */
public class ImageChartContainer extends ShapeChartContainer
                                 implements ModifierListUpdatedListener
{

  /**
   * Creates new ImageChartContainer
   */
  public ImageChartContainer()
  {
    initialize();
  }

  private void initialize()
  {
    setToolBar(new ImageChartToolBar());

    // Painters are registered in this order: slit, protractor, beam, render window.
    addPainter(new SlitPainter());
    addPainter(new ProtractorPainter());
    addPainter(new BeamPainter());
    addPainter(new RenderWindowPainter());

    // Repaints whenever the project's screen modifier list changes; dispose removes this
    // listener.
    Project.instance().getScreenModifierList().addUpdateListener(this);

  }

  public void dispose()
  {
    Project.instance().getScreenModifierList().removeUpdateListener(this);
    super.dispose();
  }
  

  /**
   * The event's contents are ignored; any update to the list triggers a full repaint.
   */
  public void modifierListUpdated(ModifierListUpdatedEvent e)
  {
    repaint();
  }
}
