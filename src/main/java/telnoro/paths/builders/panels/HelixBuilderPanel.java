package telnoro.paths.builders.panels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

import telnoro.paths.builders.HelixBuilder;

/**
 * A panel that allows the user to modify parameters for a helix builder. Pitch, radius and phase
 * are function properties: a number or an expression of the phase x.
 * @see HelixBuilder
 */
public class HelixBuilderPanel extends PathBuilderPanel {

    /**
     * Null after dispose; both update methods then return at once.
     */
    private HelixBuilder builder;

    /**
     * Set while one side writes the other, so listeners fired by that writing do not echo back.
     */
    private boolean update = false;

    private JTextField cField;
    private DefaultBuilderPanel defaultPanel;
    private IrasJSpinner divisionsSpinner;
    private JPanel fieldsPanel;
    private JTextField phaseField;
    private JTextField rField;

    /**
     * Constructs the panel and applies the builder to all inputs.
     * @param builder the builder to set
     */
    public HelixBuilderPanel(HelixBuilder builder) {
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
            builder.setNumSegments((int) divisionsSpinner.getValue());
            BuilderPanelLayout.setProperty(builder.getcProperty(), cField.getText());
            BuilderPanelLayout.setProperty(builder.getrProperty(), rField.getText());
            BuilderPanelLayout.setProperty(builder.getPhaseProperty(), phaseField.getText());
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
            divisionsSpinner.setValue(builder.getNumSegments());
            cField.setText(builder.getcProperty().getFunctionString());
            rField.setText(builder.getrProperty().getFunctionString());
            phaseField.setText(builder.getPhaseProperty().getFunctionString());

            repaint();
        } finally {
            update = false;
        }
    }

    private void initComponents() {
        fieldsPanel = new JPanel();
        divisionsSpinner = new IrasJSpinner();
        cField = new JTextField();
        rField = new JTextField();
        phaseField = new JTextField();
        // The default panel is built without a builder here; the constructor supplies it.
        defaultPanel = new DefaultBuilderPanel();

        setLayout(new GridBagLayout());

        fieldsPanel.setLayout(new GridBagLayout());

        // One listener for all inputs: an action on any field writes all four values.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateBuilder();
            }
        };

        // Divisions are whole numbers, never below zero.
        divisionsSpinner.setMin(0.0);
        divisionsSpinner.setPrecision(0);
        divisionsSpinner.addActionListener(listener);
        BuilderPanelLayout.addRow(fieldsPanel, 0, "Divisions:", "# of divisions along path", divisionsSpinner);

        cField.addActionListener(listener);
        BuilderPanelLayout.addRow(fieldsPanel, 1, "c:", "Rise per radian (a number or an expression of the phase x)", cField);

        rField.addActionListener(listener);
        BuilderPanelLayout.addRow(fieldsPanel, 2, "r:", "Radius (a number or an expression of the phase x)", rField);

        phaseField.addActionListener(listener);
        BuilderPanelLayout.addRow(fieldsPanel, 3, "Phase:", "Number of turns of the helix", phaseField);

        BuilderPanelLayout.addParts(this, fieldsPanel, defaultPanel);
    }
}
