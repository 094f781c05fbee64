/*
 * Internal frame for fitting project parameters, in which the user picks an optimizer algorithm
 * and error function, manages the list of optimizable parameters and starts an optimization run.
 * One shared instance is created lazily by instance(), which builds the Swing components first and
 * then fills combo boxes and configures the error graph. Settings flow both ways between the
 * widgets and the project's OptimizerParameters: updateParameters writes widget state into the
 * model, and updateFrame reads it back. The shared update flag stops either direction from
 * starting while the other is running. The toolbar buttons act on the parameter table or hand the
 * global optimizable parameters to an OptimizeCommand.
 */
package syratra.components;

import iras.components.ImageJPanel;
import iras.components.IrasJComboBox;
import iras.components.IrasTabbedPane;
import iras.components.borders.IrasTitledBorder;
import iras.error.ErrorHandler;
import iras.graph.Graph;
import iras.graph.mouse.GraphMouse;
import iras.graph.parameters.GraphParameters;
import iras.misc.ScientificFormat;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

import telnoro.ShapeConstants;
import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;
import telnoro.project.parameters.OptimizerParameters;

import syratra.OptimizableParameter;
import syratra.Optimizer;
import syratra.algorithms.OptimizerAlgorithm;
import syratra.commands.OptimizeCommand;
import syratra.errorfunctions.ErrorFunction;

import brirato.VariableFactory;
import brirato.VariableParameter;

/**
 * The optimizer frame of the environment
 */
public class OptimizerFrame extends ShapeInternalFrame {

    /**
     * The observed image parameter (the image to fit) to be used as
     * target image.
     */
    protected BufferedImage obsImage = null;
    /**
     * Flag to update the frame contents with the model and not the
     * other way around
     */
    private boolean update = false;
    /**
     * The optimization command
     */
    private OptimizeCommand command = new OptimizeCommand();
    /**
     * Static reference to the only instance of this class in the
     * environment (singleton pattern)
     */
    private static OptimizerFrame ref = null;
    // Components
    private IrasJComboBox algorithmComboBox;
    /**
     * Swing components created and laid out by initComponents; none of them exist until the
     * constructor has run.
     */
    private JPanel algorithmSubPanel;
    private JRadioButton animateRadioButton;
    private ButtonGroup buttonGroup1;
    private JPanel container;
    private JButton copyButton;
    private ImageJPanel differenceImagePanel;
    private IrasJComboBox errorFunctionComboBox;
    private JPanel errorFunctionPanel;
    /**
     * Graph for the error values; its axes, margins, number format and mouse handling are set up
     * in initialize rather than in initComponents.
     */
    private Graph errorGraph;
    private JPanel generalPanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSplitPane jSplitPane1;
    private JButton minMaxButton;
    private ImageJPanel observedImagePanel;
    private JPanel optimizableParametersPanel;
    private JButton optimizeButton;
    /**
     * Table and tree of optimizable parameters; refresh rebuilds both from the current project and
     * projectClosed empties them.
     */
    private OptimizerParameterTable parameterTable;
    private OptimizerParameterTree parameterTree;
    private JPanel parametersPanel;
    private JButton refreshButton;
    private JButton removeRowButton;
    private JRadioButton renderRadioButton;
    private ImageJPanel renderedImagePanel;
    private JButton shiftDownButton;
    private JButton shiftUpButton;
    private IrasTabbedPane tabbedPane;
    private JPanel toolBarPanel;

    /**
     * Creates new form OptimizerFrame
     */
    private OptimizerFrame() {
        // Only builds the widgets; combo contents, tabs and model synchronisation are left to
        // initialize, which instance() calls right after construction.
        initComponents();
    }

