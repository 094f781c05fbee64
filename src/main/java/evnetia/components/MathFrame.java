/*
 * Runs a single Swing internal frame that edits the project's math variables in tabs: a "Main" tab
 * bound to MathParameters.variables and one tab per entry of MathParameters.worksheets, in list
 * order. instance() builds the widgets once, then initialize() fills the tabs through
 * setWorkSheets, and the project close and new-project callbacks rebuild them from the current
 * parameters. Toolbar buttons, mostly through one-line handler methods, act either on the selected
 * tab's WorkSheetTable (add, separator, remove, move) or on the MathManager singleton (graph,
 * energy and dependant variables, constants, load, save, defaults, calculate). Tab position i >= 1
 * stands for worksheet i - 1, and the worksheet add and remove paths change the list and the tabs
 * together to keep that pairing. A shared update flag makes updateFrame and updateParameters
 * return at once while either is running.
 */
package evnetia.components;

import iras.components.IrasFileChooser;
import iras.events.GenericEvent;
import iras.events.GenericEventListener;
import iras.units.SI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.events.ProjectSavedEvent;
import telnoro.events.ProjectSavedListener;
import telnoro.project.Project;
import telnoro.project.parameters.MathParameters;

import midalix.graphs.MidaLix;

import evnetia.MathManager;
import evnetia.WorkSheet;
import evnetia.dialogs.GraphSelectionDialog;
import evnetia.expressions.DependantVariable;
import evnetia.expressions.DividerVariable;
import evnetia.expressions.EnergyVariable;
import evnetia.expressions.ShapeVariable;

/**
 * Several toolbar actions are allowed only when the Main tab is showing; isMainTableSelected
 * decides this by comparing the selected table with mainTable.
 */
public class MathFrame extends ShapeInternalFrame implements ProjectSavedListener, ListSelectionListener, GenericEventListener {
    /**
     * The one shared frame, created on the first instance() call; nothing in this class sets it
     * back to null.
     */
    private static MathFrame ref = null;
    /**
     * Re-entry guard shared by updateFrame and updateParameters; while it is true, a call to
     * either one returns without doing anything.
     */
    private boolean update = false;
    // ####### GUI Components ####### //
    private ShapeVariableTable mainTable = null; 
    private JButton addButton;
    private JButton addDependantVariableButton;
    private JButton addDividerVariableButton;
    private JButton addEnergyVariableButton;
    private JButton addGraphVariableButton;
    private JButton addWorkSheetButton;
    private JButton calculateButton;
    private JPanel container;
    private JButton copyWorkSheetButton;
    public JButton defaultButton;
    public JButton downButton;
    private JButton importConstantsButton;
    private JSeparator jSeparator10;
    private JSeparator jSeparator13;
    private JSeparator jSeparator14;
    private JSeparator jSeparator9;
    private JButton loadButton;
    private JPanel mainPanel;
    public JButton removeButton;
    private JButton removeWorkSheetButton;
    private JButton saveButton;
    private JPanel toolBarContainer;
    private JPanel toolbarPanel;
    public JButton upButton;
    private JTabbedPane worksheetTabbedPane;
    
    /**
     * Builds only the widgets; the tabs stay empty until instance() calls initialize(), which
     * needs worksheetTabbedPane to exist already.
     */
    private MathFrame() {
        super();
        initComponents();
    }
    
    /**
     * Every call runs updateFrame, so on the first call it runs twice: once at the end of
     * initialize() and once here.
     */
    public static MathFrame instance() {
        if (MathFrame.ref == null) {
            MathFrame.ref = new MathFrame();
            MathFrame.ref.initialize();
        }
        MathFrame.ref.updateFrame();
        return MathFrame.ref;
    }
    
    @Override
    protected void initialize() {
        super.initialize();
        // The frame's icon image is loaded from the path returned by getIconName_16, so that path
        // must resolve on the classpath.
        this.iconImage = new ImageIcon(this.getClass().getResource(this.getIconName_16())).getImage();
        Project project = Project.instance();
        // Registers this frame with the project so that the projectClosed and newProject callbacks
        // below can rebuild the tabs.
        project.addSavedListener(this);
        // The returned MathManager is discarded; the call only makes sure it runs before the
        // tables are built.
        MathManager.instance();
        setWorkSheets();
        updateFrame();
    }
    
    /**
     * Rebuilds every tab from the current project parameters. Main goes in first and the
     * worksheets follow in list order, so tab i is worksheet i - 1. addTable selects each tab as
     * it adds it, so the final selection of index 0 brings Main back to the front.
     */
    private void setWorkSheets() {
        // Dropping the old tabs first keeps tabs from an earlier project from mixing with the new
        // ones.
        this.worksheetTabbedPane.removeAll();
        MathParameters param =  Project.instance().getParameters().mathParam;
        this.addTable(param.variables, "Main");
        for (int i = 0; i < param.worksheets.size(); i++) {
            this.addTable(param.worksheets.get(i).getVariables(), param.worksheets.get(i).getName());
        }
        this.worksheetTabbedPane.setSelectedIndex(0);
    }
    
    @Override
    protected JPanel getContainer() {
        return this.container;
    }
    
