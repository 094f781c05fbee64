/*
 * Edits the color and visibility of a ShapeFieldSystem and keeps those controls in step with the
 * system's field parameters. setSystem hands the system to an embedded FieldsNodePanel, moves the
 * change listener from the old system's field parameters to the new one, and fills the controls
 * through updatePanel. A click on the check box or the color button runs updateSystem. It writes
 * the values back, calls update on the parameters and refreshes the system's fields node. A shared
 * update flag keeps these two directions from feeding each other.
 */
package shape3d.components.panels;

import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import telnoro.project.data.ShapeFieldSystem;
import telnoro.project.data.ShapeParticleSystemNode;


public class FieldSystemPanel extends javax.swing.JPanel implements ParametersChangedListener {
    
    /**
     * True while values are being copied in either direction. updatePanel, updateSystem and
     * parametersChanged all return early while it is set, so a change made by one does not trigger
     * another.
     */
    private boolean update = false;
    private ShapeFieldSystem system = null;
    
    /**
     * Creates new form FieldSystemPanel
     */
    public FieldSystemPanel() {
        initComponents();
        // Runs after initComponents, because the panels it adds as tabs are created there.
        initialize();
    }
    
    private void initialize()
    {      
        tabbedPane.addTab(generalPanel, "General");
        tabbedPane.addTab(fieldsNodePanel, "Options");
    }
    
    /**
     * The listener is moved so that only the current system's field parameter changes reach this
     * panel. s must not be null, since its field parameters are read straight away.
     */
    public final void setSystem(ShapeFieldSystem s)
    {
        fieldsNodePanel.setSystem(s);

        if(system != null)
        {
            system.getFieldParameters().removeChangedListener(this);
        }
        
        system = s;
        
        system.getFieldParameters().addChangedListener(this);
        
        updatePanel();
    }
	
    /**
     * Copies color and visibility from the system's parameters into the controls. Errors are
     * logged through ErrorHandler rather than thrown.
     */
    public void updatePanel() {
        if(system == null || update == true) {
            return;
        }
        update = true;
        try {        
            colorButton.setColor(system.getParameters().getColor());
            enabledCheckBox.setSelected(system.getParameters().isVisible());
        }
        catch(Exception e) {
            ErrorHandler.writeError(e);
        }
        update = false;
    }
    
    /**
     * Writes the control values into the system's parameters, applies them with update, and then
     * refreshes the system's fields node with the new settings.
     */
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
            system.getParameters().setVisible(enabledCheckBox.isSelected());
            system.getParameters().setColor(colorButton.getColor());
            // If update notifies listeners, parametersChanged sees the flag still set and skips
            // reloading the panel.
            system.getParameters().update();
            
            // re-calculate the nodes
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
     * Reloads the controls when the field parameters change from outside this panel.
     */
    public void parametersChanged(ParametersChangedEvent evt) 
    {
        if(update == true)
        {
            return;
        }
        
        updatePanel();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        generalPanel = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        enabledCheckBox = new javax.swing.JCheckBox();
        colorButton = new iras.components.ColorJButton();
        fieldsNodePanel = new shape3d.components.panels.FieldsNodePanel();
        mainPanel = new javax.swing.JPanel();
        tabbedPane = new iras.components.IrasTabbedPane();

        generalPanel.setLayout(new java.awt.GridBagLayout());

        jLabel4.setText("Color");
        jLabel4.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel4.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel4.setPreferredSize(new java.awt.Dimension(100, 20));
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints4.insets = new java.awt.Insets(0, 0, 5, 0);
        generalPanel.add(jLabel4, gridBagConstraints4);

        jLabel16.setText("Visible");
        jLabel16.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel16.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel16.setPreferredSize(new java.awt.Dimension(100, 20));
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints3.insets = new java.awt.Insets(0, 0, 5, 0);
        generalPanel.add(jLabel16, gridBagConstraints3);

        enabledCheckBox.setSelected(true);
        enabledCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        enabledCheckBox.setFocusPainted(false);
        enabledCheckBox.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        enabledCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        enabledCheckBox.setMaximumSize(new java.awt.Dimension(100, 20));
        enabledCheckBox.setMinimumSize(new java.awt.Dimension(100, 20));
        enabledCheckBox.setOpaque(false);
        enabledCheckBox.setPreferredSize(new java.awt.Dimension(100, 20));
        enabledCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enabledCheckBoxActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        generalPanel.add(enabledCheckBox, gridBagConstraints1);

        colorButton.setMaximumSize(new java.awt.Dimension(20, 20));
        colorButton.setMinimumSize(new java.awt.Dimension(20, 20));
        colorButton.setPreferredSize(new java.awt.Dimension(20, 20));
        colorButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colorButtonActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHWEST;
        generalPanel.add(colorButton, gridBagConstraints2);

        // Only mainPanel, holding the tab pane, is added directly. generalPanel and
        // fieldsNodePanel appear as the tabs added in initialize.
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.LINE_AXIS));

        mainPanel.setLayout(new javax.swing.BoxLayout(mainPanel, javax.swing.BoxLayout.LINE_AXIS));
        mainPanel.add(tabbedPane);

        add(mainPanel);

    }

	/**
	 * Both control handlers go to updateSystem, which writes color and visibility together.
	 */
	private void enabledCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        updateSystem();
    }

	private void colorButtonActionPerformed(java.awt.event.ActionEvent evt) {
        updateSystem();
    }
    
	private iras.components.ColorJButton colorButton;
	private javax.swing.JCheckBox enabledCheckBox;
	private shape3d.components.panels.FieldsNodePanel fieldsNodePanel;
	private javax.swing.JPanel generalPanel;
	private javax.swing.JLabel jLabel16;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JPanel mainPanel;
	private iras.components.IrasTabbedPane tabbedPane;
}
