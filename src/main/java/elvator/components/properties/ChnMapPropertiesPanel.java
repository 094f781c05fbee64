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

import telnoro.project.parameters.CreateChnMapParameters;

/**
 * Properties of a channel map panel of the reconstruction: layer name, image file, the range the
 * image covers, and the channel's centre velocity and velocity resolution.
 */
public class ChnMapPropertiesPanel extends JPanel implements ParametersChangedListener {

    private CreateChnMapParameters param;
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
    private IrasJSpinner vCenterSpinner;
    private IrasJSpinner resolutionSpinner;

    public ChnMapPropertiesPanel(CreateChnMapParameters param) {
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

            vCenterSpinner.setValue(param.chnParam.vCenter);
            resolutionSpinner.setValue(param.chnParam.resolution);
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
            param.chnParam.vCenter = vCenterSpinner.getValue();
            param.chnParam.resolution = resolutionSpinner.getValue();
            // Tells the image panel and the frame title about the new values.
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
        vCenterSpinner = new IrasJSpinner();
        resolutionSpinner = new IrasJSpinner();

        setOpaque(false);
        setLayout(new GridBagLayout());

        ActionListener parametersListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateParameters();
            }
        };

        JPanel generalPanel = createSection("Channel map");

        nameField.setToolTipText("Name of this image layer (press Enter to apply)");
        nameField.addActionListener(parametersListener);
        addRow(generalPanel, 0, "Name:", nameField);

        JPanel filePanel = new JPanel(new BorderLayout());
        filePanel.setOpaque(false);
        imageField.setToolTipText("Channel map image file (press Enter to apply)");
        imageField.addActionListener(parametersListener);
        filePanel.add(imageField, BorderLayout.CENTER);
        imageButton.setTextField(imageField);
        filePanel.add(imageButton, BorderLayout.EAST);
        addRow(generalPanel, 1, "Image:", filePanel);

        vCenterSpinner.setToolTipText("Centre velocity of the channel");
        vCenterSpinner.addActionListener(parametersListener);
        addRow(generalPanel, 2, "Velocity (km/s):", vCenterSpinner);

        resolutionSpinner.setMin(0);
        resolutionSpinner.setToolTipText("Velocity resolution (width) of the channel");
        resolutionSpinner.addActionListener(parametersListener);
        addRow(generalPanel, 3, "Resolution (km/s):", resolutionSpinner);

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

        addSection(generalPanel, 0, 0);
        addSection(rangePanel, 1, 1.0);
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
