// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.threads;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;

/**
 * Lists the tasks of a TaskManager with their progress and a cancel button each.
 */
class TaskDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final TaskManager manager;
    private final JPanel listPanel = new JPanel(new GridBagLayout());
    private final Map<Task, Row> rows = new IdentityHashMap<Task, Row>();
    private final JLabel emptyLabel = new JLabel("No tasks");
    /** The tasks the rows show, in order. */
    private List<Task> shown = null;

    private final class Row {
        final JLabel label = new JLabel();
        final JProgressBar bar = new JProgressBar();
        final JButton cancel = new JButton("Cancel");

        Row(final Task task) {
            bar.setPreferredSize(new Dimension(200, 20));
            cancel.addActionListener(e -> task.cancel());
        }

        void update(Task task) {
            label.setText(task.isCancelled() ? task.getName() + " [Cancelled]" : task.getName());
            bar.setIndeterminate(task.getSteps() <= 0);
            bar.setStringPainted(task.getSteps() > 0);
            bar.setMaximum(Math.max(task.getSteps(), 0));
            bar.setValue(task.getCurrent());
            cancel.setEnabled(!task.isCancelled());
        }
    }

    TaskDialog(TaskManager manager) {
        this.manager = manager;
        setTitle("Tasks");
        listPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JScrollPane scroll = new JScrollPane(listPanel);
        scroll.setPreferredSize(new Dimension(460, 200));
        JButton cancelAll = new JButton("Cancel all");
        cancelAll.addActionListener(e -> manager.cancelAll());
        JButton close = new JButton("Close");
        close.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel();
        buttons.add(cancelAll);
        buttons.add(close);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        refresh();
        pack();
        setLocationRelativeTo(null);
    }

    /** Shows the manager's current tasks (call on the event dispatch thread). */
    void refresh() {
        List<Task> tasks = new ArrayList<Task>();
        for (Task t : manager.getTasks()) {
            if (t.isVisible()) {
                tasks.add(t);
            }
        }
        if (!tasks.equals(shown)) {
            shown = tasks;
            Map<Task, Row> old = new IdentityHashMap<Task, Row>(rows);
            rows.clear();
            listPanel.removeAll();
            GridBagConstraints c = new GridBagConstraints();
            c.insets = new Insets(2, 2, 2, 2);
            c.anchor = GridBagConstraints.WEST;
            int y = 0;
            for (Task t : tasks) {
                Row row = old.containsKey(t) ? old.get(t) : new Row(t);
                rows.put(t, row);
                c.gridy = y++;
                c.gridx = 0;
                c.weightx = 1;
                c.fill = GridBagConstraints.HORIZONTAL;
                listPanel.add(row.label, c);
                c.gridx = 1;
                c.weightx = 0;
                c.fill = GridBagConstraints.NONE;
                listPanel.add(row.bar, c);
                c.gridx = 2;
                listPanel.add(row.cancel, c);
            }
            if (tasks.isEmpty()) {
                listPanel.add(emptyLabel);
            }
            listPanel.revalidate();
            listPanel.repaint();
        }
        for (Map.Entry<Task, Row> e : rows.entrySet()) {
            e.getValue().update(e.getKey());
        }
    }
}
