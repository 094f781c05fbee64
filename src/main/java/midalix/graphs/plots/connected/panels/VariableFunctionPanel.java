package midalix.graphs.plots.connected.panels;

import iras.components.IrasJComboBox;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import evnetia.expressions.ShapeVariable;

import telnoro.project.Project;

import midalix.graphs.plots.connected.VariableFunctionPlot;

/**
 * Chooses the project variables of a VariableFunctionPlot: the x variable that is swept over the
 * chart range and the y variable plotted against it. Several y variables can be typed as a
 * comma-separated list; the first is the main curve and the others are added as extra curves.
 */
public class VariableFunctionPanel extends JPanel
{
  private VariableFunctionPlot plot = null;
  /**
   * Guard flag set while the panel or the plot is being changed in code, so combo box events fired
   * by those changes do not loop back into updatePlot.
   */
  private boolean update = false;
  private IrasJComboBox xComboBox;
  private IrasJComboBox yComboBox;

  public VariableFunctionPanel(VariableFunctionPlot plot)
  {
    this.plot = plot;
    initComponents();
    updatePanel();
  }

  /**
   * Fills both lists with the current project variables and selects the plot's names.
   */
  protected void updatePanel()
  {
    // This guard matters here because the popup listener calls updatePanel each time a list opens.
    if(update)
    {
      return;
    }

    update = true;
    try
    {
      // Emptying and refilling the lists changes their selection and fires action events. Because
      // update is set, those events do not write empty names into the plot.
      xComboBox.removeAllItems();
      yComboBox.removeAllItems();
      ArrayList<ShapeVariable> variables = Project.instance().getParameters().mathParam.variables;
      for(int i=0; i<variables.size(); i++)
      {
        xComboBox.addItem(variables.get(i).getName());
        yComboBox.addItem(variables.get(i).getName());
      }
      // Nothing stays selected when the plot's name is not among the variables.
      xComboBox.setSelectedIndex(-1);
      // The x box is not editable, so a name missing from the variables leaves the selection at -1
      // from the line above.
      xComboBox.setSelectedItem(plot.getxName());
      // The y box is editable, so a comma-separated list is shown as typed.
      yComboBox.setSelectedItem(plot.getyName());
    }
    finally
    {
      update = false;
    }
  }

  /**
   * A missing selection, such as an empty list or an unknown x name, is written to the plot as an
   * empty name.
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
      Object x = xComboBox.getSelectedItem();
      Object y = yComboBox.getSelectedItem();
      plot.setxName(x == null ? "" : x.toString());
      plot.setyName(y == null ? "" : y.toString());
      plot.update();
    }
    finally
    {
      update = false;
    }
  }

  /**
   * Both boxes share one listener, so changing either one writes both names and replots.
   */
  private void initComponents()
  {
    xComboBox = new IrasJComboBox();
    yComboBox = new IrasJComboBox();

    setOpaque(false);
    setLayout(new GridBagLayout());

    ActionListener plotListener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        updatePlot();
      }
    };

    // The variable lists are read again each time a list is opened, so variables added in the
    // math module after the panel was built can be chosen.
    PopupMenuListener refreshListener = new PopupMenuListener() {
      public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
        updatePanel();
      }

      public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
      }

      public void popupMenuCanceled(PopupMenuEvent evt) {
      }
    };

    xComboBox.setToolTipText("Variable swept across the x range of the chart");
    xComboBox.addActionListener(plotListener);
    xComboBox.addPopupMenuListener(refreshListener);
    addRow(0, "X variable:", xComboBox, 0);

    // Typed text reaches the plot through the action event the editor fires when the edit is
    // committed.
    yComboBox.setEditable(true);
    yComboBox.setToolTipText("Variable plotted on the y axis; several can be given separated by commas");
    yComboBox.addActionListener(plotListener);
    yComboBox.addPopupMenuListener(refreshListener);
    // Only the last row has a vertical weight. The spare height goes there, and the top-left
    // anchor keeps both rows at the top.
    addRow(1, "Y variable(s):", yComboBox, 1.0);
  }

  /**
   * Adds a 100 px label in column 0 and a stretching field in column 1. The weighty value is given
   * to both cells of the row.
   */
  private void addRow(int row, String label, JComponent field, double weighty)
  {
    JLabel jLabel = new JLabel(label);
    jLabel.setMinimumSize(new Dimension(100, 20));
    jLabel.setPreferredSize(new Dimension(100, 20));
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = row;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weighty = weighty;
    gridBagConstraints.insets = new Insets(0, 0, 5, 10);
    add(jLabel, gridBagConstraints);

    field.setMinimumSize(new Dimension(100, 20));
    field.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = row;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = weighty;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    add(field, gridBagConstraints);
  }
}
