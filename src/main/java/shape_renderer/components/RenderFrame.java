/*
 * Presents the renderer's workspace as one internal frame with three areas: a toolbar row, a
 * desktop holding one sub-frame per chart group, and a fixed-width parameters panel that edits
 * whichever group's sub-frame is selected. The groups are the primary display plus the chart list
 * in the project's display parameters. build() recreates one sub-frame per group in that order,
 * and addGroup() passes each through addSubFrame(), which applies the toolbar's current tool.
 * Renderer events drive pre- and post-render calls on every group, and a "reorder" parameter
 * change triggers a rebuild. The single instance comes from instance(), which runs the
 * constructor's component setup before initialize() registers the listeners.
 */
package shape_renderer.components;

import iras.components.IrasDragPanel;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;

import talriro.commands.RenderCommand;

import shape_renderer.Renderer;
import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.commands.AddGroupCommand;
import shape_renderer.commands.RemoveGroupCommand;
import shape_renderer.components.parameters.ParametersTabbedPanel;
import shape_renderer.events.RenderEvent;
import shape_renderer.events.RenderListener;
import shape_renderer.inputs.RenderInput;

import telnoro.components.ShapeInternalFrame;
import telnoro.components.ShapeSubFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;
import telnoro.project.parameters.DisplayParameters;
import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;

/**
 * The user interface for SHAPE renderer that allows the user to position the
 * slit in one of the various display windows, adjust parameters, and then
 * start the rendering.
 */
public class RenderFrame extends ShapeInternalFrame implements RenderListener, ParametersChangedListener {

    /**
     * Lazily created single instance; because the constructor is private, instance() is the only
     * way to obtain the frame.
     */
    private static RenderFrame ref = null;
    public JButton addImageButton;
    /**
     * Holds the move, transparency and window toggles so that at most one is selected at a time.
     * None of them is selected at start-up, and in that case setTool(frame) falls through to
     * unsetTool().
     */
    private ButtonGroup buttonGroup1;
    public JButton cascadeButton;
    private JPanel container;
    /**
     * Owns the sub-frames. getDesktop() exposes it to the superclass, and the build, selection
     * lookup and tool updates all walk its getSubFrames() list.
     */
    private RenderDesktop desktop;
    private IrasDragPanel groupDragPanel;
    /**
     * Left-aligned flow panel shown as groupDragPanel's viewport view; it is returned by
     * getSubFrameButtonPanel(), so the superclass decides what it holds.
     */
    private JPanel groupPanel;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JToggleButton moveButton;
    private JPanel parametersPanel;
    /**
     * Bound through setGroup to the group of the selected sub-frame, and set to null when a frame
     * is deselected.
     */
    private ParametersTabbedPanel parametersTabbedPanel;
    public JButton previewButton;
    private JToggleButton renderWindowButton;
    public JButton tileButton;
    private JPanel toolbarContainer;
    private JPanel toolbarPanel;
    private JToggleButton transButton;

    /**
     * ref is assigned before initialize() runs, so any instance() call made during initialization
     * returns this same object instead of building a second one. initComponents has already run
     * inside the constructor, and initialize() relies on that for parametersTabbedPanel.
     */
    public static RenderFrame instance() {
        if (ref == null) {
            ref = new RenderFrame();
            ref.initialize();
        }

        return ref;
    }

    /**
     * Superclass setup runs first. The frame then subscribes to render events and to
     * display-parameter changes, which are the source of the "reorder" rebuild, before the
     * parameters panel initializes.
     */
    @Override
    protected void initialize() {
        super.initialize();

        Renderer.instance().addRenderListener(this);
        Project.instance().getParameters().displayParam.addChangedListener(this);
        parametersTabbedPanel.initialize();
    }

