package evnetia.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import telnoro.project.Project;
import telnoro.project.parameters.MathParameters;

import evnetia.MathManager;
import evnetia.expressions.DividerVariable;
import evnetia.expressions.ShapeVariable;

/**
 * Editable table of a list of variables (a worksheet), one variable per row: name, expression,
 * value and description. Edits go straight into the variables of the live list; the variables
 * are then recalculated when the math parameters ask for automatic updates.
 */
public class WorkSheetTable extends JTable {
	private static final long serialVersionUID = 1L;

	/**
	 * Column kinds index HEADERS. The columns array picks which kinds are shown and in what order.
	 */
	protected static final int NAME = 0;
	protected static final int EXPRESSION = 1;
	protected static final int DEFAULT = 2;
	protected static final int VALUE = 3;
	protected static final int DESCRIPTION = 4;

	private static final String[] HEADERS = { "Name", "Expression", "Default", "Value", "Description" };

	/** The live list shown */
	protected final ArrayList<ShapeVariable> vars;

	/** The kind of each column, in column order */
	private final int[] columns;

	private final VariableTableModel model;

	public WorkSheetTable(ArrayList<ShapeVariable> vars) {
		this(vars, new int[] { NAME, EXPRESSION, VALUE, DESCRIPTION });
	}

	protected WorkSheetTable(ArrayList<ShapeVariable> vars, int[] columns) {
		this.vars = vars;
		this.columns = columns;
		this.model = new VariableTableModel();
		setModel(model);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Reordering is off, so the shown order stays that of columns.
		getTableHeader().setReorderingAllowed(false);
	}

	/**
	 * Appends a new variable with an unused name
	 */
	public void add() {
		// The name is checked against main variables and this list, but not against reserved
		// names.
		add(new ShapeVariable(getUniqueName("Var"), "0"));
	}

	/**
	 * Appends the variable and selects it
	 */
	public void add(ShapeVariable v) {
		vars.add(v);
		variablesChanged();
		selectVariable(v);
	}

	/**
	 * Removes the variables from the list and releases them
	 */
	public void remove(ArrayList<ShapeVariable> variables) {
		for (int i = 0; i < variables.size(); i++) {
			ShapeVariable v = variables.get(i);
			// Looked up by identity. A variable not in the list is skipped and not disposed.
			int index = indexOf(v);
			if (index >= 0) {
				vars.remove(index);
				v.dispose();
			}
		}
		variablesChanged();
	}

