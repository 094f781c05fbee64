/*
 * Builds the one Swing internal frame for motion work. It edits the project's motion parameters,
 * runs the motion calculation, and lets the user pick a particle system whose motion modifier is
 * edited in a sub-panel. instance() creates the frame lazily: the constructor lays out the widgets
 * and adds a MotionDesktop, then initialize() registers the frame as a listener on the project's
 * MotionParameters, and create() must be called separately to set up that desktop. Values flow
 * both ways: widget actions call updateParameters to copy widget values into MotionParameters,
 * while parameter-change events, new projects and list selections call updatePanel to copy them
 * back out. A shared update flag keeps those two copies from re-entering each other, and toolbar
 * buttons forward to MotionManager, reset the time, or rebuild the system list.
 */
package jalmetra.components;

import iras.components.ContainerFactory;
import iras.components.IrasJList;
import iras.components.IrasJSpinner;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.awt.BorderLayout;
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jalmetra.MotionManager;
import jalmetra.calculators.MotionCalculator;
import jalmetra.modifiers.MotionModifier;

import telnoro.components.ShapeDesktop;
import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.MotionParameters;

/**
 * Implements ParametersChangedListener so parametersChanged can refresh the widgets whenever the
 * MotionParameters it registered with in initialize report a change; newProject and projectClosed
 * come from its supertypes.
 */
public class MotionFrame extends ShapeInternalFrame implements ParametersChangedListener {

    /**
     * Re-entrancy guard shared by updatePanel and updateParameters. While either is copying values
     * it is true and the other returns at once, so writing a widget cannot echo back into the
     * parameters and a change event fired mid-copy cannot overwrite widgets being read. Both
     * methods clear it in finally, so a throwing getter or setter does not leave both copies
     * disabled for good.
     */
    private boolean update = false;
    /**
     * Sole instance, created on the first instance() call; instance() checks and sets it without
     * any synchronization.
     */
    private static MotionFrame ref = null;
    /**
     * Desktop placed in mainPanel by the constructor and handed to the supertype by getDesktop; it
     * is null until the constructor reaches that step and stays uninitialized until create() runs.
     */
    private MotionDesktop desktop = null;

    private JCheckBox aniEnabledCheckBox;
    private IrasJSpinner aniEndSpinner;
    private IrasJSpinner aniStartSpinner;
    private JPanel animationPanel;
    private IrasJSpinner autoSaveSpinner;
    private JCheckBox collisionsCheckBox;
    /**
     * Root panel of the frame's content, returned by getContainer; it holds the toolbar row, the
     * parameters column and mainPanel.
     */
    private JPanel container;
    private IrasJSpinner currentTimeSpinner;
    private IrasJSpinner dtSpinner;
    private IrasJSpinner endTimeSpinner;
    private JPanel generalPanel;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel17;
    private JLabel jLabel21;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    /**
     * BorderLayout host for the desktop; as the only child of container with weights, it takes all
     * spare width and height.
     */
    private JPanel mainPanel;
    /**
     * Editor for the selected system's motion modifier; updatePanel enables it only while the list
     * has a selection.
     */
    private MotionModifierPanel motionModifierPanel;
    private IrasJSpinner numFramesSpinner;
    private JPanel optionsPanel;
    private JPanel parametersPanel;
    private JButton pauseButton;
    private JButton playButton;
    private JButton refreshButton;
    private IrasJSpinner renderSpinner;
    private JButton rewindButton;
    private JButton stepButton;
    private JPanel systemPanel;
    /**
     * Single-selection list holding only particle systems that have a motion modifier, as filled
     * by updateSystems.
     */
    private IrasJList systemsList;
    private JPanel toolBarContainer;
    private JPanel toolBarPanel;

    /**
     * Private so frames come only through instance(). Order matters: initComponents creates
     * motionModifierPanel and mainPanel, so initializing the panel and inserting the desktop must
     * come after it or both calls would hit null fields.
     */
    private MotionFrame() {
        initComponents();

        motionModifierPanel.initialize();

        // mainPanel already has a BorderLayout from initComponents, so adding without a constraint
        // puts the desktop in the center, where it fills the panel.
        desktop = new MotionDesktop();
        mainPanel.add(desktop);
    }

