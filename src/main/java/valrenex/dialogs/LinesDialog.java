/*
 * Shows one table row for each transition in an AtomicSpecies' line data, with level data, a
 * computed log(gF) and collision values at temperature T. setSpecies moves the change listener
 * onto the new species and refreshes. setVisible also refreshes before showing, so the rows are
 * rebuilt from the species' current data each time the dialog appears. populate fills the table
 * with formatted text and then sorts by wavelength, and ColumnComparator lets that text sort as
 * numbers. Change events from the species update only the title.
 */
package valrenex.dialogs;

import iras.astronomy.AstronomyCalculator;
import iras.astronomy.radiation.LineCalculator;
import iras.astronomy.radiation.input.AtomicLine;
import iras.astronomy.radiation.input.LineData;
import iras.components.IrasJTable;
import iras.events.GenericEvent;
import iras.events.GenericEventListener;
import iras.misc.ScientificFormat;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import telnoro.ShapeDialog;

import valrenex.species.AtomicSpecies;

public class LinesDialog extends ShapeDialog implements GenericEventListener {
    /**
     * The species shown; while it is null, updateDialog and populate return at once.
     */
    private AtomicSpecies s = null;
    /**
     * Six-decimal scientific format for most numbers; format2 is used for the J values and iFormat
     * rounds the g weights to whole numbers.
     */
    private ScientificFormat format = new ScientificFormat("0.000000");
    private ScientificFormat format2 = new ScientificFormat("0.0");
    private DecimalFormat iFormat = new DecimalFormat("#");
    private ColumnComparator comparator = new ColumnComparator();
    private TableRowSorter<TableModel> sorter;
    /**
     * Temperature passed to getOmegas and getCs; the last three headers say 1E4K, which matches
     * this value.
     */
    double T = 10000;

    /**
     * Create a new LinesDialog
     *
     * @param parent
     * @param modal
     */
    public LinesDialog(JComponent parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // The fourteen columns added below must keep the same order as the data array built in
        // populate, since rows are added by position.
        table.clearColumns();
        table.addColumn("Species");
        table.addColumn("Wavelength (m)");
        table.addColumn("Term(k-i)");
        table.addColumn("<html>Log(g<sub>i</sub>F<sub>ik</sub>)</html>");
        table.addColumn("<html>A<sub>ki</sub> (s<sup>-1</sup>)</html>");
        table.addColumn("<html>J<sub>k</sub></html>");
        table.addColumn("<html>J<sub>i</sub></html>");
        table.addColumn("<html>g<sub>k</sub></html>");
        table.addColumn("<html>g<sub>i</sub></html>");
        table.addColumn("<html>E<sub>k</sub> (J)</html>");
        table.addColumn("<html>E<sub>i</sub> (J)</html>");
        table.addColumn("<html>&Omega<sub>ki</sub> (1E4K) </html>");
        table.addColumn("<html>C<sub>ki</sub> (1E4K) </html>");
        table.addColumn("<html>n<sub>c</sub> (1E4K) </html>");
        // The sorter is built after the columns exist, so the loop below can give every column
        // index a comparator.
        sorter = new TableRowSorter<TableModel>(table.getModel());
        table.setRowSorter(sorter);
        table.getTableHeader().setReorderingAllowed(true);

        // A 50-pixel header leaves height for the HTML labels with subscripts and superscripts.
        int width = table.getTableHeader().getWidth();
        table.getTableHeader().setPreferredSize(new Dimension(width, 50));

        for (int i = 0; i < table.getModel().getColumnCount(); i++) {
            // Every cell holds a String, so without this comparator TableRowSorter would order the
            // numbers as text.
            sorter.setComparator(i, comparator);
            table.getColumnModel().getColumn(i).setPreferredWidth(50);
        }
        // The first column holds species names and gets more room than the numeric columns.
        table.getColumnModel().getColumn(0).setPreferredWidth(150);
    }

    public void updateDialog() {
        // Title and rows both come from s, so nothing is done until setSpecies has run.
        if (s == null) return;
        setTitle(s.toString());
        populate();
    }

