/*
 * Edits the flow settings held in the project-wide HydroParameters: Courant number, gamma, eta
 * (stored as diffusion), minimum temperature, end time, end time step, and a cooling switch with
 * its coefficient. Data moves both ways through the one object reached by Project.instance().
 * updateFrame copies model values into the widgets, and updateParameters copies every widget back
 * and then calls update() on the model. Each widget's listener routes to a handler that calls
 * updateParameters, so any single edit rewrites all eight values. A shared flag stops either
 * direction from starting while the other runs.
 */
package zenlato.components.panels;

import iras.components.IrasJSpinner;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import telnoro.project.Project;
import telnoro.project.parameters.HydroParameters;

/**
 * Laid out as a two-column form, with labels in column 0 and input widgets in column 1, plus a
 * titled cooling group underneath.
 */
public class FlowPanel extends JPanel
{
  /**
   * True while updateFrame or updateParameters is running, and any call that arrives then returns
   * at once. Both bodies catch every exception before resetting it, so a failed sync cannot leave
   * it stuck at true and block later edits.
   */
  private boolean update = false;

  private IrasJSpinner coeffXSpinner;
  /**
   * Mirrors the model's cooling switch through setCooling and isCooling.
   */
  private JCheckBox coolingCheckBox;
  /**
   * Sub-panel titled "Cooling" that holds the switch and its coefficient, placed in row 7 of
   * jPanel1.
   */
  private JPanel coolingPanel;
  private IrasJSpinner courantSpinner;
  private IrasJSpinner endTimeSpinner;
  private IrasJSpinner endTimeStepSpinner;
  /**
   * Labelled "Eta:" on screen but read with getDiffusion and written with setDiffusion.
   */
  private IrasJSpinner etaSpinner;
  private IrasJSpinner gammaSpinner;
  private JLabel jLabel15;
  private JLabel jLabel27;
  private JLabel jLabel28;
  private JLabel jLabel29;
  private JLabel jLabel30;
  private JLabel jLabel31;
  private JLabel jLabel37;
  private JLabel jLabel38;
  private JPanel jPanel1;
  private IrasJSpinner tMinSpinner;

  /**
   * initComponents must run first, because updateFrame dereferences every widget field and would
   * fail on nulls otherwise.
   */
  public FlowPanel()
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

    // Looked up on every call rather than cached, so the panel always writes to whatever
    // parameters object the project holds at that moment.
    HydroParameters param = Project.instance().getParameters().hydroParameters;
    try
    {
      // Setters run in order. If one throws, for example when a spinner value cannot be cast, the
      // later setters are skipped and update() below is not reached.
      param.setCP((double)courantSpinner.getValue());
      param.setENDT((double)endTimeSpinner.getValue());
      // The end time step is an int, while the other numeric fields are doubles.
      param.setEndTStep((int)endTimeStepSpinner.getValue());
      param.setCooling(coolingCheckBox.isSelected());
      param.setCoolFactor((double)coeffXSpinner.getValue());
      param.setGAM((double)gammaSpinner.getValue());
      param.settMin((double)tMinSpinner.getValue());
      param.setDiffusion((double)etaSpinner.getValue());
      // Called only after every setter has run, so the model recomputes with the complete new set
      // of values.
      param.update();
    }
    catch(Exception e)
    {
    }

