/*
 * Provides a Swing panel that edits a DustSpecies model: dust type, grain radius, size range, q,
 * the Mie "exact" flag, the emission, absorption and scattering flags, and the n, k and
 * phase-function curves, which are edited through the inherited openDialog and
 * getFunctionFromDialog. Data moves both ways through two methods: updatePanel copies model values
 * into the widgets, and updateSpecies copies widget values back and then calls species.update().
 * Both methods set the shared update flag while they run. Listeners fired by their own
 * programmatic widget changes therefore return at once instead of starting the opposite copy.
 * initComponents must run before anything touches a widget, and the constructor fills the type
 * list before the first updatePanel call.
 */
package valrenex.species.panels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import valrenex.species.DustSpecies;

/**
 * A GUI Panel for the DustSpecies class.
 * @see javax.swing.JPanel
 * @see DustSpecies
 */
public class DustPanel extends SpeciesPanel {

    private DustSpecies species; // The species model that this panel represents
    private boolean update = false; // If true, stops updateSpecies() from being called
    private IrasJSpinner aMaxSpinner;
    private IrasJSpinner aMinSpinner;
    private JCheckBox absorptionCheckBox;
    /**
     * Protected and left empty by this class; it sits in row 1 of the Scattering section and spans
     * the rest of that row, so anything placed in it appears above the phase function row.
     */
    protected JPanel coefficientPanel;
    private JPanel contributionPanel;
    /**
     * Receives the same species in the constructor and is laid out last in mainPanel; this class
     * never writes to the species through it.
     */
    private DefaultSpeciesPanel defaultPanel;
    private JPanel dustPanel;
    private JComboBox dustTypeComboBox;
    private JCheckBox emissionCheckBox;
    private JCheckBox exactCheckBox;
    private JButton gButton;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel9;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JButton kButton;
    private JPanel mainPanel;
    private JButton nButton;
    private JPanel placeholderPanel2;
    private IrasJSpinner qSpinner;
    private IrasJSpinner radiusSpinner;
    private JCheckBox scatteringCheckBox;
    private JPanel scatteringPanel;

    /**
     * Create a new panel.
     * @param dustSpecies The species model that this panel will represent
     */
    public DustPanel(DustSpecies dustSpecies) {
        // Stored first so every later call (defaultPanel.setSpecies, the handlers, updatePanel)
        // works on the same model instance.
        this.species = dustSpecies;

        // Must come before the next line, because defaultPanel and every other widget is only
        // created inside initComponents; calling setSpecies earlier would hit a null field.
        initComponents();

        defaultPanel.setSpecies(dustSpecies);

        //Add the combo box items
        update = true;
        // removeAllItems and addItem change the combo selection and fire its action events; with
        // update set, dustTypeComboBoxActionPerformed returns at once instead of calling setType
        // and clicking the n and k buttons. The loop replaces the single placeholder entry set in
        // initComponents, and the list order defines the index-to-type mapping used by setType and
        // getType.
        ArrayList<String> dustTypes = DustSpecies.getDustTypes();
        dustTypeComboBox.removeAllItems();
        for (int i = 0; i < dustTypes.size(); i++) {
            dustTypeComboBox.addItem(dustTypes.get(i));
        }
        update = false;

        // Runs after the flag is cleared, otherwise updatePanel would see update still true and
        // return without loading any values.
        updatePanel();
    }

