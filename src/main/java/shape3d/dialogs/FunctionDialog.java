/*
 * Lets the user edit a HybridFunction through a FunctionPanel without touching that function until
 * the edits are accepted. setFunction loads the target into a single working-copy object, and the
 * panel edits only that object. apply copies the working copy back into the target and then calls
 * the target's update. cancel reloads the working copy from the target and resets the panel. Apply
 * leaves the dialog open, Done applies and hides, and Cancel or the window's close box restores
 * and hides. apply and cancel do nothing until a non-null function has been set.
 */
package shape3d.dialogs;

import iras.chart.Chart;
import iras.components.FunctionPanel;
import iras.mathparser.functions.HybridFunction;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import telnoro.ShapeDialog;

/**
 * Edits a function on a chart. The edits are made on a working copy: Apply (or Done) copies them
 * into the function given to setFunction and tells its listeners, Cancel (or closing the window)
 * drops them.
 */
public class FunctionDialog extends ShapeDialog {

    private static final long serialVersionUID = 1L;

    /** The editor of the working copy. */
    protected FunctionPanel functionPanel;

    /** The function edited (receives the edits on apply). */
    private HybridFunction function = null;

    /** The working copy shown in the panel. */
    private HybridFunction copy = new HybridFunction();

    /**
     * The three buttons sit in their own panel so they stay together at the bottom right.
     */
    private JButton applyButton;
    private JButton cancelButton;
    private JButton doneButton;
    private JPanel buttonPanel;

    public FunctionDialog(JComponent parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Sets the function to edit; the panel shows a copy of it.
     */
    public void setFunction(HybridFunction f) {
        // With null, the working copy keeps its previous contents and is still handed to the
        // panel, while apply and cancel return at once.
        function = f;
        if (function != null) {
            // The call is made on the working copy with the target as argument and its result is
            // not kept, so the same copy object stays shared by this dialog and the panel.
            copy.copy(function);
        }
        // The panel is given the working copy, never the target, so edits made in the panel do not
        // reach the target before apply.
        functionPanel.setFunction(copy);
    }

    public Chart getChart() {
        return functionPanel.getChart();
    }

    /**
     * Copies the edits into the function and tells its listeners.
     */
    protected void apply() {
        // Without a target there is nothing to write the edits back to.
        if (function == null) {
            return;
        }
        // The values are copied first, so whatever update triggers sees the edited values and not
        // the old ones.
        function.copy(copy);
        function.update();
    }

    /**
     * Drops the edits: the panel shows the function as it is.
     */
    protected void cancel() {
        if (function == null) {
            return;
        }
        // The panel holds this same copy object, so after reloading it only needs a reset, not a
        // new setFunction, to drop the discarded edits.
        copy.copy(function);
        functionPanel.reset();
    }

    private void initComponents() {
        functionPanel = new FunctionPanel();
        buttonPanel = new JPanel();
        applyButton = new JButton();
        cancelButton = new JButton();
        doneButton = new JButton();

        // The window listener runs before the default close operation, so closing the window first
        // acts like Cancel and then only hides the dialog, which can be shown again.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setTitle("Function");
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                cancel();
            }
        });
        getContentPane().setLayout(new GridBagLayout());

        functionPanel.setMinimumSize(new Dimension(450, 350));
        functionPanel.setPreferredSize(new Dimension(500, 450));
        // The function panel takes all spare space (fill BOTH, weight 1 both ways) and the button
        // row below keeps its preferred size.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(functionPanel, gridBagConstraints);

        buttonPanel.setLayout(new GridBagLayout());

        applyButton.setText("Apply");
        applyButton.setFocusPainted(false);
        applyButton.setPreferredSize(new Dimension(75, 23));
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                apply();
            }
        });
        // The 5-pixel right inset spaces Apply from Cancel; Done is last and gets no inset.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        buttonPanel.add(applyButton, gridBagConstraints);

        cancelButton.setText("Cancel");
        cancelButton.setFocusPainted(false);
        cancelButton.setPreferredSize(new Dimension(75, 23));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // cancel runs before hiding so that the next showing starts from the target's
                // current values.
                cancel();
                setVisible(false);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        buttonPanel.add(cancelButton, gridBagConstraints);

        doneButton.setText("Done");
        doneButton.setFocusPainted(false);
        doneButton.setPreferredSize(new Dimension(75, 23));
        doneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Done is Apply followed by hiding; the dialog and its working copy are kept for
                // reuse.
                apply();
                setVisible(false);
            }
        });
        buttonPanel.add(doneButton, new GridBagConstraints());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        getContentPane().add(buttonPanel, gridBagConstraints);

        // pack sizes the window from the preferred sizes, so it must run after every component has
        // been added.
        pack();
    }
}