    /**
     * Lazily builds the singleton and runs initialize exactly once, after the constructor, so
     * listener registration only happens for a fully built frame; later calls return the same
     * frame without re-registering.
     */
    public static MotionFrame instance() {
        if(ref == null) {
            ref = new MotionFrame();
            ref.initialize();
        }

        return ref;
    }

    /**
     * Setting up the desktop is kept apart from construction, so the desktop stays uninitialized
     * until some caller invokes this.
     */
    public void create() {
        desktop.initialize();
    }

    @Override
    protected void initialize() {
        // Supertype setup runs first; then the frame subscribes to the MotionParameters object the
        // current project holds at this moment, so parametersChanged follows changes to that
        // object.
        super.initialize();
        Project.instance().getParameters().motionParameters.addChangedListener(this);
    }

    /**
     * Copies each shown parameter from MotionParameters into its widget, then sets the modifier
     * panel's enabled state from the list selection. Returns at once while update is set, which
     * covers both a nested call from updateParameters and a change event fired while widgets are
     * being written here.
     */
    private void updatePanel() {
        if(update) return;

        try {
            update = true;

            MotionParameters param = Project.instance().getParameters().motionParameters;

            currentTimeSpinner.setValue(param.getTime());
            endTimeSpinner.setValue(param.getEndTime());
            dtSpinner.setValue(param.getDt());
            numFramesSpinner.setValue(param.getNumFrames());
            collisionsCheckBox.setSelected(param.isCollisions());
            autoSaveSpinner.setValue(param.getAutoSave());
            renderSpinner.setValue(param.getRender());
            aniStartSpinner.setValue(param.getAnimationStartTime());
            aniEndSpinner.setValue(param.getAnimationEndTime());
            aniEnabledCheckBox.setSelected(param.isAnimateEnabled());

            // Enabling follows the list selection, not whether a modifier was set, so clearing the
            // selection greys out the modifier panel even though selectSystem(null) leaves its
            // last modifier in place.
            ContainerFactory.enableContainer(motionModifierPanel,systemsList.getSelectedValue() != null);

        } finally {
            update = false;
        }
    }

    /**
     * Copies the editable widgets into MotionParameters, then refreshes the widgets from the
     * stored values. dt is not copied, matching dtSpinner being disabled, while the current time
     * is written back from its disabled spinner. If a setter adjusts a value, the trailing
     * updatePanel shows the stored value instead of what was typed.
     */
    private void updateParameters() {
        if(update) return;

        try {
            update = true;

            MotionParameters param = Project.instance().getParameters().motionParameters;

            param.setTime(currentTimeSpinner.getValue());
            param.setEndTime(endTimeSpinner.getValue());
            param.setNumFrames((int) numFramesSpinner.getValue());
            param.setCollisions(collisionsCheckBox.isSelected());
            param.setAutoSave((int) autoSaveSpinner.getValue());
            param.setRender((int) renderSpinner.getValue());
            param.setAnimationStartTime(aniStartSpinner.getValue());
            param.setAnimationEndTime(aniEndSpinner.getValue());
            param.setAnimateEnabled(aniEnabledCheckBox.isSelected());
        } finally {
            update = false;
        }

        // Must stay after the finally block: inside the try, update would still be true and
        // updatePanel would return without refreshing anything.
        updatePanel();
    }

    @Override
    protected JPanel getContainer() {
        // Supplies the supertype with the root panel built in initComponents.
        return container;
    }

    @Override
    protected ShapeDesktop getDesktop() {
        // Supplies the supertype with the desktop created in the constructor.
        return desktop;
    }

    private void step() {
        // Step passes true to calculate and play passes false; that flag is the only difference
        // between the two buttons' paths through this frame.
        MotionManager.instance().calculate(true);
    }

    private void play() {
        MotionManager.instance().calculate(false);
    }

    private void pause() {
        // Pausing is left wholly to MotionManager; this frame keeps no running state of its own.
        MotionManager.instance().pause();
    }

    private void rewind() {
        // Rewinding changes the parameters rather than the widget: the time is set to 0.0 and then
        // update() is called on the parameters. If that raises a parameters-changed event,
        // parametersChanged brings currentTimeSpinner back to 0.
        MotionParameters param = Project.instance().getParameters().motionParameters;
        param.setTime(0.0);
        param.update();
    }

