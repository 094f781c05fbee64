/*
 * Two-way editor for one CreatePVParameters, covering the spatial image, the PV image and the
 * slit. updatePanel() fills the text fields and spinners from the parameters. updateParameters()
 * writes every widget back when any of them fires, setting the two Range objects in place and the
 * slit through its setters. The panel listens to the parameters, so outside changes refill it, and
 * the update flag stops that refill while its own writes notify. Four PropertiesLayout sections
 * stack top to bottom: general, image range, PV range and slit.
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

    /**
     * Widgets are built before param is set and the panel filled, because updatePanel writes into
     * them.
     */
    public PVPropertiesPanel(CreatePVParameters param) {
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
            imageField.setText(param.imageFilename);

            Range range = param.getImageRange();
            xMinSpinner.setValue(range.xMin());
            xMaxSpinner.setValue(range.xMax());
            yMinSpinner.setValue(range.yMin());
            yMaxSpinner.setValue(range.yMax());

            // The PV image file name is another public field read directly.
            pvField.setText(param.pvFilename);

            // The PV range has velocity along x and position along the slit along y.
            Range pvRange = param.getPvRange();
            vMinSpinner.setValue(pvRange.xMin());
            vMaxSpinner.setValue(pvRange.xMax());
            pMinSpinner.setValue(pvRange.yMin());
            pMaxSpinner.setValue(pvRange.yMax());

            // Slit values come through getters, unlike the public fields above.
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
            // File names and the layer name go in untrimmed.
            param.imageFilename = imageField.getText();
            // The values go into the existing range object, which the image panel reads.
            param.getImageRange().set(xMinSpinner.getValue(), xMaxSpinner.getValue(),
                    yMinSpinner.getValue(), yMaxSpinner.getValue());
            param.pvFilename = pvField.getText();
            // Same axis order as updatePanel: velocity bounds as x and slit position bounds as y,
            // so reading and writing stay symmetric.
            param.getPvRange().set(vMinSpinner.getValue(), vMaxSpinner.getValue(),
                    pMinSpinner.getValue(), pMaxSpinner.getValue());

            // All four slit values are set before sParam.update(), so slit listeners hear once,
            // with the complete new slit, and before the parameters' own listeners do.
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

        // Cleared only after both update() calls have returned, so the notification coming back
        // through parametersChanged finds the flag set and leaves the widgets alone.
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

        // Shared by every widget, so any change writes all fields, slit included.
        ActionListener parametersListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateParameters();
            }
        };

        JPanel generalPanel = PropertiesLayout.createSection("PV diagram");

        nameField.setToolTipText("Name of this image layer (press Enter to apply)");
        nameField.addActionListener(parametersListener);
        PropertiesLayout.addRow(generalPanel, 0, "Name:", nameField);

        JPanel filePanel = PropertiesLayout.createFilePanel(imageField, imageButton,
                "Spatial image file (press Enter to apply)", parametersListener);
        PropertiesLayout.addRow(generalPanel, 1, "Image:", filePanel);

        JPanel pvFilePanel = PropertiesLayout.createFilePanel(pvField, pvButton,
                "Position-velocity image file (press Enter to apply)", parametersListener);
        PropertiesLayout.addRow(generalPanel, 2, "PV image:", pvFilePanel);

        JPanel rangePanel = PropertiesLayout.createRangeSection(parametersListener, xMinSpinner,
                xMaxSpinner, yMinSpinner, yMaxSpinner);

        JPanel pvRangePanel = PropertiesLayout.createSection("PV range");

        // Per these tooltips, V min and V max are the left and right edges of the PV image, and
        // Pos min and Pos max are the bottom and top.
        vMinSpinner.setToolTipText("Velocity at the left edge of the PV image");
        vMinSpinner.addActionListener(parametersListener);
        PropertiesLayout.addRow(pvRangePanel, 0, "V min (km/s):", vMinSpinner);

        vMaxSpinner.setToolTipText("Velocity at the right edge of the PV image");
        vMaxSpinner.addActionListener(parametersListener);
        PropertiesLayout.addRow(pvRangePanel, 1, "V max (km/s):", vMaxSpinner);

        pMinSpinner.setToolTipText("Position along the slit at the bottom edge of the PV image");
        pMinSpinner.addActionListener(parametersListener);
        PropertiesLayout.addRow(pvRangePanel, 2, "Pos min:", pMinSpinner);

        pMaxSpinner.setToolTipText("Position along the slit at the top edge of the PV image");
        pMaxSpinner.addActionListener(parametersListener);
        PropertiesLayout.addRow(pvRangePanel, 3, "Pos max:", pMaxSpinner);

        JPanel slitPanel = PropertiesLayout.createSection("Slit");

        slitXSpinner.setToolTipText("x position of the slit centre");
        slitXSpinner.addActionListener(parametersListener);
        PropertiesLayout.addRow(slitPanel, 0, "x Position:", slitXSpinner);

        slitYSpinner.setToolTipText("y position of the slit centre");
        slitYSpinner.addActionListener(parametersListener);
        PropertiesLayout.addRow(slitPanel, 1, "y Position:", slitYSpinner);

        // Width and height cannot go negative; the slit centre's x and y are left unbounded.
        slitWidthSpinner.setMin(0);
        slitWidthSpinner.setToolTipText("Width of the slit");
        slitWidthSpinner.addActionListener(parametersListener);
        PropertiesLayout.addRow(slitPanel, 2, "Width:", slitWidthSpinner);

        slitHeightSpinner.setMin(0);
        slitHeightSpinner.setToolTipText("Length of the slit");
        slitHeightSpinner.addActionListener(parametersListener);
        PropertiesLayout.addRow(slitPanel, 3, "Height:", slitHeightSpinner);

        PropertiesLayout.addSection(this, generalPanel, 0, 0);
        PropertiesLayout.addSection(this, rangePanel, 1, 0);
        PropertiesLayout.addSection(this, pvRangePanel, 2, 0);
        PropertiesLayout.addSection(this, slitPanel, 3, 1.0);
    }
}
