/*
 * Edits one CameraPanel: its background type, label drawing and scene opacity. When the panel has
 * a camera, it also edits that camera's auto clip flag, rotation and centre. setCameraPanel stores
 * the panel and copies its current values into the controls through updatePanel. OK copies the
 * controls back through apply, repaints the panel and hides the dialog, while Cancel hides without
 * writing anything. The panel is kept in a field shared by both methods, and both do nothing while
 * it is null.
 */
package shape3d.dialogs;

import iras.components.IrasJSpinner;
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
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import shape3d.cameras.Shape3DCamera;
import shape3d.cameras.components.CameraPanel;

import telnoro.ShapeDialog;
import telnoro.components.FormRows;

/**
 * Edits the display settings of one camera view: background, label, scene opacity, and the
 * camera's clipping, rotation and centre. OK writes them back and repaints the view. A camera
 * with settings of its own (the preview camera) shows its panel below.
 */
public class CameraPropertiesDialog extends ShapeDialog {

    private static final long serialVersionUID = 1L;

    /**
     * This is set only through setCameraPanel and stays null until then.
     */
    private CameraPanel panel = null;

    private JCheckBox autoClipCheckBox;
    private JComboBox<String> backgroundComboBox;
    private JButton cancelButton;
    private IrasJSpinner centerXSpinner;
    private IrasJSpinner centerYSpinner;
    private JPanel cameraPanel;
    private JLabel cameraLabel;
    private JCheckBox labelCheckBox;
    private JButton okButton;
    private IrasJSpinner rotXSpinner;
    private IrasJSpinner rotYSpinner;
    private IrasJSpinner rotZSpinner;
    private IrasJSpinner alphaSpinner;
    private JPanel viewPanel;
    /**
     * Created at the field rather than in initComponents. Field initializers run before the
     * constructor body, so it exists when initComponents adds it. It holds whatever panel the
     * current camera supplies.
     */
    private JPanel optionsPanel = new JPanel();

    public CameraPropertiesDialog(JComponent parent, boolean modal) {
        super(parent, modal);
        initComponents();

        // Background types are added once here, and updatePanel then picks the panel's type among
        // them by value.
        ArrayList<String> types = CameraPanel.getBackgroundTypes();
        for (int i = 0; i < types.size(); i++) {
            backgroundComboBox.addItem(types.get(i));
        }
    }

    /**
     * Sets the view to edit and loads its settings into the controls.
     */
    public void setCameraPanel(CameraPanel panel) {
        this.panel = panel;
        updatePanel();
    }

    private void updatePanel() {
        if (panel == null) {
            return;
        }
        try {
            // If the panel's type is not among the listed types, the combo keeps its previous
            // choice.
            backgroundComboBox.setSelectedItem(panel.getBgType());
            labelCheckBox.setSelected(panel.isDrawLabel());
            alphaSpinner.setValue(panel.getSceneAlpha());

            Shape3DCamera camera = panel.getCamera();
            // Without a camera the camera rows keep their previous values but are disabled so they
            // can't be edited, and apply skips them too.
            cameraLabel.setText(camera == null ? "No camera" : camera.getName());
            if (camera != null) {
                autoClipCheckBox.setSelected(camera.isAutoClip());
                Point3d rot = camera.getRotation();
                rotXSpinner.setValue(rot.x);
                rotYSpinner.setValue(rot.y);
                rotZSpinner.setValue(rot.z);
                Point2d center = camera.getCenter();
                centerXSpinner.setValue(center.x);
                centerYSpinner.setValue(center.y);
            }
            setEnabledCamera(camera != null);

            // the camera's own settings (the preview camera's), applied as they are changed
            optionsPanel.removeAll();
            JPanel options = camera == null ? null : camera.getPanel();
            optionsPanel.setVisible(options != null);
            if (options != null) {
                optionsPanel.add(options);
            }
            pack();
        } catch (Exception e) {
            // Load errors go to ErrorHandler.writeError, while apply uses ErrorHandler.display.
            // The controls keep whatever values were set before the failure.
            ErrorHandler.writeError(e);
        }
    }

    private void setEnabledCamera(boolean enabled) {
        autoClipCheckBox.setEnabled(enabled);
        rotXSpinner.setEnabled(enabled);
        rotYSpinner.setEnabled(enabled);
        rotZSpinner.setEnabled(enabled);
        centerXSpinner.setEnabled(enabled);
        centerYSpinner.setEnabled(enabled);
    }

