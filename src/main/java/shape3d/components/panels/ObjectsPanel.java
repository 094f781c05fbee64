/*
 * Builds the project's object browser: a vertical split with a tree of project objects and an icon
 * toolbar on top, and below it an editor area that shows the editor for whatever is selected in
 * the tree. Tree selection events and project or data events all lead into two private steps:
 * createList rebuilds the tree, and selected swaps the editor. Remove, copy, select, export and
 * add-folder actions are carried out by command objects, while moves reorder the project Data
 * directly and then rebuild the tree. The shared update flag stops both steps from running while
 * the tree is being rebuilt.
 */
package shape3d.components.panels;

import iras.misc.IrasArrayList;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import shape3d.cameras.components.CameraPanel;
import shape3d.commands.AddFolderCommand;
import shape3d.commands.CopyBackgroundCommand;
import shape3d.commands.CopyEmitterCommand;
import shape3d.commands.CopyPathCommand;
import shape3d.commands.CopySystemCommand;
import shape3d.commands.ExportSystemCommand;
import shape3d.commands.RemoveBackgroundCommand;
import shape3d.commands.RemoveEmitterCommand;
import shape3d.commands.RemoveFolderCommand;
import shape3d.commands.RemovePathCommand;
import shape3d.commands.RemoveSystemsCommand;
import shape3d.commands.SelectBackgroundCommand;
import shape3d.commands.SelectPathCommand;
import shape3d.commands.SelectSystemCommand;

import telnoro.events.DataChangedEvent;
import telnoro.events.DataChangedListener;
import telnoro.events.NewProjectEvent;
import telnoro.events.NewProjectListener;
import telnoro.events.ProjectClosedEvent;
import telnoro.events.ProjectClosedListener;
import telnoro.paths.ShapePath;
import telnoro.project.Project;
import telnoro.project.data.Data;
import telnoro.project.data.Emitter;
import telnoro.project.data.ShapeBackground;
import telnoro.project.data.ShapeFieldSystem;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.data.SystemFolder;

/**
 * The constructor only lays out Swing components; initialize must then be called once, because it
 * creates the editor panels that selected reads and registers the tree selection listener that
 * drives it. Until then the tree sends no selection events to this panel.
 */
public class ObjectsPanel extends JPanel implements NewProjectListener, ProjectClosedListener, ListSelectionListener, DataChangedListener, TreeSelectionListener
{


    /**
     * Editor panels, one per kind of object; each is created once in initialize and reused for
     * every later selection of that kind.
     */
    private SystemParametersPanel systemPanel;
    private BackgroundPanel backgroundPanel;
    private EmitterPanel emitterPanel;
    private PathPanel pathPanel;
    private FolderPanel folderPanel;
    private FieldSystemPanel fieldPanel;

    private JButton addFolderButton;
    private JButton copyButton;
    private JButton downButton;
    private JButton exportButton;
    private JPanel jPanel1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JPanel listPanel;
    /**
     * Shows the project objects and is the one source of selection for the editor area and for
     * every toolbar button.
     */
    private ObjectTree objectTree;
    /**
     * Holds at most one child: the editor chosen by selected, or nothing after an empty selection.
     */
    private JPanel propertiesPanel;
    private JButton removeButton;
    private JButton upButton;

    public ObjectsPanel()
    {
        initComponents();

    }

    public final void initialize()
    {

        // Listening to the project and its Data makes new projects and data edits rebuild the tree
        // through createList; the Data listener is attached to the Data object that exists at this
        // moment.
        Project.instance().addNewProjectListener(this);
        Project.instance().getData().addChangedListener(this);

        // These three editors get an explicit initialize call right after construction.
        this.systemPanel = new SystemParametersPanel();
        this.systemPanel.initialize();

        this.emitterPanel = new EmitterPanel();
        this.emitterPanel.initialize();

        this.backgroundPanel = new BackgroundPanel();
        this.backgroundPanel.initialize();

        // PathPanel's constructor already calls its own initialize, so none is called here.
        this.pathPanel = new PathPanel();


        folderPanel = new FolderPanel();
        fieldPanel = new FieldSystemPanel();
        // Registered last, after every editor exists, so the first selection event finds its
        // editor panel already created.
        this.objectTree.addTreeSelectionListener(this);

    }

    /**
     * Rebuilds the object tree
     */
    public void refresh()
    {

        createList();

    }

    /**
     * Rebuilds the tree under the update guard. While build runs, update is true, so selection
     * events the rebuild fires reach selected and are dropped, and a nested createList call, such
     * as one caused by a data change during the build, returns at once instead of starting a
     * second rebuild.
     */
    private void createList()
    {

        if (this.update)
        {
            return;
        }

        this.update = true;
        objectTree.build();
        this.update = false;

    }

