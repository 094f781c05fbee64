/*
 * A Swing panel for editing the minimum and maximum of a spectrum color scale, and for switching
 * the image between its default range and a user range. Values flow both ways. updatePanel copies
 * the shared ColorScaleParameters and the image's default flag into the widgets. updateParameters,
 * which the two spinners and the check box trigger, writes the widget values back and then
 * refreshes the panel. A single update flag keeps either direction from starting while the other
 * is running.
 */
package shape_renderer.images.panels;

import iras.error.ErrorHandler;
import iras.misc.ScientificFormat;

import javax.swing.JPanel;

import shape_renderer.images.SpectrumRenderImage;

import telnoro.project.parameters.ColorScaleParameters;

public class SpectrumImagePanel extends JPanel
{

    /**
     * The image owns the use-default flag, while param holds the range. The constructor requires
     * this to be non-null, because it reads the image's color parameters straight away.
     */
    private SpectrumRenderImage image = null;

    /**
     * This placeholder is replaced in the constructor by the image's own parameters. The panel
     * then edits that shared object in place instead of a copy.
     */
    private ColorScaleParameters param = new ColorScaleParameters();

    private ScientificFormat format = new ScientificFormat("0.0000");

    /**
     * Re-entry guard. While one sync direction runs, any nested call to updatePanel or
     * updateParameters returns at once, for example when setting a spinner value fires its
     * listener.
     */
    private boolean update = false;

    /**
     * Creates new form SpectrumImagePanel
     */
    public SpectrumImagePanel(SpectrumRenderImage image)
    {
        // The widgets must exist before setColorScaleParameters runs, because that call goes
        // through updatePanel, which writes to the spinners and the check box.
        initComponents();
        this.image = image;
        // image is assigned on the line above because updatePanel reads image.isUseDefault().
        setColorScaleParameters(image.getColorParam());
    }

    public void setColorScaleParameters(ColorScaleParameters param)
    {
        this.param = param;
        updatePanel();
    }

    public void updatePanel()
    {
        // A null param is ignored, so the widgets keep whatever values they already show.
        if (!update && param != null)
        {
            update = true;
            try
            {
                minSpinner.setValue(param.getMinValue());
                maxSpinner.setValue(param.getMaxValue());
                defaultCheckBox.setSelected(image.isUseDefault());

                // With the default range selected, the spinners show the values but are locked, so
                // only unchecking the box makes them editable.
                minSpinner.setEnabled(!image.isUseDefault());
                maxSpinner.setEnabled(!image.isUseDefault());
            } catch (Exception e)
            {
                // Errors are shown to the user. Execution then continues, so the flag below is
                // still cleared.
                ErrorHandler.display(e);
            }
            // The flag is cleared outside the try block so that a failed update cannot leave the
            // panel permanently blocked.
            update = false;
        }
    }

    public void updateParameters()
    {
        if (!update && param != null)
        {
            update = true;
            try
            {
                // Both bounds are written on every call, whichever widget fired the event.
                param.setMinValue(minSpinner.getValue());
                param.setMaxValue(maxSpinner.getValue());

                // The check box state goes to the image, not to param, which is why updatePanel
                // reads it back from the image.
                image.setUseDefault(defaultCheckBox.isSelected());

                // This runs only after both bounds and the flag are set, so that param is
                // recomputed once from a consistent pair.
                param.update();

            } catch (Exception e)
            {
                ErrorHandler.display(e);
            }
            update = false;
            // Runs after the flag is cleared, otherwise the guard would skip it. It shows the
            // values param now holds and re-enables or disables the spinners to match the check
            // box.
            updatePanel();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        jLabel15 = new javax.swing.JLabel();
        maxSpinner = new iras.components.IrasJSpinner();
        jLabel16 = new javax.swing.JLabel();
        minSpinner = new iras.components.IrasJSpinner();
        colorScale = new iras.components.ColorScale();
        defaultCheckBox = new javax.swing.JCheckBox();
        jLabel17 = new javax.swing.JLabel();

        // Null sizes let GridBagLayout compute the panel size from its children.
        setMaximumSize(null);
        setMinimumSize(null);
        setPreferredSize(null);
        // The grid has the Default row at y 0, Min at y 1, Max at y 2 and the color scale at y 3,
        // with labels in column 0 and editors in column 1.
        setLayout(new java.awt.GridBagLayout());

        jLabel15.setBackground(new java.awt.Color(0, 153, 255));
        jLabel15.setText("Default:");
        jLabel15.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel15.setMinimumSize(new java.awt.Dimension(120, 20));
        jLabel15.setPreferredSize(new java.awt.Dimension(120, 20));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(jLabel15, gridBagConstraints);

        maxSpinner.setMinimumSize(new java.awt.Dimension(100, 20));
        maxSpinner.setPreferredSize(new java.awt.Dimension(100, 20));
        maxSpinner.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                maxSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(maxSpinner, gridBagConstraints);

        jLabel16.setBackground(new java.awt.Color(255, 0, 0));
        jLabel16.setText("<html> Max &lambda (m, red):</html>");
        jLabel16.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel16.setMinimumSize(new java.awt.Dimension(120, 20));
        jLabel16.setPreferredSize(new java.awt.Dimension(120, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(jLabel16, gridBagConstraints);

        minSpinner.setMinimumSize(new java.awt.Dimension(100, 20));
        minSpinner.setPreferredSize(new java.awt.Dimension(100, 20));
        minSpinner.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                minSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(minSpinner, gridBagConstraints);

        colorScale.setMinimumSize(new java.awt.Dimension(10, 30));
        colorScale.setPreferredSize(new java.awt.Dimension(10, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Only the color scale has weights, so it absorbs all extra width and height and spans
        // both columns.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(colorScale, gridBagConstraints);

        defaultCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        defaultCheckBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                defaultCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        add(defaultCheckBox, gridBagConstraints);

        jLabel17.setBackground(new java.awt.Color(0, 153, 255));
        jLabel17.setText("<html> Min &lambda (m, blue):</html>");
        jLabel17.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel17.setMinimumSize(new java.awt.Dimension(120, 20));
        jLabel17.setPreferredSize(new java.awt.Dimension(120, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(jLabel17, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void maxSpinnerActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_maxSpinnerActionPerformed
    {//GEN-HEADEREND:event_maxSpinnerActionPerformed
        // All three widget handlers go through the same method, so any change writes back min, max
        // and the default flag together.
        updateParameters();
    }//GEN-LAST:event_maxSpinnerActionPerformed

    private void minSpinnerActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_minSpinnerActionPerformed
    {//GEN-HEADEREND:event_minSpinnerActionPerformed
        updateParameters();
    }//GEN-LAST:event_minSpinnerActionPerformed

    private void defaultCheckBoxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_defaultCheckBoxActionPerformed
    {//GEN-HEADEREND:event_defaultCheckBoxActionPerformed
        updateParameters();
    }//GEN-LAST:event_defaultCheckBoxActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private iras.components.ColorScale colorScale;
    private javax.swing.JCheckBox defaultCheckBox;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private iras.components.IrasJSpinner maxSpinner;
    private iras.components.IrasJSpinner minSpinner;
    // End of variables declaration//GEN-END:variables
}
