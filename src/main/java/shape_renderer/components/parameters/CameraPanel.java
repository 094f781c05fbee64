/*
 * Edits rotation parameters: a position angle, an inclination function entered as text, and world
 * rotations about x, y and z. initComponents builds the form, and each input's action runs
 * updateParameters, which writes every field into param and then calls its update method.
 * updatePanel copies param back into the inputs, and initialize binds param to the project's
 * rotation parameters and listens for their changes. The shared update flag stops one direction
 * from triggering the other while it runs.
 */
package shape_renderer.components.parameters;

import iras.components.IrasJSpinner;
import iras.components.IrasSeparator;
import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import telnoro.components.unitLabels.WorldAngleUnitsLabel;
import telnoro.project.Project;
import telnoro.project.parameters.RotationParameters;

public class CameraPanel extends ParametersPanel
{

  /**
   * Starts as a standalone RotationParameters, so edits made before initialize runs go to this
   * object rather than the project's; initialize replaces it with the project's rotParam.
   */
  private RotationParameters param = new RotationParameters();

  /** Creates new form CameraPanel */
  public CameraPanel()
  {
    initComponents();
  }

  /**
   * Final, so subclasses cannot change how the panel binds to the project.
   */
  protected final void initialize()
  {
      param = Project.instance().getParameters().rotParam;

      // The listener is added after param is replaced, so the panel follows the project's object,
      // and updatePanel then fills the inputs from it at once.
      param.addChangedListener(this);
      updatePanel();
  }

  public void updatePanel()
  {
    // the update flag keeps panel and parameter updates from triggering each other
    if (update || param==null)
      return;
    
    // If loading a value fires an input's action listener, the updateParameters call that follows
    // sees the flag and returns without writing anything back.
    update = true;

    try
    {
      worldXSpinner.setValue(param.getWorldRotX());
      worldYSpinner.setValue(param.getWorldRotY());
      worldZSpinner.setValue(param.getWorldRotZ());

      paSpinner.setValue(param.getPositionAngle());
      incField.setText(param.getIncFunction());
    }
    catch (Exception e)
    {
      // The error is shown, and any inputs after the failing one keep their earlier values; the
      // flag is still cleared below because the exception is caught here.
      ErrorHandler.display(e);
    }

    update = false;
  }

  /**
   * Works the same way as updatePanel in the other direction: it returns early while a load is
   * running or when there is no param.
   */
  public void updateParameters()
  {
    if (update || param==null)
      return;

    update = true;
   
    try
    {
      // All five values are written on every call, whichever input triggered it, so the stored
      // parameters follow the whole form.
      param.setPositionAngle(paSpinner.getValue());
      param.setIncFunction(incField.getText());

      param.setWorldRotX(worldXSpinner.getValue());
      param.setWorldRotY(worldYSpinner.getValue());
      param.setWorldRotZ(worldZSpinner.getValue());

      // update() runs once, after all the setters, so it sees the full set of new values rather
      // than a single changed field.
      param.update();
    }
    catch (Exception e)
    {
      // If a setter throws, the setters before it have already stored their values and update() is
      // skipped for this call.
      ErrorHandler.display(e);
    }

    update = false;
  }


  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    rotationPanel = new JPanel();
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    jLabel3 = new JLabel();
    jLabel4 = new JLabel();
    jLabel6 = new JLabel();
    worldXSpinner = new IrasJSpinner();
    worldYSpinner = new IrasJSpinner();
    worldZSpinner = new IrasJSpinner();
    paSpinner = new IrasJSpinner();
    irasSeparator1 = new IrasSeparator();
    incField = new JTextField();
    worldAngleUnitsLabel1 = new WorldAngleUnitsLabel();
    worldAngleUnitsLabel2 = new WorldAngleUnitsLabel();
    worldAngleUnitsLabel3 = new WorldAngleUnitsLabel();
    worldAngleUnitsLabel4 = new WorldAngleUnitsLabel();
    worldAngleUnitsLabel5 = new WorldAngleUnitsLabel();

    // The panel itself holds only rotationPanel; the rows are laid out inside rotationPanel's own
    // GridBagLayout.
    setLayout(new GridBagLayout());

    rotationPanel.setName("rotationCard"); // NOI18N
    // Not opaque, so the parent panel's background shows through the form.
    rotationPanel.setOpaque(false);
    rotationPanel.setLayout(new GridBagLayout());

    jLabel1.setText("x:");
    // Labels are fixed at 100 by 20 pixels so column 0 keeps a constant width.
    jLabel1.setMaximumSize(new Dimension(100, 20));
    jLabel1.setMinimumSize(new Dimension(100, 20));
    jLabel1.setPreferredSize(new Dimension(100, 20));
    // Rows run position angle (0), inclination (1), separator (2), then x, y and z (3 to 5), with
    // labels in column 0, inputs in column 1 and unit labels in column 2.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    // A 5-pixel bottom inset spaces this row from the next; rows 1 and 5 have none, and row 1 is
    // followed by the separator's own 10-pixel margin.
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    rotationPanel.add(jLabel1, gridBagConstraints);

