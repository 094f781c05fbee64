/*
 * Lets the user convert a list of image files in one batch. The constructor builds the controls,
 * then fills them from the project's shared imaging parameters. Save writes the controls back into
 * those parameters and copies the naming options and the modifier list into locals. It then hands
 * a task to TaskManager that loads, modifies and writes each file under its new name, and closes
 * the dialog. Cancel and the window's close button only dispose the dialog, leaving the parameters
 * untouched.
 */
package seltedor.dialogs;

import iras.components.BrowseJButton;
import iras.error.ErrorHandler;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.TransparentImage;
import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.imaging.buffered.ImageOp;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import telnoro.ShapeDialog;
import telnoro.project.Project;
import telnoro.project.parameters.ImagingParameters;

/**
 * Converts every listed image file: each is loaded, the imaging modifiers are applied, and it is
 * saved as dir/prefix + name + postfix + ext (name = the file name without its extension; an
 * empty directory keeps the directory of the file). The naming options are the project's imaging
 * parameters.
 */
public class SaveImagesDialog extends ShapeDialog {

    /**
     * List of input file paths as passed in; null is allowed and treated as empty by both
     * updatePanel and save.
     */
    private ArrayList<String> fileList = null;

    public SaveImagesDialog(JComponent parent, boolean modal, ArrayList<String> fileList) {
        super(parent, modal);
        this.fileList = fileList;
        // The controls must exist before updatePanel fills them, and pack sizes the window only
        // after both steps.
        initComponents();
        updatePanel();
        pack();
    }

    /**
     * Reads the imaging parameters into the controls
     */
    private void updatePanel() {
        ImagingParameters param = Project.instance().getParameters().imagingParameters;
        dirField.setText(param.getDir());
        prefixField.setText(param.getPrefix());
        postfixField.setText(param.getPostfix());
        extComboBox.setSelectedItem(param.getExt());
        // A null list shows "0 images" rather than failing.
        countLabel.setText((fileList == null ? 0 : fileList.size()) + " images");
    }

    /**
     * Writes the controls into the imaging parameters
     */
    private void updateParameters() {
        ImagingParameters param = Project.instance().getParameters().imagingParameters;
        // The directory is trimmed so a field holding only spaces counts as empty, which means
        // saving next to each source image.
        param.setDir(dirField.getText().trim());
        param.setPrefix(prefixField.getText());
        param.setPostfix(postfixField.getText());

        // The combo box is editable, so the item may be typed text such as "png"; a leading dot is
        // added to give ".png", while an empty entry stays empty and the names then get no
        // extension.
        String ext = String.valueOf(extComboBox.getSelectedItem()).trim();
        if (!ext.isEmpty() && !ext.startsWith("."))
            ext = "." + ext;
        param.setExt(ext);
        // Parameters are written before save reads them back, so the task always uses what the
        // controls showed.
        param.update();
    }

    /**
     * Saves the images in a background task and closes the dialog
     */
    private void save() {
        updateParameters();

        // The list is copied so later changes to the caller's list cannot alter the running task;
        // a null list gives an empty copy and the task does nothing.
        final ArrayList<String> files = new ArrayList<String>(fileList == null ? new ArrayList<String>() : fileList);
        final ImagingParameters param = Project.instance().getParameters().imagingParameters;
        final ImageModifierList modifiers = param.getModifiers();
        // The naming options are read into final locals once, so edits to the parameters after the
        // task starts do not change names mid-run.
        final String dir = param.getDir();
        final String prefix = param.getPrefix();
        final String postfix = param.getPostfix();
        final String ext = param.getExt();

        class SaveTask extends Task {
            public void task() {
                setName("Saving images");
                // One progress step per file, including files that later fail to load.
                setSteps(files.size());

                // The output directory is created up front; with an empty directory each image is
                // written beside its source instead.
                if (!dir.isEmpty())
                    new File(dir).mkdirs();

                for (int i = 0; i < files.size(); i++) {
                    // advance is called before each file; when it returns false the remaining
                    // files are skipped.
                    if (!advance(1))
                        break;

                    String filename = files.get(i);
                    PrecisionImage image = load(filename);
                    // A file that cannot be read is skipped; load has already reported the error.
                    if (image == null)
                        continue;

                    File file = new File(filename);
                    String name = file.getName();
                    int dot = name.lastIndexOf('.');
                    // Only the last extension is removed, and only when the dot is not the first
                    // character, so "scan.v2.png" gives "scan.v2" and ".hidden" stays whole.
                    if (dot > 0)
                        name = name.substring(0, dot);

                    // Example: "/data/img01.png" with empty dir, prefix "p_", postfix "_m" and ext
                    // ".fits" gives "/data/p_img01_m.fits".
                    String outDir = dir.isEmpty() ? file.getParent() : dir;
                    String outName = prefix + name + postfix + ext;
                    // getParent is null for a bare file name, and the output name is then used as
                    // given, relative to the working directory.
                    String outFile = outDir == null ? outName : new File(outDir, outName).getPath();

                    // The raw formats keep the values; every other type gets the modifiers.
                    image.save(outFile, modifiers);
                    // Each image is disposed right after saving, so only one loaded image is held
                    // at a time.
                    image.dispose();
                }
            }
        }

        TaskManager.run(new SaveTask());
        dispose();
    }

