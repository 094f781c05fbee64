/*
 * Shows one molecular transition and edits four of its values. The molecule, transition and
 * frequency are read-only labels, while the name, beam width, beam height and position angle are
 * editable. The constructor stores the transition, builds the controls, then fills them through
 * updatePanel. Every edit goes through one shared listener to updateTransition, which writes all
 * four editable values back and repaints the enclosing window. The update flag keeps the two
 * directions from running inside each other.
 */
package valrenex.species.panels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.misc.ScientificFormat;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import valrenex.species.molecular.Transition;

/**
 * Panel for one molecular transition: shows the molecule, the transition and its frequency, and
 * edits its display name, beam width, beam height and position angle.
 */
public class TransitionPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final ScientificFormat format = new ScientificFormat("0.000");

    /** Transition edited by this panel. */
    private Transition transition;

    /** Re-entrancy guard between updatePanel and updateTransition. */
    private boolean update = false;

    /**
     * Creates a new TransitionPanel
     * @param t Transition to edit
     */
    public TransitionPanel(Transition t) {
        transition = t;
        // initComponents must come first because updatePanel writes into the controls it creates;
        // with the order swapped those fields would still be null.
        initComponents();
        updatePanel();
    }

    /**
     * Updates the panel from the transition.
     */
    protected void updatePanel() {
        // A null transition leaves every control at its default.
        if (update || transition == null)
            return;
        // If setting a control fires its action listener, updateTransition sees this flag and
        // returns, so partly filled controls are never copied back.
        update = true;

        try {
            moleculeLabel.setText(transition.getMolecule());
            transitionLabel.setText(transition.getTransition());
            // The raw frequency is divided by 1e6 for the MHz label, so 2.3e11 becomes 230000
            // before formatting.
            frequencyLabel.setText(format.format(transition.getFrequency() / 1.0e6));
            nameField.setText(transition.getName());
            beamWidthSpinner.setValue(transition.getBeamWidth());
            beamHeightSpinner.setValue(transition.getBeamHeight());
            paSpinner.setValue(transition.getPa());
        } catch (Exception e) {
            // The error is only displayed, not rethrown, so the flag below is still cleared and
            // later updates keep working.
            ErrorHandler.display(e);
        }

        update = false;
    }

    /**
     * Copies the controls into the transition.
     */
    protected void updateTransition() {
        if (update || transition == null)
            return;
        update = true;

        try {
            // All four values are written on every change, whichever control fired, so the
            // transition always matches the whole panel.
            transition.setName(nameField.getText());
            transition.setBeamWidth(beamWidthSpinner.getValue());
            transition.setBeamHeight(beamHeightSpinner.getValue());
            transition.setPa(paSpinner.getValue());
            // The transition list shows the name; repaint the window so it follows.
            if (SwingUtilities.getWindowAncestor(this) != null)
                SwingUtilities.getWindowAncestor(this).repaint();
        } catch (Exception e) {
            ErrorHandler.display(e);
        }

        update = false;
    }

    /** Initializes the components of the panel */
    private void initComponents() {
        mainPanel = new JPanel();
        moleculeLabel = new JLabel();
        transitionLabel = new JLabel();
        frequencyLabel = new JLabel();
        nameField = new JTextField();
        beamWidthSpinner = new IrasJSpinner();
        beamHeightSpinner = new IrasJSpinner();
        paSpinner = new IrasJSpinner();

        // One listener is shared by the name field and the three spinners, so each of them commits
        // the same way.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateTransition();
            }
        };

        setOpaque(false);
        setLayout(new GridBagLayout());

        mainPanel.setBorder(BorderFactory.createTitledBorder("Transition"));
        mainPanel.setOpaque(false);
        mainPanel.setLayout(new GridBagLayout());

        DefaultSpeciesPanel.addRow(mainPanel, 0, "Molecule:", moleculeLabel, "Molecule");
        DefaultSpeciesPanel.addRow(mainPanel, 1, "Transition:", transitionLabel, "Transition (J)");
        DefaultSpeciesPanel.addRow(mainPanel, 2, "Frequency (MHz):", frequencyLabel, "Line frequency (MHz)");

        nameField.addActionListener(listener);
        // Losing focus commits a typed name without pressing Enter; the comparison skips the write
        // when the text equals the current name.
        nameField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                if (!nameField.getText().equals(transition.getName()))
                    updateTransition();
            }
        });
        DefaultSpeciesPanel.addRow(mainPanel, 3, "Name:", nameField, "Name shown instead of the transition label");

        // Beam width and height are held at 0 or above; the position angle spinner below gets no
        // minimum.
        beamWidthSpinner.setMin(0.0);
        beamWidthSpinner.addActionListener(listener);
        DefaultSpeciesPanel.addRow(mainPanel, 4, "Beam Width:", beamWidthSpinner, "Beam width");

        beamHeightSpinner.setMin(0.0);
        beamHeightSpinner.addActionListener(listener);
        DefaultSpeciesPanel.addRow(mainPanel, 5, "Beam Height:", beamHeightSpinner, "Beam height");

        paSpinner.addActionListener(listener);
        DefaultSpeciesPanel.addRow(mainPanel, 6, "PA:", paSpinner, "Position angle of the beam");

        // With both weights at 1 and fill BOTH, the titled section fills the whole panel.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(mainPanel, gridBagConstraints);
    }

    // Variables declaration
    private IrasJSpinner beamHeightSpinner;
    private IrasJSpinner beamWidthSpinner;
    private JLabel frequencyLabel;
    private JPanel mainPanel;
    private JLabel moleculeLabel;
    private JTextField nameField;
    private IrasJSpinner paSpinner;
    private JLabel transitionLabel;
    // End of variables declaration

}
