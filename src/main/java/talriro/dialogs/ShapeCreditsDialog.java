/*
 * Read-only credits dialog: the constructor lays out a text area above a Close button in nested
 * grid-bag layouts, packs the window, and then appends the credit text. Layout must come before
 * the text because the text area is only created during layout. The Close button and the window's
 * close action both dispose the dialog. The window size comes from the fixed preferred size of the
 * text area plus the margins, because pack runs once and resizing is off.
 */
package talriro.dialogs;

import javax.swing.JComponent;

import telnoro.ShapeDialog;

public class ShapeCreditsDialog extends ShapeDialog {

    private javax.swing.JButton closeButton;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextArea textArea;

    public ShapeCreditsDialog(JComponent parent, boolean modal) {
        super(parent, modal);
        // Must run before setText, which writes into the text area created here.
        initComponents();
        setText();
    }

    private void setText() {
        // Appends to the text area without clearing it, so calling this a second time would repeat
        // the whole text; the lines appear in call order, separated by explicit newlines.
        textArea.append("Shape version 5.1");
        textArea.append("\n\n");
        textArea.append("AUTHORS:\n\n");
        textArea.append("Jordan Miller\n");
        textArea.append("Instituto de Astronomia\n");
        textArea.append("Universidad Nacional Autonoma de Mexico\n");
        textArea.append("Ensenada, Baja California, Mexico\n");
        textArea.append("jordan.miller@institute.example\n");
        textArea.append("http://www.institute.example/~jmiller\n");
        textArea.append("\n");

        textArea.append("Sam Carter\n");
        textArea.append("University of Calgary\n");
        textArea.append("Calgary, Canada\n");
        textArea.append("sam.carter@university.example\n");
        textArea.append("\n");

        textArea.append("SUPPORT:\n");
        textArea.append("Universidad Nacional Autonoma de Mexico\n");
        textArea.append("Projects DGAPA PAPIIT IN111803\n");
        textArea.append("\n");

        textArea.append("CONSEJO NACIONAL DE CIENCIA Y TECNOLOGICA\n");
        textArea.append("MEXICO\n");
        textArea.append("\n");
        
        textArea.append("UNIVERSITY OF CALGARY\n");
        textArea.append("Support the Killam Trusts\n");
    }

    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        jPanel1 = new javax.swing.JPanel();
        textArea = new javax.swing.JTextArea();
        closeButton = new javax.swing.JButton();

        // Closing the window releases it rather than hiding it for reuse.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Credits");
        setName("creditsDialog"); // NOI18N
        setResizable(false);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        textArea.setColumns(20);
        // Read-only, so the credits cannot be edited in place.
        textArea.setEditable(false);
        textArea.setRows(5);
        textArea.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        textArea.setMinimumSize(null);
        // Fixes the text area at 400 by 500 pixels, which pack then uses to size the window.
        textArea.setPreferredSize(new java.awt.Dimension(400, 500));
        gridBagConstraints = new java.awt.GridBagConstraints();
        // The area fills its cell and takes the vertical weight, so any extra height goes to the
        // text rather than to the button row.
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(textArea, gridBagConstraints);

        closeButton.setText("Close");
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 1 places the button under the text area, anchored bottom-left, with a 10-pixel gap
        // above it.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        jPanel1.add(closeButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Puts a 10-pixel margin around the whole panel inside the window.
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(jPanel1, gridBagConstraints);

        // Sizes the window to the preferred sizes of its components.
        pack();
    }

    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }
}
