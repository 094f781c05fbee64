/*
 * Moves values both ways between Swing controls and one FieldParameters object. updateFrame copies
 * the object into the controls. updateParameters is reached from every control's action listener;
 * it copies all controls back and then calls update on the object once. The shared update flag
 * keeps these two directions apart, because filling a control fires its listener. The object comes
 * from setParameters or, through updatePanel, from the current project, and until then both copy
 * methods return without effect.
 */
package dorroria.components;

import iras.components.IrasJSpinner;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import dorroria.filters.FieldSliceFilter;

import telnoro.project.Project;
import telnoro.project.parameters.FieldParameters;

/**
 * A panel for the field parameters: the field to solve, the convergence criteria, the grid size,
 * the solver timer delay and the slice filter of the field image.
 */
public class FieldsParametersPanel extends JPanel
{
    /**
     * Null until setParameters or updatePanel runs; both copy methods return while it is null.
     */
    private FieldParameters param = null;
    /**
     * Also raised by the constructor while the combo box is filled.
     */
    private boolean update = false;

    //Panel creation variables
    private IrasJSpinner criteriaSpinner;
    /**
     * Its items are the names from FieldParameters.getTypes; the selection is read and set by
     * name.
     */
    private JComboBox<String> fieldComboBox;
    private IrasJSpinner gridSizeSpinner;
    private JPanel mainPanel;
    private JPanel slicePanel;
    private IrasJSpinner timerSpinner;
    /**
     * Index 0, 1 and 2 hold the X, Y and Z controls; the arrays are filled in initComponents.
     */
    private JCheckBox[] useCheckBoxes = new JCheckBox[3];
    private IrasJSpinner[] scaleSpinners = new IrasJSpinner[3];
    private IrasJSpinner[] widthSpinners = new IrasJSpinner[3];

    /**
     * Sets up the panel; the parameters are given with setParameters.
     */
    public FieldsParametersPanel()
    {
        // Must run first: the combo box filled below is created there.
        initComponents();

        // The combo index is not stored; the field is stored by its name.
        update = true;
        // Adding the first item to an empty combo box selects it and fires an action event; with
        // update set, updateParameters returns at once, so no name is written.
        fieldComboBox.removeAllItems();
        ArrayList<String> types = FieldParameters.getTypes();
        for (int i = 0; i < types.size(); i++)
        {
            fieldComboBox.addItem(types.get(i));
        }
        update = false;
    }

    /**
     * Sets the parameters to edit and shows them.
     * @param param the field parameters
     */
    public void setParameters(FieldParameters param)
    {
        // Replaces the edited object without listening to it; later changes to it show only on the
        // next updateFrame.
        this.param = param;
        updateFrame();
    }

    /**
     * Shows the field parameters of the current project (called when a project is opened or
     * closed).
     */
    public void updatePanel()
    {
        // Takes the project's current object, so a newly opened project is edited instead of the
        // old one.
        param = Project.instance().getParameters().fieldParameters;
        updateFrame();
    }

    /**
     * Updates the controls to the state of the parameters.
     */
    private void updateFrame()
    {
        // The update flag guards against re-entry: setting a control here fires its listener,
        // which would write the half-set values back.
        if (update || param == null) return;
        update = true;

        try {
            // A name not among the items leaves the selection unchanged, since this combo box is
            // not made editable.
            fieldComboBox.setSelectedItem(param.getSelectedField());
            criteriaSpinner.setValue(param.getCriteria());
            gridSizeSpinner.setValue(param.getGridSize());
            timerSpinner.setValue(param.getTimerDelay());

            // Without a filter, the slice controls keep whatever they last showed.
            FieldSliceFilter filter = param.getSliceFilter();
            if (filter != null)
            {
                useCheckBoxes[0].setSelected(filter.isUseX());
                useCheckBoxes[1].setSelected(filter.isUseY());
                useCheckBoxes[2].setSelected(filter.isUseZ());
                scaleSpinners[0].setValue(filter.getxScale());
                scaleSpinners[1].setValue(filter.getyScale());
                scaleSpinners[2].setValue(filter.getzScale());
                widthSpinners[0].setValue(filter.getxWidth());
                widthSpinners[1].setValue(filter.getyWidth());
                widthSpinners[2].setValue(filter.getzWidth());
            }
        } catch (Exception e) {
        }
        // The flag is cleared after the try, so an error in one getter leaves the later controls
        // unset but does not lock the panel.
        update = false;
    }

    /**
     * Updates the parameters to the state of the panel
     */
    private void updateParameters()
    {
        // Returns while updateFrame or the constructor is setting controls, so the events they
        // fire write nothing back.
        if (update || param == null) return;
        update = true;

        // All values are written first and the change event is fired last, so listeners see the
        // new values together.
        try {
            // The selection is null when the combo box has no items; the stored field is then
            // kept.
            if (fieldComboBox.getSelectedItem() != null)
            {
                param.setSelectedField(fieldComboBox.getSelectedItem().toString());
            }
            param.setCriteria(criteriaSpinner.getValue());
            // Rounded rather than truncated: 63.6 gives 64, where a plain cast would give 63.
            param.setGridSize((int) Math.round(gridSizeSpinner.getValue()));
            param.setTimerDelay(Math.round(timerSpinner.getValue()));

            // The filter object is changed in place, not replaced.
            FieldSliceFilter filter = param.getSliceFilter();
            if (filter != null)
            {
                filter.setUseX(useCheckBoxes[0].isSelected());
                filter.setUseY(useCheckBoxes[1].isSelected());
                filter.setUseZ(useCheckBoxes[2].isSelected());
                filter.setxScale(scaleSpinners[0].getValue());
                filter.setyScale(scaleSpinners[1].getValue());
                filter.setzScale(scaleSpinners[2].getValue());
                filter.setxWidth(widthSpinners[0].getValue());
                filter.setyWidth(widthSpinners[1].getValue());
                filter.setzWidth(widthSpinners[2].getValue());
            }

            param.update();
        } catch (Exception e) {
        }
        // Cleared whether or not a setter failed; values set before a failure stay written, and
        // update is then not called.
        update = false;
    }

