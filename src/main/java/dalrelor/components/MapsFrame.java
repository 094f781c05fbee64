/*
 * Shows the project's channel maps as a grid of chart containers inside an internal frame, with a
 * toolbar that regrids, inserts, deletes, saves images, opens dialogs and loads observed images. A
 * single frame is made lazily by instance(): the constructor builds the widgets, then initialize()
 * binds param to the project's channel-map parameters and registers for render events, so param
 * stays null until initialize has run. The chart list held by param is the shared state: build()
 * and buildSingle() refill gridPanel from it, toolbar actions run commands and then call build(),
 * and getSelectedCharts() reads selection back from each chart's container. One SelectedEvent is
 * handed to every container so clicks come back to selected(), and render events with map
 * rendering on queue a package holding every map.
 */
package dalrelor.components;

import iras.chart.data.ImageData;
import iras.chart.dialogs.ChartParametersDialog;
import iras.error.ErrorHandler;
import iras.events.SelectedEvent;
import iras.events.SelectedListener;
import iras.image.precisionimage.dialogs.ImagePropertiesDialog;
import iras.imaging.buffered.ImageFileChooser;
import iras.imaging.buffered.ImageOp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.events.RenderEvent;
import shape_renderer.events.RenderListener;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;
import telnoro.project.parameters.ChannelMapParameters;

import dalrelor.chart.ChannelChart;
import dalrelor.commands.DistributeMapsCommand;
import dalrelor.commands.InsertChartCommand;
import dalrelor.commands.RemoveChartCommand;
import dalrelor.components.panels.MapParametersPanel;

/**
 * Internal frame that also listens for container selection and renderer events; only instance()
 * can create it, and the same object is returned on every later call.
 */
@SuppressWarnings("serial")
public class MapsFrame extends ShapeInternalFrame implements SelectedListener, RenderListener{
    
    //Singleton
    private static MapsFrame ref = null;
    
    private boolean update = false;
    /**
     * Holds one ChannelChartContainer per shown chart; build() and buildSingle() empty and refill
     * it, and projectClosed() only empties it.
     */
    private JPanel gridPanel = new JPanel();
    /**
     * Bound once in initialize() to the project's channel-map parameters; newProject() reuses this
     * same object rather than reading it again.
     */
    private ChannelMapParameters param = null;
    /**
     * Replaced by a new package on each pre-render event that passes the map-rendering check.
     */
    private RenderPackage rPackage;
    /**
     * Shared by every container built here, so any container's selection reaches selected(); the
     * frame registers itself as listener in the constructor.
     */
    private SelectedEvent selectedEvent = new SelectedEvent();
    
    
    /**
     * initComponents() must run first because it creates mainPanel; adding gridPanel before that
     * would fail on a null panel.
     */
    private MapsFrame(){
        initComponents();
        // mainPanel uses BorderLayout, so adding with no constraint puts gridPanel in the centre,
        // where it takes all of mainPanel's space.
        mainPanel.add(gridPanel);
        selectedEvent.addEventListener(this);
        
        gridPanel.setBackground(Color.DARK_GRAY);
    }
    
    /**
     * The first call constructs the frame and then calls initialize() on the finished object;
     * later calls skip both and return the stored frame.
     */
    public static MapsFrame instance(){
        if(ref == null){
            ref = new MapsFrame();
            ref.initialize();
        }
        return ref;
    }
    
    @Override
    protected void initialize(){
        // The superclass setup runs before the parameters panel and the binding of param.
        super.initialize();
        parametersPanel.initialize();
        
        // Sets the large icon image kept by the superclass; the small one is set as the frame icon
        // in initComponents().
        iconImage = new ImageIcon(getClass().getResource("/dalrelor/images/frame_icon_large.png")).getImage();
        // From here on every method that reads param sees the project's channel-map parameters;
        // before this, param is null.
        param = Project.instance().getParameters().chnMapParam;
        // Registering here means renderEvent() can be called for every later render step.
        Renderer.instance().addRenderListener(this);
        // Brings the expand button's label in line with its toggle state before the frame is
        // shown.
        updateFrame();
    }

