/*
 * Collects an export choice: an ordered list of PointEntry columns, picked from all entry types,
 * and an output filename. The user moves types from the left list into the right one with >> and
 * <<, orders them with Up and Down, and types or browses for the file. Once the dialog is hidden,
 * the caller reads isCanceled, getEntries and getFilename. The canceled flag is the only sign of
 * how the dialog was closed: OK sets it false, and Cancel or the close box sets it true.
 */
package shape3d.dialogs;

import iras.components.IrasFileChooser;
import iras.components.IrasJList;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import shape_renderer.grid.io.entries.PointEntry;

import telnoro.ShapeDialog;

/**
 * Chooses what to export from a system: the columns (in order, from the point entry types) and
 * the text file. OK keeps the choice, Cancel or closing the window marks the dialog cancelled.
 */
public class ExportSystemDialog extends ShapeDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Only the OK, Cancel and close handlers here change this flag, besides setCanceled.
     */
    private boolean canceled = false;

    private IrasJList availableList;
    private IrasJList columnList;
    private JTextField filenameField;

    public ExportSystemDialog(JComponent parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Every entry type is offered, and the column list starts empty.
        availableList.setListData(PointEntry.getTypes());
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * The chosen columns, in order.
     */
    public ArrayList<PointEntry> getEntries() {
        // Each item is cast to PointEntry, which holds because columns are only ever taken from
        // the available list. An empty column list gives an empty result.
        ArrayList<PointEntry> entries = new ArrayList<PointEntry>();
        ArrayList<Object> objects = columnList.getAllObjects();
        for (int i = 0; i < objects.size(); i++) {
            entries.add((PointEntry) objects.get(i));
        }
        return entries;
    }

    public String getFilename() {
        // The text is trimmed, so a field holding only spaces gives an empty string.
        return filenameField.getText().trim();
    }

    /**
     * Appends the selected types that are not yet columns and keeps the current order. Columns [x,
     * y] with y and z selected become [x, y, z].
     */
    private void addColumns() {
        ArrayList<Object> columns = columnList.getAllObjects();
        ArrayList<Object> selected = availableList.getSelectedObjects();
        for (int i = 0; i < selected.size(); i++) {
            if (!columns.contains(selected.get(i))) {
                columns.add(selected.get(i));
            }
        }
        columnList.setListData(columns);
    }

    private void removeColumns() {
        ArrayList<Object> columns = columnList.getAllObjects();
        // RemoveAll drops every column equal to a selected one, and the list is then redrawn from
        // the changed list.
        columns.removeAll(columnList.getSelectedObjects());
        columnList.setListData(columns);
    }

    /**
     * Moves the selected column one place up (-1) or down (+1).
     */
    private void moveColumn(int step) {
        ArrayList<Object> columns = columnList.getAllObjects();
        // GetSelectedIndex is -1 with no selection. That case, and a move past either end, returns
        // without change.
        int index = columnList.getSelectedIndex();
        int target = index + step;
        if (index < 0 || target < 0 || target >= columns.size()) {
            return;
        }
        // The item is removed and then inserted at the target: [a, b, c] with b selected and step
        // -1 gives [b, a, c].
        Object o = columns.remove(index);
        columns.add(target, o);
        columnList.setListData(columns);
        // Reselecting the moved item lets repeated Up or Down clicks keep moving it.
        columnList.setSelectedObject(o);
    }

    private void browse() {
        IrasFileChooser chooser = new IrasFileChooser();
        // A null result, when no file is chosen, leaves the field's text as it was.
        String filename = chooser.getSaveFilename();
        if (filename != null) {
            filenameField.setText(filename);
        }
    }

    /**
     * Shared factory, so every button here gets the same 75 by 23 size and no focus outline. A
     * null tip gives no tooltip.
     */
    private JButton createButton(String text, String tip, ActionListener l) {
        JButton button = new JButton(text);
        button.setToolTipText(tip);
        button.setFocusPainted(false);
        button.setPreferredSize(new Dimension(75, 23));
        button.addActionListener(l);
        return button;
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setTitle("Export System");
        // Closing with the window's close box counts as cancel, the same as the Cancel button.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                canceled = true;
            }
        });
        getContentPane().setLayout(new GridBagLayout());

        JPanel columnsPanel = new JPanel(new GridBagLayout());
        columnsPanel.setBorder(BorderFactory.createTitledBorder("Columns"));

        availableList = new IrasJList();
        JScrollPane availableScroll = new JScrollPane(availableList);
        availableScroll.setPreferredSize(new Dimension(140, 200));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The list spans the four button rows, so the buttons stack between the two lists.
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        columnsPanel.add(availableScroll, gridBagConstraints);

        JButton addButton = createButton(">>", "Adds the selected values as columns", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addColumns();
            }
        });
        JButton removeButton = createButton("<<", "Removes the selected columns", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeColumns();
            }
        });
        JButton upButton = createButton("Up", "Moves the selected column up", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveColumn(-1);
            }
        });
        JButton downButton = createButton("Down", "Moves the selected column down", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveColumn(1);
            }
        });
        JButton[] buttons = { addButton, removeButton, upButton, downButton };
        for (int i = 0; i < buttons.length; i++) {
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = i;
            gridBagConstraints.anchor = GridBagConstraints.NORTH;
            gridBagConstraints.insets = new Insets(0, 5, 5, 5);
            columnsPanel.add(buttons[i], gridBagConstraints);
        }

        columnList = new IrasJList();
        JScrollPane columnScroll = new JScrollPane(columnList);
        columnScroll.setPreferredSize(new Dimension(140, 200));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Both lists have weightx 1, so they share any extra width equally.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        columnsPanel.add(columnScroll, gridBagConstraints);

        // The columns panel spans all three content columns and takes the extra height.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 5, 10);
        getContentPane().add(columnsPanel, gridBagConstraints);

        JPanel filePanel = new JPanel(new GridBagLayout());
        filePanel.setBorder(BorderFactory.createTitledBorder("File"));
        JLabel fileLabel = new JLabel("Filename:");
        fileLabel.setPreferredSize(new Dimension(70, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        filePanel.add(fileLabel, gridBagConstraints);
        filenameField = new JTextField();
        filenameField.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        filePanel.add(filenameField, gridBagConstraints);
        JButton browseButton = createButton("Browse", "Chooses the file to write", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                browse();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        filePanel.add(browseButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 5, 10);
        getContentPane().add(filePanel, gridBagConstraints);

        JButton okButton = createButton("OK", null, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The flag is cleared here, so OK overrides an earlier cancel when the dialog is
                // reused.
                canceled = false;
                setVisible(false);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // Weightx 1 on OK's column pushes both buttons to the right edge.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 10, 5);
        getContentPane().add(okButton, gridBagConstraints);

        JButton cancelButton = createButton("Cancel", null, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                canceled = true;
                setVisible(false);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 10, 10);
        getContentPane().add(cancelButton, gridBagConstraints);

        pack();
    }
}
