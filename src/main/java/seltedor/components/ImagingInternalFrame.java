/*
 * Displays and edits the current project's list of image file paths in a single shared internal
 * frame. It shows each file's name in a list, loads the selected file into an image panel, and
 * prints that file's path, index and size in a read-only text area. The path list is held by the
 * project's imaging parameters. Adding and removing files change that list first and then call
 * resetList, which rebuilds the displayed names in the same order, so list index i always refers
 * to path i. Selection changes reach loadSelection through valueChanged, and the update flag stops
 * a rebuild from also reloading the image. The frame is obtained through instance(), which builds
 * the form, places the image panel, and registers the project and selection listeners once.
 */
package seltedor.components;

import iras.components.IrasFileChooser;
import iras.components.IrasJList;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.dialogs.ImagePropertiesDialog;
import iras.io.GenericFileFilter;
import iras.misc.IrasString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;
import telnoro.project.parameters.ImagingParameters;

import seltedor.dialogs.DigistarDialog;
import seltedor.dialogs.SaveImagesDialog;

/**
 * Builds on ShapeInternalFrame by overriding its initialize, getContainer and icon-name hooks, and
 * listens to selection changes in its own image list.
 */
public class ImagingInternalFrame 
extends ShapeInternalFrame 
implements ListSelectionListener
{
    /**
     * The single frame, created lazily by instance() and null until its first call.
     */
    private static ImagingInternalFrame ref = null;
    /**
     * Re-entrancy guard set while resetList rebuilds the list or loadSelection loads a file, so
     * selection events fired during that work do not start another load.
     */
    private boolean update = false;
    /**
     * Created on the first digistar() call and reused afterwards; its file list and modifiers are
     * refreshed before each showing.
     */
    private DigistarDialog digistarDialog = null;
    /**
     * Occupies the right side of the main split pane and holds the currently loaded
     * PrecisionImage, or none.
     */
    private ImagePanel imagePanel;

    /** Creates new form ImagingInternalFrame */
    private ImagingInternalFrame() 
    {
        // Must run before the next lines, because it creates jSplitPane1 and the other widgets
        // they use.
        initComponents();
        imagePanel = new ImagePanel();
        // Replaces whatever right component initComponents left in the split pane with the image
        // panel.
        jSplitPane1.setRightComponent(imagePanel);
    }

    /**
     * Lazy singleton: the first call constructs the frame and runs initialize once, and every
     * later call returns that same object.
     */
    public static ImagingInternalFrame instance()
    {
        if (ref == null)
        {
            ref = new ImagingInternalFrame();
            // Called after construction rather than inside the constructor, so the listener
            // registrations happen exactly once, for the finished object.
            ref.initialize();
        }
        return ref;
    }

    @Override
    protected void initialize()
    {
        // Base setup runs first; the frame-specific icon and listeners are added after it.
        super.initialize();
        this.iconImage = new ImageIcon(
            getClass().getResource("/telnoro/images/palette_16.png")).
            getImage();
        // From here on, newProject and projectClosed are called when the project changes.
        Project.instance().addNewProjectListener(this);
        // Selection changes now arrive at valueChanged, which passes settled changes to
        // loadSelection.
        imageList.addListSelectionListener(this);
    }

    @Override
    protected JPanel getContainer()
    {
        // Gives the base class the outer panel holding the toolbar and the main panel.
        return container;
    }


    /**
     * Clears the displayed names and rebuilds them from the project's file list. The update flag
     * is set for the whole rebuild and reset in finally, so an exception cannot leave it stuck at
     * true; a stuck flag would block every later load.
     */
    protected void resetList()
    {
        update = true;
        try
        {
            // Rebuild the list from the project's file list, keeping the selection
            ArrayList<Object> sObjects = imageList.getSelectedObjects();
            ImagingParameters param =
                Project.instance().getParameters().imagingParameters;
            ArrayList<String> fileList = param.getFileList();

            imageList.clearList();
            for (int i=0; i<fileList.size(); i++)
            {
                // Only the last path element is displayed; the full path stays in the file list
                // and is shown in the info area.
                File file = new File(fileList.get(i));
                imageList.addListData(file.getName());
            }
            // Because update is true, the selection events caused by restoring are ignored by
            // loadSelection, so the panel keeps its current image instead of reloading it.
            imageList.setSelectedObjects(sObjects);
            // When nothing could be reselected, for example after the selected file was removed or
            // the list became empty, the panel is cleared so it does not show an image that is no
            // longer listed.
            if (imageList.getSelectedObjects().isEmpty())
            {
                imagePanel.clear();
            }
            // Refreshes the text for whatever selection survived, or leaves it empty when there is
            // none.
            updateInfoArea();
        } finally {
            update = false;
        }
    }

    /**
     * Lets the user pick .raw or .araw files and appends their paths to the project's file list in
     * the order the chooser returns them, then rebuilds the list. Paths already in the list are
     * not checked for, so the same file can appear twice.
     */
    private void addImages()
    {
        IrasFileChooser chooser = new IrasFileChooser();
        GenericFileFilter filter = new GenericFileFilter();
        filter.addExtension(".raw");
        filter.addExtension(".araw");
        String[] filenames = chooser.getOpenFilenames(filter, null);
        // A null result means the chooser was dismissed; the list is left unchanged.
        if (filenames == null)
        {
            return;
        }
        ImagingParameters param =
            Project.instance().getParameters().imagingParameters;
        ArrayList<String> fileList = param.getFileList();
        for (int i=0; i<filenames.length; i++)
        {
            // Appending at the end keeps the indices of the files already listed unchanged.
            fileList.add(filenames[i]);
        }
        resetList();
    }

    /**
     * Shows the Digistar dialog for the project's current file list and modifiers. It is created
     * with container as its parent on first use, and on later uses it gets the current values
     * again, so it never shows a list from an earlier call.
     */
    private void digistar()
    {
        ImagingParameters param =
            Project.instance().getParameters().imagingParameters;
        if (digistarDialog == null)
        {
            digistarDialog = new DigistarDialog(
                container, param.getFileList(), param.getModifiers());
        }
        else
        {
            digistarDialog.setFilenames(param.getFileList());
            digistarDialog.setModifiers(param.getModifiers());
        }
        digistarDialog.setVisible(true);
    }
    
    /**
     * Empties the project's file list by removing its front element until none is left, then
     * rebuilds; resetList then finds no selection and clears the image panel.
     */
    private void removeAllImages()
    {
        ImagingParameters param =
            Project.instance().getParameters().imagingParameters;
        ArrayList<String> fileList = param.getFileList();
        while (!fileList.isEmpty())
        {
            fileList.remove(0);
        }
        resetList();
    }

    /**
     * Removes the selected files from the project's list. The path strings are collected first and
     * then removed by value, because removing by index would shift later indices. For example,
     * with [a, b, c, d] and indices {1, 3}, removing index 1 first would leave three entries, and
     * index 3 would then be out of range. Collecting gives [b, d], and removing those values
     * leaves [a, c].
     */
    private void removeImages()
    {
        ImagingParameters param =
            Project.instance().getParameters().imagingParameters;
        ArrayList<String> fileList = param.getFileList();
        // These indices also index fileList, because resetList builds the displayed names in the
        // list's order.
        int[] indices = imageList.getSelectedIndices();
        ArrayList<String> selectedFiles = new ArrayList<String>();
        for (int i=0; i<indices.length; i++)
        {
            int index = indices[i];
            selectedFiles.add(fileList.get(index));
        }
        for (int i=0; i<selectedFiles.size(); i++)
        {
            String filename = selectedFiles.get(i);
            fileList.remove(filename);
        }
        resetList();
    }

    /**
     * Opens the save dialog with this frame as owner and the whole file list, not only the
     * selected files.
     */
    private void saveImages()
    {
        ImagingParameters param =
            Project.instance().getParameters().imagingParameters;
        ArrayList<String> fileList = param.getFileList();

        SaveImagesDialog dialog =
            new SaveImagesDialog(this, true, fileList);
        dialog.setVisible(true);
    }

    /**
     * Opens the properties dialog for the image currently loaded in the panel, passing the
     * project's modifiers. It does nothing when no image is loaded, either because nothing is
     * selected or because the file could not be read.
     */
    private void editImages()
    {
        PrecisionImage image = imagePanel.getPrecisionImage();
        if (image == null) return;
        ImagePropertiesDialog dialog = new ImagePropertiesDialog(
            this,
            false,
            image, // the selected image
            Project.instance().getParameters().imagingParameters.getModifiers()
        );
        dialog.setVisible(true);
    }
    
    /**
     * Loads the file at the selected index into the image panel. It returns at once while update
     * is set, and sets update itself so that selection events fired during the load are ignored.
     * The finally block clears the flag and refreshes the info text even after the early return
     * for no selection, or after an exception.
     */
    private void loadSelection()
    {
        if (update) return;
        update = true;
        ImagingParameters param =
            Project.instance().getParameters().imagingParameters;
        ArrayList<String> fileList = param.getFileList();
        try
        {
            int index = imageList.getSelectedIndex();
            // getSelectedIndex gives -1 when nothing is selected; loading null then empties the
            // panel.
            if (index < 0)
            {
                imagePanel.load(null); // Nothing selected
                return;
            }
            // The selected index maps directly onto fileList, because both hold the same order.
            String filename = fileList.get(index);
            imagePanel.load(filename);
        } finally {
            update = false;
            updateInfoArea();
        }
    }

    /**
     * Rewrites the info area with the selected file's full path, its list index and, when an image
     * is loaded, its size. For example, /data/a.raw selected at index 2 with a 640 by 480 image
     * gives three lines: "Location: /data/a.raw", "Index: 2" and "Size: 640x 480".
     */
    private void updateInfoArea()
    {
        // Cleared first, so the area stays empty when there is no selection.
        infoArea.setText("");
        int index = imageList.getSelectedIndex();
        if (index < 0) return;
        ImagingParameters param =
            Project.instance().getParameters().imagingParameters;
        ArrayList<String> fileList = param.getFileList();
        // The size comes from whatever the panel holds, so this assumes loadSelection has already
        // loaded the selected file.
        PrecisionImage image = imagePanel.getPrecisionImage();
        infoArea.append("Location: " + fileList.get(index));
        infoArea.append(IrasString.endOfLine());
        infoArea.append("Index: " + index);
        infoArea.append(IrasString.endOfLine());
        // A file that could not be read leaves the panel without an image, so no size is shown.
        if (image != null)
        {
            infoArea.append("Size: " + image.getWidth() +"x " + image.getHeight());
            infoArea.append(IrasString.endOfLine());
        }
    }

    @Override
    protected String getIconName_16()
    {
        // The same 16-pixel image that initialize loads as iconImage.
        return "/telnoro/images/palette_16.png";
    }

    @Override
    protected String getIconName_32()
    {
        return "/telnoro/images/palette_32.png";
    }

    @Override
    public void newProject(NewProjectEvent evt)
    {
        // A new project brings a different file list, so the displayed names are rebuilt from it.
        resetList();
    }

    @Override
    public void projectClosed(ProjectClosedEvent evt)
    {
        // Clears only the displayed names; the project's list, the image panel and the info area
        // stay as they are until the next newProject rebuild.
        imageList.clearList();
    }

    /* ******************************************************************** */
    /* ListSelectionListener */
    
    @Override
    public void valueChanged(ListSelectionEvent evt)
    {
        // Skips intermediate events while a selection is still being dragged, so the file is
        // loaded once, after the selection settles.
        if (evt.getValueIsAdjusting()) return;
        loadSelection();
    }

    // *************************  GENERATED CODE  ***************************

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // Builds the widget tree. A toolbar of four 60x60 buttons sits above a horizontal split
        // pane. The left side of that pane is a vertical split of the file list with its add and
        // delete buttons over the info area, and the constructor later fills the right side. Each
        // button forwards to its ActionPerformed handler.
        container = new JPanel();
        toolbarPanel = new JPanel();
        imageButton = new JButton();
        saveAllButton = new JButton();
        jSeparator3 = new JSeparator();
        removeButton = new JButton();
        jSeparator4 = new JSeparator();
        digistarButton = new JButton();
        mainPanel = new JPanel();
        jSplitPane1 = new JSplitPane();
        listPanel = new JPanel();
        jSplitPane2 = new JSplitPane();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        imageList = new IrasJList();
        buttonPanel = new JPanel();
        addButton = new JButton();
        deleteButton = new JButton();
        jLabel1 = new JLabel();
        infoPanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        infoArea = new JTextArea();
        jLabel2 = new JLabel();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Shape Imaging");
        // The title-bar icon comes from a different resource than the iconImage set in initialize.
        setFrameIcon(new ImageIcon(getClass().getResource("/dalrelor/images/frame_icon_small.png")));
        container.setLayout(new java.awt.GridBagLayout());

        toolbarPanel.setBorder(BorderFactory.createEtchedBorder());
        toolbarPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        imageButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        imageButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/palette_32.png")));
        imageButton.setText("Edit");
        imageButton.setToolTipText("Image settings");
        imageButton.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        imageButton.setBorderPainted(false);
        imageButton.setContentAreaFilled(false);
        imageButton.setFocusPainted(false);
        imageButton.setHorizontalTextPosition(SwingConstants.CENTER);
        imageButton.setMaximumSize(new java.awt.Dimension(60, 60));
        imageButton.setMinimumSize(new java.awt.Dimension(60, 60));
        imageButton.setPreferredSize(new java.awt.Dimension(60, 60));
        imageButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Each button's listener only forwards to its matching handler method further down.
        imageButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                imageButtonActionPerformed(evt);
            }
        });

        toolbarPanel.add(imageButton);

        saveAllButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        saveAllButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/save_32.png")));
        saveAllButton.setText("Save");
        saveAllButton.setToolTipText("Save images");
        saveAllButton.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        saveAllButton.setBorderPainted(false);
        saveAllButton.setContentAreaFilled(false);
        saveAllButton.setFocusPainted(false);
        saveAllButton.setHorizontalTextPosition(SwingConstants.CENTER);
        saveAllButton.setMaximumSize(new java.awt.Dimension(60, 60));
        saveAllButton.setMinimumSize(new java.awt.Dimension(60, 60));
        saveAllButton.setPreferredSize(new java.awt.Dimension(60, 60));
        saveAllButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        saveAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveAllButtonActionPerformed(evt);
            }
        });

        toolbarPanel.add(saveAllButton);

        jSeparator3.setOrientation(SwingConstants.VERTICAL);
        jSeparator3.setMinimumSize(new java.awt.Dimension(2, 30));
        jSeparator3.setName("");
        jSeparator3.setPreferredSize(new java.awt.Dimension(2, 30));
        toolbarPanel.add(jSeparator3);

        removeButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        removeButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/delete_32.png")));
        removeButton.setText("Remove All");
        removeButton.setToolTipText("Remove all files");
        removeButton.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        removeButton.setBorderPainted(false);
        removeButton.setContentAreaFilled(false);
        removeButton.setFocusPainted(false);
        removeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        removeButton.setMaximumSize(new java.awt.Dimension(60, 60));
        removeButton.setMinimumSize(new java.awt.Dimension(60, 60));
        removeButton.setPreferredSize(new java.awt.Dimension(60, 60));
        removeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        removeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        toolbarPanel.add(removeButton);

        jSeparator4.setOrientation(SwingConstants.VERTICAL);
        jSeparator4.setMinimumSize(new java.awt.Dimension(2, 30));
        jSeparator4.setName("");
        jSeparator4.setPreferredSize(new java.awt.Dimension(2, 30));
        toolbarPanel.add(jSeparator4);

        digistarButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        digistarButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/preview_32.png")));
        digistarButton.setText("Digistar");
        digistarButton.setToolTipText("Digistar planetarium preview");
        digistarButton.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        digistarButton.setBorderPainted(false);
        digistarButton.setContentAreaFilled(false);
        digistarButton.setFocusPainted(false);
        digistarButton.setHorizontalTextPosition(SwingConstants.CENTER);
        digistarButton.setMaximumSize(new java.awt.Dimension(60, 60));
        digistarButton.setMinimumSize(new java.awt.Dimension(60, 60));
        digistarButton.setPreferredSize(new java.awt.Dimension(60, 60));
        digistarButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        digistarButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                digistarButtonActionPerformed(evt);
            }
        });

        toolbarPanel.add(digistarButton);

        // The toolbar has no weight, so it keeps its preferred height, while the main panel added
        // at gridy 1 with full weights takes all the extra space.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        container.add(toolbarPanel, gridBagConstraints1);

        mainPanel.setLayout(new java.awt.GridBagLayout());

        listPanel.setLayout(new java.awt.GridBagLayout());

        jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jPanel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        // Keeps the file list at least 200x200 when the split panes shrink.
        jScrollPane1.setMinimumSize(new java.awt.Dimension(200, 200));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(200, 200));
        jScrollPane1.setViewportView(imageList);

        // Weights of 1.0 let the list's scroll pane absorb the extra space in the file panel,
        // while the button row below it keeps its natural height.
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        jPanel1.add(jScrollPane1, gridBagConstraints2);

        buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        addButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/add_16.png")));
        addButton.setToolTipText("Add file(s) to list");
        addButton.setBorderPainted(false);
        addButton.setContentAreaFilled(false);
        addButton.setFocusPainted(false);
        addButton.setMaximumSize(new java.awt.Dimension(24, 24));
        addButton.setMinimumSize(new java.awt.Dimension(24, 24));
        addButton.setPreferredSize(new java.awt.Dimension(24, 24));
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(addButton);

        deleteButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/delete_16.png")));
        deleteButton.setToolTipText("Remove file from list");
        deleteButton.setBorderPainted(false);
        deleteButton.setContentAreaFilled(false);
        deleteButton.setFocusPainted(false);
        deleteButton.setMaximumSize(new java.awt.Dimension(24, 24));
        deleteButton.setMinimumSize(new java.awt.Dimension(24, 24));
        deleteButton.setPreferredSize(new java.awt.Dimension(24, 24));
        deleteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(deleteButton);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(buttonPanel, gridBagConstraints2);

        jLabel1.setText("Files");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2.insets = new Insets(5, 0, 5, 0);
        jPanel1.add(jLabel1, gridBagConstraints2);

        jSplitPane2.setLeftComponent(jPanel1);

        infoPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        infoPanel.setLayout(new java.awt.GridBagLayout());

        // Read-only for the user; only updateInfoArea writes to it.
        infoArea.setEditable(false);
        infoArea.setColumns(20);
        infoArea.setRows(5);
        jScrollPane2.setViewportView(infoArea);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        infoPanel.add(jScrollPane2, gridBagConstraints2);

        jLabel2.setText("File information");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2.insets = new Insets(5, 0, 5, 0);
        infoPanel.add(jLabel2, gridBagConstraints2);

        jSplitPane2.setRightComponent(infoPanel);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        listPanel.add(jSplitPane2, gridBagConstraints1);

        // The left side of the outer split holds the file list and the info area; the right side
        // is set to the image panel by the constructor.
        jSplitPane1.setLeftComponent(listPanel);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        mainPanel.add(jSplitPane1, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        container.add(mainPanel, gridBagConstraints1);

        // The container is placed in the frame's content pane; getContainer hands this same panel
        // to the base class.
        getContentPane().add(container, BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    /**
     * The "Edit" toolbar button opens the properties of the loaded image.
     */
    private void imageButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_imageButtonActionPerformed
    {//GEN-HEADEREND:event_imageButtonActionPerformed
        editImages();
    }//GEN-LAST:event_imageButtonActionPerformed

    /**
     * The "Save" button opens the save dialog for all listed files.
     */
    private void saveAllButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_saveAllButtonActionPerformed
    {//GEN-HEADEREND:event_saveAllButtonActionPerformed
        saveImages();
    }//GEN-LAST:event_saveAllButtonActionPerformed

    /**
     * The small add button under the list appends files chosen from disk.
     */
    private void addButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_addButtonActionPerformed
    {//GEN-HEADEREND:event_addButtonActionPerformed
        addImages();
    }//GEN-LAST:event_addButtonActionPerformed

    /**
     * The small delete button removes only the selected files.
     */
    private void deleteButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_deleteButtonActionPerformed
    {//GEN-HEADEREND:event_deleteButtonActionPerformed
        removeImages();
    }//GEN-LAST:event_deleteButtonActionPerformed

    /**
     * The "Digistar" button opens the Digistar preview dialog.
     */
    private void digistarButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_digistarButtonActionPerformed
    {//GEN-HEADEREND:event_digistarButtonActionPerformed
        digistar();
    }//GEN-LAST:event_digistarButtonActionPerformed

    /**
     * The "Remove All" button empties the whole list, unlike deleteButton.
     */
    private void removeButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_removeButtonActionPerformed
    {//GEN-HEADEREND:event_removeButtonActionPerformed
        removeAllImages();
    }//GEN-LAST:event_removeButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    protected JButton addButton;
    private JPanel buttonPanel;
    private JPanel container;
    protected JButton deleteButton;
    private JButton digistarButton;
    private JButton imageButton;
    /**
     * Shows file names only; its indices line up with the project's file list.
     */
    private IrasJList imageList;
    /**
     * Filled only by updateInfoArea.
     */
    private JTextArea infoArea;
    private JPanel infoPanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;
    private JPanel listPanel;
    private JPanel mainPanel;
    private JButton removeButton;
    private JButton saveAllButton;
    private JPanel toolbarPanel;
    // End of variables declaration//GEN-END:variables

}
