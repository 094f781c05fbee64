/*
 * Edits the ColorScaleParameters of a RainbowRenderImage: the quantity shown, the velocity axis,
 * the value range, and either two custom end colours or none. Every control shares one action
 * listener that calls updateParameters. updateParameters copies all widgets into the parameters,
 * calls param.update(), and then refreshes the widgets through updatePanel. The update flag stops
 * listeners that fire while widgets are set in code from calling back in. A
 * ShapeColorScaleComponent previews the colours through its own parameter object, which receives
 * only the end colours.
 */
package shape_renderer.images.panels;

import iras.components.ColorJButton;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import shape_renderer.images.RainbowRenderImage;

import telnoro.components.ShapeColorScaleComponent;
import telnoro.project.parameters.ColorScaleParameters;

/**
 * Editor panel for the colour scale of a gradient image: the quantity shown (velocity,
 * temperature or density), the velocity axis, the value range and the colours at its ends
 * (rainbow colours unless custom colours are chosen).
 */
public class RainbowImagePanel extends JPanel
{

    /** Velocity axes, in the order of the ColorScaleParameters axis codes. */
    private static final String[] AXES = { "X", "Y", "Line of sight", "Angle" };

    /**
     * Supplies the parameters at construction; no other method reads it.
     */
    private RainbowRenderImage image = null;

    /**
     * The panel writes into this same object, not a copy, so the caller's parameters change
     * directly. Setting it to null makes both update methods return at once.
     */
    private ColorScaleParameters param = new ColorScaleParameters();

    /**
     * Colours of the scale bar only; the bar sets its own value range, so it is never given the
     * image's parameters.
     */
    private ColorScaleParameters scaleParam = new ColorScaleParameters();

    /**
     * Re-entrancy guard shared by updatePanel and updateParameters, so that setting widget values
     * in code does not fire their listeners back into updateParameters.
     */
    private boolean update = false;

    /**
     * Creates new form RainbowImagePanel
     */
    public RainbowImagePanel(RainbowRenderImage image)
    {
        initComponents();
        this.image = image;
        componentComboBox.setModel(new DefaultComboBoxModel<String>(
                ColorScaleParameters.getComponentTypes().toArray(new String[0])));
        axisComboBox.setModel(new DefaultComboBoxModel<String>(AXES));
        colorScale.setParam(scaleParam);
        // Runs after both models are set, so the indices written by updatePanel exist in the combo
        // boxes.
        setColorScaleParameters(image.getColorScaleParameters());
    }

    public void setColorScaleParameters(ColorScaleParameters param)
    {
        this.param = param;
        updatePanel();
    }

    /**
     * Copies the parameters into the widgets.
     */
    public void updatePanel()
    {
        if (update || param == null)
            return;
        update = true;
        try
        {
            // The component index is applied only when the combo box has that many items;
            // otherwise the previous selection stays.
            if (param.getComponent() < componentComboBox.getItemCount())
                componentComboBox.setSelectedIndex(param.getComponent());
            axisComboBox.setSelectedIndex(param.getAxis());
            // The axis only applies to the velocity.
            axisComboBox.setEnabled(param.getComponent() == ColorScaleParameters.VELOCITY_COMPONENT);

            minSpinner.setValue(param.getMinValue());
            maxSpinner.setValue(param.getMaxValue());

            // Custom colours count as on only when both ends are set, so a single null colour
            // shows as rainbow. When off, the buttons keep their last colours but are disabled.
            boolean custom = param.getMinColor() != null && param.getMaxColor() != null;
            customCheckBox.setSelected(custom);
            if (custom)
            {
                minColorButton.setColor(param.getMinColor());
                maxColorButton.setColor(param.getMaxColor());
            }
            minColorButton.setEnabled(custom);
            maxColorButton.setEnabled(custom);

            // The preview bar gets the same end colours, nulls included, and is repainted to show
            // them.
            scaleParam.setMinColor(param.getMinColor());
            scaleParam.setMaxColor(param.getMaxColor());
            colorScale.repaint();
        } catch (Exception e)
        {
            ErrorHandler.display(e);
        }
        update = false;
    }

