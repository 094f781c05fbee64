/*
 * Edits the output, frame and render settings in the current project's HydroParameters.
 * initialize() fills the render variable list from RenderOutput.getTypes() and then loads the
 * controls through updatePanel(). Each control event runs updateParameters(), which copies all
 * nine controls back and calls update(). Because the text fields are read on every call, a typed
 * but unconfirmed directory or file name is also written by the next event from any other control.
 */
package zenlato.components.panels;

import static zenlato.components.panels.SettingsPanelLayout.addBox;
import static zenlato.components.panels.SettingsPanelLayout.addRow;

import iras.components.BrowseJButton;
import iras.components.IrasJSpinner;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import zenlato.render.RenderOutput;

import telnoro.project.Project;
import telnoro.project.parameters.HydroParameters;

/**
 * Edits the hydro output settings of the current project: output and visualization intervals,
 * frame output (directory and file name), the rendered variable and its normalization.
 */
public class OutputPanel extends JPanel
{
  /**
   * Re-entrancy guard shared by both directions of sync, as in FlowPanel.
   */
  private boolean update = false;

  private JCheckBox autoNormalizeCheckBox;
  private BrowseJButton frameDirButton;
  private JTextField frameDirField;
  private JTextField frameNameField;
  private JPanel framePanel;
  private JPanel jPanel1;
  private IrasJSpinner normalizeSpinner;
  private IrasJSpinner nOutSpinner;
  private IrasJSpinner nVisSpinner;
  private JPanel renderPanel;
  private JComboBox<RenderOutput> renderOutputComboBox;
  private IrasJSpinner renderVarSpinner;
  private JCheckBox useFrameOutputCheckBox;

  public OutputPanel()
  {
    initComponents();
  }

  /**
   * Fills the list of rendered variables, then the controls from the current project.
   */
  public void initialize()
  {
    // Raised during the refill, because the list's selection changes fire the listener. Otherwise
    // the stored render output would be replaced by the first type added.
    update = true;
    renderOutputComboBox.removeAllItems();
    ArrayList<RenderOutput> types = RenderOutput.getTypes();
    for (int i = 0; i < types.size(); i++)
    {
      renderOutputComboBox.addItem(types.get(i));
    }
    update = false;

    // Called with the flag lowered, since it returns at once while the flag is raised.
    updatePanel();
  }

  /**
   * Copies every control into the parameters and then calls update().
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
      param.setnOut((int) Math.round(nOutSpinner.getValue()));
      param.setnVis((int) Math.round(nVisSpinner.getValue()));
      param.setUseFrameOutput(useFrameOutputCheckBox.isSelected());
      param.setFrameDir(frameDirField.getText());
      param.setFrameName(frameNameField.getText());
      if (renderOutputComboBox.getSelectedItem() instanceof RenderOutput)
      {
        // The list holds one shared instance per type; the parameters get their own.
        RenderOutput output = (RenderOutput) renderOutputComboBox.getSelectedItem();
        if (!output.equals(param.getRenderOutput()))
        {
          // If the type's no-argument constructor is missing or throws, the catch swallows it.
          // nOut through the frame name are already written by then, while render var, normalize,
          // auto normalize and update() are skipped.
          param.setRenderOutput(output.getClass().getDeclaredConstructor().newInstance());
        }
      }
      param.setRenderVar((int) Math.round(renderVarSpinner.getValue()));
      // Narrowed to float, the only fractional setting in this panel.
      param.setNormalize((float) normalizeSpinner.getValue());
      param.setAutoNormalize(autoNormalizeCheckBox.isSelected());
      param.update();
    }
    catch(Exception e)
    {
    }

    // Lowered after the catch, so a failed copy does not block later edits.
    update=false;
  }

  /**
   * Loads the project's current values into the controls.
   */
  public void updatePanel()
  {
    if(update)
    {
      return;
    }
    // setSelectedItem() on the render list fires the listener, but with the flag raised that call
    // returns without writing.
    update=true;

    HydroParameters param = Project.instance().getParameters().hydroParameters;
    try
    {
      nOutSpinner.setValue(param.getnOut());
      nVisSpinner.setValue(param.getnVis());
      useFrameOutputCheckBox.setSelected(param.isUseFrameOutput());
      // setText() does not fire a text field's action listener, which only reacts to Enter.
      frameDirField.setText(param.getFrameDir());
      frameNameField.setText(param.getFrameName());
      // Outputs are equal by class, so this selects the list entry of the stored type.
      renderOutputComboBox.setSelectedItem(param.getRenderOutput());
      renderVarSpinner.setValue(param.getRenderVar());
      normalizeSpinner.setValue(param.getNormalize());
      autoNormalizeCheckBox.setSelected(param.isAutoNormalize());
    }
    catch(Exception e)
    {
    }
    update=false;
  }