    public void insertChannel(){
        
    }
    
    public void removeChannel(){
        
    }
    
    @Override
    protected JPanel getContainer(){
        // Returns the outer panel built in initComponents(), which holds the toolbar, the grid and
        // the parameters panel.
        return container;
    }
    
    /**
     * The label names the action the next click will take: "Collapse" while the toggle is selected
     * (one-chart view showing), "Expand" otherwise.
     */
    public void updateFrame(){
        if(expandButton.isSelected())
            expandButton.setText("Collapse");
        else
            expandButton.setText("Expand");
        
    }
    
    private void reMap(){
        // Any answer other than Yes, including No, Cancel or closing the dialog, leaves the maps
        // untouched and runs no command.
        int option = JOptionPane.showConfirmDialog(this, "Current maps will be lost!  Continue?");
        if(option != JOptionPane.YES_OPTION)
            return;
        
        // The command runs before build() so the grid is rebuilt from whatever chart list the
        // command leaves in param.
        DistributeMapsCommand command = new DistributeMapsCommand();
        command.execute();
        build();
        revalidate();
        repaint();
    }
    
    /**
     * Rebuilds the full grid from the project's chart list, with one new container per chart in
     * list order. The GridLayout takes dimensions.height (the rows) as its row count and
     * dimensions.width (the columns) as its column count, as the saved grid image does.
     */
    private void build(){
        // Old containers are discarded and new ones made for each chart on every call.
        gridPanel.removeAll();
        // GridLayout rejects rows and columns both zero; with rows set, extra charts add columns,
        // e.g. rows 3, columns 4 and 14 charts lay out as 3 rows of 5, since columns become (14 +
        // 3 - 1) / 3 = 5.
        gridPanel.setLayout(new GridLayout(param.getDimensions().height, param.getDimensions().width));
        
        ArrayList<ChannelChart> charts = param.getCharts();
        
        for(int i = 0; i < charts.size(); i++){
            ChannelChart chart = charts.get(i);
            // Every container gets the same selectedEvent, so a click on any of them is sent to
            // selected().
            ChannelChartContainer chartContainer = new ChannelChartContainer(selectedEvent);
            chartContainer.setChart(chart);
            gridPanel.add(chartContainer);
        }
        
        // revalidate() makes the new children be laid out, and repaint() draws them; without both
        // the old grid can stay on screen.
        revalidate();
        repaint();
    }
    
    /**
     * Shows only the selected charts, in selection order, in a square grid sized from how many
     * there are.
     */
    private void buildSingle(){
        ArrayList<ChannelChart> sCharts = getSelectedCharts();
        // The grid side is the square root of the count rounded up, e.g. 5 selected give
        // ceil(2.24) = 3, a 3 by 3 grid with four empty cells.
        int size = (int)Math.ceil(Math.sqrt(sCharts.size()));
        // For 0, 1 or 2 charts the layout is 1 by 1; with 2 charts GridLayout keeps the single row
        // and widens to 2 columns, so they sit side by side.
        if(sCharts.size() <= 2) size = 1;
        gridPanel.removeAll();
        gridPanel.setLayout(new GridLayout(size,size));
        
        for(int i = 0; i < sCharts.size(); i++){            
            ChannelChartContainer chartContainer = new ChannelChartContainer(selectedEvent);
            chartContainer.setChart(sCharts.get(i));
            gridPanel.add(chartContainer);
        }
        
        revalidate();
        repaint();
    }
    
