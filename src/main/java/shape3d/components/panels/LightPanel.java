/*
 * Shows the project's lights in a single-selection list, with add and remove buttons under it and
 * a properties area that shows the editor of the selected light. The constructor only lays out the
 * widgets; initialize must be called afterwards to register the listeners and fill the list. Add
 * and remove each run a command against the project and then call createList, which reads the
 * light list again from the project parameters and puts the earlier selection back. A selection
 * change swaps the properties content, and a new-project event rebuilds the list for the new
 * project.
 */
package shape3d.components.panels;

import iras.components.IrasJList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import shape3d.commands.AddLightCommand;
import shape3d.commands.RemoveLightCommand;
import shape3d.dialogs.LightDialog;
import shape3d.lights.ShapeLight;

import telnoro.events.NewProjectEvent;
import telnoro.events.NewProjectListener;
import telnoro.project.Project;

public class LightPanel extends JPanel implements ListSelectionListener, NewProjectListener{

    /**
     * Integer codes 0, 1 and 2 for the three light kinds; nothing in this panel reads them.
     */
    public static int AMBIENT_LIGHT = 0;
    public static int DIRECTIONAL_LIGHT = 1;
    public static int POINT_LIGHT = 2;


    private JButton addButton;
    private JPanel buttonPanel;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    /**
     * Holds the ShapeLight objects themselves, so the selection can be cast straight back to a
     * light.
     */
    private IrasJList lightList;
    private JPanel listPanel;
    /**
     * Has a BorderLayout, so the single editor panel put into it fills the titled area.
     */
    private JPanel propertiesPanel;
    private JButton removeButton;

    /** Creates new form LightPanel */
    public LightPanel() {
        initComponents();
    }

    /**
     * Called once after the constructor; registering both listeners before createList means the
     * first fill and all later changes reach this panel.
     */
    public final void initialize(){
        lightList.addListSelectionListener(this);
        Project.instance().addNewProjectListener(this);
        createList();
    }

    /*
     * populates the light list
     */
    private void createList(){
        // The selection is read before the list is cleared, because clearing loses it; it is
        // restored at the end of the method.
        ShapeLight light = getSelectedLight();

        lightList.clearList();
        ArrayList<ShapeLight> list = Project.instance().getParameters().shape3dParam.getLights();

        for(int i=0;i<list.size();i++){
            // The declared element type is already ShapeLight, so this test only skips null
            // entries.
            if(list.get(i) instanceof ShapeLight)
                lightList.addListData(list.get(i));
        }
        // The editor is reset to an empty panel, so an editor for a light that is no longer listed
        // does not stay on screen.
        setPropertiesPanel(new JPanel());
        // When the saved light is no longer in the list, for example after a remove, there is
        // nothing for this call to match.
        lightList.setSelectedObject(light);
    }

    public ShapeLight getSelectedLight(){
        // The list allows single selection only, so the first selected object is the only one; an
        // empty selection gives null.
        if(lightList.getSelectedObjects().size() <= 0)
            return null;

        return (ShapeLight)lightList.getSelectedObjects().get(0);
    }

    /*
     * sets the properties panel
     */
    private void setPropertiesPanel(JPanel panel){
        // Old content is always cleared; for null the method returns right away and adds nothing.
        propertiesPanel.removeAll();

        if(panel == null)
            return;

        propertiesPanel.add(panel);
        propertiesPanel.revalidate();
        propertiesPanel.repaint();

        revalidate();
        repaint();

    }

    /*
     * Adds a light to the light list
     */
    private void add(){

        LightDialog dialog = new LightDialog(null, true);
            dialog.setLocationRelativeTo(this);
            // The light is read as soon as setVisible returns.
            dialog.setVisible(true);

        ShapeLight light = dialog.getLight();

        // A null light means the dialog produced nothing, and the project is left as it was.
        if(light == null)
            return;

        AddLightCommand command = new AddLightCommand();
        command.setLight(light);
        command.execute();

        //get new list
        createList();
        // createList would restore the light selected before the dialog opened, so the new light
        // is selected explicitly afterwards.
        lightList.setSelectedObject(light);
    }


    /*
     * Removes the currently selected light
     */
    private void remove(){
        ShapeLight light = getSelectedLight();

        // With nothing selected, the remove button does nothing.
        if(light == null)
            return;

        RemoveLightCommand command = new RemoveLightCommand();
        command.setLight(light);
        command.execute();
        // Rebuilt after the command runs, so the removed light drops out of the list.
        createList();
    }

    public void valueChanged(ListSelectionEvent evt) {

        ShapeLight l = getSelectedLight();

        // Clearing the selection empties the properties area; otherwise the light supplies its own
        // editor through createPanel.
        if(l == null)
            setPropertiesPanel(null);
        else
            setPropertiesPanel(l.createPanel());
        
    }

    public void newProject(NewProjectEvent evt) {
        // The lights now come from the new project's parameters, and the old editor is dropped.
        createList();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        listPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        lightList = new IrasJList();
        buttonPanel = new JPanel();
        addButton = new JButton();
        removeButton = new JButton();
        propertiesPanel = new JPanel();

        setLayout(new GridBagLayout());

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new GridBagLayout());

        listPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        listPanel.setMinimumSize(new Dimension(200, 200));
        listPanel.setPreferredSize(new Dimension(200, 200));
        listPanel.setLayout(new GridBagLayout());

        jScrollPane1.setMaximumSize(new Dimension(130, 200));
        jScrollPane1.setMinimumSize(new Dimension(130, 200));
        // The list column is fixed at 130 by 200 pixels inside the 200 by 200 list panel.
        jScrollPane1.setPreferredSize(new Dimension(130, 200));

        lightList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(lightList);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        listPanel.add(jScrollPane1, gridBagConstraints);

        buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));

        addButton.setBackground(new Color(255, 255, 255));
        addButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/add_16.png"))); // NOI18N
        addButton.setToolTipText("Adds a light");
        addButton.setBorderPainted(false);
        addButton.setContentAreaFilled(false);
        addButton.setFocusPainted(false);
        addButton.setMaximumSize(new Dimension(32, 32));
        addButton.setMinimumSize(new Dimension(32, 32));
        addButton.setPreferredSize(new Dimension(32, 32));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(addButton);

        removeButton.setBackground(new Color(255, 255, 255));
        removeButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/delete_16.png"))); // NOI18N
        removeButton.setToolTipText("Removes the currently selected object");
        removeButton.setBorderPainted(false);
        removeButton.setContentAreaFilled(false);
        removeButton.setFocusPainted(false);
        removeButton.setMaximumSize(new Dimension(32, 32));
        removeButton.setMinimumSize(new Dimension(32, 32));
        removeButton.setPreferredSize(new Dimension(32, 32));
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(removeButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Row 1 under the scroll pane; with no fill, the buttons keep their 32-pixel size at the
        // left.
        listPanel.add(buttonPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        jPanel1.add(listPanel, gridBagConstraints);

        propertiesPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Properties"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        propertiesPanel.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Only this row has vertical weight, so extra height goes to the properties area and the
        // list keeps its fixed size.
        jPanel1.add(propertiesPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(jPanel1, gridBagConstraints);
    }//GEN-END:initComponents

    private void addButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        add();
    }//GEN-LAST:event_addButtonActionPerformed

    private void removeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
        remove();
    }//GEN-LAST:event_removeButtonActionPerformed

}