    /**
     * Loads an image as the image panel does: .araw with its alpha, .raw, else any picture
     */
    private static PrecisionImage load(String filename) {
        try {
            PrecisionImage image;
            // The tests are case-sensitive: "IMG.RAW" falls through to the generic loader.
            if (filename.endsWith(".araw")) {
                image = new TransparentImage();
                image.read(filename);
            } else if (filename.endsWith(".raw")) {
                image = new PrecisionImage();
                image.read(filename);
            } else {
                BufferedImage bImage = ImageOp.loadImage(filename);
                // The generic loader may return null for an unreadable picture, which is passed on
                // as "skip this file".
                if (bImage == null)
                    return null;
                image = new PrecisionImage(bImage);
            }
            return image;
        } catch (Exception e) {
            ErrorHandler.writeError(e);
            return null;
        }
    }

    private void initComponents() {
        setTitle("Save Images");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JPanel optionsPanel = new JPanel(new GridBagLayout());
        optionsPanel.setBorder(BorderFactory.createTitledBorder("Output"));

        dirField = new JTextField();
        dirField.setToolTipText("Directory the images are saved to (empty: next to each image)");
        // The browse button picks directories and writes the choice into dirField.
        BrowseJButton browseButton = new BrowseJButton();
        browseButton.setDirectories(true);
        browseButton.setTextField(dirField);
        JPanel dirPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Only the text field takes extra width, so the browse button keeps its own size.
        gridBagConstraints.weightx = 1.0;
        dirPanel.add(dirField, gridBagConstraints);
        dirPanel.add(browseButton, new GridBagConstraints());

        prefixField = new JTextField();
        prefixField.setToolTipText("Put before each image name");
        postfixField = new JTextField();
        postfixField.setToolTipText("Put after each image name");

        extComboBox = new JComboBox<String>();
        ArrayList<String> types = ImageOp.getSupportedTypes();
        for (int i = 0; i < types.size(); i++)
            extComboBox.addItem(types.get(i));
        extComboBox.addItem(".fits");
        extComboBox.addItem(".raw");
        extComboBox.setEditable(true);
        extComboBox.setToolTipText("File type of the saved images");

        // Tool tips are set before these calls because addRow copies the component's tip onto its
        // label; the directory row wraps dirPanel, which has no tip, so its label has none.
        addRow(optionsPanel, 0, "Directory:", dirPanel);
        addRow(optionsPanel, 1, "Prefix:", prefixField);
        addRow(optionsPanel, 2, "Postfix:", postfixField);
        addRow(optionsPanel, 3, "Type:", extComboBox);

        countLabel = new JLabel();
        JButton saveButton = new JButton("Save");
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                save();
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(countLabel);
        buttonPanel.add(saveButton);
        buttonPanel.add(cancelButton);

        optionsPanel.setPreferredSize(new Dimension(350, 150));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(optionsPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Enter in any field triggers Save.
        getRootPane().setDefaultButton(saveButton);
    }

    private static void addRow(JPanel panel, int row, String text, JComponent component) {
        JLabel label = new JLabel(text);
        // The label shows the same tip as its control; a tip set on the control after this call is
        // not copied.
        label.setToolTipText(component.getToolTipText());
        label.setMinimumSize(new Dimension(100, 20));
        label.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 0);
        panel.add(label, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        panel.add(component, gridBagConstraints);
    }

    /**
     * These controls are created in initComponents and read by updatePanel, updateParameters and
     * save.
     */
    private JLabel countLabel;
    private JTextField dirField;
    private JComboBox<String> extComboBox;
    private JTextField postfixField;
    private JTextField prefixField;
}