    /**
     * Gets only instance of this class in the environment
     *
     * @return reference to the optimizer frame
     */
    public static OptimizerFrame instance() {
        // The first call constructs and initializes the frame and every later call returns that
        // same object, so initialize runs once per environment.
        if (ref == null) {
            ref = new OptimizerFrame();
            // Called after the constructor has returned, so every component field already exists
            // when initialize touches it.
            ref.initialize();
        }
        return ref;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected void initialize() {
        // The superclass setup runs first, before any of this frame's own components are
        // configured.
        super.initialize();
        // Table and tree prepare themselves before the tabs are added and before updateFrame fills
        // in model values at the end of this method.
        parameterTable.initialize();
        parameterTree.initialize();
        // The general settings panel and the algorithm panel become two tabs of the tabbed pane
        // that sits inside the Parameters box.
        tabbedPane.addTab(generalPanel, "General", ShapeConstants.Menu_Color_1);
        tabbedPane.addTab(algorithmSubPanel, "Algorithm", ShapeConstants.Menu_Color_2);
        // Raising the guard keeps the action events fired while the combo boxes are refilled below
        // from reaching updateParameters and overwriting the project's optimizer with whatever
        // item happens to get selected first.
        update = true;
        try {
            // Fixed preferred size for the box that holds the error graph, set here rather than in
            // initComponents.
            jPanel5.setPreferredSize(new Dimension(272, 282));
            // Add graph mouse listener and setup parameters
            GraphParameters param = errorGraph.getParameters();
            // Plain graph style: no axis names, axes drawn outside the plot, a 50 pixel margin on
            // every side, the number format pattern "0" and no grid; param.update() applies these
            // settings.
            param.drawAxisNames = false;
            param.internalAxes = false;
            param.margines.set(50, 50, 50, 50);
            param.sFormat = new ScientificFormat("0");
            param.showGrid = false;
            param.update();
            // Gives the graph the library's standard mouse handling.
            errorGraph.addMouseListener(new GraphMouse());
            // Build algorithm combo box
            ArrayList<OptimizerAlgorithm> oTypes = OptimizerAlgorithm.getTypes();
            // Cleared first so that a second run of this code cannot list each algorithm twice.
            algorithmComboBox.removeAllItems();
            // Items are added in the order OptimizerAlgorithm.getTypes returns them, so that order
            // is the order shown to the user.
            for (int i = 0; i < oTypes.size(); i++) {
                algorithmComboBox.addItem(oTypes.get(i));
            }
            // Build error function combo box
            ArrayList<ErrorFunction> eTypes = ErrorFunction.getTypes();
            // Same rebuild for error functions, using the order from ErrorFunction.getTypes.
            errorFunctionComboBox.removeAllItems();
            for (int i = 0; i < eTypes.size(); i++) {
                errorFunctionComboBox.addItem(eTypes.get(i));
            }
            // Set icon image
            iconImage = new javax.swing.ImageIcon(getClass().getResource("/syratra/images/frame_icon_large.png")).getImage();
        } catch (Exception e) {
            // All the setup steps share one try, so an exception in an early step, such as the
            // graph setup, skips the remaining steps, including the combo filling and the icon
            // load; the error is shown to the user.
            ErrorHandler.display(e);
        }
        // The guard is lowered before updateFrame, otherwise updateFrame would return at once. The
        // combo boxes then show the project's current algorithm and error function instead of the
        // first item added.
        update = false;
        updateFrame();
        // Packs again because updateFrame may have swapped in algorithm and error function panels
        // of a different size.
        pack();
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected JPanel getContainer() {
        // Returns the panel that holds the toolbar and the split pane.
        return container;
    }

    /**
     * Refresh the contents of the frame
     */
    private void refresh() {
        // Rebuilds the tree and the table from the current project, then re-reads the optimizer
        // settings into the widgets.
        parameterTree.createTree(Project.instance());
        parameterTable.createTable(Project.instance());
        updateFrame();
    }

    /**
     * Update the model parameters with this frame components
     */
    public void updateParameters() {
        // Returns at once if updateFrame, or an earlier call of this method, is already running.
        // For example, updateFrame calling setSelectedItem on a combo fires its listener, which
        // lands here and stops.
        if (update) {
            return;
        }
        update = true;
        // Reads the optimizer settings of the current project; these are the values this method
        // changes.
        OptimizerParameters param = Project.instance().getParameters().optimizerParam;
        try {
            // An empty combo box gives null, and in that case the model's algorithm is left as it
            // is.
            OptimizerAlgorithm algorithm = (OptimizerAlgorithm) algorithmComboBox.getSelectedItem();
            if (algorithm != null) {
                // Setting the algorithm only when it differs by equals avoids replacing the
                // optimizer's algorithm object with an equal one each time the combo fires an
                // event.
                if (!algorithm.equals(param.optimizer.getAlgorithm())) {
                    param.optimizer.setAlgorithm(algorithm);
                }
            }
            // Same rule for the error function: null leaves the model alone, and an equal function
            // is not set again.
            ErrorFunction errorFunction = (ErrorFunction) errorFunctionComboBox.getSelectedItem();
            if (errorFunction != null) {
                if (!errorFunction.equals(param.optimizer.getErrorFunction())) {
                    param.optimizer.setErrorFunction(errorFunction);
                }
            }
            // Both flags are copied from the radio buttons. The buttons share a ButtonGroup, so at
            // most one of render and animate can be selected when this runs.
            param.optimizer.setRender(renderRadioButton.isSelected());
            param.optimizer.setAnimate(animateRadioButton.isSelected());
            // Applies the changed optimizer settings to the parameter object once all fields have
            // been written.
            param.update();
        } catch (Exception e) {
        }
        // Lowered after the try and catch, so the guard is released even when a step above throws.
        update = false;
    }

    /**
     * Update this frame components with the model parameters
     */
    public void updateFrame() {
        // Same guard as updateParameters, so filling widgets here does not cause their listeners
        // to write half-updated state back into the model.
        if (update) {
            return;
        }
        update = true;
        OptimizerParameters param = Project.instance().getParameters().optimizerParam;
        try {
            // The model is the source here. Widgets are only changed for parts that are set, so a
            // null algorithm or error function leaves the matching combo and panel as they were.
            Optimizer optimizer = param.optimizer;
            if (optimizer.getAlgorithm() != null) {
                // The selection fires the combo's action listener, but with the guard raised both
                // updateParameters and the nested updateFrame return at once.
                algorithmComboBox.setSelectedItem(optimizer.getAlgorithm());
                // The algorithm's own settings panel replaces whatever was in the Algorithm tab,
                // so only one algorithm's controls are shown at a time.
                algorithmSubPanel.removeAll();
                algorithmSubPanel.add(optimizer.getAlgorithm().getPanel());
            }
            if (optimizer.getErrorFunction() != null) {
                errorFunctionComboBox.setSelectedItem(optimizer.getErrorFunction());
                // The error function's settings panel replaces the contents of the lower half of
                // the split pane; revalidate lays out the new child.
                JPanel panel = optimizer.getErrorFunction().getPanel();
                errorFunctionPanel.removeAll();
                errorFunctionPanel.add(panel);
                errorFunctionPanel.revalidate();
            }
            // Radio states follow the optimizer's render and animate flags.
            renderRadioButton.setSelected(optimizer.isRender());
            animateRadioButton.setSelected(optimizer.isAnimate());
            // Re-lays out the whole frame after the panels may have changed.
            revalidate();
        } catch (Exception e) {
            // Errors here are written to the error log through ErrorHandler.writeError, not shown
            // in a dialog as the setup errors in initialize are.
            ErrorHandler.writeError(e);
        }
        update = false;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected String getIconName_16() {
        // Small and large icon resource paths; the large one is the same image used on the
        // Optimize button.
        return "/telnoro/images/optimize_16.png";
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected String getIconName_32() {
        return "/telnoro/images/optimize_32.png";
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void newProject(NewProjectEvent evt) {
        // refresh already ends with updateFrame, so the widgets are filled from the new project's
        // optimizer settings at that point.
        refresh();
        updateFrame();
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void projectClosed(ProjectClosedEvent evt) {
        // Empties the table and the tree so that no parameters from the closed project stay on
        // screen; the combo boxes and radio buttons keep their last state.
        parameterTable.reset();
        parameterTree.clear();
        // Re-lays out the frame after its contents have been cleared.
        validate();
    }

    /** 
     * This method is called from within the constructor to initialize
     * the form.
     */
    private void initComponents() {

        // Every component is created before any is configured, because later steps nest components
        // inside one another.
        jPanel6 = new JPanel();
        jPanel2 = new JPanel();
        renderedImagePanel = new ImageJPanel();
        jPanel4 = new JPanel();
        differenceImagePanel = new ImageJPanel();
        jPanel5 = new JPanel();
        errorGraph = new Graph();
        jPanel3 = new JPanel();
        observedImagePanel = new ImageJPanel();
        generalPanel = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        algorithmComboBox = new IrasJComboBox();
        errorFunctionComboBox = new IrasJComboBox();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        renderRadioButton = new JRadioButton();
        animateRadioButton = new JRadioButton();
        algorithmSubPanel = new JPanel();
        buttonGroup1 = new ButtonGroup();
        container = new JPanel();
        toolBarPanel = new JPanel();
        optimizeButton = new JButton();
        jSeparator1 = new JSeparator();
        removeRowButton = new JButton();
        copyButton = new JButton();
        jSeparator3 = new JSeparator();
        shiftUpButton = new JButton();
        shiftDownButton = new JButton();
        jSeparator2 = new JSeparator();
        minMaxButton = new JButton();
        refreshButton = new JButton();
        jSplitPane1 = new JSplitPane();
        jPanel1 = new JPanel();
        optimizableParametersPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        parameterTree = new OptimizerParameterTree();
        jScrollPane2 = new JScrollPane();
        parameterTable = new OptimizerParameterTable();
        parametersPanel = new JPanel();
        tabbedPane = new IrasTabbedPane();
        jScrollPane4 = new JScrollPane();
        errorFunctionPanel = new JPanel();

        // Row of four boxes: rendered image in column 0, observed image in column 1, difference
        // image in column 2 and the error graph in column 3.
        jPanel6.setLayout(new GridBagLayout());

        jPanel2.setBorder(BorderFactory.createTitledBorder("Rendered Image"));
        jPanel2.setOpaque(false);
        jPanel2.setLayout(new BorderLayout());

        renderedImagePanel.setMaximumSize(new Dimension(256, 256));
        renderedImagePanel.setMinimumSize(new Dimension(256, 256));
        renderedImagePanel.setOpaque(false);
        renderedImagePanel.setPreferredSize(new Dimension(256, 256));

        // The GroupLayout gap gives the empty image panel a 256 pixel preferred area that may grow
        // up to Short.MAX_VALUE; the same pattern is used for the difference and observed panels.
        GroupLayout renderedImagePanelLayout = new GroupLayout(renderedImagePanel);
        renderedImagePanel.setLayout(renderedImagePanelLayout);
        renderedImagePanelLayout.setHorizontalGroup(
            renderedImagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 256, Short.MAX_VALUE)
        );
        renderedImagePanelLayout.setVerticalGroup(
            renderedImagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 256, Short.MAX_VALUE)
        );

        jPanel2.add(renderedImagePanel, BorderLayout.CENTER);

        // A fresh GridBagConstraints has gridx RELATIVE; as this is the first component added to
        // jPanel6, it lands in column 0.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel6.add(jPanel2, gridBagConstraints);

        jPanel4.setBorder(BorderFactory.createTitledBorder("Difference Image"));
        jPanel4.setOpaque(false);
        jPanel4.setLayout(new BorderLayout());

        differenceImagePanel.setMaximumSize(new Dimension(256, 256));
        differenceImagePanel.setMinimumSize(new Dimension(256, 256));
        differenceImagePanel.setOpaque(false);
        differenceImagePanel.setPreferredSize(new Dimension(256, 256));

        GroupLayout differenceImagePanelLayout = new GroupLayout(differenceImagePanel);
        differenceImagePanel.setLayout(differenceImagePanelLayout);
        differenceImagePanelLayout.setHorizontalGroup(
            differenceImagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 256, Short.MAX_VALUE)
        );
        differenceImagePanelLayout.setVerticalGroup(
            differenceImagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 256, Short.MAX_VALUE)
        );

        jPanel4.add(differenceImagePanel, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel6.add(jPanel4, gridBagConstraints);

        // HTML label used as the titled border of the error graph box, drawn through
        // IrasTitledBorder instead of a plain text title.
        jPanel5.setBorder(new IrasTitledBorder(new JLabel("<html>&Delta &chi<sup>2</sup></html>"), jPanel5));
        jPanel5.setOpaque(false);
        jPanel5.setLayout(new BorderLayout());

        errorGraph.setMinimumSize(new Dimension(256, 256));
        errorGraph.setOpaque(false);
        errorGraph.setPreferredSize(new Dimension(256, 256));
        jPanel5.add(errorGraph, BorderLayout.CENTER);

        // Only the graph column has weights and horizontal fill, so extra width in the row goes to
        // the graph while the three image boxes keep their size.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel6.add(jPanel5, gridBagConstraints);

        jPanel3.setBorder(BorderFactory.createTitledBorder("Observed Image"));
        jPanel3.setOpaque(false);
        jPanel3.setLayout(new BorderLayout());

        observedImagePanel.setMaximumSize(new Dimension(256, 256));
        observedImagePanel.setMinimumSize(new Dimension(256, 256));
        observedImagePanel.setOpaque(false);
        observedImagePanel.setPreferredSize(new Dimension(256, 256));

        GroupLayout observedImagePanelLayout = new GroupLayout(observedImagePanel);
        observedImagePanel.setLayout(observedImagePanelLayout);
        observedImagePanelLayout.setHorizontalGroup(
            observedImagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 256, Short.MAX_VALUE)
        );
        observedImagePanelLayout.setVerticalGroup(
            observedImagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 256, Short.MAX_VALUE)
        );

        jPanel3.add(observedImagePanel, BorderLayout.CENTER);

        // The observed image sits in column 1, between the rendered and the difference images,
        // even though it is added last.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel6.add(jPanel3, gridBagConstraints);

        // Settings grid: rows 0 to 3 hold algorithm, error function, render and animate, with
        // labels in column 0 and controls in column 1.
        generalPanel.setLayout(new GridBagLayout());

        jLabel1.setText("Animate:");
        jLabel1.setToolTipText("Run animation after each step");
        jLabel1.setMaximumSize(new Dimension(100, 20));
        jLabel1.setMinimumSize(new Dimension(100, 20));
        jLabel1.setPreferredSize(new Dimension(100, 20));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(jLabel1, gridBagConstraints);

        jLabel2.setText("Algorithm:");
        jLabel2.setMaximumSize(new Dimension(100, 20));
        jLabel2.setMinimumSize(new Dimension(100, 20));
        jLabel2.setPreferredSize(new Dimension(100, 20));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(jLabel2, gridBagConstraints);

        algorithmComboBox.setMaximumSize(new Dimension(100, 20));
        algorithmComboBox.setMinimumSize(new Dimension(100, 20));
        algorithmComboBox.setPreferredSize(new Dimension(100, 20));
        // Every combo change goes through the handler, which writes the selection into the model
        // and then redraws the frame.
        algorithmComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                algorithmComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(algorithmComboBox, gridBagConstraints);

        errorFunctionComboBox.setMaximumSize(new Dimension(100, 20));
        errorFunctionComboBox.setMinimumSize(new Dimension(100, 20));
        errorFunctionComboBox.setPreferredSize(new Dimension(100, 20));
        errorFunctionComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                errorFunctionComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(errorFunctionComboBox, gridBagConstraints);

        jLabel3.setText("Error Function:");
        jLabel3.setMaximumSize(new Dimension(100, 20));
        jLabel3.setMinimumSize(new Dimension(100, 20));
        jLabel3.setPreferredSize(new Dimension(100, 20));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(jLabel3, gridBagConstraints);

        jLabel4.setText("Render:");
        jLabel4.setToolTipText("Run render after each step");
        jLabel4.setMaximumSize(new Dimension(100, 20));
        jLabel4.setMinimumSize(new Dimension(100, 20));
        jLabel4.setPreferredSize(new Dimension(100, 20));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(jLabel4, gridBagConstraints);

        // Putting render and animate in one ButtonGroup makes them mutually exclusive, so
        // selecting one clears the other.
        buttonGroup1.add(renderRadioButton);
        renderRadioButton.setToolTipText("Run render after each step");
        renderRadioButton.setMargin(new Insets(0, 0, 0, 0));
        renderRadioButton.setMaximumSize(new Dimension(20, 20));
        renderRadioButton.setMinimumSize(new Dimension(20, 20));
        renderRadioButton.setPreferredSize(new Dimension(20, 20));
        renderRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                renderRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(renderRadioButton, gridBagConstraints);

        buttonGroup1.add(animateRadioButton);
        animateRadioButton.setToolTipText("Run animation after each step");
        animateRadioButton.setMargin(new Insets(0, 0, 0, 0));
        animateRadioButton.setMaximumSize(new Dimension(20, 20));
        animateRadioButton.setMinimumSize(new Dimension(20, 20));
        animateRadioButton.setPreferredSize(new Dimension(20, 20));
        animateRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                animateRadioButtonActionPerformed(evt);
            }
        });
        // The last control carries all the weight, so spare space gathers below and to the right
        // of it and the grid stays pinned to the top left.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(animateRadioButton, gridBagConstraints);

        algorithmSubPanel.setOpaque(false);
        algorithmSubPanel.setLayout(new BorderLayout());

        // Frame can be closed, minimised, maximised and resized; the frame icon is cleared here,
        // and initialize later sets iconImage.
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Shape Optimizer");
        setFrameIcon(null);

        // Toolbar in row 0 across all columns, with the split pane below it taking the remaining
        // space.
        container.setLayout(new GridBagLayout());

        toolBarPanel.setBorder(BorderFactory.createEtchedBorder());
        toolBarPanel.setOpaque(false);
        toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        // Toolbar buttons share one flat style: 60 by 60 pixel size, icon above the text, and no
        // border, fill or focus painting.
        optimizeButton.setFont(new Font("Tahoma", 0, 10));
        optimizeButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/optimize_32.png")));
        optimizeButton.setText("Optimize");
        optimizeButton.setToolTipText("Optimize project");
        optimizeButton.setBorder(null);
        optimizeButton.setBorderPainted(false);
        optimizeButton.setContentAreaFilled(false);
        optimizeButton.setFocusPainted(false);
        optimizeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        optimizeButton.setMaximumSize(new Dimension(60, 60));
        optimizeButton.setMinimumSize(new Dimension(60, 60));
        optimizeButton.setPreferredSize(new Dimension(60, 60));
        optimizeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Each toolbar button forwards to its own private handler further down.
        optimizeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                optimizeButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(optimizeButton);

        jSeparator1.setOrientation(SwingConstants.VERTICAL);
        jSeparator1.setMinimumSize(new Dimension(2, 30));
        jSeparator1.setPreferredSize(new Dimension(2, 30));
        toolBarPanel.add(jSeparator1);

        removeRowButton.setFont(new Font("Tahoma", 0, 10));
        removeRowButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/delete_32.png")));
        removeRowButton.setText("Remove");
        removeRowButton.setToolTipText("Remove row");
        removeRowButton.setBorder(null);
        removeRowButton.setBorderPainted(false);
        removeRowButton.setContentAreaFilled(false);
        removeRowButton.setFocusPainted(false);
        removeRowButton.setHorizontalTextPosition(SwingConstants.CENTER);
        removeRowButton.setMaximumSize(new Dimension(60, 60));
        removeRowButton.setMinimumSize(new Dimension(60, 60));
        removeRowButton.setPreferredSize(new Dimension(60, 60));
        removeRowButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        removeRowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeRowButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(removeRowButton);

        copyButton.setFont(new Font("Tahoma", 0, 10));
        copyButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/copy_32.png")));
        copyButton.setText("Copy");
        copyButton.setToolTipText("Copy selected parameter");
        copyButton.setBorder(null);
        copyButton.setBorderPainted(false);
        copyButton.setContentAreaFilled(false);
        copyButton.setFocusPainted(false);
        copyButton.setHorizontalTextPosition(SwingConstants.CENTER);
        copyButton.setMaximumSize(new Dimension(60, 60));
        copyButton.setMinimumSize(new Dimension(60, 60));
        copyButton.setPreferredSize(new Dimension(60, 60));
        copyButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(copyButton);

        jSeparator3.setOrientation(SwingConstants.VERTICAL);
        jSeparator3.setMinimumSize(new Dimension(2, 30));
        jSeparator3.setPreferredSize(new Dimension(2, 30));
        toolBarPanel.add(jSeparator3);

        shiftUpButton.setFont(new Font("Tahoma", 0, 10));
        shiftUpButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/up.png")));
        shiftUpButton.setText("Up");
        shiftUpButton.setToolTipText("Move row up");
        shiftUpButton.setBorder(null);
        shiftUpButton.setBorderPainted(false);
        shiftUpButton.setContentAreaFilled(false);
        shiftUpButton.setFocusPainted(false);
        shiftUpButton.setHorizontalTextPosition(SwingConstants.CENTER);
        shiftUpButton.setMaximumSize(new Dimension(60, 60));
        shiftUpButton.setMinimumSize(new Dimension(60, 60));
        shiftUpButton.setPreferredSize(new Dimension(60, 60));
        shiftUpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        shiftUpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                shiftUpButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(shiftUpButton);

        shiftDownButton.setFont(new Font("Tahoma", 0, 10));
        shiftDownButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/down.png")));
        shiftDownButton.setText("Down");
        shiftDownButton.setToolTipText("Move row down");
        shiftDownButton.setBorder(null);
        shiftDownButton.setBorderPainted(false);
        shiftDownButton.setContentAreaFilled(false);
        shiftDownButton.setFocusPainted(false);
        shiftDownButton.setHorizontalTextPosition(SwingConstants.CENTER);
        shiftDownButton.setMaximumSize(new Dimension(60, 60));
        shiftDownButton.setMinimumSize(new Dimension(60, 60));
        shiftDownButton.setPreferredSize(new Dimension(60, 60));
        shiftDownButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        shiftDownButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                shiftDownButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(shiftDownButton);

        jSeparator2.setOrientation(SwingConstants.VERTICAL);
        jSeparator2.setMinimumSize(new Dimension(2, 30));
        jSeparator2.setPreferredSize(new Dimension(2, 30));
        toolBarPanel.add(jSeparator2);

        minMaxButton.setFont(new Font("Tahoma", 0, 10));
        minMaxButton.setIcon(new ImageIcon(getClass().getResource("/syratra/images/calculator-32x32.png")));
        minMaxButton.setText("Auto");
        minMaxButton.setToolTipText("Auto Min/Max");
        minMaxButton.setBorder(null);
        minMaxButton.setBorderPainted(false);
        minMaxButton.setContentAreaFilled(false);
        minMaxButton.setFocusPainted(false);
        minMaxButton.setHorizontalTextPosition(SwingConstants.CENTER);
        minMaxButton.setMaximumSize(new Dimension(60, 60));
        minMaxButton.setMinimumSize(new Dimension(60, 60));
        minMaxButton.setPreferredSize(new Dimension(60, 60));
        minMaxButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        minMaxButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                minMaxButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(minMaxButton);

        refreshButton.setFont(new Font("Tahoma", 0, 10));
        refreshButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/refresh.png")));
        refreshButton.setText("Refresh");
        refreshButton.setToolTipText("Refresh tree/table");
        refreshButton.setBorder(null);
        refreshButton.setBorderPainted(false);
        refreshButton.setContentAreaFilled(false);
        refreshButton.setFocusPainted(false);
        refreshButton.setHorizontalTextPosition(SwingConstants.CENTER);
        refreshButton.setMaximumSize(new Dimension(60, 60));
        refreshButton.setMinimumSize(new Dimension(60, 60));
        refreshButton.setPreferredSize(new Dimension(60, 60));
        refreshButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(refreshButton);

        // REMAINDER with horizontal fill makes the toolbar span the whole width without growing
        // taller.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        container.add(toolBarPanel, gridBagConstraints);

        // With a vertical split, setLeftComponent places its component in the top half and
        // setRightComponent places its component in the bottom half.
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);

        jPanel1.setLayout(new GridBagLayout());

        optimizableParametersPanel.setLayout(new GridBagLayout());

        jScrollPane1.setMaximumSize(new Dimension(300, 200));
        jScrollPane1.setMinimumSize(new Dimension(300, 200));
        jScrollPane1.setPreferredSize(new Dimension(300, 200));
        // Tree in a fixed 300 by 200 pixel scroll pane; the table beside it has weights and takes
        // the rest of the width and height.
        jScrollPane1.setViewportView(parameterTree);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        optimizableParametersPanel.add(jScrollPane1, gridBagConstraints);

        // The table gets its model here, before initialize calls parameterTable.initialize.
        parameterTable.setModel(new OptimizerParameterTableModel());
        jScrollPane2.setViewportView(parameterTable);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        optimizableParametersPanel.add(jScrollPane2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(optimizableParametersPanel, gridBagConstraints);

        parametersPanel.setBorder(BorderFactory.createTitledBorder("Parameters"));
        parametersPanel.setMaximumSize(new Dimension(300, 200));
        parametersPanel.setMinimumSize(new Dimension(300, 200));
        parametersPanel.setPreferredSize(new Dimension(300, 200));
        // Box layout along the line axis, so the tabbed pane fills the fixed-size Parameters box.
        parametersPanel.setLayout(new BoxLayout(parametersPanel, BoxLayout.LINE_AXIS));
        parametersPanel.add(tabbedPane);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(parametersPanel, gridBagConstraints);

        // Top half: parameter tree and table on the left, settings tabs on the right.
        jSplitPane1.setLeftComponent(jPanel1);

        jScrollPane4.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jScrollPane4.setMaximumSize(new Dimension(350, 350));
        jScrollPane4.setMinimumSize(new Dimension(350, 350));
        jScrollPane4.setPreferredSize(new Dimension(350, 350));

        errorFunctionPanel.setLayout(new BorderLayout());
        // Bottom half: scrollable view of the current error function's panel, filled by
        // updateFrame.
        jScrollPane4.setViewportView(errorFunctionPanel);

        jSplitPane1.setRightComponent(jScrollPane4);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The split pane gets all the weight in the container, so resizing the frame resizes the
        // split pane and not the toolbar.
        container.add(jSplitPane1, gridBagConstraints);

        // The container goes into the content pane, and pack sizes the frame to the preferred
        // sizes set above.
        getContentPane().add(container, BorderLayout.CENTER);

        pack();
    }

    /**
     * Optimize all global optimizable parameters
     *
     * @param evt 
     */
    private void optimizeButtonActionPerformed(ActionEvent evt) {
        // Collects the global variable parameters of type OptimizableParameter; these, and not
        // only the rows selected in the table, are what get optimized.
        ArrayList<OptimizableParameter> params =
                VariableFactory.getGlobalVariableParameters(
                OptimizableParameter.class);
        // A new command is created on each press and bound to the project's 3D universe undo
        // stack, replacing the field's previous command.
        this.command = new OptimizeCommand(
                Project.instance().get3DUniverse().getUndoStack());
        this.command.setOptimizableParameters(params);
        // The parameters are passed to the command before execute runs it.
        this.command.execute();
    }

    /**
     * Shift up the selected parameter
     *
     * @param evt 
     */
    private void shiftUpButtonActionPerformed(ActionEvent evt) {
        // Moves the selected table row by -1, that is one place up; the down button passes +1.
        parameterTable.shift(-1);
    }

    /**
     * Shift down the selected parameter
     *
     * @param evt 
     */
    private void shiftDownButtonActionPerformed(ActionEvent evt) {
        parameterTable.shift(+1);
    }

    /**
     * Auto set the minimum and maximum value of the selected parameter
     *
     * @param evt 
     */
    private void minMaxButtonActionPerformed(ActionEvent evt) {
        // Does nothing when no row is selected.
        VariableParameter param = this.parameterTable.getSelectedParameter();
        if (param == null) {
            return;
        }
        OptimizableParameter oParam = (OptimizableParameter) param;
        // The bounds are the value scaled by 0.9 and by 1.1. For a value of 10 this gives 9 and
        // 11; for a value of -10 it gives -9 and -11.
        double min = param.getValue() * 0.9;
        double max = param.getValue() * 1.1;
        // Math.max and Math.min put the bounds in order whatever the sign. For -10, the maximum
        // becomes -9 and the minimum -11. A value of 0 gives a minimum and maximum of 0.
        oParam.setMax(Math.max(min, max));
        oParam.setMin(Math.min(min, max));
        // Applies the new bounds to the parameter after both have been set.
        oParam.update();
    }

    /**
     * Create a copy of the selected parameter
     *
     * @param evt 
     */
    private void copyButtonActionPerformed(ActionEvent evt) {
        // The table creates the copy of its selected parameter itself.
        this.parameterTable.createCopy();
    }

    /**
     * Refresh the contents of the frame
     *
     * @param evt 
     */
    private void refreshButtonActionPerformed(ActionEvent evt) {
        // Same rebuild as on a new project: tree and table are rebuilt from the project and the
        // settings are re-read.
        this.refresh();
    }

    /**
     * Remove all selected parameters
     *
     * @param evt 
     */
    private void removeRowButtonActionPerformed(ActionEvent evt) {
        // All selected rows are removed together through VariableFactory, which owns the variable
        // parameters.
        ArrayList<OptimizableParameter> params = this.parameterTable.getSelectedParameters();
        VariableFactory.removeVariableParameters(params);
    }

    /**
     * Update optimizer algorithm during selection of new algorithm in
     * the combobox.
     *
     * @param evt 
     */
    private void algorithmComboBoxActionPerformed(ActionEvent evt) {
        // Writes the new algorithm into the model first; updateFrame then swaps in that
        // algorithm's settings panel.
        this.updateParameters();
        this.updateFrame();
    }

    /**
     * Update error function during selection of a different function
     * in the combobox.
     *
     * @param evt 
     */
    private void errorFunctionComboBoxActionPerformed(ActionEvent evt) {
        // Same two steps for the error function: store the selection in the model, then show its
        // settings panel below the split.
        this.updateParameters();
        this.updateFrame();
    }

    /**
     * Update render flag during selection
     *
     * @param evt 
     */
    private void renderRadioButtonActionPerformed(ActionEvent evt) {
        // Only the model needs updating here, because the ButtonGroup has already toggled the two
        // radio buttons on screen.
        this.updateParameters();
    }

    /**
     * Update animate flag during selection
     *
     * @param evt 
     */
    private void animateRadioButtonActionPerformed(ActionEvent evt) {
        // Same as for render: the animate flag is copied to the optimizer, and the render flag is
        // rewritten from its now cleared button.
        this.updateParameters();
    }
}
