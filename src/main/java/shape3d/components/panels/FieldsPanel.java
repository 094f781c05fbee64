/*
 * Lets the user pick a field type for a ShapeParticleSystem and create its fields in the system's
 * node. The type combo box is filled once from Field.getTypes. Choosing a type stores it in the
 * system's field parameters and refreshes the fields node. The Create button asks the system node
 * to update its fields and then refreshes their appearance. setSystem moves the change listener to
 * the new system, passes the system to an embedded FieldsNodePanel, and enables the panel only
 * when a system is set. A shared update flag keeps loading the controls apart from writing them
 * back.
 */
package shape3d.components.panels;

import iras.components.ContainerFactory;
import iras.error.ErrorHandler;
import iras.events.ParticleSystemChangedEvent;
import iras.events.ParticleSystemChangedListener;

import java.util.ArrayList;

import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.data.ShapeParticleSystemNode;

import dorroria.fields.Field;
import dorroria.parameters.FieldNodeParameters;

public class FieldsPanel extends javax.swing.JPanel implements ParticleSystemChangedListener
{
    /**
     * Particle system being edited. When it is null the panel is disabled, and every update method
     * returns early.
     */
    private ShapeParticleSystem system = null;
    /**
     * True while the combo box is being filled or loaded and while values are being written back.
     * Any action event the combo fires then reaches updateSystem, which returns early instead of
     * saving a half-set state.
     */
    private boolean update = false;

    /** Creates new form FieldsPanel */
    public FieldsPanel()
    {
        initComponents();

        // Adding to an empty JComboBox selects the first item and fires an action event. The flag
        // keeps that event from being handled as a user choice.
        update = true;
        typeComboBox.removeAllItems();

        ArrayList<String> types = Field.getTypes();

        for(int i=0; i < types.size(); i++)
        {
            typeComboBox.addItem(types.get(i));
        }
        update = false;
    }

    //////////////////////////////////////////////////////////////////////////
    /////// UPDATE FUNCTIONS  ///////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////
    public void updatePanel()
    {
        if(system == null || update == true)
        {
            return;
        }
        update = true;
        try
        {
            // Shows the stored field type. setSelectedItem fires an action event, which
            // updateSystem ignores because the flag is set. If the type is not among the items,
            // the non-editable combo keeps its current selection.
            FieldNodeParameters param = system.getFieldParameters();
            typeComboBox.setSelectedItem(param.getFieldType());
        }
        catch(Exception e)
        {
            ErrorHandler.writeError(e);
        }
        // Every Exception is caught above, so the flag is cleared after a failed load as well.
        update = false;
    }

    public void updateSystem()
    {
        if(system == null)
        {
            return;
        }

        if(update == true)
        {
            return;
        }

        update = true;

        try
        {

            // save the new type...
            FieldNodeParameters param = system.getFieldParameters();
            // If the combo box has no selection, getSelectedItem returns null and toString throws.
            // The catch below logs it, and the type is left unchanged.
            param.setFieldType(typeComboBox.getSelectedItem().toString());
            // Applied before the fields node is refreshed below.
            param.update();
            
            // make sure we update the node
            ShapeParticleSystemNode node = (ShapeParticleSystemNode)system.getNode();
            node.getFieldsNode().refresh(system);
        }
        catch(Exception e)
        {
            ErrorHandler.writeError(e);
        }
        update = false;
    }
    
    /**
     * Calls refreshAppearance on the fields node rather than the full refresh used by
     * updateSystem. It is skipped while the update flag is set or when no system is attached.
     */
    private void refreshAppearance()
    {
        if(update == true)
        {
            return;
        }

        if(system == null)
        {
            return;
        }

        // just update the appearances of the nodes...
        ShapeParticleSystemNode node = (ShapeParticleSystemNode)system.getNode();
        node.getFieldsNode().refreshAppearance(system);
    }

    //////////////////////////////////////////////////////////////////////////
    /////// OTHER FUNCTIONS  ///////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////

