/*
 * Shows and edits the general settings kept in the current project's HydroParameters. initialize()
 * fills the solver list from HydroParameters.getSolverTypes() and then loads every control through
 * updateFrame(). Whenever any control fires, updateParameters() reads all twelve controls back
 * into the parameters, not only the one that changed, and calls update(). Both directions take the
 * same update flag, so the listener events caused by a load are ignored.
 */
package zenlato.components.panels;

import static zenlato.components.panels.SettingsPanelLayout.addBox;
import static zenlato.components.panels.SettingsPanelLayout.addRow;

import iras.components.IrasJSpinner;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import telnoro.project.Project;
import telnoro.project.parameters.HydroParameters;

/**
 * Edits the general hydro settings of the current project: grid size, solver, resume, animation,
 * jitter, dnp and the visualize / render / re-apply switches. Every control writes straight back
 * into Project.instance()'s HydroParameters when it fires.
 */
public class GeneralPanel extends JPanel
{
  /**
   * Re-entrancy guard shared by both directions of sync, as in FlowPanel.
   */
  private boolean update = false;

  private IrasJSpinner animationStepSpinner;
  private JCheckBox animateCheckBox;
  private IrasJSpinner dnpSpinner;
  private JCheckBox doJitterCheckBox;
  private IrasJSpinner gridSpinner;
  private JPanel jitterPanel;
  private IrasJSpinner jitterSpinner;
  private JPanel jPanel1;
  private IrasJSpinner nJitterSpinner;
  private JCheckBox reApplyCheckBox;
  private JCheckBox renderCheckBox;
  private JCheckBox resumeCheckBox;
  private JComboBox<String> solverComboBox;
  private JCheckBox visualizeCheckBox;

  public GeneralPanel()
  {
    initComponents();
  }

  /**
   * Fills the solver list, then the controls from the current project.
   */
  public void initialize()
  {
    // Raised while the list is rebuilt, because clearing it and adding the first solver change the
    // selection and fire the listener. Otherwise the solver selected mid-fill would be stored.
    update = true;
    solverComboBox.removeAllItems();
    ArrayList<String> solvers = HydroParameters.getSolverTypes();
    for (int i = 0; i < solvers.size(); i++)
    {
      solverComboBox.addItem(solvers.get(i));
    }
    update = false;

    // Runs after the flag is lowered, since it would return at once otherwise.
    updateFrame();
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

    // The parameters are fetched on each call, so the panel works on whatever Project.instance()
    // returns at that moment.
    HydroParameters param = Project.instance().getParameters().hydroParameters;
    try
    {
      // Integer settings are rounded before the cast, so a spinner value of 63.7 becomes 64 rather
      // than 63.
      param.setnGrid((int) Math.round(gridSpinner.getValue()));
      // With an empty list, for example before initialize(), the stored solver is kept and the
      // rest of the copy still runs.
      if (solverComboBox.getSelectedItem() != null)
      {
        param.setSolver(solverComboBox.getSelectedItem().toString());
      }
      param.setResume(resumeCheckBox.isSelected());
      param.setAnimate(animateCheckBox.isSelected());
      param.setAnimationTimeStep((int) Math.round(animationStepSpinner.getValue()));
      param.setDoJitter(doJitterCheckBox.isSelected());
      // Jitter is the one spinner here with no minimum and no precision set, so its value is
      // passed on as it is.
      param.setJitter(jitterSpinner.getValue());
      param.setnJitter((int) Math.round(nJitterSpinner.getValue()));
      param.setDnp((int) Math.round(dnpSpinner.getValue()));
      param.setVisualize(visualizeCheckBox.isSelected());
      param.setRender(renderCheckBox.isSelected());
      param.setReApply(reApplyCheckBox.isSelected());
      param.update();
    }
    catch(Exception e)
    {
    }

    // Lowered after the catch, so an exception does not lock the panel. Setters before the failing
    // one have already changed the parameters by then.
    update=false;
  }

