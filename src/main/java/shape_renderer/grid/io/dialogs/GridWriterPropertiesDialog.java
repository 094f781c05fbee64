/*
 * Edits a GridWriter's output settings: a text file of grid points with a chosen set of columns
 * and a merge flag, and a stack of slice images with an alpha flag. The column check boxes are
 * built from PointEntry.getTypes(), and the types list and entryCheckBoxes are kept in step by
 * index. Any check box change, or Enter in a file field, calls updateWriter, which copies the
 * whole dialog into the writer. updatePanel runs the other way, and a shared update flag stops the
 * two from calling each other. Done writes once more and disposes.
 */
package shape_renderer.grid.io.dialogs;

import iras.components.BrowseJButton;
import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import shape_renderer.grid.io.GridWriter;
import shape_renderer.grid.io.entries.PointEntry;

import telnoro.ShapeDialog;

/**
 * Edits the grid output of the render: a text file of the grid cells with the chosen columns
 * (optionally merged per cell), and a stack of images, one per grid z slice, named after the
 * given "imagename.png". Edits go into the writer at once; Done closes the dialog.
 */
public class GridWriterPropertiesDialog extends ShapeDialog
{

    /**
     * Set once in the constructor; a null writer turns updatePanel and updateWriter into no-ops.
     */
    private GridWriter writer = null;

    /** Column types, in the order of PointEntry.getTypes(), and their check boxes. */
    private ArrayList<PointEntry> types = PointEntry.getTypes();
    /**
     * Filled in initComponents with one box per type, so index i here and in types refer to the
     * same column.
     */
    private ArrayList<JCheckBox> entryCheckBoxes = new ArrayList<JCheckBox>();

    /**
     * Re-entrancy guard shared by updatePanel and updateWriter, so that filling the widgets does
     * not write back into the writer.
     */
    private boolean update = false;

    public GridWriterPropertiesDialog(JComponent parent, boolean modal, GridWriter writer)
    {
        super(parent, modal);
        this.writer = writer;
        // initComponents has to run before updatePanel, because the loops there index
        // entryCheckBoxes by each type's position.
        initComponents();
        // Each browse button is paired with the file field of its own section.
        textBrowseButton.setTextField(filenameField);
        imageBrowseButton.setTextField(imageFilenameField);
        updatePanel();
    }

    /**
     * Fills the widgets from the writer.
     */
    public void updatePanel()
    {
        if (update || writer == null)
            return;
        update = true;
        try
        {
            textCheckBox.setSelected(writer.isUseText());
            filenameField.setText(writer.getFilename());
            mergeCheckBox.setSelected(writer.isMerge());

            // A box is ticked when the writer holds an entry of that exact class; a null list
            // leaves every column unticked, since find returns null for it.
            ArrayList<PointEntry> entries = writer.getEntries();
            for (int i = 0; i < types.size(); i++)
                entryCheckBoxes.get(i).setSelected(contains(entries, types.get(i)));

            stackCheckBox.setSelected(writer.isUseStack());
            imageFilenameField.setText(writer.getImageFilename());
            alphaCheckBox.setSelected(writer.isUseAlpha());
        } catch (Exception e)
        {
            ErrorHandler.display(e);
        }
        // Cleared after the catch, so a failing getter does not lock the dialog; widgets past the
        // failure keep their previous state.
        update = false;
    }

