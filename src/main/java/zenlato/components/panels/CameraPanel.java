/*
 * Edits one hydro camera view at a time. setParameters() points the panel at a view's
 * HydroRenderParameters and reloads the controls through updatePanel(). With null, the controls
 * are disabled and edits are dropped. Control events, the name field's loss of focus and the Edit
 * button lead to updateParameters() or editModifiers(), which write into that same object and call
 * its update(). Loading and writing share the update flag, so values being loaded are never
 * written straight back.
 */
package zenlato.components.panels;

import static zenlato.components.panels.SettingsPanelLayout.addBox;
import static zenlato.components.panels.SettingsPanelLayout.addRow;

import iras.components.ContainerFactory;
import iras.components.IrasJSpinner;
import iras.image.precisionimage.dialogs.ImagePropertiesDialog;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import zenlato.render.HydroRenderParameters;
import zenlato.render.RenderOutput;

/**
 * Edits the parameters of the selected hydro camera view: name, enabled, orthographic, rotation
 * (degrees), location, image size, rendered variable and image modifiers. Each edit is written
 * into the view's HydroRenderParameters and fired with update(), so the view renders again.
 */
public class CameraPanel extends JPanel
{
  /**
   * Re-entrancy guard shared by both directions of sync, as in FlowPanel.
   */
  private boolean update = false;

  /** Parameters of the view being edited; null until a view is selected. */
  private HydroRenderParameters param = null;

  private JCheckBox enableCheckBox;
  private IrasJSpinner imageSizeSpinner;
  private JPanel jPanel1;
  private JPanel locationPanel;
  private JButton modifiersButton;
  private JTextField nameField;
  private JCheckBox orthoCheckBox;
  private JPanel rotationPanel;
  private JComboBox<RenderOutput> variableComboBox;
  private IrasJSpinner xLocSpinner;
  private IrasJSpinner xRotSpinner;
  private IrasJSpinner yLocSpinner;
  private IrasJSpinner yRotSpinner;
  private IrasJSpinner zLocSpinner;
  private IrasJSpinner zRotSpinner;

  public CameraPanel()
  {
    initComponents();

    // Raised so that the selection events fired while the variable list fills do not reach
    // updateParameters().
    update = true;
    variableComboBox.removeAllItems();
    ArrayList<RenderOutput> types = RenderOutput.getTypes();
    for (int i = 0; i < types.size(); i++)
    {
      variableComboBox.addItem(types.get(i));
    }
    update = false;

    // param is still null here, so this only sets the enabled state and loads no values.
    updatePanel();
  }

  /**
   * Edits the given view parameters (null disables the panel).
   */
  public void setParameters(HydroRenderParameters param)
  {
    // There is no check that the view differs, so passing the same object again just reloads its
    // values.
    this.param = param;
    updatePanel();
  }

  /**
   * Copies every control into the view parameters and then calls update().
   */
  public void updateParameters()
  {
    // With no view selected, edits are dropped, so values left in the disabled controls never
    // reach a view.
    if(update || param == null)
    {
      return;
    }
    update=true;

    try
    {
      param.setName(nameField.getText());
      param.setEnable(enableCheckBox.isSelected());
      param.setOrtho(orthoCheckBox.isSelected());
      param.setxRot(xRotSpinner.getValue());
      param.setyRot(yRotSpinner.getValue());
      param.setzRot(zRotSpinner.getValue());
      param.setxLoc(xLocSpinner.getValue());
      param.setyLoc(yLocSpinner.getValue());
      param.setzLoc(zLocSpinner.getValue());
      // Rounding before the cast turns a value such as 255.6 into 256 instead of truncating it to
      // 255.
      param.setImageSize((int) Math.round(imageSizeSpinner.getValue()));
      if (variableComboBox.getSelectedItem() instanceof RenderOutput)
      {
        // The list holds one shared instance per type; each view gets its own.
        RenderOutput output = (RenderOutput) variableComboBox.getSelectedItem();
        if (!output.equals(param.getVariable()))
        {
          // A fresh instance is built by reflection from the selected type's no-argument
          // constructor. If that constructor is missing or throws, the catch swallows it after
          // name, switches, rotation, location and size have already been set, and update() is not
          // called.
          param.setVariable(output.getClass().getDeclaredConstructor().newInstance());
        }
      }
      param.update();
    }
    catch(Exception e)
    {
    }

    // Lowered outside the try, so a swallowed exception does not lock the panel.
    update=false;
  }

  /**
   * Loads the view parameters into the controls.
   */
  public void updatePanel()
  {
    if(update)
    {
      return;
    }
    update=true;

    // Done before the null check, so a reload with no view still updates the enabled state of the
    // controls.
    ContainerFactory.enableContainer(jPanel1, param != null);
    try
    {
      // The variable list's setSelectedItem() fires the shared listener. With the flag raised,
      // that call returns at once, so moving to another view never writes half-loaded controls
      // into it.
      if (param != null)
      {
        nameField.setText(param.getName());
        enableCheckBox.setSelected(param.isEnable());
        orthoCheckBox.setSelected(param.isOrtho());
        xRotSpinner.setValue(param.getxRot());
        yRotSpinner.setValue(param.getyRot());
        zRotSpinner.setValue(param.getzRot());
        xLocSpinner.setValue(param.getxLoc());
        yLocSpinner.setValue(param.getyLoc());
        zLocSpinner.setValue(param.getzLoc());
        imageSizeSpinner.setValue(param.getImageSize());
        // Outputs are equal by class, so this selects the list entry of the view's type.
        variableComboBox.setSelectedItem(param.getVariable());
      }
    }
    catch(Exception e)
    {
    }
    update=false;
  }

