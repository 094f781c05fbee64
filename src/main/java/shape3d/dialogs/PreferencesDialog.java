/*
 * Edits a Shape3DParameters object in place, with six controls on a View tab and a LightPanel on a
 * Lights tab. Two methods move values in opposite directions. updatePanel copies the parameters
 * into the controls. updateParameters copies every control back into the parameters and then calls
 * update on the axis settings and on the parameters. Each View control's listener calls
 * updateParameters, and the update flag stops events raised while updatePanel is loading the
 * controls from writing half-loaded values back. The controls are loaded on construction and again
 * on every show. There is no cancel: Done only hides.
 */
package shape3d.dialogs;

import iras.components.ColorJButton;
import iras.components.IrasJSpinner;
import iras.components.IrasTabbedPane;
import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.vecmath.Color3f;

import shape3d.components.panels.LightPanel;

import telnoro.ShapeConstants;
import telnoro.ShapeDialog;
import telnoro.project.parameters.Shape3DParameters;

/**
 * The 3D options: view settings (background colour, square views, saved image size, axis) and the
 * lights of the scene. Each control writes straight into the parameters and updates them.
 */
public class PreferencesDialog extends ShapeDialog {

    private static final long serialVersionUID = 1L;

    /** The edited parameters; the project copies loaded values into this same object. */
    private Shape3DParameters param = null;

    /**
     * Set while the controls are loaded from the parameters, so that their events are not
     * written back.
     */
    private boolean update = false;

    private JCheckBox axisCheckBox;
    private IrasJSpinner axisLengthSpinner;
    private IrasJSpinner axisWidthSpinner;
    private ColorJButton backgroundButton;
    private JButton doneButton;
    private JPanel generalPanel;
    private IrasJSpinner imageSizeSpinner;
    private LightPanel lightPanel;
    private JCheckBox squareCheckBox;
    private IrasTabbedPane tabbedPane;

    /**
     * param may be null; then updatePanel and updateParameters both return at once and the
     * controls keep their defaults.
     */
    public PreferencesDialog(JComponent parent, boolean modal, Shape3DParameters param) {
        super(parent, modal);
        this.param = param;
        initComponents();

        // The light panel is initialised only after initComponents has built it, and before the
        // first load of the view controls.
        lightPanel.initialize();
        updatePanel();
    }

    /**
     * Reloads the controls each time the dialog is shown, since a new or opened project changes
     * the values in place.
     */
    @Override
    public void setVisible(boolean b) {
        // The controls are reloaded before showing so the dialog opens with current values; hiding
        // does nothing extra.
        if (b) {
            updatePanel();
        }
        super.setVisible(b);
    }

    private void updatePanel() {
        // If a sync is already running, this call came from a control event raised by that sync,
        // and returning stops the two methods from calling each other.
        if (update || param == null) {
            return;
        }
        // The flag is set before any control is touched, so any listener fired by setColor,
        // setSelected or setValue finds it set.
        update = true;
        try {
            backgroundButton.setColor(param.getBackgroundColor().get());
            squareCheckBox.setSelected(param.isSquare());
            imageSizeSpinner.setValue(param.getImageSize());
            axisCheckBox.setSelected(param.axisParam.visible);
            axisLengthSpinner.setValue(param.axisParam.length);
            axisWidthSpinner.setValue(param.axisParam.width);
        } catch (Exception e) {
            // A failure is passed to ErrorHandler.writeError and the controls after the failing
            // one keep their old values; the flag is still cleared below because the catch takes
            // any Exception.
            ErrorHandler.writeError(e);
        }
        update = false;
    }

    private void updateParameters() {
        // Same guard as updatePanel: values are not written back while the controls are being
        // loaded from the parameters.
        if (update || param == null) {
            return;
        }
        update = true;
        try {
            // All six values are written on any one control's event, so the parameters match the
            // whole View tab and not just the control that changed.
            param.setBackgroundColor(new Color3f(backgroundButton.getColor()));
            param.setSquare(squareCheckBox.isSelected());
            // The spinner value is rounded to the nearest whole number and cast to int: for
            // example, 640.4 is stored as 640.
            param.setImageSize((int) Math.round(imageSizeSpinner.getValue()));
            param.axisParam.visible = axisCheckBox.isSelected();
            param.axisParam.length = axisLengthSpinner.getValue();
            param.axisParam.width = axisWidthSpinner.getValue();
            // The axis fields are assigned directly, so axisParam.update runs after all three are
            // set and before param.update.
            param.axisParam.update();
            param.update();
        } catch (Exception e) {
            // Errors here go to ErrorHandler.display, and any setter after the failing one is
            // skipped for this event.
            ErrorHandler.display(e);
        }
        update = false;
    }

