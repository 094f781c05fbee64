/*
 * Shows an EmitterGraph for one emitter in a resizable window, with a Done button that hides it.
 * setEmitter hands the emitter to the graph and puts its name in the title. Done and the close box
 * only hide the dialog, so it can be shown again for another emitter.
 */
package shape3d.dialogs;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.WindowConstants;

import shape3d.components.EmitterGraph;

import telnoro.ShapeDialog;
import telnoro.project.data.Emitter;

/**
 * The black body curve of an emitter: hosts the EmitterGraph (spectrum, flux, luminosity,
 * lambda max, Lyman-limit photons, temperature and radius).
 */
public class EmitterDialog extends ShapeDialog {

    private static final long serialVersionUID = 1L;

    private EmitterGraph graph;
    private JButton doneButton;

    public EmitterDialog(JComponent parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Shows the curve of the emitter.
     */
    public void setEmitter(Emitter emitter) {
        // The emitter must not be null, because getName on the next line would then throw.
        graph.setEmitter(emitter);
        setTitle("Black Body Curve: " + emitter.getName());
    }

    private void initComponents() {
        graph = new EmitterGraph();
        doneButton = new JButton();

        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setTitle("Black Body Curve");
        getContentPane().setLayout(new GridBagLayout());

        // The graph fills all extra space when the window grows and keeps at least 500 by 400.
        graph.setMinimumSize(new Dimension(500, 400));
        graph.setPreferredSize(new Dimension(650, 450));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(graph, gridBagConstraints);

        doneButton.setText("Done");
        doneButton.setFocusPainted(false);
        doneButton.setPreferredSize(new Dimension(75, 23));
        doneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Done only hides the window, and the graph keeps its emitter until setEmitter is
                // called again.
                setVisible(false);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        getContentPane().add(doneButton, gridBagConstraints);

        pack();
    }
}
