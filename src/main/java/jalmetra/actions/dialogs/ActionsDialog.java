package jalmetra.actions.dialogs;

import iras.components.IrasJList;

import java.util.ArrayList;

import javax.swing.JComponent;

import jalmetra.actions.MotionAction;

import telnoro.ShapeDialog;

/**
 * Dialog for selecting a new motion action.
 */
public class ActionsDialog extends ShapeDialog
{
    /**
     * Stays null unless OK is pressed with a selection and the copy succeeds.
     */
    protected MotionAction action = null;

    /**
     * An IRAS list for holding the action types
     */
    protected IrasJList actionList;

    /**
     * Constructs a new actions dialog.
     * @param parent the parent component
     * @param modal whether the dialog is modal
     */
    public ActionsDialog(JComponent parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
    }

    /**
     * Sets the list of actions shown in the dialog.
     * @param actions the list of actions
     */
    public void setList(ArrayList<MotionAction> actions)
    {
        // The list is cleared first, so repeated calls replace the entries instead of adding to
        // them.
        actionList.clearList();
        for(int i = 0; i < actions.size(); i++)
        {
            actionList.addListData(actions.get(i));
        }
        actionList.sort();
    }

    /**
     * Returns the selected action, or null if none was chosen.
     * The returned action is a copy of the selected list entry.
     * @return the selected action
     */
    public MotionAction getAction()
    {
        // Null after Cancel, after closing the window, or if the copy threw an exception.
        return action;
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        actionList = new iras.components.IrasJList();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing the window disposes it without setting action, which is the same result as
        // Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Modifiers");
        setResizable(false);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jPanel1.setMinimumSize(new java.awt.Dimension(200, 200));
        jPanel1.setPreferredSize(new java.awt.Dimension(200, 200));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setMinimumSize(new java.awt.Dimension(50, 150));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(50, 200));

        // With single selection, only the first selected object is ever read on OK.
        actionList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Null sizes let the list size itself from its contents inside the scroll pane.
        actionList.setMaximumSize(null);
        actionList.setMinimumSize(null);
        actionList.setPreferredSize(null);
        jScrollPane1.setViewportView(actionList);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        // The list spans both button columns.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 8, 0);
        jPanel1.add(jScrollPane1, gridBagConstraints);

        okButton.setBackground(new java.awt.Color(255, 255, 255));
        okButton.setText("OK");
        okButton.setMaximumSize(new java.awt.Dimension(75, 25));
        okButton.setMinimumSize(new java.awt.Dimension(75, 25));
        okButton.setPreferredSize(new java.awt.Dimension(75, 25));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 2);
        jPanel1.add(okButton, gridBagConstraints);

        cancelButton.setBackground(new java.awt.Color(255, 255, 255));
        cancelButton.setText("Cancel");
        cancelButton.setMaximumSize(new java.awt.Dimension(75, 25));
        cancelButton.setMinimumSize(new java.awt.Dimension(75, 25));
        cancelButton.setPreferredSize(new java.awt.Dimension(75, 25));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        // This column takes the extra width, so both buttons stay packed to the left.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
        jPanel1.add(cancelButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();
    }

    /**
     * Called when the Cancel button is pressed.
     * Closes the dialog box without choosing an action.
     * @param evt the event
     */
    private void cancelButtonActionPerformed (java.awt.event.ActionEvent evt) {
        dispose();
    }

    /**
     * Called when the OK button is pressed.
     * Confirms the choice of action and closes the dialog box. The selected
     * action is available via the getAction method.
     * @param evt the event
     */
    private void okButtonActionPerformed (java.awt.event.ActionEvent evt) {
        // Pressing OK with nothing selected does nothing, and the dialog stays open.
        if(actionList.getSelectedObjects().size() <= 0){return;}

        MotionAction m = (MotionAction)actionList.getSelectedObjects().get(0);
        // A copy is returned so that the caller never shares the list's template instance. If copy
        // throws, action keeps its earlier value (normally null), and the dialog still closes.
        try{action = m.copy();}
        catch(Exception e){}
        dispose();
    }

    // Variables declaration - do not modify
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton okButton;
    // End of variables declaration

}
