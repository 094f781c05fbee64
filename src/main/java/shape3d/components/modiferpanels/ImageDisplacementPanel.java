/*
 * Edits a ShapeImageDisplacementModifier: the image that drives the displacement, the width and
 * height of the rectangle it covers, and the function from grey value to displacement, with the
 * shared header on top and a widget button at the bottom. Width and height move through the same
 * updatePanel and updateModifier pair as the other editors, guarded by the update flag against the
 * echo of the change event. The image and the function take other routes: loadImage sets the image
 * and fires the event itself, and the function is edited in a GeometryFunctionDialog that is
 * handed the modifier each time it opens.
 */
package shape3d.components.modiferpanels;

import iras.chart.parameters.ChartParameters;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;
import iras.image.precisionimage.PrecisionImage;
import iras.imaging.buffered.ImageFileChooser;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

import shape3d.dialogs.geometry.GeometryFunctionDialog;
import shape3d.modifiers.geometrymodifiers.ShapeImageDisplacementModifier;
import telnoro.components.FormRows;

/**
 * Editor for a ShapeImageDisplacementModifier: the displacement image (loaded from a file), the
 * size of the image rectangle, the displacement function of the grey value and the widget.
 */
public class ImageDisplacementPanel extends ModifierPanel implements ModifierChangedListener {

    /**
     * Set once by the constructor and never replaced; every path of the panel reads it.
     */
    private ShapeImageDisplacementModifier modifier = null;
    /**
     * Set while values move between the modifier and the controls, so that the events this causes
     * do not loop back.
     */
    private boolean update = false;

    /** The function editor, created on the first click and reused */
    private GeometryFunctionDialog dialog = null;

    /** Name of the last image file loaded here (the modifier keeps only the image). */
    private String imageName = null;

    private DefaultModifierPanel defaultModifierPanel1;
    private JLabel imageLabel;
    private JButton imageButton;
    private IrasJSpinner widthSpinner;
    private IrasJSpinner heightSpinner;
    private JButton editButton;
    private JButton widgetButton;

    /** Creates new form ImageDisplacementPanel */
    public ImageDisplacementPanel(ShapeImageDisplacementModifier modifier) {
        initComponents();
        this.modifier = modifier;
        this.modifier.addChangedListener(this);
        defaultModifierPanel1.setModifier(modifier);
        updatePanel();
    }

    public void modifierChanged(ModifierChangedEvent evt) {
        updatePanel();
    }