    jLabel2.setText("y:");
    jLabel2.setMaximumSize(new Dimension(100, 20));
    jLabel2.setMinimumSize(new Dimension(100, 20));
    jLabel2.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    rotationPanel.add(jLabel2, gridBagConstraints);

    jLabel3.setText("z:");
    jLabel3.setMaximumSize(new Dimension(100, 20));
    jLabel3.setMinimumSize(new Dimension(100, 20));
    jLabel3.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    rotationPanel.add(jLabel3, gridBagConstraints);

    jLabel4.setText("Position Angle:");
    jLabel4.setMaximumSize(new Dimension(100, 20));
    jLabel4.setMinimumSize(new Dimension(100, 20));
    jLabel4.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    rotationPanel.add(jLabel4, gridBagConstraints);

    jLabel6.setText("Inclination:");
    jLabel6.setMaximumSize(new Dimension(100, 20));
    jLabel6.setMinimumSize(new Dimension(100, 20));
    jLabel6.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    rotationPanel.add(jLabel6, gridBagConstraints);

    // Spinners are held to 50 pixels at both their minimum and maximum size, and their preferred
    // size is left as it is.
    worldXSpinner.setMaximumSize(new Dimension(50, 20));
    worldXSpinner.setMinimumSize(new Dimension(50, 20));
    worldXSpinner.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        worldXSpinnerActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    rotationPanel.add(worldXSpinner, gridBagConstraints);

    worldYSpinner.setMaximumSize(new Dimension(50, 20));
    worldYSpinner.setMinimumSize(new Dimension(50, 20));
    worldYSpinner.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        worldYSpinnerActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    rotationPanel.add(worldYSpinner, gridBagConstraints);

    worldZSpinner.setMaximumSize(new Dimension(50, 20));
    worldZSpinner.setMinimumSize(new Dimension(50, 20));
    worldZSpinner.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        worldZSpinnerActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    // Only the z row's input carries weight, so spare width goes to column 1 and spare height to
    // row 5; with the NORTHWEST anchors, the rows stay packed at the top.
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    rotationPanel.add(worldZSpinner, gridBagConstraints);

    paSpinner.setMaximumSize(new Dimension(50, 20));
    paSpinner.setMinimumSize(new Dimension(50, 20));
    paSpinner.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        paSpinnerActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    rotationPanel.add(paSpinner, gridBagConstraints);

    irasSeparator1.setTitle("World Rotation");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    // REMAINDER lets the titled separator span all three columns, and its 10-pixel top and bottom
    // insets set the world rotation block apart.
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(10, 0, 10, 0);
    rotationPanel.add(irasSeparator1, gridBagConstraints);

    incField.setHorizontalAlignment(JTextField.TRAILING);
    // Initial text, replaced when updatePanel loads the inclination function from param.
    incField.setText("0.0");
    incField.setMaximumSize(new Dimension(50, 20));
    incField.setMinimumSize(new Dimension(50, 20));
    incField.setPreferredSize(new Dimension(50, 20));
    // A JTextField fires its action when Enter is pressed, so inclination edits reach param only
    // on Enter.
    incField.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        incFieldActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    rotationPanel.add(incField, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    rotationPanel.add(worldAngleUnitsLabel1, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    rotationPanel.add(worldAngleUnitsLabel2, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    rotationPanel.add(worldAngleUnitsLabel3, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    rotationPanel.add(worldAngleUnitsLabel4, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    rotationPanel.add(worldAngleUnitsLabel5, gridBagConstraints);

    // rotationPanel fills the whole panel, with a 5-pixel margin on each side.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    add(rotationPanel, gridBagConstraints);
  }

  /**
   * All five handlers call updateParameters, which writes every input, so any one of them firing
   * stores the whole form.
   */
  private void paSpinnerActionPerformed(ActionEvent evt)
  {
    updateParameters();
  }

  private void worldYSpinnerActionPerformed(ActionEvent evt)
  {
    updateParameters();
  }

  private void worldXSpinnerActionPerformed(ActionEvent evt)
  {
    updateParameters();
  }

  private void worldZSpinnerActionPerformed(ActionEvent evt)
  {
    updateParameters();
  }

  private void incFieldActionPerformed(ActionEvent evt)
  {
    updateParameters();
  }


  // Variables declaration
  private JTextField incField;
  /**
   * Form components, created and laid out by initComponents; updatePanel and updateParameters move
   * values between the inputs and param.
   */
  private IrasSeparator irasSeparator1;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel6;
  private IrasJSpinner paSpinner;
  private JPanel rotationPanel;
  private WorldAngleUnitsLabel worldAngleUnitsLabel1;
  private WorldAngleUnitsLabel worldAngleUnitsLabel2;
  private WorldAngleUnitsLabel worldAngleUnitsLabel3;
  private WorldAngleUnitsLabel worldAngleUnitsLabel4;
  private WorldAngleUnitsLabel worldAngleUnitsLabel5;
  private IrasJSpinner worldXSpinner;
  private IrasJSpinner worldYSpinner;
  private IrasJSpinner worldZSpinner;
  // End of variables declaration

}