    /**
     * If the guard is already set, the call returns at once; otherwise the frame is re-laid out
     * with validate() and the guard is cleared again.
     */
    protected void updateFrame() {
        if (update)
            return;
        else
            this.update = true;
        // Any exception from reading the project parameters is discarded, so the guard is still
        // cleared afterwards.
        try {
            MathParameters param = Project.instance().getParameters().mathParam;
        } catch (Exception e) {
        }
        this.validate();
        this.update = false;
    }
    
    /**
     * Asks the project's MathParameters to update themselves, using the same guard as updateFrame
     * so that neither runs inside the other.
     */
    protected void updateParameters() {
        if (this.update)
            return;
        else
            this.update = true;
        try {
            MathParameters param = Project.instance().getParameters().mathParam;
            // Any exception from update() is discarded, so a failure never leaves the guard stuck
            // at true.
            param.update();
        } catch (Exception e) {
        }
        this.update = false;
    }
    
    /**
     * Serves both a new worksheet and a copy. The worksheet is appended to the list before its tab
     * is appended, so the new tab lands at position size and maps to worksheet size - 1 as
     * getSelectedWorkSheet expects.
     */
    private void addWorksheet(WorkSheet w) {
        // A plain message shows no icon.
        String v = JOptionPane.showInputDialog(this, "Please enter the name of the worksheet", "New Worksheet", JOptionPane.PLAIN_MESSAGE);
        // Cancel or closing the dialog returns null, which discards the worksheet; an empty entry
        // returns "" and is accepted as the name.
        if (v == null)
            return;
        w.setName(v);
        Project.instance().getParameters().mathParam.worksheets.add(w);
        this.addTable(w.getVariables(), w.getName());
    }
    
    /**
     * On the Main tab the prompt still names "Main", but getSelectedWorkSheet returns null after
     * YES, so neither the list nor the tabs change.
     */
    private void removeWorksheet() {
        int index = this.worksheetTabbedPane.getSelectedIndex();
        String name = this.worksheetTabbedPane.getTitleAt(index);
        // Only YES continues.
        int result = JOptionPane.showConfirmDialog(this, "Are you sure you wish to remove the worksheet \"" + name + "\"?", "Remove worksheet", JOptionPane.YES_NO_OPTION);
        if (result != JOptionPane.YES_OPTION)
            return;
        // The worksheet is looked up after the dialog, from the tab that is still selected at that
        // point.
        WorkSheet w = this.getSelectedWorkSheet();
        if (w == null)
            return;
        MathParameters param = Project.instance().getParameters().mathParam;
        // The list entry is removed by object, the tab by position.
        param.worksheets.remove(w);
        this.worksheetTabbedPane.remove(index);
    }
    
    /**
     * The worksheet is found by the selected tab's position: tab i (i >= 1) is worksheet i - 1,
     * so worksheets that share a name are told apart. The "Main" tab has no WorkSheet entry, so
     * it yields null.
     */
    private WorkSheet getSelectedWorkSheet() {
        // No selection (index -1) yields null. setWorkSheets always adds the "Main"
        // tab, so a selection normally exists.
        int index = this.worksheetTabbedPane.getSelectedIndex();
        MathParameters param = Project.instance().getParameters().mathParam;
        // Example: with two worksheets the tabs are 0 to 2, so index 2 gives worksheets.get(1),
        // while 0 or an index past the list gives null.
        if (index < 1 || index > param.worksheets.size())
            return null;
        return param.worksheets.get(index - 1);
    }
    
    /**
     * The Main tab yields no worksheet, so it cannot be copied.
     */
    private void copyWorksheet() {
        WorkSheet sW = this.getSelectedWorkSheet();
        if (sW == null)
            return;
        // addWorksheet prompts for a name and overwrites the copy's own name with it; cancelling
        // the prompt throws the copy away.
        this.addWorksheet(sW.copy());
    }
    
    /**
     * Every tab is a JScrollPane whose viewport holds one table. Only the project's main variable
     * list gets a ShapeVariableTable, and that table is also stored in mainTable.
     */
    private void addTable(final ArrayList<ShapeVariable> vars, final String name) {
        final JScrollPane scroll = new JScrollPane();
        WorkSheetTable wTable = null;
        // The test compares object identity, not contents, so only the very list held in
        // mathParam.variables counts as Main, even if a worksheet's list is equal to it.
        if (vars == Project.instance().getParameters().mathParam.variables) {
            // Each rebuild replaces mainTable, so isMainTableSelected always compares against the
            // table in the current Main tab.
            this.mainTable = new ShapeVariableTable(vars);
            wTable = this.mainTable;
        }
        else {
            wTable = new WorkSheetTable(vars);
        }
        // getSelectedTable later finds the table as the first child of this viewport, so the table
        // must stay the viewport's only view.
        scroll.getViewport().add(wTable);
        // The count is taken before the new tab is added, so it is the new tab's index: the new
        // worksheet is shown.
        final int tabCount = this.worksheetTabbedPane.getTabCount();
        this.worksheetTabbedPane.add(scroll, name);
        this.worksheetTabbedPane.setSelectedIndex(tabCount);
    }
    
    /**
     * Adds an ordinary row to whichever tab is showing, Main or a worksheet; with no table found,
     * it does nothing.
     */
    protected void add() {
        final WorkSheetTable sTable = this.getSelectedTable();
        if (sTable == null)
            return;
        sTable.add();
    }
    
