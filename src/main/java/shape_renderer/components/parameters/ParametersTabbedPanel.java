/*
 * Groups six parameter editors (render, image, camera, group, units, measurements) into colored
 * tabs of one pane, added by the constructor in that order. initialize() forwards to every editor
 * except the group one, which gets its content only through setGroup().
 */
package shape_renderer.components.parameters;

import iras.components.ContainerFactory;
import iras.components.IrasTabbedPane;

import shape_renderer.chart.ChartGroup;

import telnoro.ShapeConstants;

public class ParametersTabbedPanel extends IrasTabbedPane {
  private GroupPanel gPanel;
  private RenderPanel rPanel = new RenderPanel();
  private ImagePanel iPanel;
  private CameraPanel rotPanel;
  private UnitsPanel unitsPanel;
  private MeasurementsPanel mPanel;

  public ParametersTabbedPanel() {
    addTab(rPanel, "Render", ShapeConstants.Menu_Color_1);
    iPanel = new ImagePanel();
    addTab(iPanel, "Image", ShapeConstants.Menu_Color_2);
    rotPanel = new CameraPanel();
    addTab(rotPanel, "Camera", ShapeConstants.Menu_Color_3);
    gPanel = new GroupPanel();
    addTab(gPanel, "Group", ShapeConstants.Menu_Color_4);
    unitsPanel = new UnitsPanel();
    addTab(unitsPanel, "Units", ShapeConstants.Menu_Color_5);
    mPanel = new MeasurementsPanel();
    addTab(mPanel, "Measurements", ShapeConstants.Menu_Color_6);
  }

  public void initialize() {
    rPanel.initialize();
    iPanel.initialize();
    rotPanel.initialize();
    unitsPanel.initialize();
    mPanel.initialize();
  }

  /**
   * The group tab is enabled only for a non-null group, and the group, null included, is then
   * handed to the panel.
   */
  public void setGroup(ChartGroup group) {
    ContainerFactory.enableContainer(gPanel, group != null);
    gPanel.setGroup(group);
  }
}
