/*
 * Edits one TupleFilter through a form of a check box, a text field and six spinners. The
 * constructor builds the controls and then copies the filter into them with updatePanel. After
 * that, an action on any control calls updateFilter, which writes every control back into the
 * filter. The two copy methods share the update flag, so each returns at once while the other
 * runs, and a listener fired while a control is being set cannot write half-updated values back.
 */
package zenlato.filters.panels;

import static zenlato.filters.panels.FilterPanelLayout.addContent;
import static zenlato.filters.panels.FilterPanelLayout.addRow;

import iras.components.IrasJSpinner;
import iras.misc.Range;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import zenlato.filters.TupleFilter;

/**
 * Editor for a TupleFilter's enabled flag, name and the x, y and z min and max of its range.
 */
public class TupleFilterPanel extends JPanel {

    /**
     * The filter being edited; it is read and written on each copy and only assigned in the
     * constructor.
     */
    private TupleFilter filter;
    /**
     * Guard flag that stops updatePanel and updateFilter from re-entering each other while values
     * are being pushed.
     */
    private boolean update = false;
    private JCheckBox enabledCheckBox;
    private JPanel jPanel1;
    private JTextField nameField;
    private IrasJSpinner xMaxSpinner;
    private IrasJSpinner xMinSpinner;
    private IrasJSpinner yMaxSpinner;
    private IrasJSpinner yMinSpinner;
    private IrasJSpinner zMaxSpinner;
    private IrasJSpinner zMinSpinner;

    public TupleFilterPanel(TupleFilter filter) {
        this.filter = filter;
        // initComponents must come first, because updatePanel writes into the controls it creates.
        initComponents();
        updatePanel();
    }

    protected final void updatePanel() {
        if (update) {
            return;
        }
        update = true;
        try {
            // Reads the range once and spreads its six bounds over the spinners in the same order
            // that updateFilter reads them back.
            Range range = filter.getRange();
            xMinSpinner.setValue(range.xMin());
            xMaxSpinner.setValue(range.xMax());
            yMinSpinner.setValue(range.yMin());
            yMaxSpinner.setValue(range.yMax());
            zMinSpinner.setValue(range.zMin());
            zMaxSpinner.setValue(range.zMax());
            enabledCheckBox.setSelected(filter.isEnabled());
            nameField.setText(filter.getName());
        } finally {
            update = false;
        }
    }

    /**
     * Copies every control into the filter at once; the range is set as a new Range.
     */
    protected final void updateFilter() {
        if (update) {
            return;
        }
        update = true;
        try {
            // All six bounds are read even when only one spinner changed, so the filter always
            // gets a whole new range built from the current controls.
            filter.setRange(new Range(xMinSpinner.getValue(), xMaxSpinner.getValue(),
                    yMinSpinner.getValue(), yMaxSpinner.getValue(),
                    zMinSpinner.getValue(), zMaxSpinner.getValue()));
            filter.setEnabled(enabledCheckBox.isSelected());
            filter.setName(nameField.getText());
        } finally {
            update = false;
        }
    }

    private void initComponents() {
        this.jPanel1 = new javax.swing.JPanel();
        this.enabledCheckBox = new javax.swing.JCheckBox();
        this.nameField = new javax.swing.JTextField();
        this.xMinSpinner = new IrasJSpinner();
        this.xMaxSpinner = new IrasJSpinner();
        this.yMinSpinner = new IrasJSpinner();
        this.yMaxSpinner = new IrasJSpinner();
        this.zMinSpinner = new IrasJSpinner();
        this.zMaxSpinner = new IrasJSpinner();

        // One listener serves every control, so any edit copies the full form into the filter.
        java.awt.event.ActionListener listener = new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateFilter();
            }
        };

        this.setLayout(new java.awt.GridBagLayout());

        this.jPanel1.setLayout(new java.awt.GridBagLayout());

        // Row 0 holds Enabled, row 1 Name, rows 2 to 7 the x, y and z min and max.
        this.enabledCheckBox.addActionListener(listener);
        addRow(this.jPanel1, 0, "Enabled:", this.enabledCheckBox, false);

        this.nameField.addActionListener(listener);
        addRow(this.jPanel1, 1, "Name:", this.nameField, false);

        IrasJSpinner[] spinners = { this.xMinSpinner, this.xMaxSpinner, this.yMinSpinner,
            this.yMaxSpinner, this.zMinSpinner, this.zMaxSpinner };
        String[] labels = { "X Min:", "X Max:", "Y Min:", "Y Max:", "Z Min:", "Z Max:" };
        for (int i = 0; i < spinners.length; i++) {
            spinners[i].addActionListener(listener);
            // Rows run from 2 to 7; only the Z Max spinner, where i is 5, is marked last, so it
            // takes the spare weight and the rows above stay at the top left.
            addRow(this.jPanel1, 2 + i, labels[i], spinners[i], i == spinners.length - 1);
        }

        addContent(this, this.jPanel1);
    }

}