    /**
     * Adds one labelled row to generalPanel: a label fixed at 120x20 in column 0, and the control
     * in column 1, which takes the spare width. The tip is set on both, so hovering over either
     * one shows it.
     */
    private void addRow(int row, String text, String tip, JComponent control) {
        JLabel label = new JLabel(text);
        label.setToolTipText(tip);
        label.setMaximumSize(new Dimension(120, 20));
        label.setMinimumSize(new Dimension(120, 20));
        label.setPreferredSize(new Dimension(120, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(label, gridBagConstraints);

        control.setToolTipText(tip);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(control, gridBagConstraints);
    }

    private void initComponents() {
        tabbedPane = new IrasTabbedPane();
        generalPanel = new JPanel();
        backgroundButton = new ColorJButton();
        squareCheckBox = new JCheckBox();
        imageSizeSpinner = new IrasJSpinner();
        axisCheckBox = new JCheckBox();
        axisLengthSpinner = new IrasJSpinner();
        axisWidthSpinner = new IrasJSpinner();
        lightPanel = new LightPanel();
        doneButton = new JButton();

        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        setTitle("3D Options");
        getContentPane().setLayout(new GridBagLayout());

        // A single listener shared by every View control: any change sends all the values again
        // through updateParameters.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateParameters();
            }
        };

        generalPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        generalPanel.setLayout(new GridBagLayout());

        backgroundButton.addActionListener(listener);
        addRow(0, "Background:", "Background colour of the views", backgroundButton);

        squareCheckBox.setMargin(new Insets(0, 0, 0, 0));
        squareCheckBox.setOpaque(false);
        squareCheckBox.addActionListener(listener);
        addRow(1, "Square views:", "Shape the views like the rendered image", squareCheckBox);

        // Whole numbers from 0 to 10000 in steps of 1. Going by the tip, 0 means the size on
        // screen.
        imageSizeSpinner.setMin(0.0);
        imageSizeSpinner.setMax(10000.0);
        imageSizeSpinner.setIncrement(1.0);
        imageSizeSpinner.setPrecision(0);
        imageSizeSpinner.setPreferredSize(new Dimension(100, 20));
        imageSizeSpinner.setMinimumSize(new Dimension(100, 20));
        imageSizeSpinner.addActionListener(listener);
        addRow(2, "Image size:", "Size in pixels of saved view images (0 = size on screen)", imageSizeSpinner);

        axisCheckBox.setMargin(new Insets(0, 0, 0, 0));
        axisCheckBox.setOpaque(false);
        axisCheckBox.addActionListener(listener);
        addRow(3, "Show axis:", "Show the axis at the origin", axisCheckBox);

        // Axis length accepts 0 to 1e10; the increment and precision keep the spinner's defaults.
        axisLengthSpinner.setMin(0.0);
        axisLengthSpinner.setMax(1.0E10);
        axisLengthSpinner.setPreferredSize(new Dimension(100, 20));
        axisLengthSpinner.setMinimumSize(new Dimension(100, 20));
        axisLengthSpinner.addActionListener(listener);
        addRow(4, "Axis length:", "Length of the axis arrows", axisLengthSpinner);

        // Axis width accepts 0 to 100.
        axisWidthSpinner.setMin(0.0);
        axisWidthSpinner.setMax(100.0);
        axisWidthSpinner.setPreferredSize(new Dimension(100, 20));
        axisWidthSpinner.setMinimumSize(new Dimension(100, 20));
        axisWidthSpinner.addActionListener(listener);
        addRow(5, "Axis width:", "Line width of the axis", axisWidthSpinner);

        // An empty filler row with weighty 1 takes the spare height, which keeps rows 0 to 5
        // packed at the top.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.weighty = 1.0;
        generalPanel.add(new JPanel(), gridBagConstraints);

        // Tab order: View first, then Lights, each with its own menu colour.
        tabbedPane.addTab(generalPanel, "View", ShapeConstants.Menu_Color_1);
        tabbedPane.addTab(lightPanel, "Lights", ShapeConstants.Menu_Color_2);
        tabbedPane.setPreferredSize(new Dimension(350, 350));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(tabbedPane, gridBagConstraints);

        doneButton.setText("Done");
        doneButton.setFocusPainted(false);
        doneButton.setMinimumSize(new Dimension(75, 23));
        doneButton.setPreferredSize(new Dimension(75, 23));
        doneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Done only hides the dialog, since each value was already written to the
                // parameters when its control changed.
                setVisible(false);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        getContentPane().add(doneButton, gridBagConstraints);

        // pack must come after every component has been added, since it sizes the window from
        // their preferred sizes.
        pack();
    }
}
