/*
 * Shows and edits one particle system's FieldNodeParameters in two titled groups: looks and
 * structure. setSystem moves this panel's change listener onto the new system's parameters and
 * loads them through updatePanel. Each control's listener calls updateParameters, which writes all
 * controls back, runs param.update and then refreshes the system's fields node. Structure controls
 * cause a full refresh, and look controls cause only refreshAppearance. The update flag stops the
 * reload from parametersChanged and the write from updateParameters from triggering each other.
 */
package shape3d.components.panels;

import iras.components.ContainerFactory;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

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

import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.data.ShapeParticleSystemNode;

import dorroria.parameters.FieldNodeParameters;
import telnoro.components.FormRows;

/**
 * How the field lines and vectors of a system are drawn (its FieldNodeParameters). Changes of the
 * lines or vectors themselves (counts, sizes, sampling) rebuild them; changes of their looks
 * (shown, widths, transparency, colouring) only refresh their appearance.
 */
public class FieldsNodePanel extends JPanel implements ParametersChangedListener {
    private static final long serialVersionUID = 1L;

    /**
     * The system being edited, or null when the panel is disabled.
     */
    private ShapeParticleSystem system = null;

    /**
     * Set while values move between the parameters and the controls, so that the events this
     * causes do not loop back.
     */
    private boolean update = false;

    // looks
    private JCheckBox showLinesCheckBox;
    private JCheckBox showVectorsCheckBox;
    private IrasJSpinner lineWidthSpinner;
    private IrasJSpinner vectorWidthSpinner;
    private IrasJSpinner transparencySpinner;
    private JComboBox<String> colorTypeComboBox;
    private IrasJSpinner limitSpinner;

    // lines and vectors
    private IrasJSpinner numLinesSpinner;
    private IrasJSpinner numVectorsSpinner;
    private IrasJSpinner maxPointsSpinner;
    private IrasJSpinner vectorSizeSpinner;
    private JCheckBox scaleVectorsCheckBox;
    private IrasJSpinner stepScaleSpinner;
    private JCheckBox filterCheckBox;
    private IrasJSpinner seedSpinner;
    private JCheckBox mirrorCheckBox;
    private JCheckBox allSpaceCheckBox;
    private JCheckBox randomLinesCheckBox;

    public FieldsNodePanel() {
        initComponents();
        ContainerFactory.enableContainer(this, false);
    }

    /**
     * Sets the system whose field display is edited; null disables the panel.
     */
    public void setSystem(ShapeParticleSystem s) {
        // The listener is removed from the previous system first; otherwise changes to its
        // parameters would keep reloading this panel with the wrong values.
        if (system != null) {
            system.getFieldParameters().removeChangedListener(this);
        }
        system = s;
        if (system != null) {
            system.getFieldParameters().addChangedListener(this);
        }
        ContainerFactory.enableContainer(this, system != null);
        // For a null system, updatePanel returns at once, so the disabled controls keep their last
        // values.
        updatePanel();
    }

    /**
     * External changes to the parameters reload the controls. If param.update notifies listeners
     * while updateParameters runs, the update flag makes this call return early.
     */
    public void parametersChanged(ParametersChangedEvent evt) {
        updatePanel();
    }

    public void updatePanel() {
        // Returns early while values are being written, so a reload cannot overwrite controls in
        // the middle of a write.
        if (update || system == null) {
            return;
        }
        update = true;
        try {
            FieldNodeParameters param = system.getFieldParameters();
            showLinesCheckBox.setSelected(param.isShowFieldLines());
            showVectorsCheckBox.setSelected(param.isShowFieldVectors());
            lineWidthSpinner.setValue(param.getFieldLineWidth());
            vectorWidthSpinner.setValue(param.getFieldVectorWidth());
            transparencySpinner.setValue(param.getTransparency());
            // setSelectedItem causes the combo box to fire an action event. The update flag set
            // above keeps that event from writing back.
            colorTypeComboBox.setSelectedItem(param.getColorType());
            limitSpinner.setValue(param.getLimit());

            numLinesSpinner.setValue(param.getNumFieldLines());
            numVectorsSpinner.setValue(param.getNumFieldVectors());
            maxPointsSpinner.setValue(param.getMaxPoints());
            vectorSizeSpinner.setValue(param.getFieldVectorSize());
            scaleVectorsCheckBox.setSelected(param.isScaleVectors());
            stepScaleSpinner.setValue(param.getStepScale());
            filterCheckBox.setSelected(param.isFilter());
            seedSpinner.setValue(param.getSeed());
            mirrorCheckBox.setSelected(param.isMirror());
            allSpaceCheckBox.setSelected(param.isAllSpace());
            randomLinesCheckBox.setSelected(param.isRandomLines());
        } catch (Exception e) {
            // Load errors are passed to ErrorHandler.writeError. The flag is still cleared
            // afterwards because the exception is caught.
            ErrorHandler.writeError(e);
        }
        update = false;
    }

