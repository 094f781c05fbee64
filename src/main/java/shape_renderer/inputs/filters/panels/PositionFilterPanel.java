/*
 * Swing form for a PositionFilter. The shared name/enabled panel sits on top, and six spinners
 * below hold the lower and upper x, y and z bounds of the filter's Range. The constructor builds
 * the controls, nests a DefaultInputFilterPanel in defaultContainer, and calls setFilter.
 * setFilter passes the filter to that panel and copies the six bounds into the spinners. Any
 * spinner action event runs updateFilter, which reads all six spinners and writes them into the
 * Range obtained from the filter. Exceptions on either path are handed to ErrorHandler.writeError.
 */
package shape_renderer.inputs.filters.panels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.misc.Range;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import shape_renderer.inputs.filters.PositionFilter;

public class PositionFilterPanel extends JPanel {

  /**
   * The filter being edited. Its Range object is the target of every spinner edit.
   */
  private PositionFilter      filter;
  /**
   * Nested editor for the name and enabled flag, fed the same filter in setFilter.
   */
  private DefaultInputFilterPanel     defaultPanel;

  /** Creates new form PositionFilterPanel */
  public PositionFilterPanel( PositionFilter filter ) {
    initComponents();

    // Must follow initComponents, which is where defaultContainer is created.
    defaultPanel  = new DefaultInputFilterPanel();
    defaultContainer.add( defaultPanel );

    setFilter( filter );
  }

  /**
   * Final since the constructor calls it. The nested panel is updated first, then the six
   * spinners.
   */
  public final void setFilter( PositionFilter filter ) {
    this.filter  = filter;

    defaultPanel.setFilter( filter );

    updatePanel();
  }

  /**
   * Pushes the filter's current Range into the spinners. A null filter or Range throws before any
   * spinner is set, so the spinners keep their old values and the error is only logged.
   */
  private void updatePanel( ) {
    try {
      Range   range = filter.getRange();

      // Spinners are filled in the same min/max, x/y/z order that updateFilter uses when writing
      // back.
      xMinSpinner.setValue( range.xMin() );
      xMaxSpinner.setValue( range.xMax() );
      yMinSpinner.setValue( range.yMin() );
      yMaxSpinner.setValue( range.yMax() );
      zMinSpinner.setValue( range.zMin() );
      zMaxSpinner.setValue( range.zMax() );
    }
    catch( Exception e ) { ErrorHandler.writeError( e ); }
  }

