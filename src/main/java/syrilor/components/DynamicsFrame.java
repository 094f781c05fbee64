/*
 * Internal frame for managing and running the dynamics calculators stored in the open project's
 * dynamics parameters. One shared instance is built by instance(), which registers it as a
 * listener on those parameters and on the Animator. The Add and Remove buttons change the
 * project's calculator list through AddCalculatorCommand and RemoveCalculatorCommand, then show
 * the chosen calculator's own panel in the Calculator box. The time spinner and the parameters'
 * time are kept in step by updatePanel and updateParameters, which share the update flag. Each
 * animation tick sets the time and runs every calculator at that time.
 */
package syrilor.components;

import iras.components.IrasJSpinner;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.units.time.Years;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import syrilor.calculators.DynamicsCalculator;
import syrilor.calculators.nbody.NBodyCalculator;
import syrilor.commands.AddCalculatorCommand;
import syrilor.commands.RemoveCalculatorCommand;

import dramedex.Animator;
import dramedex.events.AnimationEvent;
import dramedex.events.AnimationListener;

import telnoro.components.ShapeDesktop;
import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;
import telnoro.project.parameters.DynamicsParameters;

/**
 * Project open and close callbacks arrive in newProject and projectClosed, and Animator ticks
 * arrive in animation().
 */
public class DynamicsFrame extends ShapeInternalFrame implements ParametersChangedListener, AnimationListener {
    // Guards against re-entrant updates between panel and parameters
    private boolean update = false;
    /**
     * Shared frame, created on the first instance() call and null until then.
     */
    private static DynamicsFrame ref = null;
    /**
     * Calculator whose panel is currently displayed; setCalculator assigns it and remove() takes
     * this one out of the project. Null means the Calculator box is empty.
     */
    private DynamicsCalculator calc = null;
    
    /**
     * Constructor.
     */
    private DynamicsFrame() {
        // Only the Swing components are built here; listener registration and the first spinner
        // update happen in initialize(), which instance() calls once the object exists.
        initComponents();
    }
    
    /**
     * Returns the shared frame, building it on the first call. Later calls return the same object
     * without registering listeners again.
     */
    public static DynamicsFrame instance() {
        if (ref == null) {
            ref = new DynamicsFrame();
            // initialize must come after the constructor because updatePanel, which it calls,
            // writes to timeSpinner, and initComponents creates that spinner.
            ref.initialize();
        }
        return ref;
    }
    
    @Override
    protected void initialize() {
        super.initialize();
        DynamicsParameters param = Project.instance().getParameters().getDynamicsParameters();
        // Registers on the dynamics parameters of the project that is open at this moment.
        param.addChangedListener(this);
        updatePanel();
        // From here on, each Animator tick arrives in animation(), which moves the time and
        // recalculates.
        Animator.instance().addAnimationListener(this);
    }
    
    private void updatePanel() {
        // If a sync between the spinner and the parameters is already running, this returns at
        // once, so the two methods cannot call each other in a loop.
        if (update) return;
        try {
            // The flag is set before the spinner is touched. If setting the spinner value leads
            // back into timeSpinnerActionPerformed and updateParameters, that call sees the flag
            // and returns instead of writing the value straight back.
            update = true;
            DynamicsParameters param = Project.instance().getParameters().getDynamicsParameters();
            timeSpinner.setValue(param.getTime());
        } finally {   
            // Cleared in finally so that an exception from the spinner or the parameters cannot
            // leave the flag stuck at true, which would block every later sync.
            update = false;
        }
    }
    
    /**
     * Copies the spinner's value into the parameters' time. This is the reverse direction of
     * updatePanel and uses the same guard.
     */
    private void updateParameters() {
        if (update) return;
        try {
            // With the flag set, any path that leads from setTime back into updatePanel returns at
            // once and cannot overwrite the spinner.
            update = true;
            DynamicsParameters param = Project.instance().getParameters().getDynamicsParameters();
            param.setTime(timeSpinner.getValue());
        } finally {   
            update = false;
        }
    }
    
