/*
 * Shows one folder in a titled form and writes edits back to it. setFolder stores the folder and
 * copies its name, visibility and members into the controls through updatePanel. Pressing Enter in
 * the name field or clicking the check box calls updateFolder, which writes both values back and
 * then calls the folder's refresh and update. Both directions share the update flag, so a call
 * that arrives while the other is running returns at once, and nothing is done while no folder is
 * set.
 */
package shape3d.components.panels;

import iras.components.IrasJList;
import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import telnoro.project.Project;
import telnoro.project.data.SystemFolder;

/**
 * Editor of an object folder: its name, its visibility (applied to every member) and the list of
 * its members.
 */
public class FolderPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * The folder being edited. It is null until setFolder is called, and both update methods do
     * nothing while it is null.
     */
    private SystemFolder folder = null;

    /** Set while the folder's values are copied into the controls. */
    private boolean update = false;

    private JTextField nameField;
    private JCheckBox visibleCheckBox;
    /**
     * A read-only view of the members: it is disabled in initComponents and only filled by
     * updatePanel.
     */
    private IrasJList memberList;

    public FolderPanel() {
        initComponents();
    }

    /**
     * Sets the folder edited.
     */
    public void setFolder(SystemFolder f) {
        // Null is accepted. updatePanel then returns early, so the controls keep the previous
        // folder's values and stay enabled.
        folder = f;
        updatePanel();
    }

    public void updatePanel() {
        // The update check stops this copy from running inside updateFolder, for instance if a
        // listener of the folder calls back here while folder.update() runs.
        if (update || folder == null) {
            return;
        }
        update = true;
        try {
            nameField.setText(folder.getName());
            visibleCheckBox.setSelected(folder.isVisible());
            // Members are looked up in the current project's data, so the list shows what that
            // data holds for the folder at this moment.
            memberList.setListData(folder.getDataObjects(Project.instance().getData()));
        } catch (Exception e) {
            // A failure here is only written, not displayed. The flag is still cleared below, but
            // every control after the failing one keeps its old value.
            ErrorHandler.writeError(e);
        }
        update = false;
    }

    /**
     * Writes the name and visibility into the folder, applies the visibility to the members and
     * tells the folder's listeners (the object tree relabels).
     */
    public void updateFolder() {
        if (update || folder == null) {
            return;
        }
        update = true;
        try {
            // Both controls are written whichever one fired, so clicking the check box also
            // commits a name that was typed but not yet confirmed with Enter.
            folder.setName(nameField.getText());
            folder.setVisible(visibleCheckBox.isSelected());
            // refresh is called after both setters and before update, so whatever update triggers
            // already sees the new name and visibility.
            folder.refresh();
            folder.update();
        } catch (Exception e) {
            // Errors while writing are displayed, unlike those in updatePanel, which are only
            // written.
            ErrorHandler.display(e);
        }
        update = false;
    }

    private void initComponents() {
        setLayout(new GridBagLayout());

        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Folder"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        JLabel nameLabel = new JLabel("Name:");
        // All three labels get the same fixed 100 by 20 size, so the controls in column 1 line up
        // across the rows.
        nameLabel.setMaximumSize(new Dimension(100, 20));
        nameLabel.setMinimumSize(new Dimension(100, 20));
        nameLabel.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(nameLabel, gridBagConstraints);

        nameField = new JTextField();
        nameField.setToolTipText("Press Enter to rename the folder");
        nameField.setMinimumSize(new Dimension(100, 20));
        nameField.setPreferredSize(new Dimension(100, 20));
        // A JTextField fires its action only on Enter, so typing alone changes nothing in the
        // folder.
        nameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateFolder();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // Column 1 takes all extra width through weightx 1.0, while column 0 keeps the labels'
        // fixed width.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(nameField, gridBagConstraints);

        JLabel visibleLabel = new JLabel("Visible:");
        visibleLabel.setMaximumSize(new Dimension(100, 20));
        visibleLabel.setMinimumSize(new Dimension(100, 20));
        visibleLabel.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(visibleLabel, gridBagConstraints);

        visibleCheckBox = new JCheckBox();
        visibleCheckBox.setToolTipText("Shows or hides every object of the folder");
        visibleCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateFolder();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(visibleCheckBox, gridBagConstraints);

        JLabel membersLabel = new JLabel("Objects:");
        membersLabel.setMaximumSize(new Dimension(100, 20));
        membersLabel.setMinimumSize(new Dimension(100, 20));
        membersLabel.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        mainPanel.add(membersLabel, gridBagConstraints);

        memberList = new IrasJList();
        memberList.setEnabled(false);
        JScrollPane scrollPane = new JScrollPane(memberList);
        scrollPane.setMinimumSize(new Dimension(100, 80));
        scrollPane.setPreferredSize(new Dimension(100, 120));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        // The scroll pane is the only cell with a weighty, so all extra height of the form goes to
        // the member list.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        mainPanel.add(scrollPane, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        // fill BOTH with both weights at 1.0 lets the titled form fill this panel, which is what
        // lets the member list grow.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(mainPanel, gridBagConstraints);
    }
}
