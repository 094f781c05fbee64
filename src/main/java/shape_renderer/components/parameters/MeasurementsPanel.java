/*
 * Edits the protractor settings shown on the image charts through a column of labelled widgets
 * bound to the project's MeasurementParameters. initComponents lays out a titled separator and
 * eight label-and-field rows, and routes every widget's action to updateParameters.
 * updateParameters copies all eight values into the parameters and then calls their update. Until
 * initialize runs, edits reach only the placeholder object. initialize swaps in the project's
 * parameters, registers the panel as their change listener and fills the widgets. The inherited
 * update flag keeps filling and writing from triggering each other.
 */
package shape_renderer.components.parameters;

import iras.components.ColorJButton;
import iras.components.IrasJSpinner;
import iras.components.IrasSeparator;
import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import telnoro.project.Project;
import telnoro.project.parameters.MeasurementParameters;

/**
 * Measurements tab: the protractor drawn over the image charts (shown or not, inner and outer
 * radius, angle, centre and colours).
 */
public class MeasurementsPanel extends ParametersPanel
{

  /**
   * Holds a placeholder object until initialize switches it to the project's measurement
   * parameters.
   */
  private MeasurementParameters param = new MeasurementParameters();

  /** Creates new form MeasurementsPanel */
  public MeasurementsPanel()
  {
    // Only builds the widgets; they keep their defaults until initialize fills them from the
    // project's parameters.
    initComponents();
  }

  protected final void initialize()
  {
    // From here on, edits go to the project's own parameter object instead of the placeholder, so
    // values set in this tab are the ones held in measurementParam.
    param = Project.instance().getParameters().measurementParam;
    // Once registered, a change made elsewhere reaches parametersChanged, which refills these
    // widgets through updatePanel.
    param.addChangedListener(this);
    updatePanel();
  }

  public void updatePanel()
  {
    // Returns at once while a fill or a write is running; the null check covers a project whose
    // measurementParam is null.
    if (update || param == null)
      return;
    update = true;

    // Each setter runs with update set, so any widget listener it fires lands in updateParameters
    // and returns there without writing half-filled values back.
    try
    {
      showCheckBox.setSelected(param.isShowProt());
      innerSpinner.setValue(param.getInnerR());
      outerSpinner.setValue(param.getOuterR());
      angleSpinner.setValue(param.getProtAngle());
      xSpinner.setValue(param.getxPos());
      ySpinner.setValue(param.getyPos());
      colorButton.setColor(param.getColor());
      lineColorButton.setColor(param.getLineColor());
    }
    catch (Exception e)
    {
      ErrorHandler.display(e);
    }

    // The flag is cleared after the catch, so one failing getter still leaves the panel
    // responsive; widgets set before the failure keep their new values.
    update = false;
  }