  /**
   * Opens the image properties of the view's modifiers, then renders the view again.
   */
  private void editModifiers()
  {
    // There is nothing to edit without a view.
    if (param == null)
    {
      return;
    }
    ImagePropertiesDialog dialog = new ImagePropertiesDialog(this, true, null, param.getModifiers());
    dialog.setVisible(true);
    // update() runs after setVisible() returns, so the view is redrawn with its modifiers as they
    // stand at that point.
    param.update();
  }

  private void initComponents()
  {
    jPanel1 = new JPanel();
    rotationPanel = new JPanel();
    locationPanel = new JPanel();
    nameField = new JTextField();
    enableCheckBox = new JCheckBox();
    orthoCheckBox = new JCheckBox();
    xRotSpinner = new IrasJSpinner();
    yRotSpinner = new IrasJSpinner();
    zRotSpinner = new IrasJSpinner();
    xLocSpinner = new IrasJSpinner();
    yLocSpinner = new IrasJSpinner();
    zLocSpinner = new IrasJSpinner();
    imageSizeSpinner = new IrasJSpinner();
    variableComboBox = new JComboBox<RenderOutput>();
    modifiersButton = new JButton();

    // Every control's listener triggers a full updateParameters() call.
    ActionListener listener = new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        updateParameters();
      }
    };

    setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

    jPanel1.setLayout(new GridBagLayout());

    // The name is applied on Enter through the shared listener, and also on loss of focus below.
    nameField.addActionListener(listener);
    nameField.addFocusListener(new FocusAdapter()
    {
      @Override
      public void focusLost(FocusEvent evt)
      {
        // Only a changed name is written, so moving focus out of an untouched field does not call
        // update() on the view.
        if (param != null && !nameField.getText().equals(param.getName()))
        {
          updateParameters();
        }
      }
    });
    addRow(jPanel1, 0, "Name:", nameField, "Name of the view");

    enableCheckBox.addActionListener(listener);
    addRow(jPanel1, 1, "Enable:", enableCheckBox, "Render this view");

    orthoCheckBox.addActionListener(listener);
    addRow(jPanel1, 2, "Orthographic:", orthoCheckBox, "Parallel projection (else perspective)");

    variableComboBox.addActionListener(listener);
    addRow(jPanel1, 3, "Variable:", variableComboBox, "Rendered cell variable");

    // The image size is a whole number of pixels, at least 1, stepping by 16.
    imageSizeSpinner.setMin(1);
    imageSizeSpinner.setPrecision(0);
    imageSizeSpinner.setIncrement(16);
    imageSizeSpinner.addActionListener(listener);
    addRow(jPanel1, 4, "Image Size:", imageSizeSpinner, "Width and height of the image (pixels)");

    modifiersButton.setText("Edit");
    modifiersButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        editModifiers();
      }
    });
    addRow(jPanel1, 5, "Image Modifiers:", modifiersButton, "Edit the image modifiers of this view");

    rotationPanel.setBorder(BorderFactory.createTitledBorder("Rotation (deg)"));
    rotationPanel.setLayout(new GridBagLayout());
    // Rotations step by 5 degrees, and the location offsets below step by 0.1.
    xRotSpinner.setIncrement(5);
    xRotSpinner.addActionListener(listener);
    addRow(rotationPanel, 0, "X:", xRotSpinner, "Rotation about the x axis (degrees)");
    yRotSpinner.setIncrement(5);
    yRotSpinner.addActionListener(listener);
    addRow(rotationPanel, 1, "Y:", yRotSpinner, "Rotation about the y axis (degrees)");
    zRotSpinner.setIncrement(5);
    zRotSpinner.addActionListener(listener);
    addRow(rotationPanel, 2, "Z:", zRotSpinner, "Rotation about the z axis (degrees)");

    // Rows 0 to 5 hold single controls, and the two boxes follow on rows 6 and 7. Only the
    // location box, added as last, takes the leftover height.
    addBox(jPanel1, 6, rotationPanel, false);

    locationPanel.setBorder(BorderFactory.createTitledBorder("Location"));
    locationPanel.setLayout(new GridBagLayout());
    xLocSpinner.setIncrement(0.1);
    xLocSpinner.addActionListener(listener);
    addRow(locationPanel, 0, "X:", xLocSpinner, "Camera offset along x (grid half-widths)");
    yLocSpinner.setIncrement(0.1);
    yLocSpinner.addActionListener(listener);
    addRow(locationPanel, 1, "Y:", yLocSpinner, "Camera offset along y (grid half-widths)");
    zLocSpinner.setIncrement(0.1);
    zLocSpinner.addActionListener(listener);
    addRow(locationPanel, 2, "Z:", zLocSpinner, "Camera distance (grid half-widths)");

    addBox(jPanel1, 7, locationPanel, true);

    add(jPanel1);
  }
}
