/*
 * Shows a nested filters component from the zenlato.components package inside a border-layout
 * holder. It keeps a reentrancy flag around calls on the shared hydro parameters. The constructor
 * builds the widgets and then calls updateFrame. updateParameters asks the project-wide
 * HydroParameters object to recompute and discards any exception it throws.
 */
package zenlato.components.panels;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import telnoro.project.Project;
import telnoro.project.parameters.HydroParameters;

public class FiltersPanel extends JPanel
{
  private boolean update = false;
  /**
   * Same simple name as this class but a different type, so the fully qualified name is needed
   * here.
   */
  private zenlato.components.FiltersPanel filtersPanel;
  private JPanel jPanel7;

  public FiltersPanel()
  {
    initComponents();

    updateFrame();
  }

  public void updateParameters()
  {
    if(update)
    {
      return;
    }
    update=true;

    HydroParameters param = Project.instance().getParameters().hydroParameters;
    try
    {
      param.update();
    }
    catch(Exception e)
    {
    }

    update=false;
  }

  public void updateFrame()
  {
    if(update)
    {
      return;
    }
    update=true;

    HydroParameters param = Project.instance().getParameters().hydroParameters;
    update=false;
  }

  private void initComponents()
  {
    jPanel7 = new JPanel();
    filtersPanel = new zenlato.components.FiltersPanel();

    setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

    jPanel7.setLayout(new BorderLayout());

    jPanel7.add(filtersPanel, BorderLayout.CENTER);

    add(jPanel7);
  }
}
