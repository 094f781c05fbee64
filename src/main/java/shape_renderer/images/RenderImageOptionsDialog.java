/*
 * Shows a non-modal options window for a chart's render image. The constructor builds the fixed
 * form through initComponents, then swaps the image's own settings panel into mainPanel and hands
 * the chart to defaultPanel. Only after that does it re-lay out and size the window. The Done
 * button and the window's close action both dispose the dialog.
 */
package shape_renderer.images;

import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JDialog;

import shape_renderer.chart.ShapeChart;

public class RenderImageOptionsDialog extends JDialog {

    public RenderImageOptionsDialog(JComponent parent, ShapeChart chart) {
        // A null Frame gives the dialog no owner window, and false makes it non-modal, so the
        // constructor returns while the dialog stays open and the chart window stays usable.
        super((Frame) null, false);
        this.setLocationRelativeTo(parent);
        initComponents();

        RenderImage image = chart.getImage();
        // mainPanel is emptied before the image's panel is added, so mainPanel holds only that one
        // panel.
        mainPanel.removeAll();
        mainPanel.add(image.getPanel());

        defaultPanel.setChart(chart);

        // The panels are swapped after initComponents has already packed the form, so validate,
        // repaint and a second pack are needed to fit the window to the new panel; without them
        // the window keeps the size of the empty form.
        validate();
        repaint();
        this.pack();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        jPanel1 = new javax.swing.JPanel();
        mainPanel = new javax.swing.JPanel();
        buttonPanel = new javax.swing.JPanel();
        doneButton = new javax.swing.JButton();
        defaultPanel = new shape_renderer.images.panels.DefaultImagePanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Because the window can't be resized, the pack calls alone decide its size.
        setResizable(false);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        mainPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // LINE_AXIS lays the image's panel out left to right and lets it fill mainPanel.
        mainPanel.setLayout(new javax.swing.BoxLayout(mainPanel, javax.swing.BoxLayout.LINE_AXIS));
        // mainPanel sits in row 1 and takes all spare width and height, so any extra room goes to
        // the image's panel.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(mainPanel, gridBagConstraints);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        doneButton.setText("Done");
        // Setting the minimum, maximum and preferred sizes all to 60 by 23 pins the button at that
        // size whatever the layout offers.
        doneButton.setMaximumSize(new java.awt.Dimension(60, 23));
        doneButton.setMinimumSize(new java.awt.Dimension(60, 23));
        doneButton.setPreferredSize(new java.awt.Dimension(60, 23));
        doneButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doneButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        buttonPanel.add(doneButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // The 10-pixel top inset keeps the button row apart from the image panel above it in row
        // 2.
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        jPanel1.add(buttonPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel1.add(defaultPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // jPanel1 fills the content pane inside a 10-pixel margin on each side.
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void doneButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_doneButtonActionPerformed
        // dispose frees the window in the same way as the DISPOSE_ON_CLOSE close action.
        dispose();
    }//GEN-LAST:event_doneButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel buttonPanel;
    private shape_renderer.images.panels.DefaultImagePanel defaultPanel;
    private javax.swing.JButton doneButton;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel mainPanel;
    // End of variables declaration//GEN-END:variables
}
