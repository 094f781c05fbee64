/*
 * Lays out an image chart and a 3D mesh view side by side, each at 512 by 512 pixels. The
 * constructor only builds the layout. initialize must follow: it hands the primary display's image
 * data to the image panel, sets up the mesh panel and gives it a new camera.
 */
package jalmetra.components;

import iras.chart.data.ImageData;

import javax.swing.JPanel;

import shape3d.cameras.ShapeCamera;

import shape_renderer.chart.PrimaryDisplay;

public class ComboPanel extends JPanel {

    private ImagePanel imagePanel;
    private JPanel jPanel1;
    private MeshPanel meshPanel;

    public ComboPanel() {
        initComponents();
    }

    public void initialize() {

        ImageData data = PrimaryDisplay.instance().getImageChart().getImageData();
        imagePanel.setImageData(data);

        // meshPanel.initialize creates the canvas that setCamera resizes, so it must run first.
        meshPanel.initialize();
        meshPanel.setCamera(new ShapeCamera());
    }

    private void initComponents() {

        jPanel1     = new javax.swing.JPanel();
        imagePanel  = new jalmetra.components.ImagePanel();
        meshPanel   = new jalmetra.components.MeshPanel();

        setLayout(new java.awt.GridBagLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        imagePanel.setMinimumSize(new java.awt.Dimension(512, 512));
        imagePanel.setPreferredSize(new java.awt.Dimension(512, 512));

        // The empty GroupLayouts on both panels are replaced later, when ImagePanel.setImageData
        // and MeshPanel.initialize set their own BorderLayout.
        javax.swing.GroupLayout ImagePanelLayout = new javax.swing.GroupLayout(imagePanel);
        imagePanel.setLayout(ImagePanelLayout);
        ImagePanelLayout.setHorizontalGroup(
            ImagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        ImagePanelLayout.setVerticalGroup(
            ImagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        // With the default relative placement both panels share one row, and each takes half of
        // any extra width through weightx 0.5.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill     = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor   = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx  = 0.5;
        jPanel1.add(imagePanel, gridBagConstraints);

        meshPanel.setMinimumSize(new java.awt.Dimension(512, 512));
        meshPanel.setPreferredSize(new java.awt.Dimension(512, 512));

        javax.swing.GroupLayout MeshPanelLayout = new javax.swing.GroupLayout(meshPanel);
        meshPanel.setLayout(MeshPanelLayout);
        MeshPanelLayout.setHorizontalGroup(
            MeshPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 512, Short.MAX_VALUE)
        );
        MeshPanelLayout.setVerticalGroup(
            MeshPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 512, Short.MAX_VALUE)
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill     = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor   = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx  = 0.5;
        // The row's vertical weight of 1 comes from the mesh panel. With fill BOTH, the image
        // panel stretches to the same height.
        gridBagConstraints.weighty  = 1;
        jPanel1.add(meshPanel, gridBagConstraints);

        // jPanel1 takes all extra space in both directions of the outer panel.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill     = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor   = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx  = 1;
        gridBagConstraints.weighty  = 1;

        add(jPanel1, gridBagConstraints);
    }
}
