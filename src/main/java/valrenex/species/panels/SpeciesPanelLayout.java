package valrenex.species.panels;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The layout shared by the species panels that put their own sections above a
 * DefaultSpeciesPanel (MolecularPanel, ScalePanel, CustomPanel, MultiPanel): the titled sections,
 * a list with Add/Remove buttons under it, and the column of sections filling the panel.
 */
final class SpeciesPanelLayout {

    /**
     * Only static helpers; no instances.
     */
    private SpeciesPanelLayout() {
    }

    /** A transparent section with a titled border and a grid of rows. */
    static void initSection(JPanel section, String title) {
        // Transparent, so the background of the enclosing panel shows through.
        section.setBorder(BorderFactory.createTitledBorder(title));
        section.setOpaque(false);
        section.setLayout(new GridBagLayout());
    }

    /**
     * The list in a scroll pane on the given row, taking the spare space, and the "Add" and
     * "Remove" buttons on the row below it.
     */
    static void addList(JPanel panel, int row, int gridwidth, JList<?> list, JButton addButton,
            JButton removeButton) {
        JScrollPane scrollPane = new JScrollPane(list);
        // 200x80 is only the list's starting size; its weights give it any spare space.
        scrollPane.setPreferredSize(new Dimension(200, 80));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.gridwidth = gridwidth;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        panel.add(scrollPane, gridBagConstraints);

        // Zero gaps keep the buttons side by side at the left edge.
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        buttonPanel.setOpaque(false);
        addButton.setText("Add");
        addButton.setPreferredSize(new Dimension(80, 20));
        buttonPanel.add(addButton);
        removeButton.setText("Remove");
        removeButton.setPreferredSize(new Dimension(80, 20));
        buttonPanel.add(removeButton);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // The buttons take the row after the list, so both row and row + 1 must be free in the
        // panel.
        gridBagConstraints.gridy = row + 1;
        gridBagConstraints.gridwidth = gridwidth;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panel.add(buttonPanel, gridBagConstraints);
    }

    /**
     * The transparent panel filled by the main panel, which holds the sections from row 1 down
     * and the default panel under them taking the spare height.
     */
    static void layoutMain(JPanel panel, JPanel mainPanel, DefaultSpeciesPanel defaultPanel,
            JPanel... sections) {
        panel.setOpaque(false);
        panel.setLayout(new GridBagLayout());

        mainPanel.setOpaque(false);
        mainPanel.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints;
        for (int i = 0; i < sections.length; i++) {
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            // Sections start on row 1, and row 0 stays empty. With two sections they take rows 1
            // and 2, and the default panel takes row 3.
            gridBagConstraints.gridy = i + 1;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.insets = new Insets(0, 0, 5, 0);
            mainPanel.add(sections[i], gridBagConstraints);
        }

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = sections.length + 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Only the default panel gets vertical weight; the sections keep their preferred height.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(defaultPanel, gridBagConstraints);

        // Default grid position. Fill and weights of 1 make the main panel fill the whole panel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panel.add(mainPanel, gridBagConstraints);
    }
}
