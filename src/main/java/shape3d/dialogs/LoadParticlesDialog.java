/*
 * Shows the editor panel that an AsciiInput supplies for itself and hands that input back as the
 * dialog's result. OK asks the panel to write its controls into the input and then hides the
 * dialog. Cancel, and the window's close box, replace the input with a new AsciiInput and hide.
 * The panel is taken once, in initComponents, from the input created with the field. Callers read
 * the outcome through getInput after the dialog closes.
 */
package shape3d.dialogs;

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

import shape_renderer.inputs.AsciiInput;
import shape_renderer.inputs.panels.AsciiInputPanel;

import telnoro.ShapeDialog;

/**
 * Chooses an ASCII particle file and how to read it (the AsciiInput's own panel: file, column
 * format, separator, lines per entry, every n-th line, cgs, offset). After OK getInput() gives
 * the configured input; after Cancel it gives an input with no file, which yields no particles.
 */
public class LoadParticlesDialog extends ShapeDialog {

    private static final long serialVersionUID = 1L;

    /**
     * cancel replaces this object, so a reference fetched before the dialog closes may not be the
     * one getInput returns afterwards.
     */
    private AsciiInput input = new AsciiInput();
    /**
     * Kept as a plain JPanel because getPanel's result is stored as given; ok checks its class
     * before asking it to update the input.
     */
    private JPanel inputPanel;

    public LoadParticlesDialog(JComponent parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * The input to read the particles with (never null).
     */
    public AsciiInput getInput() {
        return input;
    }

    private void ok() {
        // Only an AsciiInputPanel can be asked to push its controls into the input; a panel of any
        // other type leaves the input as it was.
        if (inputPanel instanceof AsciiInputPanel) {
            ((AsciiInputPanel) inputPanel).updateInput();
        }
        // The configured input stays in the field for getInput; hiding is all that OK does beyond
        // the update.
        setVisible(false);
    }

    private void cancel() {
        // Replaces the object instead of resetting it, so nothing the user entered reaches the
        // input that getInput returns.
        input = new AsciiInput();
        setVisible(false);
    }

    private void initComponents() {
        // DO_NOTHING_ON_CLOSE leaves the hiding to cancel, which the window listener calls, so
        // closing the window behaves exactly like Cancel.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Load Particles");
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                cancel();
            }
        });
        getContentPane().setLayout(new GridBagLayout());

        // The input builds its own editor, so the fields shown are decided by AsciiInput and not
        // by this dialog.
        inputPanel = input.getPanel();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The panel spans both button columns of the row below it.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 5, 10);
        getContentPane().add(inputPanel, gridBagConstraints);

        JButton okButton = new JButton("OK");
        okButton.setFocusPainted(false);
        okButton.setPreferredSize(new Dimension(75, 23));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ok();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // Weight 1 gives the OK cell all spare width, and with the EAST anchor this pushes OK
        // right up against Cancel.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 10, 5);
        getContentPane().add(okButton, gridBagConstraints);

        JButton cancelButton = new JButton("Cancel");
        cancelButton.setFocusPainted(false);
        cancelButton.setPreferredSize(new Dimension(75, 23));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancel();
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