    /**
     * Hands the base frame the panel and desktop created in initComponents. Both are assigned
     * during construction, before initialize runs.
     */
    @Override
    protected JPanel getContainer() {
        return container;
    }

    @Override
    protected ShapeDesktop getDesktop() {
        return desktop;
    }
    
    /**
     * Shows the given calculator's panel as the only child of the Calculator box, or leaves the
     * box empty for null. It changes only what is displayed and the calc field; the project's
     * calculator list is not touched.
     */
    public void setCalculator(DynamicsCalculator calc) {
        this.calc = calc;
        // removeAll runs first so the previous calculator's panel never stays next to the new one.
        calculatorPanel.removeAll();
        if (calc != null) calculatorPanel.add(calc.getPanel());
        // revalidate makes the layout recompute after the child has changed.
        calculatorPanel.revalidate();
    }
    
    /**
     * Each press creates a new NBodyCalculator, appends it to the project through the command and
     * then displays it, so the new calculator becomes the current one.
     */
    private void add() {
        DynamicsCalculator calc = new NBodyCalculator();
        AddCalculatorCommand command = new AddCalculatorCommand();
        command.setCalculator(calc);
        // execute is called directly and reads the project at this moment.
        command.execute();
        
        setCalculator(calc);
    }
    
    /**
     * Removes the displayed calculator from the project, then shows the first calculator left, or
     * none. Example: with calculators [A, B] and B shown, B is removed and A is shown. With [A]
     * alone, A is removed, the list is empty and calc stays null.
     */
    private void remove() {
        // When nothing is displayed there is nothing to remove, so the project is left as it is.
        if (calc == null) return;        
        
        RemoveCalculatorCommand command = new RemoveCalculatorCommand();
        command.setCalculator(calc);
        command.execute();
        
        // Cleared before the lookup so that an empty list leaves the frame with no current
        // calculator.
        calc = null;
        DynamicsParameters param = Project.instance().getParameters().getDynamicsParameters();
        if (!param.getCalculators().isEmpty()) calc = param.getCalculators().get(0);

        setCalculator(calc);
    }
    
    /**
     * Run the calculations.
     */
    private void calculate() {
        DynamicsParameters param = Project.instance().getParameters().getDynamicsParameters();
        // The time is read once before the loop, so every calculator in the list receives the same
        // value. An empty list does nothing.
        double time = param.getTime();
        
        // The index walk runs the calculators in list order, and size() is read again on each
        // pass.
        for (int i = 0; i < param.getCalculators().size(); i++) {
            DynamicsCalculator calc = param.getCalculators().get(i);
            calc.calculate(time);
        }
    }
    
    /**
     * Reset the calculations.
     */
    private void reset() {
        DynamicsParameters param = Project.instance().getParameters().getDynamicsParameters();
        
        for (int i = 0; i < param.getCalculators().size(); i++) {
            DynamicsCalculator calc = param.getCalculators().get(i);
            calc.reset();
        }
    }
    
    /**
     * These return classpath paths for the frame's icons; the number in each method name matches
     * the image size in its path.
     */
    @Override
    protected String getIconName_16() {
        return "/telnoro/images/dynamics_16.png";
    }

    @Override
    protected String getIconName_32() {
        return "/telnoro/images/dynamics_32.png";
    }        

    /**
     * A new project has been opened.
     * @param evt Event.
     */
    @Override
    public void newProject(NewProjectEvent evt) {
        // Selects the new project's first calculator for display, or none if the project has no
        // calculators, then loads the project's time into the spinner.
        DynamicsParameters param = Project.instance().getParameters().getDynamicsParameters();
        if (param.getCalculators().isEmpty()) {
            setCalculator(null);
        }
        else {
            setCalculator(param.getCalculators().get(0));
        }
        // updatePanel reads through Project.instance(), so it picks up the time of the project
        // that has just been opened.
        updatePanel();
    }

