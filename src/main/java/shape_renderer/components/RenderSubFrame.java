/*
 * Builds an internal frame that shows a chart group's image chart and PV chart in two columns,
 * each inside its own container. The constructor stores the group, listens for changes on both
 * charts, builds the layout and then sets the title from the group's name, which every chart
 * change sets again. The tool methods put matching mouse tools on both containers, and clear
 * removes the listeners and disposes both containers.
 */
package shape_renderer.components;

import iras.chart.events.ChartChangedEvent;
import iras.chart.events.ChartChangedListener;
import iras.chart.mouse.ChartMouse;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.chart.tools.MoveBarTool;
import shape_renderer.chart.tools.MoveSlitTool;
import shape_renderer.chart.tools.RenderWindowTool;
import shape_renderer.chart.tools.TransparencyTool;
import shape_renderer.components.containers.ImageChartContainer;
import shape_renderer.components.containers.PVChartContainer;

import telnoro.components.ShapeSubFrame;

/**
 * Sub frame showing the image chart and the PV chart of a chart group side by side
 */
public class RenderSubFrame
                extends ShapeSubFrame
                 implements ChartChangedListener
{
  private static final long serialVersionUID = 1L;
  
  /**
   * Set by the constructor and set to null by clear; updateFrame treats null as a cleared frame
   * and does nothing.
   */
  private ChartGroup group;
  private ImageChartContainer iChartContainer;
  private PVChartContainer pvChartContainer;
  private JPanel groupPanel;

  /**
   * Create a frame with the specified group
   */  
  public RenderSubFrame (ChartGroup g)
  {
    group = g;
    initialize();
    updateFrame();  
  }

  private void initialize()
  {
    // Both charts report changes here so plotChanged can refresh the title; clear removes these
    // registrations.
    group.getImageChart().addChangedListener(this);
    group.getPVChart().addChangedListener(this);

    setIconifiable(true);
    setMaximizable(true);
    // Only the group returned by PrimaryDisplay.instance() gets a frame that cannot be closed.
    if (group!=PrimaryDisplay.instance())
      setClosable(true);
    else
      setClosable(false);
    setResizable(true);

    iChartContainer = new ImageChartContainer();
    iChartContainer.setChart(group.getImageChart());

    pvChartContainer = new PVChartContainer();
    pvChartContainer.setChart(group.getPVChart());

    groupPanel = new JPanel();
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(groupPanel, BorderLayout.CENTER);
    groupPanel.setLayout(new GridBagLayout());
    // Both cells share row 0 with weight 1.0 in each direction, so the two charts split spare
    // space evenly and fill their cells.
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = 0;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill=GridBagConstraints.BOTH;
    groupPanel.add(iChartContainer, c);
    // Only gridx and insets change for the second cell, which puts the PV chart in column 1 with a
    // 2-pixel gap on its left.
    c.gridx = 1;
    c.insets = new Insets(0,2,0,0);
    groupPanel.add(pvChartContainer, c);
  }

   /**
    * Listeners are removed before group is set to null, because the charts are reached through the
    * group; on a second call the null check skips this step.
    */
   public void clear()
   {
     if (group!=null)
     {
        group.getImageChart().removeChangedListener(this);
        group.getPVChart().removeChangedListener(this);
     }
     super.clear();
     group = null;

     iChartContainer.dispose();
     pvChartContainer.dispose();
   }

   private void updateFrame()
   {
     if (group==null)
       return;
     setTitle(group.getName());
   }
public String toString()
{ return group.getName();}

/**
 * The move tool puts MoveSlitTool on the image chart and MoveBarTool on the PV chart.
 */
public void setMoveTool()
{
  ChartMouse iMouse = getImageChartContainer().getMouse();
  ChartMouse pvMouse = getPVChartContainer().getMouse();

  iMouse.setTool(new MoveSlitTool());
  pvMouse.setTool(new MoveBarTool());
}

/**
 * The render window tool is set only on the image chart, and the PV chart's tool is cleared to
 * null.
 */
public void setRenderWindowTool()
{
  ChartMouse iMouse = getImageChartContainer().getMouse();
  ChartMouse pvMouse = getPVChartContainer().getMouse();

  iMouse.setTool(new RenderWindowTool());
  pvMouse.setTool(null);
}

/**
 * Each chart gets its own TransparencyTool instance.
 */
public void setTransparencyTool()
{
  ChartMouse iMouse = getImageChartContainer().getMouse();
  ChartMouse pvMouse = getPVChartContainer().getMouse();

  iMouse.setTool(new TransparencyTool());
  pvMouse.setTool(new TransparencyTool());
}

public void unsetTool()
{
  ChartMouse iMouse = getImageChartContainer().getMouse();
  ChartMouse pvMouse = getPVChartContainer().getMouse();

  iMouse.setTool(null);
  pvMouse.setTool(null);
}

  public void plotChanged(ChartChangedEvent e)
  {
    updateFrame();
  }

  public ChartGroup getGroup()
  {
    return group;
  }

  public ImageChartContainer getImageChartContainer()
  {
    return iChartContainer;
  }

  public PVChartContainer getPVChartContainer()
  {
    return pvChartContainer;
  }

}
