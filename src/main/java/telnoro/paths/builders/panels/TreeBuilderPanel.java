package telnoro.paths.builders.panels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

import telnoro.paths.builders.TreeBuilder;

/**
 * A panel that allows the user to modify parameters for a tree builder. Apart from the seed, the
 * settings are function properties: a number or an expression of the branch level x.
 * @see TreeBuilder
 */
public class TreeBuilderPanel extends PathBuilderPanel {

    /**
     * Null after dispose; both update methods then return at once.
     */
    private TreeBuilder builder;

    /**
     * Set while one side writes the other, so listeners fired by setting the fields do not write
     * back into the builder.
     */
    private boolean update = false;

    private DefaultBuilderPanel defaultPanel;
    private JPanel fieldsPanel;
    private JTextField growthField;
    private JTextField lengthField;
    private JTextField maxAngleField;
    private JTextField maxLevelsField;
    private JTextField minAngleField;
    private JTextField numBranchesField;
    private IrasJSpinner seedSpinner;

    /**
     * Constructs the panel and applies the builder to all inputs.
     * @param builder the builder to set
     */
    public TreeBuilderPanel(TreeBuilder builder) {
        // Must run first: the rest of the constructor uses defaultPanel and the fields it creates.
        initComponents();

        this.builder = builder;
        // The embedded default panel edits guide system and auto-rebuild on this same builder.
        defaultPanel.setBuilder(builder);
        updatePanel();
    }

    @Override
    public void dispose() {
        // The child panel holds the project data listener.
        defaultPanel.dispose();
        // Any listener event arriving after this is a no-op.
        builder = null;
    }

    /*
     * Sets the fields in the builder based on what is currently present on the GUI
     */

    private void updateBuilder() {
        if (update || builder == null) return;

        update = true;

        try {
            // Setters run in order; if one throws, the earlier ones stay applied and the error is
            // shown to the user.
            builder.setSeed((int) seedSpinner.getValue());
            BuilderPanelLayout.setProperty(builder.getLengthProperty(), lengthField.getText());
            BuilderPanelLayout.setProperty(builder.getMaxLevelsProperty(), maxLevelsField.getText());
            BuilderPanelLayout.setProperty(builder.getMinAngleProperty(), minAngleField.getText());
            BuilderPanelLayout.setProperty(builder.getMaxAngleProperty(), maxAngleField.getText());
            BuilderPanelLayout.setProperty(builder.getNumBranchesProperty(), numBranchesField.getText());
            BuilderPanelLayout.setProperty(builder.getGrowthProperty(), growthField.getText());
        } catch (Exception e) {
            ErrorHandler.display(e);
        } finally {
            // In finally so a failing setter never leaves the panel ignoring later edits.
            update = false;
        }
    }

    /*
     * Sets the fields on the GUI based on what is present in the current builder
     */

    private void updatePanel() {
        // No catch here: an exception reaches the caller, such as the constructor.
        if (update || builder == null) return;

        update = true;

        try {
            seedSpinner.setValue(builder.getSeed());
            lengthField.setText(builder.getLengthProperty().getFunctionString());
            maxLevelsField.setText(builder.getMaxLevelsProperty().getFunctionString());
            minAngleField.setText(builder.getMinAngleProperty().getFunctionString());
            maxAngleField.setText(builder.getMaxAngleProperty().getFunctionString());
            numBranchesField.setText(builder.getNumBranchesProperty().getFunctionString());
            growthField.setText(builder.getGrowthProperty().getFunctionString());

            repaint();
        } finally {
            update = false;
        }
    }

    private void initComponents() {
        fieldsPanel = new JPanel();
        seedSpinner = new IrasJSpinner();
        lengthField = new JTextField();
        maxLevelsField = new JTextField();
        minAngleField = new JTextField();
        maxAngleField = new JTextField();
        numBranchesField = new JTextField();
        growthField = new JTextField();
        // The default panel is built without a builder here; the constructor supplies it.
        defaultPanel = new DefaultBuilderPanel();

        setLayout(new GridBagLayout());

        fieldsPanel.setLayout(new GridBagLayout());

        // One listener for all inputs: an action on any field writes the seed and all six
        // properties.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateBuilder();
            }
        };

        // Whole numbers only; unlike the divisions spinner, no minimum is set.
        seedSpinner.setPrecision(0);
        seedSpinner.addActionListener(listener);
        BuilderPanelLayout.addRow(fieldsPanel, 0, "Seed:", "Random seed (the same seed gives the same tree)", seedSpinner);

        lengthField.addActionListener(listener);
        BuilderPanelLayout.addRow(fieldsPanel, 1, "Length:", "Branch length (a number or an expression of the level x)", lengthField);

        maxLevelsField.addActionListener(listener);
        BuilderPanelLayout.addRow(fieldsPanel, 2, "Levels:", "Maximum number of branch levels", maxLevelsField);

        minAngleField.addActionListener(listener);
        BuilderPanelLayout.addRow(fieldsPanel, 3, "Min. angle:", "Smallest branch angle in degrees (a number or an expression of the level x)", minAngleField);

        maxAngleField.addActionListener(listener);
        BuilderPanelLayout.addRow(fieldsPanel, 4, "Max. angle:", "Largest branch angle in degrees (a number or an expression of the level x)", maxAngleField);

        numBranchesField.addActionListener(listener);
        BuilderPanelLayout.addRow(fieldsPanel, 5, "Branches:", "Number of branches per branch (a number or an expression of the level x)", numBranchesField);

        growthField.addActionListener(listener);
        BuilderPanelLayout.addRow(fieldsPanel, 6, "Growth:", "Maximum total number of branches (a number or an expression of the level x)", growthField);

        // Rows 0 to 6 above fill the fields panel; it goes below the default panel.
        BuilderPanelLayout.addParts(this, fieldsPanel, defaultPanel);
    }
}
