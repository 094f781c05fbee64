/*
 * Builds a dialog that gathers settings for importing a sequence of frames and, once closed,
 * returns MovieFrame objects built by a FrameImporter. Two titled panels each carry a radio button
 * in their border, and actionPerformed switches between them through setQuick and setSlow, which
 * enable one panel's controls, disable the other's and record the choice in mode. Quick mode reads
 * a directory, sequence name, image type, frame type and colour scheme from the form, while manual
 * mode uses the file list picked through the files browse button. Done and Cancel both set
 * cancelled and dispose the dialog, so a caller checks isCancelled and then calls getFrames, which
 * reads the form at that moment and dispatches on mode.
 */
package melnofen.dialogs;

import iras.components.ContainerFactory;
import iras.components.borders.RadioButtonTitledBorder;
import iras.imaging.buffered.ImageFileChooser;
import iras.imaging.buffered.ImageOp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

import telnoro.ShapeDialog;
import telnoro.project.Project;
import telnoro.project.parameters.AnimationParameters;

import melnofen.MovieFrame;
import melnofen.commands.FrameImporter;

/**
 * Listens to the two border radio buttons itself, so actionPerformed below receives only the
 * clicks that switch between quick and manual loading.
 */
public class LoadImagesDialog extends ShapeDialog implements ActionListener {

    /**
     * Border of QuickPanel whose embedded radio button selects quick mode; it is created in the
     * constructor, after initComponents has built the panel it wraps.
     */
    private RadioButtonTitledBorder quickBorder;
    private RadioButtonTitledBorder slowBorder;
    private static final int QUICKMODE = 0;
    private static final int SLOWMODE = 1;
    /**
     * Decides which builder getFrames calls. setQuick and setSlow write it, and it starts in quick
     * mode to match the setQuick call at the end of the constructor.
     */
    private int mode = QUICKMODE;
    /**
     * Set only while setQuick or setSlow is changing the radio buttons, so any action event raised
     * during that change returns at once instead of switching modes again.
     */
    private boolean update = false;
    /**
     * Starts true and only the Done button clears it, so closing the window through its frame also
     * reads as cancelled.
     */
    private boolean cancelled = true;
    /**
     * Holds the manual-mode selection and is replaced whole by each browse that returns files.
     */
    private ArrayList<File> files = new ArrayList<File>();
    
    /**
     * initComponents must run first because every later line reads the components it creates. The
     * borders are installed afterwards, so the final pack sizes the dialog for them.
     */
    public LoadImagesDialog(JComponent parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // These radio-button borders replace the plain titled border initComponents gave
        // QuickPanel; SlowPanel gets its first border here.
        quickBorder = new RadioButtonTitledBorder("Quick Load", QuickPanel);
        slowBorder = new RadioButtonTitledBorder("Manual Load", SlowPanel);
        quickBorder.addActionListener (this);
        slowBorder.addActionListener (this);
        // Made non-opaque so the border's radio button does not paint its own background over the
        // panel edge.
        quickBorder.getRadioButton().setOpaque (false);
        slowBorder.getRadioButton().setOpaque (false);
        QuickPanel.setBorder (quickBorder);
        SlowPanel.setBorder (slowBorder);
        
        // Pre-fills the directory and sequence name fields from the project's animation
        // parameters. Only the text fields are filled; nothing is written back to the parameters.
        AnimationParameters param = Project.instance().getParameters().animationParameters;
        
        DirectoryField.setText( param.getDirectoryName() );
        NameField.setText( param.getSequenceName() );
        
        // Fills the image type combo box in the order ImageOp reports the types.
        // setSelectedIndex(2) then requires at least three of them: JComboBox throws
        // IllegalArgumentException for an index at or beyond the item count.
        ArrayList<String> imageTypes = ImageOp.getSupportedTypes();
        for(int i = 0; i < imageTypes.size(); ++i)
            ImageTypeComboBox.addItem( imageTypes.get(i) );
        ImageTypeComboBox.setSelectedIndex(2);
        
        // Puts the dialog into quick mode before it first shows, disabling the manual controls, so
        // mode and the enabled panel agree from the start.
        setQuick ();
        pack();
    }
    
