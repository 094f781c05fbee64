/*
 * One shared internal window with a toolbar (Solve, Refresh, Save, Edit), a field parameters panel
 * and an image panel. Buttons forward to SolveFieldCommand or VisualizeFieldCommand, or save and
 * edit FieldManager's last rendered image. initialize registers the frame as a visualize listener,
 * so each RENDER_TYPE event redraws the image panel from getRenderImage with the project's image
 * modifiers applied. instance() must build the components before initialize runs, because
 * initialize uses the parameters panel that initComponents creates.
 */
package dorroria.components;

import iras.components.ImageJPanel;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.dialogs.ImagePropertiesDialog;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;
import telnoro.project.parameters.FieldParameters;

import dorroria.FieldManager;
import dorroria.commands.SolveFieldCommand;
import dorroria.commands.VisualizeFieldCommand;
import dorroria.events.VisualizeEvent;
import dorroria.events.VisualizeListener;

public class FieldsInternalFrame extends ShapeInternalFrame implements VisualizeListener
{
    /**
     * Created by instance() on first use, and initialized only once.
     */
    private static FieldsInternalFrame ref = null;

    private boolean update = false;
    /**
     * Taken from the current project in initialize; saveImage and editImage read its image
     * modifier list.
     */
    private FieldParameters param = null;

    private ImageJPanel imagePanel;
    private JButton imagingButton;
    private JButton saveButton;
    private JButton solveButton;
    private JButton visualizeButton;

    /**
     * Only builds the Swing components; instance() calls initialize separately afterwards.
     */
    private FieldsInternalFrame()
    {
        initComponents();
    }

    public static FieldsInternalFrame instance()
    {
        if (ref == null)
        {
            ref = new FieldsInternalFrame();
            // Runs after the constructor so that fieldsParametersPanel and the inherited setup
            // exist before parameters are attached.
            ref.initialize();
        }

        return ref;
    }

    @Override
    protected void initialize()
    {
        super.initialize();

        // Uses the same 16-pixel resource that getIconName_16 returns.
        iconImage = new ImageIcon(getClass().getResource("/telnoro/images/fields_16.png")).getImage();

        param = Project.instance().getParameters().fieldParameters;
        // The panel gets the parameters object held by the project at this moment, the same one
        // FieldManager reads its settings from.
        fieldsParametersPanel.setParameters(param);

        // Listen to visualizing events here
        FieldManager.instance().addVisualizeListener(this);
    }

    @Override
    protected JPanel getContainer()
    {
        // The panel built in initComponents, handed to the superclass.
        return container;
    }

    private void calculate()
    {
        // Solve does not call displayImage; its task renders afterwards, and the resulting event
        // refreshes the image panel.
        SolveFieldCommand command = new SolveFieldCommand();
        command.execute();
    }

    private void visualize()
    {
        // Re-renders without solving; nothing shows until FieldManager has a grid for the selected
        // field.
        VisualizeFieldCommand c = new VisualizeFieldCommand();
        c.execute();
    }

    private void saveImage()
    {
        PrecisionImage image = FieldManager.instance().getPrecisionImage();

        // Before the first render there is no image, so only a console message is printed.
        if (image == null)
        {
            System.out.println("No image to save");
            return;
        }

        // The modifier list is passed along so the image is saved with the same modifiers used for
        // display.
        image.save(param.getImageModifiers());
    }

    private void editImage()
    {
        PrecisionImage image = FieldManager.instance().getPrecisionImage();

        if (image == null)
            return;

        // Edits act on the stored render image and the project's shared modifier list.
        ImagePropertiesDialog dialog = new ImagePropertiesDialog(this, true, image, param.getImageModifiers());

        dialog.setVisible(true);

        // Runs after setVisible returns and re-reads the image through the current modifier list,
        // so changes made in the dialog appear.
        displayImage();
    }

