package shape_renderer.kernels.panels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.grid.interpolation.LinearInterpolator;
import iras.grid.interpolation.NearestNeighbourInterpolator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import shape_renderer.kernels.PhysicalKernel;

import telnoro.project.Project;
import telnoro.project.parameters.RenderParameters;

/**
 * Settings panel of the physical kernel: the ray-marching settings held in the render parameters
 * (step scale, interpolator, real time, screen z location, orthographic projection, minimum steps
 * and contributors). Every change is written to the parameters and announced through the kernel.
 */
public class PhysicalKernelPanel extends JPanel implements ParametersChangedListener
{

    /** Interpolators offered, in the order of the combo box. */
    private static final String NEAREST = "Nearest neighbour";
    private static final String LINEAR = "Linear";

    private PhysicalKernel kernel = null;

    /**
     * Re-entrancy guard shared by updatePanel and updateParameters, so that filling the widgets
     * does not write half-loaded values back into the parameters.
     */
    private boolean update = false;

    /** Next free row of the settings grid. */
    private int row = 0;

    public PhysicalKernelPanel(PhysicalKernel kernel)
    {
        // The widgets must exist before the listener is added and updatePanel runs, since both
        // read every widget.
        initComponents();
        this.kernel = kernel;
        getParameters().addChangedListener(this);
        updatePanel();
    }

    /**
     * The project's render parameters, which hold the kernel settings.
     */
    protected RenderParameters getParameters()
    {
        return Project.instance().getParameters().renderParam;
    }

    public void updatePanel()
    {
        // If a change event arrives while updateParameters is writing, this returns at once, so
        // the widgets keep what was entered.
        if (update)
            return;
        update = true;
        try
        {
            RenderParameters param = getParameters();
            stepScaleSpinner.setValue(param.getStepScale());
            // setSelectedItem fires the combo box's action listener, which reaches
            // updateParameters; the update flag makes that call return.
            interpolatorComboBox.setSelectedItem(
                    param.getInterpolator() instanceof LinearInterpolator ? LINEAR : NEAREST);
            realTimeCheckBox.setSelected(param.isRealTime());
            zLocationSpinner.setValue(param.getzLocation());
            orthoCheckBox.setSelected(param.isOrtho());
            minStepsSpinner.setValue(param.getMinSteps());
            contributorsCheckBox.setSelected(param.isCalculateContributors());
        } catch (Exception e)
        {
            ErrorHandler.display(e);
        }
        // Cleared after the catch, so an error shown by the handler does not leave the panel
        // blocked in both directions.
        update = false;
    }

    /**
     * Copies every widget into the render parameters, then lets the kernel announce the change
     * (a real-time kernel re-renders).
     */
    public void updateParameters()
    {
        if (update)
            return;
        update = true;
        try
        {
            RenderParameters param = getParameters();
            param.setStepScale(stepScaleSpinner.getValue());
            // A new interpolator only when the choice changed, so the stored one is kept otherwise.
            boolean linear = LINEAR.equals(interpolatorComboBox.getSelectedItem());
            if (linear != (param.getInterpolator() instanceof LinearInterpolator))
            {
                if (linear)
                    param.setInterpolator(new LinearInterpolator());
                else
                    param.setInterpolator(new NearestNeighbourInterpolator());
            }
            param.setRealTime(realTimeCheckBox.isSelected());
            param.setzLocation(zLocationSpinner.getValue());
            param.setOrtho(orthoCheckBox.isSelected());
            // The spinner value is narrowed to the int step count; a fraction, if the spinner
            // gives one, is dropped toward zero.
            param.setMinSteps((int) minStepsSpinner.getValue());
            param.setCalculateContributors(contributorsCheckBox.isSelected());

            // Called last, after every setter, so the kernel announces one complete set of
            // settings.
            kernel.update();
        } catch (Exception e)
        {
            ErrorHandler.display(e);
        }
        update = false;
    }

    /**
     * Any change to the render parameters refreshes all widgets; during this panel's own write the
     * guard makes it a no-op.
     */
    public void parametersChanged(ParametersChangedEvent evt)
    {
        updatePanel();
    }

    /**
     * Adds a labelled row to the settings grid.
     */
    protected void addRow(String text, String toolTip, JComponent field)
    {
        // Subclasses add rows after super returns, so theirs land below the seven rows built in
        // initComponents.
        KernelPanelLayout.addRow(settingsPanel, row, text, toolTip, field);
        row++;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        settingsPanel = new JPanel();
        stepScaleSpinner = new IrasJSpinner();
        interpolatorComboBox = new JComboBox<String>();
        realTimeCheckBox = new JCheckBox();
        zLocationSpinner = new IrasJSpinner();
        orthoCheckBox = new JCheckBox();
        minStepsSpinner = new IrasJSpinner();
        contributorsCheckBox = new JCheckBox();

        // Must run before any addRow, since the rows go into settingsPanel under the layout set
        // here.
        KernelPanelLayout.initSettings(this, settingsPanel);

        ActionListener listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                fieldActionPerformed(evt);
            }
        };

        // The model holds the same String constants that updatePanel selects and updateParameters
        // compares with LINEAR.equals.
        interpolatorComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { NEAREST, LINEAR }));
        // Not opaque so they blend into the transparent settings grid.
        realTimeCheckBox.setOpaque(false);
        orthoCheckBox.setOpaque(false);
        contributorsCheckBox.setOpaque(false);

        // One shared listener: an action on any widget writes every widget back, not only the one
        // that changed.
        stepScaleSpinner.addActionListener(listener);
        interpolatorComboBox.addActionListener(listener);
        realTimeCheckBox.addActionListener(listener);
        zLocationSpinner.addActionListener(listener);
        orthoCheckBox.addActionListener(listener);
        minStepsSpinner.addActionListener(listener);
        contributorsCheckBox.addActionListener(listener);

        addRow("Step scale:", "Ray step as a fraction of a grid cell", stepScaleSpinner);
        addRow("Interpolator:", "Interpolation of the grid between cells", interpolatorComboBox);
        addRow("Real time:", "Re-render whenever the view changes", realTimeCheckBox);
        addRow("Z location:", "Location of the screen along the line of sight", zLocationSpinner);
        addRow("Orthographic:", "Parallel rays instead of a perspective camera", orthoCheckBox);
        addRow("Min steps:", "Minimum number of steps through each object (0 for none)", minStepsSpinner);
        addRow("Contributors:", "Calculate the contributors of each pixel", contributorsCheckBox);
    }

    private void fieldActionPerformed(ActionEvent evt)
    {
        updateParameters();
    }

    // Variables declaration
    private JCheckBox contributorsCheckBox;
    private JComboBox<String> interpolatorComboBox;
    private IrasJSpinner minStepsSpinner;
    private JCheckBox orthoCheckBox;
    private JCheckBox realTimeCheckBox;
    private JPanel settingsPanel;
    private IrasJSpinner stepScaleSpinner;
    private IrasJSpinner zLocationSpinner;
    // End of variables declaration
}