    /**
     * Enables every control in the quick sub-panel, disables those in the manual sub-panel and
     * ticks only the quick radio button. Both panels are repainted because each border draws its
     * own radio button.
     */
    protected void setQuick () {
        update = true;
        ContainerFactory.enableContainer (QuickSubPanel, true);
        ContainerFactory.enableContainer (SlowSubPanel, false);
        quickBorder.getRadioButton().setSelected (true);
        slowBorder.getRadioButton().setSelected (false);
        SlowPanel.repaint();
        QuickPanel.repaint();
        mode = QUICKMODE;
        update = false;
    }
    
    /**
     * Mirror image of setQuick: manual controls are enabled, quick controls disabled, and mode
     * becomes SLOWMODE.
     */
    protected void setSlow () {
        update = true;
        ContainerFactory.enableContainer (QuickSubPanel, false);
        ContainerFactory.enableContainer (SlowSubPanel, true);
        quickBorder.getRadioButton().setSelected (false);
        slowBorder.getRadioButton().setSelected (true);
        SlowPanel.repaint();
        QuickPanel.repaint();
        mode = SLOWMODE;
        update = false;
    }
    
    /**
     * Dispatches on the mode most recently set by setQuick or setSlow, so the same dialog yields
     * either a directory import or a file-list import.
     */
    public ArrayList<MovieFrame> getFrames () {
        if (mode == QUICKMODE) {
            return getQuickFrames ();
        } else {
            return getSlowFrames ();
        }
    }
    
    /**
     * Reads the quick-mode fields when called, not when Done is pressed, so a caller gets whatever
     * the form holds at that moment. The importer is configured first, then importFrames runs,
     * then generateFrames builds the result.
     */
    protected ArrayList<MovieFrame> getQuickFrames () {
        String dir = DirectoryField.getText ();
        String name = NameField.getText();
        FrameImporter importer = new FrameImporter ();
        
        importer.setDirectory (dir);
        importer.setSequenceName (name);
        // The combo box always holds a selection here because the constructor selects index 2, so
        // getSelectedItem is not null.
        importer.setImageType (ImageTypeComboBox.getSelectedItem().toString());
        
        // frame type: 0 = 2D image, 1 = PV image, 2 = 3D mesh
        if (ImageRadioButton.isSelected ())
            importer.setType (0);
        else if (PVRadioButton.isSelected ())
            importer.setType (1);
        else if (MeshRadioButton.isSelected ())
            importer.setType (2);
        
        // colour scheme: 0 = color, 1 = grey, 2 = red/blue, 3 = rainbow
        if (ColorRadioButton.isSelected ())
            importer.setColor (0);
        else if (GreyRadioButton.isSelected ())
            importer.setColor (1);
        else if (RBRadioButton.isSelected ())
            importer.setColor (2);
        else if (RainbowRadioButton.isSelected ())
            importer.setColor (3);
        
        importer.importFrames();
        return importer.generateFrames ();
    }
    
    /**
     * Uses whatever list the last file browse produced. Before any browse that list is empty, and
     * it is replaced on every browse that returns files.
     */
    protected ArrayList<MovieFrame> getSlowFrames() {
        // A fresh importer receives the list directly and goes straight to generateFrames; the
        // directory, name and type settings used by quick mode play no part here.
        FrameImporter importer = new FrameImporter ();
        importer.setFiles (files);
        return importer.generateFrames ();
    }
    
    /**
     * Meaningful only after the dialog has closed. It is true after Cancel or the window's close
     * control and false only after Done.
     */
    public boolean isCancelled () {
        return cancelled;
    }
    
