/*
 * Lets the user pick two particle systems of the current project and a boolean operation, runs
 * BooleanCommand on them and adds the resulting system to the project through AddSystemCommand.
 * The operation list is filled once in the constructor. The system lists are refilled by
 * initialize, which has to run before each showing so they match the project. OK calls apply and
 * hides the dialog only when apply returns true. Cancel or the close box only hides it, so the
 * same instance can be shown again.
 */
package shape3d.dialogs;

import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import shape3d.commands.AddSystemCommand;
import shape3d.commands.BooleanCommand;

import telnoro.ShapeDialog;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Builds a boolean system: the union, difference or intersection of the shapes of two particle
 * systems (BooleanCommand), added to the project as a new system. The two source systems are kept.
 */
public class BooleanDialog extends ShapeDialog {

    private static final long serialVersionUID = 1L;

    private JButton cancelButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JButton okButton;
    /**
     * Apply passes the selected index to the command and also uses the selected text in the new
     * system's name.
     */
    private JComboBox<String> operationComboBox;
    private JCheckBox subtractCheckBox;
    /**
     * Both system lists hold the same project systems in the same order. Apply compares their
     * selections by identity to reject choosing one system twice.
     */
    private JComboBox<ShapeParticleSystem> systemAComboBox;
    private JComboBox<ShapeParticleSystem> systemBComboBox;

    public BooleanDialog(JComponent parent, boolean modal) {
        super(parent, modal);
        initComponents();

        // The types are added only here, not in initialize, so the operation list is filled once
        // per dialog and keeps the user's last choice between showings.
        ArrayList<String> types = BooleanCommand.getOperationTypes();
        for (int i = 0; i < types.size(); i++) {
            operationComboBox.addItem(types.get(i));
        }
    }

    /**
     * Refills the system choosers from the current project. When two or more systems are
     * selected, the first two are chosen as A and B.
     */
    public void initialize() {
        // Clearing first keeps repeated calls from piling up duplicate entries. Adding the first
        // item to an empty list makes it the selection, so with exactly one system both lists show
        // that same system.
        systemAComboBox.removeAllItems();
        systemBComboBox.removeAllItems();

        ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
        for (int i = 0; i < systems.size(); i++) {
            systemAComboBox.addItem(systems.get(i));
            systemBComboBox.addItem(systems.get(i));
        }

        // The project's selection wins: with systems P, Q and R, and R then P selected, A becomes
        // R and B becomes P. With only Q selected, the lists fall back to the first two systems, P
        // and Q. If the object is not in the list, setSelectedItem leaves the choice unchanged.
        ArrayList<ShapeParticleSystem> selected = Project.instance().getData().getSelectedSystems();
        if (selected.size() >= 2) {
            systemAComboBox.setSelectedItem(selected.get(0));
            systemBComboBox.setSelectedItem(selected.get(1));
        } else if (systems.size() >= 2) {
            systemAComboBox.setSelectedIndex(0);
            systemBComboBox.setSelectedIndex(1);
        }

        // With fewer than two systems there is no valid pair, so OK stays off. Pack then resizes
        // the dialog to fit the refilled lists.
        okButton.setEnabled(systems.size() >= 2);
        pack();
    }

    /**
     * Runs the boolean operation on the chosen systems and adds the result to the project.
     * Returns false (and tells the user) when the choice is not usable.
     */
    private boolean apply() {
        // The selections are null when the lists are empty. That case returns false without a
        // message, and the dialog stays open.
        ShapeParticleSystem a = (ShapeParticleSystem) systemAComboBox.getSelectedItem();
        ShapeParticleSystem b = (ShapeParticleSystem) systemBComboBox.getSelectedItem();
        if (a == null || b == null) {
            return false;
        }
        // This is an identity check: both lists hold the very same system objects, so choosing one
        // system in both is caught here before the command runs.
        if (a == b) {
            ErrorHandler.display("Choose two different systems.");
            return false;
        }
        try {
            BooleanCommand command = new BooleanCommand();
            command.setSystemA(a);
            command.setSystemB(b);
            command.setOperation(operationComboBox.getSelectedIndex());
            command.setSubtract(subtractCheckBox.isSelected());
            // Execute runs the operation and the result is read back afterwards. A null result
            // returns false silently, so the dialog stays open and nothing is added.
            command.execute();

            ShapeParticleSystem c = command.getSystemC();
            if (c == null) {
                return false;
            }
            // The name records the operation and the two sources: operation item "Op" on systems
            // "S1" and "S2" gives "Op ( S1, S2 )".
            c.setName(operationComboBox.getSelectedItem() + " ( " + a.getName() + ", "
                    + b.getName() + " )");

            // The result reaches the project only through AddSystemCommand, after it is named, so
            // it already carries its name when added.
            AddSystemCommand add = new AddSystemCommand();
            add.setSystem(c);
            add.execute();
        } catch (Exception e) {
            ErrorHandler.display(e);
            return false;
        }
        return true;
    }