    /**
     * Project has been closed.
     * @param evt Event.
     */
    @Override
    public void projectClosed(ProjectClosedEvent evt) {
        // Only the displayed calculator panel is cleared; the spinner keeps its last value.
        setCalculator(null);
    }

    /**
     * The parameters have changed.
     * @param evt Event.
     */
    @Override
    public void parametersChanged(ParametersChangedEvent evt) {
    }

    /**
     * Animation callback.
     * @param evt Event.
     */
    @Override
    public void animation(AnimationEvent evt) {
        // The event's time is read in years, the unit shown in the spinner's label.
        Years units = new Years();
        timeSpinner.setValue(evt.getTime().get(units));
        // Order matters here: the spinner value goes into the parameters first, so calculate(),
        // which reads the time from the parameters, uses this tick's time. For a tick at 2.5
        // years, the spinner is set to 2.5, setTime stores the spinner's value, and each
        // calculator gets calculate with that time.
        updateParameters();
        calculate();
    }    
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // Builds the frame. A toolbar runs across the top, the shape desktop sits below it on the
        // left, and the Parameters panel to its right holds the General time field and the
        // Calculator box.
        GridBagConstraints gridBagConstraints;

        container = new JPanel();
        toolBarContainer = new JPanel();
        toolBarPanel = new JPanel();
        calculateButton = new JButton();
        jSeparator1 = new JSeparator();
        addButton = new JButton();
        removeButton = new JButton();
        jSeparator2 = new JSeparator();
        cascadeButton = new JButton();
        tileButton = new JButton();
        jSeparator3 = new JSeparator();
        groupPanel = new JPanel();
        desktop = new ShapeDesktop();
        jPanel1 = new JPanel();
        generalPanel = new JPanel();
        jLabel1 = new JLabel();
        timeSpinner = new IrasJSpinner();
        calculatorPanel = new JPanel();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Shape Dynamics");
        setFrameIcon(null);
        container.setLayout(new GridBagLayout());

        toolBarContainer.setBorder(BorderFactory.createEtchedBorder());
        toolBarContainer.setLayout(new GridBagLayout());

        toolBarPanel.setOpaque(false);
        // Toolbar items are left-aligned with 2-pixel horizontal gaps and no vertical gap.
        toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

        // Style 0 is Font.PLAIN; the same small font is used on every toolbar button.
        calculateButton.setFont(new Font("Tahoma", 0, 10));
        // getResource returns null when an image is missing from the classpath, and the ImageIcon
        // constructor then throws. Every toolbar image must therefore be present for the frame to
        // be built.
        calculateButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/calculate_32.png")));
        calculateButton.setText("Calculate");
        calculateButton.setToolTipText("Runs the calculator");
        calculateButton.setBorder(BorderFactory.createEtchedBorder());
        // With border painting and content fill turned off, the button shows only its icon and
        // text. The etched border is set but is not drawn while borderPainted is false.
        calculateButton.setBorderPainted(false);
        calculateButton.setContentAreaFilled(false);
        calculateButton.setFocusPainted(false);
        // The label sits centred under the icon.
        calculateButton.setHorizontalTextPosition(SwingConstants.CENTER);
        // Minimum, preferred and maximum sizes are all 60 by 60, which fixes the button size
        // whatever the label length.
        calculateButton.setMaximumSize(new Dimension(60, 60));
        calculateButton.setMinimumSize(new Dimension(60, 60));
        calculateButton.setPreferredSize(new Dimension(60, 60));
        calculateButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        calculateButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Clicking runs every calculator at the current time through calculate().
                calculateButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(calculateButton);

        // A thin vertical divider, 2 by 30 pixels, separates the button groups.
        jSeparator1.setOrientation(SwingConstants.VERTICAL);
        jSeparator1.setMaximumSize(new Dimension(2, 30));
        jSeparator1.setMinimumSize(new Dimension(2, 30));
        jSeparator1.setPreferredSize(new Dimension(2, 30));
        toolBarPanel.add(jSeparator1);

