/*
 * Edits an AtomicSpecies: the element values, the line database, the wavelength window, emission
 * and absorption flags with multipliers for four processes, and the calculation mode, with a
 * DefaultSpeciesPanel given the same species. updatePanel copies the species into the controls.
 * updateSpecies copies every control back and then calls reset and update on the species. A shared
 * update flag stops either method from being re-entered through the events of the controls it
 * sets. Every control uses one listener that calls updateSpecies, so a single edit rewrites the
 * whole species from all controls. The three importer helpers must agree on index order, because a
 * combo box index is turned into an importer and back.
 */
package valrenex.species.panels;

import iras.astronomy.radiation.importers.DataImporter;
import iras.astronomy.radiation.importers.KuruczImporter;
import iras.chemistry.elements.Element;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.vecmath.Point2d;

import valrenex.dialogs.LinesDialog;
import valrenex.species.AtomicSpecies;

/**
 * Species panel for editing atomic species: element and line database, the wavelength window of
 * the lines, the active processes with their multipliers, and the calculation mode. It contains a
 * DefaultSpeciesPanel for the general species settings.
 */
public class AtomicPanel extends SpeciesPanel {

    private static final long serialVersionUID = 1L;

    /** Atomic mass unit in kg, to show the element mass as an atomic weight. */
    private static final double AMU = 1.66053906660e-27;

    /** Species edited by this panel. */
    private AtomicSpecies species;

    /** Re-entrancy guard between updatePanel and updateSpecies. */
    private boolean update = false;

    /** Dialog listing the loaded lines; created on first use and reused. */
    private LinesDialog linesDialog = null;

    /**
     * Creates a new AtomicPanel
     * @param s Species to edit
     */
    public AtomicPanel(AtomicSpecies s) {
        // Must be set before updatePanel runs at the end of the constructor, because updatePanel
        // returns at once without a species.
        species = s;

        initComponents();
        defaultPanel.setSpecies(s);

        // The guard keeps the first added item from writing an importer into the species.
        update = true;
        importerComboBox.removeAllItems();
        // The order of the items is the index order that createImporter and getImporterIndex
        // expect.
        ArrayList<String> importers = getImporters();
        for (int i = 0; i < importers.size(); i++)
            importerComboBox.addItem(importers.get(i));
        // Cleared before updatePanel, which would otherwise return without filling any control.
        update = false;

        updatePanel();
    }

    /**
     * Names of the line databases, in the order of createImporter().
     */
    private static ArrayList<String> getImporters() {
        // Holds one entry. A new database needs an entry at the same position here, in
        // createImporter and in getImporterIndex.
        ArrayList<String> list = new ArrayList<String>();
        list.add("Kurucz");
        return list;
    }

    /**
     * Creates the importer of the given index of getImporters().
     */
    private static DataImporter createImporter(int index) {
        // With a single database, the index is not consulted.
        return new KuruczImporter();
    }

    /**
     * Index in getImporters() of the given importer, -1 if it is none of them.
     */
    private static int getImporterIndex(DataImporter importer) {
        // A null importer or any other importer gives -1. setSelectedIndex(-1) in updatePanel then
        // leaves the combo box with no selection.
        if (importer instanceof KuruczImporter)
            return 0;
        return -1;
    }