  /**
   * Loads the project's current values into the controls.
   */
  public void updateFrame()
  {
    if(update)
    {
      return;
    }
    // setSelected() on a check box fires no action event, but setSelectedItem() on the solver list
    // does. With the flag raised, that nested updateParameters() call returns at once.
    update=true;

    HydroParameters param = Project.instance().getParameters().hydroParameters;
    try
    {
      gridSpinner.setValue(param.getnGrid());
      // The list is not editable, so a stored solver that is not in it leaves the current
      // selection as it was.
      solverComboBox.setSelectedItem(param.getSolver());
      resumeCheckBox.setSelected(param.isResume());
      animateCheckBox.setSelected(param.isAnimate());
      animationStepSpinner.setValue(param.getAnimationTimeStep());
      doJitterCheckBox.setSelected(param.isDoJitter());
      jitterSpinner.setValue(param.getJitter());
      nJitterSpinner.setValue(param.getnJitter());
      dnpSpinner.setValue(param.getDnp());
      visualizeCheckBox.setSelected(param.isVisualize());
      renderCheckBox.setSelected(param.isRender());
      reApplyCheckBox.setSelected(param.isReApply());
    }
    catch(Exception e)
    {
    }
    update=false;
  }

  private void initComponents()
  {
    jPanel1 = new JPanel();
    jitterPanel = new JPanel();
    gridSpinner = new IrasJSpinner();
    solverComboBox = new JComboBox<String>();
    resumeCheckBox = new JCheckBox();
    animateCheckBox = new JCheckBox();
    animationStepSpinner = new IrasJSpinner();
    doJitterCheckBox = new JCheckBox();
    jitterSpinner = new IrasJSpinner();
    nJitterSpinner = new IrasJSpinner();
    dnpSpinner = new IrasJSpinner();
    visualizeCheckBox = new JCheckBox();
    renderCheckBox = new JCheckBox();
    reApplyCheckBox = new JCheckBox();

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

    // Grid size, animation step, dnp and nJitter are all whole numbers of at least 1.
    gridSpinner.setMin(1);
    gridSpinner.setPrecision(0);
    gridSpinner.addActionListener(listener);
    addRow(jPanel1, 0, "Grid Size:", gridSpinner, "Number of cells along each side of the grid");

    solverComboBox.addActionListener(listener);
    addRow(jPanel1, 1, "Solver:", solverComboBox, "Hydrodynamic solver");

    resumeCheckBox.addActionListener(listener);
    addRow(jPanel1, 2, "Resume:", resumeCheckBox, "Continue from the last grid, time and step");

    animateCheckBox.addActionListener(listener);
    addRow(jPanel1, 3, "Animate:", animateCheckBox, "Drive the animation frames during the run");

    animationStepSpinner.setMin(1);
    animationStepSpinner.setPrecision(0);
    animationStepSpinner.addActionListener(listener);
    addRow(jPanel1, 4, "Animation Step:", animationStepSpinner, "Time steps between animation updates");

    dnpSpinner.setMin(1);
    dnpSpinner.setPrecision(0);
    dnpSpinner.addActionListener(listener);
    addRow(jPanel1, 5, "dnp:", dnpSpinner, "");

    visualizeCheckBox.addActionListener(listener);
    addRow(jPanel1, 6, "Visualize:", visualizeCheckBox, "Render the camera views while calculating");

    renderCheckBox.addActionListener(listener);
    addRow(jPanel1, 7, "Render:", renderCheckBox, "");

    reApplyCheckBox.addActionListener(listener);
    addRow(jPanel1, 8, "Re-Apply:", reApplyCheckBox, "");

    jitterPanel.setBorder(BorderFactory.createTitledBorder("Jitter"));
    jitterPanel.setLayout(new GridBagLayout());

    doJitterCheckBox.addActionListener(listener);
    addRow(jitterPanel, 0, "Enable:", doJitterCheckBox, "");

    jitterSpinner.addActionListener(listener);
    addRow(jitterPanel, 1, "Jitter:", jitterSpinner, "");

    nJitterSpinner.setMin(1);
    nJitterSpinner.setPrecision(0);
    nJitterSpinner.addActionListener(listener);
    addRow(jitterPanel, 2, "nJitter:", nJitterSpinner, "");

    // The jitter box spans both columns below the single-value rows and takes the leftover space.
    addBox(jPanel1, 9, jitterPanel, true);

    add(jPanel1);
  }
}
