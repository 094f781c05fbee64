/*
 * Swing panel that edits the project's shared render parameters: it lays out spinners, check
 * boxes, combo boxes and radio buttons, copies their values into the RenderParameters object taken
 * from Project, and copies that object back into the controls. initialize has to run after
 * construction; it binds the parameter object, fills the renderer list from RenderKernel and does
 * the first refresh. updatePanel (parameters to controls) and updateParameters (controls to
 * parameters) share the inherited update flag, so control events fired while either is running are
 * dropped instead of echoing back. The three spectral range settings are stored as wavelengths on
 * every path shown here and are converted to frequencies only for display when frequency mode is
 * on.
 */
package shape_renderer.components.parameters;

import iras.astronomy.AstronomyCalculator;
import iras.components.BrowseJButton;
import iras.components.IrasCollapsiblePanel;
import iras.components.IrasJComboBox;
import iras.components.IrasJSpinner;
import iras.components.IrasSeparator;
import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.misc.ScientificFormat;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import shape_renderer.Renderer;
import shape_renderer.components.RenderFrame;
import shape_renderer.grid.io.dialogs.GridWriterPropertiesDialog;
import shape_renderer.kernels.RenderKernel;
import shape_renderer.modifiers.panels.ScreenPointModifierPanel;

import telnoro.project.Project;
import telnoro.project.parameters.RenderParameters;

/**
 * The update flag and the parametersChanged hook come from ParametersPanel. Each control handler
 * below does one of two things: it pushes every control into the parameters, or it refreshes every
 * control from them.
 */
public class RenderPanel extends ParametersPanel {

    /**
     * The project's render parameter object, shared with the rest of the program. It stays null
     * until initialize runs, so getParameters and every handler that reads or writes it depend on
     * initialize having been called first.
     */
    private RenderParameters param = null;
    /**
     * Number format with six digits after the decimal point in its pattern. initialize sets its
     * threshold and gives it to the three range spinners.
     */
    private ScientificFormat format = new ScientificFormat("0.000000");

    // Creates new form RenderPanel
    public RenderPanel() {
        // Only creates and lays out the controls. They show their built-in defaults, such as
        // jitter 0.5, until initialize loads the parameters and calls updatePanel.
        initComponents();
    }

    protected final void initialize() {
        // Binds the panel to the project-wide parameter object and registers this panel as one of
        // its change listeners, so the object can report its changes back here.
        param = Project.instance().getParameters().renderParam;
        param.addChangedListener(this);
        format.setThreshold(1);
        // All three range spinners get the same format because each can show either a wavelength
        // in metres or a frequency in hertz, depending on the mode.
        this.lambdaMaxSpinner.setFormat(format);
        this.lambdaMinSpinner.setFormat(format);
        this.lambdaRefSpinner.setFormat(format);
        // The update flag is held while the renderer list is rebuilt. Removing and adding items on
        // a combo box can change its selection and fire its action event. That handler calls
        // updateParameters and then updatePanel; with the flag set, both return at once, so a
        // half-filled list is never written into the parameters.
        this.update = true;
        this.rendererComboBox.removeAllItems();
        // One item is added per kernel type name, in the order RenderKernel returns them.
        // updatePanel later selects the stored kernel name from among these items.
        ArrayList<String> types = RenderKernel.getTypeNames();
        for (int i = 0; i < types.size(); i++) {
            this.rendererComboBox.addItem(types.get(i));
        }
        // The radio sub-panel runs its own setup, and the browse button is linked to the file name
        // field it works with.
        this.radioPanel.initialize();
        this.browseButton.setTextField(this.filenameField);
        // The flag must be cleared before updatePanel, because updatePanel returns without doing
        // anything while the flag is set. This first call loads every control from the parameters.
        this.update = false;
        this.updatePanel();
    }

    /**
     * Copies the parameters into every control. If update is already set, a refresh or store is in
     * progress and the call is ignored. Otherwise the flag is held for the whole refresh, so any
     * handler triggered by setting a control's value sees it and returns, rather than writing
     * partly refreshed values back. The finally block clears the flag even after an error, so a
     * single failure does not stop the panel from responding to later edits.
     */
    @Override
    public void updatePanel() {
        if (this.update) {
            return;
        }
        this.update = true;
        try {
            // Screen point modifiers come from the project itself, not from the render parameters.
            this.modifierPanel.setModifierList(Project.instance().getScreenModifierList());
            this.imageSize.setValue(this.param.getImageSize());
            this.sizeSpinner.setValue(this.param.getGridSize());
            this.overlayCheckBox.setSelected(this.param.isOverlay());
            this.bandsSpinner.setValue(this.param.getNumBands());
            this.jitterSpinner.setValue(this.param.getJitter());
            this.ppcSpinner.setValue(this.param.getPpc());
            this.imagesCheckBox.setSelected(this.param.isRenderImages());
            this.pvCheckBox.setSelected(this.param.isRenderPV());
            this.spectrumCheckBox.setSelected(this.param.isRenderSpectrum());
            // Both radio buttons are set explicitly from the one stored flag; the button group
            // keeps them mutually exclusive.
            this.frequencyRadioButton.setSelected(this.param.isUseFrequency());
            this.wavelengthRadioButton.setSelected(!this.param.isUseFrequency());
            this.windowCheckBox.setSelected(this.param.isUseRenderWindow());
            this.filenameField.setText(this.param.getRenderTextFilename());
            // The stored width type is used directly as the combo index: 0 is Wavelength and 1 is
            // Frequency. A value outside that range makes setSelectedIndex throw
            // IllegalArgumentException. The catch shows the error, and the controls after this
            // line keep their old values.
            this.widthComboBox.setSelectedIndex(this.param.getWidthType());
            // If the stored kernel name is not one of the items added in initialize, the
            // non-editable combo keeps its current selection.
            this.rendererComboBox.setSelectedItem(this.param.getKernelName());
            this.mapsCheckBox.setSelected(this.param.isRenderMaps());
            this.dnSpinner.setValue(this.param.getDn());
            // The old kernel property panel is removed first so that only one is ever shown. The
            // replacement comes from the Renderer's current kernel, not from the name selected in
            // the combo box.
            this.kernelPropertiesPanel.removeAll();
            this.kernelPropertiesPanel.add(Renderer.instance().getKernel().getPanel());
            this.gridXRotSpinner.setValue(this.param.getGridXRot());
            this.gridYRotSpinner.setValue(this.param.getGridYRot());
            this.gridZRotSpinner.setValue(this.param.getGridZRot());
            // The mode-dependent range values come last, because their labels and conversion
            // depend on the useFrequency setting loaded above.
            this.updatePanelMode();
            // revalidate and repaint are needed because the kernel properties area just got a new
            // child. The layout has to be recomputed for that panel's size before it is drawn.
            this.revalidate();
            this.repaint();
        } catch (Exception e) {
            // Any failure while refreshing is shown to the user. The controls up to the failing
            // step hold new values and the rest hold old ones.
            ErrorHandler.display(e);
        } finally {
            this.update = false;
        }
    }