    /**
     * Updates the panel from the species.
     */
    public void updatePanel() {
        if (update || species == null)
            return;
        update = true;

        try {
            // A failure at any step, for example a null element or null constraints, is shown by
            // the catch below. The controls after that step keep their old values.
            Element element = species.getElement();
            symbolField.setText(element.getSymbol());
            atomicNumberSpinner.setValue(element.getAtomicNumber());
            ionizationSpinner.setValue(element.getIonization());
            // The mass is stored in kg and shown in amu. For example, 3.8175e-26 kg / 1.6605e-27
            // is about 22.99.
            weightSpinner.setValue(element.getMass() / AMU);
            zSpinner.setValue(species.getZ());
            importerComboBox.setSelectedIndex(getImporterIndex(species.getImporter()));
            // x is shown as the shortest wavelength and y as the longest. updateSpecies writes
            // them back in the same order.
            Point2d w = species.getConstraints().getWavelengths();
            minWavelengthSpinner.setValue(w.x);
            maxWavelengthSpinner.setValue(w.y);

            bbECheckBox.setSelected(species.isBbE());
            bbACheckBox.setSelected(species.isBbA());
            bfECheckBox.setSelected(species.isBfE());
            bfACheckBox.setSelected(species.isBfA());
            ffECheckBox.setSelected(species.isFfE());
            ffACheckBox.setSelected(species.isFfA());
            thECheckBox.setSelected(species.isThE());
            thACheckBox.setSelected(species.isThA());
            xbbESpinner.setValue(species.getXbbE());
            xbbASpinner.setValue(species.getXbbA());
            xbfESpinner.setValue(species.getXbfE());
            xbfASpinner.setValue(species.getXbfA());
            xffESpinner.setValue(species.getXffE());
            xffASpinner.setValue(species.getXffA());
            xthESpinner.setValue(species.getXthE());
            xthASpinner.setValue(species.getXth());

            lteCheckBox.setSelected(species.isLte());
            approxCheckBox.setSelected(species.isApprox());
            useXeCheckBox.setSelected(species.isUseXe());
            xeSpinner.setValue(species.getXe());

            // The label shows "Not loaded" until the species has data, and after that the number
            // of transitions.
            linesLabel.setText(species.getData() == null ? "Not loaded"
                : species.getData().numTransitions() + " lines");
        } catch (Exception e) {
            ErrorHandler.display(e);
        }

        // Runs after the catch, so an exception inside the try still clears the flag.
        update = false;
    }

    /**
     * Copies every control into the species, then updates it.
     */
    protected void updateSpecies() {
        // Unlike updatePanel, this does not check species for null. Every control event leads
        // here.
        if (update)
            return;
        update = true;

        try {
            Element element = species.getElement();
            String symbol = symbolField.getText().trim();
            // The spinners hold doubles, so the values are rounded. For example, 10.6 becomes
            // atomic number 11.
            int number = (int) Math.round(atomicNumberSpinner.getValue());
            int ionization = (int) Math.round(ionizationSpinner.getValue());
            // The weight is compared back in kg with a tolerance of one part in a million of the
            // current mass. For 3.8175e-26 kg, differences up to about 3.8e-32 kg count as
            // unchanged, so the amu round trip alone never creates a new Element.
            double weight = weightSpinner.getValue();
            // A new element only when one of its values changed, since elements are immutable.
            if (!symbol.equals(element.getSymbol()) || number != element.getAtomicNumber()
                || ionization != element.getIonization()
                || Math.abs(weight * AMU - element.getMass()) > 1e-6 * element.getMass())
                species.setElement(new Element(symbol, number, ionization, weight));
            // Rounded the same way as the atomic number.
            species.setZ((int) Math.round(zSpinner.getValue()));
            // The importer changes only when a valid index is selected and it differs from the
            // current one. With no selection (-1) or the same database, the existing importer
            // instance is kept.
            if (importerComboBox.getSelectedIndex() >= 0
                && importerComboBox.getSelectedIndex() != getImporterIndex(species.getImporter()))
                species.setImporter(createImporter(importerComboBox.getSelectedIndex()));
            // A new Point2d is passed on each call. The code does not check that the minimum is
            // below the maximum.
            species.getConstraints().setWavelengths(
                new Point2d(minWavelengthSpinner.getValue(), maxWavelengthSpinner.getValue()));

            // The eight flags map one to one: bb, bf, ff and th, each with E for emission and A
            // for absorption.
            species.setBbE(bbECheckBox.isSelected());
            species.setBbA(bbACheckBox.isSelected());
            species.setBfE(bfECheckBox.isSelected());
            species.setBfA(bfACheckBox.isSelected());
            species.setFfE(ffECheckBox.isSelected());
            species.setFfA(ffACheckBox.isSelected());
            species.setThE(thECheckBox.isSelected());
            species.setThA(thACheckBox.isSelected());
            // The eight multipliers follow the same order as the flags. The absorption Thomson
            // spinner is written with setXth and read back with getXth.
            species.setXbbE(xbbESpinner.getValue());
            species.setXbbA(xbbASpinner.getValue());
            species.setXbfE(xbfESpinner.getValue());
            species.setXbfA(xbfASpinner.getValue());
            species.setXffE(xffESpinner.getValue());
            species.setXffA(xffASpinner.getValue());
            species.setXthE(xthESpinner.getValue());
            species.setXth(xthASpinner.getValue());

            // The mode settings follow. Xe is written even when useXe is off, so its value is kept
            // for later.
            species.setLte(lteCheckBox.isSelected());
            species.setApprox(approxCheckBox.isSelected());
            species.setUseXe(useXeCheckBox.isSelected());
            species.setXe(xeSpinner.getValue());

            // reset passes the LTE / approximation modes on to the loaded lines.
            species.reset();
            species.update();
        } catch (Exception e) {
            // As in updatePanel, an exception skips the remaining setters, and the species keeps
            // whatever was already written.
            ErrorHandler.display(e);
        }

        // Runs after the catch, so an exception inside the try still clears the flag.
        update = false;
    }

