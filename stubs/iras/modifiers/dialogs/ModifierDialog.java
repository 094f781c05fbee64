// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.dialogs;

import iras.modifiers.Modifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lets the user pick a modifier type; {@link #getModifier()} returns a new modifier of that type.
 */
public class ModifierDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final DefaultListModel<Modifier> model = new DefaultListModel<Modifier>();
    private final JList<Modifier> typeList = new JList<Modifier>(model);
    private Modifier chosen = null;

    public ModifierDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Add Modifier");
        typeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        typeList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && typeList.getSelectedValue() != null) {
                    close(typeList.getSelectedValue());
                }
            }
        });
        JScrollPane scroll = new JScrollPane(typeList);
        scroll.setPreferredSize(new Dimension(220, 260));

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> close(typeList.getSelectedValue()));
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> close(null));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        pack();
    }

    /** The modifier types offered (prototypes; they are copied, never handed out). */
    public void setList(ArrayList<? extends Modifier> types) {
        model.clear();
        for (Modifier m : types) {
            model.addElement(m);
        }
    }

    private void close(Modifier m) {
        chosen = m;
        setVisible(false);
    }

    @Override
    public void setVisible(boolean b) {
        if (b) {
            chosen = null;
        }
        super.setVisible(b);
    }

    /** A new modifier of the chosen type, or null when the dialog was cancelled. */
    public Modifier getModifier() {
        return chosen == null ? null : chosen.copy();
    }
}
