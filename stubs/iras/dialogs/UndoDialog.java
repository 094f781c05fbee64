// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.dialogs;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.events.GenericEvent;
import iras.events.GenericEventListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Lists the commands of an undo stack (by description, latest last) with Undo and Redo buttons.
 */
public class UndoDialog extends IrasDialog {
    private static final long serialVersionUID = 1L;

    private final UndoStack stack;
    private final DefaultListModel<String> listModel = new DefaultListModel<String>();
    private final JButton undoButton = new JButton("Undo");
    private final JButton redoButton = new JButton("Redo");
    private final GenericEventListener stackListener = new GenericEventListener() {
        public void eventPerformed(GenericEvent evt) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    refresh();
                }
            });
        }
    };

    public UndoDialog(JComponent parent, boolean modal, UndoStack stack) {
        super(null, parent, modal);
        this.stack = stack;
        setTitle("Undo");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JList<String> list = new JList<String>(listModel);
        JScrollPane scroll = new JScrollPane(list);
        scroll.setPreferredSize(new Dimension(300, 250));

        undoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                UndoDialog.this.stack.undo();
                refresh();
            }
        });
        redoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                UndoDialog.this.stack.redo();
                refresh();
            }
        });
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(undoButton);
        buttons.add(redoButton);
        buttons.add(closeButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        stack.addChangedListener(stackListener);
        refresh();
        pack();
    }

    @Override
    public void dispose() {
        stack.removeChangedListener(stackListener);
        super.dispose();
    }

    private void refresh() {
        listModel.clear();
        for (Command c : stack.getCommands())
            listModel.addElement(c.getDescription());
        undoButton.setEnabled(stack.canUndo());
        redoButton.setEnabled(stack.canRedo());
    }
}