    public void setSystem(ShapeParticleSystem system)
    {
        fieldsNodePanel.setSystem(system);

        // The listener is removed from the previous system first, so only the current system's
        // changes call systemChanged.
        if(this.system != null)
        {
            this.system.removeChangedListener(this);
        }
        
        this.system = system;
        
        if(this.system != null)
        {
            this.system.addChangedListener(this);
        }
                
        // Disables every component when the system is null. updatePanel then returns at once for a
        // null system.
        ContainerFactory.enableContainer(this, system != null);

        updatePanel();
    }

    /**
     * Asks the system node to update its fields, then refreshes their appearance. It does nothing
     * when no system is attached.
     */
    private void create()
    {
        if(system == null)
        {
            return;
        }
        
        ShapeParticleSystemNode node = (ShapeParticleSystemNode)system.getNode();
        node.updateFields();
        
        refreshAppearance();
    }
    
    /**
     * Any change to the attached particle system reloads the type selection.
     */
    public void systemChanged(ParticleSystemChangedEvent evt)
    {
        updatePanel();
    }
    
    private shape3d.FieldsNode getNode()
    {
        ShapeParticleSystemNode node = (ShapeParticleSystemNode)system.getNode();
        return node.getFieldsNode();
    }

    //////////////////////////////////////////////////////////////////////////
    /////// EVENT HANDLERS    ///////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        parametersPanel = new javax.swing.JPanel();
        inputPanel = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        typeComboBox = new javax.swing.JComboBox<String>();
        createButton = new javax.swing.JButton();
        fieldsNodePanel = new shape3d.components.panels.FieldsNodePanel();

        setLayout(new java.awt.GridBagLayout());

        parametersPanel.setLayout(new java.awt.GridBagLayout());

        inputPanel.setLayout(new java.awt.GridBagLayout());

        jLabel10.setText("Type:");
        jLabel10.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel10.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel10.setPreferredSize(new java.awt.Dimension(100, 20));
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints7.insets = new java.awt.Insets(0, 0, 5, 0);
        inputPanel.add(jLabel10, gridBagConstraints7);

        typeComboBox.setMaximumSize(new java.awt.Dimension(100, 20));
        typeComboBox.setMinimumSize(new java.awt.Dimension(100, 20));
        typeComboBox.setPreferredSize(new java.awt.Dimension(100, 20));
        // Every selection change, whether from the user or from code, goes to updateSystem. The
        // update flag filters out the ones made by code.
        typeComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                typeComboBoxActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.NORTHWEST;
        inputPanel.add(typeComboBox, gridBagConstraints6);

        // Fields are updated through the node only when this button is pressed. Changing the type
        // alone stores it and refreshes the fields node.
        createButton.setText("Create");
        createButton.setToolTipText("Create the field");
        createButton.setFocusPainted(false);
        createButton.setMaximumSize(new java.awt.Dimension(100, 20));
        createButton.setMinimumSize(new java.awt.Dimension(100, 20));
        createButton.setPreferredSize(new java.awt.Dimension(100, 20));
        createButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createButtonActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.weighty = 1.0;
        inputPanel.add(createButton, gridBagConstraints5);

        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints8.insets = new java.awt.Insets(0, 0, 5, 0);
        parametersPanel.add(inputPanel, gridBagConstraints8);

        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 1;
        gridBagConstraints9.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints9.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints9.weightx = 1.0;
        gridBagConstraints9.weighty = 1.0;
        parametersPanel.add(fieldsNodePanel, gridBagConstraints9);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(parametersPanel, gridBagConstraints1);

    }

	private void createButtonActionPerformed(java.awt.event.ActionEvent evt) {
        create();
    }

	private void typeComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
        updateSystem();
    }
    
	private javax.swing.JButton createButton;
	private shape3d.components.panels.FieldsNodePanel fieldsNodePanel;
	private javax.swing.JPanel inputPanel;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JPanel parametersPanel;
	private javax.swing.JComboBox<String> typeComboBox;
    
}
