/*
 * Edits the current project's radio settings: two velocity bounds, a transition, a species-name
 * filter and a CMB flag. Widget events write every widget back into the project's radio parameters
 * through updateParameters(), and updatePanel() copies the stored values the other way; the update
 * flag stops each direction from feeding the other. The transition list mirrors the physics
 * parameters and is rebuilt when they change. Apply pushes the stored settings into the rest of
 * the project: a wavelength band around the transition, a beam slit in the primary display, a PSF
 * screen modifier and enabled or disabled species.
 */
package shape_renderer.components.parameters;

import iras.astronomy.AstronomyCalculator;
import iras.components.IrasJComboBox;
import iras.components.IrasJSpinner;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.units.SI;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.modifiers.PSFModifier;
import shape_renderer.modifiers.ScreenModifierList;

import telnoro.components.unitLabels.WorldVelocityUnitsLabel;
import telnoro.events.NewProjectEvent;
import telnoro.events.NewProjectListener;
import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.PhysicsParameters;
import telnoro.project.parameters.RadioParameters;
import telnoro.project.parameters.RenderParameters;
import telnoro.project.parameters.SlitParameters;

import valrenex.species.Species;
import valrenex.species.molecular.Transition;

/**
 * Listens to the physics parameters for transition changes and to the project for replacement, and
 * only then refreshes widgets. It never listens to the radio parameters it edits.
 */