    private void displayImage()
    {
        // Both callers reach here only after renderImage is set: visualizeEvent follows a render,
        // and editImage returns early on a null image.
        BufferedImage image = FieldManager.instance().getRenderImage();

        if (image == null)
            return;

        imagePanel.setMode(2);
        imagePanel.setImage(image);
    }

    @Override
    protected String getIconName_16()
    {
        return "/telnoro/images/fields_16.png";
    }

    @Override
    protected String getIconName_32()
    {
        return "/telnoro/images/fields_32.png";
    }

    @Override
    public void newProject(NewProjectEvent evt)
    {
        // The parameters panel is refreshed when a project opens, so it shows that project's
        // settings.
        fieldsParametersPanel.updatePanel();
    }

    @Override
    public void projectClosed(ProjectClosedEvent evt)
    {
        // Refreshed again on close so the panel doesn't keep showing the closed project's values.
        fieldsParametersPanel.updatePanel();
    }

    @Override
    public void visualizeEvent(VisualizeEvent evt)
    {
        // Other event types are ignored; only a finished render redraws the image.
        if (evt.getType() == VisualizeEvent.RENDER_TYPE)
            displayImage();
    }

    /**
     * Layout: the toolbar spans row 0; the image area sits at column 0 of row 1 and takes all
     * spare space; the parameters box sits at column 1 with a fixed 300 by 200 size.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        container = new javax.swing.JPanel();
        toolbarPanel = new javax.swing.JPanel();
        solveButton = new javax.swing.JButton();
        visualizeButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        imagingButton = new javax.swing.JButton();
        parametersPanel = new javax.swing.JPanel();
        fieldsParametersPanel = new dorroria.components.FieldsParametersPanel();
        imageParentPanel = new javax.swing.JPanel();
        imagePanel = new iras.components.ImageJPanel();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Shape Fields");
        setFrameIcon(new javax.swing.ImageIcon(getClass().getResource("/dorroria/images/16x16_frame.png")));
        container.setLayout(new java.awt.GridBagLayout());

        toolbarPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        toolbarPanel.setOpaque(false);
        toolbarPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Each button shows its icon above its text with no painted border or fill, and prefers a
        // 60 by 60 size.
        solveButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        solveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/calc_32.png")));
        solveButton.setText("Solve");
        solveButton.setToolTipText("Solves the fields");
        solveButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        solveButton.setBorderPainted(false);
        solveButton.setContentAreaFilled(false);
        solveButton.setFocusPainted(false);
        solveButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        solveButton.setMaximumSize(new java.awt.Dimension(40, 40));
        solveButton.setMinimumSize(new java.awt.Dimension(60, 60));
        solveButton.setPreferredSize(new java.awt.Dimension(60, 60));
        solveButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Each listener only forwards to a private handler, which calls calculate, visualize,
        // saveImage or editImage.
        solveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                solveButtonActionPerformed(evt);
            }
        });
        toolbarPanel.add(solveButton);

        visualizeButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        visualizeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/refresh.png")));
        visualizeButton.setText("Refresh");
        visualizeButton.setToolTipText("Refresh visualization");
        visualizeButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        visualizeButton.setBorderPainted(false);
        visualizeButton.setContentAreaFilled(false);
        visualizeButton.setFocusPainted(false);
        visualizeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        visualizeButton.setMaximumSize(new java.awt.Dimension(40, 40));
        visualizeButton.setMinimumSize(new java.awt.Dimension(60, 60));
        visualizeButton.setPreferredSize(new java.awt.Dimension(60, 60));
        visualizeButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        visualizeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                visualizeButtonActionPerformed(evt);
            }
        });
        toolbarPanel.add(visualizeButton);

        saveButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/talriro/images/Floppy-32x32.png")));
        saveButton.setText("Save");
        saveButton.setToolTipText("Save image");
        saveButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        saveButton.setBorderPainted(false);
        saveButton.setContentAreaFilled(false);
        saveButton.setFocusPainted(false);
        saveButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        saveButton.setMaximumSize(new java.awt.Dimension(35, 35));
        saveButton.setMinimumSize(new java.awt.Dimension(60, 60));
        saveButton.setPreferredSize(new java.awt.Dimension(60, 60));
        saveButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        toolbarPanel.add(saveButton);

        imagingButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        imagingButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/dalrelor/images/palette-icon.png")));
        imagingButton.setText("Edit");
        imagingButton.setToolTipText("Edit image");
        imagingButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        imagingButton.setBorderPainted(false);
        imagingButton.setContentAreaFilled(false);
        imagingButton.setFocusPainted(false);
        imagingButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        imagingButton.setMaximumSize(new java.awt.Dimension(35, 35));
        imagingButton.setMinimumSize(new java.awt.Dimension(60, 60));
        imagingButton.setPreferredSize(new java.awt.Dimension(60, 60));
        imagingButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        imagingButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                imagingButtonActionPerformed(evt);
            }
        });
        toolbarPanel.add(imagingButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // REMAINDER lets the toolbar stretch across both columns, with a 10-pixel gap below it.
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        container.add(toolbarPanel, gridBagConstraints);

        parametersPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Parameters"));
        parametersPanel.setMaximumSize(new java.awt.Dimension(300, 200));
        parametersPanel.setMinimumSize(new java.awt.Dimension(300, 200));
        parametersPanel.setOpaque(false);
        parametersPanel.setPreferredSize(new java.awt.Dimension(300, 200));
        parametersPanel.setLayout(new java.awt.GridBagLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Weights of 1 let the nested parameters panel fill the whole titled box.
        parametersPanel.add(fieldsParametersPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // No weights are set here, so extra window space goes to the image area instead of this
        // box.
        container.add(parametersPanel, gridBagConstraints);

        imageParentPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Image"));
        imageParentPanel.setOpaque(false);
        imageParentPanel.setLayout(new java.awt.GridBagLayout());

        // A black background shows wherever the image doesn't cover the 256-pixel square panel.
        imagePanel.setBackground(new java.awt.Color(0, 0, 0));
        imagePanel.setMaximumSize(new java.awt.Dimension(256, 256));
        imagePanel.setMinimumSize(new java.awt.Dimension(256, 256));
        imagePanel.setPreferredSize(new java.awt.Dimension(256, 256));
        imagePanel.setLayout(new javax.swing.BoxLayout(imagePanel, javax.swing.BoxLayout.LINE_AXIS));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        imageParentPanel.add(imagePanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Weights of 1 on both axes make the image area grow when the frame is resized.
        container.add(imageParentPanel, gridBagConstraints);

        getContentPane().add(container, java.awt.BorderLayout.CENTER);

        // Sizes the frame to the preferred sizes set above.
        pack();
    }//GEN-END:initComponents

    private void visualizeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_visualizeButtonActionPerformed
        // Refresh maps to visualize, which renders again without solving.
        visualize();
    }//GEN-LAST:event_visualizeButtonActionPerformed

    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
        // Save maps to saveImage.
        saveImage();
    }//GEN-LAST:event_saveButtonActionPerformed

    private void imagingButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_imagingButtonActionPerformed
        // Edit maps to editImage.
        editImage();
    }//GEN-LAST:event_imagingButtonActionPerformed

    private void solveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_solveButtonActionPerformed
        // Solve maps to calculate.
        calculate();
    }//GEN-LAST:event_solveButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private dorroria.components.FieldsParametersPanel fieldsParametersPanel;
    /**
     * Titled "Image" box that holds imagePanel.
     */
    private javax.swing.JPanel imageParentPanel;
    /**
     * Titled "Parameters" box that holds fieldsParametersPanel.
     */
    private javax.swing.JPanel parametersPanel;
    /**
     * Etched left-aligned row that holds the four buttons.
     */
    private javax.swing.JPanel toolbarPanel;
    // End of variables declaration//GEN-END:variables

    private JPanel container;
}