        addButton.setFont(new Font("Tahoma", 0, 10));
        addButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/add_32.png")));
        addButton.setText("Add");
        addButton.setToolTipText("Add new calculator");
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
                // Adds a new calculator and makes it the current one.
                addButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(addButton);

        removeButton.setFont(new Font("Tahoma", 0, 10));
        removeButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/delete_32.png")));
        removeButton.setText("Remove");
        removeButton.setToolTipText("Removes the current calculator");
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
                // Removes the current calculator and shows the next one left, if any.
                removeButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(removeButton);

        jSeparator2.setOrientation(SwingConstants.VERTICAL);
        jSeparator2.setMaximumSize(new Dimension(2, 30));
        jSeparator2.setMinimumSize(new Dimension(2, 30));
        jSeparator2.setPreferredSize(new Dimension(2, 30));
        toolBarPanel.add(jSeparator2);

        cascadeButton.setFont(new Font("Tahoma", 0, 10));
        cascadeButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/cascade_32.png")));
        cascadeButton.setText("Cascade");
        cascadeButton.setToolTipText("Cascades the group frames");
        // Cascade and Tile use a raised etched border and bottom vertical alignment, unlike the
        // first three buttons.
        cascadeButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        cascadeButton.setBorderPainted(false);
        cascadeButton.setContentAreaFilled(false);
        cascadeButton.setFocusPainted(false);
        cascadeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        cascadeButton.setMaximumSize(new Dimension(60, 60));
        cascadeButton.setMinimumSize(new Dimension(60, 60));
        cascadeButton.setPreferredSize(new Dimension(60, 60));
        cascadeButton.setVerticalAlignment(SwingConstants.BOTTOM);
        cascadeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        cascadeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Both Cascade and Tile act only on the desktop's frames and leave the calculators
                // alone.
                cascadeButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(cascadeButton);

        tileButton.setFont(new Font("Tahoma", 0, 10));
        tileButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/tile_32.png")));
        tileButton.setText("Tile");
        tileButton.setToolTipText("Tiles the group frames");
        tileButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        tileButton.setBorderPainted(false);
        tileButton.setContentAreaFilled(false);
        tileButton.setFocusPainted(false);
        tileButton.setHorizontalTextPosition(SwingConstants.CENTER);
        tileButton.setMaximumSize(new Dimension(60, 60));
        tileButton.setMinimumSize(new Dimension(60, 60));
        tileButton.setPreferredSize(new Dimension(60, 60));
        tileButton.setVerticalAlignment(SwingConstants.BOTTOM);
        tileButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        tileButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                tileButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(tileButton);

        jSeparator3.setOrientation(SwingConstants.VERTICAL);
        jSeparator3.setMaximumSize(new Dimension(2, 30));
        jSeparator3.setMinimumSize(new Dimension(2, 30));
        jSeparator3.setPreferredSize(new Dimension(2, 30));
        toolBarPanel.add(jSeparator3);

