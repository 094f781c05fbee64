/*
 * Single main application window: a desktop pane holding the internal module frames, a toolbar and
 * a status strip. The constructor only builds the Swing components. instance() then wires the
 * frame to the project, its render and display parameters, the exit event and its own window
 * events. Module windows are shown through addInternalFrame, which brings forward a frame already
 * on the desktop instead of adding it again. The title follows the current project's file, and
 * closing the window goes through the exit command rather than disposing it directly.
 */
package talriro;

import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.laf.jtattoo.components.CustomInternalFrame;
import iras.laf.jtattoo.components.DetachableInternalFrame;
import iras.laf.smooth.SmoothDesktopPane;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import shape_desktop.components.ShapeDesktopFrame;
import shape_desktop.components.ShapeToolBar;

import talriro.commands.ExitShapeCommand;
import talriro.commands.OpenSyriNexCommand;
import talriro.components.StatusPanel;

import telnoro.ShapeFrame;
import telnoro.events.ExitShapeEvent;
import telnoro.events.ExitShapeListener;
import telnoro.events.NewProjectEvent;
import telnoro.events.NewProjectListener;
import telnoro.events.ProjectClosedEvent;
import telnoro.events.ProjectClosedListener;
import telnoro.project.Project;
import telnoro.project.parameters.ProjectParameters;

