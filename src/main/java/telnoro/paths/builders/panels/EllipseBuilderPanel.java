/*
 * Edits the parameters of an ellipse builder, namely a, b, the number of segments and the phase,
 * each through its own spinner, with an embedded DefaultBuilderPanel for the guide system and
 * auto-rebuild settings. The constructor creates the inputs, hands the builder to the embedded
 * panel and then fills the spinners from the builder. Each spinner's action runs updateBuilder,
 * which copies all four values back, while updatePanel goes the other way. The update flag keeps
 * the two directions from setting each other off, and dispose passes disposal to the embedded
 * panel before dropping the builder.
 */
package telnoro.paths.builders.panels;

import iras.components.IrasJSpinner;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import telnoro.paths.builders.EllipseBuilder;

/**
 * A panel that allows the user to modify parameters for an ellipse builder.
 * @see EllipseBuilder
 */
public class EllipseBuilderPanel extends PathBuilderPanel {

    /**
     * Becomes null after dispose, which makes updateBuilder and updatePanel return without
     * touching the builder or the spinners.
     */
    private EllipseBuilder builder;

    /**
     * Set while one sync direction runs, so a listener call triggered by a value change ends in an
     * early return instead of writing half-updated spinners back to the builder.
     */
    private boolean update = false;

    private iras.components.IrasJSpinner aSpinner; 
    private iras.components.IrasJSpinner bSpinner;
    /**
     * Handles the guide and auto-rebuild inputs for the same builder and holds its own project
     * data listener, so it has to be disposed together with this panel.
     */
    private DefaultBuilderPanel defaultPanel;
    private iras.components.IrasJSpinner divisionsSpinner;
    private JLabel aLabel;
    private JLabel bLabel;
    private JLabel divisionsLabel;
    private JLabel phaseLabel;
    private JPanel fieldsPanel;
    private iras.components.IrasJSpinner phaseSpinner;
    
    /**
     * Constructs the panel and applies the builder to all inputs.
     * @param builder the builder to set
     */
    public EllipseBuilderPanel(EllipseBuilder builder) {
        // initComponents has to run first, because setBuilder and updatePanel below read and set
        // the sub-panel and spinners it creates; before it they are null.
        initComponents();

        this.builder = builder;
        // The sub-panel takes the builder as a plain PathBuilder and syncs its own two inputs,
        // leaving this panel to fill only the ellipse-specific spinners.
        defaultPanel.setBuilder(builder);
        updatePanel();
    }

    @Override
    public void dispose() {
        // Disposing the sub-panel removes its project data listener; without this it would keep
        // reacting to data changes after this panel is gone.
        defaultPanel.dispose();
        builder = null;
    }

    /*
     * Sets the fields in the builder based on what is currently present on the GUI
     */

    private void updateBuilder() {
        if (update || builder == null) return;

        update = true;

        try {
            // All four values are read and written on each call, whichever spinner fired, so the
            // builder ends up holding the full set shown on the panel; a, b and the segment count
            // are passed as int, the phase as the spinner returns it.
            builder.setA((int) aSpinner.getValue());
            builder.setB((int) bSpinner.getValue());
            builder.setNumSegments((int) divisionsSpinner.getValue());
            builder.setPhase(phaseSpinner.getValue());
        } finally {
            update = false;
        }
    }

    /*
     * Sets the fields on the GUI based on what is present in the current builder
     */

