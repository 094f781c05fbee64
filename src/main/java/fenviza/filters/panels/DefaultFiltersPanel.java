/*
 * Shows one Filter's name, enabled state, minimum, maximum and mode in Swing controls and writes
 * edits back into that filter. setFilter stores the filter and calls updatePanel, which copies the
 * filter's values into the controls. Each control's action listener calls updateFilter, which
 * copies all five control values back into the filter. A shared update flag stops the two
 * directions from triggering each other: while one copy runs, any call to the other returns at
 * once. The mode list is filled once, in the no-argument constructor, from Filter.getModes.
 */
package fenviza.filters.panels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import fenviza.filters.Filter;

public class DefaultFiltersPanel extends JPanel
{
    /**
     * The filter being edited. It is null until setFilter is called, and updatePanel does nothing
     * while it is null.
     */
    private Filter filter;

    /**
     * True while a copy between the controls and the filter is running. Listener calls raised by
     * setting controls from code are then ignored, so half-updated values are not written back.
     */
    private boolean update = false;

    private JCheckBox enableCheckBox;

    private JLabel jLabel15;

    private JLabel jLabel16;

    private JLabel jLabel17;

    private JLabel jLabel18;

    private JLabel jLabel5;

    private JPanel mainPanel;

    private IrasJSpinner maxSpinner;

    private IrasJSpinner minSpinner;

    private JPanel miscPanel;

    private JComboBox modeComboBox;

    private JTextField nameField;


    /**
     * Calls the no-argument constructor first, so the controls and the mode list exist before
     * setFilter copies the filter's values into them.
     */
    public DefaultFiltersPanel(Filter f)
    {
        this();

        setFilter(f);
    }

    public DefaultFiltersPanel()
    {
        initComponents();

        // Adding the first item to an empty JComboBox selects it and fires an action event. That
        // event reaches updateFilter while filter is still null, and the flag makes that call
        // return early.
        update = true;

        ArrayList<String> modes = Filter.getModes();
        for(int i = 0; i < modes.size(); i++)
            modeComboBox.addItem(modes.get(i));

        update = false;
    }

    public void setFilter(Filter f)
    {
        filter = f;

        updatePanel();
    }

    /**
     * Copies the filter's values into the controls. It returns without changes when no filter is
     * set, or when a copy is already running, such as a call made from inside updateFilter.
     */
    protected void updatePanel()
    {
        if(update || filter == null)
            return;

        // Set before touching the controls because setSelectedItem on the combo box fires its
        // action listener. The flag turns that listener call into a no-op instead of a write back
        // into the filter.
        update = true;

        try
        {
            nameField.setText(filter.getName());

            enableCheckBox.setSelected(filter.isEnabled());

            minSpinner.setValue(filter.getMin());
            maxSpinner.setValue(filter.getMax());

            // The combo box is not editable, so a mode that is not among the items from
            // Filter.getModes leaves the current selection unchanged.
            modeComboBox.setSelectedItem(filter.getMode());
        }
        catch(Exception e)
        {
            // Exceptions from the filter or the controls are shown through ErrorHandler and not
            // passed on. Because they are caught here, the flag below is cleared after a failure
            // as well.
            ErrorHandler.display(e);
        }

        update = false;
    }