    private void preRender(){
        // Both this method and renderEvent() check the flag, so nothing is queued while map
        // rendering is off.
        if(!Project.instance().getParameters().renderParam.isRenderMaps())
            return;
        
        rPackage = new RenderPackage();
        
        // The package carries every chart in param, not only the selected ones.
        ArrayList<ChannelChart> charts = param.getCharts();
        rPackage.setMaps(charts);
        rPackage.setImageParameters(Project.instance().getParameters().imageParam);
        // Image and slit parameters are read from the project at the moment of the event, so the
        // package holds the values current then.
        rPackage.setSlitParameters(Project.instance().getParameters().getSlitParameters());
        
        // Hands the package to the shared renderer; this frame keeps only the latest one in
        // rPackage.
        Renderer.instance().addPackage(rPackage);
    }
    
    private void postRender(){
        
    }
    
    /**
     * Walks the full chart list in order, so the result keeps grid order; every chart's container
     * must be a non-null ChannelChartContainer or the cast or isSelected() call throws.
     */
    private ArrayList<ChannelChart> getSelectedCharts(){
        
        ArrayList<ChannelChart> sCharts = new ArrayList();
        for(int i = 0; i < param.getCharts().size(); i++){
            ChannelChart chart = param.getCharts().get(i);
            ChannelChartContainer cont = (ChannelChartContainer)chart.getContainer();
            if(cont.isSelected())
                sCharts.add(chart);
        }
        
        return sCharts;
    }
    
    private void saveGridImage(){
        // Composes one image per chart in list order and tiles them into a single grid image that
        // the user then saves.
        ArrayList<ChannelChart> charts = param.getCharts();
        ArrayList<BufferedImage> images = new ArrayList();
        for(int i = 0; i < charts.size(); i++){
            ChannelChart chart = charts.get(i);
            ImageData data;
            // A chart whose difference image is visible contributes that image; otherwise its
            // plain image is used.
            if(chart.getDiffImageData().getParameters().isVisible())
                data = chart.getDiffImageData();
            else
                data = chart.getImageData();
            
            // Formats vCenter with one decimal and no forced leading zero, e.g. 12.34 gives "12.3"
            // and 0.5 gives ".5".
            DecimalFormat format = new DecimalFormat("#.0");
            // Markup is drawn on the image returned by ImageOp.copyBufferedImage, not on the
            // buffer obtained from the chart's ImageData.
            BufferedImage image = ImageOp.copyBufferedImage(data.getBufferedImage(), null);
            // Crosshairs and labels are each drawn only when param enables them, both in param's
            // markup colour.
            if(param.isShowCrosshairs())
                drawCrossHairs(image, param.getMarkupColor());
            if(param.isShowLabels())
                drawLabel(image, "" + format.format(chart.getChannelParameters().vCenter) +
                        " km/s", param.getMarkupColor());
            
            images.add(image);
        }
        
        // The row and column counts are passed here as height then width, the order given to the
        // on-screen GridLayout. The value 2 is passed with a white colour for the grid layout.
        BufferedImage image = ImageOp.imageGrid(images, param.getDimensions().height,
                param.getDimensions().width, 2, java.awt.Color.white);
        
        // The chooser gets the composed grid and this frame as the parent of its save dialog.
        ImageFileChooser chooser = new ImageFileChooser();
        chooser.saveImage(image, this);
    }
    
    /**
     * Draws a plus sign at the image centre whose arms span 10 percent of the width and height;
     * e.g. on 200 by 100, cx = 100, cy = 50, dx = 10, dy = 5, so the horizontal arm runs x 90 to
     * 110 and the vertical arm y 45 to 55.
     */
    private void drawCrossHairs(BufferedImage image, Color color){
        int w = image.getWidth();
        int h = image.getHeight();
        double size = 0.1;
        int cx = w/2;
        int cy = h/2;
        
        Graphics g = image.getGraphics();
        g.setColor(color);
        int dx = (int)(w*size/2.0);
        int dy = (int)(h*size/2.0);
        g.drawLine(cx - dx, cy, cx + dx, cy);
        g.drawLine(cx, cy - dy, cx, cy + dy);
    }
    