    protected void populate() {
        if (s == null) return;
        LineData input = s.getData();
        // Returning here comes before table.reset, so rows from an earlier populate stay in the
        // table when the species has no line data.
        if (input == null) return;
        LineCalculator lCalc = new LineCalculator();


        table.reset();
        for (int i = 0; i < input.numTransitions(); i++) {
            AtomicLine transition = input.getTransition(i);
            String name = transition.getSpecies();
            double w = transition.getW();
            double aki = transition.getAki();
            double gk = transition.getkLevel().getG();
            double gi = transition.getiLevel().getG();
            double ek = transition.getkLevel().getE();
            double ei = transition.getiLevel().getE();
            double jk = AstronomyCalculator.jk(gk);
            double ji = AstronomyCalculator.jk(gi);
            double logGF = AstronomyCalculator.logGF(w, aki, gk);
            double Oki = input.getOmegas(transition, T);
            // Only the first element of the array from getCs is shown.
            double cki = lCalc.getCs(transition, input, T)[0];
            double nc = 0;
            // nc stays 0 when cki is zero or negative, which avoids dividing by zero; for example
            // aki = 2e8 and cki = 1e-7 give nc = 2e15.
            if (cki > 0) nc = aki / cki;

            String term = transition.getTerms();

            // One entry for each column, in the order the constructor added them.
            String[] data = new String[]{
                    name,
                    format.format(w),
                    term,
                    format.format(logGF),
                    format.format(aki),
                    format2.format(jk),
                    format2.format(ji),
                    iFormat.format(gk),
                    iFormat.format(gi),
                    format.format(ek),
                    format.format(ei),
                    format.format(Oki),
                    format.format(cki),
                    format.format(nc)
            };
            table.addRow(data);
        }

        // Sorting is applied again after each rebuild so new rows follow the same order.
        sort();
    }

    public void setVisible(boolean value) {
        // Refreshing first means the rows show the species' current data when the dialog appears.
        updateDialog();
        super.setVisible(value);
    }

    protected void sort() {
        List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
        // Column 1 is the wavelength. ColumnComparator puts larger numbers first, and DESCENDING
        // reverses that, so the shortest wavelength ends up at the top.
        sortKeys.add(new RowSorter.SortKey(1, SortOrder.DESCENDING));
        sorter.setSortKeys(sortKeys);
    }

    /**
     * Set the species to display
     *
     * @param s
     */
    public void setSpecies(AtomicSpecies s) {
        // Detaching from the old species stops its changes from retitling this dialog. The new s
        // must be non-null, since a listener is added to it directly.
        if (this.s != null) this.s.removeChangedListener(this);
        this.s = s;
        this.s.addChangedListener(this);
        updateDialog();
    }

    public void eventPerformed(GenericEvent evt) {
        // Only the title follows changes to the species; the rows are rebuilt only when
        // updateDialog runs again.
        setTitle(s.toString());
    }





    /**
     * Builds a panel with the scrolling table above a row holding the Done button, inset 10 pixels
     * inside the content pane.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        table = new IrasJTable();
        buttonPanel = new JPanel();
        doneButtom = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());

        jPanel1.setLayout(new GridBagLayout());

        // This four-column placeholder model is set before the constructor's clearColumns and
        // addColumn calls.
        table.setModel(new DefaultTableModel(
                new Object[][]{
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null}
                },
                new String[]{
                        "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        jScrollPane1.setViewportView(table);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(jScrollPane1, gridBagConstraints);

        buttonPanel.setLayout(new GridBagLayout());

        doneButtom.setText("Done");
        doneButtom.setMaximumSize(new Dimension(75, 23));
        doneButtom.setMinimumSize(new Dimension(75, 23));
        doneButtom.setPreferredSize(new Dimension(75, 23));
        doneButtom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doneButtomActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        buttonPanel.add(doneButtom, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Leaves a 10-pixel gap between the table and the button row.
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        jPanel1.add(buttonPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();

    }

    private void doneButtomActionPerformed(ActionEvent evt) {
        // Matches DISPOSE_ON_CLOSE, so Done and the window's close control both dispose the
        // dialog.
        dispose();
    }

    private JPanel buttonPanel;
    private JButton doneButtom;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private IrasJTable table;
}