    public void actionPerformed (ActionEvent evt) {
        // Returns early while setQuick or setSlow is running, so their setSelected calls cannot
        // trigger a nested mode switch.
        if (update) return;
        // A mode switch happens only when the clicked button ends up selected. For example,
        // clicking the manual radio button while in quick mode selects it and calls setSlow.
        if((evt.getSource() == quickBorder.getRadioButton())&&(quickBorder.getRadioButton().isSelected())) {
            setQuick();
        } else if ((evt.getSource() == slowBorder.getRadioButton())&&(slowBorder.getRadioButton().isSelected())) {
            setSlow();
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // buttonGroup holds the three frame-type buttons and buttonGroup1 the four colour buttons,
        // so each set allows only one choice.
        buttonGroup = new javax.swing.ButtonGroup();
        buttonGroup1 = new javax.swing.ButtonGroup();
        QuickPanel = new javax.swing.JPanel();
        QuickSubPanel = new javax.swing.JPanel();
        NameField = new javax.swing.JTextField();
        jLabel35 = new javax.swing.JLabel();
        BrowseButton = new javax.swing.JButton();
        DirectoryField = new javax.swing.JTextField();
        jLabel34 = new javax.swing.JLabel();
        TypePanel = new javax.swing.JPanel();
        ImageRadioButton = new javax.swing.JRadioButton();
        PVRadioButton = new javax.swing.JRadioButton();
        MeshRadioButton = new javax.swing.JRadioButton();
        ColorRadioButton = new javax.swing.JRadioButton();
        RBRadioButton = new javax.swing.JRadioButton();
        RainbowRadioButton = new javax.swing.JRadioButton();
        GreyRadioButton = new javax.swing.JRadioButton();
        jXTitledSeparator1 = new org.jdesktop.swingx.JXTitledSeparator();
        jXTitledSeparator2 = new org.jdesktop.swingx.JXTitledSeparator();
        jLabel12 = new javax.swing.JLabel();
        ImageTypeComboBox = new javax.swing.JComboBox();
        jPanel1 = new javax.swing.JPanel();
        SlowPanel = new javax.swing.JPanel();
        SlowSubPanel = new javax.swing.JPanel();
        jLabel36 = new javax.swing.JLabel();
        FilesField = new javax.swing.JTextField();
        FilesBrowseButton = new javax.swing.JButton();
        ButtonPanel = new javax.swing.JPanel();
        DoneButton = new javax.swing.JButton();
        CancelButton = new javax.swing.JButton();

        // This title is temporary: the constructor replaces it with the quickBorder radio-button
        // border once this method returns.
        QuickPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Quick Load"));
        QuickPanel.setOpaque(false);
        QuickPanel.setLayout(new java.awt.GridBagLayout());

        QuickSubPanel.setLayout(new java.awt.GridBagLayout());

        // Equal minimum, preferred and maximum sizes pin the field at 100 by 20 regardless of the
        // space GridBagLayout offers.
        NameField.setMaximumSize(new java.awt.Dimension(100, 20));
        NameField.setMinimumSize(new java.awt.Dimension(100, 20));
        NameField.setPreferredSize(new java.awt.Dimension(100, 20));
        NameField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nameFieldupdate(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        // Each cell's component sits at its top-left corner.
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Insets are top, left, bottom, right, so each row of the quick form is separated by 5
        // pixels below it.
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 0);
        QuickSubPanel.add(NameField, gridBagConstraints1);

        jLabel35.setText("Directory:");
        jLabel35.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel35.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel35.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 0);
        QuickSubPanel.add(jLabel35, gridBagConstraints1);

        BrowseButton.setBackground(new java.awt.Color(255, 255, 255));
        BrowseButton.setText("...");
        BrowseButton.setFocusPainted(false);
        BrowseButton.setMaximumSize(new java.awt.Dimension(20, 20));
        BrowseButton.setMinimumSize(new java.awt.Dimension(20, 20));
        BrowseButton.setPreferredSize(new java.awt.Dimension(20, 20));
        BrowseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Column 2 is the only one with horizontal weight in this row, so any extra width goes to
        // the browse button's cell and the label and field columns keep their 100 pixel widths.
        gridBagConstraints1.weightx = 1.0;
        // The extra 15 pixel right inset keeps the browse button clear of the panel's right edge.
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 15);
        QuickSubPanel.add(BrowseButton, gridBagConstraints1);

        DirectoryField.setMaximumSize(new java.awt.Dimension(100, 20));
        DirectoryField.setMinimumSize(new java.awt.Dimension(100, 20));
        DirectoryField.setPreferredSize(new java.awt.Dimension(100, 20));
        DirectoryField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                directoryFieldupdate(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // The 5 pixel right inset leaves a gap between the directory field and the browse button
        // beside it.
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 5);
        QuickSubPanel.add(DirectoryField, gridBagConstraints1);

