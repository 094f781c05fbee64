package jalmetra.actions.components;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import jalmetra.actions.ModifyAction;
import jalmetra.components.MotionModifierListPanel;

/**
 * A panel for editing {@link ModifyAction}s: the enabled flag and trigger shared by every action,
 * and the particle modifiers applied to the particles the trigger flags.
 */
public class ModifyActionPanel extends JPanel
{
    /**
     * Constructs a new modify action panel.
     * @param action the action to edit
     */
    public ModifyActionPanel(ModifyAction action)
    {
        // initComponents must run first: it creates defaultPanel and modifierListPanel, and both
        // are used on the next lines.
        initComponents();

        // The action itself feeds the shared controls, and its own modifier list feeds the list
        // panel, so edits in either panel change this action.
        defaultPanel.setAction(action);
        modifierListPanel.setModifierList(action.getModifiers());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        defaultPanel = new DefaultActionPanel();
        modifierListPanel = new MotionModifierListPanel();

        setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(defaultPanel, gridBagConstraints);

        modifierListPanel.setBorder(BorderFactory.createTitledBorder("Modifiers"));
        // The 200x200 minimum keeps the modifier list usable when the window shrinks. Above that
        // it grows from its preferred 250 height.
        modifierListPanel.setMinimumSize(new Dimension(200, 200));
        modifierListPanel.setPreferredSize(new Dimension(200, 250));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Only the modifier list has vertical weight, so it takes all extra height while the
        // default panel above keeps its natural height.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(modifierListPanel, gridBagConstraints);
    }

    // Variables declaration - do not modify
    private DefaultActionPanel defaultPanel;
    private MotionModifierListPanel modifierListPanel;
    // End of variables declaration
}
