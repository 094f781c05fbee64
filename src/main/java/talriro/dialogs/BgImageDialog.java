/*
 * Edits a ShapeImage held by reference and shared with the caller, and previews it. setImage and
 * updateDialog copy the image's state into the controls. Spinner and checkbox events run
 * updateImage, which writes the controls back into the image's range straight away. Open loads a
 * file into the image, and Edit opens a modal ShapeImageDialog on the same image; both then
 * refresh the preview. Apply and Done call image.update(), and Done also disposes the dialog. The
 * difference flag is kept only in its checkbox and is read through isDifference.
 */
package talriro.dialogs;

import iras.components.ContainerFactory;
import iras.components.ImageJPanel;
import iras.components.IrasJSpinner;
import iras.imaging.buffered.ImageFileChooser;
import iras.misc.Range;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import shape_renderer.images.ShapeImage;

/**
 * Dialog for the background image emulating the image properties options of
 * the observed image.
 *
 * @see ShapeImageDialog
 */
public class BgImageDialog extends JDialog
{
    /**
     * The image this dialog reads and changes in place through setRange, create and update. It
     * stays null until setImage gives it a value, and updateDialog does nothing while it is null.
     */
    protected ShapeImage image = null;
    
    public BgImageDialog(JComponent parent, boolean modal, ShapeImage image, boolean difference)
    {
        // The dialog has no owner frame. The parent component is used only to place the dialog.
        super((Frame)null, modal);

        setLocationRelativeTo(parent);
        // This must run before setImage, because updateDialog writes to imagePanel, the checkboxes
        // and the spinners, and initComponents creates them.
        initComponents();

        setImage(image);

        // The difference flag comes from the constructor argument, not from the image.
        // updateDialog never changes it.
        this.differenceCheckBox.setSelected(difference);
    }

    /**
     * Copies the current image state into the preview and the range controls. It runs after
     * construction, after setImage, after Open, after Edit and after the Enable checkbox is
     * toggled, but not after a spinner change.
     */
    public void updateDialog()
    {
        if (image == null) return;

        // Update the image in the imagePanel
        ShapeImage tImage = this.image.copy();
        // The modifiers are applied to the copy from copy(), not to this.image, so building a
        // preview never calls apply on the shared image.
        tImage.getModifiers().apply(tImage);

        BufferedImage bImage = tImage.getBufferedImage();

        this.imagePanel.setImage(bImage);
        
        // Update range fields
        Range range = image.getRange();
        // A null range means the range is disabled. The Enable checkbox and the enabled state of
        // subPanel both follow this flag.
        boolean enabled = (range != null);

        this.enableCheckBox.setSelected(enabled);
        
        ContainerFactory.enableContainer(this.subPanel, enabled);
        
        // When the range is disabled, the spinners keep the values they last showed, so enabling
        // again starts from those numbers.
        if (enabled)
        {
            // The spinners show the centre of the range rather than its bounds. For example, xMin
            // 10 and xMax 30 give a centre X of (10 + 30) / 2 = 20.
            xSpinner.setValue((range.xMin() + range.xMax())/2.0);
            ySpinner.setValue((range.yMin() + range.yMax())/2.0);
            
            // updateImage turns centre and size back into bounds, so a range read here and written
            // back keeps the same extent.
            widthSpinner.setValue(range.getWidth());
            heightSpinner.setValue(range.getHeight());
        }
    }
    
    /**
     * Update the image range from the center x,y and width, height values
     */
    public void updateImage()
    {
        // Just disable the range of the image
        if (!enableCheckBox.isSelected())
        {
            // Clearing the range ends the method here, so image.update() is not called on this
            // path, unlike the enabled path below.
            image.setRange(null);
            return;
        }
        
        Range range = image.getRange();

        // The image's existing Range object is reused and changed in place. A new Range is made
        // only when the image has none, for example the first time Enable is ticked.
        if (range == null) range = new Range();

        double x = xSpinner.getValue();
        double y = ySpinner.getValue();

        double w = widthSpinner.getValue();
        double h = heightSpinner.getValue();

        // The arguments are xMin, xMax, yMin and yMax, each built from centre ± half of the size.
        // For example, x = 20, w = 40, y = 5 and h = 10 give 0, 40, 0 and 10. Spinner values are
        // used as they stand.
        range.set(x - w/2.0, x + w/2.0, y - h/2.0, y + h/2.0);

        // setRange is called even when the same Range object was changed in place, so the image is
        // always told about its range.
        image.setRange(range);
        // This recomputes the image with the new range as soon as any spinner or the Enable
        // checkbox changes.
        image.update();
    }
    
