/*
 * Edits a set of particle systems at once and pushes every change into all of them. setSystems
 * copies the list, enables or disables the form, limits the name to a single selection and shows
 * the group section only for one group system. It then fills the controls from the first system
 * through updatePanel. Each section has its own write method: updateSystems for name, visibility
 * and colour, updateDisplay for highlight and axes, and updateColorScale for the colour scale.
 * Each write method reads every control of its section, not only the one that fired, and all four
 * methods share the update flag, so while one runs the others return at once.
 */
package shape3d.components.panels;

import iras.components.ColorJButton;
import iras.components.ContainerFactory;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import telnoro.project.data.ParticleSystemGroup;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.ColorScaleParameters;
import telnoro.components.FormRows;

/**
 * General properties of the selected systems: name (one system only), visibility, colour,
 * selection highlight, axis display and the colour scale of the particles. With several systems
 * the values of the first are shown and every change is written into all of them. A group system
 * also shows its group settings.
 */
public class GeneralPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * A private copy of the selection made in setSystems, so later changes to the caller's list do
     * not reach this panel. It starts empty, which makes every update method a no-op.
     */
    private ArrayList<ShapeParticleSystem> systems = new ArrayList<ShapeParticleSystem>();

    /**
     * Set while the first system's values are copied into the controls, so that the events this
     * causes do not write back.
     */
    private boolean update = false;

    private JTextField nameField;
    private JCheckBox visibleCheckBox;
    private ColorJButton colorButton;
    private JCheckBox showSelectedCheckBox;
    private JCheckBox axisCheckBox;
    private IrasJSpinner axisLengthSpinner;
    private IrasJSpinner axisWidthSpinner;
    private JComboBox<String> componentComboBox;
    private JComboBox<String> scaleAxisComboBox;
    private IrasJSpinner minSpinner;
    private IrasJSpinner maxSpinner;
    private ColorJButton minColorButton;
    private ColorJButton maxColorButton;
    private GroupParametersPanel groupPanel;

    public GeneralPanel() {
        initComponents();
        // The panel stays disabled until setSystems hands over at least one system.
        ContainerFactory.enableContainer(this, false);
    }

    /**
     * Sets the systems edited (may be empty: the panel is disabled).
     */
    public void setSystems(ArrayList<ShapeParticleSystem> systems) {
        this.systems = new ArrayList<ShapeParticleSystem>(systems);
        ContainerFactory.enableContainer(this, !this.systems.isEmpty());
        // This runs after enableContainer so that it overrides the name field's state: with two or
        // more systems the name cannot be edited even though the rest of the form is enabled.
        nameField.setEnabled(this.systems.size() == 1);

        // single stays null unless exactly one system is selected. Because instanceof is false for
        // null, the group section is hidden with several systems even when all of them are groups.
        ShapeParticleSystem single = this.systems.size() == 1 ? this.systems.get(0) : null;
        groupPanel.setVisible(single instanceof ParticleSystemGroup);
        if (single instanceof ParticleSystemGroup) {
            // Only a group system reaches this line, so the cast cannot fail.
            groupPanel.setGroup((ParticleSystemGroup) single);
        }
        updatePanel();
    }

    /**
     * Copies the first system's values into the controls.
     */
    public void updatePanel() {
        // The flag blocks this copy while a write method runs. The empty check is needed because
        // get(0) below would throw on an empty list.
        if (update || systems.isEmpty()) {
            return;
        }
        update = true;
        try {
            ShapeParticleSystem s = systems.get(0);
            // With several systems the name field is blanked rather than showing the first
            // system's name, since in that case the name is never written back.
            nameField.setText(systems.size() == 1 ? s.getName() : "");
            visibleCheckBox.setSelected(s.getParameters().isVisible());
            colorButton.setColor(s.getParameters().getColor());
            showSelectedCheckBox.setSelected(s.getShapeParameters().isShowSelected());
            axisCheckBox.setSelected(s.getShapeParameters().axisParam.visible);
            axisLengthSpinner.setValue(s.getShapeParameters().axisParam.length);
            axisWidthSpinner.setValue(s.getShapeParameters().axisParam.width);

            ColorScaleParameters cParam = s.getShapeParameters().getColorParam();
            // The stored component value is used directly as the combo index, which holds only
            // while the list order matches the values. An index outside the list makes JComboBox
            // throw IllegalArgumentException, which is caught below, and the remaining controls
            // are then left unchanged.
            componentComboBox.setSelectedIndex(cParam.getComponent());
            scaleAxisComboBox.setSelectedIndex(cParam.getAxis());
            minSpinner.setValue(cParam.getMinValue());
            maxSpinner.setValue(cParam.getMaxValue());
            // A missing end colour is shown as blue for the minimum and red for the maximum. The
            // next updateColorScale writes these shown colours into the parameters.
            minColorButton.setColor(cParam.getMinColor() != null ? cParam.getMinColor() : Color.BLUE);
            maxColorButton.setColor(cParam.getMaxColor() != null ? cParam.getMaxColor() : Color.RED);
            // The axis choice matters only for the velocity component, so it is greyed out for any
            // other component, including None.
            scaleAxisComboBox.setEnabled(cParam.getComponent() == ColorScaleParameters.VELOCITY_COMPONENT);
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
        update = false;
    }

    /**
     * Writes the name (one system only), visibility and colour into the systems.
     */
    private void updateSystems() {
        // Nothing is written while the controls are being filled, while another write runs, or
        // when there are no systems.
        if (update || systems.isEmpty()) {
            return;
        }
        update = true;
        try {
            // The name goes only to a single system. With several systems the field is disabled
            // and also blanked by updatePanel.
            if (systems.size() == 1) {
                systems.get(0).setName(nameField.getText());
            }
            for (int i = 0; i < systems.size(); i++) {
                ShapeParticleSystem s = systems.get(i);
                // Every system receives both the shown colour and the shown visibility, whichever
                // control fired. So toggling visibility with several systems selected also gives
                // all of them the colour on the button, which is the first system's colour unless
                // it has been changed.
                s.getParameters().setColor(colorButton.getColor());
                s.getParameters().update();
                // setVisible refreshes the node (and tells the project, so the tree relabels).
                s.setVisible(visibleCheckBox.isSelected());
            }
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
        update = false;
    }

    /**
     * Writes the selection highlight and the axis display into the systems.
     */
    private void updateDisplay() {
        if (update || systems.isEmpty()) {
            return;
        }
        update = true;
        try {
            for (int i = 0; i < systems.size(); i++) {
                ShapeParticleSystem s = systems.get(i);
                // Assigning fields runs no code, so axisParam.update() is called once, after all
                // three axis values are set.
                s.getShapeParameters().axisParam.visible = axisCheckBox.isSelected();
                s.getShapeParameters().axisParam.length = axisLengthSpinner.getValue();
                s.getShapeParameters().axisParam.width = axisWidthSpinner.getValue();
                s.getShapeParameters().axisParam.update();
                // setShowSelected tells the parameters' listeners.
                s.getShapeParameters().setShowSelected(showSelectedCheckBox.isSelected());
            }
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
        update = false;
    }

    /**
     * Writes the colour scale into the systems (each redraws its particles).
     */
    private void updateColorScale() {
        if (update || systems.isEmpty()) {
            return;
        }
        update = true;
        try {
            for (int i = 0; i < systems.size(); i++) {
                ColorScaleParameters cParam = systems.get(i).getShapeParameters().getColorParam();
                // All six scale values are written into a system before its update call, so that
                // call never sees a half-written scale.
                cParam.setComponent(componentComboBox.getSelectedIndex());
                cParam.setAxis(scaleAxisComboBox.getSelectedIndex());
                cParam.setMinValue(minSpinner.getValue());
                cParam.setMaxValue(maxSpinner.getValue());
                cParam.setMinColor(minColorButton.getColor());
                cParam.setMaxColor(maxColorButton.getColor());
                cParam.update();
            }
            // The axis combo's state is recomputed from the component combo after the loop, so the
            // axis choice follows the component just picked.
            scaleAxisComboBox.setEnabled(componentComboBox.getSelectedIndex() == ColorScaleParameters.VELOCITY_COMPONENT);
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
        update = false;
    }

    /**
     * Puts a labelled control into one form row, with the control in column 1 of the given
     * GridBagLayout panel and a 5 pixel gap below. Check boxes and colour buttons keep their
     * natural size and do not stretch. Every other control gets a fixed 100 by 20 minimum and
     * preferred size and fills the column's width. The tip is set on the control and also passed
     * to the label.
     */
    private static void addRow(JPanel panel, String text, String tip, JComponent control, int row) {
        FormRows.addLabel(panel, row, text, tip);

        control.setToolTipText(tip);
        if (!(control instanceof JCheckBox) && !(control instanceof ColorJButton)) {
            control.setMinimumSize(new Dimension(100, 20));
            control.setPreferredSize(new Dimension(100, 20));
        }
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = control instanceof JCheckBox || control instanceof ColorJButton
                ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        panel.add(control, gridBagConstraints);
    }

    private static JPanel createGroupPanel(String title) {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        return panel;
    }

    /**
     * Stacks a section into column 0 of this panel at the given row, stretched across the width.
     * weighty decides which row takes spare height.
     */
    private void addGroup(JComponent panel, int row, double weighty) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = weighty;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        add(panel, gridBagConstraints);
    }

    private void initComponents() {
        setLayout(new GridBagLayout());

        // There is one listener per section, so a control writes back only its own section's
        // values.
        ActionListener systemListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateSystems();
            }
        };
        ActionListener displayListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateDisplay();
            }
        };
        ActionListener scaleListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateColorScale();
            }
        };

        // general
        JPanel generalPanel = createGroupPanel("General");
        nameField = new JTextField();
        nameField.addActionListener(systemListener);
        addRow(generalPanel, "Name:", "Press Enter to rename the system", nameField, 0);
        visibleCheckBox = new JCheckBox();
        visibleCheckBox.addActionListener(systemListener);
        addRow(generalPanel, "Visible:", "Shows or hides the system", visibleCheckBox, 1);
        colorButton = new ColorJButton();
        colorButton.addActionListener(systemListener);
        addRow(generalPanel, "Colour:", "Colour of the system", colorButton, 2);
        showSelectedCheckBox = new JCheckBox();
        showSelectedCheckBox.addActionListener(displayListener);
        addRow(generalPanel, "Show selected:", "Highlights the system while it is selected", showSelectedCheckBox, 3);
        addGroup(generalPanel, 0, 0.0);

        // axis
        JPanel axisPanel = createGroupPanel("Axis");
        axisCheckBox = new JCheckBox();
        axisCheckBox.addActionListener(displayListener);
        addRow(axisPanel, "Visible:", "Shows the axes of the system", axisCheckBox, 0);
        axisLengthSpinner = new IrasJSpinner();
        // The axis length starts at 0 and steps by 10. The width has a minimum of 1.
        axisLengthSpinner.setMin(0);
        axisLengthSpinner.setIncrement(10);
        axisLengthSpinner.addActionListener(displayListener);
        addRow(axisPanel, "Length:", "Length of the axes", axisLengthSpinner, 1);
        axisWidthSpinner = new IrasJSpinner();
        axisWidthSpinner.setMin(1);
        axisWidthSpinner.addActionListener(displayListener);
        addRow(axisPanel, "Width:", "Line width of the axes", axisWidthSpinner, 2);
        addGroup(axisPanel, 1, 0.0);

        // colour scale
        JPanel scalePanel = createGroupPanel("Colour Scale");
        ArrayList<String> components = ColorScaleParameters.getComponentTypes();
        // The index of an entry is the component value (NO_COMPONENT = 3 comes last).
        components.add("None");
        // For example, with three component types the combo holds indexes 0 to 3, and index 3 is
        // None.
        componentComboBox = new JComboBox<String>(new DefaultComboBoxModel<String>(components.toArray(new String[0])));
        componentComboBox.addActionListener(scaleListener);
        addRow(scalePanel, "Component:", "Quantity the particles are coloured by (None = system colour)", componentComboBox, 0);
        // These entries map in this order to axis values 0 to 3 through setAxis and getAxis.
        scaleAxisComboBox = new JComboBox<String>(new DefaultComboBoxModel<String>(new String[] { "X", "Y", "Z", "Angle" }));
        scaleAxisComboBox.addActionListener(scaleListener);
        addRow(scalePanel, "Axis:", "Velocity component used", scaleAxisComboBox, 1);
        minSpinner = new IrasJSpinner();
        minSpinner.addActionListener(scaleListener);
        addRow(scalePanel, "Minimum:", "Value shown in the minimum colour", minSpinner, 2);
        maxSpinner = new IrasJSpinner();
        maxSpinner.addActionListener(scaleListener);
        addRow(scalePanel, "Maximum:", "Value shown in the maximum colour", maxSpinner, 3);
        minColorButton = new ColorJButton();
        minColorButton.addActionListener(scaleListener);
        addRow(scalePanel, "Min colour:", "Colour of the minimum value", minColorButton, 4);
        maxColorButton = new ColorJButton();
        maxColorButton.addActionListener(scaleListener);
        addRow(scalePanel, "Max colour:", "Colour of the maximum value", maxColorButton, 5);
        addGroup(scalePanel, 2, 0.0);

        // group system
        groupPanel = new GroupParametersPanel();
        groupPanel.setBorder(BorderFactory.createTitledBorder("Group"));
        // The group section is hidden until setSystems selects a single group system.
        groupPanel.setVisible(false);
        addGroup(groupPanel, 3, 0.0);

        // Every section has weighty 0. This empty panel, with weighty 1.0, absorbs spare height
        // and keeps the sections packed at the top.
        addGroup(new JPanel(), 4, 1.0);
    }
}
