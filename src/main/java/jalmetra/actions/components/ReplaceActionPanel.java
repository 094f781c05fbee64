package jalmetra.actions.components;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jalmetra.actions.ReplaceAction;

import telnoro.events.DataChangedEvent;
import telnoro.events.DataChangedListener;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * A panel for editing {@link ReplaceAction}s.
 */
public class ReplaceActionPanel extends JPanel implements DataChangedListener
{
    /**
     * Set by the target system chosen in the combo box; stays null until the constructor assigns
     * it.
     */
    private ReplaceAction action = null;
    /**
     * Guards against re-entry. removeAllItems, addItem and setSelectedItem fire action events, and
     * without this flag a refresh would call updateAction and overwrite the stored system ID.
     */
    private boolean update = false;

    /**
     * Constructs a new replace action panel.
     * @param action the action to edit
     */
    public ReplaceActionPanel(ReplaceAction action)
    {
        initComponents();

        // The combo box is filled before the action is assigned, so events fired while filling
        // cannot write to the action. updatePanel then selects the system the action already
        // refers to, and updateAction writes the shown system into the action.
        Project.instance().getData().addChangedListener(this);
        updateComboBoxes();
        this.action = action;
        updatePanel();
        updateAction();
        defaultPanel.setAction(action);
    }

    /**
     * Updates the combo boxes.
     */
    private void updateComboBoxes()
    {
        if(update == true){return;}
        update = true;
        try
        {
            // The previous selection is restored after the rebuild. If that system is no longer in
            // the list, the combo box keeps whatever selection the rebuild left.
            Object selected = replacementComboBox.getSelectedItem();
            ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
            replacementComboBox.removeAllItems();
            for(int i = 0; i < systems.size(); i++)
            {
                replacementComboBox.addItem(systems.get(i));
            }
            if(selected != null){replacementComboBox.setSelectedItem(selected);}
        }
        finally
        {
            update = false;
        }
    }

    /**
     * Updates the panel from the data.
     */
    private void updatePanel()
    {
        if(update == true || action == null){return;}
        update = true;
        try
        {
            ShapeParticleSystem system = Project.instance().getData().getParticleSystem(action.getReplacedSystemID());
            // An ID that matches no system leaves the combo box selection unchanged.
            if(system != null){replacementComboBox.setSelectedItem(system);}
        }
        finally
        {
            update = false;
        }
    }

    /**
     * Updates the data from the panel.
     */
    private void updateAction()
    {
        if(update == true || action == null){return;}
        update = true;
        try
        {
            ShapeParticleSystem system = (ShapeParticleSystem)replacementComboBox.getSelectedItem();
            // An empty combo box gives a null selection, which leaves the stored ID untouched.
            if(system != null){action.setReplacedSystemID(system.getIdentifier());}
        }
        finally
        {
            update = false;
        }
    }

    /*
     * (non-Javadoc)
     * @see telnoro.events.DataChangedListener#dataChanged(telnoro.events.DataChangedEvent)
     */
    @Override
    public void dataChanged(DataChangedEvent evt)
    {
        // Only the list is rebuilt here; the action's stored ID is not re-read.
        updateComboBoxes();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        defaultPanel = new DefaultActionPanel();
        jLabel18 = new JLabel();
        replacementComboBox = new JComboBox<>();

        setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(defaultPanel, gridBagConstraints);

        jLabel18.setText("Replacement:");
        jLabel18.setToolTipText("Use velocity field to calculate motion");
        jLabel18.setMaximumSize(new Dimension(100, 20));
        jLabel18.setMinimumSize(new Dimension(100, 20));
        jLabel18.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(jLabel18, gridBagConstraints);

        replacementComboBox.setToolTipText("Action performed when there is a collision");
        replacementComboBox.setMinimumSize(new Dimension(100, 20));
        replacementComboBox.setPreferredSize(new Dimension(100, 20));
        // This fires for programmatic changes as well as user changes, which is why the update
        // flag exists.
        replacementComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                replacementComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(replacementComboBox, gridBagConstraints);
    }

    /**
     * Called when replacement combo box is modified.
     * @param evt the Swing event
     */
    private void replacementComboBoxActionPerformed(ActionEvent evt)
    {
        updateAction();
    }

    // Variables declaration - do not modify
    private DefaultActionPanel defaultPanel;
    private JLabel jLabel18;
    private JComboBox replacementComboBox;
    // End of variables declaration
}
