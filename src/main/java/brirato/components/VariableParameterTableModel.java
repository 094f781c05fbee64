/*
 * Table model with nine named columns that starts with no rows. The first three columns are
 * read-only and the other six are editable. A column reports the color-button class only when its
 * first row holds one.
 */
package brirato.components;

import iras.components.ColorJButton;

import javax.swing.table.DefaultTableModel;

/**
 * table model for the varibale parameter table
 */

class VariableParameterTableModel extends DefaultTableModel {
    
    /**
     * Indexed by column: System, Parent and Parameter are read-only; Min through Value are
     * editable.
     */
    private boolean[] canEdit = new boolean[]{    false, false, false,
    true, true, true, true,
    true, true,
    };
    
    public VariableParameterTableModel() {
        super(new Object[][]{  },
                new String[]{  "System",
                "Parent",
                "Parameter",
                "Min",
                "Max",
                "Init Step",
                "Precision",
                "Color",
                "Value"});
    }
    
    public Class getColumnClass(int column) {
        // The class is judged from row 0 alone, so every row must hold the same kind of value in a
        // column.
        Object o = getValueAt(0, column);
        
        if( o instanceof ColorJButton )
            return ColorJButton.class;
        
        return Object.class;
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit[columnIndex];
    }
    
}