    /**
     * Builds the form: a titled panel with four label and control rows above the OK and Cancel
     * buttons, all in GridBagLayouts.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        systemAComboBox = new JComboBox<ShapeParticleSystem>();
        jLabel2 = new JLabel();
        systemBComboBox = new JComboBox<ShapeParticleSystem>();
        jLabel3 = new JLabel();
        operationComboBox = new JComboBox<String>();
        jLabel4 = new JLabel();
        subtractCheckBox = new JCheckBox();
        okButton = new JButton();
        cancelButton = new JButton();

        // Hiding instead of disposing keeps the instance for reuse, and initialize refreshes it
        // before the next showing.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        setTitle("Boolean System");
        getContentPane().setLayout(new GridBagLayout());

        jPanel1.setBorder(BorderFactory.createTitledBorder("Systems"));
        jPanel1.setLayout(new GridBagLayout());

        // Rows: 0 system A, 1 system B, 2 operation, 3 subtract.
        jLabel1.setText("System A:");
        // Each label gets a fixed 100 by 20 size so the label column keeps one width across all
        // rows.
        jLabel1.setMaximumSize(new Dimension(100, 20));
        jLabel1.setMinimumSize(new Dimension(100, 20));
        jLabel1.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(jLabel1, gridBagConstraints);

        systemAComboBox.setMinimumSize(new Dimension(150, 20));
        systemAComboBox.setPreferredSize(new Dimension(150, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Weightx 1 gives the control column all extra width when the dialog is widened, while the
        // label column stays at its fixed size.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(systemAComboBox, gridBagConstraints);

        jLabel2.setText("System B:");
        jLabel2.setMaximumSize(new Dimension(100, 20));
        jLabel2.setMinimumSize(new Dimension(100, 20));
        jLabel2.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(jLabel2, gridBagConstraints);

        systemBComboBox.setMinimumSize(new Dimension(150, 20));
        systemBComboBox.setPreferredSize(new Dimension(150, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(systemBComboBox, gridBagConstraints);

        jLabel3.setText("Operation:");
        jLabel3.setMaximumSize(new Dimension(100, 20));
        jLabel3.setMinimumSize(new Dimension(100, 20));
        jLabel3.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(jLabel3, gridBagConstraints);

        // The combo index is the operation code, so the items follow getOperationTypes.
        operationComboBox.setMinimumSize(new Dimension(150, 20));
        operationComboBox.setPreferredSize(new Dimension(150, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(operationComboBox, gridBagConstraints);

        jLabel4.setText("Subtract:");
        jLabel4.setMaximumSize(new Dimension(100, 20));
        jLabel4.setMinimumSize(new Dimension(100, 20));
        jLabel4.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(jLabel4, gridBagConstraints);

        subtractCheckBox.setMargin(new Insets(0, 0, 0, 0));
        subtractCheckBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        // Weighty 1 on the last row takes the panel's spare height, which keeps the rows packed at
        // the top.
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(subtractCheckBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Gridwidth 0 is GridBagConstraints.REMAINDER, so the panel spans the whole first row
        // above both button columns.
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        getContentPane().add(jPanel1, gridBagConstraints);

        okButton.setText("OK");
        okButton.setToolTipText("Adds the boolean system");
        okButton.setFocusPainted(false);
        okButton.setMinimumSize(new Dimension(90, 23));
        okButton.setPreferredSize(new Dimension(90, 23));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The dialog hides only on success, so a refused choice or a failed command leaves
                // the user's settings in place to correct.
                if (apply()) {
                    setVisible(false);
                }
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // Weightx 1 with an EAST anchor pushes OK to the right edge of its wide column, next to
        // Cancel.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 10, 5);
        getContentPane().add(okButton, gridBagConstraints);

        cancelButton.setText("Cancel");
        cancelButton.setFocusPainted(false);
        cancelButton.setMinimumSize(new Dimension(90, 23));
        cancelButton.setPreferredSize(new Dimension(90, 23));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Cancel hides without calling apply, so nothing is added to the project.
                setVisible(false);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 10, 10);
        getContentPane().add(cancelButton, gridBagConstraints);

        pack();
    }
}