public class RadioPanel extends JPanel implements ParametersChangedListener,
        NewProjectListener {
    /**
     * Set while update() rebuilds the transition list or updatePanel() fills the widgets. The combo
     * box fires actions then, and this flag stops them from writing widget values back into the
     * parameters.
     */
    private boolean update = false;

    private JButton applyButton;

    private JCheckBox cmbCheckBox;

    private JTextField filterTextField;

    private JLabel jLabel5;

    private JLabel maxLabel1;

    private JLabel maxLabel2;

    private JLabel maxLabel3;

    private IrasJSpinner maxVSpinner;

    private JLabel minLabel;

    private IrasJSpinner minVSpinner;

    /**
     * Lists the physics transitions; its selection is what gets stored as the radio transition.
     */
    private IrasJComboBox transitionComboBox;

    private WorldVelocityUnitsLabel worldVelocityUnitsLabel1;

    private WorldVelocityUnitsLabel worldVelocityUnitsLabel2;

    /**
     * Creates new form RadioPanel
     */
    public RadioPanel() {
        initComponents();
    }

    /**
     * The listeners must be registered first. The transition list has to be filled by update()
     * before updatePanel() selects the stored transition, because a transition that is not yet in
     * the list cannot be shown as selected.
     */
    public void initialize() {
        Project.instance().getParameters().physicsParam.addChangedListener(this);
        Project.instance().addNewProjectListener(this);
        update();
        updatePanel();
    }

    /**
     * Rebuilding the list clears the selection, so the old selection is read first and restored
     * afterwards. The combo box fires actions while items are removed and added, and the flag
     * makes updateParameters() ignore them, so a half-built list never overwrites the stored
     * transition.
     */
    public void update() {
        update = true;
        Transition sel = (Transition) transitionComboBox.getSelectedItem();
        transitionComboBox.removeAllItems();
        PhysicsParameters physParam = Project.instance().getParameters().physicsParam;
        for (int i = 0; i < physParam.getTransitions().size(); i++) {
            Transition s = physParam.getTransitions().get(i);
            transitionComboBox.addItem(s);
        }
        if (sel != null) {
            transitionComboBox.setSelectedItem(sel);
        }
        update = false;
    }

    /**
     * Copies the stored radio parameters into the widgets. Listener writes are held back while the
     * widgets are set, so the stored values are not overwritten by those still in the widgets.
     */
    public void updatePanel() {
        // Returning here keeps a call made during update() from clearing the flag that update()
        // still relies on.
        if (update) return;
        update = true;
        RadioParameters param = Project.instance().getParameters().radioParameters;

        minVSpinner.setValue(param.getMinV());
        maxVSpinner.setValue(param.getMaxV());

        transitionComboBox.setSelectedItem(param.getTransition());
        filterTextField.setText(param.getFilter());
        cmbCheckBox.setSelected(param.isUseCMB());
        update = false;
    }

    /**
     * Every widget is written back on each event, not only the one that fired, so all five stored
     * values always match the widgets. It does nothing while the panel itself is filling the
     * widgets.
     */
    public void updateParameters() {
        if (update) return;
        RadioParameters param = Project.instance().getParameters().radioParameters;
        param.setMinV(minVSpinner.getValue());
        param.setMaxV(maxVSpinner.getValue());

        param.setTransition((Transition) transitionComboBox.getSelectedItem());

        param.setFilter(filterTextField.getText());
        param.setUseCMB(cmbCheckBox.isSelected());

        param.update();
    }

    /**
     * Works from the stored radio parameters, not from the widgets, so it relies on the widget
     * events having already written them. Without a transition, the wavelength band and the PSF
     * beam size are left as they were, but the slit, the PSF position and the species filter are
     * still applied.
     */
    private void apply() {
        // Apply frequency bandwidth
        RenderParameters renderParam = Project.instance().getParameters().renderParam;
        RadioParameters radioParam = Project.instance().getParameters().radioParameters;
        Transition transition = radioParam.getTransition();
        if (transition != null) {
            double nu = transition.getFrequency();
            // Rest wavelength from frequency. For example, nu = 1.0E11 Hz gives w = SI.c / nu,
            // about 3.0E-3 m.
            double w = SI.c / nu;
            // Both velocity bounds are scaled by 1E3 before the Doppler shift of the rest
            // wavelength, so the band edges come from the same reference w that is stored below.
            double minW = AstronomyCalculator.dopplerShift(w, radioParam.getMinV() * 1E3);
            double maxW = AstronomyCalculator.dopplerShift(w, radioParam.getMaxV() * 1E3);

            renderParam.setMaxWavelength(maxW);
            renderParam.setMinWavelength(minW);
            renderParam.setReferenceWavelength(w);
        }
        
        ImageParameters imageParam = Project.instance().getParameters().imageParam;
        
        // Apply beam parameters in primary display
        SlitParameters slitParam = PrimaryDisplay.instance().getSlitParameters();

        slitParam.setX(radioParam.getBeamX());
        slitParam.setY(radioParam.getBeamY());
        // Slit size is the image range divided by the image size. For example, a range 10 wide
        // with an image size of 200 gives a slit width of 10 / 200 = 0.05.
        double sWidth = imageParam.getRange().getWidth()/renderParam.getImageSize();
        double sHeight = imageParam.getRange().getHeight()/renderParam.getImageSize();
        slitParam.setWidth(sWidth);
        slitParam.setHeight(sHeight);

        ScreenModifierList modifiers = Project.instance().getScreenModifierList();

        // Get or create PSF Modifier
        PSFModifier modifier = (PSFModifier) modifiers.getModifier(PSFModifier.class);
        if (modifier == null) {
            modifier = new PSFModifier();
            modifiers.addModifier(modifier);
        }
        // The PSF is centered on the slit, which was just set to the beam position.
        modifier.setX(slitParam.getX());
        modifier.setY(slitParam.getY());
        if (transition != null) {
            modifier.sethRadius(transition.getBeamWidth());
            modifier.setvRadius(transition.getBeamHeight());
            modifier.setpAngle(transition.getPa());
        }

        // Apply filter settings to species
        PhysicsParameters physParam = Project.instance().getParameters().physicsParam;
        // A species is enabled exactly when its name contains the filter text. For example, the
        // filter "CO" enables both "CO" and "13CO" and disables every other species. An empty
        // filter enables all of them, since every string contains the empty string.
        for(int i = 0; i < physParam.species.size(); i++) {
          Species s = physParam.species.get(i);
          if (s.getName().contains(radioParam.getFilter())) {
            s.setDisabled(false);
          }
          else {
            s.setDisabled(true);
          }
          s.update();
        }

        // Change notices are sent only after every setting is in place, so listeners never see a
        // half-applied state.
        modifier.fireChangedEvent();
        slitParam.update();
        renderParam.update();
    }

    /**
     * Events from other parameter objects are ignored. Only a physics change can alter the list of
     * transitions.
     */
    @Override
    public void parametersChanged(ParametersChangedEvent evt) {
        if (evt.getParameters() instanceof PhysicsParameters)
            update();
    }


    /**
     * Only the widgets are refreshed from the new project's radio parameters. The transition list
     * is not rebuilt here.
     */
    @Override
    public void newProject(NewProjectEvent evt) {
        updatePanel();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        minLabel = new JLabel();
        maxVSpinner = new IrasJSpinner();
        minVSpinner = new IrasJSpinner();
        transitionComboBox = new IrasJComboBox();
        jLabel5 = new JLabel();
        applyButton = new JButton();
        maxLabel1 = new JLabel();
        maxLabel2 = new JLabel();
        filterTextField = new JTextField();
        worldVelocityUnitsLabel1 = new WorldVelocityUnitsLabel();
        worldVelocityUnitsLabel2 = new WorldVelocityUnitsLabel();
        maxLabel3 = new JLabel();
        cmbCheckBox = new JCheckBox();

        // Column 0 holds the captions and column 1 the editors. The rows are, in order: minimum
        // velocity, maximum velocity, CMB flag, species filter, transition, Apply button.
        setLayout(new GridBagLayout());

        minLabel.setText("<html>V<sub>min</sub>:</html>");
        minLabel.setMaximumSize(new Dimension(100, 20));
        minLabel.setMinimumSize(new Dimension(100, 20));
        minLabel.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(minLabel, gridBagConstraints);

        maxVSpinner.setToolTipText("Maximum velocity in rendered beam");
        maxVSpinner.setMaximumSize(new Dimension(100, 20));
        maxVSpinner.setMinimumSize(new Dimension(50, 20));
        maxVSpinner.setPrecision(5);
        maxVSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                maxVSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(maxVSpinner, gridBagConstraints);

        minVSpinner.setToolTipText("Minimum velocity in rendered beam");
        minVSpinner.setMaximumSize(new Dimension(100, 20));
        minVSpinner.setMinimumSize(new Dimension(50, 20));
        minVSpinner.setPrecision(5);
        minVSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                minVSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(minVSpinner, gridBagConstraints);

        transitionComboBox.setToolTipText("Transition to use for rendering purposes");
        transitionComboBox.setMaximumSize(new Dimension(100, 20));
        transitionComboBox.setMinimumSize(new Dimension(50, 20));
        transitionComboBox.setPreferredSize(new Dimension(50, 20));
        transitionComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                transitionComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // With weightx 1.0, column 1 takes any extra horizontal width.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(transitionComboBox, gridBagConstraints);

        jLabel5.setText("Transition:");
        jLabel5.setToolTipText("Number of bands in a beam");
        jLabel5.setMaximumSize(new Dimension(100, 20));
        jLabel5.setMinimumSize(new Dimension(100, 20));
        jLabel5.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(jLabel5, gridBagConstraints);

        applyButton.setText("Apply");
        applyButton.setToolTipText("Applies these settings to the project");
        applyButton.setMaximumSize(new Dimension(100, 20));
        applyButton.setMinimumSize(new Dimension(50, 20));
        applyButton.setPreferredSize(new Dimension(50, 20));
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // With weighty 1.0, the last row takes any extra height, so the rows above stay packed at
        // the top.
        gridBagConstraints.weighty = 1.0;
        add(applyButton, gridBagConstraints);

        // Despite its name, maxLabel1 is the caption of the CMB check box in row 2.
        maxLabel1.setText("Use CMB:");
        maxLabel1.setToolTipText("Include CMB in ray tracing");
        maxLabel1.setMaximumSize(new Dimension(100, 20));
        maxLabel1.setMinimumSize(new Dimension(100, 20));
        maxLabel1.setName("Only species containing these characters will be enabled"); // NOI18N
        maxLabel1.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(maxLabel1, gridBagConstraints);

        maxLabel2.setText("<html>V<sub>max</sub>:</html>");
        maxLabel2.setMaximumSize(new Dimension(100, 20));
        maxLabel2.setMinimumSize(new Dimension(100, 20));
        maxLabel2.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(maxLabel2, gridBagConstraints);

        filterTextField.setToolTipText("");
        filterTextField.setMinimumSize(new Dimension(50, 20));
        filterTextField.setName("Only species containing these characters will be enabled"); // NOI18N
        filterTextField.setPreferredSize(new Dimension(50, 20));
        // A text field fires its action only when Enter is pressed, so the filter is stored only
        // then, not on every keystroke.
        filterTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                filterTextFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(filterTextField, gridBagConstraints);
        // Default constraints leave the placement of this units label to GridBagLayout's relative
        // positioning. The second units label is set explicitly beside the maximum-velocity
        // spinner.
        add(worldVelocityUnitsLabel1, new GridBagConstraints());

        gridBagConstraints =  new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        add(worldVelocityUnitsLabel2, gridBagConstraints);

        maxLabel3.setText("Species Filter:");
        maxLabel3.setMaximumSize(new Dimension(100, 20));
        maxLabel3.setMinimumSize(new Dimension(100, 20));
        maxLabel3.setName("Only species containing these characters will be enabled"); // NOI18N
        maxLabel3.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(maxLabel3, gridBagConstraints);

        cmbCheckBox.setToolTipText("Include CMB in ray tracing");
        cmbCheckBox.setMargin(new Insets(0, 0, 0, 0));
        cmbCheckBox.setMaximumSize(new Dimension(20, 20));
        cmbCheckBox.setMinimumSize(new Dimension(20, 20));
        cmbCheckBox.setPreferredSize(new Dimension(20, 20));
        cmbCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(cmbCheckBox, gridBagConstraints);
    }

    /**
     * This handler and the other widget handlers below all go through updateParameters(), so any
     * widget change stores the whole panel. Only Apply goes through apply().
     */
    private void maxVSpinnerActionPerformed(ActionEvent evt) {
        updateParameters();
    }

    private void minVSpinnerActionPerformed(ActionEvent evt) {
        updateParameters();
    }

    private void transitionComboBoxActionPerformed(ActionEvent evt) {
        updateParameters();
    }

    private void applyButtonActionPerformed(ActionEvent evt) {
        apply();
    }

    private void filterTextFieldActionPerformed(ActionEvent evt) {
        updateParameters();
    }

    private void cmbCheckBoxActionPerformed(ActionEvent evt) {
        updateParameters();
    }


}
