// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.dialogs;

import iras.chart.Chart;
import iras.chart.parameters.ChartParameters;
import iras.error.ErrorHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Editor of a chart's parameters: title, axis labels, range, margins, colours and shown parts.
 * Apply writes the fields into the chart parameters and updates them.
 */
public class ChartParametersDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private static ChartParametersDialog instance = null;

    private Chart chart = null;

    private final JTextField nameField = new JTextField(16);
    private final JTextField xLabelField = new JTextField(16);
    private final JTextField yLabelField = new JTextField(16);
    private final JTextField xMinField = new JTextField(8);
    private final JTextField xMaxField = new JTextField(8);
    private final JTextField yMinField = new JTextField(8);
    private final JTextField yMaxField = new JTextField(8);
    private final JTextField marginsField = new JTextField(16);
    private final JButton backgroundButton = new JButton("Background");
    private final JButton labelButton = new JButton("Labels");
    private final JButton lineButton = new JButton("Lines");
    private final JCheckBox titleBox = new JCheckBox("Title");
    private final JCheckBox crosshairsBox = new JCheckBox("Crosshairs");
    private final JCheckBox coordinatesBox = new JCheckBox("Coordinates");

    /** The one dialog. */
    public static ChartParametersDialog instance() {
        if (instance == null) instance = new ChartParametersDialog();
        return instance;
    }

    private ChartParametersDialog() {
        super((Frame) null, "Chart properties", false);
        JPanel form = new JPanel(new GridBagLayout());
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        int row = 0;
        row = addRow(form, row, "Title", nameField);
        row = addRow(form, row, "X axis label", xLabelField);
        row = addRow(form, row, "Y axis label", yLabelField);
        row = addRow(form, row, "X range", pair(xMinField, xMaxField));
        row = addRow(form, row, "Y range", pair(yMinField, yMaxField));
        row = addRow(form, row, "Margins (top, left, bottom, right)", marginsField);
        row = addRow(form, row, "Colours", flow(backgroundButton, labelButton, lineButton));
        addRow(form, row, "Show", flow(titleBox, crosshairsBox, coordinatesBox));

        for (JButton b : new JButton[] {backgroundButton, labelButton, lineButton}) {
            b.addActionListener(e -> {
                Color c = JColorChooser.showDialog(this, b.getText(), b.getBackground());
                if (c != null) b.setBackground(c);
            });
        }

        JButton apply = new JButton("Apply");
        apply.addActionListener(e -> apply());
        JButton close = new JButton("Close");
        close.addActionListener(e -> setVisible(false));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(flow(apply, close), BorderLayout.SOUTH);
        pack();
    }

    /** Shows the parameters of chart in the fields. */
    public void setPlot(Chart chart) {
        this.chart = chart;
        if (chart == null) return;
        ChartParameters p = chart.getParameters();
        nameField.setText(p.getName());
        xLabelField.setText(p.getxAxisLabel());
        yLabelField.setText(p.getyAxisLabel());
        xMinField.setText(Double.toString(p.getMin().getX()));
        xMaxField.setText(Double.toString(p.getMax().getX()));
        yMinField.setText(Double.toString(p.getMin().getY()));
        yMaxField.setText(Double.toString(p.getMax().getY()));
        Insets m = p.getMargines();
        marginsField.setText(m.top + ", " + m.left + ", " + m.bottom + ", " + m.right);
        backgroundButton.setBackground(p.getBackgroundColor());
        labelButton.setBackground(p.getLabelColor());
        lineButton.setBackground(p.getLineColor());
        titleBox.setSelected(p.isShowTitle());
        crosshairsBox.setSelected(p.isShowCrosshairs());
        coordinatesBox.setSelected(p.isShowCoordinates());
    }

    private void apply() {
        if (chart == null) return;
        ChartParameters p = chart.getParameters();
        try {
            Point2D min = new Point2D.Double(Double.parseDouble(xMinField.getText().trim()),
                    Double.parseDouble(yMinField.getText().trim()));
            Point2D max = new Point2D.Double(Double.parseDouble(xMaxField.getText().trim()),
                    Double.parseDouble(yMaxField.getText().trim()));
            String[] m = marginsField.getText().split(",");
            if (m.length != 4) throw new NumberFormatException("Four margins are needed");
            Insets in = new Insets(Integer.parseInt(m[0].trim()), Integer.parseInt(m[1].trim()),
                    Integer.parseInt(m[2].trim()), Integer.parseInt(m[3].trim()));
            p.setRange(min.getX(), min.getY(), max.getX(), max.getY());
            p.setMargines(in);
        } catch (NumberFormatException e) {
            ErrorHandler.writeError(e);
            return;
        }
        p.setName(nameField.getText());
        p.setxAxisLabel(xLabelField.getText());
        p.setyAxisLabel(yLabelField.getText());
        p.setBackgroundColor(backgroundButton.getBackground());
        p.setLabelColor(labelButton.getBackground());
        p.setLineColor(lineButton.getBackground());
        p.setShowTitle(titleBox.isSelected());
        p.setShowCrosshairs(crosshairsBox.isSelected());
        p.setShowCoordinates(coordinatesBox.isSelected());
        p.update();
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

    private static JPanel pair(JComponent a, JComponent b) {
        return flow(a, new JLabel("to"), b);
    }

    private static JPanel flow(JComponent... cs) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        for (JComponent c : cs) p.add(c);
        return p;
    }
}