    /**
     * Loads the lines of the element from the database, then shows the panel again.
     */
    private void load() {
        // The controls are written first, so load uses the element, database and wavelength window
        // now shown. This runs reset and update once before the load.
        updateSpecies();
        try {
            // If load throws, the second update is skipped and the error is shown. The panel is
            // still refreshed below.
            species.load();
            species.update();
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
        // Refreshes linesLabel with the new number of transitions, among the other controls.
        updatePanel();
    }

    /**
     * Shows the loaded lines.
     */
    private void showLines() {
        // Created on first use and then kept. setSpecies is called every time, so the dialog shows
        // this panel's species each time it opens.
        if (linesDialog == null)
            linesDialog = new LinesDialog(this, true);
        linesDialog.setSpecies(species);
        linesDialog.setVisible(true);
    }

    /** Initializes the components of the panel */
    private void initComponents() {
        mainPanel = new JPanel();
        elementPanel = new JPanel();
        processPanel = new JPanel();
        modePanel = new JPanel();
        defaultPanel = new DefaultSpeciesPanel();
        symbolField = new JTextField();
        atomicNumberSpinner = new IrasJSpinner();
        ionizationSpinner = new IrasJSpinner();
        weightSpinner = new IrasJSpinner();
        zSpinner = new IrasJSpinner();
        importerComboBox = new JComboBox<String>();
        minWavelengthSpinner = new IrasJSpinner();
        maxWavelengthSpinner = new IrasJSpinner();
        loadButton = new JButton();
        linesButton = new JButton();
        linesLabel = new JLabel();
        bbECheckBox = new JCheckBox();
        bbACheckBox = new JCheckBox();
        bfECheckBox = new JCheckBox();
        bfACheckBox = new JCheckBox();
        ffECheckBox = new JCheckBox();
        ffACheckBox = new JCheckBox();
        thECheckBox = new JCheckBox();
        thACheckBox = new JCheckBox();
        xbbESpinner = new IrasJSpinner();
        xbbASpinner = new IrasJSpinner();
        xbfESpinner = new IrasJSpinner();
        xbfASpinner = new IrasJSpinner();
        xffESpinner = new IrasJSpinner();
        xffASpinner = new IrasJSpinner();
        xthESpinner = new IrasJSpinner();
        xthASpinner = new IrasJSpinner();
        lteCheckBox = new JCheckBox();
        approxCheckBox = new JCheckBox();
        useXeCheckBox = new JCheckBox();
        xeSpinner = new IrasJSpinner();

        // Shared by every control except the two buttons. Any change rewrites the whole species
        // through updateSpecies.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateSpecies();
            }
        };

        setOpaque(false);
        setLayout(new GridBagLayout());

        mainPanel.setOpaque(false);
        mainPanel.setLayout(new GridBagLayout());

        // Element and line database
        elementPanel.setBorder(BorderFactory.createTitledBorder("Element"));
        elementPanel.setOpaque(false);
        elementPanel.setLayout(new GridBagLayout());