    private void updatePanel() {
        if (update || builder == null) return;

        update = true;

        try {

            // Same order as updateBuilder; if a setValue here triggers a spinner's listener,
            // updateBuilder sees the flag and returns, so the builder is not rewritten from
            // spinners that are only partly refreshed.
            aSpinner.setValue(builder.getA());
            bSpinner.setValue(builder.getB());
            divisionsSpinner.setValue(builder.getNumSegments());
            phaseSpinner.setValue(builder.getPhase());
            
            // Repaints after all four spinners are set, so the panel is redrawn once for the whole
            // refresh.
            repaint();
        } finally {
            update = false;
        }
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        fieldsPanel = new JPanel();
        aSpinner = new iras.components.IrasJSpinner();
        aLabel = new JLabel();
        bLabel = new JLabel();
        bSpinner = new iras.components.IrasJSpinner();
        divisionsSpinner = new iras.components.IrasJSpinner();
        divisionsLabel = new JLabel();
        phaseLabel = new JLabel();
        phaseSpinner = new iras.components.IrasJSpinner();
        defaultPanel = new DefaultBuilderPanel();

        setLayout(new GridBagLayout());

        // Spinners go in column 1 and their labels in column 0, one parameter per row from 0 to 3.
        fieldsPanel.setLayout(new GridBagLayout());

        aSpinner.setToolTipText("# of divisions along path");
        aSpinner.setMaximumSize(new Dimension(100, 20));
        aSpinner.setMinimumSize(new Dimension(100, 20));
        aSpinner.setPreferredSize(new Dimension(100, 20));
        aSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aSpinnerActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        fieldsPanel.add(aSpinner, gridBagConstraints);

        aLabel.setText("a:");
        aLabel.setMaximumSize(new Dimension(100, 20));
        aLabel.setMinimumSize(new Dimension(100, 20));
        aLabel.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        fieldsPanel.add(aLabel, gridBagConstraints);

        bLabel.setText("b:");
        bLabel.setMaximumSize(new Dimension(100, 20));
        bLabel.setMinimumSize(new Dimension(100, 20));
        bLabel.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        fieldsPanel.add(bLabel, gridBagConstraints);

        bSpinner.setToolTipText("# of divisions along path");
        bSpinner.setMaximumSize(new Dimension(100, 20));
        bSpinner.setMinimumSize(new Dimension(100, 20));
        bSpinner.setPreferredSize(new Dimension(100, 20));
        bSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        fieldsPanel.add(bSpinner, gridBagConstraints);

        divisionsSpinner.setToolTipText("# of divisions along path");
        divisionsSpinner.setMaximumSize(new Dimension(100, 20));
        divisionsSpinner.setMinimumSize(new Dimension(100, 20));
        divisionsSpinner.setPreferredSize(new Dimension(100, 20));
        divisionsSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                divisionsSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        fieldsPanel.add(divisionsSpinner, gridBagConstraints);

        divisionsLabel.setText("Divisions:");
        divisionsLabel.setMaximumSize(new Dimension(100, 20));
        divisionsLabel.setMinimumSize(new Dimension(100, 20));
        divisionsLabel.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        fieldsPanel.add(divisionsLabel, gridBagConstraints);

        phaseLabel.setText("Phase:");
        phaseLabel.setToolTipText("Phase of the ellipse (0-1)");
        phaseLabel.setMaximumSize(new Dimension(100, 20));
        phaseLabel.setMinimumSize(new Dimension(100, 20));
        phaseLabel.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        fieldsPanel.add(phaseLabel, gridBagConstraints);

        phaseSpinner.setToolTipText("Phase of the ellipse (0-1)");
        // The phase is kept between 0.0 and 1.0 in steps of 0.1, so ten steps up from 0.0 reach
        // the maximum of 1.0.
        phaseSpinner.setIncrement(0.1);
        phaseSpinner.setMax(1.0);
        phaseSpinner.setMaximumSize(new Dimension(100, 20));
        phaseSpinner.setMin(0.0);
        phaseSpinner.setMinimumSize(new Dimension(100, 20));
        phaseSpinner.setPrecision(2);
        phaseSpinner.setPreferredSize(new Dimension(100, 20));
        phaseSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                phaseSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Only the phase spinner carries weights in fieldsPanel, so its spare space goes to row 3
        // and column 1, and with NORTHWEST anchors rows 0 to 2 stay packed at the top.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        fieldsPanel.add(phaseSpinner, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // fieldsPanel is placed at row 1 of the outer grid and takes the spare width and height
        // given by its weights.
        add(fieldsPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        // The sub-panel is added with RELATIVE position, fill BOTH and a 10-pixel bottom inset, so
        // it stretches over its whole cell.
        add(defaultPanel, gridBagConstraints);

    }//GEN-END:initComponents

    /**
     * Every spinner action runs the same full updateBuilder rather than a setter for its own field
     * alone.
     */
    private void aSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_aSpinnerActionPerformed
        updateBuilder();
    }//GEN-LAST:event_aSpinnerActionPerformed

    private void bSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bSpinnerActionPerformed
        updateBuilder();
    }//GEN-LAST:event_bSpinnerActionPerformed

    private void divisionsSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_divisionsSpinnerActionPerformed
        updateBuilder();
    }//GEN-LAST:event_divisionsSpinnerActionPerformed

    private void phaseSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_phaseSpinnerActionPerformed
        updateBuilder();
    }//GEN-LAST:event_phaseSpinnerActionPerformed

}
