/*
 * Two-way editor for one CreateChnMapParameters. updatePanel() copies the layer name, image file
 * name, image range, centre velocity and resolution into the widgets, and updateParameters()
 * writes them all back whenever any widget fires. The panel registers as the parameters' change
 * listener, so edits made elsewhere refill it. The update flag keeps the two methods from running
 * inside each other, including during the notification that updateParameters itself sends.
 */
package elvator.components.properties;

import iras.components.BrowseJButton;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.misc.Range;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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

    /**
     * Widgets are built first because updatePanel writes into them, and param must be set before
     * the first updatePanel.
     */
    public ChnMapPropertiesPanel(CreateChnMapParameters param) {
        initComponents();

        this.param = param;
        // From here on, every param.update() refills the widgets through parametersChanged.
        this.param.addChangedListener(this);

        updatePanel();
    }

    private void updatePanel() {
        if (update) return;
        update = true;

        try {
            nameField.setText(param.getName());
            // Read straight from the public field, not through a getter.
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
            // The name goes in untrimmed.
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

        // Cleared only after param.update() has returned. The change notification reaches
        // parametersChanged while the flag is still set, so updatePanel returns without rewriting
        // the widgets being edited.
        update = false;
    }

    @Override
    public void parametersChanged(ParametersChangedEvent evt) {
        // Also runs for the change this panel sent itself, where the guard stops it.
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

        // Shared by every widget, so any change writes all fields.
        ActionListener parametersListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateParameters();
            }
        };

        JPanel generalPanel = PropertiesLayout.createSection("Channel map");

        nameField.setToolTipText("Name of this image layer (press Enter to apply)");
        nameField.addActionListener(parametersListener);
        PropertiesLayout.addRow(generalPanel, 0, "Name:", nameField);

        JPanel filePanel = PropertiesLayout.createFilePanel(imageField, imageButton,
                "Channel map image file (press Enter to apply)", parametersListener);
        PropertiesLayout.addRow(generalPanel, 1, "Image:", filePanel);

        vCenterSpinner.setToolTipText("Centre velocity of the channel");
        vCenterSpinner.addActionListener(parametersListener);
        PropertiesLayout.addRow(generalPanel, 2, "Velocity (km/s):", vCenterSpinner);

        // The resolution is a width, so it is held at 0 or more.
        resolutionSpinner.setMin(0);
        resolutionSpinner.setToolTipText("Velocity resolution (width) of the channel");
        resolutionSpinner.addActionListener(parametersListener);
        PropertiesLayout.addRow(generalPanel, 3, "Resolution (km/s):", resolutionSpinner);

        JPanel rangePanel = PropertiesLayout.createRangeSection(parametersListener, xMinSpinner,
                xMaxSpinner, yMinSpinner, yMaxSpinner);

        PropertiesLayout.addSection(this, generalPanel, 0, 0);
        PropertiesLayout.addSection(this, rangePanel, 1, 1.0);
    }
}
