/*
 * Edits a single Emitter through a form and keeps the form and the emitter's EmitterParameters in
 * step in both directions. setEmitter registers the panel as a ParametersChangedListener on the
 * parameters and passes the same emitter to the species and modifier subpanels. updatePanel copies
 * parameter values into the widgets, and updateEmitter writes every widget back and then calls
 * param.update(). The shared update flag makes both methods, and parametersChanged, return at once
 * while either copy is running, so a change event raised during a copy does not start another
 * copy. When the luminosity lock is on, the temperature and radius handlers first derive the other
 * quantity from the displayed luminosity, then write the form back and reload it.
 */
package shape3d.components.panels;

import iras.astronomy.AstronomyCalculator;
import iras.components.ColorJButton;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.misc.NumberUtils;
import iras.misc.ScientificFormat;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import shape3d.dialogs.EmitterDialog;

import telnoro.project.data.Emitter;
import telnoro.project.data.EmitterParameters;

/**
 * Both a form component and a listener on the current emitter's parameters, so edits made
 * elsewhere to those parameters are shown here.
 */
public class EmitterPanel extends JPanel implements ParametersChangedListener {

    //Attributes
    private boolean update = false;
    /**
     * Used only to turn the emitter's luminosity into the text of the read-only luminosity field;
     * built in init, so it is null until the constructor has finished.
     */
    private ScientificFormat format;
    /**
     * Built once in init with this panel as its first argument and reused for every Black Body
     * Curve click; bbButtonActionPerformed gives it the current emitter each time before showing
     * it.
     */
    private EmitterDialog dialog;
    /**
     * Stays null until setEmitter is called; updatePanel, updateEmitter and the Black Body Curve
     * handler all return early while it is null.
     */
    private Emitter emitter = null;
    //Components
    private JButton bbButton;
    private ButtonGroup cardPanelGroup;
    private ButtonGroup distributeGroup;
    /**
     * Receives the same emitter in setEmitter; added to subPanel in grid row 1, between the
     * properties block and the species panel.
     */
    private EmitterModifierPanel emitterModifierPanel;
    /**
     * Receives the same emitter in setEmitter and is the only child that initialize() forwards to.
     */
    private EmitterSpeciesPanel emitterSpeciesPanel;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel14;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator3;
    private JCheckBox lockLCheckBox;
    /**
     * Read-only display of the emitter's luminosity; the lock handlers parse its text back into a
     * number, so it is also their only source for L.
     */
    private JTextField luminosityField;
    private JPanel mainPanel;
    private ColorJButton meshColorButton;
    private JTextField nameField;
    /**
     * Physical radius in metres, per its label; when the lock is on, changing it recomputes the
     * temperature.
     */
    private IrasJSpinner physicalRadiusSpinner;
    private JPanel propertiesPanel;
    private JCheckBox renderedCheckBox;
    /**
     * Limited to the range 0 to 1 with five digits of precision in initComponents.
     */
    private IrasJSpinner scaleSpinner;
    /**
     * Mesh size, stored through setMeshRadius, unlike physicalRadiusSpinner, which sets the
     * parameters' radius.
     */
    private IrasJSpinner sizeSpinner;
    private JPanel subPanel;
    /**
     * Temperature in kelvin, per its label; when the lock is on, changing it recomputes the
     * radius.
     */
    private IrasJSpinner temperatureSpinner;
    private JCheckBox visibleCheckBox;

    //Constructor
    public EmitterPanel() {
        // initComponents must run first, because init and any later setEmitter call use the
        // widgets and subpanels it creates.
        initComponents();
        init();
    }

    /**
     * Builds the full form and then binds it to e in one step; e must be non-null, since
     * setEmitter calls e.getParameters() straight away.
     */
    public EmitterPanel(Emitter e) {
        // Runs the no-argument constructor so the widgets, format and dialog exist before
        // setEmitter touches them.
        this();
        setEmitter(e);
    }