    /**
     * Builds the parameter rows (field, criteria, grid size, timer delay) above the slice box,
     * which has one row per axis: use, position and width (both relative to the grid, 0 to 1).
     */
    private void initComponents()
    {
        mainPanel = new JPanel();
        slicePanel = new JPanel();
        fieldComboBox = new JComboBox<String>();
        criteriaSpinner = new IrasJSpinner();
        gridSizeSpinner = new IrasJSpinner();
        timerSpinner = new IrasJSpinner();

        // One listener serves every control, so any single change writes all values back.
        ActionListener listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                updateParameters();
            }
        };

        setLayout(new GridBagLayout());

        mainPanel.setLayout(new GridBagLayout());

        fieldComboBox.addActionListener(listener);
        addRow(mainPanel, 0, "Field:", fieldComboBox, "Field to solve");

        criteriaSpinner.setMin(0.0);
        criteriaSpinner.setIncrement(0.01);
        criteriaSpinner.addActionListener(listener);
        addRow(mainPanel, 1, "Criteria:", criteriaSpinner, "Convergence criteria of the solver");

        // Steps of 8 from a minimum of 2; updateParameters rounds the value to an int.
        gridSizeSpinner.setMin(2);
        gridSizeSpinner.setPrecision(0);
        gridSizeSpinner.setIncrement(8);
        gridSizeSpinner.addActionListener(listener);
        addRow(mainPanel, 2, "Grid Size:", gridSizeSpinner, "Number of cells along each side of the field grid");

        timerSpinner.setMin(1);
        timerSpinner.setPrecision(0);
        timerSpinner.setIncrement(100);
        timerSpinner.addActionListener(listener);
        addRow(mainPanel, 3, "Timer (ms):", timerSpinner, "Delay of the solver timer (ms)");

        // The slice box is a small table: a header row, then one row per axis with its label, use
        // box, position and width.
        slicePanel.setBorder(BorderFactory.createTitledBorder("Slice"));
        slicePanel.setLayout(new GridBagLayout());
        // The empty first header sits above the axis labels.
        String[] headers = { "", "Use", "Position", "Width" };
        for (int i = 0; i < headers.length; i++)
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = i;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.insets = new Insets(0, 0, 5, 5);
            slicePanel.add(new JLabel(headers[i]), gridBagConstraints);
        }
        String[] axes = { "X:", "Y:", "Z:" };
        for (int i = 0; i < 3; i++)
        {
            useCheckBoxes[i] = new JCheckBox();
            scaleSpinners[i] = new IrasJSpinner();
            widthSpinners[i] = new IrasJSpinner();

            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            // Axis rows start at row 1, below the headers.
            gridBagConstraints.gridy = i + 1;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.insets = new Insets(0, 0, 5, 5);
            slicePanel.add(new JLabel(axes[i]), gridBagConstraints);

            useCheckBoxes[i].setToolTipText("Keep only a slice across this axis");
            useCheckBoxes[i].addActionListener(listener);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = i + 1;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.insets = new Insets(0, 0, 5, 5);
            slicePanel.add(useCheckBoxes[i], gridBagConstraints);

            // Position and width share the same 0 to 1 range and 0.05 step; j picks the column, 2
            // for position and 3 for width.
            IrasJSpinner[] spinners = { scaleSpinners[i], widthSpinners[i] };
            for (int j = 0; j < 2; j++)
            {
                spinners[j].setMin(0.0);
                spinners[j].setMax(1.0);
                spinners[j].setIncrement(0.05);
                spinners[j].setToolTipText(j == 0 ? "Centre of the slice (0 to 1 of the grid)"
                    : "Width of the slice (0 to 1 of the grid)");
                spinners[j].setMinimumSize(new Dimension(70, 20));
                spinners[j].setPreferredSize(new Dimension(70, 20));
                spinners[j].addActionListener(listener);
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 2 + j;
                gridBagConstraints.gridy = i + 1;
                gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
                gridBagConstraints.insets = new Insets(0, 0, 5, 5);
                slicePanel.add(spinners[j], gridBagConstraints);
            }
        }

        // Row 4 puts the slice box under the four parameter rows; it spans the remaining columns
        // and takes the spare space in both directions.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        mainPanel.add(slicePanel, gridBagConstraints);

        // The frame gives this panel a fixed 300 x 200 box, so the rows scroll when they do not fit.
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // The scroll pane and its viewport paint no background of their own and no border.
        JScrollPane scrollPane = new JScrollPane(mainPanel);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(scrollPane, gridBagConstraints);
    }

    /**
     * Label in column 0 and control in column 1 of the given row.
     */
    private void addRow(JPanel panel, int row, String text, JComponent c, String tip)
    {
        // The tooltip goes on both the label and the control, so either one shows it.
        JLabel label = new JLabel(text);
        label.setToolTipText(tip);
        // Labels are held at 80 by 20 pixels, so the label column keeps its width.
        label.setMaximumSize(new Dimension(80, 20));
        label.setMinimumSize(new Dimension(80, 20));
        label.setPreferredSize(new Dimension(80, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        panel.add(label, gridBagConstraints);

        c.setToolTipText(tip);
        // Controls start at 100 pixels wide and, with fill and weightx, stretch to the rest of the
        // row.
        c.setMinimumSize(new Dimension(100, 20));
        c.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        panel.add(c, gridBagConstraints);
    }
}
