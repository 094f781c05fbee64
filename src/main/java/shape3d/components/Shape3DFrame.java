/*
 * Builds and runs the single internal window of the 3D editor: a top toolbar, a tabbed side bar of
 * tool buttons, a central camera area, a properties panel and a collapsible coordinate bar.
 * Construction runs initComponents, which creates, configures and lays out the widgets, and then
 * initialize, which puts the side panels into tabs and the camera container into the centre.
 * Toggle buttons share one button group and choose a tool on the mouse returned by the static
 * CameraPanel.getMouse(); plain buttons run commands or open dialogs. One instance is held
 * statically, created by instance() and dropped by destroy(), while newProject and projectClosed
 * reload or clear the mouse tools.
 */
package shape3d.components;

import iras.dialogs.UndoDialog;
import iras.error.ErrorHandler;
import iras.imaging.buffered.ImageFileChooser;
import iras.tools.Tool;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import shape3d.cameras.Shape3DCamera;
import shape3d.cameras.components.CameraContainer;
import shape3d.cameras.components.CameraPanel;
import shape3d.commands.AddBackgroundCommand;
import shape3d.commands.AddPathCommand;
import shape3d.commands.Refresh3DCommand;
import shape3d.commands.SelectSystemCommand;
import shape3d.commands.ZoomCameraCommand;
import shape3d.commands.vertex.VertexDeleteCommand;
import shape3d.dialogs.BooleanDialog;
import shape3d.dialogs.PreferencesDialog;
import shape3d.tools.OrbitTool;
import shape3d.tools.PanTool;
import shape3d.tools.ZoomTool;
import shape3d.tools.helpers.BoxTool;
import shape3d.tools.helpers.ConeTool;
import shape3d.tools.helpers.CustomShapeTool;
import shape3d.tools.helpers.CylinderTool;
import shape3d.tools.helpers.EmitterTool;
import shape3d.tools.helpers.PlaneTool;
import shape3d.tools.helpers.SphereTool;
import shape3d.tools.helpers.TorusTool;
import shape3d.tools.particle.DrawParticlesTool;
import shape3d.tools.particle.EraseParticlesTool;
import shape3d.tools.path.AddPathVertexTool;
import shape3d.tools.path.DeletePathVertexTool;
import shape3d.tools.path.MovePathVertexTool;
import shape3d.tools.path.RotatePathVertexTool;
import shape3d.tools.path.SelectPathVertexTool;
import shape3d.tools.system.RotationTool;
import shape3d.tools.system.ScaleTool;
import shape3d.tools.system.TranslationTool;
import shape3d.tools.vertex.SculptTool;
import shape3d.tools.vertex.VertexRotationTool;
import shape3d.tools.vertex.VertexScaleTool;
import shape3d.tools.vertex.VertexSelectTool;
import shape3d.tools.vertex.VertexTranslationTool;
import shape3d.tools.widgets.WidgetRotationTool;
import shape3d.tools.widgets.WidgetTranslationTool;

import talriro.commands.ImportSystemCommand;

import telnoro.ShapeConstants;
import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.paths.ShapePath;
import telnoro.project.Project;
import telnoro.project.data.Data;
import telnoro.project.data.ShapeBackground;
import telnoro.project.data.ShapeParticleSystem;

/**
 *
 * Shape 3D internal frame
 */
public class Shape3DFrame extends ShapeInternalFrame {

    /**
     * Sole instance of the frame. instance() creates it on first use and destroy() sets it back to
     * null, so the next call to instance() after destroy() builds a fresh frame with new widgets,
     * new dialogs and a new camera container.
     */
    private static Shape3DFrame ref = null;

    /**
     * Dialog opened by the Boolean button. It is a field initializer, so it is created before the
     * constructor body runs and exists even if initComponents throws. The object is reused for
     * every click, and booleanButtonActionPerformed calls its initialize() before each showing.
     */
    private BooleanDialog dialog = new BooleanDialog(this, false);
    /**
     * Preferences dialog over the project's shape3d parameters. It stays null until initialize()
     * reaches its last statement, and that one instance is then shown by every Options click.
     */
    private PreferencesDialog optionDialog;

    /**
     * Container of the camera views that fill mainPanel. It is created at field initialization,
     * before initComponents, so initialize() can add it, and the zoom, reset and save actions can
     * ask it for the selected camera panel; destroy() disposes it before the frame itself.
     */
    private CameraContainer cameraContainer = new CameraContainer();