  private void initComponents()
  {
    jPanel1 = new JPanel();
    framePanel = new JPanel();
    renderPanel = new JPanel();
    nOutSpinner = new IrasJSpinner();
    nVisSpinner = new IrasJSpinner();
    useFrameOutputCheckBox = new JCheckBox();
    frameDirField = new JTextField();
    frameDirButton = new BrowseJButton();
    frameNameField = new JTextField();
    renderOutputComboBox = new JComboBox<RenderOutput>();
    renderVarSpinner = new IrasJSpinner();
    normalizeSpinner = new IrasJSpinner();
    autoNormalizeCheckBox = new JCheckBox();

    // Every control's listener triggers a full updateParameters() call; the text fields apply on
    // Enter (and the browse button posts Enter to its field).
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

    // The output and visualization intervals are whole numbers of at least 1, while render var
    // further down may be 0.
    nOutSpinner.setMin(1);
    nOutSpinner.setPrecision(0);
    nOutSpinner.addActionListener(listener);
    addRow(jPanel1, 0, "nOut:", nOutSpinner, "Time steps between outputs");

    nVisSpinner.setMin(1);
    nVisSpinner.setPrecision(0);
    nVisSpinner.addActionListener(listener);
    addRow(jPanel1, 1, "nVis:", nVisSpinner, "Time steps between visualizations");

    framePanel.setBorder(BorderFactory.createTitledBorder("Frame Output"));
    framePanel.setLayout(new GridBagLayout());

    useFrameOutputCheckBox.addActionListener(listener);
    addRow(framePanel, 0, "Enable:", useFrameOutputCheckBox, "Write output frames");

    // The directory field and browse button share the single cell in column 1. The field stretches
    // with weightx 1, and the button keeps its natural size to its right.
    JPanel dirPanel = new JPanel(new GridBagLayout());
    frameDirField.addActionListener(listener);
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    dirPanel.add(frameDirField, gridBagConstraints);
    frameDirButton.setTextField(frameDirField);
    frameDirButton.setDirectories(true);
    frameDirButton.setToolTipText("Choose the frame directory");
    dirPanel.add(frameDirButton, new GridBagConstraints());
    addRow(framePanel, 1, "Directory:", dirPanel, "Directory of the output frames");

    frameNameField.addActionListener(listener);
    addRow(framePanel, 2, "File Name:", frameNameField, "File name of the output frames");

    // The frame box follows the two interval rows. The render box below it is added as last and
    // takes the spare height.
    addBox(jPanel1, 2, framePanel, false);

    renderPanel.setBorder(BorderFactory.createTitledBorder("Render"));
    renderPanel.setLayout(new GridBagLayout());

    renderOutputComboBox.addActionListener(listener);
    addRow(renderPanel, 0, "Variable:", renderOutputComboBox, "Rendered cell variable");

    renderVarSpinner.setMin(0);
    renderVarSpinner.setPrecision(0);
    renderVarSpinner.addActionListener(listener);
    addRow(renderPanel, 1, "Render Var:", renderVarSpinner, "");

    normalizeSpinner.addActionListener(listener);
    addRow(renderPanel, 2, "Normalize:", normalizeSpinner, "Normalization value");

    autoNormalizeCheckBox.addActionListener(listener);
    addRow(renderPanel, 3, "Auto Normalize:", autoNormalizeCheckBox, "Normalize automatically");

    addBox(jPanel1, 3, renderPanel, true);

    add(jPanel1);
  }
}
