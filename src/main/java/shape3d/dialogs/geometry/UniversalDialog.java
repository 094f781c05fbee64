/*
 * Dialog that edits a universal modifier's vector function in a VectorFunctionPanel. It relays
 * every change the function reports to the modifier's own listeners by firing the modifier's
 * changed event, so edits take effect as they are made, with no apply step. Closing the window or
 * pressing Done runs dispose, which unhooks the panel and the listener.
 */
package shape3d.dialogs.geometry;

import iras.dialogs.IrasDialog;
import iras.mathparser.events.FunctionChangedEvent;
import iras.mathparser.events.FunctionChangedListener;
import iras.modifiers.shapemodifiers.UniversalModifier;

import javax.swing.JComponent;

public class UniversalDialog extends IrasDialog implements FunctionChangedListener {
    private UniversalModifier modifier = null;
    
    /** Creates new form UniversalDialog */
    public UniversalDialog(JComponent parent, boolean modal, UniversalModifier m) {
        super(null, parent, modal);
        // Must come before setModifier, which uses vectorPanel; that panel is created only in
        // initComponents.
        initComponents();
        setModifier(m);
    }
    
    /**
     * Shows m's function in the panel and subscribes to its changes; a null m fails at the first
     * getFunction call.
     */
    public void setModifier(UniversalModifier m) {
        this.modifier = m;
        vectorPanel.setVectorFunction(m.getFunction());
        this.modifier.getFunction().addChangedListener(this);
    }
    
    public void dispose() {
        // Clears the panel's function first, then stops listening, so the closed dialog keeps no
        // hold on the function.
        vectorPanel.setVectorFunction(null);
        modifier.getFunction().removeChangedListener(this);
        super.dispose();
    }
    
    /**
     * Each edit to the function is forwarded as a changed event on the modifier.
     */
    public void functionChanged(FunctionChangedEvent l) {
        modifier.fireChangedEvent();
    }
    
    /**
     * Builds the layout: a Done button row under the vector panel, both in one inner panel that
     * fills the content pane with a 5-pixel inset.
     */
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        buttonPanel = new javax.swing.JPanel();
        doneButton = new javax.swing.JButton();
        vectorPanel = new iras.components.VectorFunctionPanel();

        // Closing by the window frame runs dispose, the same cleanup as the Done button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Universal Modifier");
        setMaximumSize(new java.awt.Dimension(400, 200));
        setMinimumSize(new java.awt.Dimension(400, 200));
        setPreferredSize(new java.awt.Dimension(400, 200));
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        doneButton.setText("Done");
        doneButton.setMaximumSize(new java.awt.Dimension(75, 20));
        doneButton.setMinimumSize(new java.awt.Dimension(75, 20));
        doneButton.setPreferredSize(new java.awt.Dimension(75, 20));
        doneButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doneButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(doneButton, new java.awt.GridBagConstraints());

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel1.add(buttonPanel, gridBagConstraints);

        vectorPanel.setMaximumSize(new java.awt.Dimension(600, 700));
        vectorPanel.setMinimumSize(new java.awt.Dimension(600, 700));
        vectorPanel.setPreferredSize(new java.awt.Dimension(600, 700));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Full weights let the vector panel take any spare space as the dialog resizes.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(vectorPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();
    }

    private void doneButtonActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton doneButton;
    private javax.swing.JPanel jPanel1;
    private iras.components.VectorFunctionPanel vectorPanel;
    
}