    private void init() {
        // Display pattern for the luminosity text only; the spinners format their own values.
        format = new ScientificFormat("0.000");
        // Only one dialog exists per panel; it is shown again, not recreated, on each button
        // press.
        dialog = new EmitterDialog(this, false);
    }

    /**
     * Forwards only to the species panel; the modifier panel and this panel's own widgets are not
     * touched here.
     */
    public final void initialize() {
        emitterSpeciesPanel.initialize();
    }

    /**
     * Switches the panel to a new emitter. It detaches from the old emitter's parameters, attaches
     * to the new ones, passes the emitter on to both subpanels and then fills the form. A null e
     * fails at the listener call after the emitter field has already been set to null.
     */
    public final void setEmitter(Emitter e) {
        // Detaching first stops changes to the previous emitter from reloading this form with
        // values that no longer belong to the shown emitter.
        if (emitter != null) {
            emitter.getParameters().removeChangedListener(this);
        }
        emitter = e;
        // From here on, changes to these parameters arrive in parametersChanged, which reloads the
        // form unless a copy is already running.
        emitter.getParameters().addChangedListener(this);
        emitterSpeciesPanel.setEmitter(emitter);
        emitterModifierPanel.setEmitter(emitter);
        // Shows the new emitter's values straight away instead of waiting for a change event.
        updatePanel();
    }

    /**
     * Copies the emitter's name and parameters into the widgets. It does nothing without an
     * emitter or while another copy is running. Any listener callback that reaches updateEmitter
     * or parametersChanged during the copy returns early because of the flag, so loading values
     * never writes them back.
     */
    public void updatePanel() {
        if (update) { //Don't want to update if we are already doing an update
            return;
        }

        if (emitter == null) {
            return;
        }

        // Taken once before the flag is raised; every value below comes from this object, except
        // the name and luminosity, which come from the emitter.
        EmitterParameters param = emitter.getParameters();

        update = true; //Don't update the panel while we are updating it.
        // One try around all setters: if one throws, the rest are skipped for this pass, the error
        // is logged, and the flag is still cleared below because the exception was caught.
        try {

            nameField.setText(emitter.getName());
            temperatureSpinner.setValue(param.getTemperature());
            physicalRadiusSpinner.setValue(param.getRadius());
            lockLCheckBox.setSelected(param.isLockLuminosity());
            // Luminosity is read from the emitter, not from the parameters, and shown as formatted
            // text because the field is a plain text field, not a spinner.
            luminosityField.setText(format.format(emitter.getLuminosity()));
            visibleCheckBox.setSelected(param.isVisible());
            renderedCheckBox.setSelected(param.isRender());
            scaleSpinner.setValue(param.getScale());
            sizeSpinner.setValue(param.getMeshRadius());
            // The colour button only shows the colour here; picking a new one goes through
            // meshColorButtonActionPerformed and updateEmitter.
            meshColorButton.setColor(param.getColor());
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }

        update = false; //We are done updating
    }

    /**
     * Writes every widget value into the emitter and its parameters in one pass, not just the
     * widget that changed. Without an emitter, or during a copy already running, it does nothing.
     * With the flag raised, any parametersChanged event fired by these setters or by
     * param.update() returns early, so the form is not reloaded halfway through the write.
     */
    public void updateEmitter() {
        if (update) {
            return; //Don't want to update if we are already doing an update
        }

        if (emitter == null) {
            return;
        }

        // Same parameters object that setEmitter registered this panel on.
        EmitterParameters param = emitter.getParameters();

        update = true; //Don't update the panel while we are updating it.

        try {
            // The name comes straight from the text field; nameField commits it only on Enter, but
            // every other handler also writes it, so typed text is saved by any later edit too.
            emitter.setName(nameField.getText());
            // The lock state is stored in the parameters as well, so updatePanel restores the
            // checkbox when the panel reloads or switches emitters.
            param.setLockLuminosity(lockLCheckBox.isSelected());
            param.setTemperature(temperatureSpinner.getValue());
            param.setRadius(physicalRadiusSpinner.getValue());
            param.setRender(renderedCheckBox.isSelected());
            param.setVisible(visibleCheckBox.isSelected());
            param.setScale(scaleSpinner.getValue());
            param.setMeshRadius(sizeSpinner.getValue());
            // Colour is written last among the setters, just before the single param.update() call
            // that follows the whole batch.
            param.setColor(meshColorButton.getColor());
            param.update(); //Update must be called afterwards

        } catch (Exception e) {
            // Logged, not rethrown, so a failing setter leaves the emitter partly written and the
            // form unchanged.
            ErrorHandler.writeError(e);
        }
        update = false; //We are done updating
    }

