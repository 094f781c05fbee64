package telnoro.paths.panels;

import iras.error.ErrorHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import telnoro.paths.ShapePath;
import telnoro.paths.builders.PathBuilder;

/**
 * The "Builder" tab of the path editor: the builder type of the path and, below it, the panel of
 * the path's builder. Choosing another type gives the path a new builder of that type.
 */
public class PathBuilderPanel extends javax.swing.JPanel {

    private ShapePath path;         // The path being edited
    private boolean update = false; // Flag indicating we're updating the gui

    /** The builder panel currently shown. */
    private JPanel shownPanel = null;

    /**
     * BorderLayout holder whose only child is the current builder's panel.
     */
    private JPanel builderPanel;
    private JComboBox<PathBuilder> typeComboBox;
    private JLabel typeLabel;

    /**
     * Constructor.
     */
    public PathBuilderPanel() {
        // Must run before initialize, which fills the combo box it creates.
        initComponents();
        initialize();
    }

    private void initialize() {
        // One builder per type; each serves as the pattern that newInstance copies when that type
        // is chosen.
        ArrayList<PathBuilder> types = PathBuilder.getTypes();
        // The first addItem selects that item and fires an action; the flag keeps it from reaching
        // updateBuilder.
        update = true;
        for (int i = 0; i < types.size(); i++) {
            typeComboBox.addItem(types.get(i));
        }
        update = false;
    }

    /**
     * Set the shape path whose builder is edited.
     */
    public void setPath(ShapePath path) {
        // A null path is allowed; both update methods then do nothing.
        this.path = path;
        updatePanel();
    }

    /**
     * Gives the path a new builder of the chosen type; the same type keeps the current builder.
     */
    protected void updateBuilder() {
        if (update || path == null)
            return;
        update = true;
        try {
            // Null when the combo box is empty; the path then keeps its builder.
            PathBuilder type = (PathBuilder) typeComboBox.getSelectedItem();
            // Builders are equal when they are of the same class.
            if (type != null && !type.equals(path.getBuilder())) {
                // setBuilder disposes the old builder (and its panel) and hands the path on.
                path.setBuilder(type.newInstance());
            }
        } catch (Exception e) {
            // Errors are shown to the user.
            ErrorHandler.display(e);
        } finally {
            update = false;
        }
        // Must come after the flag is cleared, or updatePanel would return at once.
        updatePanel();
    }

    /**
     * Update the panel from the path's builder.
     */
    protected void updatePanel() {
        if (update || path == null)
            return;
        update = true;
        try {
            PathBuilder builder = path.getBuilder();
            // Fires an action; updateBuilder returns because the flag is set.
            typeComboBox.setSelectedItem(builder);
            // A path without a builder shows an empty area.
            JPanel panel = (builder == null) ? null : builder.getPanel();
            // Compared by identity: the component is swapped only when the builder's panel
            // changes.
            if (panel != shownPanel) {
                builderPanel.removeAll();
                if (panel != null)
                    builderPanel.add(panel, BorderLayout.CENTER);
                shownPanel = panel;
                // Needed after removeAll and add on a container that is already shown.
                builderPanel.revalidate();
                builderPanel.repaint();
            }
        } finally {
            update = false;
        }
    }

    private void initComponents() {
        typeLabel = new JLabel();
        typeComboBox = new JComboBox<PathBuilder>();
        builderPanel = new JPanel();

        setLayout(new GridBagLayout());

        typeLabel.setText("Type:");
        typeLabel.setToolTipText("Type of builder that generates the path");
        typeLabel.setMaximumSize(new Dimension(100, 20));
        typeLabel.setMinimumSize(new Dimension(100, 20));
        typeLabel.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(typeLabel, gridBagConstraints);

        typeComboBox.setToolTipText("Type of builder that generates the path");
        typeComboBox.setMinimumSize(new Dimension(100, 20));
        typeComboBox.setPreferredSize(new Dimension(100, 20));
        typeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateBuilder();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(typeComboBox, gridBagConstraints);

        builderPanel.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Spans both columns below the type row and takes all spare space.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(builderPanel, gridBagConstraints);
    }
}
