/*
 * Lets one enable checkbox switch a whole list of filters on or off together. setFilters stores
 * the list and shows the first filter's enabled state in the checkbox. Ticking or clearing the box
 * calls updateFilter with the event source, which applies the checkbox state to every filter in
 * the list. A shared update flag keeps the copy into the checkbox and the write back into the
 * filters from triggering each other.
 */
package fenviza.filters.panels;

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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import fenviza.filters.Filter;

public class MultiSelectionPanel extends JPanel
{
    /**
     * The filters edited together. When it is null or empty, both copy methods return without
     * doing anything.
     */
    private ArrayList<Filter> filters;

    private boolean update = false;

    private JCheckBox enableCheckBox;

    private JLabel jLabel17;

    private JPanel mainPanel;

    private JPanel miscPanel;

    /**
     * The list arrives as a raw ArrayList and is passed on unchecked. An element that is not a
     * Filter fails with a ClassCastException inside the try blocks, where it is caught and
     * displayed.
     */
    public MultiSelectionPanel(ArrayList filterList)
    {
        initComponents();

        setFilters(filterList);
    }

    public void setFilters(ArrayList<Filter> filterList)
    {
        filters = filterList;

        updatePanel();
    }

    /**
     * Only the first filter is read. When the filters disagree, the checkbox shows the first one's
     * state, and the next click sets all of them to the new value.
     */
    protected void updatePanel()
    {
        if(update || filters == null || filters.isEmpty())
            return;

        update = true;

        try
        {
            Filter filter = filters.get(0);

            enableCheckBox.setSelected(filter.isEnabled());
        }
        catch(Exception e)
        {
            ErrorHandler.display(e);
        }

        update = false;
    }

    /**
     * Applies the value of the given control to each filter. Only enableCheckBox is recognised.
     * Any other component still runs the loop but changes no filter.
     */
    protected void updateFilter(JComponent component)
    {
        if(update || filters == null || filters.isEmpty())
            return;

        update = true;

        try
        {
            for(int i = 0; i < filters.size(); i++)
            {
                Filter filter = filters.get(i);

                if(component == enableCheckBox)
                    filter.setEnabled(enableCheckBox.isSelected());
            }
        }
        catch(Exception e)
        {
            // An exception on one filter stops the loop, so earlier filters are changed and later
            // ones are not. The error is displayed, and the flag is still cleared below.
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
        jLabel17 = new JLabel();
        enableCheckBox = new JCheckBox();

        setOpaque(false);
        setLayout(new GridBagLayout());

        mainPanel.setBorder(BorderFactory.createTitledBorder("General"));
        mainPanel.setOpaque(false);
        mainPanel.setLayout(new GridBagLayout());

        miscPanel.setOpaque(false);
        miscPanel.setLayout(new GridBagLayout());

        jLabel17.setText("Enable:");
        jLabel17.setToolTipText("Should the color of this species override that of the system?");
        jLabel17.setMaximumSize(new Dimension(100, 20));
        jLabel17.setMinimumSize(new Dimension(100, 20));
        jLabel17.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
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
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The checkbox cell takes all spare space, which keeps the label and the box at the top
        // left.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        miscPanel.add(enableCheckBox, gridBagConstraints);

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

    private void enableCheckBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_enableCheckBoxActionPerformed
    {
        // Passes the event source so that updateFilter can tell which control changed.
        updateFilter((JComponent)evt.getSource());
    }//GEN-LAST:event_enableCheckBoxActionPerformed
}
