// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Shows Java, operating system and memory information, read-only, with a Close button.
 */
public class SystemInfoQueryDialog extends IrasDialog {
    private static final long serialVersionUID = 1L;
    private static final String[] PROPERTIES = { "java.version", "java.vendor", "java.vm.name",
            "java.vm.version", "java.home", "os.name", "os.version", "os.arch", "user.dir" };

    public SystemInfoQueryDialog(JComponent parent, boolean modal) {
        super(null, parent, modal);
        setTitle("System Information");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JTextArea text = new JTextArea(systemInfo());
        text.setEditable(false);
        text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        JScrollPane scroll = new JScrollPane(text);
        scroll.setPreferredSize(new Dimension(450, 250));

        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(closeButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    private static String systemInfo() {
        StringBuilder sb = new StringBuilder();
        for (String key : PROPERTIES)
            sb.append(String.format("%-16s %s%n", key, System.getProperty(key, "")));
        Runtime rt = Runtime.getRuntime();
        double mb = 1024.0 * 1024.0;
        sb.append(String.format("%-16s %d%n", "processors", rt.availableProcessors()));
        sb.append(String.format("%-16s %.1f MB%n", "memory used", (rt.totalMemory() - rt.freeMemory()) / mb));
        sb.append(String.format("%-16s %.1f MB%n", "memory total", rt.totalMemory() / mb));
        sb.append(String.format("%-16s %.1f MB%n", "memory max", rt.maxMemory() / mb));
        return sb.toString();
    }
}