    /**
     * Fills the properties area with the editor for the current selection. Only the first selected
     * object picks the editor. Background, particle system and path selections then pass on only
     * the selected objects of that same type, and other selected objects are ignored. Field
     * systems, emitters and folders edit only the first object.
     */
    private void selected()
    {

        if (this.update)
        {
            return;
        }

        // The old editor is removed before anything else, so an empty selection below leaves the
        // area blank.
        propertiesPanel.removeAll();

        // Any active camera tool is told it is no longer selected before the new editor appears.
        if (CameraPanel.getMouse().getSelectedTool() != null)
        {
            CameraPanel.getMouse().getSelectedTool().selected(false);
        }


        ArrayList<Object> objects = objectTree.getSelectedObjects();

        if (objects == null || objects.isEmpty())
        {
            return;
        }

        Component c;
        // The first selected object alone decides which editor branch runs.
        Object o = objects.get(0);

        if (o instanceof ShapeFieldSystem)
        {
            this.fieldPanel.setSystem((ShapeFieldSystem) o);
            c = this.fieldPanel;
        }
        else if (o instanceof ShapeBackground)
        {
            // For backgrounds, the select command and the editor get the same filtered list, so
            // both work on the same set.
            ArrayList<ShapeBackground> bgs = new ArrayList<>();

            for (int i = 0; i < objects.size(); i++)
            {
                if (objects.get(i) instanceof ShapeBackground)
                {
                    bgs.add((ShapeBackground) objects.get(i));
                }
            }

            SelectBackgroundCommand command = new SelectBackgroundCommand();
            command.setBackgrounds(bgs);
            command.execute();

            backgroundPanel.setBackgrounds(bgs);
            c = backgroundPanel;
        }
        else if (o instanceof ShapeParticleSystem)
        {
            ShapeParticleSystem system = (ShapeParticleSystem) o;
            // Only the first system goes to the select command, with keepSelected off, while the
            // editor below receives every selected system.
            SelectSystemCommand command = new SelectSystemCommand();
            command.setSystem(system);
            command.setKeepSelected(false);
            command.execute();


            ArrayList<ShapeParticleSystem> systems = new ArrayList<>();

            for (int i = 0; i < objects.size(); i++)
            {
                if (objects.get(i) instanceof ShapeParticleSystem)
                {
                    systems.add((ShapeParticleSystem) objects.get(i));
                }
            }

            systemPanel.setSystems(systems);
            c = systemPanel;
        }
        else if (o instanceof Emitter)
        {
            emitterPanel.setEmitter((Emitter) o);
            c = emitterPanel;
        }
        else if (o instanceof SystemFolder)
        {
            folderPanel.setFolder((SystemFolder) o);
            c = folderPanel;
        }
        else if (o instanceof ShapePath)
        {
            // Example: a selection of path A, system B, path C starts with a path, so paths
            // becomes [A, C]; B is left out of both the select command and the editor.
            ArrayList<ShapePath> paths = new ArrayList<>();

            for (int i = 0; i < objects.size(); i++)
            {
                if (objects.get(i) instanceof ShapePath)
                {
                    paths.add((ShapePath) objects.get(i));
                }
            }

            SelectPathCommand command = new SelectPathCommand();
            command.setPaths(paths);
            command.execute();

            pathPanel.setPaths(paths);
            c = pathPanel;
        }
        else
        {
            // Objects of any other type get an empty placeholder panel.
            c = new JPanel();
        }

        // revalidate and repaint are needed after swapping children, otherwise the old layout
        // stays on screen.
        propertiesPanel.add(c);
        propertiesPanel.revalidate();
        propertiesPanel.repaint();

    }

    /**
     * Dispatches one object to its remover by runtime type; objects of unlisted types are skipped.
     * selected runs after each removal, so the editor is rebuilt from the tree's current
     * selection.
     */
    private void removeObject(Object o)
    {

        if (o instanceof ShapeFieldSystem)
        {
            // field systems are not removed from here
        }
        else if (o instanceof ShapeBackground)
        {
            removeBackground((ShapeBackground) o);
        }
        else if (o instanceof ShapeParticleSystem)
        {
            removeSystem((ShapeParticleSystem) o);
        }
        else if (o instanceof Emitter)
        {
            removeEmitter((Emitter) o);
        }
        else if (o instanceof SystemFolder)
        {
            removeFolder((SystemFolder) o);
        }
        else if (o instanceof ShapePath)
        {
            removePath((ShapePath) o);
        }

        selected();

    }