    /**
     * Rebuilds the image label and the two spinners. The label reads "None" without an image, the
     * bare size when no file was loaded here, and otherwise the file name with the size: a 640 by
     * 480 image loaded from map.png shows "map.png (640 x 480)".
     */
    public void updatePanel() {
        if (update) return;
        update = true;
        try {
            PrecisionImage image = modifier.getImage();
            if (image == null) {
                imageLabel.setText("None");
            } else {
                String size = image.getWidth() + " x " + image.getHeight();
                imageLabel.setText(imageName == null ? size : imageName + " (" + size + ")");
            }
            widthSpinner.setValue(modifier.getWidth());
            heightSpinner.setValue(modifier.getHeight());
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
        update = false;
    }

    /**
     * Only width and height are written; the image is set in loadImage and the function in its
     * dialog, so a spinner edit cannot disturb either.
     */
    public void updateModifier() {
        if (update) return;
        update = true;
        try {
            modifier.setWidth(widthSpinner.getValue());
            modifier.setHeight(heightSpinner.getValue());
            modifier.fireChangedEvent();
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
        update = false;
    }

    /**
     * Loads the displacement image from a file chosen by the user; a file that cannot be read
     * leaves the modifier as it was.
     */
    private void loadImage() {
        ImageFileChooser chooser = new ImageFileChooser();
        String filename = chooser.getOpenFilename();
        // A null name from the chooser ends the load with nothing changed.
        if (filename == null) {
            return;
        }
        PrecisionImage image = new PrecisionImage();
        image.create(filename);
        // A failed read is recognised by a width or height of zero or less, checked before the
        // modifier is touched.
        if (image.getWidth() <= 0 || image.getHeight() <= 0) {
            ErrorHandler.display("Could not read the image " + filename);
            return;
        }
        // The name must be stored before the event is fired, because the event reaches
        // modifierChanged and updatePanel, which builds the label from it; update is not set here,
        // so that refresh does run.
        imageName = new File(filename).getName();
        modifier.setImage(image);
        modifier.fireChangedEvent();
    }

    /**
     * Opens the editor of the displacement function, creating it on the first click; each click
     * passes the modifier again before showing it.
     */
    private void openDialog() {
        // Axis labels and title are set only when the dialog is made, the title taking the
        // modifier's name at that moment; later clicks reuse the dialog as it is.
        if (dialog == null) {
            dialog = new GeometryFunctionDialog(null, false, modifier) {
                private static final long serialVersionUID = 1L;
            };
            ChartParameters param = dialog.getChart().getParameters();
            param.setxAxisLabel("Grey value");
            param.setyAxisLabel("Displacement");
            dialog.setTitle(modifier.getName() + " Editor");
        }
        // Hands the modifier to the reused dialog again on every open, before it becomes visible.
        dialog.setModifier(modifier);
        dialog.setVisible(true);
    }

    /**
     * Places a control in column 1 of the given row with its label; buttons get a preferred height
     * of 23 and other controls 20, all at least 100 wide. Only the last row gets weighty 1.0,
     * which keeps the form at the top of any extra height.
     */
    private void addRow(String text, JComponent control, int row, boolean last) {
        FormRows.addLabel(this, row, text, null);

        control.setMinimumSize(new Dimension(100, 20));
        control.setPreferredSize(new Dimension(100, control instanceof JButton ? 23 : 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        if (last) {
            gridBagConstraints.weighty = 1.0;
        }
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(control, gridBagConstraints);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        defaultModifierPanel1 = new DefaultModifierPanel();
        imageLabel = new JLabel();
        imageButton = new JButton();
        widthSpinner = new IrasJSpinner();
        heightSpinner = new IrasJSpinner();
        editButton = new JButton();
        widgetButton = new JButton();

        setLayout(new GridBagLayout());

        defaultModifierPanel1.setMinimumSize(null);
        defaultModifierPanel1.setPreferredSize(null);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(defaultModifierPanel1, gridBagConstraints);

        imageButton.setText("Load");
        imageButton.setToolTipText("Loads the displacement image from a file");
        imageButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadImage();
            }
        });
        // The label showing the image takes row 2, and the Load button sits on row 3 under an
        // empty label.
        addRow("Image:", imageLabel, 2, false);
        addRow("", imageButton, 3, false);

        // One listener serves both spinners, since updateModifier always writes both.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateModifier();
            }
        };
        // Width and height are given a lower bound of 0.0, unlike the displacement offsets, which
        // have none set.
        widthSpinner.setMin(0.0);
        widthSpinner.setIncrement(0.1);
        widthSpinner.setToolTipText("Size of the image along the modifier's x axis");
        widthSpinner.addActionListener(listener);
        addRow("Width:", widthSpinner, 4, false);
        heightSpinner.setMin(0.0);
        heightSpinner.setIncrement(0.1);
        heightSpinner.setToolTipText("Size of the image along the modifier's z axis");
        heightSpinner.addActionListener(listener);
        addRow("Height:", heightSpinner, 5, false);

        editButton.setText("Edit");
        editButton.setToolTipText("Edits the displacement as a function of the grey value");
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openDialog();
            }
        });
        addRow("Function:", editButton, 6, false);

        widgetButton.setText("Edit");
        widgetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showWidgetDialog(modifier);
            }
        });
        // The widget row is the last, so it takes the extra height.
        addRow("Widget:", widgetButton, 7, true);
    }
}
