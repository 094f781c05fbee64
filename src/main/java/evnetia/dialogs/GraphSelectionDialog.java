/*
 * Dialog that lists the project's graphs for a single choice and records it in a field before
 * disposing itself. The list is filled once, at construction, and the first graph is preselected.
 * OK, the Enter key and a double click all go through ok(), while Cancel clears the choice. With a
 * modal dialog, callers read getSelection() after setVisible returns.
 */
package evnetia.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import telnoro.ShapeDialog;
import telnoro.project.Project;

import midalix.graphs.MidaLix;

/**
 * Dialog listing the project's graphs; getSelection() gives the graph chosen with OK, or null.
 */
public class GraphSelectionDialog extends ShapeDialog {

    /**
     * Stays null unless ok() runs; closing the window leaves it untouched.
     */
    private MidaLix selection = null;

    public GraphSelectionDialog(JComponent parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Graphs are copied into an array here, so graphs added to the project later do not appear
        // in an open dialog.
        graphList.setListData(Project.instance().getParameters().graphParam.graphs.toArray(new MidaLix[0]));
        // Preselecting lets OK work without a click; with no graphs nothing is selected, and OK
        // then yields null.
        if (graphList.getModel().getSize() > 0)
            graphList.setSelectedIndex(0);
        pack();
    }

    /**
     * The graph chosen, or null when the dialog was cancelled
     */
    public MidaLix getSelection() {
        return selection;
    }

    private void ok() {
        // getSelectedValue gives null when no row is selected.
        selection = graphList.getSelectedValue();
        dispose();
    }

    private void cancel() {
        selection = null;
        dispose();
    }

    /**
     * Must run before the list is filled in the constructor, since graphList is created here.
     */
    private void initComponents() {
        graphList = new JList<MidaLix>();
        JScrollPane scrollPane = new JScrollPane();
        JPanel listPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();

        // Closing from the title bar disposes the dialog without calling ok() or cancel().
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Select Graph");

        graphList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        graphList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // A double click chooses the graph at once.
                if (evt.getClickCount() == 2 && graphList.getSelectedValue() != null)
                    ok();
            }
        });
        scrollPane.setViewportView(graphList);
        scrollPane.setPreferredSize(new Dimension(250, 200));

        listPanel.setBorder(BorderFactory.createTitledBorder("Graphs"));
        listPanel.setLayout(new BorderLayout());
        listPanel.add(scrollPane, BorderLayout.CENTER);

        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ok();
            }
        });
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancel();
            }
        });
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(listPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Enter anywhere in the dialog presses OK.
        getRootPane().setDefaultButton(okButton);
    }

    private JList<MidaLix> graphList;
}