    /**
     * The order matters: initialize() reads fields such as propertiesPanel, toolsTabbedPane,
     * mainPanel and the tool panels, which only initComponents creates, so swapping the two calls
     * would hit null fields. Any exception from either call is passed to ErrorHandler.writeError
     * and not rethrown, so instance() still returns a frame, possibly only partly built.
     */
    private Shape3DFrame() {
        try {
            initComponents();
            initialize();
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
    }

    /**
     * Lazy accessor. The first call builds the frame, and later calls return that same object
     * until destroy() clears the reference, after which the next call builds a new one.
     */
    public static Shape3DFrame instance() {
        if (ref == null) {
            ref = new Shape3DFrame();
        }
        return ref;
    }

    /**
     * Tears down the shared instance in three steps: the camera views first, then the frame, then
     * the static reference, so that instance() will rebuild. When no instance exists it returns at
     * once, so a second call in a row does nothing.
     */
    public static void destroy() {

        if (ref == null) {
            return;
        }

        // dispose frame and its views
        ref.cameraContainer.dispose();
        ref.dispose();

        // set instance to null
        ref = null;
    }

    /**
     * Second construction phase, run after initComponents has created every widget.
     * super.initialize() goes first so the base frame's own setup is in place before this class
     * adds tabs, the camera container and the preferences dialog.
     */
    @Override
    protected final void initialize() {

        // The six tool panels built in initComponents are never added to a container there. The
        // addTab calls below are the only place they join the window, in the tab order Camera,
        // System, Gizmo, Vertices, Particles, Paths, each with its own ShapeConstants menu colour.
        super.initialize();

        // initialize properties panel
        propertiesPanel.initialize();

        // set title
        setTitle("Shape 3D");

        // set icon
        iconImage = new ImageIcon(getClass().getResource("/telnoro/images/cube_16.png")).getImage();

        // initially, the status panel should be collapsed
        statusCollapsiblePanel.setAnimated(false);
        // Animation is switched off on the line before, so this collapse runs with animation
        // disabled. initComponents already set the panel collapsed once, and this repeats it after
        // the animation change.
        statusCollapsiblePanel.setCollapsed(true);

        // add view panel
        toolsTabbedPane.addTab(viewPanel, "Camera",
            ShapeConstants.Menu_Color_1);

        // add system panel
        toolsTabbedPane.addTab(systemPanel, "System",
            ShapeConstants.Menu_Color_2);

        // add gizmo panel
        toolsTabbedPane.addTab(gizmoPanel, "Gizmo",
            ShapeConstants.Menu_Color_3);

        // add vertex panel
        toolsTabbedPane.addTab(vertexPanel, "Vertices",
            ShapeConstants.Menu_Color_4);

        // add particle panel
        toolsTabbedPane.addTab(ParticlePanel, "Particles",
            ShapeConstants.Menu_Color_5);

        // add path panel
        toolsTabbedPane.addTab(pathPanel, "Paths",
            ShapeConstants.Menu_Color_6);

        // mainPanel gets a BorderLayout in initComponents, and add without a constraint puts the
        // camera container in its CENTER region. That cell is the only one in the content grid
        // that grows in both directions, so the camera views take all spare window space.
        mainPanel.add(cameraContainer);

        // initialize preferences dialog
        optionDialog = new PreferencesDialog(this, false, Project.
            instance().getParameters().shape3dParam);
    }

    /**
     * Delegates only to the properties panel. The camera views and the tool buttons are not
     * touched by this call.
     */
    public void refresh() {
        propertiesPanel.refresh();
    }

    /**
     * Supplies the root panel built in initComponents, which holds the toolbar, side bar, camera
     * area, properties panel and status panel; initComponents also places it in the centre of the
     * content pane.
     */
    @Override
    protected JPanel getContainer() {

        return container;
    }

    /**
     * Asks for a target name through ImageFileChooser and hands the result straight to
     * saveImage(String). The Save button does not come here: it has its own handler, which also
     * returns early when the name is null or empty.
     */
    protected void saveImage() {

        // create file save chooser
        ImageFileChooser fc = new ImageFileChooser();

        // get filename
        String filename = fc.getSaveFilename();

        // save image
        saveImage(filename);
    }

    /**
     * Public entry point that saves the camera views under a name the caller already has, with no
     * chooser shown; the rendering and writing are done by the camera container.
     */
    public void saveImage(String filename) {
        cameraContainer.saveImage(filename);
    }

    /**
     * Builds and runs an ImportSystemCommand without setting any data on it, so everything the
     * import needs is left to the command itself. The Import button in the top toolbar reaches
     * this through importButtonActionPerformed.
     */
    protected void importSystem() {

        ImportSystemCommand command = new ImportSystemCommand();
        command.execute();
    }

    /**
     * Clears the visible tool choice. dummyButton belongs to buttonGroup1 but is never added to
     * any panel, so selecting it deselects every visible toggle button in the group without
     * showing a selection anywhere. The mouse is then told to select no tool by passing null.
     */
    public void unselect() {
        dummyButton.setSelected(true);
        CameraPanel.getMouse().selectTool(null);
    }

    /**
     * Zooms the selected camera view in by running a ZoomCameraCommand with factor 1/1.5, about
     * 0.667. zoomOut uses 1.5, the reciprocal, so the two factors multiply to exactly 1.0. With no
     * camera panel selected, nothing happens and no command is built.
     */
    private void zoomIn() {

        CameraPanel cPanel = cameraContainer.getSelectedPanel();

        if (cPanel == null) {
            return;
        }

        // create zoom command
        ZoomCameraCommand command = new ZoomCameraCommand();

        // set data
        command.setCamera(cPanel.getCamera());
        // The literal 1.0 keeps the division in double arithmetic, giving 0.666..., a value below
        // 1 for zooming in, where zoomOut passes 1.5.
        command.setFactor(1.0 / 1.5);

        command.execute();
    }

    /**
     * Counterpart of zoomIn with factor 1.5. It goes through the same command class with the same
     * camera lookup, and returns early when no camera panel is selected.
     */
    private void zoomOut() {

        CameraPanel cPanel = cameraContainer.getSelectedPanel();

        if (cPanel == null) {
            return;
        }

        // create zoom command
        ZoomCameraCommand command = new ZoomCameraCommand();
        command.setCamera(cPanel.getCamera());
        command.setFactor(1.5);

        command.execute();
    }

    /**
     * Reached from the Reset button in the Camera tab. It calls reset() directly on the camera of
     * the selected panel, not through a command object as the zoom actions do, and it returns
     * without effect when no panel is selected.
     */
    private void refreshCamera() {

        // reset camera position and oriention
        CameraPanel cPanel = cameraContainer.getSelectedPanel();

        if (cPanel == null) {
            return;
        }

        Shape3DCamera c = cPanel.getCamera();

        // reset camera data
        c.reset();

    }

    /**
     * Visibility is sampled before super.setVisible, so the camera container is reset only when
     * the frame was hidden before the call. Showing an already visible frame, or hiding a visible
     * one, returns without a reset, while hiding an already hidden frame still resets, since only
     * the earlier state is tested.
     */
    @Override
    public void setVisible(boolean value) {

        // save current state
        boolean already = isVisible();

        // set visible
        super.setVisible(value);

        // return on already visible
        if (already) {
            return;
        }

        // cameraContainer is a field initializer, so it is still null if this override runs before
        // field initialization, as it would if a superclass constructor called setVisible; the
        // check skips the reset in that case.
        if (cameraContainer != null) {
            cameraContainer.reset();
        }
    }

    /**
     * Resource path of the small frame icon. It is the same resource that initialize loads into
     * iconImage and that initComponents sets as the frame icon.
     */
    @Override
    protected String getIconName_16() {
        return "/telnoro/images/cube_16.png";
    }

    /**
     * Resource path of the large variant of the same cube icon, from the same image folder as the
     * small one.
     */
    @Override
    protected String getIconName_32() {
        return "/telnoro/images/cube_32.png";
    }

    /**
     * On project close only the mouse tools are dropped. The camera container, selection and
     * properties panel are left as they are, and newProject later refills the tools.
     */
    @Override
    public void projectClosed(ProjectClosedEvent evt) {

        // clear tools
        CameraPanel.getMouse().clear();
    }

    /**
     * Prepares the frame for a new project in a fixed order: reset the camera views, empty the
     * shared mouse, add the tools configured in the project parameters, then select the first
     * particle system. The mouse is cleared first so its tool list starts from the new project's
     * parameters alone.
     */
    @Override
    public void newProject(NewProjectEvent evt) {

        cameraContainer.reset();

        // clear tools
        CameraPanel.getMouse().clear();

        // add default tools to mouse
        ArrayList<Tool> tools = Project.instance().getParameters().shape3dParam.
            getTools();

        // Tools are added in list order from shape3dParam. The toggle buttons later ask the mouse
        // for a tool by its class, so a tool class missing from this list has nothing to select;
        // an empty list leaves the mouse with no tools.
        for (int i = 0; i < tools.size(); i++) {
            CameraPanel.getMouse().addTool(tools.get(i));
        }

        // select first system
        ArrayList<ShapeParticleSystem> systems = Project.instance().
            getData().getParticleSystems();

        // A project with no particle systems returns here, before any selection command is
        // created.
        if (systems.isEmpty()) {
            return;
        }

        // create select system command
        SelectSystemCommand command = new SelectSystemCommand();

        // set data
        command.setSystem(systems.get(0));
        // keepSelected is false, so the command is not asked to keep earlier selections next to
        // systems.get(0), the first system in the project's list.
        command.setKeepSelected(false);

        // execute command
        command.execute();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Layout code: every widget is constructed first, then each is configured and placed.
        // Toggle buttons join buttonGroup1, so at most one of them is selected at a time; the
        // plain JButtons stay outside the group because they run an action once instead of staying
        // pressed.
        buttonGroup1 = new javax.swing.ButtonGroup();
        dummyButton = new javax.swing.JToggleButton();
        viewPanel = new javax.swing.JPanel();
        zoomButton = new javax.swing.JToggleButton();
        panButton = new javax.swing.JToggleButton();
        orbitButton = new javax.swing.JToggleButton();
        zoomoutButton = new javax.swing.JButton();
        zoominButton = new javax.swing.JButton();
        resetButton = new javax.swing.JButton();
        systemPanel = new javax.swing.JPanel();
        moveButton = new javax.swing.JToggleButton();
        rotateButton = new javax.swing.JToggleButton();
        scaleButton = new javax.swing.JToggleButton();
        vertexPanel = new javax.swing.JPanel();
        vertexSelectButton = new javax.swing.JToggleButton();
        vertexMoveButton = new javax.swing.JToggleButton();
        vertexRotateButton = new javax.swing.JToggleButton();
        vertexScaleButton = new javax.swing.JToggleButton();
        vertexResetButton = new javax.swing.JButton();
        sculptButton = new javax.swing.JToggleButton();
        gizmoPanel = new javax.swing.JPanel();
        moveGizmoButton = new javax.swing.JToggleButton();
        rotateGizmoButton = new javax.swing.JToggleButton();
        ParticlePanel = new javax.swing.JPanel();
        sprayButton = new javax.swing.JToggleButton();
        eraseButton = new javax.swing.JToggleButton();
        pathPanel = new javax.swing.JPanel();
        addPathSegmentButton = new javax.swing.JToggleButton();
        rotatePathVertexButton = new javax.swing.JToggleButton();
        selectPathSegmentButton = new javax.swing.JToggleButton();
        deletePathVertexButton = new javax.swing.JToggleButton();
        movePathVertexButton = new javax.swing.JToggleButton();
        container = new javax.swing.JPanel();
        topToolBar = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        refreshButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        importButton = new javax.swing.JButton();
        optionsButton = new javax.swing.JButton();
        jSeparator5 = new javax.swing.JSeparator();
        undoButton = new javax.swing.JButton();
        jSeparator6 = new javax.swing.JSeparator();
        helperPanel = new javax.swing.JPanel();
        sphereButton = new javax.swing.JToggleButton();
        torusButton = new javax.swing.JToggleButton();
        coneButton = new javax.swing.JToggleButton();
        boxButton = new javax.swing.JToggleButton();
        planeButton = new javax.swing.JToggleButton();
        cylinderButton = new javax.swing.JToggleButton();
        customButton = new javax.swing.JToggleButton();
        emitterButton = new javax.swing.JToggleButton();
        booleanButton = new javax.swing.JButton();
        jSeparator7 = new javax.swing.JSeparator();
        pointsButton = new javax.swing.JButton();
        backgroundButton = new javax.swing.JButton();
        sideToolBar = new javax.swing.JPanel();
        toolsTabbedPane = new iras.components.IrasTabbedPane();
        mainPanel = new javax.swing.JPanel();
        statusCollapsiblePanel = new iras.components.IrasCollapsiblePanel();
        shape3DStatusBar1 = new shape3d.components.Shape3DStatusBar();
        propertiesPanel = new shape3d.components.PropertiesPanel();

        // dummyButton joins the group like the real tool buttons, but no container ever receives
        // it, so the sphere icon, label and sizes set below are never seen on screen.
        buttonGroup1.add(dummyButton);
        // Style 0 equals Font.PLAIN. Every button in this method uses the same plain Tahoma font
        // at size 10.
        dummyButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        dummyButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/sphere.png"))); // NOI18N
        dummyButton.setToolTipText("Sphere");
        dummyButton.setBorder(null);
        dummyButton.setBorderPainted(false);
        dummyButton.setContentAreaFilled(false);
        dummyButton.setDisabledIcon(null);
        dummyButton.setDisabledSelectedIcon(null);
        dummyButton.setFocusPainted(false);
        dummyButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // setLabel is the deprecated AbstractButton alias of setText, so the button text becomes
        // "Sphere" just as setText would make it.
        dummyButton.setLabel("Sphere");
        dummyButton.setMaximumSize(new java.awt.Dimension(60, 60));
        dummyButton.setMinimumSize(new java.awt.Dimension(60, 60));
        // Preferred height 50 is below the declared minimum and maximum of 60 by 60. GridBagLayout
        // and FlowLayout use the preferred size when room allows, so the toggle buttons usually
        // show at 60 by 50.
        dummyButton.setPreferredSize(new java.awt.Dimension(60, 50));
        dummyButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        dummyButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Each listener in this method only forwards the event to its xxxActionPerformed method
        // further down, which holds the actual reaction to the click.
        dummyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dummyButtonActionPerformed(evt);
            }
        });

        // A background colour is set, but setOpaque(false) follows, so the panel does not paint
        // it. The titled line border with its centred caption is what the user sees around the
        // camera buttons.
        viewPanel.setBackground(new java.awt.Color(255, 0, 102));
        viewPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 153, 255)), "Camera", javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION));
        viewPanel.setOpaque(false);
        // GridBagLayout stacks the camera buttons in a single column, and each constraint below
        // fixes the row of one button through gridy.
        viewPanel.setLayout(new java.awt.GridBagLayout());

        buttonGroup1.add(zoomButton);
        zoomButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        zoomButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/c_scale.png"))); // NOI18N
        zoomButton.setText("Zoom");
        zoomButton.setToolTipText("Zoom");
        zoomButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        zoomButton.setBorderPainted(false);
        zoomButton.setContentAreaFilled(false);
        zoomButton.setDisabledIcon(null);
        zoomButton.setFocusPainted(false);
        zoomButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        zoomButton.setMaximumSize(new java.awt.Dimension(60, 60));
        zoomButton.setMinimumSize(new java.awt.Dimension(60, 60));
        zoomButton.setPreferredSize(new java.awt.Dimension(60, 50));
        zoomButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        zoomButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        zoomButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoomButtonActionPerformed(evt);
            }
        });
        // First button in the column: gridx and gridy stay at RELATIVE, which puts it in the first
        // cell, and the top inset of 5 separates it from the border caption. The later rows use a
        // top inset of 0.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        viewPanel.add(zoomButton, gridBagConstraints);

        buttonGroup1.add(panButton);
        panButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        panButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/c_move.png"))); // NOI18N
        panButton.setText("Pan");
        panButton.setToolTipText("Pan");
        panButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        panButton.setBorderPainted(false);
        panButton.setContentAreaFilled(false);
        panButton.setDisabledIcon(null);
        panButton.setFocusPainted(false);
        panButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        panButton.setMaximumSize(new java.awt.Dimension(60, 60));
        panButton.setMinimumSize(new java.awt.Dimension(60, 60));
        panButton.setPreferredSize(new java.awt.Dimension(60, 50));
        panButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        panButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        panButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                panButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        viewPanel.add(panButton, gridBagConstraints);

        buttonGroup1.add(orbitButton);
        orbitButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        orbitButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/c_rotate.png"))); // NOI18N
        orbitButton.setText("Orbit");
        orbitButton.setToolTipText("Orbit");
        orbitButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        orbitButton.setBorderPainted(false);
        orbitButton.setContentAreaFilled(false);
        orbitButton.setDisabledIcon(null);
        orbitButton.setFocusPainted(false);
        orbitButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        orbitButton.setMaximumSize(new java.awt.Dimension(60, 60));
        orbitButton.setMinimumSize(new java.awt.Dimension(60, 60));
        orbitButton.setPreferredSize(new java.awt.Dimension(60, 50));
        orbitButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        orbitButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        orbitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                orbitButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        viewPanel.add(orbitButton, gridBagConstraints);

        // Plain JButton outside buttonGroup1: a click runs zoomOut() once and leaves the current
        // tool selection unchanged.
        zoomoutButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        zoomoutButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/zoomout_32.png"))); // NOI18N
        zoomoutButton.setText("Zoom Out");
        zoomoutButton.setToolTipText("Zoom out current camera");
        zoomoutButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        zoomoutButton.setBorderPainted(false);
        zoomoutButton.setContentAreaFilled(false);
        zoomoutButton.setFocusPainted(false);
        zoomoutButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        zoomoutButton.setMaximumSize(new java.awt.Dimension(60, 60));
        zoomoutButton.setMinimumSize(new java.awt.Dimension(60, 60));
        zoomoutButton.setName("Render"); // NOI18N
        zoomoutButton.setPreferredSize(new java.awt.Dimension(60, 60));
        zoomoutButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        zoomoutButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        zoomoutButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoomoutButtonActionPerformed(evt);
            }
        });
        // gridy 4 puts Zoom Out below Zoom In, which has gridy 3, even though Zoom Out is added
        // first. Display order follows gridy, not insertion order, so the column reads Zoom, Pan,
        // Orbit, Zoom In, Zoom Out, Reset.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        viewPanel.add(zoomoutButton, gridBagConstraints);

        zoominButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        zoominButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/zoomin_32.png"))); // NOI18N
        zoominButton.setText("Zoom In");
        zoominButton.setToolTipText("Zoom in current camera");
        zoominButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        zoominButton.setBorderPainted(false);
        zoominButton.setContentAreaFilled(false);
        zoominButton.setFocusPainted(false);
        zoominButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        zoominButton.setMaximumSize(new java.awt.Dimension(60, 60));
        zoominButton.setMinimumSize(new java.awt.Dimension(60, 60));
        zoominButton.setName("Render"); // NOI18N
        zoominButton.setPreferredSize(new java.awt.Dimension(60, 60));
        zoominButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        zoominButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        zoominButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoominButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        viewPanel.add(zoominButton, gridBagConstraints);

        resetButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        resetButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/refresh.png"))); // NOI18N
        resetButton.setText("Reset");
        resetButton.setToolTipText("Resets the view of the current camera");
        resetButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        resetButton.setBorderPainted(false);
        resetButton.setContentAreaFilled(false);
        resetButton.setFocusPainted(false);
        resetButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        resetButton.setMaximumSize(new java.awt.Dimension(60, 60));
        resetButton.setMinimumSize(new java.awt.Dimension(60, 60));
        resetButton.setName("Render"); // NOI18N
        resetButton.setPreferredSize(new java.awt.Dimension(60, 60));
        resetButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        resetButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        resetButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        // Only the last row gets weightx and weighty of 1.0. It absorbs all spare space, and with
        // anchor NORTH the whole column of buttons stays packed at the top of the tab.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        viewPanel.add(resetButton, gridBagConstraints);

        // This is the border caption of the panel. The tab caption shown in the tabbed pane is set
        // separately in initialize.
        systemPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 0, 0)), "System ", javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION));
        systemPanel.setOpaque(false);
        systemPanel.setLayout(new java.awt.GridBagLayout());

        // The Move, Rotate and Scale buttons of this tab select the system-level tools
        // TranslationTool, RotationTool and ScaleTool, which are distinct from the Vertex tools
        // with the same labels in the Vertices tab.
        buttonGroup1.add(moveButton);
        moveButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        moveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/move.png"))); // NOI18N
        moveButton.setToolTipText("Move System");
        moveButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        moveButton.setBorderPainted(false);
        moveButton.setContentAreaFilled(false);
        moveButton.setDisabledIcon(null);
        moveButton.setFocusPainted(false);
        moveButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        moveButton.setLabel("Move");
        moveButton.setMaximumSize(new java.awt.Dimension(60, 60));
        moveButton.setMinimumSize(new java.awt.Dimension(60, 60));
        moveButton.setPreferredSize(new java.awt.Dimension(60, 50));
        moveButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        moveButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        moveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        systemPanel.add(moveButton, gridBagConstraints);

        buttonGroup1.add(rotateButton);
        rotateButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        rotateButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/rotate.png"))); // NOI18N
        rotateButton.setText("Rotate");
        rotateButton.setToolTipText("Rotate System");
        rotateButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        rotateButton.setBorderPainted(false);
        rotateButton.setContentAreaFilled(false);
        rotateButton.setDisabledIcon(null);
        rotateButton.setFocusPainted(false);
        rotateButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        rotateButton.setMaximumSize(new java.awt.Dimension(60, 60));
        rotateButton.setMinimumSize(new java.awt.Dimension(60, 60));
        rotateButton.setPreferredSize(new java.awt.Dimension(60, 50));
        rotateButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        rotateButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        rotateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rotateButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        systemPanel.add(rotateButton, gridBagConstraints);

        buttonGroup1.add(scaleButton);
        scaleButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        scaleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/scale.png"))); // NOI18N
        scaleButton.setText("Scale");
        scaleButton.setToolTipText("Scale System");
        scaleButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        scaleButton.setBorderPainted(false);
        scaleButton.setContentAreaFilled(false);
        scaleButton.setDisabledIcon(null);
        scaleButton.setFocusPainted(false);
        scaleButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        scaleButton.setMaximumSize(new java.awt.Dimension(60, 60));
        scaleButton.setMinimumSize(new java.awt.Dimension(60, 60));
        scaleButton.setPreferredSize(new java.awt.Dimension(60, 50));
        scaleButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        scaleButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        scaleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                scaleButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        systemPanel.add(scaleButton, gridBagConstraints);

        // Rows in this tab are not in insertion order: Select 0, Sculpt 1, Move 2, Scale 3, Rotate
        // 4, Reset 5, all fixed by the gridy values below.
        vertexPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 204, 0)), "Vertex", javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION));
        vertexPanel.setOpaque(false);
        vertexPanel.setLayout(new java.awt.GridBagLayout());

        buttonGroup1.add(vertexSelectButton);
        vertexSelectButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        vertexSelectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/v_select.png"))); // NOI18N
        vertexSelectButton.setText("Select");
        vertexSelectButton.setToolTipText("Select Verticies");
        vertexSelectButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        vertexSelectButton.setBorderPainted(false);
        vertexSelectButton.setContentAreaFilled(false);
        vertexSelectButton.setDisabledIcon(null);
        vertexSelectButton.setFocusPainted(false);
        vertexSelectButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        vertexSelectButton.setMaximumSize(new java.awt.Dimension(60, 60));
        vertexSelectButton.setMinimumSize(new java.awt.Dimension(60, 60));
        vertexSelectButton.setPreferredSize(new java.awt.Dimension(60, 50));
        vertexSelectButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        vertexSelectButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        vertexSelectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vertexSelectButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        vertexPanel.add(vertexSelectButton, gridBagConstraints);

        buttonGroup1.add(vertexMoveButton);
        vertexMoveButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        vertexMoveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/v_move.png"))); // NOI18N
        vertexMoveButton.setText("Move");
        vertexMoveButton.setToolTipText("Move Verticies");
        vertexMoveButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        vertexMoveButton.setBorderPainted(false);
        vertexMoveButton.setContentAreaFilled(false);
        vertexMoveButton.setDisabledIcon(null);
        vertexMoveButton.setFocusPainted(false);
        vertexMoveButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        vertexMoveButton.setMaximumSize(new java.awt.Dimension(60, 60));
        vertexMoveButton.setMinimumSize(new java.awt.Dimension(60, 60));
        vertexMoveButton.setPreferredSize(new java.awt.Dimension(60, 50));
        vertexMoveButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        vertexMoveButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        vertexMoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vertexMoveButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        vertexPanel.add(vertexMoveButton, gridBagConstraints);

        buttonGroup1.add(vertexRotateButton);
        vertexRotateButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        vertexRotateButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/v_rotate.png"))); // NOI18N
        vertexRotateButton.setText("Rotate");
        vertexRotateButton.setToolTipText("Rotate Verticies");
        vertexRotateButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        vertexRotateButton.setBorderPainted(false);
        vertexRotateButton.setContentAreaFilled(false);
        vertexRotateButton.setDisabledIcon(null);
        vertexRotateButton.setFocusPainted(false);
        vertexRotateButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        vertexRotateButton.setMaximumSize(new java.awt.Dimension(60, 60));
        vertexRotateButton.setMinimumSize(new java.awt.Dimension(60, 60));
        vertexRotateButton.setPreferredSize(new java.awt.Dimension(60, 50));
        vertexRotateButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        vertexRotateButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        vertexRotateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vertexRotateButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        vertexPanel.add(vertexRotateButton, gridBagConstraints);

        buttonGroup1.add(vertexScaleButton);
        vertexScaleButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        vertexScaleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/v_scale.png"))); // NOI18N
        vertexScaleButton.setText("Scale");
        vertexScaleButton.setToolTipText("Scale Verticies");
        vertexScaleButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        vertexScaleButton.setBorderPainted(false);
        vertexScaleButton.setContentAreaFilled(false);
        vertexScaleButton.setDisabledIcon(null);
        vertexScaleButton.setFocusPainted(false);
        vertexScaleButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        vertexScaleButton.setMaximumSize(new java.awt.Dimension(60, 60));
        vertexScaleButton.setMinimumSize(new java.awt.Dimension(60, 60));
        vertexScaleButton.setPreferredSize(new java.awt.Dimension(60, 50));
        vertexScaleButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        vertexScaleButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        vertexScaleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vertexScaleButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        vertexPanel.add(vertexScaleButton, gridBagConstraints);

        // Plain button: a click runs a command at once instead of choosing a tool, so it does not
        // change which toggle button is selected.
        vertexResetButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        vertexResetButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/undo_32.png"))); // NOI18N
        vertexResetButton.setText("Reset");
        vertexResetButton.setToolTipText("Reset vertex transforms");
        vertexResetButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        vertexResetButton.setBorderPainted(false);
        vertexResetButton.setContentAreaFilled(false);
        vertexResetButton.setFocusPainted(false);
        vertexResetButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        vertexResetButton.setMaximumSize(new java.awt.Dimension(60, 60));
        vertexResetButton.setMinimumSize(new java.awt.Dimension(60, 60));
        vertexResetButton.setName("Render"); // NOI18N
        vertexResetButton.setPreferredSize(new java.awt.Dimension(60, 60));
        vertexResetButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        vertexResetButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        vertexResetButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vertexResetButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        // This last row carries the spare-space weights but sets no anchor, so it keeps the
        // default CENTER within that space, where the last rows of the other tabs anchor to NORTH.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        vertexPanel.add(vertexResetButton, gridBagConstraints);

        buttonGroup1.add(sculptButton);
        sculptButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        sculptButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/sculpt_32.png"))); // NOI18N
        sculptButton.setText("Sculpt");
        sculptButton.setToolTipText("Push/pull vertices");
        sculptButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        sculptButton.setBorderPainted(false);
        sculptButton.setContentAreaFilled(false);
        sculptButton.setFocusPainted(false);
        sculptButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        sculptButton.setMaximumSize(new java.awt.Dimension(60, 60));
        sculptButton.setMinimumSize(new java.awt.Dimension(60, 60));
        sculptButton.setPreferredSize(new java.awt.Dimension(60, 50));
        sculptButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        sculptButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        sculptButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sculptButtonActionPerformed(evt);
            }
        });
        // Sculpt is added last, but gridy 1 places it directly under Select. It also uses a top
        // inset of 5 where the other non-first rows of this tab use 0.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        vertexPanel.add(sculptButton, gridBagConstraints);

        // The border caption reads Widget, while the tab added in initialize says Gizmo. Both name
        // this panel, whose two buttons select the widget translation and rotation tools.
        gizmoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 153, 0)), "Widget", javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION));
        gizmoPanel.setOpaque(false);
        gizmoPanel.setLayout(new java.awt.GridBagLayout());

        buttonGroup1.add(moveGizmoButton);
        moveGizmoButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        moveGizmoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/g_move.png"))); // NOI18N
        moveGizmoButton.setText("Move");
        moveGizmoButton.setToolTipText("Move gizmo");
        moveGizmoButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        moveGizmoButton.setBorderPainted(false);
        moveGizmoButton.setContentAreaFilled(false);
        moveGizmoButton.setDisabledIcon(null);
        moveGizmoButton.setFocusPainted(false);
        moveGizmoButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        moveGizmoButton.setMaximumSize(new java.awt.Dimension(60, 60));
        moveGizmoButton.setMinimumSize(new java.awt.Dimension(60, 60));
        moveGizmoButton.setPreferredSize(new java.awt.Dimension(60, 50));
        moveGizmoButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        moveGizmoButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        moveGizmoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveGizmoButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        gizmoPanel.add(moveGizmoButton, gridBagConstraints);

        buttonGroup1.add(rotateGizmoButton);
        rotateGizmoButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        rotateGizmoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/g_rotate.png"))); // NOI18N
        rotateGizmoButton.setText("Rotate");
        rotateGizmoButton.setToolTipText("Rotate gizmo");
        rotateGizmoButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        rotateGizmoButton.setBorderPainted(false);
        rotateGizmoButton.setContentAreaFilled(false);
        rotateGizmoButton.setDisabledIcon(null);
        rotateGizmoButton.setFocusPainted(false);
        rotateGizmoButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        rotateGizmoButton.setMaximumSize(new java.awt.Dimension(60, 60));
        rotateGizmoButton.setMinimumSize(new java.awt.Dimension(60, 60));
        rotateGizmoButton.setPreferredSize(new java.awt.Dimension(60, 50));
        rotateGizmoButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        rotateGizmoButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        rotateGizmoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rotateGizmoButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        gizmoPanel.add(rotateGizmoButton, gridBagConstraints);

        // As with viewPanel, the background colour never paints because the panel is made
        // non-opaque on a later line.
        ParticlePanel.setBackground(new java.awt.Color(255, 0, 102));
        ParticlePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 0, 204)), "Particle", javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION));
        ParticlePanel.setOpaque(false);
        ParticlePanel.setLayout(new java.awt.GridBagLayout());

        // Draw and Erase select the particle tools. Draw sits in the default first cell and Erase
        // at gridy 1, which has no weights, so the pair is centred in the tab's spare space.
        buttonGroup1.add(sprayButton);
        sprayButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        sprayButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/particle_spray_32.png"))); // NOI18N
        sprayButton.setText("Draw");
        sprayButton.setToolTipText("Draw particles on system object");
        sprayButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        sprayButton.setBorderPainted(false);
        sprayButton.setContentAreaFilled(false);
        sprayButton.setFocusPainted(false);
        sprayButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        sprayButton.setMaximumSize(new java.awt.Dimension(60, 60));
        sprayButton.setMinimumSize(new java.awt.Dimension(60, 60));
        sprayButton.setPreferredSize(new java.awt.Dimension(60, 50));
        sprayButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        sprayButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        sprayButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sprayButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        ParticlePanel.add(sprayButton, gridBagConstraints);

        buttonGroup1.add(eraseButton);
        eraseButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        eraseButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/particle_erase_32.png"))); // NOI18N
        eraseButton.setText("Erase");
        eraseButton.setToolTipText("Erase particles on a system object");
        eraseButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        eraseButton.setBorderPainted(false);
        eraseButton.setContentAreaFilled(false);
        eraseButton.setFocusPainted(false);
        eraseButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        eraseButton.setMaximumSize(new java.awt.Dimension(60, 60));
        eraseButton.setMinimumSize(new java.awt.Dimension(60, 60));
        eraseButton.setPreferredSize(new java.awt.Dimension(60, 50));
        eraseButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        eraseButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        eraseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eraseButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        ParticlePanel.add(eraseButton, gridBagConstraints);

        // Path tab rows: Vertex 0, Select 1, Move 2, Rotate 3, Delete 4. Delete is the last row
        // and carries the weights that keep the other buttons packed at the top.
        pathPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(102, 204, 255)), "Path", javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION));
        pathPanel.setOpaque(false);
        pathPanel.setLayout(new java.awt.GridBagLayout());

        // The field name speaks of a segment, but the label and tooltip say vertex, and the
        // handler selects AddPathVertexTool.
        buttonGroup1.add(addPathSegmentButton);
        addPathSegmentButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        addPathSegmentButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/path_add_32.png"))); // NOI18N
        addPathSegmentButton.setText("Vertex");
        addPathSegmentButton.setToolTipText("Add vertex");
        addPathSegmentButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        addPathSegmentButton.setBorderPainted(false);
        addPathSegmentButton.setContentAreaFilled(false);
        addPathSegmentButton.setFocusPainted(false);
        addPathSegmentButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        addPathSegmentButton.setMaximumSize(new java.awt.Dimension(60, 60));
        addPathSegmentButton.setMinimumSize(new java.awt.Dimension(60, 60));
        addPathSegmentButton.setPreferredSize(new java.awt.Dimension(60, 50));
        addPathSegmentButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        addPathSegmentButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        addPathSegmentButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addPathSegmentButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        pathPanel.add(addPathSegmentButton, gridBagConstraints);

        buttonGroup1.add(rotatePathVertexButton);
        rotatePathVertexButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        rotatePathVertexButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/path_rotate_32.png"))); // NOI18N
        rotatePathVertexButton.setText("Rotate");
        rotatePathVertexButton.setToolTipText("Rotates selected path vertices");
        rotatePathVertexButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        rotatePathVertexButton.setBorderPainted(false);
        rotatePathVertexButton.setContentAreaFilled(false);
        rotatePathVertexButton.setFocusPainted(false);
        rotatePathVertexButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        rotatePathVertexButton.setMaximumSize(new java.awt.Dimension(60, 60));
        rotatePathVertexButton.setMinimumSize(new java.awt.Dimension(60, 60));
        rotatePathVertexButton.setPreferredSize(new java.awt.Dimension(60, 50));
        rotatePathVertexButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        rotatePathVertexButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        rotatePathVertexButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rotatePathVertexButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        pathPanel.add(rotatePathVertexButton, gridBagConstraints);

        buttonGroup1.add(selectPathSegmentButton);
        selectPathSegmentButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        selectPathSegmentButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/path_select_32.png"))); // NOI18N
        selectPathSegmentButton.setText("Select");
        selectPathSegmentButton.setToolTipText("Select vertices");
        selectPathSegmentButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        selectPathSegmentButton.setBorderPainted(false);
        selectPathSegmentButton.setContentAreaFilled(false);
        selectPathSegmentButton.setFocusPainted(false);
        selectPathSegmentButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        selectPathSegmentButton.setMaximumSize(new java.awt.Dimension(60, 60));
        selectPathSegmentButton.setMinimumSize(new java.awt.Dimension(60, 60));
        selectPathSegmentButton.setPreferredSize(new java.awt.Dimension(60, 50));
        selectPathSegmentButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        selectPathSegmentButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        selectPathSegmentButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectPathSegmentButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        pathPanel.add(selectPathSegmentButton, gridBagConstraints);

        buttonGroup1.add(deletePathVertexButton);
        deletePathVertexButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        deletePathVertexButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/path_delete_32.png"))); // NOI18N
        deletePathVertexButton.setText("Delete");
        deletePathVertexButton.setToolTipText("Delete vertex");
        deletePathVertexButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        deletePathVertexButton.setBorderPainted(false);
        deletePathVertexButton.setContentAreaFilled(false);
        deletePathVertexButton.setFocusPainted(false);
        deletePathVertexButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        deletePathVertexButton.setMaximumSize(new java.awt.Dimension(60, 60));
        deletePathVertexButton.setMinimumSize(new java.awt.Dimension(60, 60));
        deletePathVertexButton.setPreferredSize(new java.awt.Dimension(60, 50));
        deletePathVertexButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        deletePathVertexButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        deletePathVertexButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deletePathVertexButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        pathPanel.add(deletePathVertexButton, gridBagConstraints);

        buttonGroup1.add(movePathVertexButton);
        movePathVertexButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        movePathVertexButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/path_move_32.png"))); // NOI18N
        movePathVertexButton.setText("Move");
        movePathVertexButton.setToolTipText("Moves the selected vertex");
        movePathVertexButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        movePathVertexButton.setBorderPainted(false);
        movePathVertexButton.setContentAreaFilled(false);
        movePathVertexButton.setFocusPainted(false);
        movePathVertexButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        movePathVertexButton.setMaximumSize(new java.awt.Dimension(60, 60));
        movePathVertexButton.setMinimumSize(new java.awt.Dimension(60, 60));
        movePathVertexButton.setPreferredSize(new java.awt.Dimension(60, 50));
        movePathVertexButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        movePathVertexButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        movePathVertexButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                movePathVertexButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        pathPanel.add(movePathVertexButton, gridBagConstraints);

        // These flags let the user close the frame, reduce it to an icon, maximise it and resize
        // it.
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // Title and icon are set here and again in initialize, which runs afterwards, so the
        // values from initialize are the ones that last.
        setTitle("Shape 3D");
        setFrameIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/cube_16.png"))); // NOI18N

        // container is a grid: the toolbar spans row 0; the side bar, the camera area and the
        // properties panel fill columns 0 to 2 of row 1; the status panel spans row 2.
        container.setLayout(new java.awt.GridBagLayout());

        topToolBar.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        topToolBar.setLayout(new java.awt.GridBagLayout());

        // jPanel1 lays the toolbar buttons out from the left, with a horizontal gap of 2 pixels
        // and no vertical gap.
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 0));

        // Refresh, Save, Import and Options each run their action once; none of them is in
        // buttonGroup1.
        refreshButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        refreshButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/refresh.png"))); // NOI18N
        refreshButton.setText("Refresh");
        refreshButton.setToolTipText("Refresh 3D environment");
        refreshButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        refreshButton.setBorderPainted(false);
        refreshButton.setContentAreaFilled(false);
        refreshButton.setFocusPainted(false);
        refreshButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        refreshButton.setMaximumSize(new java.awt.Dimension(60, 60));
        refreshButton.setMinimumSize(new java.awt.Dimension(60, 60));
        refreshButton.setPreferredSize(new java.awt.Dimension(60, 60));
        refreshButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        refreshButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        refreshButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshButtonActionPerformed(evt);
            }
        });
        jPanel1.add(refreshButton);

        saveButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/saveimage_32.png"))); // NOI18N
        saveButton.setText("Save");
        saveButton.setToolTipText("Save image");
        saveButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        saveButton.setBorderPainted(false);
        saveButton.setContentAreaFilled(false);
        saveButton.setFocusPainted(false);
        saveButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        saveButton.setMaximumSize(new java.awt.Dimension(60, 60));
        saveButton.setMinimumSize(new java.awt.Dimension(60, 60));
        saveButton.setPreferredSize(new java.awt.Dimension(60, 60));
        saveButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        saveButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        jPanel1.add(saveButton);

        importButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        importButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/copy_32.png"))); // NOI18N
        importButton.setText("Import");
        importButton.setToolTipText("Import system from file");
        importButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        importButton.setBorderPainted(false);
        importButton.setContentAreaFilled(false);
        importButton.setFocusPainted(false);
        importButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        importButton.setMaximumSize(new java.awt.Dimension(60, 60));
        importButton.setMinimumSize(new java.awt.Dimension(60, 60));
        importButton.setPreferredSize(new java.awt.Dimension(60, 60));
        importButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        importButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        importButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importButtonActionPerformed(evt);
            }
        });
        jPanel1.add(importButton);

        optionsButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        optionsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/properties_32.png"))); // NOI18N
        optionsButton.setText("Options");
        optionsButton.setToolTipText("3D options");
        optionsButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        optionsButton.setBorderPainted(false);
        optionsButton.setContentAreaFilled(false);
        optionsButton.setFocusPainted(false);
        optionsButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        optionsButton.setMaximumSize(new java.awt.Dimension(60, 60));
        optionsButton.setMinimumSize(new java.awt.Dimension(60, 60));
        optionsButton.setPreferredSize(new java.awt.Dimension(60, 60));
        optionsButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        optionsButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        optionsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                optionsButtonActionPerformed(evt);
            }
        });
        jPanel1.add(optionsButton);

        // Vertical separators fixed at 2 by 30 split the toolbar into groups: refresh, save,
        // import and options; then undo; then the shape creators; then Path and Background.
        jSeparator5.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator5.setMaximumSize(new java.awt.Dimension(2, 30));
        jSeparator5.setMinimumSize(new java.awt.Dimension(2, 30));
        jSeparator5.setPreferredSize(new java.awt.Dimension(2, 30));
        jPanel1.add(jSeparator5);

        undoButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        undoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/undo_32.png"))); // NOI18N
        undoButton.setText("Undo");
        undoButton.setToolTipText("Undo last operation");
        undoButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        undoButton.setBorderPainted(false);
        undoButton.setContentAreaFilled(false);
        undoButton.setFocusPainted(false);
        undoButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        undoButton.setMaximumSize(new java.awt.Dimension(60, 60));
        undoButton.setMinimumSize(new java.awt.Dimension(60, 60));
        undoButton.setName("Render"); // NOI18N
        undoButton.setPreferredSize(new java.awt.Dimension(60, 60));
        undoButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        undoButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        undoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                undoButtonActionPerformed(evt);
            }
        });
        jPanel1.add(undoButton);

        jSeparator6.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator6.setMaximumSize(new java.awt.Dimension(2, 30));
        jSeparator6.setMinimumSize(new java.awt.Dimension(2, 30));
        jSeparator6.setPreferredSize(new java.awt.Dimension(2, 30));
        jPanel1.add(jSeparator6);

        // helperPanel nests the shape buttons inside jPanel1 with the same left flow and gaps, and
        // it is non-opaque so the toolbar behind it shows through.
        helperPanel.setOpaque(false);
        helperPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 0));

        // The shape buttons are toggles in buttonGroup1: choosing one sets a creation tool on the
        // mouse rather than creating a shape at once, and it deselects any tool button in the side
        // tabs.
        buttonGroup1.add(sphereButton);
        sphereButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        sphereButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/sphere.png"))); // NOI18N
        sphereButton.setToolTipText("Sphere");
        sphereButton.setBorder(null);
        sphereButton.setBorderPainted(false);
        sphereButton.setContentAreaFilled(false);
        sphereButton.setDisabledIcon(null);
        sphereButton.setDisabledSelectedIcon(null);
        sphereButton.setFocusPainted(false);
        sphereButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        sphereButton.setLabel("Sphere");
        sphereButton.setMaximumSize(new java.awt.Dimension(60, 60));
        sphereButton.setMinimumSize(new java.awt.Dimension(60, 60));
        sphereButton.setPreferredSize(new java.awt.Dimension(60, 50));
        sphereButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        sphereButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        sphereButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sphereButtonActionPerformed(evt);
            }
        });
        helperPanel.add(sphereButton);

        buttonGroup1.add(torusButton);
        torusButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        torusButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/Torus.png"))); // NOI18N
        torusButton.setToolTipText("Torus");
        torusButton.setBorder(null);
        torusButton.setBorderPainted(false);
        torusButton.setContentAreaFilled(false);
        torusButton.setDisabledIcon(null);
        torusButton.setDisabledSelectedIcon(null);
        torusButton.setFocusPainted(false);
        torusButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        torusButton.setLabel("Torus");
        torusButton.setMaximumSize(new java.awt.Dimension(60, 60));
        torusButton.setMinimumSize(new java.awt.Dimension(60, 60));
        torusButton.setPreferredSize(new java.awt.Dimension(60, 50));
        torusButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        torusButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        torusButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                torusButtonActionPerformed(evt);
            }
        });
        helperPanel.add(torusButton);

        buttonGroup1.add(coneButton);
        coneButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        coneButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/cone.png"))); // NOI18N
        coneButton.setToolTipText("Cone");
        coneButton.setBorder(null);
        coneButton.setBorderPainted(false);
        coneButton.setContentAreaFilled(false);
        coneButton.setDisabledIcon(null);
        coneButton.setDisabledSelectedIcon(null);
        coneButton.setFocusPainted(false);
        coneButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        coneButton.setLabel("Cone");
        coneButton.setMaximumSize(new java.awt.Dimension(60, 60));
        coneButton.setMinimumSize(new java.awt.Dimension(60, 60));
        coneButton.setPreferredSize(new java.awt.Dimension(60, 50));
        coneButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        coneButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        coneButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                coneButtonActionPerformed(evt);
            }
        });
        helperPanel.add(coneButton);

        buttonGroup1.add(boxButton);
        boxButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        boxButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/cube.png"))); // NOI18N
        boxButton.setToolTipText("Cube");
        boxButton.setBorder(null);
        boxButton.setBorderPainted(false);
        boxButton.setContentAreaFilled(false);
        boxButton.setDisabledIcon(null);
        boxButton.setDisabledSelectedIcon(null);
        boxButton.setFocusPainted(false);
        boxButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        boxButton.setLabel("Cube");
        boxButton.setMaximumSize(new java.awt.Dimension(60, 60));
        boxButton.setMinimumSize(new java.awt.Dimension(60, 60));
        boxButton.setPreferredSize(new java.awt.Dimension(60, 50));
        boxButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        boxButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        boxButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                boxButtonActionPerformed(evt);
            }
        });
        helperPanel.add(boxButton);

        buttonGroup1.add(planeButton);
        planeButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        planeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/plane.png"))); // NOI18N
        planeButton.setToolTipText("Plane");
        planeButton.setBorder(null);
        planeButton.setBorderPainted(false);
        planeButton.setContentAreaFilled(false);
        planeButton.setDisabledIcon(null);
        planeButton.setDisabledSelectedIcon(null);
        planeButton.setFocusPainted(false);
        planeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        planeButton.setLabel("Plane");
        planeButton.setMaximumSize(new java.awt.Dimension(60, 60));
        planeButton.setMinimumSize(new java.awt.Dimension(60, 60));
        planeButton.setPreferredSize(new java.awt.Dimension(60, 50));
        planeButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        planeButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        planeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                planeButtonActionPerformed(evt);
            }
        });
        helperPanel.add(planeButton);

        buttonGroup1.add(cylinderButton);
        cylinderButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        cylinderButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/cylinder.png"))); // NOI18N
        cylinderButton.setToolTipText("Cylinder");
        cylinderButton.setBorder(null);
        cylinderButton.setBorderPainted(false);
        cylinderButton.setContentAreaFilled(false);
        cylinderButton.setDisabledIcon(null);
        cylinderButton.setDisabledSelectedIcon(null);
        cylinderButton.setFocusPainted(false);
        cylinderButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cylinderButton.setLabel("Cylinder");
        cylinderButton.setMaximumSize(new java.awt.Dimension(60, 60));
        cylinderButton.setMinimumSize(new java.awt.Dimension(60, 60));
        cylinderButton.setPreferredSize(new java.awt.Dimension(60, 50));
        cylinderButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        cylinderButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cylinderButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cylinderButtonActionPerformed(evt);
            }
        });
        helperPanel.add(cylinderButton);

        buttonGroup1.add(customButton);
        customButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        customButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/teapot.png"))); // NOI18N
        customButton.setToolTipText("Custom Shape");
        customButton.setBorder(null);
        customButton.setBorderPainted(false);
        customButton.setContentAreaFilled(false);
        customButton.setDisabledIcon(null);
        customButton.setDisabledSelectedIcon(null);
        customButton.setFocusPainted(false);
        customButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // The label reads VRML while the tooltip says Custom Shape; the handler selects
        // CustomShapeTool.
        customButton.setLabel("VRML");
        customButton.setMaximumSize(new java.awt.Dimension(60, 60));
        customButton.setMinimumSize(new java.awt.Dimension(60, 60));
        customButton.setPreferredSize(new java.awt.Dimension(60, 50));
        customButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        customButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        customButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customButtonActionPerformed(evt);
            }
        });
        helperPanel.add(customButton);

        buttonGroup1.add(emitterButton);
        emitterButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        emitterButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/star.png"))); // NOI18N
        emitterButton.setToolTipText("Emitter");
        emitterButton.setBorder(null);
        emitterButton.setBorderPainted(false);
        emitterButton.setContentAreaFilled(false);
        emitterButton.setDisabledIcon(null);
        emitterButton.setDisabledSelectedIcon(null);
        emitterButton.setFocusPainted(false);
        emitterButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        emitterButton.setLabel("Emitter");
        emitterButton.setMaximumSize(new java.awt.Dimension(60, 60));
        emitterButton.setMinimumSize(new java.awt.Dimension(60, 60));
        emitterButton.setPreferredSize(new java.awt.Dimension(60, 50));
        emitterButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        emitterButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        emitterButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                emitterButtonActionPerformed(evt);
            }
        });
        helperPanel.add(emitterButton);

        // Boolean is a plain button that sits inside helperPanel with the shape toggles, but it
        // opens the Boolean dialog instead of choosing a tool.
        booleanButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        booleanButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/boolean.png"))); // NOI18N
        booleanButton.setText("Boolean");
        booleanButton.setToolTipText("Add a boolean system");
        booleanButton.setBorder(null);
        booleanButton.setBorderPainted(false);
        booleanButton.setContentAreaFilled(false);
        booleanButton.setFocusPainted(false);
        booleanButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        booleanButton.setMaximumSize(new java.awt.Dimension(60, 60));
        booleanButton.setMinimumSize(new java.awt.Dimension(60, 60));
        booleanButton.setName("Render"); // NOI18N
        booleanButton.setPreferredSize(new java.awt.Dimension(60, 50));
        booleanButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        booleanButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        booleanButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                booleanButtonActionPerformed(evt);
            }
        });
        helperPanel.add(booleanButton);

        jPanel1.add(helperPanel);

        jSeparator7.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator7.setMaximumSize(new java.awt.Dimension(2, 30));
        jSeparator7.setMinimumSize(new java.awt.Dimension(2, 30));
        jSeparator7.setPreferredSize(new java.awt.Dimension(2, 30));
        jPanel1.add(jSeparator7);

        // Path adds an empty path at once through a command, unlike the Paths tab toggles, which
        // select tools for editing path vertices.
        pointsButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        pointsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/points_32.png"))); // NOI18N
        pointsButton.setText("Path");
        pointsButton.setToolTipText("Add a path");
        pointsButton.setBorder(null);
        pointsButton.setBorderPainted(false);
        pointsButton.setContentAreaFilled(false);
        pointsButton.setFocusPainted(false);
        pointsButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        pointsButton.setMaximumSize(new java.awt.Dimension(60, 60));
        pointsButton.setMinimumSize(new java.awt.Dimension(60, 60));
        pointsButton.setName("Render"); // NOI18N
        pointsButton.setPreferredSize(new java.awt.Dimension(60, 50));
        pointsButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        pointsButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        pointsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pointsButtonActionPerformed(evt);
            }
        });
        jPanel1.add(pointsButton);

        backgroundButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        backgroundButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/stars_32.png"))); // NOI18N
        backgroundButton.setText("Background");
        backgroundButton.setToolTipText("Add a background object");
        backgroundButton.setBorder(null);
        backgroundButton.setBorderPainted(false);
        backgroundButton.setContentAreaFilled(false);
        backgroundButton.setFocusPainted(false);
        backgroundButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        backgroundButton.setMaximumSize(new java.awt.Dimension(60, 60));
        backgroundButton.setMinimumSize(new java.awt.Dimension(60, 60));
        backgroundButton.setName("Render"); // NOI18N
        backgroundButton.setPreferredSize(new java.awt.Dimension(60, 50));
        backgroundButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        backgroundButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        backgroundButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                backgroundButtonActionPerformed(evt);
            }
        });
        jPanel1.add(backgroundButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        // jPanel1 fills topToolBar in both directions with weights of 1.0 and a margin of 5 on
        // each side, and the NORTHWEST anchor keeps its contents at the top-left.
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        topToolBar.add(jPanel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        // REMAINDER makes the toolbar the last cell of row 0 so it spans every column below, and
        // HORIZONTAL fill stretches it across their full width.
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        container.add(topToolBar, gridBagConstraints);

        // The side bar asks for 100 by 100 as its minimum and preferred size, and its tabbed pane
        // is pinned to the top through PAGE_START.
        sideToolBar.setMinimumSize(new java.awt.Dimension(100, 100));
        sideToolBar.setPreferredSize(new java.awt.Dimension(100, 100));
        sideToolBar.setLayout(new java.awt.BorderLayout());
        sideToolBar.add(toolsTabbedPane, java.awt.BorderLayout.PAGE_START);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // The side bar has no weight, so it never widens; VERTICAL fill only stretches it to the
        // height of row 1.
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        container.add(sideToolBar, gridBagConstraints);

        mainPanel.setLayout(new java.awt.BorderLayout());
        // mainPanel is the only cell with weights of 1.0 on both axes and BOTH fill, so extra
        // window space goes to the camera area.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        container.add(mainPanel, gridBagConstraints);

        // The status panel starts collapsed here, and initialize collapses it again after turning
        // off its animation.
        statusCollapsiblePanel.setCollapsed(true);
        statusCollapsiblePanel.setTitle("Coordinates");
        statusCollapsiblePanel.getContentPane().setLayout(new java.awt.BorderLayout());

        // Null sizes make the status bar report the sizes its own layout computes instead of fixed
        // values.
        shape3DStatusBar1.setMinimumSize(null);
        shape3DStatusBar1.setPreferredSize(null);
        statusCollapsiblePanel.getContentPane().add(shape3DStatusBar1, java.awt.BorderLayout.CENTER);

        // The status panel starts at column 0 of row 2 and, through REMAINDER and HORIZONTAL fill,
        // spans the window width under all three columns of row 1.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        container.add(statusCollapsiblePanel, gridBagConstraints);

        // Equal minimum, preferred and maximum widths of 300 keep the properties column 300 wide.
        // Its cell has no weight and only vertical fill, and the left inset of 5 separates it from
        // the camera area.
        propertiesPanel.setMaximumSize(new java.awt.Dimension(300, 100000000));
        propertiesPanel.setMinimumSize(new java.awt.Dimension(300, 100));
        propertiesPanel.setPreferredSize(new java.awt.Dimension(300, 100));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        container.add(propertiesPanel, gridBagConstraints);

        // The whole grid goes into the content pane's centre, and pack() sizes the frame to the
        // preferred sizes gathered so far. The side-bar tabs and the camera container are added
        // later, in initialize, after this pack.
        getContentPane().add(container, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Same chooser flow as saveImage(), except that a null or empty filename ends the action
     * before the camera container is reached, so nothing is saved.
     */
    private void saveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed

        // create file save chooser
        ImageFileChooser fc = new ImageFileChooser();

        // get file name
        String filename = fc.getSaveFilename();

        if(filename == null || filename.isEmpty()) {
            return;
        }

        // save image
        saveImage(filename);
    }//GEN-LAST:event_saveButtonActionPerformed

    /**
     * Shows the preferences dialog created at the end of initialize; that same instance is shown
     * on each click.
     */
    private void optionsButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_optionsButtonActionPerformed
        optionDialog.setVisible(true);
    }//GEN-LAST:event_optionsButtonActionPerformed

    /**
     * A new UndoDialog is built on every click, with null as its first argument, over the undo
     * stack of the project's 3D universe as it stands at the moment of the click.
     */
    private void undoButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_undoButtonActionPerformed

        // create dialog
        new UndoDialog(null, false, Project.instance().get3DUniverse().
            getUndoStack()).setVisible(true);
    }//GEN-LAST:event_undoButtonActionPerformed

    /**
     * Tool handlers such as this one only pass a Tool class to the shared mouse. The tool that
     * answers comes from those newProject added from the project parameters.
     */
    private void sphereButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sphereButtonActionPerformed

        // select sphere tool
        CameraPanel.getMouse().selectTool(SphereTool.class);
    }//GEN-LAST:event_sphereButtonActionPerformed

    private void torusButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_torusButtonActionPerformed

        // select torus tool
        CameraPanel.getMouse().selectTool(TorusTool.class);
    }//GEN-LAST:event_torusButtonActionPerformed

    private void coneButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_coneButtonActionPerformed

        // select cone tool
        CameraPanel.getMouse().selectTool(ConeTool.class);
    }//GEN-LAST:event_coneButtonActionPerformed

    private void boxButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_boxButtonActionPerformed

        // select box tool
        CameraPanel.getMouse().selectTool(BoxTool.class);
    }//GEN-LAST:event_boxButtonActionPerformed

    private void customButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_customButtonActionPerformed

        // select custom shape tool
        CameraPanel.getMouse().selectTool(CustomShapeTool.class);
    }//GEN-LAST:event_customButtonActionPerformed

    private void emitterButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_emitterButtonActionPerformed

        // select emitter tool
        CameraPanel.getMouse().selectTool(EmitterTool.class);
    }//GEN-LAST:event_emitterButtonActionPerformed

    private void planeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_planeButtonActionPerformed

        // select plane tool
        CameraPanel.getMouse().selectTool(PlaneTool.class);
    }//GEN-LAST:event_planeButtonActionPerformed

    private void cylinderButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cylinderButtonActionPerformed

        // select cylinder tool
        CameraPanel.getMouse().selectTool(CylinderTool.class);
    }//GEN-LAST:event_cylinderButtonActionPerformed

    /**
     * The System tab handlers pass the system-level tools, while the Vertices tab handlers pass
     * their Vertex counterparts for the same kinds of move, rotate and scale.
     */
    private void moveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_moveButtonActionPerformed

        // select translation tool
        CameraPanel.getMouse().selectTool(TranslationTool.class);
    }//GEN-LAST:event_moveButtonActionPerformed

    private void rotateButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rotateButtonActionPerformed

        // select rotation tool
        CameraPanel.getMouse().selectTool(RotationTool.class);
    }//GEN-LAST:event_rotateButtonActionPerformed

    private void scaleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_scaleButtonActionPerformed

        // select scale tool
        CameraPanel.getMouse().selectTool(ScaleTool.class);
    }//GEN-LAST:event_scaleButtonActionPerformed

    /**
     * The Camera tab toggles choose interactive camera tools, while the Zoom In, Zoom Out and
     * Reset buttons in the same tab act at once on the selected camera.
     */
    private void zoomButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_zoomButtonActionPerformed

        // select zoom tool
        CameraPanel.getMouse().selectTool(ZoomTool.class);
    }//GEN-LAST:event_zoomButtonActionPerformed

    private void panButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_panButtonActionPerformed

        // select pan tool
        CameraPanel.getMouse().selectTool(PanTool.class);
    }//GEN-LAST:event_panButtonActionPerformed

    private void orbitButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_orbitButtonActionPerformed

        // select orbit tool
        CameraPanel.getMouse().selectTool(OrbitTool.class);
    }//GEN-LAST:event_orbitButtonActionPerformed

    /**
     * The Vertices tab handlers choose vertex-level tools. Sculpt, in the same tab, is handled
     * further down by sculptButtonActionPerformed.
     */
    private void vertexSelectButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_vertexSelectButtonActionPerformed

        // select vertex select tool
        CameraPanel.getMouse().selectTool(VertexSelectTool.class);
    }//GEN-LAST:event_vertexSelectButtonActionPerformed

    private void vertexMoveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_vertexMoveButtonActionPerformed

        // select vertex translation tool
        CameraPanel.getMouse().selectTool(VertexTranslationTool.class);
    }//GEN-LAST:event_vertexMoveButtonActionPerformed

    private void vertexRotateButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_vertexRotateButtonActionPerformed

        // select vertex rotation tool
        CameraPanel.getMouse().selectTool(VertexRotationTool.class);
    }//GEN-LAST:event_vertexRotateButtonActionPerformed

    private void vertexScaleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_vertexScaleButtonActionPerformed

        // select vertex scale tool
        CameraPanel.getMouse().selectTool(VertexScaleTool.class);
    }//GEN-LAST:event_vertexScaleButtonActionPerformed
    /**
     * The Gizmo tab handlers pass the widget tools, which are separate from both the system and
     * the vertex transform tools.
     */
    private void moveGizmoButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_moveGizmoButtonActionPerformed
        // select move widget
        CameraPanel.getMouse().selectTool(WidgetTranslationTool.class);
    }//GEN-LAST:event_moveGizmoButtonActionPerformed

    private void rotateGizmoButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rotateGizmoButtonActionPerformed
        // select gizmo rotation tool
        CameraPanel.getMouse().selectTool(WidgetRotationTool.class);
    }//GEN-LAST:event_rotateGizmoButtonActionPerformed

    /**
     * Delegates to importSystem(), the protected method that holds the command call.
     */
    private void importButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_importButtonActionPerformed

        importSystem();
    }//GEN-LAST:event_importButtonActionPerformed

    /**
     * Each click builds a fresh ShapePath and adds it through AddPathCommand, so two clicks give
     * two separate paths, each starting as a new, default ShapePath.
     */
    private void pointsButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pointsButtonActionPerformed

        // create add path command
        AddPathCommand c = new AddPathCommand();

        // set data
        c.setPath(new ShapePath());

        // execute
        c.execute();
    }//GEN-LAST:event_pointsButtonActionPerformed

    /**
     * initialize() runs before every showing, so the reused Boolean dialog is prepared again each
     * time it opens.
     */
    private void booleanButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_booleanButtonActionPerformed
        dialog.initialize();
        dialog.setVisible(true);
    }//GEN-LAST:event_booleanButtonActionPerformed

    /**
     * Only the first selected system is used, even when several are selected. With nothing
     * selected, nothing happens.
     */
    private void vertexResetButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_vertexResetButtonActionPerformed

        // create delete vertex command
        VertexDeleteCommand c = new VertexDeleteCommand();

        // get data
        Data data = Project.instance().getData();

        // return on no selection
        if(data.getSelectedSystems().size() <= 0) {
            // Returning here keeps get(0) below from running on an empty selection; the command
            // created above is then left unused.
            return;
        }

        // set data
        c.setSystem(data.getSelectedSystems().get(0));

        // execute
        c.execute();
    }//GEN-LAST:event_vertexResetButtonActionPerformed

    /**
     * Left empty: dummyButton is in no container, so no user click reaches it, and unselect()
     * changes it through setSelected, which fires no ActionEvent.
     */
    private void dummyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_dummyButtonActionPerformed

    }//GEN-LAST:event_dummyButtonActionPerformed

    /**
     * Runs a Refresh3DCommand with no data set on it. This differs from refresh(), which only
     * updates the properties panel.
     */
    private void refreshButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refreshButtonActionPerformed

        // create command
        Refresh3DCommand command = new Refresh3DCommand();

        // execute
        command.execute();
    }//GEN-LAST:event_refreshButtonActionPerformed

    /**
     * Draw and Erase only change the active tool on the shared mouse; nothing is drawn or erased
     * by the click itself.
     */
    private void sprayButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sprayButtonActionPerformed
        // select draw particles tool
        CameraPanel.getMouse().selectTool(DrawParticlesTool.class);
    }//GEN-LAST:event_sprayButtonActionPerformed

    private void eraseButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_eraseButtonActionPerformed
        // select erase particles tool
        CameraPanel.getMouse().selectTool(EraseParticlesTool.class);
    }//GEN-LAST:event_eraseButtonActionPerformed

    /**
     * Sculpt sits in the Vertices tab and is a toggle in the same group, so choosing it deselects
     * every other tool button.
     */
    private void sculptButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sculptButtonActionPerformed

        // select sculpt tool
        CameraPanel.getMouse().selectTool(SculptTool.class);
    }//GEN-LAST:event_sculptButtonActionPerformed

    /**
     * The Zoom Out, Zoom In and Reset handlers only call the private helpers, which hold the check
     * for a missing camera selection.
     */
    private void zoomoutButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_zoomoutButtonActionPerformed
        
        // call zoom out
        zoomOut();
    }//GEN-LAST:event_zoomoutButtonActionPerformed

    /**
     * zoomIn applies the factor 1/1.5 to the selected camera, so one Zoom In followed by one Zoom
     * Out uses factors whose product is 1.0.
     */
    private void zoominButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_zoominButtonActionPerformed

        // call zoom in
        zoomIn();
    }//GEN-LAST:event_zoominButtonActionPerformed

    /**
     * Reset goes to refreshCamera(), which resets only the camera of the selected panel and leaves
     * the other camera panels as they are.
     */
    private void resetButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resetButtonActionPerformed

        // call refresh camera
        refreshCamera();
    }//GEN-LAST:event_resetButtonActionPerformed

    /**
     * The Path tab handlers choose tools that work on path vertices, while the toolbar's Path
     * button is the one that adds a new path.
     */
    private void addPathSegmentButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addPathSegmentButtonActionPerformed

        // select add path vertex tool
        CameraPanel.getMouse().selectTool(AddPathVertexTool.class);
    }//GEN-LAST:event_addPathSegmentButtonActionPerformed

    /**
     * Selection of path vertices is a tool of its own; the Move and Rotate path tools are
     * described as acting on the selected vertices.
     */
    private void selectPathSegmentButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectPathSegmentButtonActionPerformed

        // select the select path vertex tool
        CameraPanel.getMouse().selectTool(SelectPathVertexTool.class);
    }//GEN-LAST:event_selectPathSegmentButtonActionPerformed

    /**
     * Delete is a toggle tool, not a one-shot button, so it stays selected and keeps working
     * across clicks until another tool is chosen.
     */
    private void deletePathVertexButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deletePathVertexButtonActionPerformed

        // select the delete path vertex tool
        CameraPanel.getMouse().selectTool(DeletePathVertexTool.class);
    }//GEN-LAST:event_deletePathVertexButtonActionPerformed

    /**
     * This button sits at row 3 of the Path tab, between Move and Delete, although it is added to
     * the panel second.
     */
    private void rotatePathVertexButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rotatePathVertexButtonActionPerformed

        // select the rotate path vertex tool
        CameraPanel.getMouse().selectTool(RotatePathVertexTool.class);
    }//GEN-LAST:event_rotatePathVertexButtonActionPerformed

    /**
     * The move tool for path vertices is separate from the system, vertex and widget translation
     * tools chosen by other tabs.
     */
    private void movePathVertexButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_movePathVertexButtonActionPerformed

        // select the move path vertex tool
        CameraPanel.getMouse().selectTool(MovePathVertexTool.class);
    }//GEN-LAST:event_movePathVertexButtonActionPerformed

    /**
     * Like the Path button, each click adds a new ShapeBackground through its own command, so
     * repeated clicks give repeated background objects.
     */
    private void backgroundButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_backgroundButtonActionPerformed

        // create command to add a background object
        AddBackgroundCommand c = new AddBackgroundCommand();

        // set data
        c.setBackground(new ShapeBackground());

        // execute
        c.execute();
    }//GEN-LAST:event_backgroundButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel ParticlePanel;
    /**
     * Path tab toggle whose handler selects AddPathVertexTool; it holds row 0 of the path column.
     */
    private javax.swing.JToggleButton addPathSegmentButton;
    private javax.swing.JButton backgroundButton;
    private javax.swing.JButton booleanButton;
    private javax.swing.JToggleButton boxButton;
    /**
     * A single group shared by every toggle button across the toolbar and all tabs, including the
     * hidden dummyButton, so choosing a tool in one tab deselects the tool in every other tab.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JToggleButton coneButton;
    /**
     * Root panel of the frame. getContainer() hands it out, and initComponents places it in the
     * centre of the content pane.
     */
    private javax.swing.JPanel container;
    private javax.swing.JToggleButton customButton;
    private javax.swing.JToggleButton cylinderButton;
    private javax.swing.JToggleButton deletePathVertexButton;
    /**
     * Group member that is never displayed; unselect() selects it to clear the visible buttons.
     */
    private javax.swing.JToggleButton dummyButton;
    private javax.swing.JToggleButton emitterButton;
    private javax.swing.JToggleButton eraseButton;
    private javax.swing.JPanel gizmoPanel;
    private javax.swing.JPanel helperPanel;
    private javax.swing.JButton importButton;
    /**
     * Left-flowing row inside topToolBar that holds the action buttons, the separators and
     * helperPanel.
     */
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator7;
    /**
     * Centre cell of the grid, with a BorderLayout; initialize adds the camera container to it.
     */
    private javax.swing.JPanel mainPanel;
    private javax.swing.JToggleButton moveButton;
    private javax.swing.JToggleButton moveGizmoButton;
    private javax.swing.JToggleButton movePathVertexButton;
    private javax.swing.JButton optionsButton;
    private javax.swing.JToggleButton orbitButton;
    private javax.swing.JToggleButton panButton;
    private javax.swing.JPanel pathPanel;
    private javax.swing.JToggleButton planeButton;
    private javax.swing.JButton pointsButton;
    /**
     * Right-hand column of fixed width. initialize calls its initialize() and refresh() delegates
     * to it.
     */
    private shape3d.components.PropertiesPanel propertiesPanel;
    private javax.swing.JButton refreshButton;
    private javax.swing.JButton resetButton;
    private javax.swing.JToggleButton rotateButton;
    private javax.swing.JToggleButton rotateGizmoButton;
    private javax.swing.JToggleButton rotatePathVertexButton;
    private javax.swing.JButton saveButton;
    private javax.swing.JToggleButton scaleButton;
    private javax.swing.JToggleButton sculptButton;
    private javax.swing.JToggleButton selectPathSegmentButton;
    private shape3d.components.Shape3DStatusBar shape3DStatusBar1;
    /**
     * Left column that holds only toolsTabbedPane, pinned to its top.
     */
    private javax.swing.JPanel sideToolBar;
    private javax.swing.JToggleButton sphereButton;
    private javax.swing.JToggleButton sprayButton;
    /**
     * Collapsible strip titled Coordinates that wraps the status bar and starts collapsed.
     */
    private iras.components.IrasCollapsiblePanel statusCollapsiblePanel;
    private javax.swing.JPanel systemPanel;
    /**
     * Tabbed pane that receives the six tool panels through addTab in initialize.
     */
    private iras.components.IrasTabbedPane toolsTabbedPane;
    private javax.swing.JPanel topToolBar;
    private javax.swing.JToggleButton torusButton;
    private javax.swing.JButton undoButton;
    private javax.swing.JToggleButton vertexMoveButton;
    private javax.swing.JPanel vertexPanel;
    private javax.swing.JButton vertexResetButton;
    private javax.swing.JToggleButton vertexRotateButton;
    private javax.swing.JToggleButton vertexScaleButton;
    private javax.swing.JToggleButton vertexSelectButton;
    private javax.swing.JPanel viewPanel;
    private javax.swing.JToggleButton zoomButton;
    private javax.swing.JButton zoominButton;
    private javax.swing.JButton zoomoutButton;
    // End of variables declaration//GEN-END:variables

}