        jLabel34.setText("Sequence Name:");
        jLabel34.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel34.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel34.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 0);
        QuickSubPanel.add(jLabel34, gridBagConstraints1);

        TypePanel.setOpaque(false);
        TypePanel.setLayout(new java.awt.GridBagLayout());

        // The three frame-type buttons take rows 1 to 3 of TypePanel; row 0 holds the Image Type
        // separator and row 4 the Image Color separator.
        buttonGroup.add(ImageRadioButton);
        ImageRadioButton.setSelected(true);
        ImageRadioButton.setText("2D Image");
        ImageRadioButton.setMaximumSize(new java.awt.Dimension(100, 20));
        ImageRadioButton.setMinimumSize(new java.awt.Dimension(100, 20));
        ImageRadioButton.setOpaque(false);
        ImageRadioButton.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        TypePanel.add(ImageRadioButton, gridBagConstraints1);

        buttonGroup.add(PVRadioButton);
        PVRadioButton.setText("PV Image");
        PVRadioButton.setMaximumSize(new java.awt.Dimension(100, 20));
        PVRadioButton.setMinimumSize(new java.awt.Dimension(100, 20));
        PVRadioButton.setOpaque(false);
        PVRadioButton.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        TypePanel.add(PVRadioButton, gridBagConstraints1);

        buttonGroup.add(MeshRadioButton);
        MeshRadioButton.setText("3D Mesh");
        MeshRadioButton.setMaximumSize(new java.awt.Dimension(100, 20));
        MeshRadioButton.setMinimumSize(new java.awt.Dimension(100, 20));
        MeshRadioButton.setOpaque(false);
        MeshRadioButton.setPreferredSize(new java.awt.Dimension(100, 20));
        MeshRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                meshRadioButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        TypePanel.add(MeshRadioButton, gridBagConstraints1);

        // The colour buttons fill rows 5 to 8 by gridy, not by the order they are added: Color 5,
        // Grey 6, Red/Blue 7, Rainbow 8.
        buttonGroup1.add(ColorRadioButton);
        ColorRadioButton.setSelected(true);
        ColorRadioButton.setText("Color");
        ColorRadioButton.setMaximumSize(new java.awt.Dimension(100, 20));
        ColorRadioButton.setMinimumSize(new java.awt.Dimension(100, 20));
        ColorRadioButton.setOpaque(false);
        ColorRadioButton.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Horizontal weight in column 0 lets that column take TypePanel's spare width, keeping the
        // buttons anchored at the left.
        gridBagConstraints1.weightx = 1.0;
        TypePanel.add(ColorRadioButton, gridBagConstraints1);

        buttonGroup1.add(RBRadioButton);
        RBRadioButton.setText("Red/Blue");
        RBRadioButton.setMaximumSize(new java.awt.Dimension(100, 20));
        RBRadioButton.setMinimumSize(new java.awt.Dimension(100, 20));
        RBRadioButton.setOpaque(false);
        RBRadioButton.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        TypePanel.add(RBRadioButton, gridBagConstraints1);

        buttonGroup1.add(RainbowRadioButton);
        RainbowRadioButton.setText("Rainbow");
        RainbowRadioButton.setMaximumSize(new java.awt.Dimension(100, 20));
        RainbowRadioButton.setMinimumSize(new java.awt.Dimension(100, 20));
        RainbowRadioButton.setOpaque(false);
        RainbowRadioButton.setPreferredSize(new java.awt.Dimension(100, 20));
        RainbowRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rainbowRadioButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        // Rainbow, the lowest row, is the only cell with vertical weight, so any extra height in
        // TypePanel collects below it.
        gridBagConstraints1.weighty = 1.0;
        TypePanel.add(RainbowRadioButton, gridBagConstraints1);

        buttonGroup1.add(GreyRadioButton);
        GreyRadioButton.setText("Grey");
        GreyRadioButton.setMaximumSize(new java.awt.Dimension(100, 20));
        GreyRadioButton.setMinimumSize(new java.awt.Dimension(100, 20));
        GreyRadioButton.setOpaque(false);
        GreyRadioButton.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        TypePanel.add(GreyRadioButton, gridBagConstraints1);

        jXTitledSeparator1.setTitle("Image Type");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // The separator spans the rest of its row. With gridx and gridy left relative, it lands
        // above the row-1 radio button.
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(10, 0, 10, 0);
        TypePanel.add(jXTitledSeparator1, gridBagConstraints1);

        jXTitledSeparator2.setTitle("Image Color");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        // Spans the remaining columns of row 4 and fills both directions, separating the
        // frame-type rows above from the colour rows below.
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(10, 0, 10, 0);
        TypePanel.add(jXTitledSeparator2, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // Row 3 of the quick form, below the label and combo box rows 0 to 2.
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        // The type panel stretches across the full width of the rows above it but keeps its own
        // height.
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        QuickSubPanel.add(TypePanel, gridBagConstraints1);

        jLabel12.setText("Image Type:");
        jLabel12.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel12.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel12.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 0);
        QuickSubPanel.add(jLabel12, gridBagConstraints1);

        // The combo box gets no maximum size, unlike the text fields, so only its minimum and
        // preferred sizes are fixed at 100 by 20.
        ImageTypeComboBox.setToolTipText("Output type for the images");
        ImageTypeComboBox.setMinimumSize(new java.awt.Dimension(100, 20));
        ImageTypeComboBox.setPreferredSize(new java.awt.Dimension(100, 20));
        ImageTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                imageTypeComboBoxupdate(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 0);
        QuickSubPanel.add(ImageTypeComboBox, gridBagConstraints1);

        java.awt.GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Fills QuickPanel with the sub-panel and takes all its spare space, with a 10 pixel
        // margin on every side inside the border.
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        QuickPanel.add(QuickSubPanel, gridBagConstraints);

        // Closing through the window frame disposes the dialog without running either button
        // handler, so cancelled keeps its initial true.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Load Images");
        // Not resizable, so the size from pack is the size the user sees.
        setResizable(false);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        // Quick load takes the first row, above the manual load.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        // A 10 pixel gap below the quick panel separates it from the manual panel in row 1.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        jPanel1.add(QuickPanel, gridBagConstraints);

        SlowPanel.setLayout(new java.awt.GridBagLayout());

        SlowSubPanel.setLayout(new java.awt.GridBagLayout());

        jLabel36.setText("Files:");
        jLabel36.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel36.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel36.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 0);
        SlowSubPanel.add(jLabel36, gridBagConstraints1);

        // Not editable, so the only way to change the shown names is the browse button, which
        // keeps the field in step with the files list.
        FilesField.setEditable(false);
        FilesField.setMaximumSize(new java.awt.Dimension(100, 20));
        FilesField.setMinimumSize(new java.awt.Dimension(100, 20));
        FilesField.setPreferredSize(new java.awt.Dimension(100, 20));
        FilesField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filesFieldupdate(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Same layout as the directory row in quick mode: label in column 0, field in column 1
        // with a 5 pixel right gap, browse button in column 2.
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 5);
        SlowSubPanel.add(FilesField, gridBagConstraints1);

        FilesBrowseButton.setBackground(new java.awt.Color(255, 255, 255));
        FilesBrowseButton.setText("...");
        FilesBrowseButton.setFocusPainted(false);
        FilesBrowseButton.setMaximumSize(new java.awt.Dimension(20, 20));
        FilesBrowseButton.setMinimumSize(new java.awt.Dimension(20, 20));
        FilesBrowseButton.setPreferredSize(new java.awt.Dimension(20, 20));
        FilesBrowseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filesBrowseButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Weight on the browse button's column pushes spare width to the right of the button,
        // keeping the label and field at fixed widths.
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 0);
        SlowSubPanel.add(FilesBrowseButton, gridBagConstraints1);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        // Same as the quick panel: the sub-panel fills SlowPanel with a 10 pixel margin inside the
        // border.
        SlowPanel.add(SlowSubPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        // Row 1 of the outer panel, directly below the quick panel and above the button row.
        jPanel1.add(SlowPanel, gridBagConstraints);

        ButtonPanel.setLayout(new java.awt.GridBagLayout());

        DoneButton.setText("Done");
        DoneButton.setMaximumSize(new java.awt.Dimension(75, 23));
        DoneButton.setMinimumSize(new java.awt.Dimension(75, 23));
        DoneButton.setPreferredSize(new java.awt.Dimension(75, 23));
        DoneButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doneButtonActionPerformed(evt);
            }
        });

        // No grid position is given, so Done and Cancel fall into consecutive columns of one row
        // in the order they are added, with Done first.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 5);
        ButtonPanel.add(DoneButton, gridBagConstraints1);

        CancelButton.setText("Cancel");
        CancelButton.setMaximumSize(new java.awt.Dimension(75, 23));
        CancelButton.setMinimumSize(new java.awt.Dimension(75, 23));
        CancelButton.setPreferredSize(new java.awt.Dimension(75, 23));
        CancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Cancel's cell takes all spare width and height of the button panel, so both buttons stay
        // packed at its top left.
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        ButtonPanel.add(CancelButton, gridBagConstraints1);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // The button row takes the outer panel's spare height, keeping the two load panels at
        // their natural heights above it.
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(ButtonPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The outer panel fills the content pane with a 5 pixel margin on every side.
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jPanel1, gridBagConstraints);

        // The constructor packs again after installing the radio-button borders, since those are
        // set only after this pack.
        pack();
    }

    private void directoryFieldupdate(java.awt.event.ActionEvent evt) {
    }

    /**
     * Restricted to directories, and only an approved choice changes the field, so cancelling the
     * chooser leaves the previous directory text as it was.
     */
    private void browseButtonActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser fc = new JFileChooser ();
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (fc.showOpenDialog(BrowseButton) == JFileChooser.APPROVE_OPTION) {
            DirectoryField.setText(fc.getSelectedFile().getAbsolutePath());
        }
    }

    private void nameFieldupdate(java.awt.event.ActionEvent evt) {
    }

    private void filesFieldupdate(java.awt.event.ActionEvent evt) {
    }

    /**
     * The chooser's result replaces files and the text field only when at least one file came
     * back, so the list and the field always match.
     */
    private void filesBrowseButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // A null or empty result leaves both files and the field untouched, so an earlier
        // selection survives a browse that returns nothing.
        ArrayList<File> chosen = (new ImageFileChooser().getFiles(this));
        if ((chosen != null)&&(chosen.size() > 0)) {
            files = chosen;
            String filenames = "";
            // Appends each file's name, without its path, in the order the chooser returned the
            // files.
            for(int i = 0; i < files.size(); ++i) {
                filenames = filenames.concat(files.get(i).getName());
            }
            FilesField.setText(filenames);
        }
    }

    /**
     * Clears cancelled before disposing so the caller, once the dialog has closed, reads a
     * confirmed dialog and can call getFrames.
     */
    private void doneButtonActionPerformed(java.awt.event.ActionEvent evt) {
        cancelled = false;
        dispose();
    }

    /**
     * Sets cancelled explicitly even though it starts true, so the result is cancelled after this
     * button whatever happened before.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        cancelled = true;
        dispose();
    }

    private void meshRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void rainbowRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void imageTypeComboBoxupdate(java.awt.event.ActionEvent evt) {
    }
    
    
    /**
     * Components built by initComponents; each is null until that call, which is why the
     * constructor makes it first.
     */
    private javax.swing.JButton BrowseButton;
    private javax.swing.JPanel ButtonPanel;
    private javax.swing.JButton CancelButton;
    private javax.swing.JRadioButton ColorRadioButton;
    private javax.swing.JTextField DirectoryField;
    private javax.swing.JButton DoneButton;
    private javax.swing.JButton FilesBrowseButton;
    private javax.swing.JTextField FilesField;
    private javax.swing.JRadioButton GreyRadioButton;
    private javax.swing.JRadioButton ImageRadioButton;
    private javax.swing.JComboBox ImageTypeComboBox;
    private javax.swing.JRadioButton MeshRadioButton;
    private javax.swing.JTextField NameField;
    private javax.swing.JRadioButton PVRadioButton;
    private javax.swing.JPanel QuickPanel;
    private javax.swing.JPanel QuickSubPanel;
    private javax.swing.JRadioButton RBRadioButton;
    private javax.swing.JRadioButton RainbowRadioButton;
    private javax.swing.JPanel SlowPanel;
    private javax.swing.JPanel SlowSubPanel;
    private javax.swing.JPanel TypePanel;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JPanel jPanel1;
    private org.jdesktop.swingx.JXTitledSeparator jXTitledSeparator1;
    private org.jdesktop.swingx.JXTitledSeparator jXTitledSeparator2;
    
}