    update=false;
  }

  public void updateFrame()
  {
    if( update)
    {
      return;
    }
    // Set before the widgets are written, so a listener triggered by these writes finds the flag
    // set and does not push half-copied values back into the model.
    update=true;

    HydroParameters param = Project.instance().getParameters().hydroParameters;
    try
    {
    // Same eight values that updateParameters writes, read back through the matching getters, with
    // eta taken from the diffusion value.
    courantSpinner.setValue(param.getCP());
    endTimeSpinner.setValue(param.getENDT());
    endTimeStepSpinner.setValue(param.getEndTStep());
    coolingCheckBox.setSelected(param.isCooling());
    coeffXSpinner.setValue(param.getCoolFactor());
    tMinSpinner.setValue(param.gettMin());
    gammaSpinner.setValue(param.getGAM());
    etaSpinner.setValue(param.getDiffusion());
    }
    catch(Exception e)
    {
    }
    // Cleared only after the try block, so the guard covers every widget write above.
    update=false;
  }

  /**
   * Builds jPanel1 as a GridBagLayout form. Placement comes from gridx and gridy, not from add
   * order. The rows are 0 Courant, 1 Gamma, 2 Eta, 3 Tmin, 4 End time, 5 End time step, and 7 the
   * cooling group. Row 6 is empty and takes no height.
   */
  private void initComponents()
  {
    jPanel1 = new JPanel();
    courantSpinner = new IrasJSpinner();
    jLabel28 = new JLabel();
    endTimeStepSpinner = new IrasJSpinner();
    jLabel29 = new JLabel();
    endTimeSpinner = new IrasJSpinner();
    jLabel31 = new JLabel();
    coolingPanel = new JPanel();
    coeffXSpinner = new IrasJSpinner();
    jLabel27 = new JLabel();
    coolingCheckBox = new JCheckBox();
    jLabel15 = new JLabel();
    jLabel37 = new JLabel();
    gammaSpinner = new IrasJSpinner();
    jLabel38 = new JLabel();
    tMinSpinner = new IrasJSpinner();
    jLabel30 = new JLabel();
    etaSpinner = new IrasJSpinner();

    // The outer panel lays out its children along a line and holds only jPanel1.
    setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

    jPanel1.setLayout(new GridBagLayout());

    courantSpinner.setToolTipText("");
    courantSpinner.setMaximumSize(new Dimension(75, 20));
    courantSpinner.setMinimumSize(new Dimension(100, 20));
    courantSpinner.setPreferredSize(new Dimension(100, 20));
    // Every widget listener in this method ends in updateParameters, which copies all widgets back
    // into the model at once.
    courantSpinner.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        courantSpinnerupdate(evt);
      }
    });
    // A fresh constraints object is built before each add, so no setting such as weight or fill
    // carries over from the previous component.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    // A 5-pixel bottom inset on each row produces the vertical gap between form rows.
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(courantSpinner, gridBagConstraints);

    jLabel28.setText("Eta:");
    jLabel28.setToolTipText("");
    jLabel28.setMaximumSize(new Dimension(100, 20));
    jLabel28.setMinimumSize(new Dimension(100, 20));
    jLabel28.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(jLabel28, gridBagConstraints);

    endTimeStepSpinner.setToolTipText("");
    endTimeStepSpinner.setMaximumSize(new Dimension(75, 20));
    endTimeStepSpinner.setMinimumSize(new Dimension(100, 20));
    endTimeStepSpinner.setPreferredSize(new Dimension(100, 20));
    endTimeStepSpinner.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        endTimeStepSpinnerupdate(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(endTimeStepSpinner, gridBagConstraints);

    jLabel29.setText("End Time Step:");
    jLabel29.setToolTipText("");
    jLabel29.setMaximumSize(new Dimension(100, 20));
    jLabel29.setMinimumSize(new Dimension(100, 20));
    jLabel29.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(jLabel29, gridBagConstraints);

    endTimeSpinner.setToolTipText("");
    endTimeSpinner.setMaximumSize(new Dimension(75, 20));
    endTimeSpinner.setMinimumSize(new Dimension(100, 20));
    endTimeSpinner.setPreferredSize(new Dimension(100, 20));
    endTimeSpinner.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        endTimeSpinnerupdate(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(endTimeSpinner, gridBagConstraints);

    jLabel31.setText("End Time:");
    jLabel31.setToolTipText("");
    jLabel31.setMaximumSize(new Dimension(100, 20));
    jLabel31.setMinimumSize(new Dimension(100, 20));
    jLabel31.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(jLabel31, gridBagConstraints);

    // The cooling group has its own grid, so its rows are numbered independently of jPanel1.
    coolingPanel.setBorder(BorderFactory.createTitledBorder("Cooling"));
    coolingPanel.setLayout(new GridBagLayout());

    coeffXSpinner.setToolTipText("");
    coeffXSpinner.setMaximumSize(new Dimension(75, 20));
    coeffXSpinner.setMinimumSize(new Dimension(100, 20));
    coeffXSpinner.setPreferredSize(new Dimension(100, 20));
    coeffXSpinner.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        coeffXSpinnerupdate(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    // Rows 1 to 4 of the cooling grid hold nothing and collapse, so the coefficient sits directly
    // below the Enable row.
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    // Weights of 1.0 give this cell any spare space inside the cooling group.
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    coolingPanel.add(coeffXSpinner, gridBagConstraints);

    jLabel27.setText("Coeff X:");
    jLabel27.setToolTipText("");
    jLabel27.setMaximumSize(new Dimension(100, 20));
    jLabel27.setMinimumSize(new Dimension(100, 20));
    jLabel27.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    coolingPanel.add(jLabel27, gridBagConstraints);

    coolingCheckBox.setToolTipText("");
    coolingCheckBox.setMinimumSize(new Dimension(20, 20));
    // Not opaque, so the panel's own background shows through behind the box.
    coolingCheckBox.setOpaque(false);
    coolingCheckBox.setPreferredSize(new Dimension(20, 20));
    coolingCheckBox.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        coolingCheckBoxupdate(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    // The 20-pixel right inset keeps space between the box and the panel's border.
    gridBagConstraints.insets = new Insets(0, 0, 5, 20);
    coolingPanel.add(coolingCheckBox, gridBagConstraints);

    jLabel15.setText("Enable:");
    jLabel15.setToolTipText("");
    jLabel15.setMaximumSize(new Dimension(100, 20));
    jLabel15.setMinimumSize(new Dimension(100, 20));
    jLabel15.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    coolingPanel.add(jLabel15, gridBagConstraints);

    // Row 7, gridwidth REMAINDER spanning both columns, fill BOTH and weights of 1.0 make the
    // cooling group take the full width and any leftover height. The 10-pixel top and bottom
    // insets set it apart from the form rows.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(10, 0, 10, 0);
    jPanel1.add(coolingPanel, gridBagConstraints);

    jLabel37.setText("Courant #:");
    jLabel37.setToolTipText("");
    jLabel37.setMaximumSize(new Dimension(100, 20));
    jLabel37.setMinimumSize(new Dimension(100, 20));
    jLabel37.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(jLabel37, gridBagConstraints);

    gammaSpinner.setToolTipText("");
    gammaSpinner.setMaximumSize(new Dimension(75, 20));
    gammaSpinner.setMinimumSize(new Dimension(100, 20));
    gammaSpinner.setPreferredSize(new Dimension(100, 20));
    gammaSpinner.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        gammaSpinnerupdate(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(gammaSpinner, gridBagConstraints);

    // HTML text makes the label show "min" as a subscript after T.
    jLabel38.setText("<html>T<sub>min</sub> (K):</html>");
    jLabel38.setToolTipText("");
    jLabel38.setMaximumSize(new Dimension(100, 20));
    jLabel38.setMinimumSize(new Dimension(100, 20));
    jLabel38.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(jLabel38, gridBagConstraints);

    tMinSpinner.setToolTipText("");
    tMinSpinner.setMaximumSize(new Dimension(75, 20));
    tMinSpinner.setMinimumSize(new Dimension(100, 20));
    tMinSpinner.setPreferredSize(new Dimension(100, 20));
    tMinSpinner.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        tMinSpinnerupdate(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(tMinSpinner, gridBagConstraints);

    jLabel30.setText("Gamma:");
    jLabel30.setToolTipText("");
    jLabel30.setMaximumSize(new Dimension(100, 20));
    jLabel30.setMinimumSize(new Dimension(100, 20));
    jLabel30.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(jLabel30, gridBagConstraints);

    etaSpinner.setToolTipText("");
    etaSpinner.setMaximumSize(new Dimension(75, 20));
    etaSpinner.setMinimumSize(new Dimension(100, 20));
    etaSpinner.setPreferredSize(new Dimension(100, 20));
    etaSpinner.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        etaSpinnerupdate(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(etaSpinner, gridBagConstraints);

    add(jPanel1);
  }

  /**
   * The event is not inspected. Any change re-sends all eight values, not only the Courant number.
   */
  private void courantSpinnerupdate(ActionEvent evt)
  {
    updateParameters();
  }

  /**
   * Same path as the other handlers: updateParameters, which returns at once while updateFrame is
   * running.
   */
  private void endTimeStepSpinnerupdate(ActionEvent evt)
  {
    updateParameters();
  }

  private void endTimeSpinnerupdate(ActionEvent evt)
  {
    updateParameters();
  }

  /**
   * The coefficient is written even when the cooling box is unchecked, because updateParameters
   * does not depend on setCooling.
   */
  private void coeffXSpinnerupdate(ActionEvent evt)
  {
    updateParameters();
  }

  /**
   * Toggling the box writes the cooling flag together with all the other current widget values.
   */
  private void coolingCheckBoxupdate(ActionEvent evt)
  {
    updateParameters();
  }

  private void gammaSpinnerupdate(ActionEvent evt)
  {
    updateParameters();
  }

  private void tMinSpinnerupdate(ActionEvent evt)
  {
    updateParameters();
  }

  /**
   * The eta spinner value reaches the model through setDiffusion inside updateParameters.
   */
  private void etaSpinnerupdate(ActionEvent evt)
  {
    updateParameters();
  }
}
