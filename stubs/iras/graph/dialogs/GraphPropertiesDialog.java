// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.graph.dialogs;

import iras.error.ErrorHandler;
import iras.graph.parameters.GraphParameters;
import iras.misc.ScientificFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Editor of a GraphParameters: margins, size, ticks, tick format, colours and switches. OK writes
 * the fields back and updates the parameters; Cancel leaves them as they were.
 */
public class GraphPropertiesDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final GraphParameters param;

    private final JTextField marginsField = new JTextField(14);
    private final JSpinner widthSpinner = new JSpinner(new SpinnerNumberModel(256, 16, 4096, 1));
    private final JSpinner heightSpinner = new JSpinner(new SpinnerNumberModel(256, 16, 4096, 1));
    private final JSpinner ticksSpinner = new JSpinner(new SpinnerNumberModel(5, 2, 50, 1));
    private final JSpinner labelSizeSpinner = new JSpinner(new SpinnerNumberModel(12, 4, 72, 1));
    private final JTextField formatField = new JTextField(8);
    private final JButton labelButton = new JButton("Labels");
    private final JButton tickButton = new JButton("Ticks");
    private final JButton backgroundButton = new JButton("Plot");
    private final JButton panelButton = new JButton("Panel");
    private final JCheckBox gridBox = new JCheckBox("Grid");
    private final JCheckBox internalBox = new JCheckBox("Internal axes");
    private final JCheckBox namesBox = new JCheckBox("Axis names");

    public GraphPropertiesDialog(JComponent parent, boolean modal, GraphParameters param) {
        super((Frame) null, "Graph properties", modal);
        this.param = param;

        JPanel form = new JPanel(new GridBagLayout());
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        int row = 0;
        row = addRow(form, row, "Margins (top, left, bottom, right)", marginsField);
        row = addRow(form, row, "Size", flow(widthSpinner, new JLabel("x"), heightSpinner));
        row = addRow(form, row, "Tick marks", ticksSpinner);
        row = addRow(form, row, "Label size", labelSizeSpinner);
        row = addRow(form, row, "Number format", formatField);
        row = addRow(form, row, "Colours", flow(labelButton, tickButton, backgroundButton, panelButton));
        addRow(form, row, "Show", flow(gridBox, internalBox, namesBox));
        for (JButton b : new JButton[] {labelButton, tickButton, backgroundButton, panelButton}) {
            b.addActionListener(e -> {
                Color c = JColorChooser.showDialog(this, b.getText(), b.getBackground());
                if (c != null) b.setBackground(c);
            });
        }

        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            if (apply()) setVisible(false);
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> setVisible(false));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(flow(ok, cancel), BorderLayout.SOUTH);
        read();
        pack();
        setLocationRelativeTo(parent);
    }

    private void read() {
        Insets m = param.margines;
        marginsField.setText(m.top + ", " + m.left + ", " + m.bottom + ", " + m.right);
        widthSpinner.setValue(param.preferredSize.width);
        heightSpinner.setValue(param.preferredSize.height);
        ticksSpinner.setValue(Math.max(2, param.numTickmarks));
        labelSizeSpinner.setValue(Math.max(4, param.labelSize));
        formatField.setText(param.sFormat == null ? "0.00" : param.sFormat.toPattern());
        labelButton.setBackground(param.labelColor);
        tickButton.setBackground(param.tickColor);
        backgroundButton.setBackground(param.backgoundColor);
        panelButton.setBackground(param.panelBackground);
        gridBox.setSelected(param.showGrid);
        internalBox.setSelected(param.internalAxes);
        namesBox.setSelected(param.drawAxisNames);
    }

    private boolean apply() {
        try {
            String[] m = marginsField.getText().split(",");
            if (m.length != 4) throw new NumberFormatException("Four margins are needed");
            param.margines = new Insets(Integer.parseInt(m[0].trim()), Integer.parseInt(m[1].trim()),
                    Integer.parseInt(m[2].trim()), Integer.parseInt(m[3].trim()));
            param.sFormat = new ScientificFormat(formatField.getText().trim());
        } catch (RuntimeException e) {
            ErrorHandler.writeError(e);
            return false;
        }
        param.preferredSize.setSize((Integer) widthSpinner.getValue(), (Integer) heightSpinner.getValue());
        param.numTickmarks = (Integer) ticksSpinner.getValue();
        param.labelSize = (Integer) labelSizeSpinner.getValue();
        param.labelColor = labelButton.getBackground();
        param.tickColor = tickButton.getBackground();
        param.backgoundColor = backgroundButton.getBackground();
        param.panelBackground = panelButton.getBackground();
        param.showGrid = gridBox.isSelected();
        param.internalAxes = internalBox.isSelected();
        param.drawAxisNames = namesBox.isSelected();
        param.update();
        return true;
    }

    private static int addRow(JPanel form, int row, String label, JComponent c) {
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
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.insets = new Insets(2, 0, 2, 0);
        form.add(c, gc);
        return row + 1;
    }

    private static JPanel flow(JComponent... cs) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        for (JComponent c : cs) p.add(c);
        return p;
    }
}