    /**
     * Fills the three range spinners and relabels them for the current mode. In wavelength mode
     * the stored wavelengths are shown as they are, in metres. In frequency mode each stored
     * wavelength is passed through AstronomyCalculator.getFrequency. The min spinner, relabelled ν
     * max, then holds the frequency of λ min, and the max spinner, relabelled ν min, holds the
     * frequency of λ max. Nothing stored in the parameters changes here.
     */
    private void updatePanelMode() {
        if (this.param.isUseFrequency() == false) {
            // These texts replace the initial label texts set in initComponents each time the
            // panel refreshes.
            this.minLabel.setText("<html>&lambda<sub>min</sub> (m):");
            this.lambdaMinSpinner.setValue(this.param.getMinWavelength());
            this.maxLabel.setText("<html>&lambda<sub>max</sub> (m):");
            this.lambdaMaxSpinner.setValue(this.param.getMaxWavelength());
            this.refLabel.setText("<html>&lambda<sub>0</sub> (m):");
            this.lambdaRefSpinner.setValue(this.param.getReferenceWavelength());
        } else {
            // The minimum wavelength corresponds to the maximum frequency and vice versa
            this.minLabel.setText("<html>&nu<sub>max</sub> (Hz):");
            this.lambdaMinSpinner.setValue(AstronomyCalculator.getFrequency(this.param.getMinWavelength()));
            this.maxLabel.setText("<html>&nu<sub>min</sub> (Hz):");
            this.lambdaMaxSpinner.setValue(AstronomyCalculator.getFrequency(this.param.getMaxWavelength()));
            this.refLabel.setText("<html>&nu<sub>0</sub> (Hz):");
            this.lambdaRefSpinner.setValue(AstronomyCalculator.getFrequency(this.param.getReferenceWavelength()));
        }
    }

    /**
     * Copies every control into the parameters, then calls param.update once. It uses the same
     * update flag as updatePanel, so a store that starts during a refresh, or a nested store fired
     * by a setter, is dropped. If any step throws, the error is shown: fields set before that step
     * stay changed, fields after it keep their old values, and param.update is not reached.
     */
    @Override
    public void updateParameters() {
        if (this.update) {
            return;
        }
        this.update = true;
        try {
            // Every control is read on every store, whichever one fired. One edited control
            // therefore also commits pending values in all the others, such as text typed into the
            // file name field without pressing Enter.
            this.param.setOverlay(this.overlayCheckBox.isSelected());
            // Integer settings are cast to int from the spinner values. Jitter and the three grid
            // rotations are passed without a cast.
            this.param.setImageSize((int) this.imageSize.getValue());
            this.param.setGridSize((int) this.sizeSpinner.getValue());
            this.param.setNumBands((int) this.bandsSpinner.getValue());
            this.param.setJitter(this.jitterSpinner.getValue());
            this.param.setPpc((int) this.ppcSpinner.getValue());
            this.param.setRenderImages(this.imagesCheckBox.isSelected());
            this.param.setRenderPV(this.pvCheckBox.isSelected());
            this.param.setRenderSpectrum(this.spectrumCheckBox.isSelected());
            // The mode has to be stored before updateParametersMode runs, because that method
            // reads isUseFrequency back from the parameters to decide whether the range spinners
            // hold metres or hertz.
            this.param.setUseFrequency(this.frequencyRadioButton.isSelected());
            // With no item selected, getSelectedItem returns null and toString throws. The catch
            // then reports it and the setters after this one are skipped.
            this.param.setKernelName(this.rendererComboBox.getSelectedItem().toString());
            this.param.setUseRenderWindow(this.windowCheckBox.isSelected());
            this.param.setRenderTextFilename(this.filenameField.getText());
            this.param.setGridXRot(this.gridXRotSpinner.getValue());
            this.param.setGridYRot(this.gridYRotSpinner.getValue());
            this.param.setGridZRot(this.gridZRotSpinner.getValue());
            this.param.setRenderMaps(this.mapsCheckBox.isSelected());
            this.param.setDn((int) this.dnSpinner.getValue());
            // The combo index is stored as the width type, the same mapping updatePanel uses to
            // select it.
            this.param.setWidthType(this.widthComboBox.getSelectedIndex());
            this.updateParametersMode();
            // Called once, after all setters, so it sees the complete new set of values rather
            // than one field at a time.
            this.param.update();
        } catch (Exception e) {
            ErrorHandler.display(e);
        } finally {
            this.update = false;
        }
    }

    /**
     * Reverses updatePanelMode. In wavelength mode the spinner values are read as metres. In
     * frequency mode they are read as hertz and turned back into wavelengths with
     * AstronomyCalculator.getWavelength. Because the min spinner shows ν max in frequency mode,
     * its converted value goes back to the minimum wavelength, which keeps the same pairing
     * updatePanelMode used.
     */
    private void updateParametersMode() {
        if (!this.param.isUseFrequency()) {
            this.param.setMinWavelength(this.lambdaMinSpinner.getValue());
            this.param.setMaxWavelength(this.lambdaMaxSpinner.getValue());
            this.param.setReferenceWavelength(this.lambdaRefSpinner.getValue());
        } else {
            this.param.setMinWavelength(AstronomyCalculator.getWavelength(this.lambdaMinSpinner.getValue()));
            this.param.setMaxWavelength(AstronomyCalculator.getWavelength(this.lambdaMaxSpinner.getValue()));
            this.param.setReferenceWavelength(AstronomyCalculator.getWavelength(this.lambdaRefSpinner.getValue()));
        }
    }