    private void removeSystem(ShapeParticleSystem system)
    {

        // The removers and the copy methods below build their commands with the 3D universe's undo
        // stack; the select, export and add-folder commands are built without one.
        RemoveSystemsCommand command = new RemoveSystemsCommand(Project.instance().get3DUniverse().getUndoStack());
        command.setSystem(system);
        command.execute();
    }

    private void removeEmitter(Emitter e)
    {
        RemoveEmitterCommand command = new RemoveEmitterCommand(Project.instance().get3DUniverse().getUndoStack());
        command.setEmitter(e);
        command.execute();
    }

    private void removeFolder(SystemFolder e)
    {
        RemoveFolderCommand command = new RemoveFolderCommand(Project.instance().get3DUniverse().getUndoStack());
        command.setFolder(e);
        command.execute();
    }

    private void removePath(ShapePath path)
    {

        RemovePathCommand command = new RemovePathCommand(Project.instance().get3DUniverse().getUndoStack());
        command.setPath(path);
        command.execute();

    }

    private void removeBackground(ShapeBackground bg)
    {

        RemoveBackgroundCommand command = new RemoveBackgroundCommand(Project.instance().get3DUniverse().getUndoStack());
        command.setBackground(bg);
        command.execute();
    }

    /**
     * Copies only backgrounds, particle systems, emitters and paths; folders, field systems and
     * other objects are passed over without notice.
     */
    private void copyObject(Object o)
    {
        if (o instanceof ShapeBackground)
        {
            copyBackground((ShapeBackground) o);
        }
        else if (o instanceof ShapeParticleSystem)
        {
            copySystem((ShapeParticleSystem) o);
        }
        else if (o instanceof Emitter)
        {
            copyEmitter((Emitter) o);
        }
        else if (o instanceof ShapePath)
        {
            copyPath((ShapePath) o);
        }

    }

    private void copySystem(ShapeParticleSystem system)
    {
        CopySystemCommand command = new CopySystemCommand(Project.instance().get3DUniverse().getUndoStack());
        command.setSystem(system);
        command.execute();
    }

    private void copyEmitter(Emitter e)
    {
        CopyEmitterCommand command = new CopyEmitterCommand(Project.instance().get3DUniverse().getUndoStack());
        command.setEmitter(e);
        command.execute();
    }

    private void copyPath(ShapePath p)
    {
        CopyPathCommand command = new CopyPathCommand(Project.instance().get3DUniverse().getUndoStack());
        command.setPath(p);
        command.execute();
    }

    private void copyBackground(ShapeBackground p)
    {

        CopyBackgroundCommand command = new CopyBackgroundCommand(Project.instance().get3DUniverse().getUndoStack());
        command.setBackground(p);
        command.execute();

    }

    /**
     * Only particle systems are exported; for anything else a message goes to standard output and
     * nothing else happens.
     */
    private void exportObject(Object o)
    {

        if (o instanceof ShapeParticleSystem)
        {

            ExportSystemCommand command = new ExportSystemCommand();
            command.setSystem((ShapeParticleSystem) o);
            command.execute();

        }
        else
        {
            System.out.println("Sorry exporting is only available for particle systems");
        }

    }

    /**
     * Shifts o by num places in its list (num is -1 for up, +1 for down) and then rebuilds the
     * tree. The selection is read before the move because createList rebuilds the tree, and it is
     * reselected afterwards so the moved object stays highlighted. Other object types are not
     * reordered but still cause the rebuild.
     */
    private void moveObject(Object o, int num)
    {

        Object selected = objectTree.getSelectedObject();

        if (o instanceof ShapeParticleSystem)
        {
            moveSystem((ShapeParticleSystem) o, num);
        }
        else if (o instanceof Emitter)
        {
            moveEmitter((Emitter) o, num);
        }
        else if (o instanceof ShapePath)
        {
            movePath((ShapePath) o, num);
        }

        createList();
        objectTree.selectObject(selected);
    }

    /**
     * Particle systems are reordered through Data itself, while emitters and paths are shifted
     * directly inside the lists that Data returns.
     */
    private void moveSystem(ShapeParticleSystem system, int num)
    {
        Data data = Project.instance().getData();
        data.shift(system, num);
    }

    private void moveEmitter(Emitter e, int num)
    {
        Data data = Project.instance().getData();
        IrasArrayList.shift(data.getEmitters(), e, num);
    }

    private void movePath(ShapePath p, int num)
    {
        Data data = Project.instance().getData();
        IrasArrayList.shift(data.getPaths(), p, num);
    }