    /**
     * Recreates every sub-frame from the current project while keeping the user's selection. Each
     * addGroup call selects the frame it adds, so after the loop the last chart would be selected;
     * the group captured before clearing is reselected afterwards. Example: with the primary
     * display plus charts A and B and A selected, the loop ends with B selected, then
     * setActiveGroup(A) reselects A. If nothing was selected, or the old group is no longer
     * listed, the last added frame stays selected.
     */
    private void build() {
        ChartGroup activeGroup = getActiveGroup();
        clearSubFrames();

        // The primary display is added before the project's charts, so it heads the desktop's
        // frame list.
        addGroup(PrimaryDisplay.instance());

        DisplayParameters param = Project.instance().getParameters().displayParam;
        ArrayList<ChartGroup> charts = param.getCharts();

        for (int i = 0; i < charts.size(); i++) {
            ChartGroup chart = charts.get(i);
            addGroup(chart);
        }

        setActiveGroup(activeGroup);
        revalidate();
        repaint();
    }

    /**
     * Returns the first selected sub-frame in desktop order, or null when none is selected or the
     * desktop is empty.
     */
    private RenderSubFrame getActiveFrame() {
        ArrayList<RenderSubFrame> frames = desktop.getSubFrames();

        for (int i = 0; i < frames.size(); i++) {
            if (frames.get(i).isSelected()) {
                return frames.get(i);
            }
        }

        return null;
    }

    private ChartGroup getActiveGroup() {
        RenderSubFrame f = getActiveFrame();
        if (f == null) {
            return null;
        }

        return f.getGroup();
    }

    /**
     * Matches by identity (==), so only the very same ChartGroup object is reselected, and a null
     * group leaves the current selection alone. Any exception from setSelected is swallowed, and
     * the loop stops at the first match either way.
     */
    private void setActiveGroup(ChartGroup g) {
        if (g == null) {
            return;
        }

        ArrayList<RenderSubFrame> frames = desktop.getSubFrames();

        for (int i = 0; i < frames.size(); i++) {
            if (frames.get(i).getGroup() == g) {
                try {
                    frames.get(i).setSelected(true);
                } catch (Exception e) {
                }

                return;
            }
        }
    }