    /**
     * Returns the shared object itself, not a copy, and returns null before initialize.
     */
    public RenderParameters getParameters() {
        return this.param;
    }

    /**
     * Adds nothing to the inherited handling: change events from the parameters are passed
     * straight to the superclass.
     */
    @Override
    public void parametersChanged(final ParametersChangedEvent evt) {
        super.parametersChanged(evt);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Build order: every control and container is created first. Each row then gets its sizes,
        // listeners and GridBag constraints. Sub-panels are nested into jPanel3, jPanel3 goes into
        // renderPanel, and renderPanel goes into this panel.
        modeButtonGroup = new ButtonGroup();
        irasCollapsiblePanel1 = new IrasCollapsiblePanel();
        renderPanel = new JPanel();
        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        jLabel10 = new JLabel();
        ppcSpinner = new IrasJSpinner();
        jLabel7 = new JLabel();
        jitterSpinner = new IrasJSpinner();
        minLabel = new JLabel();
        refLabel = new JLabel();
        bandsSpinner = new IrasJSpinner();
        jLabel16 = new JLabel();
        modePanel = new JPanel();
        wavelengthRadioButton = new JRadioButton();
        frequencyRadioButton = new JRadioButton();
        lambdaMinSpinner = new IrasJSpinner();
        lambdaMaxSpinner = new IrasJSpinner();
        jLabel5 = new JLabel();
        maxLabel = new JLabel();
        lambdaRefSpinner = new IrasJSpinner();
        sizeSpinner = new IrasJSpinner();
        jLabel2 = new JLabel();
        dNLabel = new JLabel();
        dnSpinner = new IrasJSpinner();
        jLabel20 = new JLabel();
        widthComboBox = new IrasJComboBox();
        jPanel2 = new JPanel();
        jLabel6 = new JLabel();
        imagesCheckBox = new JCheckBox();
        jLabel12 = new JLabel();
        pvCheckBox = new JCheckBox();
        jLabel13 = new JLabel();
        spectrumCheckBox = new JCheckBox();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        mapsCheckBox = new JCheckBox();
        jPanel4 = new JPanel();
        editGridOutputButton = new JButton();
        jPanel5 = new JPanel();
        browseButton = new BrowseJButton();
        filenameField = new JTextField();
        jLabel18 = new JLabel();
        commonPanel = new JPanel();
        jLabel17 = new JLabel();
        rendererComboBox = new IrasJComboBox();
        jLabel19 = new JLabel();
        imageSize = new IrasJSpinner();
        overlayCheckBox = new JCheckBox();
        jLabel37 = new JLabel();
        kernelPropertiesPanel = new JPanel();
        jLabel38 = new JLabel();
        windowCheckBox = new JCheckBox();
        jSeparator6 = new JSeparator();
        irasSeparator2 = new IrasSeparator();
        irasSeparator3 = new IrasSeparator();
        modifierPanel = new ScreenPointModifierPanel();
        radioPanel = new RadioPanel();
        irasSeparator4 = new IrasSeparator();
        irasSeparator5 = new IrasSeparator();
        gridPanel = new JPanel();
        jLabel22 = new JLabel();
        gridXRotSpinner = new IrasJSpinner();
        jLabel23 = new JLabel();
        gridYRotSpinner = new IrasJSpinner();
        jLabel24 = new JLabel();
        gridZRotSpinner = new IrasJSpinner();

        irasCollapsiblePanel1.setTitle("Modifiers");
        irasCollapsiblePanel1.getContentPane().setLayout(new BorderLayout());

        // The outer panel holds a single child, renderPanel, which fills it with a five-pixel
        // margin on every side.
        this.setLayout(new GridBagLayout());

        renderPanel.setName("renderCard"); // NOI18N
        renderPanel.setOpaque(false);
        renderPanel.setLayout(new GridBagLayout());

        // jPanel3 is the vertical column of sections. From the top: commonPanel (row 0), jPanel1
        // with the spectral settings (1), the Grid title (2), gridPanel (3), the Radio title (5),
        // radioPanel (6), the Output title (7), jPanel2 with the output options (8), the
        // separators (9) and modifierPanel (10).
        jPanel3.setLayout(new GridBagLayout());

        // jPanel1 is a two-column grid of labels and controls: mode (row 0), grid size (1), PPC
        // (3), jitter (4), dN (5), range minimum (6), maximum (7), reference (8), bands (9) and
        // equal width (10).
        jPanel1.setLayout(new GridBagLayout());

        jLabel10.setText("PPC:");
        jLabel10.setToolTipText("Number of particles per cell");
        jLabel10.setMaximumSize(new Dimension(100, 20));
        jLabel10.setMinimumSize(new Dimension(100, 20));
        jLabel10.setPreferredSize(new Dimension(100, 20));
        // Each component gets a new GridBagConstraints. Any field not set, such as weights, fill
        // or gridwidth, is therefore back at its default instead of carried over from the previous
        // component.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Five pixels of bottom inset space out the rows. Labels use a fixed 100 by 20 size so the
        // control column lines up.
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(jLabel10, gridBagConstraints);

        ppcSpinner.setMaximumSize(new Dimension(100, 20));
        // The spinner's minimum is 1, so the smallest particles-per-cell value it offers is one.
        ppcSpinner.setMin(1.0);
        ppcSpinner.setMinimumSize(new Dimension(100, 20));
        ppcSpinner.setPreferredSize(new Dimension(100, 20));
        // The value is stored only when the spinner fires its action event. Like most handlers
        // here, this one pushes every control into the parameters, not just this one.
        ppcSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ppcSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(ppcSpinner, gridBagConstraints);

        jLabel7.setText("Jitter:");
        jLabel7.setMaximumSize(new Dimension(100, 20));
        jLabel7.setMinimumSize(new Dimension(100, 20));
        jLabel7.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(jLabel7, gridBagConstraints);

        // Jitter is limited to the range 0 to 1 with precision 2. The 0.5 set here is only the
        // starting display and is replaced by the stored value in updatePanel.
        jitterSpinner.setMax(1.0);
        jitterSpinner.setMaximumSize(new Dimension(100, 20));
        jitterSpinner.setMin(0.0);
        jitterSpinner.setMinimumSize(new Dimension(100, 20));
        jitterSpinner.setPrecision(2);
        jitterSpinner.setPreferredSize(new Dimension(100, 20));
        jitterSpinner.setValue(0.5);
        jitterSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jitterSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(jitterSpinner, gridBagConstraints);

        // Initial label text. updatePanelMode replaces it with the wavelength or frequency form
        // and, in frequency mode, swaps min and max.
        minLabel.setText("<html>&lambda<sub>min</sub>(m):</html>");
        minLabel.setMaximumSize(new Dimension(100, 20));
        minLabel.setMinimumSize(new Dimension(100, 20));
        minLabel.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(minLabel, gridBagConstraints);

        refLabel.setText("<html>&lambda<sub>0</sub>(m):</html>");
        refLabel.setMaximumSize(new Dimension(100, 20));
        refLabel.setMinimumSize(new Dimension(100, 20));
        refLabel.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(refLabel, gridBagConstraints);

        // The bands spinner sits in row 9, next to the Bands label added further down.
        bandsSpinner.setToolTipText("Number of bands in a beam");
        bandsSpinner.setMaximumSize(new Dimension(100, 20));
        bandsSpinner.setMinimumSize(new Dimension(100, 20));
        bandsSpinner.setPreferredSize(new Dimension(100, 20));
        bandsSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bandsSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(bandsSpinner, gridBagConstraints);

        jLabel16.setText("Mode:");
        jLabel16.setToolTipText("Sets inputs/outputs to wavelength or frequency units.");
        jLabel16.setMaximumSize(new Dimension(100, 20));
        jLabel16.setMinimumSize(new Dimension(100, 20));
        jLabel16.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(jLabel16, gridBagConstraints);

        modePanel.setOpaque(false);
        modePanel.setLayout(new GridBagLayout());

        // Both mode buttons join one group, so selecting one deselects the other.
        modeButtonGroup.add(wavelengthRadioButton);
        wavelengthRadioButton.setText("<html>&lambda</html>");
        wavelengthRadioButton.setFocusPainted(false);
        wavelengthRadioButton.setOpaque(false);
        // Unlike most controls, the mode buttons do not call updateParameters. They switch the
        // stored mode and refresh, so the range spinners are redrawn from the stored wavelengths
        // in the new units instead of having their shown numbers reinterpreted.
        wavelengthRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                wavelengthRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        modePanel.add(wavelengthRadioButton, gridBagConstraints);

        modeButtonGroup.add(frequencyRadioButton);
        frequencyRadioButton.setText("<html>&nu</html>");
        frequencyRadioButton.setFocusPainted(false);
        frequencyRadioButton.setOpaque(false);
        frequencyRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                frequencyRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The weights on the second button take up the spare space, so both buttons stay packed at
        // the top left of modePanel.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        modePanel.add(frequencyRadioButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(modePanel, gridBagConstraints);

        lambdaMinSpinner.setMaximumSize(new Dimension(100, 20));
        // The three range spinners share a minimum of 0 and precision 5, since each may hold
        // either metres or hertz.
        lambdaMinSpinner.setMin(0.0);
        lambdaMinSpinner.setMinimumSize(new Dimension(100, 20));
        lambdaMinSpinner.setPrecision(5);
        lambdaMinSpinner.setPreferredSize(new Dimension(100, 20));
        lambdaMinSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                lambdaMinSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(lambdaMinSpinner, gridBagConstraints);

        lambdaMaxSpinner.setMaximumSize(new Dimension(100, 20));
        lambdaMaxSpinner.setMin(0.0);
        lambdaMaxSpinner.setMinimumSize(new Dimension(100, 20));
        lambdaMaxSpinner.setPrecision(5);
        lambdaMaxSpinner.setPreferredSize(new Dimension(100, 20));
        lambdaMaxSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                lambdaMaxSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(lambdaMaxSpinner, gridBagConstraints);

        jLabel5.setText("Equal Width:");
        jLabel5.setToolTipText("Number of bands in a beam");
        jLabel5.setMaximumSize(new Dimension(100, 20));
        jLabel5.setMinimumSize(new Dimension(100, 20));
        jLabel5.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(jLabel5, gridBagConstraints);

        maxLabel.setText("<html>&lambda<sub>max</sub>(m):</html>");
        maxLabel.setMaximumSize(new Dimension(100, 20));
        maxLabel.setMinimumSize(new Dimension(100, 20));
        maxLabel.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(maxLabel, gridBagConstraints);

        // In frequency mode this spinner shows the frequency of the stored reference wavelength
        // under the ν 0 label.
        lambdaRefSpinner.setToolTipText("Reference wavelength for PV diagrams");
        lambdaRefSpinner.setMaximumSize(new Dimension(100, 20));
        lambdaRefSpinner.setMin(0.0);
        lambdaRefSpinner.setMinimumSize(new Dimension(100, 20));
        lambdaRefSpinner.setPrecision(5);
        lambdaRefSpinner.setPreferredSize(new Dimension(100, 20));
        lambdaRefSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                lambdaRefSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(lambdaRefSpinner, gridBagConstraints);

        // The grid size spinner has a minimum of 0 and sits in row 1, beside the Grid Size label.
        sizeSpinner.setToolTipText("Size as a power of 2");
        sizeSpinner.setMaximumSize(new Dimension(100, 20));
        sizeSpinner.setMin(0.0);
        sizeSpinner.setMinimumSize(new Dimension(100, 20));
        sizeSpinner.setPreferredSize(new Dimension(100, 20));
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
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(sizeSpinner, gridBagConstraints);

        jLabel2.setText("Grid Size:");
        jLabel2.setToolTipText("Size of grid as a power of 2");
        jLabel2.setMaximumSize(new Dimension(100, 20));
        jLabel2.setMinimumSize(new Dimension(100, 20));
        jLabel2.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(jLabel2, gridBagConstraints);

        dNLabel.setText("dN:");
        dNLabel.setToolTipText("Render every nth particle");
        dNLabel.setMaximumSize(new Dimension(100, 20));
        dNLabel.setMinimumSize(new Dimension(100, 20));
        dNLabel.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(dNLabel, gridBagConstraints);

        // The dN spinner has a minimum of 0; its value is cast to int when stored.
        dnSpinner.setToolTipText("Render every nth particle");
        dnSpinner.setMaximumSize(new Dimension(100, 20));
        dnSpinner.setMin(0.0);
        dnSpinner.setMinimumSize(new Dimension(100, 20));
        dnSpinner.setPreferredSize(new Dimension(100, 20));
        dnSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dnSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(dnSpinner, gridBagConstraints);

        jLabel20.setText("Bands:");
        jLabel20.setToolTipText("Number of bands in a beam");
        jLabel20.setMaximumSize(new Dimension(100, 20));
        jLabel20.setMinimumSize(new Dimension(100, 20));
        jLabel20.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(jLabel20, gridBagConstraints);

        // Item order defines the stored width type: index 0 is Wavelength and index 1 is
        // Frequency, as read through getSelectedIndex and set through setSelectedIndex.
        widthComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Wavelength", "Frequency"}));
        widthComboBox.setToolTipText("The beams will be spaced equally in either wavelength or frequency");
        widthComboBox.setMaximumSize(new Dimension(100, 20));
        widthComboBox.setMinimumSize(new Dimension(100, 20));
        widthComboBox.setPreferredSize(new Dimension(100, 20));
        widthComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                widthComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The weights on the bottom row take up jPanel1's spare space, which keeps the rows above
        // packed toward the top left.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(widthComboBox, gridBagConstraints);

        // jPanel1 goes into row 1 of jPanel3, directly under commonPanel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel3.add(jPanel1, gridBagConstraints);

        // jPanel2 holds the output options: images (row 0), PV diagrams (1), spectrum (2), maps
        // (3), the text file with its browse button (4) and the grid output Edit button (5).
        jPanel2.setLayout(new GridBagLayout());

        jLabel6.setText("Images:");
        jLabel6.setMaximumSize(new Dimension(100, 20));
        jLabel6.setMinimumSize(new Dimension(100, 20));
        jLabel6.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel2.add(jLabel6, gridBagConstraints);

        imagesCheckBox.setToolTipText("Include a separate calculation for each particle system?");
        imagesCheckBox.setOpaque(false);
        imagesCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                imagesCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel2.add(imagesCheckBox, gridBagConstraints);

        jLabel12.setText("PV Diagrams:");
        jLabel12.setMaximumSize(new Dimension(100, 20));
        jLabel12.setMinimumSize(new Dimension(100, 20));
        jLabel12.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel2.add(jLabel12, gridBagConstraints);

        pvCheckBox.setToolTipText("Include a separate calculation for each particle system?");
        pvCheckBox.setOpaque(false);
        pvCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pvCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel2.add(pvCheckBox, gridBagConstraints);

        jLabel13.setText("Spectrum:");
        jLabel13.setMaximumSize(new Dimension(100, 20));
        jLabel13.setMinimumSize(new Dimension(100, 20));
        jLabel13.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel2.add(jLabel13, gridBagConstraints);

        spectrumCheckBox.setToolTipText("Include a separate calculation for each particle system?");
        spectrumCheckBox.setOpaque(false);
        spectrumCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                spectrumCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel2.add(spectrumCheckBox, gridBagConstraints);

        jLabel14.setText("File:");
        jLabel14.setMaximumSize(new Dimension(100, 20));
        jLabel14.setMinimumSize(new Dimension(100, 20));
        jLabel14.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel2.add(jLabel14, gridBagConstraints);

        jLabel15.setText("Text:");
        jLabel15.setToolTipText("Render output to text file.  If this is blank, no text will be written.");
        jLabel15.setMaximumSize(new Dimension(100, 20));
        jLabel15.setMinimumSize(new Dimension(100, 20));
        jLabel15.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel2.add(jLabel15, gridBagConstraints);

        mapsCheckBox.setToolTipText("Include a separate calculation for each particle system?");
        mapsCheckBox.setOpaque(false);
        mapsCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mapsCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel2.add(mapsCheckBox, gridBagConstraints);

        // jPanel4 wraps the Edit button so that, with fill and weights, the button can stretch
        // across the control column.
        jPanel4.setLayout(new GridBagLayout());

        editGridOutputButton.setText("Edit");
        editGridOutputButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editGridOutputButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel4.add(editGridOutputButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel2.add(jPanel4, gridBagConstraints);

        // jPanel5 puts the file name field and the browse button side by side. The field has the
        // weights and takes the spare width, while the button keeps its fixed 20 by 20 size.
        jPanel5.setLayout(new GridBagLayout());

        browseButton.setToolTipText("Render output to text file.  If this is blank, no text will be written.");
        browseButton.setMaximumSize(new Dimension(20, 20));
        browseButton.setMinimumSize(new Dimension(20, 20));
        browseButton.setPreferredSize(new Dimension(20, 20));
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel5.add(browseButton, gridBagConstraints);

        filenameField.setToolTipText("Render output to text file.  If this is blank, no text will be written.");
        filenameField.setMaximumSize(new Dimension(180, 20));
        filenameField.setMinimumSize(new Dimension(50, 20));
        filenameField.setPreferredSize(new Dimension(50, 20));
        // A JTextField fires its action event when Enter is pressed, so the typed name is stored
        // then, or whenever any other control triggers a store.
        filenameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                filenameFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel5.add(filenameField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jPanel5, gridBagConstraints);

        jLabel18.setText("Maps:");
        jLabel18.setMaximumSize(new Dimension(100, 20));
        jLabel18.setMinimumSize(new Dimension(100, 20));
        jLabel18.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel2.add(jLabel18, gridBagConstraints);

        // jPanel2 goes into row 8 of jPanel3, below the Output title.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel3.add(jPanel2, gridBagConstraints);

        // commonPanel holds the renderer choice (row 0), the kernel properties spanning both
        // columns (1), image size (2), window (3) and overlay (4).
        commonPanel.setLayout(new GridBagLayout());

        jLabel17.setText("Renderer:");
        jLabel17.setToolTipText("The source of the input");
        jLabel17.setMaximumSize(new Dimension(100, 20));
        jLabel17.setMinimumSize(new Dimension(100, 20));
        jLabel17.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        commonPanel.add(jLabel17, gridBagConstraints);

        rendererComboBox.setMaximumSize(new Dimension(100, 20));
        rendererComboBox.setMinimumSize(new Dimension(100, 20));
        rendererComboBox.setPreferredSize(new Dimension(100, 20));
        // Choosing a renderer both stores and refreshes, so the kernel properties area below is
        // rebuilt.
        rendererComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rendererComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        commonPanel.add(rendererComboBox, gridBagConstraints);

        jLabel19.setText("Image Size:");
        jLabel19.setToolTipText("Size of the image as a power of 2");
        jLabel19.setMaximumSize(new Dimension(100, 20));
        jLabel19.setMinimumSize(new Dimension(100, 20));
        jLabel19.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        commonPanel.add(jLabel19, gridBagConstraints);

        imageSize.setToolTipText("Size of the image as a power of 2");
        imageSize.setMaximumSize(new Dimension(100, 20));
        imageSize.setMin(0.0);
        imageSize.setMinimumSize(new Dimension(100, 20));
        imageSize.setOpaque(false);
        imageSize.setPreferredSize(new Dimension(100, 20));
        // Image size is watched with a change listener rather than an action listener, so it is
        // stored on the spinner's change events.
        imageSize.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                imageSizeupdateParameters(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        commonPanel.add(imageSize, gridBagConstraints);

        // The overlay and window check boxes have empty borders, zero margins and a fixed 20 by 20
        // size so they line up with the 20-pixel rows beside their labels.
        overlayCheckBox.setToolTipText("Overlay the next rendered image over the current image");
        overlayCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        overlayCheckBox.setMargin(new Insets(0, 0, 0, 0));
        overlayCheckBox.setMaximumSize(new Dimension(20, 20));
        overlayCheckBox.setMinimumSize(new Dimension(20, 20));
        overlayCheckBox.setOpaque(false);
        overlayCheckBox.setPreferredSize(new Dimension(20, 20));
        overlayCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                overlayCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        commonPanel.add(overlayCheckBox, gridBagConstraints);

        jLabel37.setText("Overlay:");
        jLabel37.setMaximumSize(new Dimension(80, 20));
        jLabel37.setMinimumSize(new Dimension(80, 20));
        jLabel37.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        commonPanel.add(jLabel37, gridBagConstraints);

        // Container that updatePanel empties and refills with the current kernel's own panel.
        // BorderLayout with a single child makes that panel fill it.
        kernelPropertiesPanel.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // gridwidth 0 equals GridBagConstraints.REMAINDER, so the kernel panel spans to the end of
        // its row, across both the label and control columns.
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        commonPanel.add(kernelPropertiesPanel, gridBagConstraints);

        jLabel38.setText("Window:");
        jLabel38.setToolTipText("Render only the area enclosed by the render window?");
        jLabel38.setMaximumSize(new Dimension(80, 20));
        jLabel38.setMinimumSize(new Dimension(80, 20));
        jLabel38.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        commonPanel.add(jLabel38, gridBagConstraints);

        windowCheckBox.setToolTipText("Render only the area enclosed by the render window?");
        windowCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        windowCheckBox.setMargin(new Insets(0, 0, 0, 0));
        windowCheckBox.setMaximumSize(new Dimension(20, 20));
        windowCheckBox.setMinimumSize(new Dimension(20, 20));
        windowCheckBox.setOpaque(false);
        windowCheckBox.setPreferredSize(new Dimension(20, 20));
        windowCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                windowCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        commonPanel.add(windowCheckBox, gridBagConstraints);

        // commonPanel takes row 0 of jPanel3, so the renderer settings sit at the top of the
        // column.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel3.add(commonPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.insets = new Insets(10, 0, 10, 0);
        jPanel3.add(jSeparator6, gridBagConstraints);

        // Section titles are separators that span the full width of jPanel3 (gridwidth REMAINDER)
        // with ten pixels of space above and below.
        irasSeparator2.setTitle("Modifiers");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 0, 10, 0);
        jPanel3.add(irasSeparator2, gridBagConstraints);

        irasSeparator3.setTitle("Grid");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 0, 10, 0);
        jPanel3.add(irasSeparator3, gridBagConstraints);

        // Null sizes let the modifier panel report its own sizes. In the bottom row with both
        // weights at 1, it takes up the remaining space in jPanel3.
        modifierPanel.setMaximumSize(null);
        modifierPanel.setMinimumSize(null);
        modifierPanel.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel3.add(modifierPanel, gridBagConstraints);

        // radioPanel sits in row 6, below the Radio title in row 5.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel3.add(radioPanel, gridBagConstraints);

        irasSeparator4.setTitle("Output");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 0, 10, 0);
        jPanel3.add(irasSeparator4, gridBagConstraints);

