/*
 * Panel that lays out a label showing a variable parameter's text beside a small check box. The
 * constructor stores the parameter, builds the components, and then replaces the label's
 * placeholder text with the parameter's toString, so the parameter must not be null.
 */
package brirato.components;

import brirato.VariableParameter;

public class VariableParameterTreePanel extends javax.swing.JPanel {
    private VariableParameter param = null;
    
    /** Creates new form VariableParameterTreePanel */
    public VariableParameterTreePanel(VariableParameter param) {
        this.param = param;
        initComponents();
        
        nameField.setText(this.param.toString());
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        checkBox = new javax.swing.JCheckBox();
        nameField = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());

        // Leading text position and a fixed 20x20 size keep the box square. With weightx and
        // weighty of 1 its cell takes the panel's spare space, while the box stays anchored
        // top-left.
        checkBox.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        checkBox.setMaximumSize(new java.awt.Dimension(20, 20));
        checkBox.setMinimumSize(new java.awt.Dimension(20, 20));
        checkBox.setPreferredSize(new java.awt.Dimension(20, 20));
        java.awt.GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(checkBox, gridBagConstraints);

        nameField.setText("Name");
        nameField.setMinimumSize(new java.awt.Dimension(100, 20));
        nameField.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        // The label sits in column 0, left of the check box, and fills its cell horizontally from
        // a 100-pixel preferred width.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        add(nameField, gridBagConstraints);

    }
    
    
    private javax.swing.JCheckBox checkBox;
    private javax.swing.JLabel nameField;
    
}
