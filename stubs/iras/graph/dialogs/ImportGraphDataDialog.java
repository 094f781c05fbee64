// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.graph.dialogs;

import iras.graph.io.GraphDataFile;
import iras.graph.io.GraphDataFileParameters;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Edits the settings of a GraphDataFile in place: the file and its x and y columns (counted from
 * 1 in the dialog, stored from 0). OK writes them; Cancel leaves them unchanged.
 */
public class ImportGraphDataDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private GraphDataFile file = null;

    private final JTextField fileField = new JTextField(24);
    private final JSpinner xSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 1000, 1));
    private final JSpinner ySpinner = new JSpinner(new SpinnerNumberModel(2, 1, 1000, 1));

    public ImportGraphDataDialog(Frame owner, boolean modal) {
        super(owner, "Import data", modal);
        JButton browse = new JButton("Browse...");
        browse.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser(fileField.getText());
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                fileField.setText(chooser.getSelectedFile().getPath());
            }
        });
        JPanel form = new JPanel(new GridBagLayout());
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        addRow(form, 0, "File", flow(fileField, browse));
        addRow(form, 1, "X column", xSpinner);
        addRow(form, 2, "Y column", ySpinner);

        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            apply();
            setVisible(false);
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> setVisible(false));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(flow(ok, cancel), BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    /** The file whose settings are edited. */
    public void setFile(GraphDataFile f) {
        file = f;
        if (f == null) return;
        GraphDataFileParameters p = f.getParameters();
        fileField.setText(p.filename == null ? "" : p.filename);
        xSpinner.setValue(Math.max(1, p.xColumn + 1));
        ySpinner.setValue(Math.max(1, p.yColumn + 1));
    }

    private void apply() {
        if (file == null) return;
        GraphDataFileParameters p = file.getParameters();
        p.filename = fileField.getText().trim();
        p.xColumn = (Integer) xSpinner.getValue() - 1;
        p.yColumn = (Integer) ySpinner.getValue() - 1;
    }

    private static void addRow(JPanel form, int row, String label, JComponent c) {
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = row;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(2, 0, 2, 8);
        form.add(new JLabel(label), gc);
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = row;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(2, 0, 2, 0);
        form.add(c, gc);
    }

    private static JPanel flow(JComponent... cs) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        for (JComponent c : cs) p.add(c);
        return p;
    }
}