  /**
   * Copies all fields to the parameters, then calls update once so the charts repaint.
   */
  public void updateParameters()
  {
    if (update || param == null)
      return;
    update = true;

    try
    {
      // All eight values are written on every action, even when only one widget changed.
      param.setShowProt(showCheckBox.isSelected());
      param.setInnerR(innerSpinner.getValue());
      param.setOuterR(outerSpinner.getValue());
      param.setProtAngle(angleSpinner.getValue());
      param.setxPos(xSpinner.getValue());
      param.setyPos(ySpinner.getValue());
      param.setColor(colorButton.getColor());
      param.setLineColor(lineColorButton.getColor());

      // Should update notify this panel's listener, the updatePanel it triggers returns at once
      // because update is still true here.
      param.update();
    }
    catch (Exception e)
    {
      // If a setter throws, the ones before it have already changed param, while the later ones
      // and update() are skipped.
      ErrorHandler.display(e);
    }

    update = false;
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    protractorPanel = new JPanel();
    protractorSeparator = new IrasSeparator();
    showCheckBox = new JCheckBox();
    innerSpinner = new IrasJSpinner();
    outerSpinner = new IrasJSpinner();
    angleSpinner = new IrasJSpinner();
    xSpinner = new IrasJSpinner();
    ySpinner = new IrasJSpinner();
    colorButton = new ColorJButton();
    lineColorButton = new ColorJButton();

    setLayout(new GridBagLayout());

    protractorPanel.setOpaque(false);
    protractorPanel.setLayout(new GridBagLayout());

    // One shared listener: an action from any of the eight widgets writes the whole form back
    // through updateParameters.
    ActionListener listener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        fieldActionPerformed(evt);
      }
    };
    showCheckBox.addActionListener(listener);
    innerSpinner.addActionListener(listener);
    outerSpinner.addActionListener(listener);
    angleSpinner.addActionListener(listener);
    xSpinner.addActionListener(listener);
    ySpinner.addActionListener(listener);
    colorButton.addActionListener(listener);
    lineColorButton.addActionListener(listener);

    protractorSeparator.setTitle("Protractor");
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // REMAINDER lets the title span the label, field and units columns.
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(10, 0, 10, 0);
    protractorPanel.add(protractorSeparator, gridBagConstraints);

    showCheckBox.setOpaque(false);
    showCheckBox.setToolTipText("Draw the protractor on the image charts");
    // Rows 1 to 8 sit under the separator at row 0; the filler takes row 9.
    addRow("Show:", showCheckBox, null, 1);
    innerSpinner.setToolTipText("Radius of the inner circle");
    addRow("Inner radius:", innerSpinner, null, 2);
    outerSpinner.setToolTipText("Radius of the outer circle");
    addRow("Outer radius:", outerSpinner, null, 3);
    angleSpinner.setToolTipText("Angle of the protractor line");
    // Only the angle row passes units, so only it gets a third-column label.
    addRow("Angle:", angleSpinner, "deg", 4);
    xSpinner.setToolTipText("Centre of the protractor");
    addRow("x:", xSpinner, null, 5);
    ySpinner.setToolTipText("Centre of the protractor");
    addRow("y:", ySpinner, null, 6);
    colorButton.setToolTipText("Colour of the circles");
    addRow("Color:", colorButton, null, 7);
    lineColorButton.setToolTipText("Colour of the angle line");
    addRow("Line color:", lineColorButton, null, 8);

    // The last row takes the spare space and keeps the rows above packed at the top.
    JPanel filler = new JPanel();
    filler.setOpaque(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    protractorPanel.add(filler, gridBagConstraints);

    // protractorPanel fills the whole tab with a 5-pixel margin on every side.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    add(protractorPanel, gridBagConstraints);
  }

  private void addRow(String text, JComponent field, String units, int row)
  {
    JLabel label = new JLabel(text);
    // Fixing every label at 100 by 20 lines the fields of all rows up in one column.
    label.setMaximumSize(new Dimension(100, 20));
    label.setMinimumSize(new Dimension(100, 20));
    label.setPreferredSize(new Dimension(100, 20));
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = row;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    protractorPanel.add(label, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = row;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    // Spinners get a 50 by 20 minimum and stretch across the spare width of the field column; the
    // check box and colour buttons stay at their preferred size.
    if (field instanceof IrasJSpinner)
    {
      field.setMaximumSize(new Dimension(50, 20));
      field.setMinimumSize(new Dimension(50, 20));
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1.0;
    }
    protractorPanel.add(field, gridBagConstraints);

    if (units != null)
    {
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = row;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      protractorPanel.add(new JLabel(units), gridBagConstraints);
    }
  }

  private void fieldActionPerformed(ActionEvent evt)
  {
    // Every widget event ends here; the event object itself is not used.
    updateParameters();
  }


  // Variables declaration
  private IrasJSpinner angleSpinner;
  private ColorJButton colorButton;
  private IrasJSpinner innerSpinner;
  private ColorJButton lineColorButton;
  private IrasJSpinner outerSpinner;
  private JPanel protractorPanel;
  private IrasSeparator protractorSeparator;
  private JCheckBox showCheckBox;
  private IrasJSpinner xSpinner;
  private IrasJSpinner ySpinner;
  // End of variables declaration

}
