/*
 * Swing form for a GridFilter that nests the shared name/enabled panel above a spinner for points
 * per cell. The constructor builds the controls and places a DefaultInputFilterPanel inside
 * defaultContainer. It then calls setFilter, which hands the same filter to that nested panel
 * before loading the spinner from getNum. A spinner action event writes its value back through
 * setNum, while the nested panel handles the name and enabled fields on its own.
 */
package shape_renderer.inputs.filters.panels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import shape_renderer.inputs.filters.GridFilter;

public class GridFilterPanel extends JPanel {

  private GridFilter      filter;
  /**
   * Nested editor for the inherited name and enabled properties. setFilter always points it at the
   * same object as filter.
   */
  private DefaultInputFilterPanel     defaultPanel;

  /** Creates new form GridFilterPanel */
  public GridFilterPanel( GridFilter filter ) {
    initComponents();

    // Created only after initComponents, because defaultContainer is still null before that call.
    defaultPanel  = new DefaultInputFilterPanel();
    defaultContainer.add( defaultPanel );

    setFilter( filter );
  }

  /**
   * Final because the constructor calls it, so no subclass override can run before the subclass is
   * set up.
   */
  public final void setFilter( GridFilter filter ) {
    this.filter  = filter;

    defaultPanel.setFilter( filter );

    updatePanel();
  }

  private void updatePanel( ) {
    try {
      // Loads the cell count into the spinner. A null filter throws here and is only logged,
      // leaving the spinner unchanged.
      ppcSpinner.setValue( filter.getNum() );
    }
    catch( Exception e ) { ErrorHandler.writeError( e ); }
  }

  private void updateFilter( ) {
    try {
      // If the spinner value cannot be cast to int, the exception is logged and the filter keeps
      // its old count.
      filter.setNum( (int)ppcSpinner.getValue() );
    }
    catch( Exception e ) { ErrorHandler.writeError( e ); }
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents()
  {
    defaultContainer = new JPanel();
    jLabel2 = new JLabel();
    ppcSpinner = new IrasJSpinner();

    setLayout(new GridBagLayout());

    // BorderLayout lets the single nested panel, added without a constraint, fill the whole
    // container.
    defaultContainer.setLayout(new BorderLayout());
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // Spans both columns so the nested panel sits across the label and spinner columns in row 0.
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    add(defaultContainer, gridBagConstraints);

    jLabel2.setText("Points per celll:");
    jLabel2.setToolTipText("Number of points to allow per cell");
    jLabel2.setMaximumSize(new Dimension(120, 20));
    jLabel2.setMinimumSize(new Dimension(120, 20));
    jLabel2.setPreferredSize(new Dimension(120, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    add(jLabel2, gridBagConstraints);

    ppcSpinner.setToolTipText("Number of points to allow per cell");
    ppcSpinner.setMaximumSize(new Dimension(120, 20));
    ppcSpinner.setMinimumSize(new Dimension(120, 20));
    ppcSpinner.setPreferredSize(new Dimension(120, 20));
    ppcSpinner.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        ppcSpinnerActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    // Column 1 and row 1 take all spare space, keeping the form at its preferred size in the top
    // left.
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    add(ppcSpinner, gridBagConstraints);
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Any spinner action sends the current value straight to the filter through updateFilter.
   */
  private void ppcSpinnerActionPerformed(ActionEvent evt)//GEN-FIRST:event_ppcSpinnerActionPerformed
  {//GEN-HEADEREND:event_ppcSpinnerActionPerformed
    updateFilter();
  }//GEN-LAST:event_ppcSpinnerActionPerformed


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JPanel defaultContainer;
  private JLabel jLabel2;
  private IrasJSpinner ppcSpinner;
  // End of variables declaration//GEN-END:variables

}
