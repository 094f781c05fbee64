// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.components.parameters;

import iras.chart.Chart;
import iras.chart.data.ChartData;
import iras.chart.events.ChartChangedEvent;
import iras.chart.events.ChartChangedListener;
import iras.chart.parameters.ChartDataParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Lists the series of a chart in a table and edits their name, visibility, selection and
 * drawing type; the buttons below change the colour of, or remove, the chosen series.
 */
public class DataParametersPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final String[] COLUMNS = {"Name", "Visible", "Selected", "Type"};

    private Chart chart = null;
    private final SeriesModel model = new SeriesModel();
    private final JTable table = new JTable(model);

    private final ChartChangedListener chartListener = new ChartChangedListener() {
        public void plotChanged(ChartChangedEvent evt) {
            SwingUtilities.invokeLater(DataParametersPanel.this::refresh);
        }
    };

    public DataParametersPanel() {
        setLayout(new BorderLayout());
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(
                new JComboBox<String>(new String[] {ChartDataParameters.CONNECTED, ChartDataParameters.SCATTER})));
        add(new JScrollPane(table), BorderLayout.CENTER);

        JButton colorButton = new JButton("Colour...");
        colorButton.addActionListener(e -> chooseColor());
        JButton removeButton = new JButton("Remove");
        removeButton.addActionListener(e -> removeSeries());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(colorButton);
        buttons.add(removeButton);
        add(buttons, BorderLayout.SOUTH);
    }

    /** Shows the series of chart (and follows its changes). */
    public void setPlot(Chart chart) {
        if (this.chart != null) this.chart.removeChangedListener(chartListener);
        this.chart = chart;
        if (chart != null) chart.addChangedListener(chartListener);
        refresh();
    }

    private void refresh() {
        if (table.isEditing()) return;
        model.fireTableDataChanged();
    }

    private ChartData selectedSeries() {
        int row = table.getSelectedRow();
        if (chart == null || row < 0 || row >= chart.getData().size()) return null;
        return chart.getData().get(row);
    }

    private void chooseColor() {
        ChartData d = selectedSeries();
        if (d == null) return;
        Color c = JColorChooser.showDialog(this, "Series colour", d.getParameters().getColor());
        if (c == null) return;
        d.getParameters().setColor(c);
        d.getParameters().update();
    }

    private void removeSeries() {
        ChartData d = selectedSeries();
        if (d == null) return;
        chart.removeData(d);
        d.dispose();
    }

    private class SeriesModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        public int getRowCount() {
            return chart == null ? 0 : chart.getData().size();
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return column == 1 || column == 2 ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return true;
        }

        public Object getValueAt(int row, int column) {
            ChartDataParameters p = chart.getData().get(row).getParameters();
            switch (column) {
                case 0: return p.getName();
                case 1: return p.isVisible();
                case 2: return p.isSelected();
                default: return p.getType();
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            if (chart == null || row >= chart.getData().size()) return;
            ChartDataParameters p = chart.getData().get(row).getParameters();
            switch (column) {
                case 0: p.setName((String) value); break;
                case 1: p.setVisible((Boolean) value); break;
                case 2: p.setSelected((Boolean) value); break;
                default: p.setType((String) value); break;
            }
            p.update();
        }
    }
}