    /**
     * Updates the components to reflect the state of the species model.
     */
    protected void updatePanel() {
        // Returns when a copy in either direction is already running, or when no model was given;
        // updatePanel is the only method here that checks species for null.
        if (update || species == null)
            return;
        // Each setter below can fire the widget's listener, which ends in updateSpecies or the
        // combo handler; with the flag set those return at once, so loading the model never writes
        // half-loaded widget values back into it.
        update = true;

        try {
            radiusSpinner.setValue(species.getRadius());
            emissionCheckBox.setSelected(species.emits());
            absorptionCheckBox.setSelected(species.absorbs());
            scatteringCheckBox.setSelected(species.scatters());
            aMinSpinner.setValue(species.getaMin());
            aMaxSpinner.setValue(species.getaMax());
            qSpinner.setValue(species.getQ());
            // The type is used directly as a list index, so it must lie between 0 and the number
            // of types from getDustTypes minus one; an out-of-range index makes setSelectedIndex
            // throw, the catch below reports it, and the exact checkbox after it is left
            // unchanged.
            dustTypeComboBox.setSelectedIndex(species.getType());
            exactCheckBox.setSelected(species.isExact());

        } catch (Exception e) {
            // Any failing getter or setter stops the copy at that point, so the widgets after it
            // keep their old values; the error is shown rather than passed to the caller.
            ErrorHandler.display(e);

        }

        // Cleared after the try/catch rather than inside it, so a failure caught above still
        // leaves the panel able to sync again.
        update = false;
    }

    /**
     * Updates the species to reflect the current state of the interface.
     * 
     */
    protected void updateSpecies() {
        // Skips writing while updatePanel is loading widgets or while an earlier updateSpecies is
        // still running, which stops each load from echoing back into the model.
        if (update) return;

        // Held for the whole write so that listeners reached during the setters or
        // species.update() cannot start a second copy in either direction.
        update = true;
        try {

            // Every change handler ends here and writes every field, not only the one the user
            // touched, so the model always receives a full snapshot of the panel. The dust type
            // and the n, k and phase-function curves are not written here; they go through their
            // own handlers.
            species.setRadius(radiusSpinner.getValue());
            species.setEmits(emissionCheckBox.isSelected());
            species.setAbsorbs(absorptionCheckBox.isSelected());
            species.setScatters(scatteringCheckBox.isSelected());
            species.setaMin(aMinSpinner.getValue());
            species.setaMax(aMaxSpinner.getValue());
            species.setQ(qSpinner.getValue());
            species.setExact(exactCheckBox.isSelected());

            // Reached only if all eight setters succeeded; an exception in any setter skips the
            // remaining setters and this call, leaving the model partly updated.
            species.update();

        } catch (Exception e) {
            ErrorHandler.display(e);
        }
        // Cleared after the catch, so an exception reported above does not leave the panel locked
        // against later edits.
        update = false;

    }