    /**
     * Places the label at the top right with a 10 pixel right margin; e.g. width 200 and a 60
     * pixel wide string put the text start at x = 130.
     */
    private void drawLabel(BufferedImage image, String label, Color color){
        int w = image.getWidth();
        int offset = 10;
        
        Graphics g = image.getGraphics();
        g.setColor(color);
        
        int stringWidth = g.getFontMetrics().stringWidth(label);
        int stringHeight = g.getFontMetrics().getHeight();
        
        // drawString takes the baseline as y, so using the font height as y keeps the whole line
        // of text inside the top edge.
        g.drawString(label, (w - stringWidth - offset), (0+stringHeight));    
    }
    
    /**
     * Writes one file per chart, named from a single user-chosen name, the chart's list index and
     * its vCenter.
     */
    private void saveImages(){
        ImageFileChooser chooser = new ImageFileChooser();
        String filename = chooser.getOpenFilename();
        if(filename == null || filename.isEmpty()) return;
        // The period is escaped because split takes a regular expression, where a bare period
        // matches any character.
        String[] strings = filename.split("\\.");
        
        // Exactly one period is accepted: "maps.png" splits into two parts, while "a.b.png" gives
        // three and "maps." gives one (split drops trailing empty parts), so both are rejected; a
        // path whose folder names contain a period is rejected too.
        if(strings.length != 2){
            ErrorHandler.writeError("Invalid filename, must contain one period");
            return;
        }
        String prefix = strings[0];
        String postfix = strings[1];
        ArrayList<ChannelChart> charts = param.getCharts();
        // Two fixed decimals, so with prefix "maps", postfix "png", index 3 and vCenter 5.5 the
        // file is "maps_3_5.50.png".
        DecimalFormat format = new DecimalFormat("0.00");
        for(int i = 0; i < charts.size(); i++){
            ChannelChart chart = charts.get(i);
            filename = prefix + "_" + i + "_" + format.format(chart.getChannelParameters().vCenter) + "." + postfix;
            // As in the grid image, a visible difference image is saved in place of the chart's
            // own image.
            if(chart.getDiffImageData().getParameters().isVisible()){
                ImageData data = chart.getDiffImageData();
                data.save(filename);
            }else{
                chart.saveImage(filename);
            }
        }
    }
    
    /**
     * Opens the image properties dialog for the first selected chart, falling back to the first
     * chart in the list.
     */
    private void image(){
        ArrayList<ChannelChart> sCharts = getSelectedCharts();
        ChannelChart chart;
        // With nothing selected and an empty chart list, get(0) throws; at least one chart is
        // needed.
        if(!sCharts.isEmpty())
            chart = sCharts.get(0);
        else
            chart = param.getCharts().get(0);
        
        // Always uses the chart's plain image data, even when its difference image is the one
        // shown.
        ImageData data = chart.getImageData();
        ImagePropertiesDialog dialog = new ImagePropertiesDialog(this, true, 
                data.getImage(), data.getModifiers());
        dialog.setVisible(true);
    }
    
    private void properties(){
        // Always takes the first chart, whatever is selected; an empty list throws from get(0)
        // before the null check, which covers only a null first element.
        ChannelChart chart = param.getCharts().get(0);
        if(chart == null) return;
        // The dialog is shared through instance(), so the chart is set on it each time before it
        // is shown over this frame.
        ChartParametersDialog dialog = ChartParametersDialog.instance();
        dialog.setPlot(chart);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }
    
    /**
     * Pairs chosen files with charts by position: file 0 to chart 0 and so on, stopping at the
     * shorter list, e.g. 3 files and 5 charts set charts 0 to 2 and leave charts 3 and 4 as they
     * were.
     */
    private void observed(){
        ImageFileChooser chooser = new ImageFileChooser();
        ArrayList<File> files = chooser.getFiles(this);
        int index = 0;
        ArrayList<ChannelChart> charts = param.getCharts();
        for(int i = 0; i < charts.size() && index < files.size(); i++){
            ChannelChart chart = charts.get(i);
            ImageData data = chart.getObsImageData();
            // Only the observed image's filename is set here; index advances in step with i, so
            // each file is used once.
            data.setFilename(files.get(index++).getAbsolutePath());
        }
    }

