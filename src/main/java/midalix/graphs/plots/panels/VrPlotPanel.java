/*
 * Swing panel holding a single spinner for the inclination used by VrPlot. The constructor builds
 * the components and then binds the plot, which loads the plot's inclination into the spinner.
 * Each spinner action writes the spinner value back through setInc. There is no re-entrancy flag
 * here, so the two sync directions are not guarded against each other.
 */
package midalix.graphs.plots.panels;

import javax.swing.JPanel;

import midalix.graphs.plots.particle.VrPlot;

public class VrPlotPanel extends JPanel
{
  /**
   * Plot whose inclination the spinner edits. It is replaced by setPlot and read by both sync
   * methods.
   */
  private VrPlot plot = null;

  public VrPlotPanel(VrPlot plot)
  {
    // Must come before setPlot, because updatePanel writes into incSpinner, which initComponents
    // creates.
    initComponents();
    setPlot(plot);
  }


  /**
   * Final because the constructor calls it; a subclass override would otherwise run before the
   * subclass's own fields are initialised.
   */
  public final void setPlot(VrPlot plot)
  {
    this.plot = plot;

    //
    // Update panel
    //
    updatePanel();
  }

  private void updatePanel()
  {
    // One-way copy from the plot into the spinner. Calling it with a null plot throws.
    incSpinner.setValue(plot.getInc());
  }

  private void updatePlot()
  {
    // Stores the spinner value on the plot without calling any redraw. The stored number is passed
    // unchanged into Math.sin by VrPlot.getChildValue.
    plot.setInc(
      incSpinner.getValue());
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {
    java.awt.GridBagConstraints gridBagConstraints;

    jLabel1 = new javax.swing.JLabel();
    incSpinner = new iras.components.IrasJSpinner();

    setLayout(new java.awt.GridBagLayout());

    jLabel1.setText("Inclination (deg):");
    jLabel1.setToolTipText("Inclination of circular orbit");
    jLabel1.setMaximumSize(new java.awt.Dimension(100, 20));
    jLabel1.setMinimumSize(new java.awt.Dimension(100, 20));
    jLabel1.setPreferredSize(new java.awt.Dimension(100, 20));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    add(jLabel1, gridBagConstraints);

    incSpinner.setToolTipText("Inclination of circular orbit");
    incSpinner.setMaximumSize(new java.awt.Dimension(100, 20));
    incSpinner.setMinimumSize(new java.awt.Dimension(100, 20));
    incSpinner.setPreferredSize(new java.awt.Dimension(100, 20));
    incSpinner.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        incSpinnerActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    add(incSpinner, gridBagConstraints);
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Each spinner action pushes its current value to the plot immediately.
   */
  private void incSpinnerActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_incSpinnerActionPerformed
  {//GEN-HEADEREND:event_incSpinnerActionPerformed
    updatePlot();
  }//GEN-LAST:event_incSpinnerActionPerformed


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private iras.components.IrasJSpinner incSpinner;
  private javax.swing.JLabel jLabel1;
  // End of variables declaration//GEN-END:variables
}