    /**
     * Replaces the image reference and refreshes every control from it. A null image leaves the
     * controls unchanged.
     */
    public void setImage(ShapeImage image)
    {
        this.image = image;

        updateDialog();
    }

    /**
     * Reports the Difference checkbox as it stands now. Callers can still read it after Done has
     * disposed the dialog.
     */
    public boolean isDifference()
    {
        return this.differenceCheckBox.isSelected();
    }

    /**
     * Calls only image.update(). Range edits have already been written to the image by updateImage
     * on each spinner event.
     */
    protected void apply()
    {
        image.update();
    }

    /**
     * Builds the component tree. The content pane holds jPanel1, which places the preview, the
     * Difference checkbox and the Range panel, with the button column on the right.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        buttonPanel = new JPanel();
        doneButton = new JButton();
        openButton = new JButton();
        editButton = new JButton();
        applyButton = new JButton();
        previewPanel = new JPanel();
        imagePanel = new ImageJPanel();
        differenceCheckBox = new JCheckBox();
        rangePanel = new JPanel();
        enableCheckBox = new JCheckBox();
        subPanel = new JPanel();
        heightSpinner = new IrasJSpinner();
        widthSpinner = new IrasJSpinner();
        jLabel4 = new JLabel();
        jLabel3 = new JLabel();
        ySpinner = new IrasJSpinner();
        jLabel2 = new JLabel();
        xSpinner = new IrasJSpinner();
        jLabel1 = new JLabel();

        // Closing the window from its frame disposes it without calling apply, unlike the Done
        // button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Observed Image");
        setResizable(false);
        getContentPane().setLayout(new GridBagLayout());

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new GridBagLayout());

        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new GridBagLayout());

        doneButton.setText("Done");
        doneButton.setFocusPainted(false);
        doneButton.setMaximumSize(new Dimension(75, 23));
        doneButton.setMinimumSize(new Dimension(90, 23));
        doneButton.setPreferredSize(new Dimension(90, 23));
        doneButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                doneButtonActionPerformed(evt);
            }
        }
        );
        // The buttons stack in a single column: Open in row 0, Edit in row 1, Apply in row 2 and
        // Done in row 3. Done takes the extra vertical weight, and its NORTHWEST anchor keeps it
        // directly under Apply.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        buttonPanel.add(doneButton, gridBagConstraints);

        openButton.setText("Open");
        openButton.setFocusPainted(false);
        openButton.setMaximumSize(new Dimension(75, 23));
        openButton.setMinimumSize(new Dimension(90, 23));
        openButton.setPreferredSize(new Dimension(90, 23));
        openButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                openButtonActionPerformed(evt);
            }
        }
        );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        buttonPanel.add(openButton, gridBagConstraints);

        editButton.setText("Edit");
        editButton.setFocusPainted(false);
        editButton.setMaximumSize(new Dimension(75, 23));
        editButton.setMinimumSize(new Dimension(90, 23));
        editButton.setPreferredSize(new Dimension(90, 23));
        editButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                editButtonActionPerformed(evt);
            }
        }
        );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        buttonPanel.add(editButton, gridBagConstraints);

        applyButton.setText("Apply");
        applyButton.setFocusPainted(false);
        applyButton.setMaximumSize(new Dimension(75, 23));
        applyButton.setMinimumSize(new Dimension(90, 23));
        applyButton.setPreferredSize(new Dimension(90, 23));
        applyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                applyButtonActionPerformed(evt);
            }
        }
        );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        buttonPanel.add(applyButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The button column sits in grid column 1 and takes the remaining width, to the right of
        // the preview in column 0.
        jPanel1.add(buttonPanel, gridBagConstraints);

        previewPanel.setBorder(BorderFactory.createTitledBorder("Preview Image"));
        previewPanel.setMinimumSize(new Dimension(256, 293));
        previewPanel.setOpaque(false);
        previewPanel.setPreferredSize(new Dimension(256, 256));
        previewPanel.setLayout(new GridBagLayout());

        imagePanel.setBackground(new Color(0, 0, 0));
        imagePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        imagePanel.setMinimumSize(new Dimension(256, 256));
        imagePanel.setOpaque(false);
        imagePanel.setPreferredSize(new Dimension(256, 256));
        // imagePanel fills previewPanel in both directions, so the preview image area grows with
        // the titled panel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        previewPanel.add(imagePanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        jPanel1.add(previewPanel, gridBagConstraints);

        differenceCheckBox.setText("Difference");
        differenceCheckBox.setToolTipText("Use the observed and real image to create a difference image");
        differenceCheckBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(differenceCheckBox, gridBagConstraints);

        rangePanel.setBorder(BorderFactory.createTitledBorder("Range"));
        rangePanel.setOpaque(false);
        rangePanel.setLayout(new GridBagLayout());

        enableCheckBox.setText("Enable");
        enableCheckBox.setOpaque(false);
        // Toggling Enable writes the range to the image, or clears it, and then refreshes the
        // controls (see enableCheckBoxActionPerformed).
        enableCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                enableCheckBoxActionPerformed(evt);
            }
        }
        );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        rangePanel.add(enableCheckBox, gridBagConstraints);

        subPanel.setOpaque(false);
        subPanel.setLayout(new GridBagLayout());

        heightSpinner.setMaximumSize(new Dimension(100, 20));
        heightSpinner.setMinimumSize(new Dimension(100, 20));
        heightSpinner.setPreferredSize(new Dimension(100, 20));
        // Each spinner sends action events to a handler that calls updateImage, so the image's
        // range follows every change to a spinner.
        heightSpinner.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                heightSpinnerActionPerformed(evt);
            }
        }
        );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        // subPanel is a two-column grid. Labels are in column 0, and the Centre X, Centre Y, Width
        // and Height spinners are in column 1, rows 0 to 3. Height, in the last row, takes the
        // extra weight.
        subPanel.add(heightSpinner, gridBagConstraints);

        widthSpinner.setMaximumSize(new Dimension(100, 20));
        widthSpinner.setMinimumSize(new Dimension(100, 20));
        widthSpinner.setPreferredSize(new Dimension(100, 20));
        widthSpinner.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                widthSpinnerActionPerformed(evt);
            }
        }
        );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        subPanel.add(widthSpinner, gridBagConstraints);

        jLabel4.setText("Height");
        jLabel4.setMaximumSize(new Dimension(100, 20));
        jLabel4.setMinimumSize(new Dimension(100, 20));
        jLabel4.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        subPanel.add(jLabel4, gridBagConstraints);

        jLabel3.setText("Width");
        jLabel3.setMaximumSize(new Dimension(100, 20));
        jLabel3.setMinimumSize(new Dimension(100, 20));
        jLabel3.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        subPanel.add(jLabel3, gridBagConstraints);

        ySpinner.setMaximumSize(new Dimension(100, 20));
        ySpinner.setMinimumSize(new Dimension(100, 20));
        ySpinner.setPreferredSize(new Dimension(100, 20));
        ySpinner.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                ySpinnerActionPerformed(evt);
            }
        }
        );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        subPanel.add(ySpinner, gridBagConstraints);

        jLabel2.setText("Center Y");
        jLabel2.setMaximumSize(new Dimension(100, 20));
        jLabel2.setMinimumSize(new Dimension(100, 20));
        jLabel2.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        subPanel.add(jLabel2, gridBagConstraints);

        xSpinner.setMaximumSize(new Dimension(100, 20));
        xSpinner.setMinimumSize(new Dimension(100, 20));
        xSpinner.setPreferredSize(new Dimension(100, 20));
        xSpinner.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                xSpinnerActionPerformed(evt);
            }
        }
        );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        subPanel.add(xSpinner, gridBagConstraints);

        jLabel1.setText("Center X");
        jLabel1.setMaximumSize(new Dimension(100, 20));
        jLabel1.setMinimumSize(new Dimension(100, 20));
        jLabel1.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        subPanel.add(jLabel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // subPanel sits below the Enable checkbox inside rangePanel. updateDialog enables or
        // disables it as a whole.
        rangePanel.add(subPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        jPanel1.add(rangePanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        getContentPane().add(jPanel1, gridBagConstraints);

        // pack sets the dialog to the preferred sizes given above. setResizable(false) then keeps
        // it at that size.
        pack();
    }//GEN-END:initComponents

    
    /**
     * Calls image.update() before closing the dialog.
     */
    private void doneButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_doneButtonActionPerformed
    {//GEN-HEADEREND:event_doneButtonActionPerformed
        apply();
        
        dispose();
    }//GEN-LAST:event_doneButtonActionPerformed

    
    /**
     * Lets the user pick a file and loads it into the current image with image.create, then
     * refreshes the preview and range controls.
     */
    private void openButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_openButtonActionPerformed
    {//GEN-HEADEREND:event_openButtonActionPerformed
        // Opens up a filechooser
        ImageFileChooser chooser = new ImageFileChooser();

        // Adds the fits and fit extensions to the chooser's file filter, so those files are
        // offered too.
        chooser.getFileFilter().addExtension("fits");
        chooser.getFileFilter().addExtension("fit");
        
        String filename = chooser.getOpenFilename();
        // A null filename ends the handler without changing the image.
        if (filename == null) return;
        
        // The image is checked only after the chooser closes, so the chooser still appears when
        // there is no image, and the chosen file is then ignored.
        if (image == null) return;
        
        image.create(filename);
        updateDialog();
    }//GEN-LAST:event_openButtonActionPerformed

    
    private void editButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_editButtonActionPerformed
    {//GEN-HEADEREND:event_editButtonActionPerformed
        // The editor is modal, so setVisible blocks until it closes. It works on the same
        // ShapeImage object, and the updateDialog call below then shows its changes.
        ShapeImageDialog dialog = new ShapeImageDialog(this.previewPanel, true, this.image);
        dialog.setVisible(true);

        // Update the dialog
        updateDialog();
    }//GEN-LAST:event_editButtonActionPerformed

    
    /**
     * Like the other spinner handlers, this writes the range into the image but does not refresh
     * the preview. The preview updates only on the next updateDialog.
     */
    private void xSpinnerActionPerformed(ActionEvent evt)//GEN-FIRST:event_xSpinnerActionPerformed
    {//GEN-HEADEREND:event_xSpinnerActionPerformed
        updateImage();
    }//GEN-LAST:event_xSpinnerActionPerformed

    
    private void ySpinnerActionPerformed(ActionEvent evt)//GEN-FIRST:event_ySpinnerActionPerformed
    {//GEN-HEADEREND:event_ySpinnerActionPerformed
        updateImage();
    }//GEN-LAST:event_ySpinnerActionPerformed

    
    private void widthSpinnerActionPerformed(ActionEvent evt)//GEN-FIRST:event_widthSpinnerActionPerformed
    {//GEN-HEADEREND:event_widthSpinnerActionPerformed
        updateImage();
    }//GEN-LAST:event_widthSpinnerActionPerformed

    
    private void heightSpinnerActionPerformed(ActionEvent evt)//GEN-FIRST:event_heightSpinnerActionPerformed
    {//GEN-HEADEREND:event_heightSpinnerActionPerformed
        updateImage();
    }//GEN-LAST:event_heightSpinnerActionPerformed

    
    /**
     * The order matters. updateImage first writes or clears the range from the checkbox, and then
     * updateDialog reads it back to set the checkbox and subPanel. Reversed, updateDialog would
     * reset the checkbox from the old range and undo the click.
     */
    private void enableCheckBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_enableCheckBoxActionPerformed
    {//GEN-HEADEREND:event_enableCheckBoxActionPerformed
        updateImage();
        updateDialog();
    }//GEN-LAST:event_enableCheckBoxActionPerformed

    
    /**
     * Unlike Done, this keeps the dialog open.
     */
    private void applyButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_applyButtonActionPerformed
    {//GEN-HEADEREND:event_applyButtonActionPerformed
        apply();
    }//GEN-LAST:event_applyButtonActionPerformed

    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public JButton applyButton;
    private JPanel buttonPanel;
    private ButtonGroup buttonGroup1;
    private JCheckBox differenceCheckBox;
    /**
     * Public, like applyButton, so code outside this class can reach the button directly.
     */
    public JButton doneButton;
    private JButton editButton;
    private JCheckBox enableCheckBox;
    /**
     * The four spinners hold the range as centre and size, not as bounds. updateDialog and
     * updateImage convert between the two forms.
     */
    private IrasJSpinner heightSpinner;
    private ImageJPanel imagePanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JButton openButton;
    private JPanel previewPanel;
    private JPanel rangePanel;
    private JPanel subPanel;
    private IrasJSpinner widthSpinner;
    private IrasJSpinner xSpinner;
    private IrasJSpinner ySpinner;
    // End of variables declaration//GEN-END:variables

}
