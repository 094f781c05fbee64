package shape_renderer.kernels.panels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import shape_renderer.kernels.PreviewKernel;

import telnoro.project.Project;
import telnoro.project.parameters.RenderParameters;

/**
 * Settings panel of the preview kernel. The preview kernel always renders in real time with a
 * step scale of 2 and reads the cells without interpolation, so only the settings its ray caster
 * reads are offered: the screen z location and the orthographic projection. Every change is
 * written to the render parameters and announced through the kernel, which re-renders the
 * preview.
 */
public class PreviewKernelPanel extends JPanel implements ParametersChangedListener
{

    private PreviewKernel kernel = null;

    /** Re-entrancy guard shared by updatePanel and updateParameters. */
    private boolean update = false;

    /** Next free row of the settings grid. */
    private int row = 0;

    public PreviewKernelPanel(PreviewKernel kernel)
    {
        // Widgets first: the listener and updatePanel below both touch them.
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
        if (update)
            return;
        update = true;
        try
        {
            // Only z location and ortho are read; every other render parameter is left as it is by
            // this panel in both directions.
            RenderParameters param = getParameters();
            zLocationSpinner.setValue(param.getzLocation());
            orthoCheckBox.setSelected(param.isOrtho());
        } catch (Exception e)
        {
            ErrorHandler.display(e);
        }
        update = false;
    }

    /**
     * Copies every widget into the render parameters, then lets the kernel announce the change
     * (the preview kernel re-renders).
     */
    public void updateParameters()
    {
        if (update)
            return;
        update = true;
        try
        {
            RenderParameters param = getParameters();
            param.setzLocation(zLocationSpinner.getValue());
            param.setOrtho(orthoCheckBox.isSelected());

            // Told after both values are set, so the kernel sees z location and ortho together.
            kernel.update();
        } catch (Exception e)
        {
            ErrorHandler.display(e);
        }
        // Reset after the catch so a caught error does not leave both directions blocked.
        update = false;
    }

    public void parametersChanged(ParametersChangedEvent evt)
    {
        // Both kernel panels register on the project's render parameters, so z location and ortho
        // stay in step between them.
        updatePanel();
    }

    /**
     * Adds a labelled row to the settings grid.
     */
    private void addRow(String text, String toolTip, JComponent field)
    {
        KernelPanelLayout.addRow(settingsPanel, row, text, toolTip, field);
        row++;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        settingsPanel = new JPanel();
        zLocationSpinner = new IrasJSpinner();
        orthoCheckBox = new JCheckBox();

        KernelPanelLayout.initSettings(this, settingsPanel);

        ActionListener listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                fieldActionPerformed(evt);
            }
        };

        orthoCheckBox.setOpaque(false);

        // Check boxes fire actions on clicks, not on setSelected, so updatePanel does not reach
        // updateParameters through orthoCheckBox.
        zLocationSpinner.addActionListener(listener);
        orthoCheckBox.addActionListener(listener);

        addRow("Z location:", "Location of the screen along the line of sight", zLocationSpinner);
        addRow("Orthographic:", "Parallel rays instead of a perspective camera", orthoCheckBox);
    }

    private void fieldActionPerformed(ActionEvent evt)
    {
        updateParameters();
    }

    // Variables declaration
    private JCheckBox orthoCheckBox;
    private JPanel settingsPanel;
    private IrasJSpinner zLocationSpinner;
    // End of variables declaration
}