        symbolField.addActionListener(listener);
        // A lost focus writes only when the trimmed text differs from the current symbol, so
        // tabbing through the field does nothing. Pressing Enter always calls updateSpecies
        // through the action listener.
        symbolField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                if (!symbolField.getText().trim().equals(species.getElement().getSymbol()))
                    updateSpecies();
            }
        });
        DefaultSpeciesPanel.addRow(elementPanel, 0, "Symbol:", symbolField, "Chemical symbol, e.g. Na");

        // Whole numbers from 1 upward. Ionization and Z below allow 0.
        atomicNumberSpinner.setMin(1);
        atomicNumberSpinner.setPrecision(0);
        atomicNumberSpinner.addActionListener(listener);
        DefaultSpeciesPanel.addRow(elementPanel, 1, "Atomic Number:", atomicNumberSpinner, "Atomic number of the element");

        ionizationSpinner.setMin(0);
        ionizationSpinner.setPrecision(0);
        ionizationSpinner.addActionListener(listener);
        DefaultSpeciesPanel.addRow(elementPanel, 2, "Ionization:", ionizationSpinner, "Ionization stage (0 = neutral)");

        weightSpinner.setMin(0.0);
        weightSpinner.addActionListener(listener);
        DefaultSpeciesPanel.addRow(elementPanel, 3, "Atomic Weight:", weightSpinner, "Atomic weight (amu)");

        zSpinner.setMin(0);
        zSpinner.setPrecision(0);
        zSpinner.addActionListener(listener);
        DefaultSpeciesPanel.addRow(elementPanel, 4, "Z:", zSpinner, "Charge of the ion in the continuum calculations");

        // The listener is attached here, before the constructor adds the database names. That is
        // why the constructor sets the guard while it fills the list.
        importerComboBox.addActionListener(listener);
        DefaultSpeciesPanel.addRow(elementPanel, 5, "Database:", importerComboBox, "Atomic line database");

        // Both wavelength bounds are in metres, as the labels show, and cannot go below 0.
        minWavelengthSpinner.setMin(0.0);
        minWavelengthSpinner.addActionListener(listener);
        DefaultSpeciesPanel.addRow(elementPanel, 6, "<html>&lambda;<sub>min</sub> (m):</html>", minWavelengthSpinner,
            "Shortest wavelength of the loaded lines");

        maxWavelengthSpinner.setMin(0.0);
        maxWavelengthSpinner.addActionListener(listener);
        DefaultSpeciesPanel.addRow(elementPanel, 7, "<html>&lambda;<sub>max</sub> (m):</html>", maxWavelengthSpinner,
            "Longest wavelength of the loaded lines");

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        buttonPanel.setOpaque(false);
        loadButton.setText("Load");
        loadButton.setToolTipText("Load the lines of the element from the database");
        loadButton.setPreferredSize(new Dimension(80, 20));
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                load();
            }
        });
        buttonPanel.add(loadButton);
        linesButton.setText("Lines...");
        linesButton.setToolTipText("Show the loaded lines");
        linesButton.setPreferredSize(new Dimension(80, 20));
        linesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showLines();
            }
        });
        buttonPanel.add(linesButton);
        // The button row spans the full width below the eight field rows 0 to 7. The lines label
        // sits under it in row 9.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        elementPanel.add(buttonPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        elementPanel.add(linesLabel, gridBagConstraints);

        // Processes: emission and absorption flag with its multiplier per process
        processPanel.setBorder(BorderFactory.createTitledBorder("Processes"));
        processPanel.setOpaque(false);
        processPanel.setLayout(new GridBagLayout());
        // Each header spans two columns, so "Emission" covers columns 1 and 2 and "Absorption"
        // covers 3 and 4, above the checkbox and multiplier of each side.
        addHeader(processPanel, 1, "Emission");
        addHeader(processPanel, 3, "Absorption");
        // The process rows start at 1, below the header row 0.
        addProcess(processPanel, 1, "Bound-Bound:", bbECheckBox, xbbESpinner, bbACheckBox, xbbASpinner, listener);
        addProcess(processPanel, 2, "Bound-Free:", bfECheckBox, xbfESpinner, bfACheckBox, xbfASpinner, listener);
        addProcess(processPanel, 3, "Free-Free:", ffECheckBox, xffESpinner, ffACheckBox, xffASpinner, listener);
        addProcess(processPanel, 4, "Thomson:", thECheckBox, xthESpinner, thACheckBox, xthASpinner, listener);

        // Calculation mode
        modePanel.setBorder(BorderFactory.createTitledBorder("Mode"));
        modePanel.setOpaque(false);
        modePanel.setLayout(new GridBagLayout());

        lteCheckBox.addActionListener(listener);
        DefaultSpeciesPanel.addRow(modePanel, 0, "LTE Levels:", lteCheckBox, "Populate the levels in LTE");

        approxCheckBox.addActionListener(listener);
        DefaultSpeciesPanel.addRow(modePanel, 1, "Approximate:", approxCheckBox, "Use the approximate line calculation");

        useXeCheckBox.addActionListener(listener);
        DefaultSpeciesPanel.addRow(modePanel, 2, "Use Xe:", useXeCheckBox,
            "Electron density = Xe x total density (else calculated, hydrogen only)");

        // The electron fraction cannot go below 0 and steps by 0.01.
        xeSpinner.setMin(0.0);
        xeSpinner.setIncrement(0.01);
        xeSpinner.addActionListener(listener);
        DefaultSpeciesPanel.addRow(modePanel, 3, "Xe:", xeSpinner, "Electron fraction");

        // The element, process, mode and default panels are stacked in rows 1 to 4 of mainPanel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(elementPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(processPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(modePanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Only the default panel has vertical weight, so it takes any extra height and the three
        // boxes above stay at their preferred height.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(defaultPanel, gridBagConstraints);

        // mainPanel is the only child of this panel. With full weight and fill, it takes the whole
        // area.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(mainPanel, gridBagConstraints);
    }

    /**
     * Adds a column header in the given column of row 0.
     */
    private static void addHeader(JPanel panel, int column, String text) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = column;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        panel.add(new JLabel(text), gridBagConstraints);
    }

    /**
     * Adds one process row: label, emission flag and multiplier, absorption flag and multiplier.
     */
    private static void addProcess(JPanel panel, int row, String text, JCheckBox eBox, IrasJSpinner eSpinner,
        JCheckBox aBox, IrasJSpinner aSpinner, ActionListener listener) {
        JLabel label = new JLabel(text);
        label.setPreferredSize(new Dimension(90, 20));
        label.setMinimumSize(new Dimension(90, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        panel.add(label, gridBagConstraints);

        // Index 0 is emission and 1 is absorption. The checkbox goes in column 1 + 2i and the
        // multiplier in 2 + 2i, which gives columns 1 and 2, then 3 and 4, matching the headers.
        JCheckBox[] boxes = new JCheckBox[] { eBox, aBox };
        IrasJSpinner[] spinners = new IrasJSpinner[] { eSpinner, aSpinner };
        for (int i = 0; i < 2; i++) {
            boxes[i].setOpaque(false);
            boxes[i].setToolTipText(i == 0 ? "Emission" : "Absorption");
            boxes[i].setPreferredSize(new Dimension(20, 20));
            boxes[i].setMinimumSize(new Dimension(20, 20));
            // The listener is attached here for both checkboxes and both spinners, so callers pass
            // it in instead of wiring each control.
            boxes[i].addActionListener(listener);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1 + 2 * i;
            gridBagConstraints.gridy = row;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.insets = new Insets(5, 5, 0, 0);
            panel.add(boxes[i], gridBagConstraints);

            // Multipliers cannot go below 0 and step by 0.1.
            spinners[i].setMin(0.0);
            spinners[i].setIncrement(0.1);
            spinners[i].setToolTipText("Multiplier");
            spinners[i].setPreferredSize(new Dimension(70, 20));
            spinners[i].setMinimumSize(new Dimension(70, 20));
            spinners[i].addActionListener(listener);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2 + 2 * i;
            gridBagConstraints.gridy = row;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.insets = new Insets(5, 0, 0, 5);
            panel.add(spinners[i], gridBagConstraints);
        }
    }

    // Variables declaration
    private JCheckBox approxCheckBox;
    /**
     * Every control is created in initComponents, which the constructor calls before anything else
     * reads these fields.
     */
    private IrasJSpinner atomicNumberSpinner;
    private JCheckBox bbACheckBox;
    private JCheckBox bbECheckBox;
    private JCheckBox bfACheckBox;
    private JCheckBox bfECheckBox;
    private DefaultSpeciesPanel defaultPanel;
    private JPanel elementPanel;
    private JCheckBox ffACheckBox;
    private JCheckBox ffECheckBox;
    private JComboBox<String> importerComboBox;
    private IrasJSpinner ionizationSpinner;
    private JButton linesButton;
    private JLabel linesLabel;
    private JButton loadButton;
    private JCheckBox lteCheckBox;
    private JPanel mainPanel;
    private IrasJSpinner maxWavelengthSpinner;
    private IrasJSpinner minWavelengthSpinner;
    private JPanel modePanel;
    private JPanel processPanel;
    private JTextField symbolField;
    private JCheckBox thACheckBox;
    private JCheckBox thECheckBox;
    private JCheckBox useXeCheckBox;
    private IrasJSpinner weightSpinner;
    private IrasJSpinner xbbASpinner;
    private IrasJSpinner xbbESpinner;
    private IrasJSpinner xbfASpinner;
    private IrasJSpinner xbfESpinner;
    private IrasJSpinner xeSpinner;
    private IrasJSpinner xffASpinner;
    private IrasJSpinner xffESpinner;
    private IrasJSpinner xthASpinner;
    private IrasJSpinner xthESpinner;
    private IrasJSpinner zSpinner;
    // End of variables declaration

}
