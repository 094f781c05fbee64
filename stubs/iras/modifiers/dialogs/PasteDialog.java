// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Asks whether to paste the same instance or a copy.
 */
public class PasteDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JRadioButton instanceButton = new JRadioButton("Paste as instance");
    private final JRadioButton copyButton = new JRadioButton("Paste as copy", true);
    private boolean ok = false;

    public PasteDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Paste");
        ButtonGroup group = new ButtonGroup();
        group.add(instanceButton);
        group.add(copyButton);
        JPanel choices = new JPanel();
        choices.setLayout(new BoxLayout(choices, BoxLayout.Y_AXIS));
        choices.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        choices.add(copyButton);
        choices.add(instanceButton);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> close(true));
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> close(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(choices, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        pack();
        setLocationRelativeTo(parent);
    }

    private void close(boolean value) {
        ok = value;
        setVisible(false);
    }

    @Override
    public void setVisible(boolean b) {
        if (b) {
            ok = false;
        }
        super.setVisible(b);
    }

    /** True when the dialog was closed with OK. */
    public boolean okPressed() {
        return ok;
    }

    /** True to paste the same instance, false to paste a copy. */
    public boolean useInstance() {
        return instanceButton.isSelected();
    }
}