  private void updateFilter( ) {
    try {
      // The new bounds go into the object getRange returns, via set. No setter on the filter
      // itself is called, so the filter sees the change only through that Range object.
      Range   range = filter.getRange();

      // All six spinners are read on every event, so editing one bound resends the other five as
      // they stand. For example, changing x Max to 10 calls set(xMin, 10, yMin, yMax, zMin, zMax),
      // with the other five values taken from their spinners.
      range.set(  xMinSpinner.getValue(), xMaxSpinner.getValue(),
                  yMinSpinner.getValue(), yMaxSpinner.getValue(),
                  zMinSpinner.getValue(), zMaxSpinner.getValue()  );
    }
    catch( Exception e ) { ErrorHandler.writeError( e ); }
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents()
  {
    // Controls are created and added in a different order from how they appear. The gridy values
    // alone decide the rows: 0 nested panel, 1 x Min, 2 x Max, 3 y Min, 4 y Max, 5 z Min, 6 z Max.
    defaultContainer = new JPanel();
    jLabel1 = new JLabel();
    xMaxSpinner = new IrasJSpinner();
    jLabel2 = new JLabel();
    yMinSpinner = new IrasJSpinner();
    jLabel3 = new JLabel();
    yMaxSpinner = new IrasJSpinner();
    jLabel4 = new JLabel();
    zMinSpinner = new IrasJSpinner();
    jLabel5 = new JLabel();
    zMaxSpinner = new IrasJSpinner();
    jLabel6 = new JLabel();
    xMinSpinner = new IrasJSpinner();

    setLayout(new GridBagLayout());

    // BorderLayout lets the nested panel, added with no constraint, fill the container.
    defaultContainer.setLayout(new BorderLayout());
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // Spans both columns so the nested panel covers the label column and the spinner column in row
    // 0.
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    add(defaultContainer, gridBagConstraints);

    // This label reads x Max and sits in row 2 next to xMaxSpinner. The numbers in the label field
    // names do not follow row order.
    jLabel1.setText("x Max:");
    jLabel1.setToolTipText("Maximum allowable x value");
    jLabel1.setMaximumSize(new Dimension(120, 20));
    jLabel1.setMinimumSize(new Dimension(120, 20));
    jLabel1.setPreferredSize(new Dimension(120, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    add(jLabel1, gridBagConstraints);

    xMaxSpinner.setToolTipText("Maximum allowable x value");
    xMaxSpinner.setMaximumSize(new Dimension(120, 20));
    xMaxSpinner.setMinimumSize(new Dimension(120, 20));
    xMaxSpinner.setPreferredSize(new Dimension(120, 20));
    xMaxSpinner.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        xMaxSpinnerActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    add(xMaxSpinner, gridBagConstraints);

    jLabel2.setText("x Min:");
    jLabel2.setToolTipText("Minimum allowable x value");
    jLabel2.setMaximumSize(new Dimension(120, 20));
    jLabel2.setMinimumSize(new Dimension(120, 20));
    jLabel2.setPreferredSize(new Dimension(120, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    add(jLabel2, gridBagConstraints);

    // yMinSpinner goes in row 3 beside the y Min label, even though it is added before that label.
    yMinSpinner.setToolTipText("Minimum allowable y value");
    yMinSpinner.setMaximumSize(new Dimension(120, 20));
    yMinSpinner.setMinimumSize(new Dimension(120, 20));
    yMinSpinner.setPreferredSize(new Dimension(120, 20));
    yMinSpinner.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        yMinSpinnerActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    add(yMinSpinner, gridBagConstraints);

    jLabel3.setText("y Min:");
    jLabel3.setToolTipText("Minimum allowable y value");
    jLabel3.setMaximumSize(new Dimension(120, 20));
    jLabel3.setMinimumSize(new Dimension(120, 20));
    jLabel3.setPreferredSize(new Dimension(120, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    add(jLabel3, gridBagConstraints);

    yMaxSpinner.setToolTipText("Maximum allowable y value");
    yMaxSpinner.setMaximumSize(new Dimension(120, 20));
    yMaxSpinner.setMinimumSize(new Dimension(120, 20));
    yMaxSpinner.setPreferredSize(new Dimension(120, 20));
    yMaxSpinner.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        yMaxSpinnerActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    add(yMaxSpinner, gridBagConstraints);

    jLabel4.setText("y Max:");
    jLabel4.setToolTipText("Maximum allowable y value");
    jLabel4.setMaximumSize(new Dimension(120, 20));
    jLabel4.setMinimumSize(new Dimension(120, 20));
    jLabel4.setPreferredSize(new Dimension(120, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    add(jLabel4, gridBagConstraints);

    zMinSpinner.setToolTipText("Minimum allowable z value");
    zMinSpinner.setMaximumSize(new Dimension(120, 20));
    zMinSpinner.setMinimumSize(new Dimension(120, 20));
    zMinSpinner.setPreferredSize(new Dimension(120, 20));
    zMinSpinner.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        zMinSpinnerActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    add(zMinSpinner, gridBagConstraints);

    jLabel5.setText("z Min:");
    jLabel5.setToolTipText("Minimum allowable z value");
    jLabel5.setMaximumSize(new Dimension(120, 20));
    jLabel5.setMinimumSize(new Dimension(120, 20));
    jLabel5.setPreferredSize(new Dimension(120, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    add(jLabel5, gridBagConstraints);

    zMaxSpinner.setToolTipText("Maximum allowable z value");
    zMaxSpinner.setMaximumSize(new Dimension(120, 20));
    zMaxSpinner.setMinimumSize(new Dimension(120, 20));
    zMaxSpinner.setPreferredSize(new Dimension(120, 20));
    zMaxSpinner.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        zMaxSpinnerActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    // Only this last cell carries weights, so column 1 and row 6 take all spare space and the rows
    // above stay packed under the nested panel.
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    add(zMaxSpinner, gridBagConstraints);

    jLabel6.setText("z Max:");
    jLabel6.setToolTipText("Maximum allowable z value");
    jLabel6.setMaximumSize(new Dimension(120, 20));
    jLabel6.setMinimumSize(new Dimension(120, 20));
    jLabel6.setPreferredSize(new Dimension(120, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    add(jLabel6, gridBagConstraints);

    xMinSpinner.setToolTipText("Minimum allowable x value");
    xMinSpinner.setMaximumSize(new Dimension(120, 20));
    xMinSpinner.setMinimumSize(new Dimension(120, 20));
    xMinSpinner.setPreferredSize(new Dimension(120, 20));
    xMinSpinner.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        xMinSpinnerActionPerformed(evt);
      }
    });
    // xMinSpinner is added last but placed in row 1, the first row under the nested panel, beside
    // the x Min label.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    add(xMinSpinner, gridBagConstraints);
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Each of the six spinner handlers calls the same updateFilter. The Range therefore always
   * receives a full set of six bounds rather than just the one that changed.
   */
  private void xMinSpinnerActionPerformed(ActionEvent evt)//GEN-FIRST:event_xMinSpinnerActionPerformed
  {//GEN-HEADEREND:event_xMinSpinnerActionPerformed
    updateFilter();
  }//GEN-LAST:event_xMinSpinnerActionPerformed

  private void xMaxSpinnerActionPerformed(ActionEvent evt)//GEN-FIRST:event_xMaxSpinnerActionPerformed
  {//GEN-HEADEREND:event_xMaxSpinnerActionPerformed
    updateFilter();
  }//GEN-LAST:event_xMaxSpinnerActionPerformed

  private void yMinSpinnerActionPerformed(ActionEvent evt)//GEN-FIRST:event_yMinSpinnerActionPerformed
  {//GEN-HEADEREND:event_yMinSpinnerActionPerformed
    updateFilter();
  }//GEN-LAST:event_yMinSpinnerActionPerformed

  private void yMaxSpinnerActionPerformed(ActionEvent evt)//GEN-FIRST:event_yMaxSpinnerActionPerformed
  {//GEN-HEADEREND:event_yMaxSpinnerActionPerformed
    updateFilter();
  }//GEN-LAST:event_yMaxSpinnerActionPerformed

  private void zMinSpinnerActionPerformed(ActionEvent evt)//GEN-FIRST:event_zMinSpinnerActionPerformed
  {//GEN-HEADEREND:event_zMinSpinnerActionPerformed
    updateFilter();
  }//GEN-LAST:event_zMinSpinnerActionPerformed

  private void zMaxSpinnerActionPerformed(ActionEvent evt)//GEN-FIRST:event_zMaxSpinnerActionPerformed
  {//GEN-HEADEREND:event_zMaxSpinnerActionPerformed
    updateFilter();
  }//GEN-LAST:event_zMaxSpinnerActionPerformed


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JPanel defaultContainer;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  /**
   * These spinners map one to one onto the Range bounds named in updatePanel and updateFilter.
   * Renaming or adding one means changing both methods and the layout rows.
   */
  private IrasJSpinner xMaxSpinner;
  private IrasJSpinner xMinSpinner;
  private IrasJSpinner yMaxSpinner;
  private IrasJSpinner yMinSpinner;
  private IrasJSpinner zMaxSpinner;
  private IrasJSpinner zMinSpinner;
  // End of variables declaration//GEN-END:variables

}