    /**
     * Copies the widgets into the writer. The columns keep the order of PointEntry.getTypes();
     * a column already in the writer keeps its entry object.
     */
    public void updateWriter()
    {
        if (update || writer == null)
            return;
        update = true;
        try
        {
            // Every widget is written on each event, whichever one fired.
            writer.setUseText(textCheckBox.isSelected());
            writer.setFilename(filenameField.getText());
            writer.setMerge(mergeCheckBox.isSelected());

            // The old list is used only so that an entry already in the writer is passed back as
            // the same object rather than replaced by the type instance.
            ArrayList<PointEntry> old = writer.getEntries();
            ArrayList<PointEntry> entries = new ArrayList<PointEntry>();
            // The new order follows types, not the old list: with types A, B, C, boxes A and C
            // ticked and an old list of C then B, the result is A's type object, then the old C
            // entry; B is dropped.
            for (int i = 0; i < types.size(); i++)
            {
                if (!entryCheckBoxes.get(i).isSelected())
                    continue;
                PointEntry entry = find(old, types.get(i));
                // A newly ticked column gets the very instance held in this dialog's types list.
                entries.add(entry != null ? entry : types.get(i));
            }
            // Unticking every column hands the writer an empty list, not null.
            writer.setEntries(entries);

            writer.setUseStack(stackCheckBox.isSelected());
            writer.setImageFilename(imageFilenameField.getText());
            writer.setUseAlpha(alphaCheckBox.isSelected());
        } catch (Exception e)
        {
            ErrorHandler.display(e);
        }
        // Cleared after the catch; if a setter throws, the settings written before it stay in the
        // writer and the later ones are skipped.
        update = false;
    }

    private static boolean contains(ArrayList<PointEntry> entries, PointEntry type)
    {
        return find(entries, type) != null;
    }

