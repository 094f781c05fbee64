package elvator.components.properties;

import iras.components.BrowseJButton;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.misc.Range;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import telnoro.project.parameters.CreatePVParameters;
import telnoro.project.parameters.SlitParameters;

/**
 * Properties of a PV panel of the reconstruction: layer name, the spatial image and PV image
 * files, the ranges both images cover, and the slit the PV diagram was taken with.
 */
public class PVPropertiesPanel extends JPanel implements ParametersChangedListener {

    private CreatePVParameters param;
    /**
     * Re-entry guard: set while the panel fills its widgets or writes the parameters, so the
     * events this causes do not loop back.
     */
    private boolean update = false;

    private JTextField nameField;
    private JTextField imageField;
    private BrowseJButton imageButton;
    private IrasJSpinner xMinSpinner;
    private IrasJSpinner xMaxSpinner;
    private IrasJSpinner yMinSpinner;
    private IrasJSpinner yMaxSpinner;
    private JTextField pvField;
    private BrowseJButton pvButton;
    private IrasJSpinner vMinSpinner;
    private IrasJSpinner vMaxSpinner;
    private IrasJSpinner pMinSpinner;
    private IrasJSpinner pMaxSpinner;
    private IrasJSpinner slitXSpinner;
    private IrasJSpinner slitYSpinner;
    private IrasJSpinner slitWidthSpinner;
    private IrasJSpinner slitHeightSpinner;

    public PVPropertiesPanel(CreatePVParameters param) {
        initComponents();

        this.param = param;
        this.param.addChangedListener(this);

        updatePanel();
    }

    private void updatePanel() {
        if (update) return;
        update = true;

        try {
            nameField.setText(param.getName());
            imageField.setText(param.imageFilename);

            Range range = param.getImageRange();
            xMinSpinner.setValue(range.xMin());
            xMaxSpinner.setValue(range.xMax());
            yMinSpinner.setValue(range.yMin());
            yMaxSpinner.setValue(range.yMax());

            pvField.setText(param.pvFilename);

            // The PV range has velocity along x and position along the slit along y.
            Range pvRange = param.getPvRange();
            vMinSpinner.setValue(pvRange.xMin());
            vMaxSpinner.setValue(pvRange.xMax());
            pMinSpinner.setValue(pvRange.yMin());
            pMaxSpinner.setValue(pvRange.yMax());

            SlitParameters sParam = param.slitParam;
            slitXSpinner.setValue(sParam.getX());
            slitYSpinner.setValue(sParam.getY());
            slitWidthSpinner.setValue(sParam.getWidth());
            slitHeightSpinner.setValue(sParam.getHeight());
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }

        update = false;
    }

    private void updateParameters() {
        if (update) return;
        update = true;

        try {
            param.setName(nameField.getText());
            param.imageFilename = imageField.getText();
            // The values go into the existing range object, which the image panel reads.
            param.getImageRange().set(xMinSpinner.getValue(), xMaxSpinner.getValue(),
                    yMinSpinner.getValue(), yMaxSpinner.getValue());
            param.pvFilename = pvField.getText();
            param.getPvRange().set(vMinSpinner.getValue(), vMaxSpinner.getValue(),
                    pMinSpinner.getValue(), pMaxSpinner.getValue());

            SlitParameters sParam = param.slitParam;
            sParam.setX(slitXSpinner.getValue());
            sParam.setY(slitYSpinner.getValue());
            sParam.setWidth(slitWidthSpinner.getValue());
            sParam.setHeight(slitHeightSpinner.getValue());
            sParam.update();

            // Tells the image panels (and the slit drawn over the image) and the frame title
            // about the new values.
            param.update();
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }

        update = false;
    }

    @Override
    public void parametersChanged(ParametersChangedEvent evt) {
        updatePanel();
    }

