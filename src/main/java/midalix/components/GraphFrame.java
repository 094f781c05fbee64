/*
 * Shows chart graphs as sub-frames inside one internal frame. A toolbar adds seven kinds of graph,
 * replots one or all of them, clears model data, fits or runs operations on the selected graph,
 * and tiles or cascades the sub-frames. The graph list belongs to the project's graph parameters.
 * initialize adopts that list, and build turns each entry into a GraphSubFrame through addGraph.
 * Closing a sub-frame removes its graph from the list and disposes it. Selecting a sub-frame puts
 * that graph's own panel into the Parameters box, and the two export methods walk the same list to
 * write one file per graph.
 */
package midalix.components;

import iras.chart.Chart;
import iras.chart.commands.SaveAsciiCommand;
import iras.chart.commands.SaveImageCommand;
import iras.chart.data.PointData;
import iras.chart.dialogs.FittingDialog;
import iras.chart.dialogs.OperationsDialog;
import iras.components.IrasDragPanel;
import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import shape_renderer.Renderer;
import shape_renderer.events.RenderEvent;
import shape_renderer.events.RenderListener;

import telnoro.components.ShapeDesktop;
import telnoro.components.ShapeInternalFrame;
import telnoro.components.ShapeSubFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;
import telnoro.project.parameters.MidaLixParameters;

import midalix.commands.AddGraphCommand;
import midalix.graphs.BlankGraph;
import midalix.graphs.ConnectedGraph;
import midalix.graphs.CrissCrossGraph;
import midalix.graphs.FieldGraph;
import midalix.graphs.HydroGraph;
import midalix.graphs.ParticleGraph;
import midalix.graphs.ScatterGraph;
import midalix.graphs.MidaLix;

/**
 * Single shared frame that listens to its graph list and to each graph's chart parameters,
 * repainting on any change. It also rebuilds its sub-frames when a new project arrives and drops
 * them when a project closes.
 */
