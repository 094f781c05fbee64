package midalix.graphs.plots.scatter.panels;

import static midalix.graphs.plots.scatter.panels.ScatterPanelLayout.layoutComboPanel;
import static midalix.graphs.plots.scatter.panels.ScatterPanelLayout.refreshOnOpen;

import iras.components.IrasJComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import evnetia.expressions.ShapeVariable;

import telnoro.project.Project;

import midalix.graphs.plots.scatter.VariablePlot;

/**
 * Chooses the project variable whose value a VariablePlot puts on its axis.
 */
public class VariablePlotPanel extends JPanel
{
  private VariablePlot plot = null;
  /**
   * Guard flag set while the panel or the plot is being changed in code, so combo box events fired
   * by those changes do not loop back into updatePlot.
   */
  private boolean update = false;
  private JLabel jLabel1;
  private JPanel jPanel1;
  private IrasJComboBox variableComboBox;

  public VariablePlotPanel(VariablePlot plot)
  {
    this.plot = plot;
    initComponents();
    updatePanel();
  }

  /**
   * Lists the current project variables and selects the plot's variable.
   */
  protected void updatePanel()
  {
    if(update)
    {
      return;
    }

    update = true;
    try
    {
      // Clearing and refilling fires action events; the update flag keeps them from writing into
      // the plot.
      variableComboBox.removeAllItems();
      ArrayList<ShapeVariable> variables = Project.instance().getParameters().mathParam.variables;
      for(int i=0; i<variables.size(); i++)
      {
        // Names are listed, not ShapeVariable objects, so the plot stores a name and it is matched
        // again after the list is rebuilt.
        variableComboBox.addItem(variables.get(i).getName());
      }
      // Nothing stays selected when the plot has no variable or its variable is gone.
      variableComboBox.setSelectedIndex(-1);
      // Matched by String equality with the listed names.
      variableComboBox.setSelectedItem(plot.getVariable());
    }
    finally
    {
      update = false;
    }
  }

  /**
   * Writes the chosen variable name into the plot and redraws it. With no selection the plot gets
   * null.
   */
  protected void updatePlot()
  {
    if(update)
    {
      return;
    }

    update = true;
    try
    {
      // The cast holds because only Strings are added to the list.
      plot.setVariable((String)variableComboBox.getSelectedItem());
      plot.update();
    }
    finally
    {
      update = false;
    }
  }

  private void initComponents()
  {
    jPanel1 = new JPanel();
    variableComboBox = new IrasJComboBox();
    jLabel1 = new JLabel();

    variableComboBox.setToolTipText("Project variable plotted on this axis");
    // Fires for every selection change, including the ones made by updatePanel; the update flag
    // ignores those.
    variableComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        updatePlot();
      }
    });
    // The list is read again each time it is opened, so variables added in the math module
    // after the panel was built can be chosen.
    variableComboBox.addPopupMenuListener(refreshOnOpen(new Runnable() {
      public void run() {
        updatePanel();
      }
    }));
    layoutComboPanel(this, jPanel1, jLabel1, "Variable:", variableComboBox);
  }
}
