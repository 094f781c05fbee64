/*
 * Swing dialog, modal when the constructor's flag asks, that takes a start and an end velocity in
 * km/s from two spinners and offers Load and Cancel buttons. The constructor builds the whole form
 * once through initComponents. Load, Cancel and the window's close box each set the cancel flag
 * and then close the dialog. A caller shows the dialog, waits for it to close, then checks
 * isCanceled to decide whether to use getStartVelocity and getEndVelocity. The getters read the
 * spinners directly, so they return values whatever the flag says.
 */
package elvator.dialogs;

import iras.components.IrasJSpinner;
import iras.dialogs.IrasDialog;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class MapInputDialog extends IrasDialog {
    /**
     * The two buttons write this flag. Closing the window from its frame sets it, so that path
     * reports canceled.
     */
    private boolean cancel = false;
    /**
     * Holds Load and Cancel left-aligned in one flow row, and that row spans both grid columns of
     * jPanel1.
     */
    private JPanel buttonPanel;

    private JButton cancelButton;
    private JButton doneButton;
    private JLabel endLabel;
    private IrasJSpinner endSpinner;
    /**
     * Inner grid that holds every control; it is the content pane's only child and takes all extra
     * space, with a 10-pixel margin on each side.
     */
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    private JLabel startLabel;
    private IrasJSpinner startSpinner;
    
    /** Creates new form MapInputDialog */
    public MapInputDialog(JComponent parent, boolean modal) {
        super(null, parent, modal);
        // The components must exist before any getter runs, since the getters dereference the
        // spinners without a null check.
        initComponents();
    }
    
    /**
     * Returns the start spinner's current value, in km/s per its label; it does not consult the
     * cancel flag, so after Cancel it still yields whatever was entered.
     */
    public double getStartVelocity() {
        return startSpinner.getValue();
    }

    public double getEndVelocity() {
        return endSpinner.getValue();
    }
    
    /**
     * True after Cancel or after closing from the frame, false after Load or before either button
     * has been pressed.
     */
    public boolean isCanceled() {
        return cancel;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        startLabel = new JLabel();
        startSpinner = new IrasJSpinner();
        endSpinner = new IrasJSpinner();
        endLabel = new JLabel();
        buttonPanel = new JPanel();
        doneButton = new JButton();
        cancelButton = new JButton();
        jSeparator1 = new JSeparator();

        // Closing from the frame disposes the dialog, and the listener below marks that path as
        // canceled, the same as the Cancel button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                cancel = true;
            }
        });
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        startLabel.setText("Start Vel (km/s) :");
        startLabel.setMaximumSize(new Dimension(100, 20));
        startLabel.setMinimumSize(new Dimension(100, 20));
        startLabel.setPreferredSize(new Dimension(100, 20));
        // The grid is two columns by four rows: labels in column 0 and spinners in column 1 on
        // rows 0 and 1, the separator on row 2 and the buttons on row 3; label and spinner cells
        // get a 5-pixel gap below.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(startLabel, gridBagConstraints);

        // Fixing minimum, maximum and preferred size at 100x20 keeps the spinner the same height
        // as its label.
        startSpinner.setMaximumSize(new Dimension(100, 20));
        startSpinner.setMinimumSize(new Dimension(100, 20));
        startSpinner.setPreferredSize(new Dimension(100, 20));
        startSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                startSpinnerActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(startSpinner, gridBagConstraints);

        endSpinner.setMaximumSize(new Dimension(100, 20));
        endSpinner.setMinimumSize(new Dimension(100, 20));
        endSpinner.setPreferredSize(new Dimension(100, 20));
        endSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                endSpinnerActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(endSpinner, gridBagConstraints);

        endLabel.setText("End Vel (km/s) :");
        endLabel.setMaximumSize(new Dimension(100, 20));
        endLabel.setMinimumSize(new Dimension(100, 20));
        endLabel.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(endLabel, gridBagConstraints);

        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        doneButton.setText("Load");
        doneButton.setMaximumSize(new Dimension(75, 20));
        doneButton.setMinimumSize(new Dimension(75, 20));
        doneButton.setPreferredSize(new Dimension(75, 20));
        doneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doneButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(doneButton);

        cancelButton.setText("Cancel");
        cancelButton.setMaximumSize(new Dimension(75, 20));
        cancelButton.setMinimumSize(new Dimension(75, 20));
        cancelButton.setPreferredSize(new Dimension(75, 20));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        // Only this row carries weight, so any extra width or height given to jPanel1 goes to the
        // button row and the inputs stay packed at the top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(buttonPanel, gridBagConstraints);

        // Added after the buttons but placed on row 2, so it sits between the inputs and the
        // buttons; REMAINDER spans it across the rest of the row, and 10-pixel insets space it
        // above and below.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 0, 10, 0);
        jPanel1.add(jSeparator1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        getContentPane().add(jPanel1, gridBagConstraints);

        // pack sizes the dialog from the preferred sizes set above, so it has to run after every
        // component is added.
        pack();
    }

private void startSpinnerActionPerformed(ActionEvent evt) {
}

private void endSpinnerActionPerformed(ActionEvent evt) {
}

private void doneButtonActionPerformed(ActionEvent evt) {
    // Clears any cancel left by an earlier close, so a dialog that is shown again reports the
    // latest choice.
    cancel = false;

    this.dispose();
}

private void cancelButtonActionPerformed(ActionEvent evt) {
    // Set before dispose so the flag is already in place when the dialog closes.
    cancel = true;
    
    this.dispose();
}

}
