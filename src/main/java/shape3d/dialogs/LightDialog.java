/*
 * Lets the user pick one of three new lights by type and edit it before it is handed back. The
 * combo box lists the entries of types, and each selection swaps a freshly built editor of that
 * entry into the properties panel, so edits go straight into that light object. OK stores the
 * selected entry in light and closes; Cancel and the window's close button leave light null.
 */
package shape3d.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import shape3d.lights.ShapeAmbientLight;
import shape3d.lights.ShapeDirectionalLight;
import shape3d.lights.ShapeLight;
import shape3d.lights.ShapePointLight;

import telnoro.ShapeDialog;

/**
 * Creates a light: choose its type (index as LightPanel.AMBIENT_LIGHT...) and set its starting
 * values. getLight() gives the new light after OK, null after Cancel or closing the window.
 */
public class LightDialog extends ShapeDialog {

    private static final long serialVersionUID = 1L;

    /** A new light of each type, edited in place; the chosen one is returned. */
    private ArrayList<ShapeLight> types = getTypes();

    /**
     * Set to a light only by the OK handler, so closing the window from its frame leaves it null.
     */
    private ShapeLight light = null;

    private JComboBox<Object> typeComboBox;
    private JPanel propertiesPanel;

    /**
     * initComponents must come first because showProperties reads typeComboBox and
     * propertiesPanel, which are null until then. A filled combo box selects its first entry, so
     * the opening editor is that of the ambient light.
     */
    public LightDialog(JComponent parent, boolean modal) {
        super(parent, modal);
        initComponents();
        showProperties();
    }

    /**
     * A new light of every type.
     */
    private static ArrayList<ShapeLight> getTypes() {
        ArrayList<ShapeLight> list = new ArrayList<ShapeLight>();
        list.add(new ShapeAmbientLight());
        list.add(new ShapeDirectionalLight());
        list.add(new ShapePointLight());
        return list;
    }

    /**
     * The light created, or null if the dialog was cancelled.
     */
    public ShapeLight getLight() {
        return light;
    }

    /**
     * Replaces the editor with a new one for the selected entry; an index of -1 means nothing is
     * selected and leaves the panel empty. pack then resizes the dialog, since editors differ in
     * height: the directional and point ones add a row to the four common rows.
     */
    private void showProperties() {
        propertiesPanel.removeAll();
        int index = typeComboBox.getSelectedIndex();
        if (index >= 0) {
            propertiesPanel.add(types.get(index).createPanel(), BorderLayout.NORTH);
        }
        propertiesPanel.revalidate();
        propertiesPanel.repaint();
        pack();
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Add Light");
        getContentPane().setLayout(new GridBagLayout());

        JLabel typeLabel = new JLabel("Type:");
        typeLabel.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 10, 5, 0);
        getContentPane().add(typeLabel, gridBagConstraints);

        // The items are the light objects themselves, so each shows its name through toString and
        // the selected index is its place in types.
        typeComboBox = new JComboBox<Object>(types.toArray());
        typeComboBox.setPreferredSize(new Dimension(150, 20));
        typeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showProperties();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 0, 5, 10);
        getContentPane().add(typeComboBox, gridBagConstraints);

        propertiesPanel = new JPanel(new BorderLayout());
        propertiesPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Properties"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        propertiesPanel.setMinimumSize(new Dimension(250, 120));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 5, 10);
        getContentPane().add(propertiesPanel, gridBagConstraints);

        JButton okButton = new JButton("OK");
        okButton.setFocusPainted(false);
        okButton.setPreferredSize(new Dimension(75, 23));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                int index = typeComboBox.getSelectedIndex();
                // Hands back the very object the editor changed; an index of -1 gives null, as
                // Cancel does.
                light = index >= 0 ? types.get(index) : null;
                dispose();
            }
        });
        // The OK cell's weightx takes the spare width, and anchor EAST pushes the button against
        // Cancel in column 2.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 10, 5);
        getContentPane().add(okButton, gridBagConstraints);

        JButton cancelButton = new JButton("Cancel");
        cancelButton.setFocusPainted(false);
        cancelButton.setPreferredSize(new Dimension(75, 23));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                light = null;
                dispose();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 10, 10);
        getContentPane().add(cancelButton, gridBagConstraints);

        // Sizes the dialog before any editor is shown; showProperties packs again once one is
        // added.
        pack();
    }
}