    /**
     * A new project rebuilds the tree from the current Data.
     */
    @Override
    public void newProject(NewProjectEvent evt)
    {

        createList();
    }

    /**
     * Empties the tree; the editor area is left as it is here.
     */
    @Override
    public void projectClosed(ProjectClosedEvent evt)
    {

        this.objectTree.clear();
    }

    /**
     * List and tree selection changes both lead to the same editor refresh.
     */
    @Override
    public void valueChanged(ListSelectionEvent evt)
    {

        selected();
    }

    @Override
    public void valueChanged(TreeSelectionEvent evt)
    {

        selected();

    }

    /**
     * Every data change repaints the panel. The first group of statuses stops before the rebuild;
     * all others rebuild the tree, and the second group also moves the selection to the object the
     * event carries.
     */
    @Override
    public void dataChanged(DataChangedEvent evt)
    {

        this.repaint();

        // these statuses need no rebuild of the tree
        if (evt.getStatus() == 5
                || evt.getStatus() == 12
                || evt.getStatus() == 15)
        {
            return;
        }

        // Rebuilding comes first so that the object to select is already in the rebuilt tree.
        createList();

        // select the object carried by the event
        if (evt.getStatus() == 1 || evt.getStatus() == 3 || evt.getStatus() == 11 || evt.getStatus() == 14)
        {
            objectTree.selectObject(evt.getObject());
        }

    }