public class MainFrame extends ShapeFrame
        implements NewProjectListener,
        ProjectClosedListener,
        ExitShapeListener,
        WindowListener,
        ParametersChangedListener,
        ActionListener {

    /**
     * Lazily created singleton, set only by instance().
     */
    private static MainFrame ref = null;

    private SmoothDesktopPane desktop;
    private JPopupMenu jPopupMenu1;
    private JPanel statusPanel;
    private StatusPanel taskPanel;
    private ShapeToolBar toolbar;

    private MainFrame() {
        initComponents();
    }

    /**
     * ref is assigned before initialize runs, so any call to instance() reached from initialize
     * returns this same frame instead of building a second one.
     */
    public static MainFrame instance() {

        if (ref == null) {
            ref = new MainFrame();
            ref.initialize();
        }

        return ref;
    }


    /**
     * Shows f on the desktop. A frame already there is moved to the front and, if iconified,
     * restored and maximized. A detachable frame that is currently detached is left alone. Any
     * other frame is added, activated, maximized and made visible. Exceptions, such as a vetoed
     * icon or maximize change, are printed with their stack instead of being thrown.
     */
    public void addInternalFrame(JInternalFrame f) {
        try {
            JInternalFrame[] frames = desktop.getAllFrames();

            // look for instance
            for (int i = 0; i < frames.length; i++) {
                if (frames[i] == f) {

                    // set z position with respect to others
                    desktop.setPosition(f, 0);
                    desktop.setVisible(true);

                    if (f.isIcon()) {
                        f.setIcon(false);
                        f.setMaximum(true);
                    }

                    return;
                }
            }

            // check if window was detached
            if (f instanceof DetachableInternalFrame) {
                DetachableInternalFrame dFrame =
                        (DetachableInternalFrame) f;
                if (dFrame.isDetached()) {

                    return;
                }
            }

            // else add and maximize frame
            desktop.add(f);
            desktop.getDesktopManager().activateFrame(f);
            desktop.getDesktopManager().maximizeFrame(f);
            f.setVisible(true);
            f.setMaximum(true);
            // validate lays out the content again after the desktop has gained a component.
            validate();

        } catch (Exception e) {
            System.out.println(ErrorHandler.getStack(e));
        }

    }

    public JInternalFrame getCurrentFrame() {
        JInternalFrame frame = desktop.getFrameOnTop();
        return frame;
    }

    /**
     * Registers the listeners and installs the desktop frame. It must run after initComponents,
     * because it uses the desktop and toolbar created there.
     */
    private void initialize() {

        Project project = Project.instance();
        ProjectParameters pParam = project.getParameters();

        project.addNewProjectListener(this);

        pParam.renderParam.addChangedListener(this);
        pParam.displayParam.addChangedListener(this);

        ExitShapeEvent.instance().addEventListener(this);

        addWindowListener(this);

        // set the title for the application here
        setTitle("Shape (5.1)");

        // While dragging, only an outline is shown until release, instead of repainting the frame
        // contents throughout.
        desktop.setDragMode(javax.swing.JDesktopPane.OUTLINE_DRAG_MODE);

        // The toolbar built in initComponents is handed to the desktop frame, which is then added
        // as the first internal frame.
        ShapeDesktopFrame.instance().setToolbar(toolbar);

        setFrame(ShapeDesktopFrame.instance());

        pack();

    }

    public void setFrame(CustomInternalFrame frame) {
        desktop.addInternalFrame(frame);
    }

    public void refresh() {
        validate();
        repaint();
    }

    public void setDefaultToolbar() {
        toolbar.setDefault();
    }

    public void parametersChanged(ParametersChangedEvent evt) {
    }

    /**
     * Sets the title to the project's absolute file path, or to the new-project label when the
     * project has no file yet. For example, a project from /work/a.shp gives a title ending in
     * /work/a.shp. A null project leaves the title unchanged.
     */
    public void newProject(NewProjectEvent evt) {

        Project project = evt.getProject();
        if (project == null) return;

        String filename = "new project";

        if (project.getFile() != null) {
            filename = project.getFile().getAbsolutePath();
        }

        setTitle("Shape - " + filename);

        validate();
    }

    /**
     * After a project is closed, the title loses its file name and OpenSyriNexCommand is executed.
     */
    public void projectClosed(ProjectClosedEvent evt) {
        setTitle("Shape");
        (new OpenSyriNexCommand()).execute();
    }

    /**
     * Toolbar state is saved before dispose releases the window.
     */
    public void exitShape(ExitShapeEvent evt) {
        toolbar.save();
        dispose();
    }

    /**
     * Only the Cascade and Tile action commands are handled; any other command is ignored.
     */
    public void actionPerformed(ActionEvent evt) {
        String aCommand = evt.getActionCommand();

        if (aCommand.equals("Cascade")) {
            desktop.cascade();
        }

        if (aCommand.equals("Tile")) {
            desktop.tile();
        }
    }


    public void windowActivated(WindowEvent evt) {
    }

    public void windowDeactivated(WindowEvent evt) {
    }

    public void windowClosed(WindowEvent evt) {
    }

    public void windowDeiconified(WindowEvent evt) {
    }

    public void windowIconified(WindowEvent evt) {
    }

    public void windowOpened(WindowEvent evt) {
    }

    /**
     * The frame uses DO_NOTHING_ON_CLOSE, so the close button only runs the exit command; the
     * window itself is disposed in exitShape.
     */
    public void windowClosing(WindowEvent evt) {
        (new ExitShapeCommand()).execute();
    }

    /**
     * Builds the components and lays out the content pane with a grid bag. The desktop in row 1
     * takes all spare width and height, the status strip in row 2 stretches only horizontally, and
     * the toolbar keeps the default grid position.
     */
    private void initComponents() {

        jPopupMenu1 = new JPopupMenu();
        desktop = new SmoothDesktopPane();
        statusPanel = new JPanel();
        taskPanel = new StatusPanel();
        toolbar = new ShapeToolBar();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Shape");
        getContentPane().setLayout(new GridBagLayout());

        desktop.setName("desktop");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(desktop, gridBagConstraints);

        statusPanel.setLayout(new GridBagLayout());

        // The task panel is held at 500 by 20 pixels as both minimum and preferred size, with 5
        // pixel gaps above and below it inside the status strip.
        taskPanel.setMinimumSize(new Dimension(500, 20));
        taskPanel.setPreferredSize(new Dimension(500, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        statusPanel.add(taskPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        getContentPane().add(statusPanel, gridBagConstraints);

        toolbar.setBorder(BorderFactory.createEtchedBorder());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        getContentPane().add(toolbar, gridBagConstraints);

        pack();
    }

    private void importObsSpecActionPerformed(ActionEvent evt) {
    }

    private void importObsImageActionPerformed(ActionEvent evt) {
    }

    private void saveAsMenuItemActionPerformed(ActionEvent evt) {

    }

    private void exitMenuItemActionPerformed(ActionEvent evt) {

    }

    private void exportDataMenuItemActionPerformed(ActionEvent evt) {

    }

    private void exportParametersMenuItemActionPerformed(ActionEvent evt) {

    }

    private void importDataMenuItemActionPerformed(ActionEvent evt) {

    }

    private void importParametersMenuItemActionPerformed(ActionEvent evt) {

    }

    private void saveMenuItemActionPerformed(ActionEvent evt) {
    }

    private void closeMenuItemActionPerformed(ActionEvent evt) {
    }

    private void openMenuItemActionPerformed(ActionEvent evt) {

    }

    private void createMenuItemActionPerformed(ActionEvent evt) {
    }

}
