/*
 * Lets the user pick a boundary type for each of the six sides of the hydro grid and keeps the six
 * lists in step with the current project's HydroParameters. initialize() must run once the project
 * exists: it fills every list from HydroParameters.getBoundaryTypes() and then loads the stored
 * values through updateFrame(). Any selection change runs updateParameters(), which writes all six
 * sides back and calls update(). Loading and writing share the update flag, so a load is never
 * written straight back.
 */
package zenlato.components.panels;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import telnoro.project.Project;
import telnoro.project.parameters.HydroParameters;
import telnoro.components.FormRows;

/**
 * Edits the boundary type (Outflow / Reflection) of each of the six sides of the hydro grid in
 * Project.instance()'s HydroParameters.
 */
public class BoundaryPanel extends JPanel
{
  /**
   * Re-entrancy guard shared by both directions of sync, as in FlowPanel.
   */
  private boolean update = false;

  private JPanel jPanel1;
  private JComboBox<String> xMaxComboBox;
  private JComboBox<String> xMinComboBox;
  private JComboBox<String> yMaxComboBox;
  private JComboBox<String> yMinComboBox;
  private JComboBox<String> zMaxComboBox;
  private JComboBox<String> zMinComboBox;

  public BoundaryPanel()
  {
    initComponents();
  }

  /**
   * Fills the six lists with the boundary types, then the controls from the current project.
   */
  public void initialize()
  {
    // Raised while the lists are refilled, because removeAllItems() and the first addItem() on an
    // empty list change the selection and fire the listener. Without it, a half-filled set of
    // sides would be written into the project.
    update = true;
    ArrayList<String> types = HydroParameters.getBoundaryTypes();
    JComboBox<String>[] boxes = getComboBoxes();
    for (int j = 0; j < boxes.length; j++)
    {
      boxes[j].removeAllItems();
      for (int i = 0; i < types.size(); i++)
      {
        boxes[j].addItem(types.get(i));
      }
    }
    update = false;

    // Called after the flag is lowered, since updateFrame() returns at once while it is raised.
    updateFrame();
  }

  /**
   * Java cannot create a generic array, so a raw JComboBox array is returned. The order xMin,
   * xMax, yMin, yMax, zMin, zMax must match the labels array in initComponents(), which pairs
   * labels and lists by index.
   */
  @SuppressWarnings("unchecked")
  private JComboBox<String>[] getComboBoxes()
  {
    return new JComboBox[] { xMinComboBox, xMaxComboBox, yMinComboBox, yMaxComboBox, zMinComboBox, zMaxComboBox };
  }

  /**
   * Copies the six boundary types into the parameters and then calls update().
   */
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
      // If a list is still empty, getSelectedItem() is null and toString() throws. The empty catch
      // then leaves this side and the later ones unwritten and skips update(), so nothing is
      // written before initialize() has filled the lists.
      param.setxMinBoundaryType(xMinComboBox.getSelectedItem().toString());
      param.setxMaxBoundaryType(xMaxComboBox.getSelectedItem().toString());
      param.setyMinBoundaryType(yMinComboBox.getSelectedItem().toString());
      param.setyMaxBoundaryType(yMaxComboBox.getSelectedItem().toString());
      param.setzMinBoundaryType(zMinComboBox.getSelectedItem().toString());
      param.setzMaxBoundaryType(zMaxComboBox.getSelectedItem().toString());
      param.update();
    }
    catch(Exception e)
    {
    }

    // Lowered after the catch, so a thrown exception does not leave the panel locked.
    update=false;
  }

  /**
   * Loads the project's boundary types into the lists.
   */
  public void updateFrame()
  {
    if(update)
    {
      return;
    }
    // setSelectedItem() fires the listener, but with the flag raised the nested updateParameters()
    // call returns at once.
    update=true;

    HydroParameters param = Project.instance().getParameters().hydroParameters;
    try
    {
      // Because the lists are not editable, a stored value that is not among the boundary types
      // leaves that list's selection unchanged.
      xMinComboBox.setSelectedItem(param.getxMinBoundaryType());
      xMaxComboBox.setSelectedItem(param.getxMaxBoundaryType());
      yMinComboBox.setSelectedItem(param.getyMinBoundaryType());
      yMaxComboBox.setSelectedItem(param.getyMaxBoundaryType());
      zMinComboBox.setSelectedItem(param.getzMinBoundaryType());
      zMaxComboBox.setSelectedItem(param.getzMaxBoundaryType());
    }
    catch(Exception e)
    {
    }
    update=false;
  }

  private void initComponents()
  {
    jPanel1 = new JPanel();
    xMinComboBox = new JComboBox<String>();
    xMaxComboBox = new JComboBox<String>();
    yMinComboBox = new JComboBox<String>();
    yMaxComboBox = new JComboBox<String>();
    zMinComboBox = new JComboBox<String>();
    zMaxComboBox = new JComboBox<String>();

    setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

    jPanel1.setLayout(new GridBagLayout());

    ActionListener listener = new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        updateParameters();
      }
    };

    String[] labels = { "X Min:", "X Max:", "Y Min:", "Y Max:", "Z Min:", "Z Max:" };
    JComboBox<String>[] boxes = getComboBoxes();
    for (int i = 0; i < boxes.length; i++)
    {
      FormRows.addLabel(jPanel1, i, labels[i], "Boundary type of this side of the grid");

      // Minimum and preferred width are both 100 pixels. Horizontal fill with weightx 1 lets the
      // lists widen with the panel.
      boxes[i].setMinimumSize(new Dimension(100, 20));
      boxes[i].setPreferredSize(new Dimension(100, 20));
      boxes[i].addActionListener(listener);
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = i;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.weightx = 1.0;
      // The last row takes the spare height, which keeps the rows packed at the top.
      if (i == boxes.length - 1)
      {
        gridBagConstraints.weighty = 1.0;
      }
      gridBagConstraints.insets = new Insets(0, 0, 5, 0);
      jPanel1.add(boxes[i], gridBagConstraints);
    }

    add(jPanel1);
  }
}
