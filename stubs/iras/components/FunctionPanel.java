// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import iras.chart.Chart;
import iras.chart.components.ChartContainer;
import iras.chart.data.PointData;
import iras.mathparser.events.FunctionChangedEvent;
import iras.mathparser.events.FunctionChangedListener;
import iras.mathparser.functions.FunctionPoint;
import iras.mathparser.functions.HybridFunction;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.vecmath.Point2d;

/**
 * Editor of a HybridFunction drawn on a chart. The type box chooses the analytic or the point
 * form; the analytic form is edited as an expression of x (drawn over the From..To range), the
 * point form as a table of points. Every edit goes into the function and calls its update(), so
 * its listeners hear it.
 */
public class FunctionPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private static final String ANALYTIC = "Analytic";
    private static final String POINT = "Point";
    private static final int SAMPLES = 200;

    /** The chart the function is drawn on. */
    protected Chart chart = new Chart();

    private final PointData curve = new PointData();
    private final ChartContainer container = new ChartContainer();
    private final JComboBox<String> typeBox = new JComboBox<String>(new String[] { ANALYTIC, POINT });
    private final CardLayout cards = new CardLayout();
    private final JPanel editors = new JPanel(cards);
    private final JTextField expressionField = new JTextField(20);
    private final IrasJSpinner fromSpinner = new IrasJSpinner();
    private final IrasJSpinner toSpinner = new IrasJSpinner();
    private final DefaultTableModel pointModel = new DefaultTableModel(new Object[] { "x", "y" }, 0) {
        private static final long serialVersionUID = 1L;

        @Override
        public Class<?> getColumnClass(int column) {
            return Double.class;
        }
    };
    private final JTable pointTable = new JTable(pointModel);

    private HybridFunction function = null;
    private boolean updating = false;

    private final FunctionChangedListener functionListener = new FunctionChangedListener() {
        public void functionChanged(FunctionChangedEvent evt) {
            if (!updating)
                refresh();
        }
    };

    public FunctionPanel() {
        super(new BorderLayout());

        chart.addData(curve);
        container.setChart(chart);

        JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        typePanel.add(new JLabel("Type:"));
        typePanel.add(typeBox);
        typeBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onType();
            }
        });

        JPanel analyticPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        analyticPanel.add(new JLabel("f(x) ="));
        analyticPanel.add(expressionField);
        analyticPanel.add(new JLabel("From"));
        analyticPanel.add(fromSpinner);
        analyticPanel.add(new JLabel("To"));
        analyticPanel.add(toSpinner);
        fromSpinner.setValue(0);
        toSpinner.setValue(1);
        fromSpinner.setIncrement(0.1);
        toSpinner.setIncrement(0.1);
        expressionField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onExpression();
            }
        });
        ActionListener rangeListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refresh();
            }
        };
        fromSpinner.addActionListener(rangeListener);
        toSpinner.addActionListener(rangeListener);

        JPanel pointPanel = new JPanel(new BorderLayout());
        JScrollPane tableScroll = new JScrollPane(pointTable);
        tableScroll.setPreferredSize(new java.awt.Dimension(200, 100));
        pointPanel.add(tableScroll, BorderLayout.CENTER);
        JPanel pointButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton addButton = new JButton("Add");
        JButton removeButton = new JButton("Remove");
        pointButtons.add(addButton);
        pointButtons.add(removeButton);
        pointPanel.add(pointButtons, BorderLayout.SOUTH);
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onAddPoint();
            }
        });
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onRemovePoints();
            }
        });
        pointModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent evt) {
                if (evt.getType() == TableModelEvent.UPDATE)
                    onPointEdited(evt.getFirstRow());
            }
        });

        editors.add(analyticPanel, ANALYTIC);
        editors.add(pointPanel, POINT);

        add(typePanel, BorderLayout.NORTH);
        add(container, BorderLayout.CENTER);
        add(editors, BorderLayout.SOUTH);
    }

    /** The edited function, or null. */
    public HybridFunction getFunction() {
        return function;
    }

    /** Edits the given function (null detaches the panel). */
    public void setFunction(HybridFunction f) {
        if (function != null)
            function.removeChangedListener(functionListener);
        function = f;
        if (function != null)
            function.addChangedListener(functionListener);
        reset();
    }

    public Chart getChart() {
        return chart;
    }

    /** Shows the function again: type, expression, points and the drawn curve. */
    public void reset() {
        refresh();
    }

    private void refresh() {
        updating = true;
        try {
            curve.clear();
            pointModel.setRowCount(0);
            if (function == null)
                return;

            String type = POINT.equals(function.getType()) ? POINT : ANALYTIC;
            typeBox.setSelectedItem(type);
            cards.show(editors, type);
            expressionField.setText(function.getAnalytic().getFunctionString());
            expressionField.setForeground(function.getAnalytic().isValid() ? Color.BLACK : Color.RED);
            for (FunctionPoint p : function.getPoint().getPoints())
                pointModel.addRow(new Object[] { p.x, p.y });

            if (POINT.equals(type)) {
                for (FunctionPoint p : function.getPoint().getPoints())
                    curve.addPoint(p.x, p.y);
            } else if (function.getAnalytic().isValid()) {
                double from = fromSpinner.getValue();
                double to = toSpinner.getValue();
                for (int i = 0; i <= SAMPLES; i++) {
                    double x = from + (to - from) * i / SAMPLES;
                    double y = function.getY(x);
                    if (!Double.isNaN(y) && !Double.isInfinite(y))
                        curve.addPoint(x, y);
                }
            }
            if (curve.size() > 0)
                chart.autoRange();
        } finally {
            curve.fireChangedEvent();
            updating = false;
        }
    }

    /** Tells the function's listeners about an edit and redraws. */
    private void changed() {
        updating = true;
        try {
            function.update();
        } finally {
            updating = false;
        }
        refresh();
    }

    private void onType() {
        if (updating || function == null)
            return;
        function.select((String) typeBox.getSelectedItem());
        changed();
    }

    private void onExpression() {
        if (function == null)
            return;
        try {
            function.getAnalytic().setFunctionString(expressionField.getText().trim());
        } catch (Exception e) {
            expressionField.setForeground(Color.RED);
            return;
        }
        changed();
    }

    private void onAddPoint() {
        if (function == null)
            return;
        ArrayList<FunctionPoint> points = function.getPoint().getPoints();
        Point2d p = new Point2d(0, 0);
        if (!points.isEmpty()) {
            FunctionPoint last = points.get(points.size() - 1);
            p.set(last.x + 1, last.y);
        }
        function.getPoint().addPoint(p);
        changed();
    }

    private void onRemovePoints() {
        if (function == null)
            return;
        if (pointTable.isEditing())
            pointTable.getCellEditor().cancelCellEditing();
        ArrayList<FunctionPoint> points = function.getPoint().getPoints();
        int[] rows = pointTable.getSelectedRows();
        for (int i = rows.length - 1; i >= 0; i--) {
            if (rows[i] < points.size())
                points.remove(rows[i]);
        }
        changed();
    }

    private void onPointEdited(int row) {
        if (updating || function == null)
            return;
        ArrayList<FunctionPoint> points = function.getPoint().getPoints();
        if (row < 0 || row >= points.size())
            return;
        Object x = pointModel.getValueAt(row, 0);
        Object y = pointModel.getValueAt(row, 1);
        if (x instanceof Number)
            points.get(row).x = ((Number) x).doubleValue();
        if (y instanceof Number)
            points.get(row).y = ((Number) y).doubleValue();
        points.sort(Comparator.comparingDouble(p -> p.x));
        changed();
    }
}