    /**
     * Called when the bound parameters report a change. It reloads the whole form, except while
     * this panel is itself copying values, which is what stops a write from echoing straight back
     * into the widgets.
     */
    public void parametersChanged(ParametersChangedEvent evt) {
        if (update) {
            return; //Ignore the update if we are already in an update
        }
        // updatePanel checks the same flag again and also returns without an emitter, so a stray
        // event before setEmitter is harmless.
        updatePanel();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        cardPanelGroup = new ButtonGroup();
        distributeGroup = new ButtonGroup();
        jScrollPane1 = new JScrollPane();
        mainPanel = new JPanel();
        subPanel = new JPanel();
        propertiesPanel = new JPanel();
        nameField = new JTextField();
        jLabel5 = new JLabel();
        temperatureSpinner = new IrasJSpinner();
        jSeparator3 = new JSeparator();
        bbButton = new JButton();
        jLabel9 = new JLabel();
        jLabel11 = new JLabel();
        jLabel4 = new JLabel();
        physicalRadiusSpinner = new IrasJSpinner();
        jLabel7 = new JLabel();
        luminosityField = new JTextField();
        lockLCheckBox = new JCheckBox();
        visibleCheckBox = new JCheckBox();
        jLabel8 = new JLabel();
        jLabel10 = new JLabel();
        renderedCheckBox = new JCheckBox();
        jLabel12 = new JLabel();
        scaleSpinner = new IrasJSpinner();
        sizeSpinner = new IrasJSpinner();
        jLabel14 = new JLabel();
        meshColorButton = new ColorJButton();
        emitterSpeciesPanel = new EmitterSpeciesPanel();
        emitterModifierPanel = new EmitterModifierPanel();

        // Only one child, the scroll pane, is added to this panel; all fields sit inside mainPanel
        // in its viewport.
        setLayout(new GridBagLayout());

        jScrollPane1.setBorder(null);

        mainPanel.setMinimumSize(null);
        // A fixed preferred height of 921 makes the scroll pane show a vertical scroll bar when
        // its viewport is shorter than that; the width of 100 lets the content stretch to the
        // viewport width.
        mainPanel.setPreferredSize(new Dimension(100, 921));
        mainPanel.setLayout(new GridBagLayout());

        subPanel.setLayout(new GridBagLayout());

        // Two-column grid: labels in column 0, editors in column 1. Rows used are 0 name, 1 size,
        // 2 colour, 3 visible, 4 render, 5 separator, then 10 scale, 11 temperature, 12 radius, 13
        // luminosity, 14 lock, 15 button; GridBagLayout gives the empty rows 6 to 9 no height.
        propertiesPanel.setLayout(new GridBagLayout());

        nameField.setMinimumSize(new Dimension(80, 20));
        nameField.setPreferredSize(new Dimension(80, 20));
        // A JTextField fires its action on Enter, so the name is written when Enter is pressed,
        // not on every keystroke.
        nameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nameFieldActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The 5-pixel bottom inset used on most rows gives the vertical gap between rows; the
        // separator uses its own 10-pixel gaps instead.
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        propertiesPanel.add(nameField, gridBagConstraints);

        jLabel5.setText("Color:");
        jLabel5.setToolTipText("Color of the 3D mesh");
        jLabel5.setMaximumSize(new Dimension(80, 20));
        jLabel5.setMinimumSize(new Dimension(80, 20));
        jLabel5.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        propertiesPanel.add(jLabel5, gridBagConstraints);

        // Each spinner step moves the temperature by 50.
        temperatureSpinner.setIncrement(50.0D);
        temperatureSpinner.setMaximumSize(new Dimension(80, 20));
        temperatureSpinner.setMinimumSize(new Dimension(80, 20));
        temperatureSpinner.setPreferredSize(new Dimension(80, 20));
        temperatureSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                temperatureSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // weightx 1 on the editor column lets column 1 take the extra width, while labels keep
        // their 80-pixel size.
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        propertiesPanel.add(temperatureSpinner, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        // REMAINDER makes the separator span both columns and split the mesh settings above it
        // from the scale and physical values below it.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 0, 10, 0);
        propertiesPanel.add(jSeparator3, gridBagConstraints);

        bbButton.setText("Black Body Curve");
        bbButton.setFocusPainted(false);
        bbButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bbButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // weighty 1 on the last row takes any extra height in propertiesPanel, keeping the rows
        // above packed at the top.
        gridBagConstraints.weighty = 1.0D;
        propertiesPanel.add(bbButton, gridBagConstraints);

        jLabel9.setText("Temp (K)");
        jLabel9.setMaximumSize(new Dimension(80, 20));
        jLabel9.setMinimumSize(new Dimension(80, 20));
        jLabel9.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        propertiesPanel.add(jLabel9, gridBagConstraints);

        jLabel11.setText("Name");
        jLabel11.setMaximumSize(new Dimension(80, 20));
        jLabel11.setMinimumSize(new Dimension(80, 20));
        jLabel11.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        propertiesPanel.add(jLabel11, gridBagConstraints);

        jLabel4.setText("L (W)");
        jLabel4.setMaximumSize(new Dimension(80, 20));
        jLabel4.setMinimumSize(new Dimension(80, 20));
        jLabel4.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        propertiesPanel.add(jLabel4, gridBagConstraints);

        // Each spinner step moves the radius by 10.
        physicalRadiusSpinner.setIncrement(10.0D);
        physicalRadiusSpinner.setMaximumSize(new Dimension(80, 20));
        physicalRadiusSpinner.setMinimumSize(new Dimension(80, 20));
        physicalRadiusSpinner.setPreferredSize(new Dimension(80, 20));
        physicalRadiusSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                physicalRadiusSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        propertiesPanel.add(physicalRadiusSpinner, gridBagConstraints);

        jLabel7.setText("Radius (m)");
        jLabel7.setMaximumSize(new Dimension(80, 20));
        jLabel7.setMinimumSize(new Dimension(80, 20));
        jLabel7.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        propertiesPanel.add(jLabel7, gridBagConstraints);

        // Not editable because luminosity is shown, not set, here; its text is rewritten by
        // updatePanel after every temperature or radius change.
        luminosityField.setEditable(false);
        luminosityField.setMinimumSize(new Dimension(80, 20));
        luminosityField.setPreferredSize(new Dimension(80, 20));
        // Wired to an empty handler, so an action event on this field changes nothing.
        luminosityField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                luminosityFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        propertiesPanel.add(luminosityField, gridBagConstraints);

        // When selected, temperature and radius edits keep the displayed luminosity fixed by
        // recomputing the other value.
        lockLCheckBox.setText("Lock ");
        lockLCheckBox.setOpaque(false);
        lockLCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                lockLCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        propertiesPanel.add(lockLCheckBox, gridBagConstraints);

        visibleCheckBox.setToolTipText("Use the emitter in the calculations?");
        visibleCheckBox.setOpaque(false);
        visibleCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                visibleCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        propertiesPanel.add(visibleCheckBox, gridBagConstraints);

        jLabel8.setText("Render:");
        jLabel8.setToolTipText("");
        jLabel8.setMaximumSize(new Dimension(80, 20));
        jLabel8.setMinimumSize(new Dimension(80, 20));
        jLabel8.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        propertiesPanel.add(jLabel8, gridBagConstraints);

        jLabel10.setText("Visible:");
        jLabel10.setToolTipText("");
        jLabel10.setMaximumSize(new Dimension(80, 20));
        jLabel10.setMinimumSize(new Dimension(80, 20));
        jLabel10.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        propertiesPanel.add(jLabel10, gridBagConstraints);

        renderedCheckBox.setToolTipText("Should the emitter render into the 2D image?");
        renderedCheckBox.setOpaque(false);
        renderedCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                renderedCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        propertiesPanel.add(renderedCheckBox, gridBagConstraints);

        jLabel12.setText("Scale");
        jLabel12.setMaximumSize(new Dimension(80, 20));
        jLabel12.setMinimumSize(new Dimension(80, 20));
        jLabel12.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        propertiesPanel.add(jLabel12, gridBagConstraints);

        scaleSpinner.setToolTipText("Scale the luminosity by this fraction");
        scaleSpinner.setIncrement(0.1D);
        // With max 1 and min 0, the scale stays within 0 to 1, stepped by 0.1 and shown to five
        // digits.
        scaleSpinner.setMax(1.0D);
        scaleSpinner.setMaximumSize(new Dimension(80, 20));
        scaleSpinner.setMin(0.0D);
        scaleSpinner.setMinimumSize(new Dimension(80, 20));
        scaleSpinner.setPrecision(5);
        scaleSpinner.setPreferredSize(new Dimension(80, 20));
        scaleSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                scaleSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        propertiesPanel.add(scaleSpinner, gridBagConstraints);

        sizeSpinner.setToolTipText("The size of the mesh representation");
        // Each spinner step moves the mesh size by 50.
        sizeSpinner.setIncrement(50.0D);
        sizeSpinner.setMaximumSize(new Dimension(80, 20));
        sizeSpinner.setMinimumSize(new Dimension(80, 20));
        sizeSpinner.setPreferredSize(new Dimension(80, 20));
        sizeSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sizeSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        propertiesPanel.add(sizeSpinner, gridBagConstraints);

        jLabel14.setText("Size:");
        jLabel14.setToolTipText("The size of the mesh representation");
        jLabel14.setMaximumSize(new Dimension(80, 20));
        jLabel14.setMinimumSize(new Dimension(80, 20));
        jLabel14.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        propertiesPanel.add(jLabel14, gridBagConstraints);

        meshColorButton.setToolTipText("Color of the 3D mesh");
        // Fixed at 20 by 20 pixels, with no fill, so the button stays a small square beside its
        // label.
        meshColorButton.setMaximumSize(new Dimension(20, 20));
        meshColorButton.setMinimumSize(new Dimension(20, 20));
        meshColorButton.setPreferredSize(new Dimension(20, 20));
        meshColorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                meshColorButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        propertiesPanel.add(meshColorButton, gridBagConstraints);

        // Inside subPanel, propertiesPanel is row 0 with no weights, so it keeps its preferred
        // height.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        subPanel.add(propertiesPanel, gridBagConstraints);

        emitterSpeciesPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Species"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // The species panel is row 2 and the only subPanel child with weights, so it takes all
        // extra width and height; the modifier panel, in row 1, keeps its preferred size.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        subPanel.add(emitterSpeciesPanel, gridBagConstraints);

        emitterModifierPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Modifiers"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        subPanel.add(emitterModifierPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        mainPanel.add(subPanel, gridBagConstraints);

        // mainPanel becomes the scrolled view, so its preferred size controls when scrolling
        // starts.
        jScrollPane1.setViewportView(mainPanel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        // The scroll pane fills the whole panel with a 5-pixel margin on each side.
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(jScrollPane1, gridBagConstraints);

    }// </editor-fold>//GEN-END:initComponents

    /**
     * Commits the name, and every other widget value, when Enter is pressed in the name field.
     */
    private void nameFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_nameFieldActionPerformed
        updateEmitter();
    }//GEN-LAST:event_nameFieldActionPerformed

    /**
     * Runs when the temperature spinner fires an action. With the lock on, it parses the shown
     * luminosity and uses AstronomyCalculator.getRadius(l, t) to set a matching radius before
     * writing back. It then writes the whole form and reloads it, so the read-only luminosity
     * shows what the emitter reports after the change. Any exception here ends the handler
     * silently; updateEmitter and updatePanel log their own.
     */
    private void temperatureSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_temperatureSpinnerActionPerformed
        try {
            // Luminosity is parsed even when the lock is off, so text that cannot be read as a
            // number stops the handler before anything is written.
            double l = NumberUtils.getDoubleValue(luminosityField.getText());
            double t = temperatureSpinner.getValue();
            if (lockLCheckBox.isSelected()) {
                double r = AstronomyCalculator.getRadius(l, t);
                // The new radius is only placed in the spinner here; it reaches the emitter
                // through updateEmitter on the next line.
                physicalRadiusSpinner.setValue(r);
            }
            updateEmitter();
            // Needed after the write because the luminosity field is not written by updateEmitter;
            // only this reload shows the emitter's current value.
            updatePanel();
        } catch (Exception e) {
        }
    }//GEN-LAST:event_temperatureSpinnerActionPerformed

