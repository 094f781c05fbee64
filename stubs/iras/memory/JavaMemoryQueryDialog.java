// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.memory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the Java heap figures (used, total, max, free) with a garbage-collect button.
 */
public class JavaMemoryQueryDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private static JavaMemoryQueryDialog ref = null;

    private final JLabel usedLabel = new JLabel();
    private final JLabel totalLabel = new JLabel();
    private final JLabel maxLabel = new JLabel();
    private final JLabel freeLabel = new JLabel();

    private JavaMemoryQueryDialog() {
        setTitle("Java Memory");
        JPanel values = new JPanel(new GridLayout(4, 2, 10, 4));
        values.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        values.add(new JLabel("Used (Mb):"));
        values.add(usedLabel);
        values.add(new JLabel("Total (Mb):"));
        values.add(totalLabel);
        values.add(new JLabel("Max (Mb):"));
        values.add(maxLabel);
        values.add(new JLabel("Free (Mb):"));
        values.add(freeLabel);

        JButton gcButton = new JButton("Collect garbage");
        gcButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.gc();
                refresh();
            }
        });
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(gcButton);
        buttons.add(closeButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(values, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                refresh();
            }
        });
        refresh();
        pack();
        setLocationRelativeTo(null);
    }

    public static JavaMemoryQueryDialog instance() {
        if (ref == null) {
            ref = new JavaMemoryQueryDialog();
        }
        return ref;
    }

    private void refresh() {
        Runtime r = Runtime.getRuntime();
        double mb = 1024.0 * 1024.0;
        usedLabel.setText(String.format("%.1f", (r.totalMemory() - r.freeMemory()) / mb));
        totalLabel.setText(String.format("%.1f", r.totalMemory() / mb));
        maxLabel.setText(String.format("%.1f", r.maxMemory() / mb));
        freeLabel.setText(String.format("%.1f", r.freeMemory() / mb));
    }
}