	/**
	 * The variables of the selected rows, in row order
	 */
	public ArrayList<ShapeVariable> getSelectedVariables() {
		ArrayList<ShapeVariable> list = new ArrayList<ShapeVariable>();
		int[] rows = getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			int row = convertRowIndexToModel(rows[i]);
			// Rows outside the list, as after the list shrank under the table, are dropped.
			if (row >= 0 && row < vars.size())
				list.add(vars.get(row));
		}
		return list;
	}

	/**
	 * Moves the selected variables n places (towards the end when n > 0). Selected variables
	 * already at an end, or behind another selected one there, stay.
	 */
	public void shift(int n) {
		ArrayList<ShapeVariable> selected = getSelectedVariables();
		if (selected.isEmpty() || n == 0)
			return;

		// Each of the |n| passes moves a variable one place. Passes run from the front when moving
		// up and from the back when moving down, so a selected block moves together. Example:
		// [a,b,c,d] with {b,c} and shift(-1) gives [b,c,a,d].
		int step = n > 0 ? 1 : -1;
		for (int k = 0; k < Math.abs(n); k++) {
			if (step < 0) {
				for (int i = 0; i < vars.size(); i++)
					if (selected.contains(vars.get(i)) && i > 0 && !selected.contains(vars.get(i - 1)))
						swap(i, i - 1);
			} else {
				for (int i = vars.size() - 1; i >= 0; i--)
					if (selected.contains(vars.get(i)) && i < vars.size() - 1 && !selected.contains(vars.get(i + 1)))
						swap(i, i + 1);
			}
		}

		// The calculation follows the list order, so the values may change.
		variablesChanged();

		// The selection is rebuilt from the variables because their rows have moved.
		clearSelection();
		for (int i = 0; i < selected.size(); i++)
			selectVariable(selected.get(i), true);
	}

	private void swap(int i, int j) {
		ShapeVariable v = vars.get(i);
		vars.set(i, vars.get(j));
		vars.set(j, v);
	}

	/**
	 * Index of this very variable in the list, or -1
	 */
	protected int indexOf(ShapeVariable v) {
		for (int i = 0; i < vars.size(); i++)
			if (vars.get(i) == v)
				return i;
		return -1;
	}

	/**
	 * prefix followed by the first number giving a name used neither by a main variable nor in
	 * this list
	 */
	protected String getUniqueName(String prefix) {
		int n = 1;
		// The comparison ignores case, as in isUsed.
		while (isUsed(prefix + n))
			n++;
		return prefix + n;
	}

	private boolean isUsed(String name) {
		if (MathManager.instance().isVariable(name))
			return true;
		for (int i = 0; i < vars.size(); i++)
			if (name.equalsIgnoreCase(vars.get(i).getName()))
				return true;
		return false;
	}

	/**
	 * Recalculates (when the math parameters update automatically) and shows the new values
	 */
	protected void variablesChanged() {
		MathParameters param = Project.instance().getParameters().mathParam;
		// Without auto update, values are not recalculated; listeners are only told.
		if (param.autoUpdate)
			MathManager.instance().refresh();
		else
			param.update();
		refreshTable();
	}

	/**
	 * Shows the list again, keeping the selected variables selected
	 */
	public void refreshTable() {
		// A cell being committed calls this before its editor is removed; show it afterwards.
		if (isEditing()) {
			// If the editor is still active when this task runs, the refresh is dropped rather
			// than queued again.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (!isEditing())
						refreshTable();
				}
			});
			return;
		}

		// The selection must be read before fireTableDataChanged, which clears it.
		ArrayList<ShapeVariable> selected = getSelectedVariables();
		model.fireTableDataChanged();
		for (int i = 0; i < selected.size(); i++)
			selectVariable(selected.get(i), true);
	}

	protected void selectVariable(ShapeVariable v) {
		selectVariable(v, false);
	}

	private void selectVariable(ShapeVariable v, boolean add) {
		int index = indexOf(v);
		if (index < 0)
			return;
		// The view row can differ from the list index when the rows are sorted.
		int row = convertRowIndexToView(index);
		if (add)
			addRowSelectionInterval(row, row);
		else
			setRowSelectionInterval(row, row);
	}

	/**
	 * Separator rows are shown in bold on grey
	 */
	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component c = super.prepareRenderer(renderer, row, column);
		int index = convertRowIndexToModel(row);
		if (index >= 0 && index < vars.size() && vars.get(index) instanceof DividerVariable) {
			c.setFont(c.getFont().deriveFont(Font.BOLD));
			// A selected separator keeps the selection colour.
			if (!isRowSelected(row))
				c.setBackground(Color.LIGHT_GRAY);
		} else if (!isRowSelected(row)) {
			// The renderer component is reused for other cells, so the grey has to be reset on
			// ordinary rows.
			c.setBackground(getBackground());
		}
		return c;
	}

	/**
	 * Model reading and writing the variables of the live list
	 */
	private class VariableTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		public int getRowCount() {
			return vars.size();
		}

		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public String getColumnName(int column) {
			return HEADERS[columns[column]];
		}

		public Object getValueAt(int row, int column) {
			if (row < 0 || row >= vars.size())
				return null;

			ShapeVariable v = vars.get(row);
			switch (columns[column]) {
			case NAME:
				return v.getName();
			case EXPRESSION:
				return v.getExpression();
			case DEFAULT:
				return v.getDefaultExpression();
			case VALUE:
				if (v instanceof DividerVariable)
					return "";
				return Double.valueOf(v.getValue());
			case DESCRIPTION:
				return v.getDescription();
			default:
				return null;
			}
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			ShapeVariable v = vars.get(row);
			int kind = columns[column];
			if (kind == VALUE)
				return false;
			// A separator only has a name.
			if (v instanceof DividerVariable)
				return kind == NAME;
			if (kind == DESCRIPTION)
				return MathManager.instance().isReservedVariable(v.getName()) == null;
			return true;
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			if (row < 0 || row >= vars.size() || value == null)
				return;

			ShapeVariable v = vars.get(row);
			// Text is trimmed, except the description, which is kept as typed. A null value is
			// ignored.
			String s = value.toString().trim();
			switch (columns[column]) {
			case NAME:
				v.setName(s);
				break;
			case EXPRESSION:
				v.setExpression(s);
				break;
			case DEFAULT:
				v.setDefaultExpression(s);
				break;
			case DESCRIPTION:
				v.setDescription(value.toString());
				break;
			default:
				return;
			}
			// Every accepted edit recalculates or notifies, even when the text did not change.
			variablesChanged();
		}
	}
}
