/*
 * Shows the particle systems, folders and emitters of a separate Data object in three tabs and
 * moves the selected ones into the current project. The constructor builds the Swing components,
 * keeps the source data and fills the three lists from it. Pressing Import picks an import method
 * by the selected tab; that method runs the matching add command for each selected item and
 * removes the item from the source data, and then the lists are refilled. The source Data is state
 * shared by all import methods, so after each import the lists show only what has not been
 * imported yet.
 */
package talriro.dialogs;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import shape3d.commands.AddEmitterCommand;
import shape3d.commands.AddFolderCommand;
import shape3d.commands.AddSystemCommand;

import telnoro.ShapeDialog;
import telnoro.project.Project;
import telnoro.project.data.Data;
import telnoro.project.data.Emitter;
import telnoro.project.data.ShapeDataObject;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.data.SystemFolder;

/**
 * dialog used for importing sections of data into the current project
 */
public class ImportSystemsDialog extends ShapeDialog {


    /**
     * Source the lists are built from and that imports remove objects from; the destination is the
     * project, reached through the add commands or through Project.instance().getData().
     */
    private Data data = null;
   
    /** Creates new form ImportSystemsDialog */
    public ImportSystemsDialog(JComponent parent, boolean modal, Data data) {
        super(parent, modal);
        // initComponents must run before createList, because createList writes into the JList
        // fields that initComponents creates.
        initComponents();
        this.data = data;
        createList(data);
    }

    /**
     * Replaces each list's contents with an array snapshot of the data's current collections; with
     * null data it returns early and the lists keep whatever they showed before.
     */
    private void createList(Data data){
        if(data == null)
            return;

        systemJList.setListData(data.getParticleSystems().toArray());
        folderJList.setListData(data.getFolders().toArray());
        emitterJList.setListData(data.getEmitters().toArray());
    }

    private void importData(){
        // These indexes follow the order of the addTab calls in initComponents (0 Systems, 1
        // Folders, 2 Emitters), so reordering the tabs means changing these numbers too.
        int tabIndex = jTabbedPane1.getSelectedIndex();
        if(tabIndex == 0)
            importSystems();
        if(tabIndex == 1)
            importFolders();
        if(tabIndex == 2)
            importEmitters();
        // Imported objects are removed from the source data; the lists are rebuilt so they no
        // longer show on screen.
        createList(data);
    }

    private void importSystems(){
        // With no selection this list is empty and the loop does nothing; selected values come in
        // ascending list order.
        List selections = systemJList.getSelectedValuesList();
        // One command object is reused for every selected system, set and then executed once per
        // item; selections that are not a ShapeParticleSystem are skipped.
        AddSystemCommand command = new AddSystemCommand();
        for(int i=0; i<selections.size(); i++){
            if(selections.get(i) instanceof ShapeParticleSystem){
                ShapeParticleSystem system = (ShapeParticleSystem)selections.get(i);
                command.setSystem(system);
                command.execute();
                // The imported system is removed from the source data.
                data.removeParticleSystem(system);
            }
        }
    }
    
    private void importFolders(){
        List selections = folderJList.getSelectedValuesList();
        AddFolderCommand addFolderCommand = new AddFolderCommand();
        AddSystemCommand addCommand = new AddSystemCommand();
        for(int i=0; i<selections.size(); i++){
            SystemFolder folder = (SystemFolder)selections.get(i);
            // A folder's contents move before the folder itself: each id is looked up in the
            // source data, and ids with no object there are skipped. For example, with ids 7 and 9
            // where only 7 exists in the source, object 7 is added to the project data and removed
            // from the source, and the folder is still added with both ids.
            ArrayList<Long> ids = folder.getObjectIds();
            for(int j=0; j<ids.size(); j++){
                ShapeDataObject object = data.getDataObject(ids.get(j));
                if(object != null){
                    Project.instance().getData().addDataObject(object);
                    data.removeDataObject(object);
                }
            }
            addFolderCommand.setFolder(folder);
            addFolderCommand.execute();
            data.removeFolder(folder);
        }
    }

    private void importEmitters(){
        List selections = emitterJList.getSelectedValuesList();
        // Same pattern as importSystems, except that each selection is cast to Emitter without an
        // instanceof check.
        AddEmitterCommand command = new AddEmitterCommand();
        for(int i=0; i<selections.size(); i++){
            Emitter emitter = (Emitter)selections.get(i);
            command.setEmitter(emitter);
            command.execute();
            data.removeEmitter(emitter);
        }
    }

    /**
     * Lays out a tabbed pane of three scrolling lists above a row of buttons in a GridBagLayout;
     * pack sizes the dialog from the preferred sizes, and it cannot be resized afterwards.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        jTabbedPane1 = new JTabbedPane();
        jScrollPane2 = new JScrollPane();
        systemJList = new JList();
        jScrollPane3 = new JScrollPane();
        folderJList = new JList();
        jScrollPane4 = new JScrollPane();
        emitterJList = new JList();
        buttonPanel = new JPanel();
        doneButton = new JButton();
        importButton = new JButton();

        // Closing the window disposes it, just as Done does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Import Data");
        setLocationByPlatform(true);
        setMinimumSize(new java.awt.Dimension(10, 10));
        setResizable(false);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jScrollPane2.setViewportView(systemJList);

        jTabbedPane1.addTab("Systems", jScrollPane2);

        jScrollPane3.setViewportView(folderJList);

        jTabbedPane1.addTab("Folders", jScrollPane3);

        jScrollPane4.setViewportView(emitterJList);

        jTabbedPane1.addTab("Emitters", jScrollPane4);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The bottom inset leaves 5 pixels between the tabs and the button row.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        getContentPane().add(jTabbedPane1, gridBagConstraints);

        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new java.awt.GridBagLayout());

        doneButton.setText("Done");
        doneButton.setFocusPainted(false);
        doneButton.setMinimumSize(new java.awt.Dimension(75, 23));
        doneButton.setPreferredSize(new java.awt.Dimension(75, 23));
        doneButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doneButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        // Done goes in column 1 and Import in column 0, so Import appears on the left even though
        // Done is built first.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        buttonPanel.add(doneButton, gridBagConstraints);

        importButton.setText("Import");
        importButton.setFocusPainted(false);
        importButton.setMinimumSize(new java.awt.Dimension(75, 23));
        importButton.setPreferredSize(new java.awt.Dimension(75, 23));
        importButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        buttonPanel.add(importButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        getContentPane().add(buttonPanel, gridBagConstraints);

        pack();
    }

    /**
     * Each import has already changed the project when Import was pressed, so Done has nothing to
     * commit and only closes the dialog.
     */
    private void doneButtonActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    /**
     * Import can be pressed repeatedly; each press imports the current selection of the visible
     * tab.
     */
    private void importButtonActionPerformed(java.awt.event.ActionEvent evt) {
        importData();
    }

    // Variables declaration - do not modify
    private JPanel buttonPanel;
    private JButton doneButton;
    /**
     * The lists hold the raw objects from createList, and their selections are what the import
     * methods read.
     */
    private JList emitterJList;
    private JList folderJList;
    private JButton importButton;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JTabbedPane jTabbedPane1;
    private JList systemJList;
    // End of variables declaration
    
}