    /**
     * Copies the controls back to the panel and its camera, then repaints the panel so the change
     * shows. Errors are displayed to the user.
     */
    private void apply() {
        if (panel == null) {
            return;
        }
        try {
            // A null selection, as when no background types were listed, leaves the panel's
            // background unchanged.
            if (backgroundComboBox.getSelectedItem() != null) {
                panel.setBgType(backgroundComboBox.getSelectedItem().toString());
            }
            panel.setDrawLabel(labelCheckBox.isSelected());
            panel.setSceneAlpha(alphaSpinner.getValue());

            Shape3DCamera camera = panel.getCamera();
            if (camera != null) {
                // Camera setters are called only when a value differs, so an untouched control
                // leaves the camera alone.
                if (camera.isAutoClip() != autoClipCheckBox.isSelected()) {
                    camera.setAutoClip(autoClipCheckBox.isSelected());
                }
                Point3d rot = camera.getRotation();
                // Each axis is compared exactly, and any one that differs writes all three.
                // Rotation (0, 90, 0) with y changed to 45 calls setRotation(0, 45, 0).
                if (rot.x != rotXSpinner.getValue() || rot.y != rotYSpinner.getValue()
                        || rot.z != rotZSpinner.getValue()) {
                    camera.setRotation(rotXSpinner.getValue(), rotYSpinner.getValue(), rotZSpinner.getValue());
                }
                Point2d center = camera.getCenter();
                // The same rule holds for the centre: both coordinates are written together when
                // either one changed.
                if (center.x != centerXSpinner.getValue() || center.y != centerYSpinner.getValue()) {
                    camera.setCenter(centerXSpinner.getValue(), centerYSpinner.getValue());
                }
            }
            // The repaint runs after all setters, so one repaint shows every change.
            panel.repaint();
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
    }

    /**
     * Adds one form row: the label in column 0 through FormRows.addLabel, and the control in
     * column 1. The control gets the same tooltip, a 100 by 20 size and weightx 1, so it takes any
     * extra width.
     */
    private static void addRow(JPanel p, int row, String text, String tip, JComponent control) {
        FormRows.addLabel(p, row, text, tip);

        control.setToolTipText(tip);
        control.setMinimumSize(new Dimension(100, 20));
        control.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        p.add(control, gridBagConstraints);
    }

    private void initComponents() {
        viewPanel = new JPanel();
        cameraPanel = new JPanel();
        backgroundComboBox = new JComboBox<String>();
        labelCheckBox = new JCheckBox();
        alphaSpinner = new IrasJSpinner();
        cameraLabel = new JLabel();
        autoClipCheckBox = new JCheckBox();
        rotXSpinner = new IrasJSpinner();
        rotYSpinner = new IrasJSpinner();
        rotZSpinner = new IrasJSpinner();
        centerXSpinner = new IrasJSpinner();
        centerYSpinner = new IrasJSpinner();
        okButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        setTitle("Camera Properties");
        getContentPane().setLayout(new GridBagLayout());

        viewPanel.setBorder(BorderFactory.createTitledBorder("View"));
        viewPanel.setLayout(new GridBagLayout());

        labelCheckBox.setMargin(new Insets(0, 0, 0, 0));
        labelCheckBox.setOpaque(false);
        // Opacity runs from 0, where the scene is hidden, to 1 in steps of 0.1.
        alphaSpinner.setMin(0.0);
        alphaSpinner.setMax(1.0);
        alphaSpinner.setIncrement(0.1);

        addRow(viewPanel, 0, "Background:", "Image drawn behind the scene", backgroundComboBox);
        addRow(viewPanel, 1, "Draw label:", "Draw the camera name in the view", labelCheckBox);
        addRow(viewPanel, 2, "Scene alpha:", "Opacity of the 3D scene (0 hides it)", alphaSpinner);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 5, 10);
        getContentPane().add(viewPanel, gridBagConstraints);

        cameraPanel.setBorder(BorderFactory.createTitledBorder("Camera"));
        cameraPanel.setLayout(new GridBagLayout());

        autoClipCheckBox.setMargin(new Insets(0, 0, 0, 0));
        autoClipCheckBox.setOpaque(false);
        // The wide bounds leave rotation and centre nearly unbounded, unlike the 0 to 1 alpha
        // range.
        IrasJSpinner[] spinners = {rotXSpinner, rotYSpinner, rotZSpinner, centerXSpinner, centerYSpinner};
        for (int i = 0; i < spinners.length; i++) {
            spinners[i].setMin(-1.0E10);
            spinners[i].setMax(1.0E10);
        }

        // The name row holds a label rather than an editable control, and updatePanel sets its
        // text.
        addRow(cameraPanel, 0, "Name:", "Camera", cameraLabel);
        addRow(cameraPanel, 1, "Auto clip:", "Automatic positioning of the clip planes", autoClipCheckBox);
        addRow(cameraPanel, 2, "Rotation x:", "Rotation of the camera about x", rotXSpinner);
        addRow(cameraPanel, 3, "Rotation y:", "Rotation of the camera about y", rotYSpinner);
        addRow(cameraPanel, 4, "Rotation z:", "Rotation of the camera about z", rotZSpinner);
        addRow(cameraPanel, 5, "Center x:", "Centre of the view", centerXSpinner);
        addRow(cameraPanel, 6, "Center y:", "Centre of the view", centerYSpinner);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        // Weighty 1 gives the camera section the dialog's spare height.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        getContentPane().add(cameraPanel, gridBagConstraints);

        optionsPanel.setBorder(BorderFactory.createTitledBorder("Options"));
        optionsPanel.setLayout(new java.awt.BorderLayout());
        // The section stays hidden until updatePanel finds a camera that supplies its own panel.
        optionsPanel.setVisible(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        getContentPane().add(optionsPanel, gridBagConstraints);

        okButton.setText("OK");
        okButton.setFocusPainted(false);
        okButton.setMinimumSize(new Dimension(90, 23));
        okButton.setPreferredSize(new Dimension(90, 23));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // OK always hides after apply, even when apply showed an error, because apply
                // returns no result.
                apply();
                setVisible(false);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 10, 5);
        getContentPane().add(okButton, gridBagConstraints);

        cancelButton.setText("Cancel");
        cancelButton.setFocusPainted(false);
        cancelButton.setMinimumSize(new Dimension(90, 23));
        cancelButton.setPreferredSize(new Dimension(90, 23));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Cancel only hides, so the panel and camera keep their values. The controls are
                // reloaded the next time setCameraPanel is called.
                setVisible(false);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 10, 10);
        getContentPane().add(cancelButton, gridBagConstraints);

        pack();
    }
}