    /**
     * Opens the shared dialog for the current emitter; with no emitter bound, the click does
     * nothing.
     */
    private void bbButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bbButtonActionPerformed
        if (emitter == null) {
            return;
        }
        dialog.setEmitter(emitter);
        dialog.setVisible(true);
    }//GEN-LAST:event_bbButtonActionPerformed

    /**
     * Mirror of the temperature handler: with the lock on, AstronomyCalculator.getTemperature(l,
     * r) sets the temperature that keeps the shown luminosity. The form is then written and
     * reloaded, and any exception ends the handler without logging.
     */
    private void physicalRadiusSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_physicalRadiusSpinnerActionPerformed
        try {
            double l = NumberUtils.getDoubleValue(luminosityField.getText());
            double r = physicalRadiusSpinner.getValue();
            if (lockLCheckBox.isSelected()) {
                double t = AstronomyCalculator.getTemperature(l, r);
                // Only the spinner changes here; updateEmitter below stores both the new
                // temperature and the edited radius together.
                temperatureSpinner.setValue(t);
            }
            updateEmitter();
            updatePanel();
        } catch (Exception e) {
        }
    }//GEN-LAST:event_physicalRadiusSpinnerActionPerformed

    /**
     * Empty handler; the field is read-only and its value comes only from updatePanel.
     */
    private void luminosityFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_luminosityFieldActionPerformed
    }//GEN-LAST:event_luminosityFieldActionPerformed

    /**
     * Stores the lock state, along with all other fields; it does not recompute temperature or
     * radius by itself.
     */
    private void lockLCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_lockLCheckBoxActionPerformed
        updateEmitter();
    }//GEN-LAST:event_lockLCheckBoxActionPerformed

    /**
     * Writes the whole form; the tooltip ties this flag to whether the emitter is used in
     * calculations.
     */
    private void visibleCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_visibleCheckBoxActionPerformed
        updateEmitter();
    }//GEN-LAST:event_visibleCheckBoxActionPerformed

    /**
     * Writes the whole form; the tooltip ties this flag to whether the emitter is drawn into the
     * 2D image.
     */
    private void renderedCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_renderedCheckBoxActionPerformed
        updateEmitter();
    }//GEN-LAST:event_renderedCheckBoxActionPerformed

    /**
     * Writes the whole form; the spinner's own 0 to 1 limits keep the stored scale in that range.
     */
    private void scaleSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_scaleSpinnerActionPerformed
        updateEmitter();
    }//GEN-LAST:event_scaleSpinnerActionPerformed

    /**
     * Writes the whole form; the size is stored as the mesh radius, not as the physical radius.
     */
    private void sizeSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sizeSpinnerActionPerformed
        updateEmitter();
    }//GEN-LAST:event_sizeSpinnerActionPerformed

    /**
     * Writes the whole form with the colour the button now holds, taken through getColor in
     * updateEmitter.
     */
    private void meshColorButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_meshColorButtonActionPerformed
        updateEmitter();
    }//GEN-LAST:event_meshColorButtonActionPerformed
}
