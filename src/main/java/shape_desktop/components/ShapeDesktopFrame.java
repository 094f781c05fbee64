/*
 * Builds the single desktop window: a scrollable column of titled button groups made from
 * getItems, beside a list of recent projects read from ProgramParameters. Each button wraps an
 * Item, which on a click either builds a fresh command object by reflection and runs it, or sends
 * Cascade or Tile to MainFrame as an action command, or asks for a file to monitor. instance()
 * runs the constructor's initComponents before initialize, so recentPanel exists when updateRecent
 * first fills it. The right-click "Add to toolbar" menu only appears after setToolbar has been
 * given a tool bar.
 */
package shape_desktop.components;

import iras.commands.Command;
import iras.components.IrasFileChooser;
import iras.error.ErrorHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import talriro.ClearCacheCommand;
import talriro.MainFrame;
import talriro.ProgramParameters;
import talriro.commands.CreateProjectCommand;
import talriro.commands.CreditsCommand;
import talriro.commands.DesktopCommand;
import talriro.commands.ExitShapeCommand;
import talriro.commands.ExportDataCommand;
import talriro.commands.ExportParametersCommand;
import talriro.commands.HelpCommand;
import talriro.commands.ImportParametersCommand;
import talriro.commands.ImportSystemCommand;
import talriro.commands.J3DInfoCommand;
import talriro.commands.MemoryCommand;
import talriro.commands.MergeDataCommand;
import talriro.commands.MonitorDataCommand;
import talriro.commands.OpenDalreLorCommand;
import talriro.commands.OpenDorroRiaCommand;
import talriro.commands.OpenDrameDexCommand;
import talriro.commands.OpenElvaTorCommand;
import talriro.commands.OpenEvneTiaCommand;
import talriro.commands.OpenMelnoFenCommand;
import talriro.commands.OpenMidaLixCommand;
import talriro.commands.OpenMiteRioCommand;
import talriro.commands.OpenProjectCommand;
import talriro.commands.OpenSelteDorCommand;
import talriro.commands.OpenShape3DCommand;
import talriro.commands.OpenShapeConfigCommand;
import talriro.commands.OpenShapeDynamicsCommand;
import talriro.commands.OpenShapeFiltersCommand;
import talriro.commands.OpenShapeMotionCommand;
import talriro.commands.OpenShapeRenderCommand;
import talriro.commands.OpenShapeTextCommand;
import talriro.commands.OpenSyraTraCommand;
import talriro.commands.OpenSyriNexCommand;
import talriro.commands.OpenValreNexCommand;
import talriro.commands.OpenZalreVikCommand;
import talriro.commands.ProgressCommand;
import talriro.commands.RenderCommand;
import talriro.commands.SaveProjectAsCommand;
import talriro.commands.SaveProjectCommand;
import talriro.commands.SystemInfoCommand;
import talriro.commands.UnitsConversionCommand;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;

/**
 * The desktop: the first frame of the main window, from which the user reaches the project
 * commands, every module and the tools, and reopens a recent project. A right click on a button
 * adds it to the main tool bar.
 */