        // Panel at the end of the toolbar, laid out left to right; it is added here with no
        // children.
        groupPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        toolBarPanel.add(groupPanel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The toolbar panel is the container's single cell. Spanning all columns with weights of
        // 1, it takes all the space inside a 5-pixel margin.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        toolBarContainer.add(toolBarPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        // With the default RELATIVE position, the toolbar lands in row 0, column 0, and REMAINDER
        // makes it span every column above the desktop and the Parameters panel.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        container.add(toolBarContainer, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // The desktop sits at column 0, row 1 and spans the remaining rows. It has the only
        // nonzero weights in the container, so it absorbs all extra space when the frame is
        // resized.
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        container.add(desktop, gridBagConstraints);

        // The Parameters panel is fixed at 300 by 100 by giving it equal minimum, preferred and
        // maximum sizes.
        jPanel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Parameters"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        jPanel1.setMaximumSize(new Dimension(300, 100));
        jPanel1.setMinimumSize(new Dimension(300, 100));
        jPanel1.setPreferredSize(new Dimension(300, 100));
        jPanel1.setLayout(new GridBagLayout());

        generalPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("General"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        generalPanel.setLayout(new GridBagLayout());

        jLabel1.setText("Time (yrs):");
        jLabel1.setMaximumSize(new Dimension(100, 20));
        jLabel1.setMinimumSize(new Dimension(100, 20));
        jLabel1.setPreferredSize(new Dimension(100, 20));
        // The label and the spinner use RELATIVE positions, so the spinner follows the label in
        // the same row.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(jLabel1, gridBagConstraints);

        timeSpinner.setMaximumSize(new Dimension(100, 20));
        timeSpinner.setMinimumSize(new Dimension(100, 20));
        timeSpinner.setPreferredSize(new Dimension(100, 20));
        // Each spinner action copies its value into the project's time through updateParameters.
        // The update flag stops this when updatePanel is the one setting the value.
        timeSpinner.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                timeSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(timeSpinner, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        // Added first with a RELATIVE position, the General panel takes row 0 of the Parameters
        // panel.
        jPanel1.add(generalPanel, gridBagConstraints);

        // Holds at most one child, the current calculator's panel, which setCalculator places;
        // LINE_AXIS lays its content out horizontally.
        calculatorPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Calculator"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        calculatorPanel.setMaximumSize(new Dimension(300, 100));
        calculatorPanel.setMinimumSize(new Dimension(200, 100));
        calculatorPanel.setPreferredSize(new Dimension(200, 100));
        calculatorPanel.setLayout(new BoxLayout(calculatorPanel, BoxLayout.LINE_AXIS));
        gridBagConstraints = new GridBagConstraints();
        // Row 1, under the General panel. Its weights of 1 give it whatever height the Parameters
        // panel has left.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(calculatorPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        // Added right after the desktop with a RELATIVE position, the Parameters panel goes to the
        // desktop's right in row 1. It fills vertically but has no weight, so its width stays at
        // its fixed size.
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        container.add(jPanel1, gridBagConstraints);

        getContentPane().add(container, BorderLayout.CENTER);

        // pack sizes the frame to its components' preferred sizes.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void calculateButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_calculateButtonActionPerformed
        calculate();
    }//GEN-LAST:event_calculateButtonActionPerformed

    private void addButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        add();
    }//GEN-LAST:event_addButtonActionPerformed

    private void cascadeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cascadeButtonActionPerformed
        // Arranges the desktop's frames in a cascade.
        desktop.cascade();
    }//GEN-LAST:event_cascadeButtonActionPerformed

    private void tileButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tileButtonActionPerformed
        desktop.tile();
    }//GEN-LAST:event_tileButtonActionPerformed

    private void timeSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_timeSpinnerActionPerformed
        // Commits a user edit of the time to the project's parameters, unless a sync is already
        // running.
        updateParameters();
    }//GEN-LAST:event_timeSpinnerActionPerformed

    private void removeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerforme
        remove();
    }//GEN-LAST:event_removeButtonActionPerforme


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    private JButton calculateButton;
    /**
     * The box whose single child setCalculator replaces.
     */
    private JPanel calculatorPanel;
    /**
     * cascadeButton and tileButton are public, unlike the other components, so code outside this
     * class can reach them directly.
     */
    public JButton cascadeButton;
    private JPanel container;
    private ShapeDesktop desktop;
    private JPanel generalPanel;
    private JPanel groupPanel;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JButton removeButton;
    public JButton tileButton;
    /**
     * Time field in years; updatePanel writes to it and updateParameters reads from it.
     */
    private IrasJSpinner timeSpinner;
    private JPanel toolBarContainer;
    private JPanel toolBarPanel;
    // End of variables declaration//GEN-END:variables

}