    /**
     * Creates and lays out the components of this panel.
     */
    private void initComponents() {
        // Each widget is created first and configured and placed afterwards; every field that
        // other methods touch is assigned in this block.
        jPanel2 = new JPanel();
        mainPanel = new JPanel();
        dustPanel = new JPanel();
        jPanel3 = new JPanel();
        jLabel12 = new JLabel();
        radiusSpinner = new IrasJSpinner();
        jLabel13 = new JLabel();
        nButton = new JButton();
        jLabel16 = new JLabel();
        kButton = new JButton();
        jLabel14 = new JLabel();
        aMinSpinner = new IrasJSpinner();
        jLabel15 = new JLabel();
        aMaxSpinner = new IrasJSpinner();
        jLabel20 = new JLabel();
        qSpinner = new IrasJSpinner();
        dustTypeComboBox = new JComboBox<>();
        jLabel21 = new JLabel();
        jLabel22 = new JLabel();
        exactCheckBox = new JCheckBox();
        scatteringPanel = new JPanel();
        jPanel4 = new JPanel();
        coefficientPanel = new JPanel();
        jLabel9 = new JLabel();
        gButton = new JButton();
        placeholderPanel2 = new JPanel();
        contributionPanel = new JPanel();
        jPanel5 = new JPanel();
        jLabel17 = new JLabel();
        emissionCheckBox = new JCheckBox();
        absorptionCheckBox = new JCheckBox();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        scatteringCheckBox = new JCheckBox();
        defaultPanel = new DefaultSpeciesPanel();
        jPanel2.setLayout(new GridBagLayout());

        // The outer panel and most sub-panels are non-opaque so the container's background shows
        // through behind them.
        setOpaque(false);
        setLayout(new GridBagLayout());

        mainPanel.setOpaque(false);
        mainPanel.setLayout(new GridBagLayout());

        // The Grain Attributes grid in jPanel3 uses rows 0 type, 1 radius a, 2 aMin, 3 aMax, 4 q,
        // 5 n, 6 k and 7 Mie calculation, with labels in column 0 and editors in column 1, added
        // in a different order from their rows.
        dustPanel.setBorder(BorderFactory.createTitledBorder("Grain Attributes"));
        dustPanel.setOpaque(false);
        dustPanel.setLayout(new GridBagLayout());

        jPanel3.setLayout(new GridBagLayout());

        jLabel12.setText("<html>a<sub>min</sub>(m):</html>");
        jLabel12.setToolTipText("Minimum radius of grain in distrubution function");
        jLabel12.setMaximumSize(new Dimension(100, 20));
        jLabel12.setMinimumSize(new Dimension(100, 20));
        jLabel12.setPreferredSize(new Dimension(100, 20));

        // A fresh GridBagConstraints is made for each component so that insets, weights and fill
        // from the previous one do not carry over; column-0 labels get a 5-pixel bottom inset to
        // space the rows.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel3.add(jLabel12, gridBagConstraints);

        radiusSpinner.setToolTipText("Radius of grain (used if aMin = aMax)");
        radiusSpinner.setMaximumSize(new Dimension(100, 20));
        radiusSpinner.setMinimumSize(new Dimension(100, 20));
        radiusSpinner.setPreferredSize(new Dimension(100, 20));
        // Like the other spinner listeners, this forwards to a handler that calls updateSpecies,
        // which then writes the whole widget state rather than just the radius.
        radiusSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                radiusSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // weightx 1.0 on the column-1 editors gives any extra width to the editor column, while
        // the NORTHWEST anchor keeps each editor at its preferred 100x20 size against the left
        // edge.
        gridBagConstraints.weightx = 1.0D;
        jPanel3.add(radiusSpinner, gridBagConstraints);

        jLabel13.setText("n:");
        jLabel13.setToolTipText("Refractive index");
        jLabel13.setMaximumSize(new Dimension(100, 20));
        jLabel13.setMinimumSize(new Dimension(100, 20));
        jLabel13.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel3.add(jLabel13, gridBagConstraints);

        nButton.setText("Edit");
        nButton.setMaximumSize(new Dimension(80, 20));
        nButton.setMinimumSize(new Dimension(80, 20));
        nButton.setPreferredSize(new Dimension(80, 20));
        // The n and k buttons do not go through updateSpecies; their handlers write the edited
        // curve straight into the model.
        nButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        jPanel3.add(nButton, gridBagConstraints);

        jLabel16.setText("k:");
        jLabel16.setToolTipText("Absorption index");
        jLabel16.setMaximumSize(new Dimension(100, 20));
        jLabel16.setMinimumSize(new Dimension(100, 20));
        jLabel16.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel3.add(jLabel16, gridBagConstraints);

        kButton.setText("Edit");
        kButton.setMaximumSize(new Dimension(80, 20));
        kButton.setMinimumSize(new Dimension(80, 20));
        kButton.setPreferredSize(new Dimension(80, 20));
        kButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                kButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        jPanel3.add(kButton, gridBagConstraints);

        jLabel14.setText("Type:");
        jLabel14.setToolTipText("Radius of grain (used if aMin = aMax)");
        jLabel14.setMaximumSize(new Dimension(100, 20));
        jLabel14.setMinimumSize(new Dimension(100, 20));
        jLabel14.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel3.add(jLabel14, gridBagConstraints);

        aMinSpinner.setToolTipText("Minimum radius of grain in distrubution function");
        aMinSpinner.setMaximumSize(new Dimension(100, 20));
        aMinSpinner.setMinimumSize(new Dimension(100, 20));
        aMinSpinner.setPreferredSize(new Dimension(100, 20));
        aMinSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aMinSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        jPanel3.add(aMinSpinner, gridBagConstraints);

        jLabel15.setText("q:");
        jLabel15.setToolTipText("q value in the MRN size distibution function");
        jLabel15.setMaximumSize(new Dimension(100, 20));
        jLabel15.setMinimumSize(new Dimension(100, 20));
        jLabel15.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel3.add(jLabel15, gridBagConstraints);

        aMaxSpinner.setToolTipText("Maximum radius of grain in distrubution function");
        aMaxSpinner.setMaximumSize(new Dimension(100, 20));
        aMaxSpinner.setMinimumSize(new Dimension(100, 20));
        aMaxSpinner.setPreferredSize(new Dimension(100, 20));
        aMaxSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aMaxSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        jPanel3.add(aMaxSpinner, gridBagConstraints);

        jLabel20.setText("<html>a<sub>max</sub>(m):</html>");
        jLabel20.setToolTipText("Maximum radius of grain in distrubution function");
        jLabel20.setMaximumSize(new Dimension(100, 20));
        jLabel20.setMinimumSize(new Dimension(100, 20));
        jLabel20.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel3.add(jLabel20, gridBagConstraints);

        qSpinner.setToolTipText("Maximum radius of grain in distrubution function");
        qSpinner.setMaximumSize(new Dimension(100, 20));
        qSpinner.setMinimumSize(new Dimension(100, 20));
        qSpinner.setPreferredSize(new Dimension(100, 20));
        qSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                qSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        jPanel3.add(qSpinner, gridBagConstraints);

        // Placeholder single-entry model; the constructor clears it and fills the real type list
        // from DustSpecies.getDustTypes().
        dustTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Amorphous Carbon"}));
        dustTypeComboBox.setMaximumSize(new Dimension(100, 20));
        dustTypeComboBox.setMinimumSize(new Dimension(100, 20));
        dustTypeComboBox.setPreferredSize(new Dimension(100, 20));
        // This listener also fires when the constructor or updatePanel changes the selection in
        // code, which is why its handler checks the update flag first.
        dustTypeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dustTypeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel3.add(dustTypeComboBox, gridBagConstraints);

        jLabel21.setText("a (m):");
        jLabel21.setToolTipText("Radius of grain (used if aMin = aMax)");
        jLabel21.setMaximumSize(new Dimension(100, 20));
        jLabel21.setMinimumSize(new Dimension(100, 20));
        jLabel21.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel3.add(jLabel21, gridBagConstraints);

        jLabel22.setText("Mie Calculation:");
        jLabel22.setToolTipText("Ionization Energy (eV)");
        jLabel22.setMaximumSize(new Dimension(100, 20));
        jLabel22.setMinimumSize(new Dimension(100, 20));
        jLabel22.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel3.add(jLabel22, gridBagConstraints);

        exactCheckBox.setToolTipText("Use Mie theory for exact coefficient calculation");
        exactCheckBox.setMaximumSize(new Dimension(20, 20));
        exactCheckBox.setMinimumSize(new Dimension(20, 20));
        exactCheckBox.setOpaque(false);
        exactCheckBox.setPreferredSize(new Dimension(20, 20));
        exactCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exactCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // weighty 1.0 on the bottom row makes that row take all spare vertical space, so rows 0 to
        // 6 stay packed at the top of the section.
        gridBagConstraints.weighty = 1.0D;
        jPanel3.add(exactCheckBox, gridBagConstraints);

        // jPanel3 fills the titled Grain Attributes panel, with a 5-pixel margin on every side
        // inside the border.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        dustPanel.add(jPanel3, gridBagConstraints);

        // mainPanel stacks its sections by gridy, not by add order: Contribution at row 1, Grain
        // Attributes at row 2, Scattering at row 3.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(dustPanel, gridBagConstraints);

        scatteringPanel.setBorder(BorderFactory.createTitledBorder("Scattering"));
        scatteringPanel.setOpaque(false);
        scatteringPanel.setLayout(new GridBagLayout());

        jPanel4.setLayout(new GridBagLayout());

        coefficientPanel.setOpaque(false);
        coefficientPanel.setLayout(new GridBagLayout());

        // gridwidth 0 equals GridBagConstraints.REMAINDER, so coefficientPanel spans from column 0
        // to the end of its row above the phase function row.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel4.add(coefficientPanel, gridBagConstraints);

        jLabel9.setText("Phase Function:");
        jLabel9.setMaximumSize(new Dimension(100, 20));
        jLabel9.setMinimumSize(new Dimension(100, 20));
        jLabel9.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel4.add(jLabel9, gridBagConstraints);

        gButton.setText("Edit");
        gButton.setMaximumSize(new Dimension(80, 20));
        gButton.setMinimumSize(new Dimension(80, 20));
        gButton.setPreferredSize(new Dimension(80, 20));
        // The phase function button edits a curve through the same inherited dialog as n and k,
        // and its handler writes the result straight to the model without species.update().
        gButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                gButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel4.add(gButton, gridBagConstraints);

        // Empty transparent filler in row 3 that spans the row and takes weights of 1.0, soaking
        // up spare width and height so the phase function row stays at the top left.
        placeholderPanel2.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        jPanel4.add(placeholderPanel2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        scatteringPanel.add(jPanel4, gridBagConstraints);

        // Only the Scattering section gets weightx and weighty of 1.0 in mainPanel, so it grows
        // when the panel is enlarged while Grain Attributes and Contribution keep their preferred
        // heights.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(scatteringPanel, gridBagConstraints);

        // The Contribution grid lists Emission, Absorption and Scattering in rows 0 to 2, with
        // each checkbox in column 1 beside its label.
        contributionPanel.setBorder(BorderFactory.createTitledBorder("Contribution"));
        contributionPanel.setOpaque(false);
        contributionPanel.setLayout(new GridBagLayout());

        jPanel5.setLayout(new GridBagLayout());

        jLabel17.setText("Emission:");
        jLabel17.setToolTipText("Ionization Energy (eV)");
        jLabel17.setMaximumSize(new Dimension(100, 20));
        jLabel17.setMinimumSize(new Dimension(100, 20));
        jLabel17.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel5.add(jLabel17, gridBagConstraints);

        emissionCheckBox.setMaximumSize(new Dimension(20, 20));
        emissionCheckBox.setMinimumSize(new Dimension(20, 20));
        emissionCheckBox.setOpaque(false);
        emissionCheckBox.setPreferredSize(new Dimension(20, 20));
        // Each contribution checkbox forwards to a handler that calls updateSpecies, so toggling
        // one also rewrites the spinner values and the exact flag in the model.
        emissionCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                emissionCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel5.add(emissionCheckBox, gridBagConstraints);

        absorptionCheckBox.setMaximumSize(new Dimension(20, 20));
        absorptionCheckBox.setMinimumSize(new Dimension(20, 20));
        absorptionCheckBox.setOpaque(false);
        absorptionCheckBox.setPreferredSize(new Dimension(20, 20));
        absorptionCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                absorptionCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel5.add(absorptionCheckBox, gridBagConstraints);

        jLabel18.setText("Absorption:");
        jLabel18.setToolTipText("Total Recombination Coefficient");
        jLabel18.setMaximumSize(new Dimension(100, 20));
        jLabel18.setMinimumSize(new Dimension(100, 20));
        jLabel18.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel5.add(jLabel18, gridBagConstraints);

        jLabel19.setText("Scattering:");
        jLabel19.setToolTipText("Total Recombination Coefficient");
        jLabel19.setMaximumSize(new Dimension(100, 20));
        jLabel19.setMinimumSize(new Dimension(100, 20));
        jLabel19.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel5.add(jLabel19, gridBagConstraints);

        scatteringCheckBox.setMaximumSize(new Dimension(20, 20));
        scatteringCheckBox.setMinimumSize(new Dimension(20, 20));
        scatteringCheckBox.setOpaque(false);
        scatteringCheckBox.setPreferredSize(new Dimension(20, 20));
        scatteringCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                scatteringCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The weights on the last checkbox push the three rows up and left when jPanel5 has more
        // room than it needs.
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        jPanel5.add(scatteringCheckBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        contributionPanel.add(jPanel5, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The bottom inset here is 6 pixels, one more than the 5 used by the other sections.
        gridBagConstraints.insets = new Insets(0, 0, 6, 0);
        mainPanel.add(contributionPanel, gridBagConstraints);

        // defaultPanel is added with default constraints for position, so its cell comes from
        // GridBagLayout's RELATIVE placement and not from an explicit gridy.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(defaultPanel, gridBagConstraints);

        // mainPanel fills the whole DustPanel and takes all its extra space, so the layout above
        // decides where that space goes.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        add(mainPanel, gridBagConstraints);
    }

    /**
     * Forwards to updateSpecies; nothing is written while the update flag is set.
     */
    private void radiusSpinnerActionPerformed(ActionEvent evt) {
        updateSpecies();
    }

    /**
     * Opens the inherited dialog on the current n curve with an empty third argument, then stores
     * whatever getFunctionFromDialog returns right after openDialog returns. The write bypasses
     * updateSpecies, so species.update() is not called and the update flag is not checked.
     */
    private void nButtonActionPerformed(ActionEvent evt) {
        this.openDialog(species.getN(), "Refractive Index (n)", "");
        species.setN(getFunctionFromDialog());
    }

    /**
     * Works the same way as the n handler but on the k curve, again with an empty third argument
     * and no species.update() afterwards.
     */
    private void kButtonActionPerformed(ActionEvent evt) {
        this.openDialog(species.getK(), "Absorption Index (k)", "");
        species.setK(getFunctionFromDialog());
    }

    /**
     * Same dialog cycle for the phase function, which unlike n and k passes "Angle (rad)" as the
     * third argument to openDialog.
     */
    private void gButtonActionPerformed(ActionEvent evt) {
        this.openDialog(species.getPhaseFunction(), "Phase Function", "Angle (rad)");
        species.setPhaseFunction(getFunctionFromDialog());
    }

    /**
     * The three contribution handlers only call updateSpecies, so all three flags and all spinner
     * values are written on each toggle.
     */
    private void emissionCheckBoxActionPerformed(ActionEvent evt) {
        updateSpecies();
    }

    private void absorptionCheckBoxActionPerformed(ActionEvent evt) {
        updateSpecies();
    }

    private void scatteringCheckBoxActionPerformed(ActionEvent evt) {
        updateSpecies();
    }

    /**
     * aMin and aMax are written through updateSpecies without checking that aMin does not exceed
     * aMax; any such check is left to the species setters.
     */
    private void aMinSpinnerActionPerformed(ActionEvent evt) {
        updateSpecies();
    }

    private void aMaxSpinnerActionPerformed(ActionEvent evt) {
        updateSpecies();
    }

    /**
     * Forwards to updateSpecies like the other spinners; q is written together with every other
     * widget value.
     */
    private void qSpinnerActionPerformed(ActionEvent evt) {
        updateSpecies();
    }

    /**
     * Returns during programmatic selection changes from the constructor or updatePanel, so only a
     * user's pick changes the type and opens the n and k dialogs.
     */
    private void dustTypeComboBoxActionPerformed(ActionEvent evt) {
        if (update) return;

        // The selected index is stored as the type, which relies on the combo items being in the
        // same order as getDustTypes; an empty selection would give -1 here.
        species.setType(dustTypeComboBox.getSelectedIndex());
        // doClick runs the n handler and then the k handler in turn, so choosing a new type opens
        // the refractive-index dialog first and then the absorption-index dialog, storing each
        // result. No call here reaches updateSpecies or species.update().
        nButton.doClick();
        kButton.doClick();
    }

    /**
     * Forwards to updateSpecies, which writes the exact flag together with every other widget
     * value and then calls species.update().
     */
    private void exactCheckBoxActionPerformed(ActionEvent evt) {
        updateSpecies();

    }
}