public class GraphFrame extends ShapeInternalFrame
        implements ParametersChangedListener, RenderListener {

    /**
     * Shared with the project once initialize runs. Every loop in this class walks param.graphs:
     * build, the plot and clear loops, renderEvent and both exports. A graph removed from it
     * therefore disappears from all of them at once.
     */
    private MidaLixParameters param = new MidaLixParameters();

    /**
     * The one frame handed out by instance(). It is null until the first call and is never reset
     * anywhere in this class.
     */
    private static GraphFrame ref = null;
    /**
     * Made on the first Fit click and reused afterwards, so the same dialog object keeps its state
     * between fits.
     */
    private FittingDialog bestFitDialog;
    /**
     * Made on the first Operations click with this frame as owner, then reused. Its chart is set
     * again before every showing.
     */
    private OperationsDialog operationDialog = null;

    /**
     * Holds the graph sub-frames. It is created in initialize, so it stays null between the
     * constructor and that call.
     */
    private GraphDesktop desktop;

    private JButton bestfitButton;
    private JButton blankButton;
    private IrasDragPanel buttonDragPanel;
    private JButton calculationButton;
    /**
     * Public, unlike the other buttons, so code outside this class can reach the arrange buttons
     * directly.
     */
    public JButton cascadeButton;
    private JButton clearIcon;
    private JButton connectedButton;
    /**
     * Root panel of the frame's content, returned to the base class through getContainer.
     */
    private JPanel container;
    private JButton crissCrossButton;
    private JButton fieldButton;
    /**
     * Handed to the base class through getSubFrameButtonPanel. Its children are stacked vertically
     * inside buttonDragPanel.
     */
    private JPanel groupPanel;
    private JButton hydroButton;
    private JPanel jPanel2;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator8;
    private JPanel mainPanel;
    /**
     * Shows the selected graph's panel. subFrameSelected empties and refills it on every change of
     * selection.
     */
    private JPanel parametersPanel;
    private JButton particleButton;
    private JButton plotButton;
    private JButton replotAllButton;
    private JButton scatterButton;
    private JPanel sideToolBarPanel;
    public JButton tileButton;
    private JPanel toolbarPanel;
    private JPanel toolbarPanel1;

    /**
     * Private, so instance() is the only way in. It builds the Swing components only and leaves
     * the desktop and the project wiring to initialize.
     */
    private GraphFrame() {
        initComponents();
    }

    /**
     * The first call constructs the frame and then runs initialize, which needs mainPanel and the
     * other panels that the constructor has already made. Every later call returns that same frame
     * without initializing it again.
     */
    public static GraphFrame instance() {
        if (ref == null) {
            ref = new GraphFrame();
            ref.initialize();
        }
        return ref;
    }

    @Override
    protected void initialize() {
        super.initialize();
        // The desktop is made here rather than in initComponents. It is added to mainPanel without
        // a constraint, so mainPanel's BorderLayout puts it in the centre and lets it fill the
        // panel.
        desktop = new GraphDesktop();
        mainPanel.add(desktop);
        // Replaces the empty MidaLixParameters created at field initialization with the
        // project's own graph parameters. Everything below, including build(), must run after this
        // line or it would read and listen to the throwaway instance instead of the project's
        // graph list.
        param = Project.instance().getParameters().graphParam;
        setTitle("Shape Graph");
        // Not registered for render events: every graph listens to the renderer itself and
        // replots after a render when realtime, so replotting here too plotted each one twice.
        Project project = Project.instance();
        // Makes newProject and projectClosed reach this frame, so the sub-frames follow the
        // project's lifecycle.
        project.addNewProjectListener(this);
        // Changes to the graph list's parameters reach parametersChanged, which only repaints and
        // does not replot.
        param.addChangedListener(this);
        // Same 16-pixel chart image as the frame icon set in initComponents and as the path
        // getIconName_16 returns.
        iconImage = new ImageIcon(getClass().getResource
                ("/telnoro/images/chart_16.png")).getImage();
        // Must come last because it reads both param and desktop, and both are set above.
        build();
    }

    @Override
    protected JPanel getContainer() {
        return container;
    }

    /**
     * Wraps a graph in a GraphSubFrame, gives it a unique default name if its name is empty,
     * subscribes this frame to its chart parameters and hands the sub-frame to the base class
     * under the graph's icon name. build calls it for each listed graph, and each add-graph button
     * calls it after running AddGraphCommand.
     */
    protected void addGraph(MidaLix graph) {
        try {
            GraphSubFrame subFrame = new GraphSubFrame(graph);
            String name = graph.getChart().getParameters().getName();
            // Default name starts from the current list size, e.g. with three graphs in the list
            // the new unnamed graph becomes "Graph 3". The number counts up past any name already
            // used by another graph, since closing a graph shrinks the list.
            if (name.isEmpty()) {
                int n = param.graphs.size();
                name = "Graph " + n;
                while (isNameUsed(name)) {
                    name = "Graph " + (++n);
                }
                graph.getChart().getParameters().setName(name);
                graph.getChart().getParameters().update();
            }
            // Subscribed only after naming, so any notification the update call above sends goes
            // out before this frame listens. subFrameClosed removes this subscription again before
            // disposing the graph.
            graph.getChart().getParameters().addChangedListener(this);
            addSubFrame(subFrame, graph.getIconName());
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Linear scan for an exact, case-sensitive match against every graph's chart name. With the
     * names "Graph 0" and "Graph 2" listed, addGraph starts at "Graph 2", finds it used and
     * settles on "Graph 3". The unnamed graph being added cannot match itself, because its name is
     * still empty.
     */
    private boolean isNameUsed(String name) {
        for (int i = 0; i < param.graphs.size(); i++) {
            if (name.equals(param.graphs.get(i).getChart().getParameters().getName())) return true;
        }
        return false;
    }

    /**
     * Rebuilds every sub-frame from the list. clearSubFrames drops the existing ones first, so a
     * second call, as newProject makes, does not duplicate frames. Graphs in the list with empty
     * names get their default names here. revalidate and repaint then have Swing lay out and draw
     * the new set.
     */
    protected void build() {
        clearSubFrames();
        for (int i = 0; i < param.graphs.size(); i++) {
            MidaLix graph = param.graphs.get(i);
            addGraph(graph);
        }
        revalidate();
        repaint();
    }

    @Override
    protected void subFrameClosed(ShapeSubFrame frame) {
        // The cast holds because every sub-frame this class creates, in addGraph, is a
        // GraphSubFrame.
        GraphSubFrame subFrame = (GraphSubFrame)frame;
        MidaLix graph = subFrame.getGraph();
        // Order matters here: the listener is removed and the graph dropped from the shared list
        // before it is disposed. Later build, plot, clear and export loops therefore never reach a
        // disposed graph. super runs last, once the graph is already gone from the list.
        graph.getChart().getParameters().removeChangedListener(this);
        param.graphs.remove(graph);
        graph.dispose();
        super.subFrameClosed(frame);
    }

    @Override
    protected String getIconName_16() {
        return "/telnoro/images/chart_16.png";
    }

    @Override
    protected String getIconName_32() {
        return "/telnoro/images/chart_32.png";
    }

    @Override
    protected ShapeDesktop getDesktop() {
        return desktop;
    }

    @Override
    protected JPanel getSubFrameButtonPanel() {
        return groupPanel;
    }

    @Override
    protected void subFrameSelected(ShapeSubFrame subFrame, boolean value) {
        parametersPanel.removeAll();
        if (value) {
            GraphSubFrame frame = (GraphSubFrame)subFrame;
            parametersPanel.add(frame.getGraph().getPanel());
        }
        parametersPanel.revalidate();
        parametersPanel.repaint();
    }

    @Override
    public void projectClosed(ProjectClosedEvent evt) {
        clearSubFrames();
    }

    @Override
    public void newProject(NewProjectEvent evt) {
        build();
    }

    @Override
    public void parametersChanged(ParametersChangedEvent evt) {
        repaint();
    }

    @Override
    public void renderEvent(RenderEvent evt) {
        if (evt.getType() != 1) {
            return;
        }
        for (int i = 0; i < param.graphs.size(); i++) {
            MidaLix graph = param.graphs.get(i);
            if (graph.isRealtime()) graph.plot();
        }
    }

    /**
     * Plots every graph in list order whatever its realtime flag, and does nothing on an empty
     * list.
     */
    private void refreshAll() {
        for (int i = 0; i < param.graphs.size(); i++) {
            MidaLix graph = param.graphs.get(i);
            graph.plot();
        }
    }
    
    /**
     * With no sub-frame selected it returns silently, with no plot and no message.
     */
    private void refreshSelected() {
        GraphSubFrame frame = getSelectedFrame();
        if (frame == null) return;
        frame.getGraph().plot();
    }

    /**
     * Empties each graph's model data in place and skips graphs that have none. Nothing in this
     * method replots afterwards.
     */
    private void clearAll() {
        for (int i = 0; i < param.graphs.size(); i++) {
            MidaLix graph = param.graphs.get(i);
            if (graph.getModelData() == null) continue;
            graph.getModelData().clear();
        }
    }

    /**
     * Casts whatever the desktop reports as selected. It relies on every sub-frame being a
     * GraphSubFrame, as addGraph ensures. It returns null when nothing is selected, and all three
     * callers check for that.
     */
    private GraphSubFrame getSelectedFrame() {
        Object selected = desktop.getSelectedFrame();
        if (selected == null) return null;
        return (GraphSubFrame)selected;
    }

    /**
     * Writes one size-by-size image per graph, named prefix, underscore, chart name, underscore,
     * postfix. For example, prefix "run", a graph named "Graph 1" and postfix "end.png" give
     * "run_Graph 1_end.png". No extension is added, so the postfix must carry one, and two graphs
     * with the same name map to the same filename. One SaveImageCommand serves every graph.
     */
    public void writeGraphImages(String prefix, String postfix, int size) {
        ArrayList<MidaLix> graphs = param.graphs;
        SaveImageCommand command = new SaveImageCommand();
        Dimension dimension = new Dimension(size, size);
        for (int i = 0; i < graphs.size(); i++) {
            MidaLix graph = graphs.get(i);
            String filename = prefix
                    + "_" + graph.getChart().getParameters().getName()
                    + "_" + postfix;
            command.execute(graph.getChart(), filename, dimension);
        }
    }

    /**
     * Same naming as writeGraphImages: one file per graph through a single SaveAsciiCommand, with
     * any extension supplied by the postfix.
     */
    public void writeGraphAscii(String prefix, String postfix) {
        ArrayList<MidaLix> graphs = param.graphs;
        SaveAsciiCommand command = new SaveAsciiCommand();
        for (int i = 0; i < graphs.size(); i++) {
            MidaLix graph = graphs.get(i);
            String filename = prefix
                    + "_" + graph.getChart().getParameters().getName()
                    + "_" + postfix;
            command.execute(graph.getChart(), filename);
        }
    }

    /**
     * Lays out the frame on a GridBagLayout. Row 0 holds the toolbar across every column. Row 1
     * holds the Open Graphs panel at column 0, then mainPanel, and then the Parameters box at
     * column 2. mainPanel is added with relative constraints right after the Open Graphs panel, so
     * it lands at column 1, and it is the only child with weights, so it takes all spare width and
     * height. Each toolbar button forwards its click to a matching handler below.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        container = new javax.swing.JPanel();
        toolbarPanel1 = new javax.swing.JPanel();
        toolbarPanel = new javax.swing.JPanel();
        plotButton = new javax.swing.JButton();
        replotAllButton = new javax.swing.JButton();
        jSeparator8 = new javax.swing.JSeparator();
        connectedButton = new javax.swing.JButton();
        scatterButton = new javax.swing.JButton();
        particleButton = new javax.swing.JButton();
        crissCrossButton = new javax.swing.JButton();
        hydroButton = new javax.swing.JButton();
        fieldButton = new javax.swing.JButton();
        blankButton = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JSeparator();
        clearIcon = new javax.swing.JButton();
        bestfitButton = new javax.swing.JButton();
        calculationButton = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        tileButton = new javax.swing.JButton();
        cascadeButton = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        parametersPanel = new javax.swing.JPanel();
        sideToolBarPanel = new javax.swing.JPanel();
        buttonDragPanel = new iras.components.IrasDragPanel();
        groupPanel = new javax.swing.JPanel();
        mainPanel = new javax.swing.JPanel();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // Replaced by the title that initialize sets after construction.
        setTitle("Shape Plot");
        setFocusCycleRoot(false);
        setFrameIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/chart_16.png"))); // NOI18N
        setInheritsPopupMenu(true);
        container.setLayout(new java.awt.GridBagLayout());

        toolbarPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        toolbarPanel1.setLayout(new java.awt.GridBagLayout());

        toolbarPanel.setMinimumSize(new java.awt.Dimension(695, 64));
        toolbarPanel.setPreferredSize(new java.awt.Dimension(703, 64));
        // Left-aligned flow with a 2-pixel gap between components and no vertical gap, so the
        // buttons sit in a row in the order they are added below.
        toolbarPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 0));

        // Every toolbar button is 60 by 60, with its icon above centred text and no filled
        // background. The two replot buttons use an empty 1-pixel border, while the others keep an
        // etched border that is never painted.
        plotButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        plotButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/refresh.png"))); // NOI18N
        plotButton.setText("Single");
        plotButton.setToolTipText("Re-plot selected graph");
        plotButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        plotButton.setContentAreaFilled(false);
        plotButton.setFocusPainted(false);
        plotButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        plotButton.setMaximumSize(new java.awt.Dimension(60, 60));
        plotButton.setMinimumSize(new java.awt.Dimension(60, 60));
        plotButton.setPreferredSize(new java.awt.Dimension(60, 60));
        plotButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        plotButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        plotButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                plotButtonActionPerformed(evt);
            }
        });
        toolbarPanel.add(plotButton);

        replotAllButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        replotAllButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/refresh.png"))); // NOI18N
        replotAllButton.setText("All");
        replotAllButton.setToolTipText("Re-plot all graphs");
        replotAllButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        replotAllButton.setContentAreaFilled(false);
        replotAllButton.setFocusPainted(false);
        replotAllButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        replotAllButton.setMaximumSize(new java.awt.Dimension(60, 60));
        replotAllButton.setMinimumSize(new java.awt.Dimension(60, 60));
        replotAllButton.setPreferredSize(new java.awt.Dimension(60, 60));
        replotAllButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        replotAllButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        replotAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                replotAllButtonActionPerformed(evt);
            }
        });
        toolbarPanel.add(replotAllButton);

        // Vertical separators 2 pixels wide split the toolbar into groups: replot, add graph, data
        // tools, and arrange.
        jSeparator8.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator8.setMaximumSize(new java.awt.Dimension(2, 30));
        jSeparator8.setMinimumSize(new java.awt.Dimension(2, 30));
        jSeparator8.setPreferredSize(new java.awt.Dimension(2, 30));
        toolbarPanel.add(jSeparator8);

        connectedButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        connectedButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/midalix/images/connected.png"))); // NOI18N
        connectedButton.setText("Connected");
        connectedButton.setToolTipText("Add connected graph");
        connectedButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        connectedButton.setBorderPainted(false);
        connectedButton.setContentAreaFilled(false);
        connectedButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        connectedButton.setMaximumSize(new java.awt.Dimension(60, 60));
        connectedButton.setMinimumSize(new java.awt.Dimension(60, 60));
        connectedButton.setPreferredSize(new java.awt.Dimension(60, 60));
        connectedButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        connectedButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        connectedButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                connectedButtonActionPerformed(evt);
            }
        });
        toolbarPanel.add(connectedButton);

        scatterButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        scatterButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/midalix/images/scatter.png"))); // NOI18N
        scatterButton.setText("Scatter");
        scatterButton.setToolTipText("Add scatter graph");
        scatterButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        scatterButton.setBorderPainted(false);
        scatterButton.setContentAreaFilled(false);
        scatterButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        scatterButton.setMaximumSize(new java.awt.Dimension(60, 60));
        scatterButton.setMinimumSize(new java.awt.Dimension(60, 60));
        scatterButton.setPreferredSize(new java.awt.Dimension(60, 60));
        scatterButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        scatterButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        scatterButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                scatterButtonActionPerformed(evt);
            }
        });
        toolbarPanel.add(scatterButton);

        particleButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        particleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/midalix/images/particles.png"))); // NOI18N
        particleButton.setText("Particle");
        particleButton.setToolTipText("Add particle graph");
        particleButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        particleButton.setBorderPainted(false);
        particleButton.setContentAreaFilled(false);
        particleButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        particleButton.setMaximumSize(new java.awt.Dimension(60, 60));
        particleButton.setMinimumSize(new java.awt.Dimension(60, 60));
        particleButton.setPreferredSize(new java.awt.Dimension(60, 60));
        particleButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        particleButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        particleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                particleButtonActionPerformed(evt);
            }
        });
        toolbarPanel.add(particleButton);

        crissCrossButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        crissCrossButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/midalix/images/crisscross.png"))); // NOI18N
        crissCrossButton.setText("Criss-Cross");
        crissCrossButton.setToolTipText("Add criss cross graph");
        crissCrossButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        crissCrossButton.setBorderPainted(false);
        crissCrossButton.setContentAreaFilled(false);
        crissCrossButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        crissCrossButton.setMaximumSize(new java.awt.Dimension(60, 60));
        crissCrossButton.setMinimumSize(new java.awt.Dimension(60, 60));
        crissCrossButton.setPreferredSize(new java.awt.Dimension(60, 60));
        crissCrossButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        crissCrossButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        crissCrossButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                crissCrossButtonActionPerformed(evt);
            }
        });
        toolbarPanel.add(crissCrossButton);

        hydroButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        hydroButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/hydro_32.png"))); // NOI18N
        hydroButton.setText("Hydro");
        hydroButton.setToolTipText("Add hydro graph");
        hydroButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        hydroButton.setBorderPainted(false);
        hydroButton.setContentAreaFilled(false);
        hydroButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        hydroButton.setMaximumSize(new java.awt.Dimension(60, 60));
        hydroButton.setMinimumSize(new java.awt.Dimension(60, 60));
        hydroButton.setPreferredSize(new java.awt.Dimension(60, 60));
        hydroButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        hydroButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        hydroButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                hydroButtonActionPerformed(evt);
            }
        });
        toolbarPanel.add(hydroButton);

        fieldButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        fieldButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/fields_32.png"))); // NOI18N
        fieldButton.setText("Field");
        fieldButton.setToolTipText("Add field graph");
        fieldButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        fieldButton.setBorderPainted(false);
        fieldButton.setContentAreaFilled(false);
        fieldButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        fieldButton.setMaximumSize(new java.awt.Dimension(60, 60));
        fieldButton.setMinimumSize(new java.awt.Dimension(60, 60));
        fieldButton.setPreferredSize(new java.awt.Dimension(60, 60));
        fieldButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        fieldButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        fieldButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fieldButtonActionPerformed(evt);
            }
        });
        toolbarPanel.add(fieldButton);

        blankButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        blankButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/palette_32.png"))); // NOI18N
        blankButton.setText("Blank");
        blankButton.setToolTipText("Add blank graph");
        blankButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        blankButton.setBorderPainted(false);
        blankButton.setContentAreaFilled(false);
        blankButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        blankButton.setMaximumSize(new java.awt.Dimension(60, 60));
        blankButton.setMinimumSize(new java.awt.Dimension(60, 60));
        blankButton.setPreferredSize(new java.awt.Dimension(60, 60));
        blankButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        blankButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        blankButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                blankButtonActionPerformed(evt);
            }
        });
        toolbarPanel.add(blankButton);

        jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator2.setMaximumSize(new java.awt.Dimension(2, 30));
        jSeparator2.setMinimumSize(new java.awt.Dimension(2, 30));
        jSeparator2.setPreferredSize(new java.awt.Dimension(2, 30));
        toolbarPanel.add(jSeparator2);

        clearIcon.setFont(new java.awt.Font("Tahoma", 0, 10));
        clearIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/erase_32.png"))); // NOI18N
        clearIcon.setText("Clear");
        clearIcon.setToolTipText("Clear all model data");
        clearIcon.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        clearIcon.setBorderPainted(false);
        clearIcon.setContentAreaFilled(false);
        clearIcon.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        clearIcon.setMaximumSize(new java.awt.Dimension(60, 60));
        clearIcon.setMinimumSize(new java.awt.Dimension(60, 60));
        clearIcon.setPreferredSize(new java.awt.Dimension(60, 60));
        clearIcon.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        clearIcon.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        clearIcon.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearIconActionPerformed(evt);
            }
        });
        toolbarPanel.add(clearIcon);

        bestfitButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        bestfitButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/midalix/images/bestfit.png"))); // NOI18N
        bestfitButton.setText("Fit");
        bestfitButton.setToolTipText("Fit data");
        bestfitButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        bestfitButton.setBorderPainted(false);
        bestfitButton.setContentAreaFilled(false);
        bestfitButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        bestfitButton.setMaximumSize(new java.awt.Dimension(60, 60));
        bestfitButton.setMinimumSize(new java.awt.Dimension(60, 60));
        bestfitButton.setPreferredSize(new java.awt.Dimension(60, 60));
        bestfitButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        bestfitButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        bestfitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bestfitButtonActionPerformed(evt);
            }
        });
        toolbarPanel.add(bestfitButton);

        calculationButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        calculationButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/calculate_32.png"))); // NOI18N
        calculationButton.setText("Operations");
        calculationButton.setToolTipText("Data operations");
        calculationButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        calculationButton.setBorderPainted(false);
        calculationButton.setContentAreaFilled(false);
        calculationButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        calculationButton.setMaximumSize(new java.awt.Dimension(60, 60));
        calculationButton.setMinimumSize(new java.awt.Dimension(60, 60));
        calculationButton.setPreferredSize(new java.awt.Dimension(60, 60));
        calculationButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        calculationButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        calculationButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                calculationButtonActionPerformed(evt);
            }
        });
        toolbarPanel.add(calculationButton);

        jSeparator3.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator3.setMaximumSize(new java.awt.Dimension(2, 30));
        jSeparator3.setMinimumSize(new java.awt.Dimension(2, 30));
        jSeparator3.setPreferredSize(new java.awt.Dimension(2, 30));
        toolbarPanel.add(jSeparator3);

        tileButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        tileButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/tile_32.png"))); // NOI18N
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
        toolbarPanel.add(tileButton);

        cascadeButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        cascadeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/cascade_32.png"))); // NOI18N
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
        toolbarPanel.add(cascadeButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        // The toolbar fills toolbarPanel1 with 5-pixel insets on every side. toolbarPanel1 itself
        // stretches only horizontally in the container and leaves 10 pixels free below it.
        toolbarPanel1.add(toolbarPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        container.add(toolbarPanel1, gridBagConstraints);

        // The Parameters box is fixed at 300 by 100. parametersPanel fills it and receives the
        // selected graph's panel in subFrameSelected.
        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Parameters"));
        jPanel2.setMaximumSize(new java.awt.Dimension(300, 100));
        jPanel2.setMinimumSize(new java.awt.Dimension(300, 100));
        jPanel2.setPreferredSize(new java.awt.Dimension(300, 100));
        jPanel2.setLayout(new java.awt.GridBagLayout());

        parametersPanel.setOpaque(false);
        parametersPanel.setLayout(new java.awt.BorderLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel2.add(parametersPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        container.add(jPanel2, gridBagConstraints);

        sideToolBarPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Open Graphs", javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION));
        sideToolBarPanel.setMinimumSize(new java.awt.Dimension(100, 100));
        sideToolBarPanel.setPreferredSize(new java.awt.Dimension(100, 100));
        sideToolBarPanel.setLayout(new java.awt.BorderLayout());

        groupPanel.setLayout(new javax.swing.BoxLayout(groupPanel, javax.swing.BoxLayout.PAGE_AXIS));
        // groupPanel is shown as the viewport of buttonDragPanel, which fills the centre of the
        // Open Graphs panel.
        buttonDragPanel.setViewportView(groupPanel);

        sideToolBarPanel.add(buttonDragPanel, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        container.add(sideToolBarPanel, gridBagConstraints);

        // BorderLayout, so the desktop added in initialize without a constraint fills the whole
        // panel.
        mainPanel.setLayout(new java.awt.BorderLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        container.add(mainPanel, gridBagConstraints);

        getContentPane().add(container, java.awt.BorderLayout.CENTER);

        // Sizes the frame to the preferred sizes set above before it is first shown.
        pack();
    }//GEN-END:initComponents

    /**
     * Every add-graph handler follows the same three steps: create the graph, run AddGraphCommand
     * on it, then call addGraph so it is named if needed and gets a sub-frame. Only the graph
     * class differs from one button to the next.
     */
    private void connectedButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_connectedButtonActionPerformed
        ConnectedGraph graph = new ConnectedGraph();
        new AddGraphCommand().execute(graph);
        addGraph(graph);
    }//GEN-LAST:event_connectedButtonActionPerformed

    private void plotButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_plotButtonActionPerformed
        refreshSelected();
    }//GEN-LAST:event_plotButtonActionPerformed

    /**
     * Clears model data in every graph, not just the selected one.
     */
    private void clearIconActionPerformed(ActionEvent evt) {//GEN-FIRST:event_clearIconActionPerformed
        clearAll();
    }//GEN-LAST:event_clearIconActionPerformed

    private void scatterButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_scatterButtonActionPerformed
        ScatterGraph graph = new ScatterGraph();
        new AddGraphCommand().execute(graph);
        addGraph(graph);
    }//GEN-LAST:event_scatterButtonActionPerformed

    private void particleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_particleButtonActionPerformed
        ParticleGraph graph = new ParticleGraph();
        new AddGraphCommand().execute(graph);
        addGraph(graph);
    }//GEN-LAST:event_particleButtonActionPerformed

    private void crissCrossButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_crissCrossButtonActionPerformed
        CrissCrossGraph graph = new CrissCrossGraph();
        new AddGraphCommand().execute(graph);
        addGraph(graph);
    }//GEN-LAST:event_crissCrossButtonActionPerformed

    /**
     * Fits the selected graph's selected data into a series called Best Fit on that graph's chart.
     * Without a selected frame or graph it returns silently. The dialog is made before the data
     * check, so a failed check still leaves it built for the next click.
     */
    private void bestfitButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bestfitButtonActionPerformed
        GraphSubFrame frame = getSelectedFrame();
        if (frame == null) return;
        MidaLix graph = frame.getGraph();
        if (graph == null) return;
        if (bestFitDialog == null) {
            bestFitDialog = new FittingDialog(container, false);
        }
        PointData selectedData = graph.getSelectedData();
        // A missing selection is reported through ErrorHandler, and the dialog is not shown.
        if (selectedData == null) {
            ErrorHandler.writeError(new Exception("No valid selected data to fit"));
            return;
        }
        // Looked up by name, so repeated fits on one chart write into the same blue, connected
        // series instead of adding a new one each time.
        PointData fitData =
                (PointData)graph.getChart().getData("Best Fit");
        if (fitData == null) {
            fitData = new PointData();
            fitData.getParameters().setName("Best Fit");
            fitData.getParameters().setType("Connected");
            fitData.getParameters().setColor(Color.BLUE);
            graph.getChart().addData(fitData);

        }
        // Data and target are set on every click, so the reused dialog always works on the graph
        // selected at that moment.
        bestFitDialog.setData(selectedData);
        bestFitDialog.setFitData(fitData);
        bestFitDialog.setVisible(true);
    }//GEN-LAST:event_bestfitButtonActionPerformed

    private void blankButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_blankButtonActionPerformed
        BlankGraph graph = new BlankGraph();
        new AddGraphCommand().execute(graph);
        addGraph(graph);
    }//GEN-LAST:event_blankButtonActionPerformed

    private void hydroButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_hydroButtonActionPerformed
        HydroGraph graph = new HydroGraph();
        new AddGraphCommand().execute(graph);
        addGraph(graph);
    }//GEN-LAST:event_hydroButtonActionPerformed

    private void fieldButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fieldButtonActionPerformed
        FieldGraph graph = new FieldGraph();
        new AddGraphCommand().execute(graph);
        addGraph(graph);
    }//GEN-LAST:event_fieldButtonActionPerformed

    /**
     * Tile and cascade act on the desktop's sub-frames only and leave the graphs themselves
     * unchanged.
     */
    private void tileButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tileButtonActionPerformed
        desktop.tile();
    }//GEN-LAST:event_tileButtonActionPerformed

    private void cascadeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cascadeButtonActionPerformed
        desktop.cascade();
    }//GEN-LAST:event_cascadeButtonActionPerformed

    /**
     * Opens the shared OperationsDialog on the selected sub-frame's chart, taken from its chart
     * container rather than its graph. Without a selection it returns silently, and the chart is
     * set again on every click so the dialog follows the current selection.
     */
    private void calculationButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_calculationButtonActionPerformed
        GraphSubFrame frame = getSelectedFrame();
        if (frame == null) return;
        Chart chart = frame.getChartContainer().getChart();
        if (operationDialog == null) {
            operationDialog = new OperationsDialog(this, false);
        }
        operationDialog.setChart(chart);
        operationDialog.setVisible(true);
    }//GEN-LAST:event_calculationButtonActionPerformed

    private void replotAllButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_replotAllButtonActionPerformed
        // Replots every graph, realtime or not, through refreshAll.
        refreshAll();
    }//GEN-LAST:event_replotAllButtonActionPerformed

}