    /**
     * Graph variables go through MathManager rather than the selected table, so they are allowed
     * only while the Main tab is showing.
     */
    protected void addGraphVariable() {
        if (!this.isMainTableSelected())
            return;
        final GraphSelectionDialog dialog = new GraphSelectionDialog(this, true);
        dialog.setVisible(true);
        // The selection is read after setVisible returns; a null selection, such as from closing
        // the dialog, adds nothing.
        final MidaLix graph = dialog.getSelection();
        if (graph == null)
            return;
        MathManager.instance().addGraphVariable(graph);
    }
    
    /**
     * Works on any tab, including Main. The divider object is built before the table check, so
     * with no table it is simply dropped.
     */
    protected void addDividerVariable() {
        final DividerVariable v = new DividerVariable();
        final WorkSheetTable sTable = this.getSelectedTable();
        if (sTable == null)
            return;
        sTable.add(v);
    }
    
    /**
     * Allowed only on the Main tab, because the variable is added through MathManager instead of
     * the selected table.
     */
    protected void addDependantVariable() {
        if (!this.isMainTableSelected())
            return;
        final DependantVariable v = new DependantVariable("");
        // The name comes from MathManager.getUniqueName with the base "Old", not from the button's
        // label.
        final String name = MathManager.instance().getUniqueName("Old");
        v.setName(name);
        MathManager.instance().addVariable(v);
    }
    
    /**
     * Follows the same path as addDependantVariable, but with the base name "Energy".
     */
    protected void addEnergyVariable() {
        if (!this.isMainTableSelected())
            return;
        final EnergyVariable v = new EnergyVariable("");
        final String name = MathManager.instance().getUniqueName("Energy");
        v.setName(name);
        MathManager.instance().addVariable(v);
    }
    
    protected void addConstants() {
        /* Add SI constants to the variable list */
        final ArrayList<ShapeVariable> vs = new ArrayList<>();
        vs.add(new ShapeVariable("SI_h", SI.h + "", "Planks constant"));
        vs.add(new ShapeVariable("SI_e0", SI.e0 + "", "Vacuum permittivity"));
        vs.add(new ShapeVariable("SI_c", SI.c + "", "Speed of light"));
        vs.add(new ShapeVariable("SI_kb", SI.k + "", "Boltzmann constant"));
        vs.add(new ShapeVariable("SI_me", SI.me + "", "Mass of electron"));
        vs.add(new ShapeVariable("SI_mp", SI.mp + "", "Mass of proton"));
        vs.add(new ShapeVariable("SI_e", SI.e + "", "Electon charge"));
        vs.add(new ShapeVariable("SI_ec", SI.ec + "", "Electon charge (for equations with CGS units, =  e / sqrt(4*pi*e0))"));
        vs.add(new ShapeVariable("SI_ryd", SI.ryd + "", "Rydberg constant (Joules)"));
        // They go through MathManager whatever tab is selected. This method does not check whether
        // the names already exist, so a second press passes the same nine names to addVariable
        // again.
        for (int i = 0; i < vs.size(); i++) {
            MathManager.instance().addVariable(vs.get(i));
        }
    }
    
    /**
     * Returns null whenever the selected tab does not have the shape that addTable builds (scroll
     * pane, then viewport first, then a WorkSheetTable first), including when no tab is selected.
     */
    private WorkSheetTable getSelectedTable() {
        Component c = this.worksheetTabbedPane.getSelectedComponent();
        if (!(c instanceof JScrollPane))
            return null;
        final JScrollPane sPane = (JScrollPane)c;
        // In a JScrollPane the viewport is the first child, ahead of the scroll bars.
        if (!(sPane.getComponent(0) instanceof JViewport))
            return null;
        final JViewport vPane = (JViewport)sPane.getComponent(0);
        c = vPane.getComponent(0);
        if (c instanceof WorkSheetTable)
            return (WorkSheetTable)c;
        return null;
    }
    
    /**
     * The count in the prompt is the number of selected rows. Deletion happens only on YES.
     */
    protected void remove() {
        WorkSheetTable sTable = this.getSelectedTable();
        if (sTable == null)
            return;
        // With nothing selected, the prompt reads "Delete 0 variables?" and YES passes an empty
        // list to the table.
        ArrayList<ShapeVariable> sVariables = sTable.getSelectedVariables();
        int option = JOptionPane.showConfirmDialog(this, "Delete " + sVariables.size() + " variables?", "Remove", JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.YES_OPTION) {
            sTable.remove(sVariables);
        }
    }
    
    /**
     * Up passes -1 to the table's shift; how far and how the selection moves is up to
     * WorkSheetTable.
     */
    protected void up() {
        final WorkSheetTable wTable = this.getSelectedTable();
        if (wTable == null)
            return;
        wTable.shift(-1);
    }
    
    /**
     * Down passes +1 to shift, the mirror of up().
     */
    protected void down() {
        final WorkSheetTable wTable = this.getSelectedTable();
        if (wTable == null)
            return;
        wTable.shift(1);
    }
    
