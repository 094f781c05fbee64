// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.components.data;

import iras.chart.data.ImageData;
import iras.error.ErrorHandler;
import iras.image.precisionimage.dialogs.ImagePropertiesDialog;
import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.imaging.buffered.ImageFileChooser;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.geom.Point2D;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

/**
 * Editor of one image layer: its file, transparency, value extent and modifier chain, plus a
 * "default" panel (reset) and a save button. showComponent hides or shows the named parts
 * "defaultpanel" and "savebutton".
 */
public class ImageDataParametersPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private ImageData data = null;
    private boolean updating = false;

    private final JTextField fileField = new JTextField(20);
    private final JSlider transparencySlider = new JSlider(0, 100, 0);
    private final JTextField xMinField = new JTextField(7);
    private final JTextField xMaxField = new JTextField(7);
    private final JTextField yMinField = new JTextField(7);
    private final JTextField yMaxField = new JTextField(7);
    private final HashMap<String, JComponent> parts = new HashMap<String, JComponent>();

    public ImageDataParametersPanel() {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        fileField.setEditable(false);

        JButton openButton = new JButton("Open...");
        openButton.addActionListener(e -> openFile());
        int row = 0;
        row = addRow(row, "File", flow(fileField, openButton));

        transparencySlider.addChangeListener(e -> {
            if (updating || data == null) return;
            data.setTransparency(transparencySlider.getValue() / 100.0);
            data.fireChangedEvent();
        });
        row = addRow(row, "Transparency", transparencySlider);

        JButton extentButton = new JButton("Apply");
        extentButton.addActionListener(e -> applyExtent());
        row = addRow(row, "X range", flow(xMinField, new JLabel("to"), xMaxField));
        row = addRow(row, "Y range", flow(yMinField, new JLabel("to"), yMaxField, extentButton));

        JButton modifiersButton = new JButton("Modifiers...");
        modifiersButton.addActionListener(e -> editModifiers());
        row = addRow(row, "Image", flow(modifiersButton));

        JButton defaultButton = new JButton("Default");
        defaultButton.setToolTipText("Opaque, no extent (fills the chart), no modifiers");
        defaultButton.addActionListener(e -> setDefault());
        JPanel defaultPanel = flow(defaultButton);
        parts.put("defaultpanel", defaultPanel);
        row = addRow(row, "", defaultPanel);

        JButton saveButton = new JButton("Save image...");
        saveButton.addActionListener(e -> save());
        parts.put("savebutton", saveButton);
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = row;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.weighty = 1;
        add(saveButton, gc);
    }

    /** The layer to edit. */
    public void setData(ImageData d) {
        data = d;
        refresh();
    }

    /** Shows or hides a named part: "defaultpanel" or "savebutton". */
    public void showComponent(String name, boolean visible) {
        JComponent c = parts.get(name.toLowerCase());
        if (c != null) c.setVisible(visible);
        revalidate();
    }

    private void refresh() {
        if (data == null) return;
        updating = true;
        try {
            fileField.setText(data.getFilename());
            transparencySlider.setValue((int) Math.round(data.getTransparency() * 100));
            xMinField.setText(Double.toString(data.getMin().getX()));
            xMaxField.setText(Double.toString(data.getMax().getX()));
            yMinField.setText(Double.toString(data.getMin().getY()));
            yMaxField.setText(Double.toString(data.getMax().getY()));
        } finally {
            updating = false;
        }
    }

    private void openFile() {
        if (data == null) return;
        String f = new ImageFileChooser().getOpenFilename();
        if (f == null || f.isEmpty()) return;
        data.setFilename(f);
        refresh();
    }

    private void applyExtent() {
        if (data == null) return;
        try {
            data.setMin(new Point2D.Double(Double.parseDouble(xMinField.getText().trim()),
                    Double.parseDouble(yMinField.getText().trim())));
            data.setMax(new Point2D.Double(Double.parseDouble(xMaxField.getText().trim()),
                    Double.parseDouble(yMaxField.getText().trim())));
        } catch (NumberFormatException e) {
            ErrorHandler.writeError(e);
            return;
        }
        data.fireChangedEvent();
    }

    private void editModifiers() {
        if (data == null || data.getImage() == null) return;
        ImagePropertiesDialog dialog = new ImagePropertiesDialog(this, true, data.getImage(), data.getModifiers());
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        data.update();
    }

    private void setDefault() {
        if (data == null) return;
        data.setTransparency(0);
        data.setMin(new Point2D.Double());
        data.setMax(new Point2D.Double());
        data.setModifiers(new ImageModifierList());
        data.update();
        refresh();
    }

    private void save() {
        if (data == null || data.getImage() == null) return;
        String f = new ImageFileChooser().getSaveFilename(this);
        if (f == null || f.isEmpty()) return;
        data.save(f);
    }

    private int addRow(int row, String label, JComponent c) {
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = row;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(2, 0, 2, 8);
        add(new JLabel(label), gc);
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = row;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.insets = new Insets(2, 0, 2, 0);
        add(c, gc);
        return row + 1;
    }

    private static JPanel flow(JComponent... cs) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        for (JComponent c : cs) p.add(c);
        return p;
    }
}