    /**
     * Writes every control's value back into the filter, whichever control fired. Each edit
     * therefore sets all five filter properties, not only the one that changed. It returns early
     * while updatePanel is filling the controls.
     */
    protected void updateFilter()
    {
        if(update)
            return;

        update = true;

        try
        {
            filter.setName(nameField.getText());

            filter.setEnabled(enableCheckBox.isSelected());

            // The spinner values are passed on exactly as IrasJSpinner.getValue returns them. Both
            // spinners are limited to the range -1.0E80 to 1.0E80 in initComponents.
            filter.setMin(minSpinner.getValue());
            filter.setMax(maxSpinner.getValue());

            // With no item selected, getSelectedItem returns null and toString throws. That
            // exception is caught below and displayed, after the name, enabled state and limits
            // have already been written.
            filter.setMode(modeComboBox.getSelectedItem().toString());
        }
        catch(Exception e)
        {
            ErrorHandler.display(e);
        }

        update = false;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        mainPanel = new JPanel();
        miscPanel = new JPanel();
        jLabel5 = new JLabel();
        nameField = new JTextField();
        jLabel17 = new JLabel();
        enableCheckBox = new JCheckBox();
        jLabel15 = new JLabel();
        minSpinner = new IrasJSpinner();
        jLabel16 = new JLabel();
        maxSpinner = new IrasJSpinner();
        jLabel18 = new JLabel();
        modeComboBox = new JComboBox<String>();

        setOpaque(false);
        setLayout(new GridBagLayout());

        mainPanel.setBorder(BorderFactory.createTitledBorder("General"));
        mainPanel.setOpaque(false);
        mainPanel.setLayout(new GridBagLayout());

        miscPanel.setOpaque(false);
        miscPanel.setLayout(new GridBagLayout());

        jLabel5.setText("Name:");
        jLabel5.setMaximumSize(new Dimension(100, 20));
        jLabel5.setMinimumSize(new Dimension(100, 20));
        jLabel5.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        miscPanel.add(jLabel5, gridBagConstraints);

        nameField.setToolTipText("Name of the species");
        nameField.setMaximumSize(new Dimension(100, 20));
        nameField.setMinimumSize(new Dimension(100, 20));
        nameField.setPreferredSize(new Dimension(100, 20));
        nameField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                nameFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        miscPanel.add(nameField, gridBagConstraints);

        jLabel17.setText("Mode:");
        jLabel17.setToolTipText("Should the color of this species override that of the system?");
        jLabel17.setMaximumSize(new Dimension(100, 20));
        jLabel17.setMinimumSize(new Dimension(100, 20));
        jLabel17.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        miscPanel.add(jLabel17, gridBagConstraints);

        enableCheckBox.setMargin(new Insets(0, 0, 0, 0));
        enableCheckBox.setMaximumSize(new Dimension(100, 20));
        enableCheckBox.setMinimumSize(new Dimension(100, 20));
        enableCheckBox.setOpaque(false);
        enableCheckBox.setPreferredSize(new Dimension(100, 20));
        enableCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                enableCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        miscPanel.add(enableCheckBox, gridBagConstraints);

        // The label with the text Max: sits in row 4 beside maxSpinner. The label with the text
        // Min:, set further down, sits in row 3 beside minSpinner.
        jLabel15.setText("Max:");
        jLabel15.setToolTipText("Maximum value to accept");
        jLabel15.setMaximumSize(new Dimension(100, 20));
        jLabel15.setMinimumSize(new Dimension(100, 20));
        jLabel15.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        miscPanel.add(jLabel15, gridBagConstraints);

        minSpinner.setToolTipText("Minimum value to accept");
        // The range from -1.0E80 to 1.0E80 lets the minimum take very large values of either sign.
        // maxSpinner gets the same range.
        minSpinner.setMax(1.0E80);
        minSpinner.setMaximumSize(new Dimension(100, 20));
        minSpinner.setMin(-1.0E80);
        minSpinner.setMinimumSize(new Dimension(100, 20));
        minSpinner.setPreferredSize(new Dimension(100, 20));
        minSpinner.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                minSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        miscPanel.add(minSpinner, gridBagConstraints);

        jLabel16.setText("Min:");
        jLabel16.setToolTipText("Minimum value to accept");
        jLabel16.setMaximumSize(new Dimension(100, 20));
        jLabel16.setMinimumSize(new Dimension(100, 20));
        jLabel16.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        miscPanel.add(jLabel16, gridBagConstraints);

        maxSpinner.setToolTipText("Maximum value to accept");
        maxSpinner.setMax(1.0E80);
        maxSpinner.setMaximumSize(new Dimension(100, 20));
        maxSpinner.setMin(-1.0E80);
        maxSpinner.setMinimumSize(new Dimension(100, 20));
        maxSpinner.setPreferredSize(new Dimension(100, 20));
        maxSpinner.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                maxSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // maxSpinner is the only control in the grid with nonzero weights. The last column and row
        // therefore take all spare space, and the other controls stay packed at the top left.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        miscPanel.add(maxSpinner, gridBagConstraints);

        jLabel18.setText("Enable:");
        jLabel18.setToolTipText("Should the color of this species override that of the system?");
        jLabel18.setMaximumSize(new Dimension(100, 20));
        jLabel18.setMinimumSize(new Dimension(100, 20));
        jLabel18.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        miscPanel.add(jLabel18, gridBagConstraints);

        modeComboBox.setMaximumSize(new Dimension(100, 20));
        modeComboBox.setMinimumSize(new Dimension(100, 20));
        modeComboBox.setPreferredSize(new Dimension(100, 20));
        modeComboBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                modeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        miscPanel.add(modeComboBox, gridBagConstraints);

        // miscPanel fills mainPanel with a 5-pixel margin on each side, and mainPanel fills this
        // panel. Both stretch in both directions.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(miscPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(mainPanel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A JTextField fires its action when Enter is pressed, so typed text reaches the filter only
     * at that point.
     */
    private void nameFieldActionPerformed(ActionEvent evt)//GEN-FIRST:event_nameFieldActionPerformed
    {
        updateFilter();
    }//GEN-LAST:event_nameFieldActionPerformed

    /**
     * Each handler ignores its event and calls updateFilter, which rewrites every filter property
     * from the controls.
     */
    private void enableCheckBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_enableCheckBoxActionPerformed
    {
        updateFilter();
    }//GEN-LAST:event_enableCheckBoxActionPerformed

    private void minSpinnerActionPerformed(ActionEvent evt)//GEN-FIRST:event_minSpinnerActionPerformed
    {
        updateFilter();
    }//GEN-LAST:event_minSpinnerActionPerformed

    private void maxSpinnerActionPerformed(ActionEvent evt)//GEN-FIRST:event_maxSpinnerActionPerformed
    {
        updateFilter();
    }//GEN-LAST:event_maxSpinnerActionPerformed

    private void modeComboBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_modeComboBoxActionPerformed
    {
        updateFilter();
    }//GEN-LAST:event_modeComboBoxActionPerformed

}