    /**
     * The variables are read into MathManager, not into the selected worksheet. A null filename
     * from the chooser means the user cancelled.
     */
    protected void load() {
        IrasFileChooser chooser = new IrasFileChooser();
        String filename = chooser.getOpenFilename(null);
        if (filename == null)
            return;
        // With no variables there is nothing to overwrite, so the prompt is skipped and the import
        // goes ahead directly.
        if (MathManager.instance().numVariables() > 0) {
            // Yes clears the existing variables before the import, No keeps them and imports
            // alongside them, and Cancel or closing the dialog aborts.
            final int option = JOptionPane.showConfirmDialog(this, "Overwrite current variables?", "Confirm", JOptionPane.YES_NO_CANCEL_OPTION);
            if (option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION) {
                return;
            }
            if (option == JOptionPane.YES_OPTION) {
                MathManager.instance().removeAllVariables();
            }
        }
        MathManager.instance().importVariables(filename);
    }
    
    /**
     * A cancelled chooser returns null and nothing is written; otherwise the export goes through
     * saveVariables.
     */
    protected void save() {
        IrasFileChooser chooser = new IrasFileChooser();
        String filename = chooser.getSaveFilename(null);
        if (filename == null)
            return;
        this.saveVariables(filename);
    }
    
    /**
     * Calls MathManager.reset() at once, with no confirmation dialog.
     */
    protected void setDefault() {
        MathManager.instance().reset();
    }
    
    /**
     * Public entry point that exports through MathManager with a given filename and shows no
     * dialog.
     */
    public void saveVariables(final String filename) {
        MathManager.instance().exportVariables(filename);
    }
    
    /**
     * A reference comparison. setWorkSheets always adds Main, so mainTable is non-null after
     * initialize, and a null from getSelectedTable then counts as not Main.
     */
    private boolean isMainTableSelected() {
        if (this.getSelectedTable() == this.mainTable)
            return true;
        return false;
    }
    
    @Override
    protected String getIconName_16() {
        return "/telnoro/images/math_16.png";
    }
    
    @Override
    protected String getIconName_32() {
        return "/telnoro/images/math_32.png";
    }
    
    @Override
    public void projectSaved(ProjectSavedEvent evt) {
    
    }
    
    @Override
    public void projectClosed(final ProjectClosedEvent evt) {
        this.setWorkSheets();
    }
    
    @Override
    public void newProject(final NewProjectEvent evt) {
        this.setWorkSheets();
    }
    
    @Override
    public void valueChanged(ListSelectionEvent evt) {
        this.updateFrame();
    }
    
    @Override
    public void eventPerformed(GenericEvent evt) {
        
    }
    
    /**
     * Recalculation is done entirely by MathManager.refresh, for all variables and not just the
     * selected tab.
     */
    public void calculate() {
        MathManager.instance().refresh();
    }
    
