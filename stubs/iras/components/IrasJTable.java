// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * A table with row helpers working on its DefaultTableModel. Row numbers are model rows.
 */
public class IrasJTable extends JTable {
    private static final long serialVersionUID = 1L;

    public IrasJTable() {
        super();
    }

    /** Adds a model column with the given header. */
    public void addColumn(String header) {
        model().addColumn(header);
    }

    /** Removes every column. */
    public void clearColumns() {
        model().setColumnCount(0);
    }

    public void addRow(Object[] data) {
        model().addRow(data);
    }

    /** Overwrites the cells of a row. */
    public void setRow(Object[] data, int row) {
        DefaultTableModel m = model();
        int n = Math.min(data.length, m.getColumnCount());
        for (int i = 0; i < n; i++)
            m.setValueAt(data[i], row, i);
    }

    /** The values of a row, or null when there is no such row. */
    public Object[] getData(int row) {
        TableModel m = getModel();
        if (row < 0 || row >= m.getRowCount())
            return null;
        Object[] data = new Object[m.getColumnCount()];
        for (int i = 0; i < data.length; i++)
            data[i] = m.getValueAt(row, i);
        return data;
    }

    public void removeRow(int row) {
        model().removeRow(row);
    }

    /** Number of rows in the model. */
    public int numRows() {
        return getModel().getRowCount();
    }

    /** Removes all rows, keeping the columns. */
    public void reset() {
        model().setRowCount(0);
    }

    /** Selects one row; -1 or a missing row clears the selection. */
    public void setSelectedRow(int row) {
        setSelectedRows(new int[] { row });
    }

    /** Selects the given rows; -1 and missing rows are skipped. */
    public void setSelectedRows(int[] rows) {
        clearSelection();
        for (int row : rows) {
            if (row < 0 || row >= numRows())
                continue;
            int view = convertRowIndexToView(row);
            if (view >= 0)
                addRowSelectionInterval(view, view);
        }
    }

    private DefaultTableModel model() {
        return (DefaultTableModel) getModel();
    }
}