    /**
     * Copies the widgets into the parameters, then refreshes the widgets.
     */
    public void updateParameters()
    {
        if (update || param == null)
            return;
        update = true;
        try
        {
            // Indices are stored as codes, so the combo item order must match the component and
            // axis codes of ColorScaleParameters.
            param.setComponent(componentComboBox.getSelectedIndex());
            param.setAxis(axisComboBox.getSelectedIndex());
            param.setMinValue(minSpinner.getValue());
            param.setMaxValue(maxSpinner.getValue());

            // Without custom colours the scale runs through the rainbow colours.
            if (customCheckBox.isSelected())
            {
                // The buttons' current colours are taken. These are blue and red unless
                // updatePanel has loaded others.
                param.setMinColor(minColorButton.getColor());
                param.setMaxColor(maxColorButton.getColor());
            }
            else
            {
                // Both nulls are what updatePanel reads as rainbow, which unchecks the box and
                // disables the buttons on refresh.
                param.setMinColor(null);
                param.setMaxColor(null);
            }

            // Called after every field is written, so it sees the complete new state.
            param.update();
        } catch (Exception e)
        {
            ErrorHandler.display(e);
        }
        update = false;
        // The flag is cleared first so updatePanel runs. That refresh enables the axis box only
        // for velocity and the colour buttons only when custom colours are on.
        updatePanel();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        componentComboBox = new JComboBox<String>();
        axisComboBox = new JComboBox<String>();
        minSpinner = new IrasJSpinner();
        maxSpinner = new IrasJSpinner();
        customCheckBox = new JCheckBox();
        minColorButton = new ColorJButton();
        maxColorButton = new ColorJButton();
        colorScale = new ShapeColorScaleComponent();

        setMaximumSize(null);
        setMinimumSize(null);
        setPreferredSize(null);
        setLayout(new GridBagLayout());

        // One listener serves all seven controls, so any single change rewrites every parameter
        // from the widgets.
        ActionListener listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                fieldActionPerformed(evt);
            }
        };
        componentComboBox.addActionListener(listener);
        axisComboBox.addActionListener(listener);
        minSpinner.addActionListener(listener);
        maxSpinner.addActionListener(listener);
        customCheckBox.addActionListener(listener);
        minColorButton.addActionListener(listener);
        maxColorButton.addActionListener(listener);

        componentComboBox.setToolTipText("Quantity shown by the colours");
        addRow("Component:", componentComboBox, 0);
        axisComboBox.setToolTipText("Velocity component shown");
        addRow("Axis:", axisComboBox, 1);
        minSpinner.setToolTipText("Value shown with the minimum colour");
        addRow("Min value:", minSpinner, 2);
        maxSpinner.setToolTipText("Value shown with the maximum colour");
        addRow("Max value:", maxSpinner, 3);
        customCheckBox.setToolTipText("Use the colours below instead of the rainbow colours");
        customCheckBox.setMargin(new Insets(0, 0, 0, 0));
        addRow("Custom colors:", customCheckBox, 4);
        // Starting colours, used if custom colours are switched on before any parameters set
        // others.
        minColorButton.setColor(Color.BLUE);
        minColorButton.setToolTipText("Colour of the minimum value");
        addRow("Min color:", minColorButton, 5);
        maxColorButton.setColor(Color.RED);
        maxColorButton.setToolTipText("Colour of the maximum value");
        addRow("Max color:", maxColorButton, 6);

        colorScale.setMinimumSize(new Dimension(10, 30));
        colorScale.setPreferredSize(new Dimension(10, 30));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        // The colour bar spans both columns and takes all extra space.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(colorScale, gridBagConstraints);
    }

    /**
     * Places a label in column 0 and the field in column 1 of the given row, with 5 pixels below
     * each. Only combo boxes and spinners get a 100 by 20 size and stretch across their cell; the
     * check box and colour buttons keep their own size.
     */
    private void addRow(String text, JComponent field, int row)
    {
        JLabel label = new JLabel(text);
        label.setMaximumSize(new Dimension(100, 20));
        label.setMinimumSize(new Dimension(120, 20));
        label.setPreferredSize(new Dimension(120, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(label, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        if (field instanceof JComboBox || field instanceof IrasJSpinner)
        {
            field.setMinimumSize(new Dimension(100, 20));
            field.setPreferredSize(new Dimension(100, 20));
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        }
        add(field, gridBagConstraints);
    }

    /**
     * Each control event pushes the whole panel state into the parameters.
     */
    private void fieldActionPerformed(ActionEvent evt)
    {
        // Every event, whichever control fired it, goes through updateParameters, which returns at
        // once while updatePanel is filling the widgets.
        updateParameters();
    }

    // Variables declaration
    private JComboBox<String> axisComboBox;
    private ShapeColorScaleComponent colorScale;
    private JComboBox<String> componentComboBox;
    private JCheckBox customCheckBox;
    private ColorJButton maxColorButton;
    private IrasJSpinner maxSpinner;
    private ColorJButton minColorButton;
    private IrasJSpinner minSpinner;
    // End of variables declaration
}