    /**
     * Creates every widget, then configures and places each one. Toolbar order follows the
     * toolbarPanel.add calls, not the order the buttons are configured in. Each icon path must
     * resolve on the classpath, because a null URL from getResource makes the ImageIcon
     * constructor fail.
     */
    private void initComponents() {
        addDependantVariableButton = new JButton();
        container = new JPanel();
        toolBarContainer = new JPanel();
        toolbarPanel = new JPanel();
        calculateButton = new JButton();
        jSeparator14 = new JSeparator();
        addButton = new JButton();
        addDividerVariableButton = new JButton();
        addEnergyVariableButton = new JButton();
        addGraphVariableButton = new JButton();
        importConstantsButton = new JButton();
        jSeparator9 = new JSeparator();
        removeButton = new JButton();
        upButton = new JButton();
        downButton = new JButton();
        jSeparator10 = new JSeparator();
        defaultButton = new JButton();
        saveButton = new JButton();
        loadButton = new JButton();
        jSeparator13 = new JSeparator();
        addWorkSheetButton = new JButton();
        removeWorkSheetButton = new JButton();
        copyWorkSheetButton = new JButton();
        mainPanel = new JPanel();
        worksheetTabbedPane = new JTabbedPane();

        //======== addDependantVariableButton ========
        {
            // Configured before the frame itself, but added to the toolbar later, right after the
            // Energy button.
            addDependantVariableButton.setFont(new Font("Tahoma", Font.PLAIN, 10));
            addDependantVariableButton.setIcon(new ImageIcon(getClass().getResource("/evnetia/images/adddependant.png")));
            addDependantVariableButton.setText("Dependant");
            addDependantVariableButton.setToolTipText("Adds a variable that depends on the previous value stored (e.g. during an animation)");
            addDependantVariableButton.setBorder(BorderFactory.createEtchedBorder());
            addDependantVariableButton.setBorderPainted(false);
            addDependantVariableButton.setContentAreaFilled(false);
            addDependantVariableButton.setFocusPainted(false);
            addDependantVariableButton.setHorizontalTextPosition(SwingConstants.CENTER);
            // Equal minimum, preferred and maximum sizes hold each toolbar button at 60 by 60
            // pixels, with its text centred below the icon; the buttons after this one repeat that
            // pattern.
            addDependantVariableButton.setMaximumSize(new Dimension(60, 60));
            addDependantVariableButton.setMinimumSize(new Dimension(60, 60));
            addDependantVariableButton.setPreferredSize(new Dimension(60, 60));
            addDependantVariableButton.setVerticalTextPosition(SwingConstants.BOTTOM);
            // Like every other button except Graph, it goes through a private handler that
            // forwards to the method doing the work.
            addDependantVariableButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    addDependantVariableButtonActionPerformed(evt);
                }
            });
        }

        //======== this ========
        setClosable(true);
        // The frame can be closed, iconified, maximized and resized like a standard internal
        // frame.
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Shape  Math");
        // Uses the same path that getIconName_16 returns, but as a separate literal, so changing
        // one does not change the other.
        setFrameIcon(new ImageIcon(getClass().getResource("/telnoro/images/math_16.png")));
        var contentPane = getContentPane();

        //======== container ========
        {
            // GridBag layout with the toolbar on top and the tabs below; the weights decide which
            // part grows.
            container.setLayout(new GridBagLayout());

            //======== toolBarContainer ========
            {
                toolBarContainer.setBorder(BorderFactory.createEtchedBorder());
                toolBarContainer.setLayout(new GridBagLayout());

                //======== toolbarPanel ========
                {
                    // A one-pixel empty border with left-aligned flow, 2 pixels between buttons
                    // horizontally and none vertically.
                    toolbarPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
                    toolbarPanel.setOpaque(false);
                    toolbarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

                    //---- calculateButton ----
                    calculateButton.setFont(new Font("Tahoma", Font.PLAIN, 10));
                    calculateButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/calculate_32.png")));
                    calculateButton.setText("Calculate");
                    calculateButton.setToolTipText("Calculates all the variables");
                    calculateButton.setBorder(BorderFactory.createEtchedBorder());
                    calculateButton.setBorderPainted(false);
                    calculateButton.setContentAreaFilled(false);
                    calculateButton.setFocusPainted(false);
                    calculateButton.setHorizontalTextPosition(SwingConstants.CENTER);
                    calculateButton.setMaximumSize(new Dimension(60, 60));
                    calculateButton.setMinimumSize(new Dimension(60, 60));
                    calculateButton.setPreferredSize(new Dimension(60, 60));
                    calculateButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                    calculateButton.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            calculateButtonActionPerformed(evt);
                        }
                    });
                    toolbarPanel.add(calculateButton);

                    //---- jSeparator14 ----
                    jSeparator14.setOrientation(SwingConstants.VERTICAL);
                    // Vertical separators are 2 pixels wide and 30 high and split the toolbar into
                    // groups: calculate, add, edit, file and worksheet.
                    jSeparator14.setMinimumSize(new Dimension(2, 30));
                    jSeparator14.setPreferredSize(new Dimension(2, 30));
                    toolbarPanel.add(jSeparator14);

                    //---- addButton ----
                    addButton.setFont(new Font("Tahoma", Font.PLAIN, 10));
                    addButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/add_32.png")));
                    addButton.setText("Variable");
                    addButton.setToolTipText("Adds a variable to the list");
                    addButton.setBorder(BorderFactory.createEtchedBorder());
                    addButton.setBorderPainted(false);
                    addButton.setContentAreaFilled(false);
                    addButton.setFocusPainted(false);
                    addButton.setHorizontalTextPosition(SwingConstants.CENTER);
                    addButton.setMaximumSize(new Dimension(60, 60));
                    addButton.setMinimumSize(new Dimension(60, 60));
                    addButton.setPreferredSize(new Dimension(60, 60));
                    addButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                    addButton.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            addButtonActionPerformed(evt);
                        }
                    });
                    toolbarPanel.add(addButton);

                    //---- addDividerVariableButton ----
                    addDividerVariableButton.setFont(new Font("Tahoma", Font.PLAIN, 10));
                    addDividerVariableButton.setIcon(new ImageIcon(getClass().getResource("/evnetia/images/adddividerv.png")));
                    addDividerVariableButton.setText("Separator");
                    addDividerVariableButton.setToolTipText("Adds a separator for organization");
                    addDividerVariableButton.setBorder(BorderFactory.createEtchedBorder());
                    addDividerVariableButton.setBorderPainted(false);
                    addDividerVariableButton.setContentAreaFilled(false);
                    addDividerVariableButton.setFocusPainted(false);
                    addDividerVariableButton.setHorizontalTextPosition(SwingConstants.CENTER);
                    addDividerVariableButton.setMaximumSize(new Dimension(60, 60));
                    addDividerVariableButton.setMinimumSize(new Dimension(60, 60));
                    addDividerVariableButton.setPreferredSize(new Dimension(60, 60));
                    addDividerVariableButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                    addDividerVariableButton.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            addDividerVariableButtonActionPerformed(evt);
                        }
                    });
                    toolbarPanel.add(addDividerVariableButton);

                    //---- addEnergyVariableButton ----
                    addEnergyVariableButton.setFont(new Font("Tahoma", Font.PLAIN, 10));
                    addEnergyVariableButton.setIcon(new ImageIcon(getClass().getResource("/evnetia/images/addEnergy.png")));
                    addEnergyVariableButton.setText("Energy");
                    addEnergyVariableButton.setToolTipText("Adds an energy variable");
                    addEnergyVariableButton.setBorder(BorderFactory.createEtchedBorder());
                    addEnergyVariableButton.setBorderPainted(false);
                    addEnergyVariableButton.setContentAreaFilled(false);
                    addEnergyVariableButton.setFocusPainted(false);
                    addEnergyVariableButton.setHorizontalTextPosition(SwingConstants.CENTER);
                    addEnergyVariableButton.setMaximumSize(new Dimension(60, 60));
                    addEnergyVariableButton.setMinimumSize(new Dimension(60, 60));
                    addEnergyVariableButton.setPreferredSize(new Dimension(60, 60));
                    addEnergyVariableButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                    addEnergyVariableButton.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            addEnergyVariableButtonActionPerformed(evt);
                        }
                    });
                    toolbarPanel.add(addEnergyVariableButton);
                    // The Dependant button is placed here, after Energy and before Graph.
                    toolbarPanel.add(addDependantVariableButton);

                    //---- addGraphVariableButton ----
                    addGraphVariableButton.setFont(new Font("Tahoma", Font.PLAIN, 10));
                    addGraphVariableButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/chart_32.png")));
                    addGraphVariableButton.setText("Graph");
                    addGraphVariableButton.setToolTipText("Adds a graph variable");
                    addGraphVariableButton.setBorder(BorderFactory.createEtchedBorder());
                    addGraphVariableButton.setBorderPainted(false);
                    addGraphVariableButton.setContentAreaFilled(false);
                    addGraphVariableButton.setFocusPainted(false);
                    addGraphVariableButton.setHorizontalTextPosition(SwingConstants.CENTER);
                    addGraphVariableButton.setMaximumSize(new Dimension(60, 60));
                    addGraphVariableButton.setMinimumSize(new Dimension(60, 60));
                    addGraphVariableButton.setPreferredSize(new Dimension(60, 60));
                    addGraphVariableButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                    addGraphVariableButton.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            // Calls addGraphVariable directly, with no separate handler method.
                            addGraphVariable();
                        }
                    });
                    toolbarPanel.add(addGraphVariableButton);

                    //---- importConstantsButton ----
                    importConstantsButton.setFont(new Font("Tahoma", Font.PLAIN, 10));
                    importConstantsButton.setIcon(new ImageIcon(getClass().getResource("/evnetia/images/addConstants.png")));
                    importConstantsButton.setText("Constants");
                    importConstantsButton.setToolTipText("Add SI constants");
                    importConstantsButton.setBorder(BorderFactory.createEtchedBorder());
                    importConstantsButton.setBorderPainted(false);
                    importConstantsButton.setContentAreaFilled(false);
                    importConstantsButton.setFocusPainted(false);
                    importConstantsButton.setHorizontalTextPosition(SwingConstants.CENTER);
                    importConstantsButton.setMaximumSize(new Dimension(60, 60));
                    importConstantsButton.setMinimumSize(new Dimension(60, 60));
                    importConstantsButton.setPreferredSize(new Dimension(60, 60));
                    importConstantsButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                    importConstantsButton.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            importConstantsButtonActionPerformed(evt);
                        }
                    });
                    toolbarPanel.add(importConstantsButton);

                    //---- jSeparator9 ----
                    jSeparator9.setOrientation(SwingConstants.VERTICAL);
                    jSeparator9.setMinimumSize(new Dimension(2, 30));
                    jSeparator9.setPreferredSize(new Dimension(2, 30));
                    toolbarPanel.add(jSeparator9);

                    //---- removeButton ----
                    removeButton.setFont(new Font("Tahoma", Font.PLAIN, 10));
                    removeButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/delete_32.png")));
                    removeButton.setText("Remove");
                    removeButton.setToolTipText("Removes a variable from the list");
                    removeButton.setBorder(BorderFactory.createEtchedBorder());
                    removeButton.setBorderPainted(false);
                    removeButton.setContentAreaFilled(false);
                    removeButton.setFocusPainted(false);
                    removeButton.setHorizontalTextPosition(SwingConstants.CENTER);
                    removeButton.setMaximumSize(new Dimension(60, 60));
                    removeButton.setMinimumSize(new Dimension(60, 60));
                    removeButton.setPreferredSize(new Dimension(60, 60));
                    removeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                    removeButton.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            removeButtonActionPerformed(evt);
                        }
                    });
                    toolbarPanel.add(removeButton);

                    //---- upButton ----
                    upButton.setFont(new Font("Tahoma", Font.PLAIN, 10));
                    upButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/up.png")));
                    upButton.setText("Up");
                    upButton.setToolTipText("Move the selected variable up");
                    upButton.setBorder(BorderFactory.createEtchedBorder());
                    upButton.setBorderPainted(false);
                    upButton.setContentAreaFilled(false);
                    upButton.setFocusPainted(false);
                    upButton.setHorizontalTextPosition(SwingConstants.CENTER);
                    upButton.setMaximumSize(new Dimension(60, 60));
                    upButton.setMinimumSize(new Dimension(60, 60));
                    upButton.setPreferredSize(new Dimension(60, 60));
                    upButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                    upButton.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            upButtonActionPerformed(evt);
                        }
                    });
                    toolbarPanel.add(upButton);

                    //---- downButton ----
                    downButton.setFont(new Font("Tahoma", Font.PLAIN, 10));
                    downButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/down.png")));
                    downButton.setText("Down");
                    downButton.setToolTipText("Move the selected variable down");
                    downButton.setBorder(BorderFactory.createEtchedBorder());
                    downButton.setBorderPainted(false);
                    downButton.setContentAreaFilled(false);
                    downButton.setFocusPainted(false);
                    downButton.setHorizontalTextPosition(SwingConstants.CENTER);
                    downButton.setMaximumSize(new Dimension(60, 60));
                    downButton.setMinimumSize(new Dimension(60, 60));
                    downButton.setPreferredSize(new Dimension(60, 60));
                    downButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                    downButton.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            downButtonActionPerformed(evt);
                        }
                    });
                    toolbarPanel.add(downButton);

                    //---- jSeparator10 ----
                    jSeparator10.setOrientation(SwingConstants.VERTICAL);
                    jSeparator10.setMinimumSize(new Dimension(2, 30));
                    jSeparator10.setPreferredSize(new Dimension(2, 30));
                    toolbarPanel.add(jSeparator10);

                    //---- defaultButton ----
                    defaultButton.setFont(new Font("Tahoma", Font.PLAIN, 10));
                    defaultButton.setIcon(new ImageIcon(getClass().getResource("/evnetia/images/refresh.png")));
                    defaultButton.setText("Defaults");
                    defaultButton.setToolTipText("Reset variables to default values");
                    defaultButton.setBorder(BorderFactory.createEtchedBorder());
                    defaultButton.setBorderPainted(false);
                    defaultButton.setContentAreaFilled(false);
                    defaultButton.setFocusPainted(false);
                    defaultButton.setHorizontalTextPosition(SwingConstants.CENTER);
                    defaultButton.setMaximumSize(new Dimension(60, 60));
                    defaultButton.setMinimumSize(new Dimension(60, 60));
                    defaultButton.setPreferredSize(new Dimension(60, 60));
                    defaultButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                    defaultButton.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            defaultButtonActionPerformed(evt);
                        }
                    });
                    toolbarPanel.add(defaultButton);

                    //---- saveButton ----
                    saveButton.setFont(new Font("Tahoma", Font.PLAIN, 10));
                    saveButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/save_32.png")));
                    saveButton.setText("Save");
                    saveButton.setToolTipText("Save variables");
                    saveButton.setBorder(BorderFactory.createEtchedBorder());
                    saveButton.setBorderPainted(false);
                    saveButton.setContentAreaFilled(false);
                    saveButton.setFocusPainted(false);
                    saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
                    saveButton.setMaximumSize(new Dimension(60, 60));
                    saveButton.setMinimumSize(new Dimension(60, 60));
                    saveButton.setPreferredSize(new Dimension(60, 60));
                    saveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                    saveButton.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            saveButtonActionPerformed(evt);
                        }
                    });
                    toolbarPanel.add(saveButton);

                    //---- loadButton ----
                    loadButton.setFont(new Font("Tahoma", Font.PLAIN, 10));
                    loadButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/Places-folder-brown-icon.png")));
                    loadButton.setText("Load");
                    loadButton.setToolTipText("Load variables");
                    loadButton.setBorder(BorderFactory.createEtchedBorder());
                    loadButton.setBorderPainted(false);
                    loadButton.setContentAreaFilled(false);
                    loadButton.setFocusPainted(false);
                    loadButton.setHorizontalTextPosition(SwingConstants.CENTER);
                    loadButton.setMaximumSize(new Dimension(60, 60));
                    loadButton.setMinimumSize(new Dimension(60, 60));
                    loadButton.setPreferredSize(new Dimension(60, 60));
                    loadButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                    loadButton.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            loadButtonActionPerformed(evt);
                        }
                    });
                    toolbarPanel.add(loadButton);

                    //---- jSeparator13 ----
                    jSeparator13.setOrientation(SwingConstants.VERTICAL);
                    jSeparator13.setMinimumSize(new Dimension(2, 30));
                    jSeparator13.setPreferredSize(new Dimension(2, 30));
                    toolbarPanel.add(jSeparator13);

                    //---- addWorkSheetButton ----
                    addWorkSheetButton.setFont(new Font("Tahoma", Font.PLAIN, 10));
                    addWorkSheetButton.setIcon(new ImageIcon(getClass().getResource("/evnetia/images/addWorksheet.png")));
                    addWorkSheetButton.setText("Worksheet");
                    addWorkSheetButton.setToolTipText("Adds a new worksheet");
                    addWorkSheetButton.setBorder(BorderFactory.createEtchedBorder());
                    addWorkSheetButton.setBorderPainted(false);
                    addWorkSheetButton.setContentAreaFilled(false);
                    addWorkSheetButton.setFocusPainted(false);
                    addWorkSheetButton.setHorizontalTextPosition(SwingConstants.CENTER);
                    addWorkSheetButton.setMaximumSize(new Dimension(60, 60));
                    addWorkSheetButton.setMinimumSize(new Dimension(60, 60));
                    addWorkSheetButton.setPreferredSize(new Dimension(60, 60));
                    addWorkSheetButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                    addWorkSheetButton.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            addWorkSheetButtonActionPerformed(evt);
                        }
                    });
                    toolbarPanel.add(addWorkSheetButton);

                    //---- removeWorkSheetButton ----
                    removeWorkSheetButton.setFont(new Font("Tahoma", Font.PLAIN, 10));
                    removeWorkSheetButton.setIcon(new ImageIcon(getClass().getResource("/evnetia/images/removeWorksheet.png")));
                    removeWorkSheetButton.setText("Remove");
                    removeWorkSheetButton.setToolTipText("Removes the current worksheet");
                    removeWorkSheetButton.setBorder(BorderFactory.createEtchedBorder());
                    removeWorkSheetButton.setBorderPainted(false);
                    removeWorkSheetButton.setContentAreaFilled(false);
                    removeWorkSheetButton.setFocusPainted(false);
                    removeWorkSheetButton.setHorizontalTextPosition(SwingConstants.CENTER);
                    removeWorkSheetButton.setMaximumSize(new Dimension(60, 60));
                    removeWorkSheetButton.setMinimumSize(new Dimension(60, 60));
                    removeWorkSheetButton.setPreferredSize(new Dimension(60, 60));
                    removeWorkSheetButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                    removeWorkSheetButton.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            removeWorkSheetButtonActionPerformed(evt);
                        }
                    });
                    toolbarPanel.add(removeWorkSheetButton);

                    //---- copyWorkSheetButton ----
                    copyWorkSheetButton.setFont(new Font("Tahoma", Font.PLAIN, 10));
                    copyWorkSheetButton.setIcon(new ImageIcon(getClass().getResource("/evnetia/images/copyWorksheet.png")));
                    copyWorkSheetButton.setText("Copy");
                    copyWorkSheetButton.setToolTipText("Copies the current worksheet");
                    copyWorkSheetButton.setBorder(BorderFactory.createEtchedBorder());
                    copyWorkSheetButton.setBorderPainted(false);
                    copyWorkSheetButton.setContentAreaFilled(false);
                    copyWorkSheetButton.setFocusPainted(false);
                    copyWorkSheetButton.setHorizontalTextPosition(SwingConstants.CENTER);
                    copyWorkSheetButton.setMaximumSize(new Dimension(60, 60));
                    copyWorkSheetButton.setMinimumSize(new Dimension(60, 60));
                    copyWorkSheetButton.setPreferredSize(new Dimension(60, 60));
                    copyWorkSheetButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                    copyWorkSheetButton.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            copyWorkSheetButtonActionPerformed(evt);
                        }
                    });
                    toolbarPanel.add(copyWorkSheetButton);
                }
                // Inside its etched container the toolbar takes all the weight, so it fills that
                // border with a 5-pixel inset.
                toolBarContainer.add(toolbarPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                    new Insets(5, 5, 5, 5), 0, 0));
            }
            // Weight 0 keeps the toolbar at its preferred height, so extra frame space goes to the
            // tabs.
            container.add(toolBarContainer, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //======== mainPanel ========
            {
                mainPanel.setOpaque(false);
                mainPanel.setLayout(new GridBagLayout());
                mainPanel.add(worksheetTabbedPane, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            // Placed at row 2 with weight 1.0 in both directions, so the tabbed pane takes all
            // extra width and height below the toolbar.
            container.add(mainPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        // The container fills the centre of the content pane, and pack() then sizes the frame to
        // the preferred sizes laid out above.
        contentPane.add(container, BorderLayout.CENTER);
        pack();
    }

    /**
     * The handlers below are one-line adapters from button events to the protected or private
     * actions above; none of them reads the event.
     */
    private void removeButtonActionPerformed(ActionEvent evt) {
        this.remove();
    }

    private void addButtonActionPerformed(ActionEvent evt) {
        this.add();
    }

    private void upButtonActionPerformed(ActionEvent evt) {
        this.up();
    }

    private void downButtonActionPerformed(ActionEvent evt) {
        this.down();
    }

    private void loadButtonActionPerformed(ActionEvent evt) {
        this.load();
    }

    private void saveButtonActionPerformed(ActionEvent evt) {
        this.save();
    }

    private void defaultButtonActionPerformed(ActionEvent evt) {
        this.setDefault();
    }

    private void addDividerVariableButtonActionPerformed(ActionEvent evt) {
        this.addDividerVariable();
    }

    /**
     * The Dependant button only adds anything when the Main tab is showing, because
     * addDependantVariable checks for that.
     */
    private void addDependantVariableButtonActionPerformed(ActionEvent evt) {
        this.addDependantVariable();
    }

    private void addEnergyVariableButtonActionPerformed(ActionEvent evt) {
        this.addEnergyVariable();
    }

    private void removeWorkSheetButtonActionPerformed(ActionEvent evt) {
        this.removeWorksheet();
    }

    private void addWorkSheetButtonActionPerformed(ActionEvent evt) {
        // A new, empty WorkSheet is handed to addWorksheet, which drops it if the name prompt is
        // cancelled.
        this.addWorksheet(new WorkSheet());
    }

    private void copyWorkSheetButtonActionPerformed(ActionEvent evt) {
        // On the Main tab, copyWorksheet returns without prompting.
        this.copyWorksheet();
    }

    private void importConstantsButtonActionPerformed(ActionEvent evt) {
        // Adds the nine SI constants on every press, whatever tab is showing.
        this.addConstants();
    }

    private void calculateButtonActionPerformed(ActionEvent evt) {
        // Recalculates through MathManager for all variables.
        this.calculate();
    }
}
