package zenlato.filters.panels;

import static zenlato.filters.panels.FilterPanelLayout.addContent;
import static zenlato.filters.panels.FilterPanelLayout.addRow;

import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import zenlato.filters.VolumeFilter;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Editor for a VolumeFilter's enabled flag, name and the particle system whose volume it keeps.
 */
public class VolumeFilterPanel extends JPanel {

    private VolumeFilter filter;
    /**
     * Guard flag that stops updatePanel and updateFilter from re-entering each other while values
     * are being pushed.
     */
    private boolean update = false;
    private JCheckBox enabledCheckBox;
    private JPanel jPanel1;
    private JTextField nameField;
    private JComboBox<String> systemComboBox;

    public VolumeFilterPanel(VolumeFilter filter) {
        this.filter = filter;
        initComponents();
        updatePanel();
    }

    /**
     * Copies filter values into the controls; the system list is read from the current project,
     * plus the filter's own system name when no system has it (any more).
     */
    protected final void updatePanel() {
        if (update) {
            return;
        }
        update = true;
        try {
            // removeAllItems and addItem can fire the combo box's action. The guard turns the
            // resulting updateFilter calls into no-ops, so the filter's system name is not
            // replaced by the first item added.
            systemComboBox.removeAllItems();
            // The list is rebuilt from the project on every call, so it follows systems added or
            // removed since the last refresh.
            ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
            boolean found = false;
            for (int i = 0; i < systems.size(); i++) {
                String name = systems.get(i).getName();
                systemComboBox.addItem(name);
                if (name.equals(filter.getSystemName())) {
                    found = true;
                }
            }
            // When no project system has the filter's name, that name is kept as an extra entry.
            // The selection then shows the stored name instead of jumping to another system.
            if (!found) {
                systemComboBox.addItem(filter.getSystemName());
            }
            // This is done after every item is added, so the matching entry exists when it is
            // selected.
            systemComboBox.setSelectedItem(filter.getSystemName());
            enabledCheckBox.setSelected(filter.isEnabled());
            nameField.setText(filter.getName());
        } finally {
            update = false;
        }
    }

    /**
     * Copies every control into the filter at once.
     */
    protected final void updateFilter() {
        if (update) {
            return;
        }
        update = true;
        try {
            // The selection is null only while the box is empty; in that case the stored system
            // name is kept.
            if (systemComboBox.getSelectedItem() != null) {
                filter.setSystemName(systemComboBox.getSelectedItem().toString());
            }
            filter.setEnabled(enabledCheckBox.isSelected());
            filter.setName(nameField.getText());
        } finally {
            update = false;
        }
    }

    private void initComponents() {
        this.jPanel1 = new javax.swing.JPanel();
        this.enabledCheckBox = new javax.swing.JCheckBox();
        this.nameField = new javax.swing.JTextField();
        this.systemComboBox = new JComboBox<String>();

        java.awt.event.ActionListener listener = new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateFilter();
            }
        };

        this.setLayout(new java.awt.GridBagLayout());

        this.jPanel1.setLayout(new java.awt.GridBagLayout());

        // Row 0 holds Enabled, row 1 Name, row 2 System.
        this.enabledCheckBox.addActionListener(listener);
        addRow(this.jPanel1, 0, "Enabled:", this.enabledCheckBox, false);

        // A text field fires its action only on Enter, so name edits apply only then.
        this.nameField.addActionListener(listener);
        addRow(this.jPanel1, 1, "Name:", this.nameField, false);

        this.systemComboBox.setToolTipText("Particle system whose volume the cells must lie in");
        this.systemComboBox.addActionListener(listener);
        // System is the last row, so it takes the spare space.
        addRow(this.jPanel1, 2, "System:", this.systemComboBox, true);

        addContent(this, this.jPanel1);
    }

}
