// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d;

import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Map;
import java.util.TreeMap;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.VirtualUniverse;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Read-only table of the Java3D properties (VirtualUniverse.getProperties() and
 * Canvas3D.queryProperties(): renderer, version, texture limits ...) with a Close button.
 */
public class Java3DQueryDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public Java3DQueryDialog(Frame parent, boolean modal) {
        super(parent, "Java3D Properties", modal);
        DefaultTableModel model = new DefaultTableModel(new Object[] {"Property", "Value"}, 0) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        TreeMap<String, Object> props = new TreeMap<String, Object>();
        Map<?, ?> universeProps = VirtualUniverse.getProperties();
        for (Map.Entry<?, ?> e : universeProps.entrySet()) {
            props.put(String.valueOf(e.getKey()), e.getValue());
        }
        try {
            Canvas3D canvas = new Canvas3D(SimpleUniverse.getPreferredConfiguration());
            Map<?, ?> canvasProps = canvas.queryProperties();
            for (Map.Entry<?, ?> e : canvasProps.entrySet()) {
                props.put(String.valueOf(e.getKey()), e.getValue());
            }
        } catch (RuntimeException e) {
            props.put("canvas", "no 3D canvas available: " + e.getMessage());
        }
        for (Map.Entry<String, Object> e : props.entrySet()) {
            model.addRow(new Object[] {e.getKey(), String.valueOf(e.getValue())});
        }
        JTable table = new JTable(model);
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(500, 400);
        setLocationRelativeTo(parent);
    }
}
