/*
 * Shows one ImageData's properties in an ownerless dialog holding an ImageDataParametersPanel
 * above a Done button. The constructor stores the data and builds the widgets in initComponents.
 * It then gives the data to the panel and hides two of the panel's parts, keyed "defaultpanel" and
 * "savebutton". That order is required because the panel does not exist until initComponents runs.
 * Done and the window's close button both dispose the dialog.
 */
package shape_renderer.dialogs;

import iras.chart.data.ImageData;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Dialog for the Image Data properties.
 * 
 */
public class ImageDataPropertiesDialog extends JDialog
{
  /**
   * Held only so initialize can pass it to the panel once the widgets exist.
   */
  private ImageData data = null;

  public ImageDataPropertiesDialog(JComponent parent, boolean modal, ImageData data)
  {
    // A null owner frame makes the dialog ownerless; parent is used only for placement.
    super((JFrame) null, modal);
    this.data = data;
    setLocationRelativeTo(parent);
    initComponents();

    // Must follow initComponents: imagePanel is null until then, and these calls would throw
    // NullPointerException.
    initialize();
  }

  private void initialize()
  {
    imagePanel.setData(data);
    imagePanel.showComponent("defaultpanel", false);
    imagePanel.showComponent("savebutton", false);
  }

  private void initComponents()
  {
    jPanel1 = new javax.swing.JPanel();
    buttonPanel = new javax.swing.JPanel();
    doneButton = new javax.swing.JButton();
    mainPanel = new javax.swing.JPanel();
    imagePanel = new iras.chart.components.data.ImageDataParametersPanel();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Image properties");
    // Equal maximum, minimum and preferred sizes fix the dialog at 400 by 400, and pack keeps that
    // size.
    setMaximumSize(new java.awt.Dimension(400, 400));
    setMinimumSize(new java.awt.Dimension(400, 400));
    setPreferredSize(new java.awt.Dimension(400, 400));
    getContentPane().setLayout(new java.awt.GridBagLayout());

    jPanel1.setLayout(new java.awt.GridBagLayout());

    buttonPanel.setLayout(new java.awt.GridBagLayout());

    doneButton.setText("Done");
    doneButton.setMaximumSize(new java.awt.Dimension(60, 23));
    doneButton.setMinimumSize(new java.awt.Dimension(60, 23));
    doneButton.setPreferredSize(new java.awt.Dimension(60, 23));
    doneButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        doneButtonActionPerformed(evt);
      }
    });

    // Weights of 1 with a NORTHEAST anchor push the button to the top right of its panel, 5 pixels
    // from the right edge.
    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
    buttonPanel.add(doneButton, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    jPanel1.add(buttonPanel, gridBagConstraints);

    mainPanel.setLayout(new java.awt.BorderLayout());
    mainPanel.add(imagePanel, java.awt.BorderLayout.CENTER);

    // Only the main panel fills both ways with full weight, so the parameters panel takes any
    // spare space while the button row keeps its natural height.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
    jPanel1.add(mainPanel, gridBagConstraints);

    // Leaves a 10-pixel margin between the window edge and everything inside.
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
   * Disposes rather than hides, matching DISPOSE_ON_CLOSE, so Done and closing the window end the
   * same way.
   */
  private void doneButtonActionPerformed(ActionEvent evt)
  {
    dispose();
  }

  private javax.swing.JPanel buttonPanel;
  private javax.swing.JButton doneButton;
  private iras.chart.components.data.ImageDataParametersPanel imagePanel;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel mainPanel;
}