    /**
     * The entry of the same type (class) as the given one, or null.
     */
    private static PointEntry find(ArrayList<PointEntry> entries, PointEntry type)
    {
        // A null list is treated as empty.
        if (entries == null)
            return null;
        for (int i = 0; i < entries.size(); i++)
        {
            // Matches on the exact runtime class, so a subclass entry does not match its parent's
            // type; if a list holds two of one class, the first wins.
            if (entries.get(i).getClass() == type.getClass())
                return entries.get(i);
        }
        return null;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        mainPanel = new JPanel();
        textPanel = new JPanel();
        textCheckBox = new JCheckBox();
        filenameField = new JTextField();
        textBrowseButton = new BrowseJButton();
        mergeCheckBox = new JCheckBox();
        columnsPanel = new JPanel();
        stackPanel = new JPanel();
        stackCheckBox = new JCheckBox();
        imageFilenameField = new JTextField();
        imageBrowseButton = new BrowseJButton();
        alphaCheckBox = new JCheckBox();
        buttonPanel = new JPanel();
        doneButton = new JButton();

        // Closing through the window frame disposes without the final updateWriter that Done
        // performs.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Grid output");
        getContentPane().setLayout(new GridBagLayout());

        // One listener for every check box and both file fields; each event copies the whole
        // dialog into the writer.
        ActionListener listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                fieldActionPerformed(evt);
            }
        };

        mainPanel.setLayout(new GridBagLayout());

        // Text output: write flag, file, merge flag and the columns.
        textPanel.setBorder(BorderFactory.createTitledBorder("Text output"));
        textPanel.setLayout(new GridBagLayout());

        textCheckBox.setText("Write text file");
        textCheckBox.setToolTipText("Write the grid points to a text file");
        textCheckBox.addActionListener(listener);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        textPanel.add(textCheckBox, gridBagConstraints);

        // Row 1 of the text section holds the label, filename field and browse button.
        addFileRow(textPanel, 1, "Filename:", filenameField, textBrowseButton, listener);

        mergeCheckBox.setText("Merge");
        mergeCheckBox.setToolTipText("Write one merged point per grid cell");
        mergeCheckBox.addActionListener(listener);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        textPanel.add(mergeCheckBox, gridBagConstraints);

        columnsPanel.setBorder(BorderFactory.createTitledBorder("Columns"));
        columnsPanel.setLayout(new GridBagLayout());
        // Three check boxes per row, in the order of the column types.
        for (int i = 0; i < types.size(); i++)
        {
            JCheckBox checkBox = new JCheckBox(types.get(i).getName());
            checkBox.addActionListener(listener);
            entryCheckBoxes.add(checkBox);
            gridBagConstraints = new GridBagConstraints();
            // Three boxes per row: the fifth type (i = 4) lands in column 1 of row 1.
            gridBagConstraints.gridx = i % 3;
            gridBagConstraints.gridy = i / 3;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.weightx = 1.0;
            columnsPanel.add(checkBox, gridBagConstraints);
        }
        // The columns block takes row 3 of the text section and spans its three columns.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        textPanel.add(columnsPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        mainPanel.add(textPanel, gridBagConstraints);

        // Image stack: write flag, file name pattern and alpha flag.
        stackPanel.setBorder(BorderFactory.createTitledBorder("Image stack"));
        stackPanel.setLayout(new GridBagLayout());

        stackCheckBox.setText("Write image stack");
        stackCheckBox.setToolTipText("Write one image per grid slice");
        stackCheckBox.addActionListener(listener);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        stackPanel.add(stackCheckBox, gridBagConstraints);

        imageFilenameField.setToolTipText("Name of the images, e.g. imagename.png; slices are numbered imagename_0000.png ...");
        addFileRow(stackPanel, 1, "Filename:", imageFilenameField, imageBrowseButton, listener);

        alphaCheckBox.setText("Alpha");
        alphaCheckBox.setToolTipText("Store the mean absorption and scattering as the alpha channel");
        alphaCheckBox.addActionListener(listener);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        stackPanel.add(alphaCheckBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Only the stack section has weighty, so spare height goes to it and the text section
        // stays at its natural height at the top.
        mainPanel.add(stackPanel, gridBagConstraints);

        // Wrapping mainPanel lets both sections scroll when the dialog is smaller than their
        // preferred size.
        JScrollPane scrollPane = new JScrollPane(mainPanel);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 5, 10);
        getContentPane().add(scrollPane, gridBagConstraints);

        buttonPanel.setLayout(new GridBagLayout());
        doneButton.setText("Done");
        doneButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                doneButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(doneButton, new GridBagConstraints());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        getContentPane().add(buttonPanel, gridBagConstraints);

        // pack sizes the dialog after every widget, including one box per column type, has been
        // added.
        pack();
    }

    private void addFileRow(JPanel panel, int row, String text, JTextField field, BrowseJButton button, ActionListener listener)
    {
        JLabel label = new JLabel(text);
        label.setMaximumSize(new Dimension(100, 20));
        label.setMinimumSize(new Dimension(100, 20));
        label.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        panel.add(label, gridBagConstraints);

        // The field starts at 120 by 20 and takes the row's spare width through weightx, while the
        // label and browse button keep their size.
        field.setMinimumSize(new Dimension(120, 20));
        field.setPreferredSize(new Dimension(120, 20));
        // A JTextField fires its action on Enter, so a typed name reaches the writer then or when
        // Done is pressed.
        field.addActionListener(listener);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        panel.add(field, gridBagConstraints);

        button.setDirectories(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        panel.add(button, gridBagConstraints);
    }

    private void fieldActionPerformed(ActionEvent evt)
    {
        // The event object is not used.
        updateWriter();
    }

    /**
     * Takes the file names as typed (a name typed without Enter is kept too), then closes.
     */
    private void doneButtonActionPerformed(ActionEvent evt)
    {
        updateWriter();
        // dispose runs even if updateWriter reported an error, because that method catches its own
        // exceptions.
        dispose();
    }

    // Variables declaration
    private JCheckBox alphaCheckBox;
    private JPanel buttonPanel;
    private JPanel columnsPanel;
    private JButton doneButton;
    private JTextField filenameField;
    private BrowseJButton imageBrowseButton;
    private JTextField imageFilenameField;
    private JPanel mainPanel;
    private JCheckBox mergeCheckBox;
    private JCheckBox stackCheckBox;
    private BrowseJButton textBrowseButton;
    private JCheckBox textCheckBox;
    private JPanel stackPanel;
    private JPanel textPanel;
    // End of variables declaration
}