    private void initComponents() {
        nameField = new JTextField();
        imageField = new JTextField();
        imageButton = new BrowseJButton();
        xMinSpinner = new IrasJSpinner();
        xMaxSpinner = new IrasJSpinner();
        yMinSpinner = new IrasJSpinner();
        yMaxSpinner = new IrasJSpinner();
        pvField = new JTextField();
        pvButton = new BrowseJButton();
        vMinSpinner = new IrasJSpinner();
        vMaxSpinner = new IrasJSpinner();
        pMinSpinner = new IrasJSpinner();
        pMaxSpinner = new IrasJSpinner();
        slitXSpinner = new IrasJSpinner();
        slitYSpinner = new IrasJSpinner();
        slitWidthSpinner = new IrasJSpinner();
        slitHeightSpinner = new IrasJSpinner();

        setOpaque(false);
        setLayout(new GridBagLayout());

        ActionListener parametersListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateParameters();
            }
        };

        JPanel generalPanel = createSection("PV diagram");

        nameField.setToolTipText("Name of this image layer (press Enter to apply)");
        nameField.addActionListener(parametersListener);
        addRow(generalPanel, 0, "Name:", nameField);

        JPanel filePanel = new JPanel(new BorderLayout());
        filePanel.setOpaque(false);
        imageField.setToolTipText("Spatial image file (press Enter to apply)");
        imageField.addActionListener(parametersListener);
        filePanel.add(imageField, BorderLayout.CENTER);
        imageButton.setTextField(imageField);
        filePanel.add(imageButton, BorderLayout.EAST);
        addRow(generalPanel, 1, "Image:", filePanel);

        JPanel pvFilePanel = new JPanel(new BorderLayout());
        pvFilePanel.setOpaque(false);
        pvField.setToolTipText("Position-velocity image file (press Enter to apply)");
        pvField.addActionListener(parametersListener);
        pvFilePanel.add(pvField, BorderLayout.CENTER);
        pvButton.setTextField(pvField);
        pvFilePanel.add(pvButton, BorderLayout.EAST);
        addRow(generalPanel, 2, "PV image:", pvFilePanel);

        JPanel rangePanel = createSection("Image range");

        xMinSpinner.setToolTipText("Position of the left edge of the image");
        xMinSpinner.addActionListener(parametersListener);
        addRow(rangePanel, 0, "X min:", xMinSpinner);

        xMaxSpinner.setToolTipText("Position of the right edge of the image");
        xMaxSpinner.addActionListener(parametersListener);
        addRow(rangePanel, 1, "X max:", xMaxSpinner);

        yMinSpinner.setToolTipText("Position of the bottom edge of the image");
        yMinSpinner.addActionListener(parametersListener);
        addRow(rangePanel, 2, "Y min:", yMinSpinner);

        yMaxSpinner.setToolTipText("Position of the top edge of the image");
        yMaxSpinner.addActionListener(parametersListener);
        addRow(rangePanel, 3, "Y max:", yMaxSpinner);

        JPanel pvRangePanel = createSection("PV range");

        vMinSpinner.setToolTipText("Velocity at the left edge of the PV image");
        vMinSpinner.addActionListener(parametersListener);
        addRow(pvRangePanel, 0, "V min (km/s):", vMinSpinner);

        vMaxSpinner.setToolTipText("Velocity at the right edge of the PV image");
        vMaxSpinner.addActionListener(parametersListener);
        addRow(pvRangePanel, 1, "V max (km/s):", vMaxSpinner);

        pMinSpinner.setToolTipText("Position along the slit at the bottom edge of the PV image");
        pMinSpinner.addActionListener(parametersListener);
        addRow(pvRangePanel, 2, "Pos min:", pMinSpinner);

        pMaxSpinner.setToolTipText("Position along the slit at the top edge of the PV image");
        pMaxSpinner.addActionListener(parametersListener);
        addRow(pvRangePanel, 3, "Pos max:", pMaxSpinner);

        JPanel slitPanel = createSection("Slit");

        slitXSpinner.setToolTipText("x position of the slit centre");
        slitXSpinner.addActionListener(parametersListener);
        addRow(slitPanel, 0, "x Position:", slitXSpinner);

        slitYSpinner.setToolTipText("y position of the slit centre");
        slitYSpinner.addActionListener(parametersListener);
        addRow(slitPanel, 1, "y Position:", slitYSpinner);

        slitWidthSpinner.setMin(0);
        slitWidthSpinner.setToolTipText("Width of the slit");
        slitWidthSpinner.addActionListener(parametersListener);
        addRow(slitPanel, 2, "Width:", slitWidthSpinner);

        slitHeightSpinner.setMin(0);
        slitHeightSpinner.setToolTipText("Length of the slit");
        slitHeightSpinner.addActionListener(parametersListener);
        addRow(slitPanel, 3, "Height:", slitHeightSpinner);

        addSection(generalPanel, 0, 0);
        addSection(rangePanel, 1, 0);
        addSection(pvRangePanel, 2, 0);
        addSection(slitPanel, 3, 1.0);
    }

    private JPanel createSection(String title) {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        panel.setBorder(BorderFactory.createTitledBorder(title));
        return panel;
    }

    private void addSection(JPanel panel, int row, double weighty) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = weighty;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(panel, gridBagConstraints);
    }

    /**
     * Label in column 0, field in column 1 filling the rest of the row.
     */
    private void addRow(JPanel panel, int row, String label, JComponent field) {
        JLabel jLabel = new JLabel(label);
        jLabel.setMinimumSize(new Dimension(100, 20));
        jLabel.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        panel.add(jLabel, gridBagConstraints);

        field.setMinimumSize(new Dimension(100, 20));
        field.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        panel.add(field, gridBagConstraints);
    }
}
