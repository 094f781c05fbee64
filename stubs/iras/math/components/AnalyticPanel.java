// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.math.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

import iras.mathparser.Variable;
import iras.mathparser.events.FunctionChangedListener;
import iras.mathparser.functions.AnalyticFunction;

/**
 * Editor for one AnalyticFunction in five tabs: 0 the expression, 1 a plot, 2 the variables,
 * 3 a numerical integral and 4 the syntax.
 */
public class AnalyticPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private AnalyticFunction function = null;
    private final FunctionChangedListener listener = evt -> refresh();

    private final JTabbedPane tabs = new JTabbedPane();
    private final JTextField expressionField = new JTextField(20);
    private final JLabel statusLabel = new JLabel(" ");
    private final JTextField plotMinField = new JTextField("0", 6);
    private final JTextField plotMaxField = new JTextField("1", 6);
    private final Plot plot = new Plot();
    private final VariableModel variableModel = new VariableModel();
    private final JTextField intMinField = new JTextField("0", 6);
    private final JTextField intMaxField = new JTextField("1", 6);
    private final JTextField intStepsField = new JTextField("100", 5);
    private final JLabel intResultLabel = new JLabel(" ");

    public AnalyticPanel() {
        setLayout(new BorderLayout());
        add(tabs, BorderLayout.CENTER);

        JPanel fPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fPanel.add(new JLabel("f(x) ="));
        fPanel.add(expressionField);
        JButton apply = new JButton("Apply");
        fPanel.add(apply);
        JPanel fTab = new JPanel(new BorderLayout());
        fTab.add(fPanel, BorderLayout.NORTH);
        fTab.add(statusLabel, BorderLayout.SOUTH);
        expressionField.addActionListener(e -> applyExpression());
        apply.addActionListener(e -> applyExpression());
        tabs.addTab("Function", fTab);

        JPanel pTab = new JPanel(new BorderLayout());
        JPanel pRange = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pRange.add(new JLabel("x from"));
        pRange.add(plotMinField);
        pRange.add(new JLabel("to"));
        pRange.add(plotMaxField);
        plotMinField.addActionListener(e -> plot.repaint());
        plotMaxField.addActionListener(e -> plot.repaint());
        pTab.add(pRange, BorderLayout.NORTH);
        pTab.add(plot, BorderLayout.CENTER);
        tabs.addTab("Plot", pTab);

        tabs.addTab("Variables", new JScrollPane(new JTable(variableModel)));

        JPanel iTab = new JPanel(new FlowLayout(FlowLayout.LEFT));
        iTab.add(new JLabel("x from"));
        iTab.add(intMinField);
        iTab.add(new JLabel("to"));
        iTab.add(intMaxField);
        iTab.add(new JLabel("steps"));
        iTab.add(intStepsField);
        JButton integrate = new JButton("Integrate");
        integrate.addActionListener(e -> integrate());
        iTab.add(integrate);
        iTab.add(intResultLabel);
        tabs.addTab("Integral", iTab);

        JTextArea help = new JTextArea("Operators: + - * / ^ (power), unary minus, parentheses.\n"
                + "Numbers: 2, 0.5, 1e-3, 2.5E+4.  Constants: e, pi.  Argument: x.\n"
                + "Functions: sin cos tan asin acos atan sinh cosh tanh exp log (= ln) log10\n"
                + "sqrt abs floor ceil rand (uniform random number in [0, 1)).\n"
                + "Any other name is a variable (see the Variables tab).");
        help.setEditable(false);
        tabs.addTab("Syntax", new JScrollPane(help));
    }

    /** Edits the given function (null detaches). */
    public void setFunction(AnalyticFunction f) {
        if (function != null)
            function.removeChangedListener(listener);
        function = f;
        if (function != null)
            function.addChangedListener(listener);
        refresh();
    }

    /** Removes the tab at index (indices of later tabs shift down by one). */
    public void removeTab(int index) {
        tabs.removeTabAt(index);
    }

    private void refresh() {
        expressionField.setText(function == null ? "" : function.getFunctionString());
        statusLabel.setText(function == null || function.isValid() ? " " : "Invalid expression");
        variableModel.reload();
        plot.repaint();
    }

    private void applyExpression() {
        if (function == null)
            return;
        try {
            function.setFunctionString(expressionField.getText());
            statusLabel.setText(" ");
        } catch (Exception e) {
            statusLabel.setText(e.getMessage());
        }
    }

    private void integrate() {
        if (function == null)
            return;
        try {
            double v = function.integrate(Double.parseDouble(intMinField.getText().trim()),
                    Double.parseDouble(intMaxField.getText().trim()),
                    Integer.parseInt(intStepsField.getText().trim()));
            intResultLabel.setText("= " + v);
        } catch (Exception e) {
            intResultLabel.setText(e.getMessage());
        }
    }

    /** The function's free variables; values are editable. */
    private final class VariableModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;
        private ArrayList<Variable> rows = new ArrayList<Variable>();

        void reload() {
            rows = function == null ? new ArrayList<Variable>() : function.getVariables();
            fireTableDataChanged();
        }

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int c) {
            return c == 0 ? "Name" : "Value";
        }

        public Object getValueAt(int r, int c) {
            Variable v = rows.get(r);
            return c == 0 ? v.getName() : (Object) v.getValue();
        }

        @Override
        public boolean isCellEditable(int r, int c) {
            return c == 1;
        }

        @Override
        public void setValueAt(Object value, int r, int c) {
            try {
                double v = Double.parseDouble(value.toString().trim());
                function.setVariable(rows.get(r).getName(), v);
                function.update();
            } catch (NumberFormatException e) {
                // keep the old value
            }
        }
    }

    /** A line plot of the function over the x range of the plot tab. */
    private final class Plot extends JComponent {
        private static final long serialVersionUID = 1L;

        @Override
        protected void paintComponent(Graphics g0) {
            Graphics2D g = (Graphics2D) g0;
            int w = getWidth(), h = getHeight();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w, h);
            if (function == null || !function.isValid() || w < 2)
                return;
            double x0, x1;
            try {
                x0 = Double.parseDouble(plotMinField.getText().trim());
                x1 = Double.parseDouble(plotMaxField.getText().trim());
            } catch (NumberFormatException e) {
                return;
            }
            double[] y = new double[w];
            double lo = Double.POSITIVE_INFINITY, hi = Double.NEGATIVE_INFINITY;
            for (int i = 0; i < w; i++) {
                y[i] = function.getY(x0 + (x1 - x0) * i / (w - 1));
                if (Double.isFinite(y[i])) {
                    lo = Math.min(lo, y[i]);
                    hi = Math.max(hi, y[i]);
                }
            }
            if (lo > hi)
                return;
            if (hi == lo) {
                hi += 1;
                lo -= 1;
            }
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(Color.BLUE);
            Path2D.Double path = new Path2D.Double();
            boolean pen = false;
            for (int i = 0; i < w; i++) {
                if (!Double.isFinite(y[i])) {
                    pen = false;
                    continue;
                }
                double py = (h - 1) - (y[i] - lo) / (hi - lo) * (h - 1);
                if (pen)
                    path.lineTo(i, py);
                else
                    path.moveTo(i, py);
                pen = true;
            }
            g.draw(path);
            g.setColor(Color.DARK_GRAY);
            g.drawString(String.valueOf(hi), 2, 12);
            g.drawString(String.valueOf(lo), 2, h - 2);
        }
    }
}
