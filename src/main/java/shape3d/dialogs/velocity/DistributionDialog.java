/*
 * Keeps a distribution modifier's parameters and the dialog's controls in step in both directions.
 * Every mode, units, spinner and mask control goes through one listener into updateModifier. That
 * method writes all controls into the parameters, calls their update() and then reloads the panel.
 * Parameter changes come back through parametersChanged into updatePanel, and edits of the custom
 * vector function come in through functionChanged. One update flag is shared by all these paths,
 * so control events raised while loading, and notifications raised while writing, are ignored
 * instead of looping. Nothing takes effect until setModifier has run, because every path returns
 * while the modifier is null.
 */
package shape3d.dialogs.velocity;

import iras.components.IrasJSpinner;
import iras.components.VectorFunctionPanel;
import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.mathparser.events.FunctionChangedEvent;
import iras.mathparser.events.FunctionChangedListener;
import iras.units.coordinatesystem.CoordinateSystemUnits;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import shape3d.modifiers.particlemodifiers.DistributionModifier;
import shape3d.modifiers.particlemodifiers.DistributionParameters;

import telnoro.ShapeDialog;

/**
 * Edits how a distribution modifier computes its value: the quick polynomial
 * f0(A + B(r/r0) + C(r/r0)^D), a custom function per axis (u, v, w, multiplied) or an analytic
 * equation in u, v and w. Each control writes straight into the modifier's parameters and calls
 * their update(), which the modifier passes on as its change.
 */