    @Override
    protected String getIconName_16(){
        return "/telnoro/images/maps_16.png";
    }

    @Override
    protected String getIconName_32(){
        return "/telnoro/images/maps_32.png";
    }
    
    /**
     * The frame has no sub-frame button panel.
     */
    @Override
    protected JPanel getSubFrameButtonPanel(){
        return null;
    }
    
    @Override
    public void selected(SelectedEvent evt) {
        // Selection type 0 first clears every container, giving single selection; any other type
        // adds the clicked container to the current selection.
        if(evt.getSelectionType() == 0){
            for(int i = 0; i < param.getCharts().size(); i++){
                ChannelChartContainer cont = (ChannelChartContainer)param.getCharts().get(i).getContainer();
                cont.setSelected(false);
            }
        }
        // The source must be a ChannelChartContainer, since it is cast to one to pass its chart to
        // the parameters panel.
        evt.getSelectable().setSelected(true);
        parametersPanel.setChart(
                ((ChannelChartContainer)evt.getSelectable()).getChart());
    }

    @Override
    public void newProject(NewProjectEvent evt) {
        // Rebuilds from the param object bound in initialize(), then clears the parameters panel
        // so no chart from before is shown.
        build();
        parametersPanel.setChart(null);
    }

    @Override
    public void projectClosed(ProjectClosedEvent evt) {
        // Drops all containers from the grid and clears the parameters panel; param itself is left
        // bound.
        gridPanel.removeAll();
        parametersPanel.setChart(null);
    }

    @Override
    public void renderEvent(RenderEvent evt) {
        if(!Project.instance().getParameters().renderParam.isRenderMaps())
            return;
        
        // Type 0 leads to preRender(); every other type leads to postRender().
        if(evt.getType() == 0)
            preRender();
        else
            postRender();
    }
    