public class ShapeDesktopFrame extends ShapeInternalFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Group keys: createGroupPanel matches Item.getGroup() against them with equals, and they are
     * also the titles of the group borders.
     */
    public static final String PROJECT = "Project";
    public static final String MODULES = "Modules";
    public static final String TOOLS = "Tools";

    /**
     * Set by the first instance() call and never cleared in this class; the null check and
     * creation have no locking.
     */
    private static ShapeDesktopFrame ref = null;

    /** The tool bar of the main window, which desktop entries can be added to. */
    private ShapeToolBar toolbar = null;

    /**
     * container is the frame's whole content, returned by getContainer; recentPanel is emptied and
     * refilled by each updateRecent call.
     */
    private JPanel container;
    private JPanel recentPanel;

    /**
     * Private, so instance() is the only way in; it builds the components but does not fill the
     * recent list.
     */
    private ShapeDesktopFrame() {
        initComponents();
    }

    /**
     * The single desktop, built on the first call (from the Swing event thread).
     */
    public static ShapeDesktopFrame instance() {
        if (ref == null) {
            ref = new ShapeDesktopFrame();
            // initialize must follow construction: it calls updateRecent, which needs recentPanel
            // from initComponents.
            ref.initialize();
        }
        return ref;
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Uses the same 16-pixel resource path as getIconName_16 and the frame icon in
        // initComponents.
        iconImage = new ImageIcon(getClass().getResource(getIconName_16())).getImage();
        updateRecent();
    }

    /**
     * Keeps the main tool bar, so that desktop entries can be added to it.
     */
    public void setToolbar(ShapeToolBar toolbar) {
        // While this is null, the right-click menu is not shown and "Add to toolbar" does nothing.
        this.toolbar = toolbar;
    }

    /**
     * Rebuilds the list of recent projects from the program's recent store, newest first. May be
     * called from any thread.
     */
    public void updateRecent() {
        // Off the event thread the call re-posts itself to the Swing queue and returns at once, so
        // the panel changes later, not before this method returns.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateRecent();
                }
            });
            return;
        }

        // Clears the old buttons, placeholder label and filler, so repeated calls do not stack
        // entries.
        recentPanel.removeAll();

        List<String> list = ProgramParameters.instance().getRecent().getList();
        GridBagConstraints gridBagConstraints;
        // Entry i goes to grid row i, so the panel shows the store's list order.
        for (int i = 0; i < list.size(); i++) {
            // Captured by the listener; each click builds a new File from the saved path and opens
            // it through OpenProjectCommand.
            final String path = list.get(i);
            File file = new File(path);

            // The button shows only the last path element; the full path is kept in the tool tip
            // to tell same-named projects apart.
            JButton button = new JButton(file.getName());
            button.setIcon(Item.getIcon("open", 16));
            button.setToolTipText(path);
            button.setHorizontalAlignment(SwingConstants.LEFT);
            button.setBorderPainted(false);
            button.setContentAreaFilled(false);
            button.setFocusPainted(false);
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    new OpenProjectCommand(new File(path)).execute();
                }
            });
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = i;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.weightx = 1.0;
            recentPanel.add(button, gridBagConstraints);
        }

        // An empty store gets a greyed placeholder instead of buttons.
        if (list.isEmpty()) {
            JLabel label = new JLabel("No recent projects");
            label.setEnabled(false);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            recentPanel.add(label, gridBagConstraints);
        }

        // Keeps the entries at the top of the panel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // The filler sits below every entry (rows 0 to size-1) and its weighty of 1 takes the
        // spare height; with 3 projects the entries use rows 0–2 and the filler row 4.
        gridBagConstraints.gridy = list.size() + 1;
        gridBagConstraints.weighty = 1.0;
        recentPanel.add(new JPanel(), gridBagConstraints);

        // After removeAll and add, revalidate lays the panel out again and repaint clears what the
        // old entries drew.
        recentPanel.revalidate();
        recentPanel.repaint();
    }

    /**
     * Project open and close events leave the desktop unchanged; the recent list changes only
     * through updateRecent.
     */
    public void projectClosed(ProjectClosedEvent evt) {
    }

    public void newProject(NewProjectEvent evt) {
    }

    @Override
    protected JPanel getContainer() {
        return container;
    }

    @Override
    protected String getIconName_16() {
        // The frame icon in initComponents uses this same path.
        return "/telnoro/images/shape_icon_16_S.png";
    }

    @Override
    protected String getIconName_32() {
        return "/telnoro/images/shape_icon_32.png";
    }

    /**
     * Every entry of the desktop, in display order within its group: the project commands, the
     * module launchers and the tools.
     */
    public static ArrayList<Item> getItems() {
        // Builds new Item objects on every call; createGroupPanel calls it once per group, so
        // building the desktop builds three lists.
        ArrayList<Item> items = new ArrayList<Item>();

        // A null tool tip makes getToolTip fall back to the command's own description, then to the
        // text.
        items.add(new Item(PROJECT, "New", "create", CreateProjectCommand.class, null));
        items.add(new Item(PROJECT, "Open", "open", OpenProjectCommand.class, null));
        items.add(new Item(PROJECT, "Save", "save", SaveProjectCommand.class, null));
        items.add(new Item(PROJECT, "Save As", "saveimage", SaveProjectAsCommand.class, null));
        items.add(new Item(PROJECT, "Import", "add", ImportSystemCommand.class,
                "Import systems from a project file"));
        items.add(new Item(PROJECT, "Merge", "copy", MergeDataCommand.class, "Merge a data file"));
        items.add(new Item(PROJECT, "Import Param.", "paste", ImportParametersCommand.class,
                "Import parameters from a file"));
        items.add(new Item(PROJECT, "Export Param.", "commit", ExportParametersCommand.class,
                "Export the parameters to a file"));
        items.add(new Item(PROJECT, "Export Data", "grid", ExportDataCommand.class,
                "Export the particle positions of the selected systems"));
        // The monitor entry is special-cased in both execute and getToolTip: it is run through
        // MonitorDataCommand.instance() rather than a new object.
        items.add(new Item(PROJECT, "Monitor", "eye", MonitorDataCommand.class,
                "Monitor a data file for changes"));
        items.add(new Item(PROJECT, "Render", "renderwindow", RenderCommand.class, null));
        items.add(new Item(PROJECT, "Exit", "cancel", ExitShapeCommand.class, null));

        items.add(new Item(MODULES, "Render", "render", OpenShapeRenderCommand.class, null));
        items.add(new Item(MODULES, "3D", "cube", OpenShape3DCommand.class, null));
        items.add(new Item(MODULES, "Reconstruction", "create", OpenElvaTorCommand.class, null));
        items.add(new Item(MODULES, "Physics", "physics", OpenValreNexCommand.class, null));
        items.add(new Item(MODULES, "Animation", "animate", OpenDrameDexCommand.class, null));
        items.add(new Item(MODULES, "Maps", "maps", OpenDalreLorCommand.class, null));
        items.add(new Item(MODULES, "Graph", "chart", OpenMidaLixCommand.class, null));
        items.add(new Item(MODULES, "Math", "math", OpenEvneTiaCommand.class, null));
        items.add(new Item(MODULES, "Hydro", "hydro", OpenZalreVikCommand.class, null));
        items.add(new Item(MODULES, "Fields", "fields", OpenDorroRiaCommand.class, null));
        items.add(new Item(MODULES, "Filters", "filters", OpenShapeFiltersCommand.class, null));
        items.add(new Item(MODULES, "Dynamics", "dynamics", OpenShapeDynamicsCommand.class, null));
        items.add(new Item(MODULES, "Motion", "motion", OpenShapeMotionCommand.class, null));
        items.add(new Item(MODULES, "Imaging", "palette", OpenSelteDorCommand.class, null));
        items.add(new Item(MODULES, "Movie", "play", OpenMelnoFenCommand.class, null));
        items.add(new Item(MODULES, "Notes", "notes", OpenShapeTextCommand.class, null));
        items.add(new Item(MODULES, "Optimizer", "optimize", OpenSyraTraCommand.class, null));
        items.add(new Item(MODULES, "Messages", "info", OpenMiteRioCommand.class, null));
        items.add(new Item(MODULES, "News", "shape_icon", OpenSyriNexCommand.class, null));

        items.add(new Item(TOOLS, "Desktop", "shape_icon", DesktopCommand.class, null));
        items.add(new Item(TOOLS, "Units", "calc", UnitsConversionCommand.class, null));
        items.add(new Item(TOOLS, "Memory", "preview", MemoryCommand.class, null));
        items.add(new Item(TOOLS, "System Info", "properties", SystemInfoCommand.class, null));
        items.add(new Item(TOOLS, "J3D Info", "cube", J3DInfoCommand.class, null));
        items.add(new Item(TOOLS, "Progress", "refresh", ProgressCommand.class, null));
        items.add(new Item(TOOLS, "Config", "properties", OpenShapeConfigCommand.class, null));
        items.add(new Item(TOOLS, "Clear Cache", "erase", ClearCacheCommand.class,
                "Delete the temporary files of the program"));
        items.add(new Item(TOOLS, "Credits", "shape_icon", CreditsCommand.class, null));
        items.add(new Item(TOOLS, "Help", "help", HelpCommand.class, null));
        // Window actions have no command class; their text doubles as the action command sent to
        // MainFrame and as their id.
        items.add(new Item(TOOLS, Item.CASCADE, "cascade", null, "Cascade the module windows"));
        items.add(new Item(TOOLS, Item.TILE, "tile", null, "Tile the module windows"));

        return items;
    }

    /**
     * One entry of the desktop (and of the tool bar): a command run on a new command object each
     * time, or one of the window actions Cascade and Tile.
     */
    public static class Item {

        /**
         * Used as the text of the window actions and so as the action command MainFrame receives.
         */
        public static final String CASCADE = "Cascade";
        public static final String TILE = "Tile";

        private final String group;
        private final String text;
        private final String icon;
        /**
         * Null only for the Cascade and Tile entries; every other entry in getItems has its own
         * distinct class, so ids never clash.
         */
        private final Class<? extends Command> commandClass;
        private final String toolTip;

        Item(String group, String text, String icon, Class<? extends Command> commandClass, String toolTip) {
            this.group = group;
            this.text = text;
            this.icon = icon;
            this.commandClass = commandClass;
            this.toolTip = toolTip;
        }

        /**
         * Stable name of the entry, used to save the tool bar: the command class name, or the
         * window action.
         */
        public String getId() {
            // For example the Save entry's id is SaveProjectCommand's full class name, and the
            // cascade entry's id is "Cascade".
            return commandClass != null ? commandClass.getName() : text;
        }

        public String getGroup() {
            return group;
        }

        public String getText() {
            return text;
        }

        /**
         * The given tool tip, else the command's own description, else the text.
         */
        public String getToolTip() {
            if (toolTip != null) {
                return toolTip;
            }
            // Reached only when no tool tip was given; a throwaway command is constructed just to
            // read its description, one construction per call.
            if (commandClass != null && commandClass != MonitorDataCommand.class) {
                try {
                    // Any failure, such as no accessible no-argument constructor or an exception
                    // in it, falls through to the text.
                    String d = commandClass.getDeclaredConstructor().newInstance().getDescription();
                    if (d != null) {
                        return d;
                    }
                } catch (Exception e) {
                    // no description: the text is used
                }
            }
            return text;
        }

        /**
         * The entry's icon at the given size (16 or 32 pixels).
         */
        public ImageIcon getIcon(int size) {
            return getIcon(icon, size);
        }

        /**
         * Runs the entry. Errors are shown to the user.
         */
        public void execute(Object source) {
            try {
                // Null class means a window action; the given source reaches MainFrame inside the
                // event.
                if (commandClass == null) {
                    // MainFrame handles these two action commands.
                    MainFrame.instance().actionPerformed(
                            new ActionEvent(source, ActionEvent.ACTION_PERFORMED, text));
                } else if (commandClass == MonitorDataCommand.class) {
                    // The monitor goes through the shared command instance, with a file chosen
                    // first.
                    monitor();
                } else {
                    // A new command per run, so nothing carries over between clicks; the class
                    // needs an accessible no-argument constructor.
                    Command command = commandClass.getDeclaredConstructor().newInstance();
                    command.execute();
                }
            } catch (Exception e) {
                // Catches reflection failures as well as exceptions thrown while the command runs
                // on this thread.
                ErrorHandler.display(e);
            }
        }

        /**
         * Asks for the data file to monitor and starts monitoring it.
         */
        private void monitor() {
            String dir = ProgramParameters.instance().getHomeDirectory();
            IrasFileChooser chooser = new IrasFileChooser();
            // With no home directory, or an empty one, the chooser gets null as its start
            // directory.
            String filename = chooser.getOpenFilename(null,
                    dir != null && !dir.isEmpty() ? new File(dir) : null);
            // No file name chosen: nothing is monitored.
            if (filename == null) {
                return;
            }
            MonitorDataCommand command = MonitorDataCommand.instance();
            command.setInputFile(filename);
            command.execute();
        }

        /**
         * The icon /telnoro/images/name_size.png, or another size of it scaled to size.
         */
        static ImageIcon getIcon(String name, int size) {
            // The requested size is tried first, then fixed fallbacks in order; for "open" at 16
            // it tries open_16, then open_32, open_24, open_16, open_16_S, so a size already in
            // the list is tried twice at no harm.
            String[] suffixes = {"_" + size, "_32", "_24", "_16", "_16_S"};
            for (int i = 0; i < suffixes.length; i++) {
                URL url = ShapeDesktopFrame.class.getResource("/telnoro/images/" + name + suffixes[i] + ".png");
                if (url == null) {
                    continue;
                }
                ImageIcon icon = new ImageIcon(url);
                // Only a found image of another width is rescaled, into a square of the requested
                // size; if no file exists the method returns null and the button shows no icon.
                if (icon.getIconWidth() != size) {
                    icon = new ImageIcon(icon.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
                }
                return icon;
            }
            return null;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * A desktop button: icon with the text under it; a right click offers to add it to the tool
     * bar.
     */
    private JButton createButton(final Item item) {
        // Every desktop button gets the same 90x60 size, so the six-column grid stays even.
        JButton button = new JButton();
        button.setFont(new Font("Tahoma", 0, 10));
        button.setIcon(item.getIcon(32));
        button.setText(item.getText());
        button.setToolTipText(item.getToolTip());
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
        button.setMaximumSize(new Dimension(90, 60));
        button.setMinimumSize(new Dimension(90, 60));
        button.setPreferredSize(new Dimension(90, 60));
        button.setMargin(new Insets(0, 0, 0, 0));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The clicked button is passed as the source, which reaches MainFrame for Cascade
                // and Tile.
                item.execute(evt.getSource());
            }
        });

        // One menu per button, built once and kept by the mouse listener below.
        final JPopupMenu menu = new JPopupMenu();
        JMenuItem addItem = new JMenuItem("Add to toolbar");
        addItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (toolbar != null) {
                    toolbar.addItem(item);
                }
            }
        });
        menu.add(addItem);
        // The popup trigger is checked on both press and release because platforms differ on which
        // of the two reports it.
        button.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                showMenu(evt);
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                showMenu(evt);
            }

            private void showMenu(MouseEvent evt) {
                // Without a tool bar there is nowhere to add the entry, so the menu is not
                // offered.
                if (evt.isPopupTrigger() && toolbar != null) {
                    menu.show(evt.getComponent(), evt.getX(), evt.getY());
                }
            }
        });
        return button;
    }

    private JPanel createGroupPanel(String group) {
        // Zero rows means as many rows as needed at six columns: the 19 module entries fill 4
        // rows, the last holding one button.
        JPanel panel = new JPanel(new GridLayout(0, 6, 2, 2));
        ArrayList<Item> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            // Filtering the full list keeps each group's buttons in getItems order.
            if (items.get(i).getGroup().equals(group)) {
                panel.add(createButton(items.get(i)));
            }
        }
        JPanel border = new JPanel(new BorderLayout());
        border.setBorder(BorderFactory.createTitledBorder(group));
        // Placing the grid at NORTH keeps it at its preferred height instead of stretching the
        // buttons.
        border.add(panel, BorderLayout.NORTH);
        return border;
    }

    private void initComponents() {
        container = new JPanel();
        recentPanel = new JPanel();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Shape Desktop");
        // Same resource as getIconName_16, set here during construction, before initialize sets
        // iconImage.
        setFrameIcon(new ImageIcon(ShapeDesktopFrame.class.getResource("/telnoro/images/shape_icon_16_S.png")));

        container.setLayout(new GridBagLayout());

        JPanel groups = new JPanel(new GridBagLayout());
        String[] names = {PROJECT, MODULES, TOOLS};
        GridBagConstraints gridBagConstraints;
        for (int i = 0; i < names.length; i++) {
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = i;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new Insets(0, 0, 5, 0);
            groups.add(createGroupPanel(names[i]), gridBagConstraints);
        }
        // The filler row below the three groups takes the spare height, keeping the groups at the
        // top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = names.length;
        gridBagConstraints.weighty = 1.0;
        groups.add(new JPanel(), gridBagConstraints);

        JScrollPane groupsScroll = new JScrollPane(groups);
        groupsScroll.setBorder(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        // The groups scroll pane has weightx 1 and fills both ways, so it takes all spare width
        // and height.
        container.add(groupsScroll, gridBagConstraints);

        recentPanel.setLayout(new GridBagLayout());
        JScrollPane recentScroll = new JScrollPane(recentPanel);
        recentScroll.setBorder(BorderFactory.createTitledBorder("Recent Projects"));
        recentScroll.setMinimumSize(new Dimension(220, 100));
        recentScroll.setPreferredSize(new Dimension(220, 100));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // The recent list fills only vertically with weightx 0, so it keeps its 220-pixel width
        // while the groups widen.
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        container.add(recentScroll, gridBagConstraints);

        getContentPane().add(container, BorderLayout.CENTER);

        // pack sizes the frame to the preferred sizes set above, before the recent list has been
        // filled.
        pack();
    }
}