    private void updateSystems() {
        // Rebuilds the list from the project's particle systems, keeping only those for which
        // MotionCalculator finds a motion modifier. For example, three systems of which one has a
        // modifier leave one entry. Clearing first drops systems no longer in the project, and an
        // empty project yields an empty list.
        ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();

        systemsList.clearList();

        for(int i=0;i<systems.size();i++) {
            ShapeParticleSystem system = systems.get(i);

            if(MotionCalculator.getMotionModifier(system) != null)
                systemsList.addListData(system);
        }
    }

    private void selectSystem() {
        // Reads the current selection; single-selection mode means only the first entry can
        // matter. The cast holds because updateSystems only adds ShapeParticleSystem objects.
        ArrayList<Object> objects = systemsList.getSelectedObjects();
        if(objects.isEmpty()) {
            selectSystem(null);
        }
        else
            selectSystem((ShapeParticleSystem)objects.get(0));
    }

    private void selectSystem(ShapeParticleSystem system) {
        // A null system, or one whose modifier has since become null, returns early and leaves the
        // modifier panel showing whatever it held before.
        if(system == null) return;

        MotionModifier modifier = MotionCalculator.getMotionModifier(system);

        if(modifier == null) return;

        // Points the modifier panel at the chosen system's modifier, so its edits go straight to
        // that modifier.
        motionModifierPanel.setModifier(modifier);
    }

    @Override
    protected String getIconName_16() {
        return "/telnoro/images/motion_16.png";
    }

    @Override
    protected String getIconName_32() {
        return "/telnoro/images/motion_32.png";
    }

    @Override
    public void newProject(NewProjectEvent evt) {
        updateSystems();
        updatePanel();
    }

    @Override
    public void projectClosed(ProjectClosedEvent evt) {
    }

    public void parametersChanged(ParametersChangedEvent evt) {
        // Called by the MotionParameters registered in initialize; it does nothing while update is
        // set.
        updatePanel();
    }