    /**
     * Builds the toolbar and the layout: toolbar across row 0 of container, the grid panel at
     * column 0 of row 1 taking all extra space, and the parameters panel at column 1 of row 1.
     */
    private void initComponents() {
        container = new JPanel();
        toolbarContainer = new JPanel();
        toolBarPanel = new JPanel();
        remapButton = new JButton();
        jSeparator1 = new JSeparator();
        insertButton = new JButton();
        deleteButton = new JButton();
        jSeparator4 = new JSeparator();
        saveButton = new JButton();
        saveImagesButton = new JButton();
        jSeparator2 = new JSeparator();
        imageButton = new JButton();
        chartButton = new JButton();
        observedButton = new JButton();
        jSeparator3 = new JSeparator();
        expandButton = new JToggleButton();
        jPanel2 = new JPanel();
        parametersPanel = new MapParametersPanel();
        mainPanel = new JPanel();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Shape Maps");
        setFrameIcon(new ImageIcon(getClass().getResource("/dalrelor/images/frame_icon_small.png")));
        container.setLayout(new GridBagLayout());

        toolbarContainer.setBorder(BorderFactory.createEtchedBorder());
        toolbarContainer.setOpaque(false);
        toolbarContainer.setLayout(new GridBagLayout());

        // Left-aligned flow with a 2 pixel gap between buttons and no vertical gap.
        toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

        // Each toolbar button gets the same style: 10 point font, fixed 60 by 60 size, no painted
        // border or fill, text centred under its icon.
        remapButton.setFont(new Font("Tahoma", 0, 10));
        remapButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/grid_32.png")));
        remapButton.setText("Re-grid");
        remapButton.setToolTipText("Create grid");
        remapButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        remapButton.setBorderPainted(false);
        remapButton.setContentAreaFilled(false);
        remapButton.setFocusPainted(false);
        remapButton.setHorizontalTextPosition(SwingConstants.CENTER);
        remapButton.setMaximumSize(new Dimension(60, 60));
        remapButton.setMinimumSize(new Dimension(60, 60));
        remapButton.setPreferredSize(new Dimension(60, 60));
        remapButton.setVerticalAlignment(SwingConstants.BOTTOM);
        remapButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        remapButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                remapButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(remapButton);

        jSeparator1.setOrientation(SwingConstants.VERTICAL);
        jSeparator1.setMinimumSize(new Dimension(2, 30));
        jSeparator1.setPreferredSize(new Dimension(2, 30));
        toolBarPanel.add(jSeparator1);

        insertButton.setFont(new Font("Tahoma", 0, 10));
        insertButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/add_32.png")));
        insertButton.setText("Insert");
        insertButton.setToolTipText("Inserts a new channel at the currently selected location");
        insertButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        insertButton.setBorderPainted(false);
        insertButton.setContentAreaFilled(false);
        insertButton.setFocusPainted(false);
        insertButton.setHorizontalTextPosition(SwingConstants.CENTER);
        insertButton.setMaximumSize(new Dimension(60, 60));
        insertButton.setMinimumSize(new Dimension(60, 60));
        insertButton.setPreferredSize(new Dimension(60, 60));
        insertButton.setVerticalAlignment(SwingConstants.BOTTOM);
        insertButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        insertButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                insertButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(insertButton);

        deleteButton.setFont(new Font("Tahoma", 0, 10));
        deleteButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/delete_32.png")));
        deleteButton.setText("Delete");
        deleteButton.setToolTipText("Removes the currently selected channels");
        deleteButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        deleteButton.setBorderPainted(false);
        deleteButton.setContentAreaFilled(false);
        deleteButton.setFocusPainted(false);
        deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteButton.setMaximumSize(new Dimension(60, 60));
        deleteButton.setMinimumSize(new Dimension(60, 60));
        deleteButton.setPreferredSize(new Dimension(60, 60));
        deleteButton.setVerticalAlignment(SwingConstants.BOTTOM);
        deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(deleteButton);

        jSeparator4.setOrientation(SwingConstants.VERTICAL);
        jSeparator4.setMinimumSize(new Dimension(2, 30));
        jSeparator4.setPreferredSize(new Dimension(2, 30));
        toolBarPanel.add(jSeparator4);

        saveButton.setFont(new Font("Tahoma", 0, 10));
        saveButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/saveimage_32.png")));
        saveButton.setText("Save grid");
        saveButton.setToolTipText("Save grid");
        saveButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        saveButton.setBorderPainted(false);
        saveButton.setContentAreaFilled(false);
        saveButton.setFocusPainted(false);
        saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
        saveButton.setMaximumSize(new Dimension(60, 60));
        saveButton.setMinimumSize(new Dimension(60, 60));
        saveButton.setPreferredSize(new Dimension(60, 60));
        saveButton.setVerticalAlignment(SwingConstants.BOTTOM);
        saveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(saveButton);

        saveImagesButton.setFont(new Font("Tahoma", 0, 10));
        saveImagesButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/saveimage_32.png")));
        saveImagesButton.setText("Save images");
        saveImagesButton.setToolTipText("Save individual images");
        saveImagesButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        saveImagesButton.setBorderPainted(false);
        saveImagesButton.setContentAreaFilled(false);
        saveImagesButton.setFocusPainted(false);
        saveImagesButton.setHorizontalTextPosition(SwingConstants.CENTER);
        saveImagesButton.setMaximumSize(new Dimension(60, 60));
        saveImagesButton.setMinimumSize(new Dimension(60, 60));
        saveImagesButton.setPreferredSize(new Dimension(60, 60));
        saveImagesButton.setVerticalAlignment(SwingConstants.BOTTOM);
        saveImagesButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        saveImagesButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveImagesButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(saveImagesButton);

        jSeparator2.setOrientation(SwingConstants.VERTICAL);
        jSeparator2.setMinimumSize(new Dimension(2, 30));
        jSeparator2.setPreferredSize(new Dimension(2, 30));
        toolBarPanel.add(jSeparator2);

        imageButton.setFont(new Font("Tahoma", 0, 10));
        imageButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/palette_32.png")));
        imageButton.setText("Palette");
        imageButton.setToolTipText("Open image palette");
        imageButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        imageButton.setBorderPainted(false);
        imageButton.setContentAreaFilled(false);
        imageButton.setFocusPainted(false);
        imageButton.setHorizontalTextPosition(SwingConstants.CENTER);
        imageButton.setMaximumSize(new Dimension(60, 60));
        imageButton.setMinimumSize(new Dimension(60, 60));
        imageButton.setPreferredSize(new Dimension(60, 60));
        imageButton.setVerticalAlignment(SwingConstants.BOTTOM);
        imageButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        imageButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                imageButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(imageButton);

        chartButton.setFont(new Font("Tahoma", 0, 10));
        chartButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/properties_32.png")));
        chartButton.setText("Properties");
        chartButton.setToolTipText("Graph properties");
        chartButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        chartButton.setBorderPainted(false);
        chartButton.setContentAreaFilled(false);
        chartButton.setFocusPainted(false);
        chartButton.setHorizontalTextPosition(SwingConstants.CENTER);
        chartButton.setMaximumSize(new Dimension(60, 60));
        chartButton.setMinimumSize(new Dimension(60, 60));
        chartButton.setPreferredSize(new Dimension(60, 60));
        chartButton.setVerticalAlignment(SwingConstants.BOTTOM);
        chartButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        chartButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chartButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(chartButton);

        observedButton.setFont(new Font("Tahoma", 0, 10));
        observedButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/eye_32.png")));
        observedButton.setText("Load obs");
        observedButton.setToolTipText("Load observed images");
        observedButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        observedButton.setBorderPainted(false);
        observedButton.setContentAreaFilled(false);
        observedButton.setFocusPainted(false);
        observedButton.setHorizontalTextPosition(SwingConstants.CENTER);
        observedButton.setMaximumSize(new Dimension(60, 60));
        observedButton.setMinimumSize(new Dimension(60, 60));
        observedButton.setPreferredSize(new Dimension(60, 60));
        observedButton.setVerticalAlignment(SwingConstants.BOTTOM);
        observedButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        observedButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                observedButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(observedButton);

        jSeparator3.setOrientation(SwingConstants.VERTICAL);
        jSeparator3.setMinimumSize(new Dimension(2, 30));
        jSeparator3.setPreferredSize(new Dimension(2, 30));
        toolBarPanel.add(jSeparator3);

        expandButton.setFont(new Font("Tahoma", 0, 10));
        // As a toggle button, it shows the collapse icon while selected and the expand icon
        // otherwise.
        expandButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/expand_32.png")));
        expandButton.setText("Expand");
        expandButton.setToolTipText("Expand/Collapse current frame");
        expandButton.setBorderPainted(false);
        expandButton.setContentAreaFilled(false);
        expandButton.setFocusPainted(false);
        expandButton.setHorizontalTextPosition(SwingConstants.CENTER);
        expandButton.setMargin(new Insets(0, 0, 0, 0));
        expandButton.setMaximumSize(new Dimension(60, 60));
        expandButton.setMinimumSize(new Dimension(60, 60));
        expandButton.setPreferredSize(new Dimension(60, 60));
        expandButton.setSelectedIcon(new ImageIcon(getClass().getResource("/telnoro/images/collapse_32.png")));
        expandButton.setVerticalAlignment(SwingConstants.BOTTOM);
        expandButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        expandButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                expandButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(expandButton);

        // The button row fills toolbarContainer with a 5 pixel inset on each side.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        toolbarContainer.add(toolBarPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Spanning two columns lets the toolbar stretch over both the grid and the parameters
        // panel.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        container.add(toolbarContainer, gridBagConstraints);

        // Fixes the parameters column at 300 by 100, so resizing the frame gives all extra room to
        // the grid.
        jPanel2.setMaximumSize(new Dimension(300, 100));
        jPanel2.setMinimumSize(new Dimension(300, 100));
        jPanel2.setPreferredSize(new Dimension(300, 100));
        jPanel2.setLayout(new GridBagLayout());

        parametersPanel.setBorder(BorderFactory.createTitledBorder("Parameters"));
        // Null sizes make Swing compute the parameters panel's sizes from its own contents again.
        parametersPanel.setMaximumSize(null);
        parametersPanel.setMinimumSize(null);
        parametersPanel.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel2.add(parametersPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        container.add(jPanel2, gridBagConstraints);

        mainPanel.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Weights of 1.0 give mainPanel all spare width and height; the other cells of container
        // have no weight.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        container.add(mainPanel, gridBagConstraints);

        getContentPane().add(container, BorderLayout.CENTER);
        // Sizes the frame to the preferred sizes of the layout just built.
        pack();
    }

    private void remapButtonActionPerformed(ActionEvent evt) {
        reMap();
    }

    private void saveButtonActionPerformed(ActionEvent evt) {
        saveGridImage();
    }

    private void imageButtonActionPerformed(ActionEvent evt) {
        image();
    }

    private void chartButtonActionPerformed(ActionEvent evt) {
        properties();
    }

    private void observedButtonActionPerformed(ActionEvent evt) {
        observed();
    }

    private void saveImagesButtonActionPerformed(ActionEvent evt) {
        saveImages();
    }

    /**
     * Selected toggle shows only the selected charts; unselected shows the full grid again;
     * updateFrame() runs after so the label matches the new state.
     */
    private void expandButtonActionPerformed(ActionEvent evt) {
        if(expandButton.isSelected()){
            buildSingle();
        }else{
            build();
        }
        updateFrame();
    }

    private void insertButtonActionPerformed(ActionEvent evt) {
        ArrayList<ChannelChart> charts = getSelectedCharts();
        // Location is the list index of the first selected chart, or -1 when nothing is selected,
        // and is passed to the command as is.
        int location = -1;
        if(!charts.isEmpty())
            location = param.getCharts().indexOf(charts.get(0));
        InsertChartCommand command = new InsertChartCommand();
        command.setLocation(location);
        command.execute();
        
        // The grid is rebuilt after the command so it reflects the chart list as the command left
        // it.
        build();
    }

    private void deleteButtonActionPerformed(ActionEvent evt) {
        // The loop runs over a separate list from getSelectedCharts(), so changes the command
        // makes to param's list do not disturb the iteration; one command object is reused, set to
        // each chart in turn.
        ArrayList<ChannelChart> charts = getSelectedCharts();
        RemoveChartCommand command = new RemoveChartCommand();
        for(int i = 0; i < charts.size(); i++){
            command.setChart(charts.get(i));
            command.execute();
        }
        
        build();
    }
    
    // Variables declaration                   
    private JButton chartButton;
    /**
     * Outer panel returned by getContainer(); holds the toolbar, mainPanel and the parameters
     * column.
     */
    private JPanel container;
    private JButton deleteButton;
    private JToggleButton expandButton;
    private JButton imageButton;
    private JButton insertButton;
    private JPanel jPanel2;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    /**
     * BorderLayout panel whose only child is gridPanel.
     */
    private JPanel mainPanel;
    private JButton observedButton;
    /**
     * Shows the chart passed by selected(), or nothing after setChart(null) on a new or closed
     * project.
     */
    private MapParametersPanel parametersPanel;
    private JButton remapButton;
    private JButton saveButton;
    private JButton saveImagesButton;
    private JPanel toolBarPanel;
    private JPanel toolbarContainer;
    // End of variables declaration                 
    
}