public abstract class DistributionDialog extends ShapeDialog
        implements ParametersChangedListener, FunctionChangedListener {

    private static final long serialVersionUID = 1L;

    /**
     * Each string is both a radio button's label and the key of its card in cardPanel, so
     * cards.show with the same constant brings up the matching panel.
     */
    private static final String QUICK = "Quick";
    private static final String CUSTOM = "Custom";
    private static final String ANALYTIC = "Analytic";

    /**
     * Null only during construction, until the constructor's setModifier call; every update path
     * returns early while it is null.
     */
    private DistributionModifier modifier = null;

    /** Set while values move between the modifier and the controls. */
    private boolean update = false;

    /**
     * Same order as the items of unitsComboBox, which initComponents fills from this list, so a
     * combo index is directly an index into this list.
     */
    private ArrayList<CoordinateSystemUnits> unitTypes = CoordinateSystemUnits.getTypes();

    private JRadioButton quickButton = new JRadioButton(QUICK);
    private JRadioButton customButton = new JRadioButton(CUSTOM);
    private JRadioButton analyticButton = new JRadioButton(ANALYTIC);
    /**
     * Shows one of the three mode panels at a time; the selected radio button decides which, both
     * when reading from and when writing to the parameters.
     */
    private CardLayout cards = new CardLayout();
    private JPanel cardPanel = new JPanel(cards);
    private JComboBox<String> unitsComboBox = new JComboBox<String>();

    private JLabel formulaLabel = new JLabel();
    private IrasJSpinner f0Spinner = new IrasJSpinner();
    private IrasJSpinner aSpinner = new IrasJSpinner();
    private IrasJSpinner bSpinner = new IrasJSpinner();
    private IrasJSpinner cSpinner = new IrasJSpinner();
    private IrasJSpinner dSpinner = new IrasJSpinner();
    private IrasJSpinner r0Spinner = new IrasJSpinner();

    /**
     * Each box lists the three axis names of the current units; its selected index, 0 to 2, is
     * that axis's entry of the parameters' mask.
     */
    private JComboBox<String> uMaskComboBox = new JComboBox<String>();
    private JComboBox<String> vMaskComboBox = new JComboBox<String>();
    private JComboBox<String> wMaskComboBox = new JComboBox<String>();
    /**
     * Edits the modifier's custom function directly; its changes reach this dialog through
     * functionChanged.
     */
    private VectorFunctionPanel vectorPanel = new VectorFunctionPanel();

    private JLabel equationLabel = new JLabel();
    private JTextField equationField = new JTextField();

    private JButton doneButton = new JButton();

    /**
     * initComponents must come first, since it builds and fills the controls that setModifier then
     * loads. initComponents calls getFunctionName while the subclass is still being constructed,
     * so an override must not read the subclass's own fields.
     */
    public DistributionDialog(JComponent parent, boolean modal, DistributionModifier modifier) {
        super(parent, modal);
        initComponents();
        setModifier(modifier);
    }

    /**
     * The name of the distributed quantity in the formulas (n, P, T).
     */
    protected abstract String getFunctionName();

    /**
     * Sets the modifier edited; the dialog follows its parameters from now on.
     */
    public void setModifier(DistributionModifier m) {
        // The previous modifier's listeners are removed first, so that only the current modifier
        // can drive the panel.
        if (modifier != null) {
            modifier.getParameters().removeChangedListener(this);
            modifier.getCustomFunction().removeChangedListener(this);
        }
        // m must not be null, since it is dereferenced at once.
        modifier = m;
        modifier.getParameters().addChangedListener(this);
        modifier.getCustomFunction().addChangedListener(this);
        vectorPanel.setVectorFunction(modifier.getCustomFunction());
        setTitle(modifier.getName() + " Editor");
        // Runs with the flag clear, so every control is loaded from the new modifier.
        updatePanel();
    }

    /**
     * Any change of the parameters, from this dialog or from elsewhere, reloads every control;
     * while this dialog is itself writing, the flag makes updatePanel return.
     */
    public void parametersChanged(ParametersChangedEvent evt) {
        updatePanel();
    }

    /**
     * An edit of the custom function: the modifier must recompute.
     */
    public void functionChanged(FunctionChangedEvent evt) {
        // Skips notifications caused by the dialog's own writes, such as any that the setUnits
        // call in updateModifier raises.
        if (update || modifier == null) {
            return;
        }
        // The flag stays set across update(), so a parametersChanged that update() raises does not
        // reload the panel in the middle of the edit.
        update = true;
        modifier.getParameters().update();
        update = false;
    }

    @Override
    public void dispose() {
        if (modifier != null) {
            modifier.getParameters().removeChangedListener(this);
            modifier.getCustomFunction().removeChangedListener(this);
        }
        vectorPanel.setVectorFunction(null);
        super.dispose();
    }

    /**
     * Copies the parameters into the controls.
     */
    private void updatePanel() {
        if (update || modifier == null) {
            return;
        }
        // Setting the controls below fires their action events. With the flag set, updateModifier
        // returns at once, so loading the panel never writes back into the parameters.
        update = true;
        try {
            DistributionParameters param = modifier.getParameters();
            // Any mode other than custom or analytic, including an unknown value, shows the quick
            // card.
            if (param.mode == DistributionModifier.CUSTOMMODE) {
                customButton.setSelected(true);
                cards.show(cardPanel, CUSTOM);
            } else if (param.mode == DistributionModifier.ANALYTICMODE) {
                analyticButton.setSelected(true);
                cards.show(cardPanel, ANALYTIC);
            } else {
                quickButton.setSelected(true);
                cards.show(cardPanel, QUICK);
            }
            // The quick values are loaded in every mode, so switching to the quick card later
            // shows the stored numbers.
            f0Spinner.setValue(param.v0);
            aSpinner.setValue(param.coefficients.x);
            bSpinner.setValue(param.coefficients.y);
            cSpinner.setValue(param.coefficients.z);
            dSpinner.setValue(param.coefficients.w);
            r0Spinner.setValue(param.r0);

            CoordinateSystemUnits units = modifier.getCustomFunction().getUnits();
            // indexOf gives -1 for units not in the list, and Math.max turns that into 0, which
            // selects the first entry.
            unitsComboBox.setSelectedIndex(Math.max(0, unitTypes.indexOf(units)));
            // The mask boxes are refilled before their indexes are set, because their item names
            // depend on the units; the events fired by removeAllItems and addItem are suppressed
            // by the flag.
            fillMaskComboBoxes(units);
            // Mask values must be 0 to 2, or JComboBox.setSelectedIndex throws
            // IllegalArgumentException, skipping the rest of the loading. For example, a mask of
            // (2,0,1) shows the w name in the u box, the u name in the v box and the v name in the
            // w box.
            uMaskComboBox.setSelectedIndex(param.getMask().x);
            vMaskComboBox.setSelectedIndex(param.getMask().y);
            wMaskComboBox.setSelectedIndex(param.getMask().z);

            String name = getFunctionName();
            equationLabel.setText(name + "(" + units.uName() + "," + units.vName() + "," + units.wName()
                    + ") as an equation of u, v, w:");
            equationField.setText(modifier.getAnalyticFunction().getFunctionString());
            // Red marks an analytic function that the modifier reports as invalid.
            equationField.setForeground(modifier.getAnalyticFunction().isValid() ? Color.BLACK : Color.RED);
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
        update = false;
    }

    /**
     * Writes the controls into the parameters and tells their listeners.
     */
    private void updateModifier() {
        if (update || modifier == null) {
            return;
        }
        // With the flag set, events from the setters below, and any parametersChanged or
        // functionChanged they cause, return without re-entering.
        update = true;
        try {
            DistributionParameters param = modifier.getParameters();
            // The radio buttons share one ButtonGroup, so at most one is selected; when none is
            // selected, the code falls through to quick mode.
            if (customButton.isSelected()) {
                param.mode = DistributionModifier.CUSTOMMODE;
                cards.show(cardPanel, CUSTOM);
            } else if (analyticButton.isSelected()) {
                param.mode = DistributionModifier.ANALYTICMODE;
                cards.show(cardPanel, ANALYTIC);
            } else {
                param.mode = DistributionModifier.QUICKMODE;
                cards.show(cardPanel, QUICK);
            }
            // Every control is read on each call, whichever one fired, so after a completed call
            // the parameters match the whole panel.
            param.v0 = f0Spinner.getValue();
            param.coefficients.set(aSpinner.getValue(), bSpinner.getValue(), cSpinner.getValue(),
                    dSpinner.getValue());
            param.r0 = r0Spinner.getValue();

            // getSelectedIndex returns -1 when nothing is selected, and Math.max maps that to the
            // first units type.
            CoordinateSystemUnits units = unitTypes.get(Math.max(0, unitsComboBox.getSelectedIndex()));
            modifier.getCustomFunction().setUnits(units);
            param.getMask().set(uMaskComboBox.getSelectedIndex(), vMaskComboBox.getSelectedIndex(),
                    wMaskComboBox.getSelectedIndex());
            // update() runs last, after mode, coefficients, units and mask have all been written.
            param.update();
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
        // The flag is cleared first, because updatePanel returns while it is set.
        update = false;
        // The axis names follow the units.
        updatePanel();
    }

    /**
     * Reads the analytic equation; an invalid one is shown in red and not used.
     */
    private void updateEquation() {
        // Runs only when Enter is pressed in the equation field.
        if (update || modifier == null) {
            return;
        }
        // The trimmed text is passed on, so "  u*v " is read as "u*v". If setFunctionString
        // throws, the method returns before update(), so the parameters' listeners are not told.
        try {
            modifier.getAnalyticFunction().setFunctionString(equationField.getText().trim());
            equationField.setForeground(Color.BLACK);
        } catch (Exception e) {
            equationField.setForeground(Color.RED);
            return;
        }
        // The flag guards only update(), so a parametersChanged that it raises does not rewrite
        // the field while the text is still being applied.
        update = true;
        modifier.getParameters().update();
        update = false;
    }

    /**
     * Each of the three boxes gets all three names in u, v, w order, so index 0, 1 and 2 mean u, v
     * and w in every box.
     */
    private void fillMaskComboBoxes(CoordinateSystemUnits units) {
        String[] names = { units.uName(), units.vName(), units.wName() };
        JComboBox[] boxes = { uMaskComboBox, vMaskComboBox, wMaskComboBox };
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].removeAllItems();
            for (int j = 0; j < names.length; j++) {
                boxes[i].addItem(names[j]);
            }
        }
    }

    /**
     * Puts the label in column 0 at a fixed 100-pixel width and the control in column 1, where it
     * takes the spare width (weightx 1) and fills it horizontally.
     */
    private static void addRow(JPanel panel, int row, JComponent label, JComponent control) {
        label.setMinimumSize(new Dimension(100, 20));
        label.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        panel.add(label, gridBagConstraints);

        control.setMinimumSize(new Dimension(100, 20));
        control.setPreferredSize(new Dimension(120, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        panel.add(control, gridBagConstraints);
    }

    /**
     * The html wrapper lets the labels render the subscript and superscript markup used in the
     * quick value labels.
     */
    private static JLabel htmlLabel(String html) {
        return new JLabel("<html>" + html + "</html>");
    }

    /**
     * Builds three stacked areas: mode and units in row 0, the card panel in row 1 taking all
     * spare space, and the Done button in row 2.
     */
    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());

        // One listener serves every mode, units, spinner and mask control, because updateModifier
        // reads all of them regardless of which one fired.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateModifier();
            }
        };

        // mode and units
        JPanel modePanel = new JPanel(new GridBagLayout());
        modePanel.setBorder(BorderFactory.createTitledBorder("Mode"));
        // The group makes the three radio buttons mutually exclusive, which the if-else chain in
        // updateModifier relies on.
        ButtonGroup group = new ButtonGroup();
        JRadioButton[] buttons = { quickButton, customButton, analyticButton };
        for (int i = 0; i < buttons.length; i++) {
            group.add(buttons[i]);
            buttons[i].setFocusPainted(false);
            buttons[i].addActionListener(listener);
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = i;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new Insets(0, 0, 5, 10);
            modePanel.add(buttons[i], gridBagConstraints);
        }
        quickButton.setToolTipText("Polynomial of the distance from the modifier's origin");
        customButton.setToolTipText("Product of one function per axis");
        analyticButton.setToolTipText("Equation of the three coordinates u, v, w");

        // Items are added in unitTypes order, which keeps the combo index equal to the list index.
        for (int i = 0; i < unitTypes.size(); i++) {
            unitsComboBox.addItem(unitTypes.get(i).toString());
        }
        unitsComboBox.setToolTipText("Coordinate system of the custom and analytic functions");
        unitsComboBox.addActionListener(listener);
        JPanel unitsPanel = new JPanel(new GridBagLayout());
        addRow(unitsPanel, 0, new JLabel("Coordinates:"), unitsComboBox);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        modePanel.add(unitsPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 5, 10);
        getContentPane().add(modePanel, gridBagConstraints);

        // quick
        JPanel quickPanel = new JPanel(new GridBagLayout());
        quickPanel.setBorder(BorderFactory.createTitledBorder("Quick"));
        // The subclass's quantity name goes into the displayed formula; a name of T gives T(r) =
        // f0(...).
        String name = getFunctionName();
        formulaLabel.setText("<html>" + name + "(r) = f<sub>0</sub>(A + B(r/r<sub>0</sub>) + C(r/r<sub>0</sub>)<sup>D</sup>)</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        quickPanel.add(formulaLabel, gridBagConstraints);
        IrasJSpinner[] spinners = { f0Spinner, aSpinner, bSpinner, cSpinner, dSpinner, r0Spinner };
        String[] labels = { "f<sub>0</sub>:", "A:", "B:", "C:", "D:", "r<sub>0</sub>:" };
        for (int i = 0; i < spinners.length; i++) {
            spinners[i].setShowSpinner(false);
            spinners[i].addActionListener(listener);
            // Rows start at 1 because row 0 holds the formula label.
            addRow(quickPanel, i + 1, htmlLabel(labels[i]), spinners[i]);
        }
        // The filler in the last row takes the spare height (weighty 1), which keeps the spinner
        // rows at the top of the card.
        JPanel filler = new JPanel();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = spinners.length + 1;
        gridBagConstraints.weighty = 1.0;
        quickPanel.add(filler, gridBagConstraints);
        cardPanel.add(quickPanel, QUICK);

        // custom
        JPanel customPanel = new JPanel(new GridBagLayout());
        customPanel.setBorder(BorderFactory.createTitledBorder("Custom"));
        JComboBox[] maskBoxes = { uMaskComboBox, vMaskComboBox, wMaskComboBox };
        String[] maskLabels = { "u argument:", "v argument:", "w argument:" };
        // The mask rows take grid rows 0 to 2, and the vector panel fills row 3 with all spare
        // space.
        for (int i = 0; i < maskBoxes.length; i++) {
            maskBoxes[i].setToolTipText("Coordinate given to the function of this axis");
            maskBoxes[i].addActionListener(listener);
            addRow(customPanel, i, new JLabel(maskLabels[i]), maskBoxes[i]);
        }
        vectorPanel.setMinimumSize(new Dimension(400, 300));
        vectorPanel.setPreferredSize(new Dimension(450, 380));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        customPanel.add(vectorPanel, gridBagConstraints);
        cardPanel.add(customPanel, CUSTOM);

        // analytic
        JPanel analyticPanel = new JPanel(new GridBagLayout());
        analyticPanel.setBorder(BorderFactory.createTitledBorder("Analytic"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        analyticPanel.add(equationLabel, gridBagConstraints);
        equationField.setToolTipText("Press Enter to apply; shown in red when it cannot be read");
        // The equation has its own listener and is applied only on Enter, not through
        // updateModifier.
        equationField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateEquation();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        analyticPanel.add(equationField, gridBagConstraints);
        cardPanel.add(analyticPanel, ANALYTIC);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 5, 10);
        getContentPane().add(cardPanel, gridBagConstraints);

        doneButton.setText("Done");
        doneButton.setFocusPainted(false);
        doneButton.setPreferredSize(new Dimension(75, 23));
        // Done only hides the dialog, as closing the window does under HIDE_ON_CLOSE, so the
        // listeners stay attached until dispose.
        doneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        getContentPane().add(doneButton, gridBagConstraints);

        // pack sizes the dialog from the preferred sizes set above.
        pack();
    }
}
