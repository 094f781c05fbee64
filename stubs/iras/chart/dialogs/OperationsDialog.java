// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.dialogs;

import iras.chart.Chart;
import iras.chart.data.ChartData;
import iras.chart.data.PointData;
import iras.error.ErrorHandler;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.vecmath.Point3d;

/**
 * Arithmetic between the point series of a chart: A + B, A - B, A * B, A / B (B interpolated
 * linearly at the x values of A), and A * k, A + k with a constant. The result is added to the
 * chart as a new series.
 */
public class OperationsDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private static final String[] OPERATIONS = {"A + B", "A - B", "A * B", "A / B", "A * k", "A + k"};

    private Chart chart = null;

    private final JComboBox<String> aBox = new JComboBox<String>();
    private final JComboBox<String> bBox = new JComboBox<String>();
    private final JComboBox<String> opBox = new JComboBox<String>(OPERATIONS);
    private final JTextField constantField = new JTextField("1.0", 8);
    private final JTextField nameField = new JTextField("Result", 12);

    public OperationsDialog(JComponent parent, boolean modal) {
        super((Frame) null, "Operations", modal);
        JPanel form = new JPanel(new GridBagLayout());
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        int row = 0;
        row = addRow(form, row, "A", aBox);
        row = addRow(form, row, "Operation", opBox);
        row = addRow(form, row, "B", bBox);
        row = addRow(form, row, "k", constantField);
        row = addRow(form, row, "Result name", nameField);
        JButton apply = new JButton("Apply");
        apply.addActionListener(e -> apply());
        JButton close = new JButton("Close");
        close.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel();
        buttons.add(apply);
        buttons.add(close);
        addRow(form, row, "", buttons);
        setContentPane(form);
        pack();
        setLocationRelativeTo(parent);
    }

    /** The chart whose series are combined; the series lists are filled from it. */
    public void setChart(Chart chart) {
        this.chart = chart;
        aBox.removeAllItems();
        bBox.removeAllItems();
        if (chart == null) return;
        for (ChartData d : chart.getData()) {
            if (!(d instanceof PointData)) continue;
            aBox.addItem(d.getParameters().getName());
            bBox.addItem(d.getParameters().getName());
        }
    }

    private void apply() {
        if (chart == null || aBox.getSelectedItem() == null) return;
        PointData a = (PointData) chart.getData((String) aBox.getSelectedItem());
        PointData b = bBox.getSelectedItem() == null ? null : (PointData) chart.getData((String) bBox.getSelectedItem());
        int op = opBox.getSelectedIndex();
        double k;
        try {
            k = Double.parseDouble(constantField.getText().trim());
        } catch (NumberFormatException e) {
            ErrorHandler.writeError(e);
            return;
        }
        if (op < 4 && b == null) return;
        PointData result = combine(a, b, op, k);
        result.getParameters().setName(nameField.getText());
        chart.addData(result);
    }

    /** A new series: op applied to every point of a (see OPERATIONS for the order of op). */
    static PointData combine(PointData a, PointData b, int op, double k) {
        PointData result = new PointData();
        PointData sortedB = b == null ? null : b.copy();
        if (sortedB != null) sortedB.sort();
        for (int i = 0; i < a.size(); i++) {
            Point3d p = a.getPoint(i);
            double y;
            if (op >= 4) {
                y = op == 4 ? p.y * k : p.y + k;
            } else {
                double yb = interpolate(sortedB, p.x);
                if (Double.isNaN(yb)) continue;
                y = op == 0 ? p.y + yb : op == 1 ? p.y - yb : op == 2 ? p.y * yb : p.y / yb;
            }
            result.addPoint(p.x, y);
        }
        return result;
    }

    /** y of the x-sorted series at x, linear between points; NaN outside its x range. */
    private static double interpolate(PointData sorted, double x) {
        int n = sorted.size();
        if (n == 0) return Double.NaN;
        Point3d first = sorted.getPoint(0);
        if (n == 1) return x == first.x ? first.y : Double.NaN;
        for (int i = 1; i < n; i++) {
            Point3d p0 = sorted.getPoint(i - 1);
            Point3d p1 = sorted.getPoint(i);
            if (x < p0.x || x > p1.x) continue;
            if (p1.x == p0.x) return p0.y;
            return p0.y + (p1.y - p0.y) * (x - p0.x) / (p1.x - p0.x);
        }
        return Double.NaN;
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
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.insets = new Insets(2, 0, 2, 0);
        form.add(c, gc);
        return row + 1;
    }
}