    /**
     * Builds the whole widget tree: a toolbar row across the top, a fixed-width scrolling
     * parameters column on the right, and mainPanel on the left taking spare space. Each enabled
     * spinner and check box is wired to a handler that calls updateParameters, and each button to
     * a handler for its action. It ends with pack, so the frame starts at its preferred size.
     */
    private void initComponents() {

        container = new JPanel();
        toolBarContainer = new JPanel();
        toolBarPanel = new JPanel();
        playButton = new JButton();
        pauseButton = new JButton();
        rewindButton = new JButton();
        stepButton = new JButton();
        jSeparator2 = new JSeparator();
        refreshButton = new JButton();
        jSeparator3 = new JSeparator();
        jPanel1 = new JPanel();
        jScrollPane2 = new JScrollPane();
        parametersPanel = new JPanel();
        optionsPanel = new JPanel();
        motionModifierPanel = new MotionModifierPanel();
        systemPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        systemsList = new IrasJList();
        generalPanel = new JPanel();
        jLabel3 = new JLabel();
        currentTimeSpinner = new IrasJSpinner();
        jLabel6 = new JLabel();
        endTimeSpinner = new IrasJSpinner();
        dtSpinner = new IrasJSpinner();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        numFramesSpinner = new IrasJSpinner();
        collisionsCheckBox = new JCheckBox();
        jLabel11 = new JLabel();
        autoSaveSpinner = new IrasJSpinner();
        jLabel12 = new JLabel();
        renderSpinner = new IrasJSpinner();
        jLabel13 = new JLabel();
        animationPanel = new JPanel();
        jLabel17 = new JLabel();
        aniStartSpinner = new IrasJSpinner();
        jLabel21 = new JLabel();
        aniEndSpinner = new IrasJSpinner();
        jLabel9 = new JLabel();
        aniEnabledCheckBox = new JCheckBox();
        mainPanel = new JPanel();

        // Standard internal-frame controls; the frame icon is cleared here instead of being set
        // from an image.
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Shape Motion");
        setFrameIcon(null);
        container.setLayout(new GridBagLayout());

        toolBarContainer.setBorder(BorderFactory.createEtchedBorder());
        toolBarContainer.setLayout(new GridBagLayout());

        toolBarPanel.setOpaque(false);
        // Left-aligned flow with 2-pixel horizontal gaps and no vertical gap, so the buttons sit
        // side by side in the order they are added.
        toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

        // Font style 0 is Font.PLAIN. Each toolbar button is drawn flat, with no border or fill
        // painted, its label centered under the icon and its size fixed at 60 by 60.
        playButton.setFont(new Font("Tahoma", 0, 10));
        // getResource returns null for a missing image, and the ImageIcon URL constructor then
        // throws, so each image path here must exist on the classpath or building the frame fails.
        playButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/play_32.png")));
        playButton.setText("Play");
        playButton.setToolTipText("Runs the motion calculation");
        playButton.setBorder(BorderFactory.createEtchedBorder());
        playButton.setBorderPainted(false);
        playButton.setContentAreaFilled(false);
        playButton.setFocusPainted(false);
        playButton.setHorizontalTextPosition(SwingConstants.CENTER);
        playButton.setMaximumSize(new Dimension(60, 60));
        playButton.setMinimumSize(new Dimension(60, 60));
        playButton.setPreferredSize(new Dimension(60, 60));
        playButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Forwards to playButtonActionPerformed, which calls play; the other buttons follow the
        // same pattern.
        playButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                playButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(playButton);

        pauseButton.setFont(new Font("Tahoma", 0, 10));
        pauseButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/pause_32.png")));
        pauseButton.setText("Pause");
        pauseButton.setToolTipText("Pauses simulation at next time step");
        pauseButton.setBorder(BorderFactory.createEtchedBorder());
        pauseButton.setBorderPainted(false);
        pauseButton.setContentAreaFilled(false);
        pauseButton.setFocusPainted(false);
        pauseButton.setHorizontalTextPosition(SwingConstants.CENTER);
        pauseButton.setMaximumSize(new Dimension(60, 60));
        pauseButton.setMinimumSize(new Dimension(60, 60));
        pauseButton.setPreferredSize(new Dimension(60, 60));
        pauseButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        pauseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pauseButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(pauseButton);

        rewindButton.setFont(new Font("Tahoma", 0, 10));
        rewindButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/rewind_32.png")));
        rewindButton.setText("Rewind");
        rewindButton.setToolTipText("Sets current time step to 0");
        rewindButton.setBorder(BorderFactory.createEtchedBorder());
        rewindButton.setBorderPainted(false);
        rewindButton.setContentAreaFilled(false);
        rewindButton.setFocusPainted(false);
        rewindButton.setHorizontalTextPosition(SwingConstants.CENTER);
        rewindButton.setMaximumSize(new Dimension(60, 60));
        rewindButton.setMinimumSize(new Dimension(60, 60));
        rewindButton.setPreferredSize(new Dimension(60, 60));
        rewindButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        rewindButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rewindButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(rewindButton);

        stepButton.setFont(new Font("Tahoma", 0, 10));
        stepButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/step_32.png")));
        stepButton.setText("Step");
        stepButton.setToolTipText("Steps the simulation forward one frame");
        stepButton.setBorder(BorderFactory.createEtchedBorder());
        stepButton.setBorderPainted(false);
        stepButton.setContentAreaFilled(false);
        stepButton.setFocusPainted(false);
        stepButton.setHorizontalTextPosition(SwingConstants.CENTER);
        stepButton.setMaximumSize(new Dimension(60, 60));
        stepButton.setMinimumSize(new Dimension(60, 60));
        stepButton.setPreferredSize(new Dimension(60, 60));
        stepButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        stepButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stepButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(stepButton);

        // Fixed 2 by 30 vertical divider setting the navigation buttons apart from refresh.
        jSeparator2.setOrientation(SwingConstants.VERTICAL);
        jSeparator2.setMaximumSize(new Dimension(2, 30));
        jSeparator2.setMinimumSize(new Dimension(2, 30));
        jSeparator2.setPreferredSize(new Dimension(2, 30));
        toolBarPanel.add(jSeparator2);

        refreshButton.setFont(new Font("Tahoma", 0, 10));
        refreshButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/refresh_32.png")));
        refreshButton.setText("Refresh");
        refreshButton.setToolTipText("Refresh system list");
        refreshButton.setBorder(BorderFactory.createEtchedBorder());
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

        jSeparator3.setOrientation(SwingConstants.VERTICAL);
        jSeparator3.setMaximumSize(new Dimension(2, 30));
        jSeparator3.setMinimumSize(new Dimension(2, 30));
        jSeparator3.setPreferredSize(new Dimension(2, 30));
        toolBarPanel.add(jSeparator3);

        // A fresh GridBagConstraints is made before each add, so no setting leaks from one
        // component to the next.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        toolBarContainer.add(toolBarPanel, gridBagConstraints);

        // gridx and gridy stay RELATIVE, and with gridwidth REMAINDER the toolbar spans the whole
        // first row of container, above both columns.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        container.add(toolBarContainer, gridBagConstraints);

        // Preferred width 300 sets the parameters column's width, since its constraints give it no
        // horizontal weight.
        jPanel1.setPreferredSize(new Dimension(300, 500));
        jPanel1.setLayout(new GridBagLayout());

        jScrollPane2.setMaximumSize(null);
        jScrollPane2.setMinimumSize(new Dimension(300, 100));
        jScrollPane2.setPreferredSize(new Dimension(300, 100));

        parametersPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Parameters"),BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        parametersPanel.setLayout(new GridBagLayout());

        optionsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Options"),BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        optionsPanel.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // optionsPanel holds only the modifier panel, stretched to fill it in both directions.
        optionsPanel.add(motionModifierPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Parameter sections use gridy 0, 1, 3 and 4; GridBagLayout gives the empty row 2 no
        // height, so they stack as General, Animation, Systems, Options. Only Options has weight
        // to take extra height.
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        parametersPanel.add(optionsPanel, gridBagConstraints);

        systemPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Systems"),BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        systemPanel.setPreferredSize(new Dimension(200, 163));
        systemPanel.setLayout(new GridBagLayout());

        jScrollPane1.setPreferredSize(new Dimension(250, 130));

        // Single selection is what lets selectSystem use just the first selected object.
        systemsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        systemsList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                // Forwards to systemsListValueChanged, which skips intermediate events while the
                // selection is still changing.
                systemsListValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(systemsList);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        systemPanel.add(jScrollPane1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        parametersPanel.add(systemPanel, gridBagConstraints);

        generalPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("General"),BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        generalPanel.setMinimumSize(new Dimension(200, 100));
        generalPanel.setLayout(new GridBagLayout());

        jLabel3.setText("Current Time:");
        jLabel3.setMaximumSize(new Dimension(100, 20));
        jLabel3.setMinimumSize(new Dimension(100, 20));
        jLabel3.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        // General rows use gridy 0, 1, 2, 3, 6, 7 and 10, and empty rows take no height. The
        // display order is Current Time, dt, End Time, Num Steps, Render, Auto Save, Collisions,
        // whatever order the components are added in.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(jLabel3, gridBagConstraints);

        // Disabled with its arrows hidden, so the current time is display-only and changes only
        // through the parameters, as rewind does.
        currentTimeSpinner.setEnabled(false);
        currentTimeSpinner.setMaximumSize(new Dimension(100, 20));
        currentTimeSpinner.setMinimumSize(new Dimension(100, 20));
        currentTimeSpinner.setPreferredSize(new Dimension(100, 20));
        currentTimeSpinner.setShowSpinner(false);
        // Its handler is empty, so nothing typed here reaches the parameters directly.
        currentTimeSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                currentTimeSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(currentTimeSpinner, gridBagConstraints);

        jLabel6.setText("Auto Save:");
        jLabel6.setToolTipText("Save project every n timesteps");
        jLabel6.setMaximumSize(new Dimension(100, 20));
        jLabel6.setMinimumSize(new Dimension(100, 20));
        jLabel6.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(jLabel6, gridBagConstraints);

        endTimeSpinner.setMaximumSize(new Dimension(100, 20));
        endTimeSpinner.setMinimumSize(new Dimension(100, 20));
        endTimeSpinner.setPreferredSize(new Dimension(100, 20));
        // Fires updateParameters, which copies every editable widget, not only the end time.
        endTimeSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                endTimeSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(endTimeSpinner, gridBagConstraints);

        dtSpinner.setToolTipText("Value of one time step");
        // dt is display-only: disabled, arrows hidden, and never copied back by updateParameters.
        dtSpinner.setEnabled(false);
        dtSpinner.setMaximumSize(new Dimension(100, 20));
        dtSpinner.setMinimumSize(new Dimension(100, 20));
        dtSpinner.setPreferredSize(new Dimension(100, 20));
        dtSpinner.setShowSpinner(false);
        // Should this fire, updateParameters still runs and copies the other widgets, but dt
        // itself stays unchanged in the parameters.
        dtSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dtSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(dtSpinner, gridBagConstraints);

        jLabel7.setText("Collisions:");
        jLabel7.setToolTipText("Calculate collisions?");
        jLabel7.setMaximumSize(new Dimension(100, 20));
        jLabel7.setMinimumSize(new Dimension(100, 20));
        jLabel7.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(jLabel7, gridBagConstraints);

        jLabel8.setText("dt:");
        jLabel8.setToolTipText("Value of one time step");
        jLabel8.setMaximumSize(new Dimension(100, 20));
        jLabel8.setMinimumSize(new Dimension(100, 20));
        jLabel8.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(jLabel8, gridBagConstraints);

        numFramesSpinner.setToolTipText("Number of steps in the calculation");
        numFramesSpinner.setMaximumSize(new Dimension(100, 20));
        numFramesSpinner.setMinimumSize(new Dimension(100, 20));
        numFramesSpinner.setPreferredSize(new Dimension(100, 20));
        // numFrames, autoSave and render are cast to int when copied into the parameters in
        // updateParameters.
        numFramesSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                numFramesSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(numFramesSpinner, gridBagConstraints);

        collisionsCheckBox.setToolTipText("Calculate collisions?");
        collisionsCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                collisionsCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Weights of 1 on the last row's check box take the spare space, keeping the labelled grid
        // pinned to the top left.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        generalPanel.add(collisionsCheckBox, gridBagConstraints);

        jLabel11.setText("Num Steps:");
        jLabel11.setToolTipText("Number of steps in the calculation");
        jLabel11.setMaximumSize(new Dimension(100, 20));
        jLabel11.setMinimumSize(new Dimension(100, 20));
        jLabel11.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(jLabel11, gridBagConstraints);

        autoSaveSpinner.setToolTipText("Save project every n timesteps");
        autoSaveSpinner.setMaximumSize(new Dimension(100, 20));
        autoSaveSpinner.setMinimumSize(new Dimension(100, 20));
        autoSaveSpinner.setPreferredSize(new Dimension(100, 20));
        autoSaveSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                autoSaveSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(autoSaveSpinner, gridBagConstraints);

        jLabel12.setText("Render:");
        jLabel12.setToolTipText("Render every n timesteps");
        jLabel12.setMaximumSize(new Dimension(100, 20));
        jLabel12.setMinimumSize(new Dimension(100, 20));
        jLabel12.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(jLabel12, gridBagConstraints);

        renderSpinner.setToolTipText("Render every n timesteps");
        renderSpinner.setMaximumSize(new Dimension(100, 20));
        renderSpinner.setMinimumSize(new Dimension(100, 20));
        renderSpinner.setPreferredSize(new Dimension(100, 20));
        renderSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                renderSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(renderSpinner, gridBagConstraints);

        jLabel13.setText("End Time:");
        jLabel13.setMaximumSize(new Dimension(100, 20));
        jLabel13.setMinimumSize(new Dimension(100, 20));
        jLabel13.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(jLabel13, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        // General section at the top of the parameters column, stretched to the column's width.
        parametersPanel.add(generalPanel, gridBagConstraints);

        animationPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Animation"),BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        animationPanel.setMinimumSize(new Dimension(200, 100));
        animationPanel.setLayout(new GridBagLayout());

        jLabel17.setText("Start Time:");
        jLabel17.setToolTipText("Starting time for the animation");
        jLabel17.setMaximumSize(new Dimension(100, 20));
        jLabel17.setMinimumSize(new Dimension(100, 20));
        jLabel17.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        animationPanel.add(jLabel17, gridBagConstraints);

        aniStartSpinner.setToolTipText("Starting time for the animation");
        aniStartSpinner.setMaximumSize(new Dimension(100, 20));
        aniStartSpinner.setMinimumSize(new Dimension(100, 20));
        aniStartSpinner.setPreferredSize(new Dimension(100, 20));
        aniStartSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aniStartSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        animationPanel.add(aniStartSpinner, gridBagConstraints);

        jLabel21.setText("End Time:");
        jLabel21.setMaximumSize(new Dimension(100, 20));
        jLabel21.setMinimumSize(new Dimension(100, 20));
        jLabel21.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        animationPanel.add(jLabel21, gridBagConstraints);

        aniEndSpinner.setToolTipText("End time for the animation");
        aniEndSpinner.setMaximumSize(new Dimension(100, 20));
        aniEndSpinner.setMinimumSize(new Dimension(100, 20));
        aniEndSpinner.setPreferredSize(new Dimension(100, 20));
        aniEndSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aniEndSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // These weights, together with those on aniEnabledCheckBox, take the panel's spare space,
        // so the label column stays at its 100-pixel width and the rows stay at the top.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        animationPanel.add(aniEndSpinner, gridBagConstraints);

        jLabel9.setText("Enable:");
        jLabel9.setToolTipText("Enable the animation?");
        jLabel9.setMaximumSize(new Dimension(100, 20));
        jLabel9.setMinimumSize(new Dimension(100, 20));
        jLabel9.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        animationPanel.add(jLabel9, gridBagConstraints);

        aniEnabledCheckBox.setToolTipText("Enable the animation?");
        aniEnabledCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aniEnabledCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        animationPanel.add(aniEnabledCheckBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        // Animation section directly under General in the parameters column.
        parametersPanel.add(animationPanel, gridBagConstraints);

        // The whole parameters panel scrolls inside jScrollPane2 when the column is too short to
        // show it.
        jScrollPane2.setViewportView(parametersPanel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(jScrollPane2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // gridheight REMAINDER with vertical fill lets the column run from row 1 to the bottom at
        // its preferred width.
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        container.add(jPanel1, gridBagConstraints);

        mainPanel.setLayout(new BorderLayout());

        gridBagConstraints = new GridBagConstraints();
        // mainPanel sits left of the parameters column in row 1 and takes all extra width and
        // height.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        container.add(mainPanel, gridBagConstraints);

        // The content pane's center slot makes container fill the frame.
        getContentPane().add(container, BorderLayout.CENTER);

        // Sizes the frame from preferred sizes; the desktop is only added after this, in the
        // constructor, so it plays no part in this first size.
        pack();
    }


    /**
     * Refresh only rebuilds the list; it neither reselects a system nor refreshes the parameter
     * widgets.
     */
    private void refreshButtonActionPerformed(ActionEvent evt) {
        updateSystems();
    }

    private void systemsListValueChanged(ListSelectionEvent evt) {
        // Events while the selection is still being dragged are skipped, so the modifier is set
        // once, after the selection settles.
        if(evt.getValueIsAdjusting()) return;

        // Sets the modifier first, then refreshes the widgets so the modifier panel's enabled
        // state follows the new selection.
        selectSystem();
        updatePanel();
    }

    private void currentTimeSpinnerActionPerformed(ActionEvent evt) {
    }

    private void endTimeSpinnerActionPerformed(ActionEvent evt) {
        // Each enabled control routes here to updateParameters, which writes all editable widgets
        // back, not only the one that fired.
        updateParameters();
    }

    private void dtSpinnerActionPerformed(ActionEvent evt) {
        updateParameters();
    }

    private void numFramesSpinnerActionPerformed(ActionEvent evt) {
        updateParameters();
    }

    private void collisionsCheckBoxActionPerformed(ActionEvent evt) {
        updateParameters();
    }

    private void playButtonActionPerformed(ActionEvent evt) {
        // Starts a full run through MotionManager.
        play();
    }

    private void pauseButtonActionPerformed(ActionEvent evt) {
        // Asks MotionManager to pause the running calculation.
        pause();
    }

    private void rewindButtonActionPerformed(ActionEvent evt) {
        // Resets the time on the parameters through rewind.
        rewind();
    }

    private void autoSaveSpinnerActionPerformed(ActionEvent evt) {
        // The auto-save count goes back through the same full copy as the other widgets.
        updateParameters();
    }

    private void renderSpinnerActionPerformed(ActionEvent evt) {
        // The render count goes back through the same full copy as the other widgets.
        updateParameters();
    }

    private void aniStartSpinnerActionPerformed(ActionEvent evt) {
        // The animation start time goes back through the same full copy as the other widgets.
        updateParameters();
    }

    private void aniEndSpinnerActionPerformed(ActionEvent evt) {
        // The animation end time goes back through the same full copy as the other widgets.
        updateParameters();
    }

    private void stepButtonActionPerformed(ActionEvent evt) {
        // Runs the calculation with the step flag set, through step.
        step();
    }

    private void aniEnabledCheckBoxActionPerformed(ActionEvent evt) {
        // Toggling animation writes every editable widget value back, then refreshes the panel
        // from the stored parameters.
        updateParameters();
    }

}