    /**
     * Writes the controls into the parameters and refreshes the field nodes: rebuilt when
     * structure is true, else only their appearance.
     */
    private void updateParameters(boolean structure) {
        // Each call writes all of the controls, not only the one that changed. For example,
        // editing Line width also writes every value shown in the Lines and Vectors group.
        if (update || system == null) {
            return;
        }
        update = true;
        try {
            FieldNodeParameters param = system.getFieldParameters();
            param.setShowFieldLines(showLinesCheckBox.isSelected());
            param.setShowFieldVectors(showVectorsCheckBox.isSelected());
            // The line width is stored as an int. Its spinner has precision 0, so no fraction is
            // lost.
            param.setFieldLineWidth((int) lineWidthSpinner.getValue());
            param.setFieldVectorWidth(vectorWidthSpinner.getValue());
            param.setTransparency(transparencySpinner.getValue());
            param.setColorType((String) colorTypeComboBox.getSelectedItem());
            param.setLimit(limitSpinner.getValue());

            param.setNumFieldLines((int) numLinesSpinner.getValue());
            param.setNumFieldVectors((int) numVectorsSpinner.getValue());
            param.setMaxPoints((int) maxPointsSpinner.getValue());
            param.setFieldVectorSize(vectorSizeSpinner.getValue());
            param.setScaleVectors(scaleVectorsCheckBox.isSelected());
            param.setStepScale(stepScaleSpinner.getValue());
            param.setFilter(filterCheckBox.isSelected());
            // The seed spinner holds a double, which is cast to long here.
            param.setSeed((long) seedSpinner.getValue());
            param.setMirror(mirrorCheckBox.isSelected());
            param.setAllSpace(allSpaceCheckBox.isSelected());
            param.setRandomLines(randomLinesCheckBox.isSelected());
            // update runs once, after all values are set, so the parameters are finished before
            // the node is refreshed.
            param.update();

            // The node must be a ShapeParticleSystemNode. Otherwise the cast throws, the error is
            // passed to writeError and no refresh happens.
            ShapeParticleSystemNode node = (ShapeParticleSystemNode) system.getNode();
            // For example, a new line count rebuilds the lines through refresh, while a new line
            // width only calls refreshAppearance.
            if (structure) {
                node.getFieldsNode().refresh(system);
            } else {
                node.getFieldsNode().refreshAppearance(system);
            }
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
        update = false;
    }

    private static void addRow(JPanel panel, String text, String tip, JComponent control, int row) {
        FormRows.addLabel(panel, row, text, tip);

        control.setToolTipText(tip);
        // Check boxes keep their natural size, and every other control gets a 100 by 20 size and
        // fills its cell horizontally.
        if (!(control instanceof JCheckBox)) {
            control.setMinimumSize(new Dimension(100, 20));
            control.setPreferredSize(new Dimension(100, 20));
        }
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = control instanceof JCheckBox ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        panel.add(control, gridBagConstraints);
    }

    private static IrasJSpinner createSpinner(double min, double increment, int precision, ActionListener l) {
        IrasJSpinner spinner = new IrasJSpinner();
        spinner.setMin(min);
        spinner.setIncrement(increment);
        // A negative precision leaves the spinner at its own default precision. Spinners for
        // fractional values pass -1, and spinners for counts pass 0.
        if (precision >= 0) {
            spinner.setPrecision(precision);
        }
        spinner.addActionListener(l);
        return spinner;
    }

    private static JCheckBox createCheckBox(ActionListener l) {
        JCheckBox box = new JCheckBox();
        box.addActionListener(l);
        return box;
    }

    private void initComponents() {
        setLayout(new GridBagLayout());

        // Which of the two listeners a control gets decides whether its changes rebuild the field
        // nodes or only refresh their appearance.
        ActionListener looksListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateParameters(false);
            }
        };
        ActionListener structureListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateParameters(true);
            }
        };

        JPanel displayPanel = new JPanel(new GridBagLayout());
        displayPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Display"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        showLinesCheckBox = createCheckBox(looksListener);
        addRow(displayPanel, "Field lines:", "Shows the field lines", showLinesCheckBox, 0);
        showVectorsCheckBox = createCheckBox(looksListener);
        addRow(displayPanel, "Field vectors:", "Shows the field vectors", showVectorsCheckBox, 1);
        // The line width starts at 1 with precision 0, matching the int it is stored as.
        lineWidthSpinner = createSpinner(1, 1, 0, looksListener);
        addRow(displayPanel, "Line width:", "Width of the field lines", lineWidthSpinner, 2);
        vectorWidthSpinner = createSpinner(1, 1, -1, looksListener);
        addRow(displayPanel, "Vector width:", "Width of the field vectors", vectorWidthSpinner, 3);
        // Transparency runs from 0 to 1 in steps of 0.1.
        transparencySpinner = createSpinner(0, 0.1, -1, looksListener);
        transparencySpinner.setMax(1);
        addRow(displayPanel, "Transparency:", "Transparency of lines and vectors (0 = opaque)", transparencySpinner, 4);
        ArrayList<String> colorTypes = FieldNodeParameters.getColorTypes();
        // The choices come from FieldNodeParameters.getColorTypes, and the selected string is
        // written back as the colour type.
        colorTypeComboBox = new JComboBox<String>(new DefaultComboBoxModel<String>(colorTypes.toArray(new String[0])));
        colorTypeComboBox.addActionListener(looksListener);
        addRow(displayPanel, "Colour:", "How lines and vectors are coloured", colorTypeComboBox, 5);
        limitSpinner = createSpinner(0, 1, -1, looksListener);
        addRow(displayPanel, "Limit:", "Limit value of the colour scaling", limitSpinner, 6);

        JPanel linesPanel = new JPanel(new GridBagLayout());
        linesPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Lines and Vectors"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        // The line and vector counts are whole numbers of at least 0 and step by 10.
        numLinesSpinner = createSpinner(0, 10, 0, structureListener);
        addRow(linesPanel, "Lines:", "Number of field lines", numLinesSpinner, 0);
        numVectorsSpinner = createSpinner(0, 10, 0, structureListener);
        addRow(linesPanel, "Vectors:", "Number of field vectors", numVectorsSpinner, 1);
        // The maximum points per line cannot go below 2.
        maxPointsSpinner = createSpinner(2, 10, 0, structureListener);
        addRow(linesPanel, "Max points:", "Maximum number of points on a field line", maxPointsSpinner, 2);
        vectorSizeSpinner = createSpinner(0, 1, -1, structureListener);
        addRow(linesPanel, "Vector size:", "Length of the field vectors", vectorSizeSpinner, 3);
        scaleVectorsCheckBox = createCheckBox(structureListener);
        addRow(linesPanel, "Scale vectors:", "Scales the vectors with the field magnitude", scaleVectorsCheckBox, 4);
        stepScaleSpinner = createSpinner(0, 0.1, -1, structureListener);
        addRow(linesPanel, "Step scale:", "Scale of the step length along the field lines", stepScaleSpinner, 5);
        filterCheckBox = createCheckBox(structureListener);
        addRow(linesPanel, "Filter:", "Filters the field lines", filterCheckBox, 6);
        // The seed has no practical lower limit, so negative seeds can be entered. Precision 0
        // keeps it a whole number before the cast to long.
        seedSpinner = createSpinner(-Double.MAX_VALUE, 1, 0, structureListener);
        addRow(linesPanel, "Seed:", "Random seed of the line starting points", seedSpinner, 7);
        mirrorCheckBox = createCheckBox(structureListener);
        addRow(linesPanel, "Mirror:", "Draws the mirror image too", mirrorCheckBox, 8);
        allSpaceCheckBox = createCheckBox(structureListener);
        addRow(linesPanel, "All space:", "Starts lines in all of space, not only in the system", allSpaceCheckBox, 9);
        randomLinesCheckBox = createCheckBox(structureListener);
        addRow(linesPanel, "Random lines:", "Random starting points for the field lines", randomLinesCheckBox, 10);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        // The Display group sits in row 0 at its natural height.
        add(displayPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        // Only the Lines and Vectors group has vertical weight, so it takes any spare height and
        // both groups stay packed at the top.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(linesPanel, gridBagConstraints);
    }
}