    /**
     * Wraps the group in a new sub-frame, adds it with the icon from getIconName_32() and selects
     * it. A failure only prints its message to standard output and is not rethrown; if the failure
     * comes from setSelected, the frame stays added but unselected.
     */
    protected void addGroup(ChartGroup group) {
        try {
            RenderSubFrame c = new RenderSubFrame(group);
            addSubFrame(c, getIconName_32());
            c.setSelected(true);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Each call builds and executes a fresh RenderCommand; the frame keeps no reference to it.
     */
    public void render() {
        RenderCommand cmd = new RenderCommand();
        cmd.execute();
    }

    /**
     * Superclass handling runs first. A null frame is ignored; otherwise selection binds the
     * parameters panel to the frame's group, and deselection clears the panel by passing null.
     */
    @Override
    protected void subFrameSelected(ShapeSubFrame frame, boolean value) {
        super.subFrameSelected(frame, value);
        RenderSubFrame f = (RenderSubFrame) frame;

        if (f == null) {
            return;
        }

        if (value) {
            parametersTabbedPanel.setGroup(f.getGroup());
        } else {
            parametersTabbedPanel.setGroup(null);
        }
    }

    /**
     * The primary display's frame is never removed: the method returns before touching the command
     * or the desktop, and it does not call the superclass's subFrameClosed. For any other group,
     * the group is handed to RemoveGroupCommand first, and only then is the sub-frame removed.
     */
    @Override
    protected void subFrameClosed(ShapeSubFrame frame) {
        RenderSubFrame f = (RenderSubFrame) frame;

        if (f == null) {
            return;
        }

        if (f.getGroup() == PrimaryDisplay.instance()) {
            return;
        }

        RemoveGroupCommand c = new RemoveGroupCommand();
        c.execute(f.getGroup());
        super.removeSubFrame(frame);
    }

    /**
     * After the superclass adds the frame, the toolbar's current tool is applied so that new
     * frames behave like the existing ones. The cast requires every added frame to be a
     * RenderSubFrame.
     */
    @Override
    protected void addSubFrame(ShapeSubFrame frame, String icon) {
        super.addSubFrame(frame, icon);
        setTool((RenderSubFrame) frame);
    }

    protected void reorder() {
        DisplayParameters param = Project.instance().getParameters().displayParam;
    }

    /**
     * Classpath resource paths for the frame icons; initComponents also loads the render_16 path
     * directly for the title-bar icon.
     */
    @Override
    protected String getIconName_16() {
        return "/telnoro/images/render_16.png";
    }

    @Override
    protected String getIconName_32() {
        return "/telnoro/images/render_32.png";
    }

    /**
     * These overrides point the superclass hooks at this frame's desktop, sub-frame button panel
     * and outer container.
     */
    @Override
    protected RenderDesktop getDesktop() {
        return desktop;
    }

    @Override
    protected JPanel getSubFrameButtonPanel() {
        return groupPanel;
    }

    @Override
    protected JPanel getContainer() {
        return container;
    }

    /**
     * Flips between the move and transparency tools. doClick fires the button's action listener,
     * which reapplies the tool to every sub-frame; if the window tool or no tool is selected, move
     * is chosen.
     */
    public void toggleTools() {
        if (moveButton.isSelected()) {
            transButton.doClick();
        } else {
            moveButton.doClick();
        }
    }

    /**
     * Pushes the current tool to every sub-frame on the desktop; each of the three toggle handlers
     * calls this.
     */
    private void setTool() {
        ArrayList<RenderSubFrame> frames = getDesktop().getSubFrames();

        for (int i = 0; i < frames.size(); i++) {
            setTool(frames.get(i));
        }
    }

    /**
     * Checks the toggles in the fixed order move, transparency, window. The button group keeps at
     * most one of them selected, and with none selected the frame's tool is unset.
     */
    private void setTool(RenderSubFrame frame) {
        if (moveButton.isSelected()) {
            frame.setMoveTool();
        } else if (transButton.isSelected()) {
            frame.setTransparencyTool();
        } else if (renderWindowButton.isSelected()) {
            frame.setRenderWindowTool();
        } else {
            frame.unsetTool();
        }
    }

    /**
     * The chart list is read once from the current project. Type 0 calls preRender and types 1 and
     * 2 call postRender, each on the primary display first and then on every chart in list order;
     * any other type does nothing.
     */
    public void renderEvent(RenderEvent evt) {
        DisplayParameters param = Project.instance().getParameters().displayParam;
        ArrayList<ChartGroup> charts = param.getCharts();

        if (evt.getType() == 0) {
            PrimaryDisplay.instance().preRender();

            for (int i = 0; i < charts.size(); i++) {
                ChartGroup chart = charts.get(i);
                chart.preRender();
            }
        }

        if (evt.getType() == 1 || evt.getType() == 2) {
            PrimaryDisplay.instance().postRender();

            for (int i = 0; i < charts.size(); i++) {
                ChartGroup chart = charts.get(i);
                chart.postRender();
            }
        }
    }

    /**
     * A null project is ignored and leaves the existing sub-frames in place; otherwise the desktop
     * is rebuilt from the new project's charts.
     */
    public void newProject(NewProjectEvent evt) {
        Project project = evt.getProject();

        if (project == null) {
            return;
        }

        build();
    }

    /**
     * Removes every sub-frame, including the primary display's, and relays out; the next non-null
     * newProject event recreates them through build().
     */
    public void projectClosed(ProjectClosedEvent evt) {
        clearSubFrames();
        revalidate();
    }

    /**
     * The toolbar is refreshed on every display-parameter change, but the full rebuild runs only
     * for the parameter named "reorder". The null check comes first, so a change without a
     * parameter name cannot throw here.
     */
    public void parametersChanged(ParametersChangedEvent evt) {
        toolbarPanel.revalidate();
        toolbarPanel.repaint();

        if (evt.getParameter() != null && evt.getParameter().equals("reorder")) {
            build();
        }
    }

    /**
     * Private so that instances come only from instance(). It only builds the components;
     * listeners are attached later by initialize().
     */
    private RenderFrame() {
        initComponents();
    }

    /**
     * Builds the layout. The container's GridBag puts the toolbar across both columns of row 0,
     * the desktop at column 0 of row 1 taking all extra space, and the parameters panel at column
     * 1 with no weight. Toolbar items sit left to right in toolbarPanel in the order they are
     * added.
     */
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        container = new javax.swing.JPanel();
        toolbarContainer = new javax.swing.JPanel();
        toolbarPanel = new javax.swing.JPanel();
        addImageButton = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        previewButton = new javax.swing.JButton();
        jSeparator4 = new javax.swing.JSeparator();
        moveButton = new javax.swing.JToggleButton();
        transButton = new javax.swing.JToggleButton();
        renderWindowButton = new javax.swing.JToggleButton();
        jSeparator3 = new javax.swing.JSeparator();
        tileButton = new javax.swing.JButton();
        cascadeButton = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JSeparator();
        groupDragPanel = new iras.components.IrasDragPanel();
        groupPanel = new javax.swing.JPanel();
        parametersPanel = new javax.swing.JPanel();
        parametersTabbedPanel = new shape_renderer.components.parameters.ParametersTabbedPanel();
        desktop = new shape_renderer.components.RenderDesktop();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Shape Renderer");
        setFrameIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/render_16.png")));
        container.setLayout(new java.awt.GridBagLayout());

        toolbarContainer.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // Caps the toolbar strip at 64 pixels high; every tool button below is fixed at 60 by 60.
        toolbarContainer.setMaximumSize(new java.awt.Dimension(1000, 64));
        toolbarContainer.setOpaque(false);
        toolbarContainer.setLayout(new java.awt.GridBagLayout());

        toolbarPanel.setMaximumSize(new java.awt.Dimension(1000, 64));
        toolbarPanel.setOpaque(false);
        toolbarPanel.setLayout(new java.awt.GridBagLayout());

        // Each toolbar button follows the same pattern: borderless and unfilled, text centred
        // under its icon, a fixed 60 by 60 size, and a listener that forwards to a private
        // handler.
        addImageButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        addImageButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/add_32.png")));
        addImageButton.setText("Group");
        addImageButton.setToolTipText("Add group panel");
        addImageButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
        addImageButton.setBorderPainted(false);
        addImageButton.setContentAreaFilled(false);
        addImageButton.setFocusPainted(false);
        addImageButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        addImageButton.setMaximumSize(new java.awt.Dimension(60, 60));
        addImageButton.setMinimumSize(new java.awt.Dimension(60, 60));
        addImageButton.setPreferredSize(new java.awt.Dimension(60, 60));
        addImageButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        addImageButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        addImageButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addImageButtonActionPerformed(evt);
            }
        });

        toolbarPanel.add(addImageButton, new java.awt.GridBagConstraints());

        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator1.setMinimumSize(new java.awt.Dimension(2, 30));
        jSeparator1.setPreferredSize(new java.awt.Dimension(2, 30));
        toolbarPanel.add(jSeparator1, new java.awt.GridBagConstraints());

        previewButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        previewButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/refresh.png")));
        previewButton.setText("Update");
        previewButton.setToolTipText("Preview rendering");
        previewButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
        previewButton.setBorderPainted(false);
        previewButton.setContentAreaFilled(false);
        previewButton.setFocusPainted(false);
        previewButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        previewButton.setMaximumSize(new java.awt.Dimension(60, 60));
        previewButton.setMinimumSize(new java.awt.Dimension(60, 60));
        previewButton.setPreferredSize(new java.awt.Dimension(60, 60));
        previewButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        previewButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        previewButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                previewButtonActionPerformed(evt);
            }
        });

        toolbarPanel.add(previewButton, new java.awt.GridBagConstraints());

        jSeparator4.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator4.setMinimumSize(new java.awt.Dimension(2, 30));
        jSeparator4.setPreferredSize(new java.awt.Dimension(2, 30));
        toolbarPanel.add(jSeparator4, new java.awt.GridBagConstraints());

        // Adding the three toggles to buttonGroup1 means that selecting one deselects the others.
        buttonGroup1.add(moveButton);
        moveButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        moveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/move_32.png")));
        moveButton.setText("Move");
        moveButton.setToolTipText("Move slit/cursor");
        moveButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        moveButton.setBorderPainted(false);
        moveButton.setContentAreaFilled(false);
        moveButton.setFocusPainted(false);
        moveButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        moveButton.setMaximumSize(new java.awt.Dimension(60, 60));
        moveButton.setMinimumSize(new java.awt.Dimension(60, 60));
        moveButton.setPreferredSize(new java.awt.Dimension(60, 60));
        moveButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        moveButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        moveButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveButtonActionPerformed(evt);
            }
        });

        toolbarPanel.add(moveButton, new java.awt.GridBagConstraints());

        buttonGroup1.add(transButton);
        transButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        transButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/trans_32.png")));
        transButton.setText("Trans");
        transButton.setToolTipText("Adjust image transparency");
        // The action command is set to "rotate", but transButtonActionPerformed ignores the
        // command and only calls setTool().
        transButton.setActionCommand("rotate");
        transButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        transButton.setBorderPainted(false);
        transButton.setContentAreaFilled(false);
        transButton.setFocusPainted(false);
        transButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        transButton.setMaximumSize(new java.awt.Dimension(60, 60));
        transButton.setMinimumSize(new java.awt.Dimension(60, 60));
        transButton.setPreferredSize(new java.awt.Dimension(60, 60));
        transButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        transButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        transButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                transButtonActionPerformed(evt);
            }
        });

        toolbarPanel.add(transButton, new java.awt.GridBagConstraints());

        buttonGroup1.add(renderWindowButton);
        renderWindowButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        renderWindowButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/renderwindow_32.png")));
        renderWindowButton.setText("Window");
        renderWindowButton.setToolTipText("Set the render window");
        renderWindowButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        renderWindowButton.setBorderPainted(false);
        renderWindowButton.setContentAreaFilled(false);
        renderWindowButton.setFocusPainted(false);
        renderWindowButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        renderWindowButton.setMaximumSize(new java.awt.Dimension(60, 60));
        renderWindowButton.setMinimumSize(new java.awt.Dimension(60, 60));
        renderWindowButton.setPreferredSize(new java.awt.Dimension(60, 60));
        renderWindowButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        renderWindowButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // A separate mouse listener catches right-button presses, while the action listener
        // handles selecting the window tool.
        renderWindowButton.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mousePressed(java.awt.event.MouseEvent evt) {
                renderWindowButtonMousePressed(evt);
            }
        });
        renderWindowButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                renderWindowButtonActionPerformed(evt);
            }
        });

        toolbarPanel.add(renderWindowButton, new java.awt.GridBagConstraints());

        jSeparator3.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator3.setMinimumSize(new java.awt.Dimension(2, 30));
        jSeparator3.setPreferredSize(new java.awt.Dimension(2, 30));
        toolbarPanel.add(jSeparator3, new java.awt.GridBagConstraints());

        tileButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        tileButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/tile_32.png")));
        tileButton.setText("Tile");
        tileButton.setToolTipText("Tiles the group frames");
        tileButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
        tileButton.setBorderPainted(false);
        tileButton.setContentAreaFilled(false);
        tileButton.setFocusPainted(false);
        tileButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        tileButton.setMaximumSize(new java.awt.Dimension(60, 60));
        tileButton.setMinimumSize(new java.awt.Dimension(60, 60));
        tileButton.setPreferredSize(new java.awt.Dimension(60, 60));
        tileButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        tileButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        tileButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tileButtonActionPerformed(evt);
            }
        });

        toolbarPanel.add(tileButton, new java.awt.GridBagConstraints());

        cascadeButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        cascadeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/cascade_32.png")));
        cascadeButton.setText("Cascade");
        cascadeButton.setToolTipText("Cascades the group frames");
        cascadeButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
        cascadeButton.setBorderPainted(false);
        cascadeButton.setContentAreaFilled(false);
        cascadeButton.setFocusPainted(false);
        cascadeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cascadeButton.setMaximumSize(new java.awt.Dimension(60, 60));
        cascadeButton.setMinimumSize(new java.awt.Dimension(60, 60));
        cascadeButton.setPreferredSize(new java.awt.Dimension(60, 60));
        cascadeButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        cascadeButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cascadeButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cascadeButtonActionPerformed(evt);
            }
        });

        toolbarPanel.add(cascadeButton, new java.awt.GridBagConstraints());

        jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator2.setMinimumSize(new java.awt.Dimension(2, 30));
        jSeparator2.setPreferredSize(new java.awt.Dimension(2, 30));
        toolbarPanel.add(jSeparator2, new java.awt.GridBagConstraints());

        // Clearing the size limits lets the layouts size the drag panel and its viewport view,
        // groupPanel, on their own.
        groupDragPanel.setMaximumSize(null);
        groupDragPanel.setMinimumSize(null);
        groupPanel.setMaximumSize(null);
        groupPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));
        groupDragPanel.setViewportView(groupPanel);

        // The drag panel is the only toolbar item with weight, so it absorbs all the leftover
        // width to the right of the buttons.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        toolbarPanel.add(groupDragPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        toolbarContainer.add(toolbarPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        container.add(toolbarContainer, gridBagConstraints);

        // Identical minimum, preferred and maximum sizes pin the parameters column at 300 by 500.
        // The tabbed panel inside has its sizes cleared so that the vertical BoxLayout can size
        // it.
        parametersPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Parameters"));
        parametersPanel.setMaximumSize(new java.awt.Dimension(300, 500));
        parametersPanel.setMinimumSize(new java.awt.Dimension(300, 500));
        parametersPanel.setPreferredSize(new java.awt.Dimension(300, 500));
        parametersPanel.setLayout(new javax.swing.BoxLayout(parametersPanel, javax.swing.BoxLayout.Y_AXIS));

        parametersTabbedPanel.setMaximumSize(null);
        parametersTabbedPanel.setMinimumSize(null);
        parametersTabbedPanel.setPreferredSize(null);
        parametersPanel.add(parametersTabbedPanel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        container.add(parametersPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        container.add(desktop, gridBagConstraints);

        getContentPane().add(container, java.awt.BorderLayout.CENTER);

        // pack sizes the frame from the preferred sizes set above.
        pack();
    }

    /**
     * Creates a group with fresh slit and spectrum parameters, executes AddGroupCommand with it,
     * and only then gives it a sub-frame, which addGroup selects.
     */
    private void addImageButtonActionPerformed(java.awt.event.ActionEvent evt) {
        ChartGroup g = new ChartGroup(new SlitParameters(), new SpectrumParameters());
        AddGroupCommand c = new AddGroupCommand();
        c.execute(g);
        addGroup(g);
    }

    /**
     * Fires render event type 2 through the renderer, then calls RenderInput.outputStats(). If
     * that event reaches renderEvent here, type 2 runs postRender on every group.
     */
    private void previewButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Renderer.instance().getEvent().fireEvent(2);
        RenderInput.outputStats();
    }

    private void cascadeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        desktop.cascade();
    }

    private void tileButtonActionPerformed(java.awt.event.ActionEvent evt) {
        desktop.tile();
    }

    /**
     * Each toggle handler reapplies the newly selected tool to every sub-frame.
     */
    private void moveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        setTool();
    }

    private void transButtonActionPerformed(java.awt.event.ActionEvent evt) {
        setTool();
    }

    private void renderWindowButtonActionPerformed(java.awt.event.ActionEvent evt) {
        setTool();
    }

    /**
     * A right-button press turns off the render window in the project's render parameters and
     * calls update() on them; other buttons are left to the action listener.
     */
    private void renderWindowButtonMousePressed(java.awt.event.MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON3) {
            Project.instance().getParameters().renderParam.setUseRenderWindow(false);
            Project.instance().getParameters().renderParam.update();
        }
    }
}