        irasSeparator5.setTitle("Radio");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 0, 10, 0);
        jPanel3.add(irasSeparator5, gridBagConstraints);

        // gridPanel is a two-column grid with the x, y and z rotation rows.
        gridPanel.setLayout(new GridBagLayout());

        jLabel22.setText("x Rot (deg):");
        jLabel22.setToolTipText("X rotation of the grid");
        jLabel22.setMaximumSize(new Dimension(100, 20));
        jLabel22.setMinimumSize(new Dimension(100, 20));
        jLabel22.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        gridPanel.add(jLabel22, gridBagConstraints);

        gridXRotSpinner.setToolTipText("X rotation of the grid");
        gridXRotSpinner.setMaximumSize(new Dimension(100, 20));
        // The rotation spinners have a minimum of 0; no maximum is set here.
        gridXRotSpinner.setMin(0.0);
        gridXRotSpinner.setMinimumSize(new Dimension(100, 20));
        gridXRotSpinner.setOpaque(false);
        gridXRotSpinner.setPreferredSize(new Dimension(100, 20));
        gridXRotSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                gridXRotSpinnerupdateParameters(evt);
            }
        });
        // The rotation value reaches the parameters through this action listener's handler, which
        // calls updateParameters.
        gridXRotSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                gridXRotSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        gridPanel.add(gridXRotSpinner, gridBagConstraints);

        jLabel23.setText("y Rot (deg):");
        jLabel23.setToolTipText("Y rotation of the grid");
        jLabel23.setMaximumSize(new Dimension(100, 20));
        jLabel23.setMinimumSize(new Dimension(100, 20));
        jLabel23.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        gridPanel.add(jLabel23, gridBagConstraints);

        gridYRotSpinner.setToolTipText("Y rotation of the grid");
        gridYRotSpinner.setMaximumSize(new Dimension(100, 20));
        gridYRotSpinner.setMin(0.0);
        gridYRotSpinner.setMinimumSize(new Dimension(100, 20));
        gridYRotSpinner.setOpaque(false);
        gridYRotSpinner.setPreferredSize(new Dimension(100, 20));
        gridYRotSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                gridYRotSpinnerupdateParameters(evt);
            }
        });
        gridYRotSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                gridYRotSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        gridPanel.add(gridYRotSpinner, gridBagConstraints);

        jLabel24.setText("z Rot (deg):");
        jLabel24.setToolTipText("Z rotation of the grid");
        jLabel24.setMaximumSize(new Dimension(100, 20));
        jLabel24.setMinimumSize(new Dimension(100, 20));
        jLabel24.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        gridPanel.add(jLabel24, gridBagConstraints);

        gridZRotSpinner.setToolTipText("Z rotation of the grid");
        gridZRotSpinner.setMaximumSize(new Dimension(100, 20));
        gridZRotSpinner.setMin(0.0);
        gridZRotSpinner.setMinimumSize(new Dimension(100, 20));
        gridZRotSpinner.setOpaque(false);
        gridZRotSpinner.setPreferredSize(new Dimension(100, 20));
        gridZRotSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                gridZRotSpinnerupdateParameters(evt);
            }
        });
        gridZRotSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                gridZRotSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The weights on the last rotation row take gridPanel's spare space, so the three rows
        // stay at the top.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        gridPanel.add(gridZRotSpinner, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel3.add(gridPanel, gridBagConstraints);

        // jPanel3 fills renderPanel and is anchored at the top left.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        renderPanel.add(jPanel3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(renderPanel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Ignores the event and pushes every control's value into the parameters. While a refresh
     * holds the update flag, it returns without effect.
     */
    private void overlayCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_overlayCheckBoxActionPerformed
        this.updateParameters();
    }//GEN-LAST:event_overlayCheckBoxActionPerformed

    /**
     * Reached through the image size spinner's change listener, not an action listener.
     */
    private void imageSizeupdateParameters(ChangeEvent evt) {//GEN-FIRST:event_imageSizeupdateParameters
        this.updateParameters();
    }//GEN-LAST:event_imageSizeupdateParameters

    private void ppcSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ppcSpinnerActionPerformed
        this.updateParameters();
    }//GEN-LAST:event_ppcSpinnerActionPerformed

    private void jitterSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jitterSpinnerActionPerformed
        this.updateParameters();
    }//GEN-LAST:event_jitterSpinnerActionPerformed

    private void bandsSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bandsSpinnerActionPerformed
        this.updateParameters();
    }//GEN-LAST:event_bandsSpinnerActionPerformed

    private void sizeSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sizeSpinnerActionPerformed
        this.updateParameters();
    }//GEN-LAST:event_sizeSpinnerActionPerformed

    private void imagesCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_imagesCheckBoxActionPerformed
        this.updateParameters();
    }//GEN-LAST:event_imagesCheckBoxActionPerformed

    private void pvCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pvCheckBoxActionPerformed
        this.updateParameters();
    }//GEN-LAST:event_pvCheckBoxActionPerformed

    private void spectrumCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_spectrumCheckBoxActionPerformed
        this.updateParameters();
    }//GEN-LAST:event_spectrumCheckBoxActionPerformed

    /**
     * Stores wavelength mode directly on the parameters and refreshes, so the three range spinners
     * show the stored wavelengths in metres again. param.update is not called by this handler.
     */
    private void wavelengthRadioButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_wavelengthRadioButtonActionPerformed
        this.param.setUseFrequency(false);
        this.updatePanel();
    }//GEN-LAST:event_wavelengthRadioButtonActionPerformed

    /**
     * Switching to frequency mode leaves the stored wavelengths unchanged. The refresh refills the
     * min spinner with the frequency of λ min under the ν max label, and the max spinner with that
     * of λ max under ν min. param.update is not called here.
     */
    private void frequencyRadioButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_frequencyRadioButtonActionPerformed
        this.param.setUseFrequency(true);
        this.updatePanel();
    }//GEN-LAST:event_frequencyRadioButtonActionPerformed

    private void lambdaMinSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_lambdaMinSpinnerActionPerformed
        this.updateParameters();
    }//GEN-LAST:event_lambdaMinSpinnerActionPerformed

    private void lambdaMaxSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_lambdaMaxSpinnerActionPerformed
        this.updateParameters();
    }//GEN-LAST:event_lambdaMaxSpinnerActionPerformed

    private void lambdaRefSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_lambdaRefSpinnerActionPerformed
        this.updateParameters();
    }//GEN-LAST:event_lambdaRefSpinnerActionPerformed

    /**
     * Stores the new kernel name together with all other settings, then refreshes so the kernel
     * properties area is rebuilt from the Renderer's current kernel. When this handler fires
     * during initialize's list rebuild, both calls return at once because the update flag is held.
     */
    private void rendererComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rendererComboBoxActionPerformed
        this.updateParameters();
        this.updatePanel();
    }//GEN-LAST:event_rendererComboBoxActionPerformed

    private void mapsCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mapsCheckBoxActionPerformed
        this.updateParameters();
    }//GEN-LAST:event_mapsCheckBoxActionPerformed

    private void dnSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_dnSpinnerActionPerformed
        this.updateParameters();
    }//GEN-LAST:event_dnSpinnerActionPerformed

    /**
     * A new width choice is stored as its combo index, together with all other settings.
     */
    private void widthComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_widthComboBoxActionPerformed
        this.updateParameters();
    }//GEN-LAST:event_widthComboBoxActionPerformed

    /**
     * Opens GridWriterPropertiesDialog on the parameters' grid writer, with RenderFrame's instance
     * as owner, at 400 by 300. The size is set before setVisible so the dialog opens at that size.
     * This handler does not store or refresh anything afterwards.
     */
    private void editGridOutputButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_editGridOutputButtonActionPerformed
        GridWriterPropertiesDialog dialog = new GridWriterPropertiesDialog(RenderFrame.instance(), true, this.param.getGridWriter());
        dialog.setSize(400, 300);
        dialog.setVisible(true);
    }//GEN-LAST:event_editGridOutputButtonActionPerformed

    /**
     * Toggling the render window stores every control, including this check box.
     */
    private void windowCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_windowCheckBoxActionPerformed
        this.updateParameters();
    }//GEN-LAST:event_windowCheckBoxActionPerformed

    /**
     * Runs when Enter is pressed in the file name field and stores the typed name with everything
     * else.
     */
    private void filenameFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_filenameFieldActionPerformed
        this.updateParameters();
    }//GEN-LAST:event_filenameFieldActionPerformed

    private void browseButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_browseButtonActionPerformed
    }//GEN-LAST:event_browseButtonActionPerformed

    private void gridXRotSpinnerupdateParameters(ChangeEvent evt) {//GEN-FIRST:event_gridXRotSpinnerupdateParameters
    }//GEN-LAST:event_gridXRotSpinnerupdateParameters

    private void gridYRotSpinnerupdateParameters(ChangeEvent evt) {//GEN-FIRST:event_gridYRotSpinnerupdateParameters
    }//GEN-LAST:event_gridYRotSpinnerupdateParameters

    private void gridZRotSpinnerupdateParameters(ChangeEvent evt) {//GEN-FIRST:event_gridZRotSpinnerupdateParameters
    }//GEN-LAST:event_gridZRotSpinnerupdateParameters

    /**
     * The x, y and z rotation action handlers each store every control, including all three
     * rotation values.
     */
    private void gridXRotSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_gridXRotSpinnerActionPerformed
        this.updateParameters();
    }//GEN-LAST:event_gridXRotSpinnerActionPerformed

    private void gridYRotSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_gridYRotSpinnerActionPerformed
        this.updateParameters();
    }//GEN-LAST:event_gridYRotSpinnerActionPerformed

    private void gridZRotSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_gridZRotSpinnerActionPerformed
        this.updateParameters();
    }//GEN-LAST:event_gridZRotSpinnerActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private IrasJSpinner bandsSpinner;
    private BrowseJButton browseButton;
    private JPanel commonPanel;
    private JLabel dNLabel;
    private IrasJSpinner dnSpinner;
    private JButton editGridOutputButton;
    private JTextField filenameField;
    private JRadioButton frequencyRadioButton;
    private JPanel gridPanel;
    /**
     * Grid rotation spinners, labelled in degrees, for the x, y and z axes.
     */
    private IrasJSpinner gridXRotSpinner;
    private IrasJSpinner gridYRotSpinner;
    private IrasJSpinner gridZRotSpinner;
    /**
     * Image size spinner, stored as an int through the change listener's handler.
     */
    private IrasJSpinner imageSize;
    private JCheckBox imagesCheckBox;
    private IrasCollapsiblePanel irasCollapsiblePanel1;
    private IrasSeparator irasSeparator2;
    private IrasSeparator irasSeparator3;
    private IrasSeparator irasSeparator4;
    private IrasSeparator irasSeparator5;
    private JLabel jLabel10;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel37;
    private JLabel jLabel38;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JSeparator jSeparator6;
    private IrasJSpinner jitterSpinner;
    /**
     * Holds only the current kernel's property panel and is rebuilt on each refresh.
     */
    private JPanel kernelPropertiesPanel;
    /**
     * Holds λ max in metres, or in frequency mode the frequency of λ max under the ν min label.
     */
    private IrasJSpinner lambdaMaxSpinner;
    /**
     * Holds λ min in metres, or in frequency mode the frequency of λ min under the ν max label.
     */
    private IrasJSpinner lambdaMinSpinner;
    /**
     * Holds the reference wavelength, or its frequency in frequency mode.
     */
    private IrasJSpinner lambdaRefSpinner;
    private JCheckBox mapsCheckBox;
    /**
     * Label for the upper range spinner; its text is rewritten on each refresh to match the mode.
     */
    private JLabel maxLabel;
    private JLabel minLabel;
    /**
     * Keeps exactly one of the wavelength and frequency buttons selected.
     */
    private ButtonGroup modeButtonGroup;
    private JPanel modePanel;
    private ScreenPointModifierPanel modifierPanel;
    private JCheckBox overlayCheckBox;
    private IrasJSpinner ppcSpinner;
    private JCheckBox pvCheckBox;
    private RadioPanel radioPanel;
    private JLabel refLabel;
    private JPanel renderPanel;
    /**
     * Kernel type names from RenderKernel; the selected name is stored as the kernel name.
     */
    private IrasJComboBox rendererComboBox;
    private IrasJSpinner sizeSpinner;
    private JCheckBox spectrumCheckBox;
    private JRadioButton wavelengthRadioButton;
    /**
     * Its index is the stored width type: 0 for Wavelength, 1 for Frequency.
     */
    private IrasJComboBox widthComboBox;
    private JCheckBox windowCheckBox;
    // End of variables declaration//GEN-END:variables

}