    /**
     * Lays out a vertical split: the top holds the tree in a scroll pane plus the toolbar, the
     * bottom holds the editor area; the divider starts 200 pixels from the top.
     */
    private void initComponents()
    {
        jSplitPane1 = new javax.swing.JSplitPane();
        listPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        addFolderButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        copyButton = new javax.swing.JButton();
        downButton = new javax.swing.JButton();
        upButton = new javax.swing.JButton();
        exportButton = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        objectTree = new shape3d.components.panels.ObjectTree();
        propertiesPanel = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        jSplitPane1.setDividerLocation(200);
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        listPanel.setMinimumSize(new java.awt.Dimension(200, 50));
        listPanel.setLayout(new java.awt.GridBagLayout());

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 2));

        // Each toolbar button is a borderless 32x32 icon with a white background and no painted
        // content area, and it forwards clicks to its ActionPerformed handler below.
        addFolderButton.setBackground(new java.awt.Color(255, 255, 255));
        addFolderButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/open_16.png"))); // NOI18N
        addFolderButton.setToolTipText("Creates a new folder");
        addFolderButton.setBorderPainted(false);
        addFolderButton.setContentAreaFilled(false);
        addFolderButton.setFocusPainted(false);
        addFolderButton.setMaximumSize(new java.awt.Dimension(32, 32));
        addFolderButton.setMinimumSize(new java.awt.Dimension(32, 32));
        addFolderButton.setPreferredSize(new java.awt.Dimension(32, 32));
        addFolderButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                addFolderButtonActionPerformed(evt);
            }
        });
        jPanel1.add(addFolderButton);

        removeButton.setBackground(new java.awt.Color(255, 255, 255));
        removeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/delete_16.png"))); // NOI18N
        removeButton.setToolTipText("Removes the currently selected object");
        removeButton.setBorderPainted(false);
        removeButton.setContentAreaFilled(false);
        removeButton.setFocusPainted(false);
        removeButton.setMaximumSize(new java.awt.Dimension(32, 32));
        removeButton.setMinimumSize(new java.awt.Dimension(32, 32));
        removeButton.setPreferredSize(new java.awt.Dimension(32, 32));
        removeButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                removeButtonActionPerformed(evt);
            }
        });
        jPanel1.add(removeButton);

        copyButton.setBackground(new java.awt.Color(255, 255, 255));
        copyButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/copy_16.png"))); // NOI18N
        copyButton.setToolTipText("Creates a copy of the currently selected object");
        copyButton.setBorderPainted(false);
        copyButton.setContentAreaFilled(false);
        copyButton.setFocusPainted(false);
        copyButton.setMaximumSize(new java.awt.Dimension(32, 32));
        copyButton.setMinimumSize(new java.awt.Dimension(32, 32));
        copyButton.setPreferredSize(new java.awt.Dimension(32, 32));
        copyButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                copyButtonActionPerformed(evt);
            }
        });
        jPanel1.add(copyButton);

        downButton.setBackground(new java.awt.Color(255, 255, 255));
        downButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/down_16.png"))); // NOI18N
        downButton.setToolTipText("Moves the selected object down in the list");
        downButton.setBorderPainted(false);
        downButton.setContentAreaFilled(false);
        downButton.setFocusPainted(false);
        downButton.setMaximumSize(new java.awt.Dimension(32, 32));
        downButton.setMinimumSize(new java.awt.Dimension(32, 32));
        downButton.setPreferredSize(new java.awt.Dimension(32, 32));
        downButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                downButtonActionPerformed(evt);
            }
        });
        jPanel1.add(downButton);

        upButton.setBackground(new java.awt.Color(255, 255, 255));
        upButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/up_16.png"))); // NOI18N
        upButton.setToolTipText("Moves the selected object up in the list");
        upButton.setBorderPainted(false);
        upButton.setContentAreaFilled(false);
        upButton.setFocusPainted(false);
        upButton.setMaximumSize(new java.awt.Dimension(32, 32));
        upButton.setMinimumSize(new java.awt.Dimension(32, 32));
        upButton.setPreferredSize(new java.awt.Dimension(32, 32));
        upButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                upButtonActionPerformed(evt);
            }
        });
        jPanel1.add(upButton);

        exportButton.setBackground(new java.awt.Color(255, 255, 255));
        exportButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/save_16.png"))); // NOI18N
        exportButton.setToolTipText("Export the system to text file");
        exportButton.setBorderPainted(false);
        exportButton.setContentAreaFilled(false);
        exportButton.setFocusPainted(false);
        exportButton.setMaximumSize(new java.awt.Dimension(32, 32));
        exportButton.setMinimumSize(new java.awt.Dimension(32, 32));
        exportButton.setPreferredSize(new java.awt.Dimension(32, 32));
        exportButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                exportButtonActionPerformed(evt);
            }
        });
        jPanel1.add(exportButton);

        // The toolbar sits in row 1 of the list panel and stretches only horizontally.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        listPanel.add(jPanel1, gridBagConstraints);

        jScrollPane2.setMinimumSize(new java.awt.Dimension(200, 150));
        jScrollPane2.setPreferredSize(new java.awt.Dimension(202, 150));

        // Clearing the tree's fixed sizes lets its size follow its contents, so the scroll pane
        // can scroll it.
        objectTree.setMaximumSize(null);
        objectTree.setMinimumSize(null);
        objectTree.setPreferredSize(null);
        jScrollPane2.setViewportView(objectTree);

        // Weights of 1.0 in both directions give the scroll pane all extra space in the list
        // panel.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        listPanel.add(jScrollPane2, gridBagConstraints);

        jSplitPane1.setTopComponent(listPanel);

        // A line-axis box layout with a 5-pixel empty border lets the single editor fill the area.
        propertiesPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        propertiesPanel.setLayout(new javax.swing.BoxLayout(propertiesPanel, javax.swing.BoxLayout.LINE_AXIS));
        jSplitPane1.setBottomComponent(propertiesPanel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jSplitPane1, gridBagConstraints);
    }

    /**
     * Deletes every selected object after a single confirmation, in selection order, and each
     * removal refreshes the editor through removeObject.
     */
    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        ArrayList<Object> objects = objectTree.getSelectedObjects();

        if (objects.isEmpty())
        {
            return;
        }

        // Example: three selected objects give the prompt Delete 3 objects? with Yes and No
        // choices.
        int retVal = JOptionPane.showOptionDialog(null, "Delete " + objects.size() + " objects?", "Delete confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);

        // Closing the dialog and choosing No both cancel, since only YES_OPTION continues.
        if (retVal != JOptionPane.YES_OPTION)
        {
            return;
        }

        for (int i = 0; i < objects.size(); i++)
        {
            removeObject(objects.get(i));
        }
    }

    /**
     * Copy, move and export act on the tree's single selected object, not on the whole
     * multi-selection.
     */
    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        copyObject(objectTree.getSelectedObject());
    }

    /**
     * -1 shifts the object one place toward the start of its list.
     */
    private void upButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        moveObject(objectTree.getSelectedObject(), -1);
    }

    /**
     * +1 shifts the object one place toward the end of its list.
     */
    private void downButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        moveObject(objectTree.getSelectedObject(), 1);
    }

    /**
     * Creates a fresh SystemFolder and hands it to AddFolderCommand, which is built without an
     * undo stack.
     */
    private void addFolderButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        AddFolderCommand command = new AddFolderCommand();
        command.setFolder(new SystemFolder());
        command.execute();
    }

    private void exportButtonActionPerformed(java.awt.event.ActionEvent evt)
    {

        exportObject(objectTree.getSelectedObject());

    }
    /**
     * True only while createList is rebuilding the tree; selected and createList both return early
     * while it is set.
     */
    private boolean update = false;
}
