/*
 * Moves values both ways between Swing widgets and two parameter objects: the ChannelParameters of
 * one shown map and the project's ChannelMapParameters. updatePanel copies the stored values into
 * the widgets. Each widget's action listener sends values back through updateChannel or
 * updateParameters, and the shared update flag keeps these two directions from setting each other
 * off. The panel listens to the map parameters after initialize, and to the shown map's channel
 * while setChart holds that map, so changes made elsewhere come back in through parametersChanged.
 * Until initialize has run, updatePanel and updateParameters return without effect.
 */
package dalrelor.components.panels;

import iras.components.BrowseJButton;
import iras.components.ColorJButton;
import iras.components.ContainerFactory;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import telnoro.project.Project;
import telnoro.project.parameters.ChannelMapParameters;
import telnoro.project.parameters.ChannelParameters;

import dalrelor.chart.ChannelChart;

/**
 * Parameters of the maps module: the channel of the selected map (centre and width), the grid the
 * "Re-grid" button lays out (v0, v1, dV, columns, rows, channel width, autogrid, light echo) and
 * the markup and export settings of the saved images.
 */
public class MapParametersPanel extends JPanel implements ParametersChangedListener {

    /**
     * Set by initialize; while it is null, updatePanel and updateParameters return without
     * touching the widgets or the values.
     */
    private ChannelMapParameters param = null;
    /**
     * The map whose channel is shown; while it is held here, this panel is a listener of that
     * map's ChannelParameters.
     */
    private ChannelChart chart = null;
    /**
     * Re-entry guard: set while the panel fills its widgets or writes the parameters, so the
     * events this causes do not loop back.
     */
    private boolean update = false;

    /**
     * Holds the centre and width fields; updatePanel enables it only while a map is shown.
     */
    private JPanel channelPanel;
    private IrasJSpinner vCenterSpinner;
    private IrasJSpinner rangeSpinner;
    private JPanel gridPanel;
    /**
     * Grid values read back by updateParameters; all their listeners go to that one method, so any
     * single change rewrites every grid and output value.
     */
    private IrasJSpinner v0Spinner;
    private IrasJSpinner v1Spinner;
    private IrasJSpinner dVSpinner;
    private IrasJSpinner columnsSpinner;
    private IrasJSpinner rowsSpinner;
    private IrasJSpinner resolutionSpinner;
    private JCheckBox autogridCheckBox;
    private JCheckBox lightechoCheckBox;
    private JPanel outputPanel;
    private JCheckBox crosshairsCheckBox;
    private JCheckBox labelsCheckBox;
    private ColorJButton colorButton;
    private JTextField exportField;
    private BrowseJButton exportButton;

    public MapParametersPanel() {
        initComponents();
    }

    /**
     * Attaches the panel to the project's channel map parameters; called once the project exists.
     */
    public void initialize() {
        // Listening to the map parameters brings grid changes made by commands such as Re-grid
        // back into the widgets through parametersChanged.
        param = Project.instance().getParameters().chnMapParam;
        param.addChangedListener(this);
        // Starts with no map shown, which disables the channel fields and fills the grid and
        // output widgets through updatePanel.
        setChart(null);
    }

    /**
     * Shows the channel of the given map; null disables the channel fields.
     */
    public void setChart(ChannelChart chart) {
        // The listener moves from the old map's channel to the new one, so only the shown
        // channel's changes reach parametersChanged; a map without channel parameters gets no
        // listener.
        if (this.chart != null && this.chart.getChannelParameters() != null) {
            this.chart.getChannelParameters().removeChangedListener(this);
        }

        this.chart = chart;

        if (this.chart != null && this.chart.getChannelParameters() != null) {
            this.chart.getChannelParameters().addChangedListener(this);
        }

        updatePanel();
    }

    protected void updatePanel() {
        // Runs before the guard, so the channel fields follow the chart even when the call arrives
        // during a write, while update is true.
        ContainerFactory.enableContainer(channelPanel, chart != null);

        // Without a param nothing is filled, not even the channel fields of a shown map.
        if (update || param == null) return;
        update = true;

        try {
            if (chart != null) {
                ChannelParameters cp = chart.getChannelParameters();
                // Each setValue fires the spinner's action listener; the updateChannel and
                // updateParameters calls this causes return at once because update is set.
                vCenterSpinner.setValue(cp.vCenter);
                rangeSpinner.setValue(cp.range);
            }

            v0Spinner.setValue(param.getV0());
            v1Spinner.setValue(param.getV1());
            dVSpinner.setValue(param.getdV());
            // Dimension width is the number of columns and height the number of rows.
            columnsSpinner.setValue(param.getDimensions().width);
            rowsSpinner.setValue(param.getDimensions().height);
            resolutionSpinner.setValue(param.resolution);
            autogridCheckBox.setSelected(param.autogrid);
            lightechoCheckBox.setSelected(param.lightecho);

            crosshairsCheckBox.setSelected(param.isShowCrosshairs());
            labelsCheckBox.setSelected(param.isShowLabels());
            colorButton.setColor(param.getMarkupColor());
            exportField.setText(param.getExportFilename());
        } catch (Exception e) {
            // Errors are logged and the flag is still cleared below, so one failing value leaves
            // the later widgets unset but the panel usable.
            ErrorHandler.writeError(e);
        }

        update = false;
    }

    /**
     * Writes the grid settings into the channel map parameters.
     */
    protected void updateParameters() {
        // Also skipped while updatePanel is filling the widgets, so its setValue calls never write
        // half-filled values back.
        if (update || param == null) return;
        update = true;

        try {
            // Every grid and output value is written from its widget, not only the one that
            // changed.
            param.setV0(v0Spinner.getValue());
            param.setV1(v1Spinner.getValue());
            param.setdV(dVSpinner.getValue());
            // These three are assigned as plain fields, with no setter in between.
            param.resolution = resolutionSpinner.getValue();
            param.autogrid = autogridCheckBox.isSelected();
            param.lightecho = lightechoCheckBox.isSelected();
            param.setShowCrosshairs(crosshairsCheckBox.isSelected());
            param.setShowLabels(labelsCheckBox.isSelected());
            param.setMarkupColor(colorButton.getColor());
            param.setExportFilename(exportField.getText());
            // setDimensions calls update(), so it comes last and announces every change at once.
            param.setDimensions(new Dimension((int) columnsSpinner.getValue(), (int) rowsSpinner.getValue()));
        } catch (Exception e) {
            // The flag is cleared after the catch, so a failing setter does not block later edits;
            // values written before the failure stay set.
            ErrorHandler.writeError(e);
        }

        update = false;
    }

    /**
     * Writes the channel of the selected map.
     */
    protected void updateChannel() {
        // Needs a shown map but not param, since only the map's own channel is written.
        if (update || chart == null) return;
        update = true;

        try {
            // cp is the map's own object, returned by getChannelParameters and changed in place.
            ChannelParameters cp = chart.getChannelParameters();
            cp.vCenter = vCenterSpinner.getValue();
            cp.range = rangeSpinner.getValue();
            // update fires the channel's listeners, this panel among them; its parametersChanged
            // reaches updatePanel, which returns at the guard because update is still true.
            cp.update();
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }

        update = false;
    }

    /**
     * Called both for the map parameters and for the shown map's channel. For example, after
     * Re-grid the old charts are cleared from the list, so contains is false, setChart(null) drops
     * the listener on the disposed map's channel and updatePanel refreshes the grid fields.
     */
    @Override
    public void parametersChanged(ParametersChangedEvent evt) {
        // A map removed by Re-grid or Delete is no longer shown here.
        if (chart != null && param != null && !param.getCharts().contains(chart)) {
            setChart(null);
            return;
        }
        // For a map still in the list, or for none, all widgets are refilled from the current
        // values.
        updatePanel();
    }

    /**
     * Builds three titled sections stacked in one column: the selected channel, the grid and the
     * output settings.
     */
    private void initComponents() {
        channelPanel = new JPanel();
        vCenterSpinner = new IrasJSpinner();
        rangeSpinner = new IrasJSpinner();
        gridPanel = new JPanel();
        v0Spinner = new IrasJSpinner();
        v1Spinner = new IrasJSpinner();
        dVSpinner = new IrasJSpinner();
        columnsSpinner = new IrasJSpinner();
        rowsSpinner = new IrasJSpinner();
        resolutionSpinner = new IrasJSpinner();
        autogridCheckBox = new JCheckBox();
        lightechoCheckBox = new JCheckBox();
        outputPanel = new JPanel();
        crosshairsCheckBox = new JCheckBox();
        labelsCheckBox = new JCheckBox();
        colorButton = new ColorJButton();
        exportField = new JTextField();
        exportButton = new BrowseJButton();

        setLayout(new GridBagLayout());

        // The channel fields write only the selected map; every other widget writes the map
        // parameters.
        ActionListener channelListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateChannel();
            }
        };
        ActionListener parametersListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateParameters();
            }
        };

        // Selected channel
        channelPanel.setOpaque(false);
        channelPanel.setLayout(new GridBagLayout());
        channelPanel.setBorder(BorderFactory.createTitledBorder("Selected channel"));

        vCenterSpinner.setToolTipText("Centre velocity of the selected map");
        vCenterSpinner.addActionListener(channelListener);
        addRow(channelPanel, 0, "Center (km/s):", vCenterSpinner);

        rangeSpinner.setMin(0);
        rangeSpinner.setToolTipText("Full velocity width of the selected map, centred on its centre");
        rangeSpinner.addActionListener(channelListener);
        addRow(channelPanel, 1, "Width (km/s):", rangeSpinner);

        // Grid laid out by Re-grid
        gridPanel.setOpaque(false);
        gridPanel.setLayout(new GridBagLayout());
        gridPanel.setBorder(BorderFactory.createTitledBorder("Grid"));

        v0Spinner.setToolTipText("Centre velocity of the first map");
        v0Spinner.addActionListener(parametersListener);
        addRow(gridPanel, 0, "V0 (km/s):", v0Spinner);

        v1Spinner.setToolTipText("Centre velocity of the last map (used when dV is 0)");
        v1Spinner.addActionListener(parametersListener);
        addRow(gridPanel, 1, "V1 (km/s):", v1Spinner);

        dVSpinner.setToolTipText("Step between the map centres; 0 spreads the maps from V0 to V1");
        dVSpinner.addActionListener(parametersListener);
        addRow(gridPanel, 2, "dV (km/s):", dVSpinner);

        // Whole numbers from 1 up; updateParameters casts the spinner's value to int for the
        // Dimension, which drops any fraction, so 3.0 gives 3 columns.
        columnsSpinner.setMin(1);
        columnsSpinner.setPrecision(0);
        columnsSpinner.setToolTipText("Number of columns of the grid");
        columnsSpinner.addActionListener(parametersListener);
        addRow(gridPanel, 3, "Columns:", columnsSpinner);

        rowsSpinner.setMin(1);
        rowsSpinner.setPrecision(0);
        rowsSpinner.setToolTipText("Number of rows of the grid");
        rowsSpinner.addActionListener(parametersListener);
        addRow(gridPanel, 4, "Rows:", rowsSpinner);

        resolutionSpinner.setMin(0);
        resolutionSpinner.setToolTipText("Velocity width of each map when autogrid is off");
        resolutionSpinner.addActionListener(parametersListener);
        addRow(gridPanel, 5, "Resolution (km/s):", resolutionSpinner);

        autogridCheckBox.setOpaque(false);
        autogridCheckBox.setToolTipText("Make each map as wide as the step between the maps");
        autogridCheckBox.addActionListener(parametersListener);
        addRow(gridPanel, 6, "Autogrid:", autogridCheckBox);

        lightechoCheckBox.setOpaque(false);
        lightechoCheckBox.setToolTipText("Slice by light travel time instead of line-of-sight velocity");
        lightechoCheckBox.addActionListener(parametersListener);
        addRow(gridPanel, 7, "Light echo:", lightechoCheckBox);

        // Markup and export of the saved images
        outputPanel.setOpaque(false);
        outputPanel.setLayout(new GridBagLayout());
        outputPanel.setBorder(BorderFactory.createTitledBorder("Output"));

        crosshairsCheckBox.setOpaque(false);
        crosshairsCheckBox.setToolTipText("Draw a crosshair at the centre of the saved maps");
        crosshairsCheckBox.addActionListener(parametersListener);
        addRow(outputPanel, 0, "Crosshairs:", crosshairsCheckBox);

        labelsCheckBox.setOpaque(false);
        labelsCheckBox.setToolTipText("Write the channel velocity on the saved maps");
        labelsCheckBox.addActionListener(parametersListener);
        addRow(outputPanel, 1, "Labels:", labelsCheckBox);

        colorButton.setToolTipText("Colour of the crosshairs and labels");
        colorButton.addActionListener(parametersListener);
        addRow(outputPanel, 2, "Markup color:", colorButton);

        // The text field takes the spare width and the browse button keeps its own size at the
        // east edge.
        JPanel exportPanel = new JPanel(new BorderLayout());
        exportPanel.setOpaque(false);
        // A JTextField fires its action only on Enter, so typing alone leaves the stored file name
        // unchanged.
        exportField.setToolTipText("Export file name (press Enter to apply)");
        exportField.addActionListener(parametersListener);
        exportPanel.add(exportField, BorderLayout.CENTER);
        exportButton.setTextField(exportField);
        exportPanel.add(exportButton, BorderLayout.EAST);
        addRow(outputPanel, 3, "Export file:", exportPanel);

        // Only outputPanel, the bottom section, gets vertical weight, so the spare height goes to
        // its cell and all three sections stay packed at the top.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(channelPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(gridPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(outputPanel, gridBagConstraints);
    }

    /**
     * Label in column 0, field in column 1 filling the rest of the row.
     */
    private void addRow(JPanel panel, int row, String label, JComponent field) {
        // Label and field both get fixed minimum and preferred sizes so the rows line up across
        // sections; the field's cell also fills and takes weightx, so it widens with the panel.
        JLabel jLabel = new JLabel(label);
        jLabel.setMinimumSize(new Dimension(110, 20));
        jLabel.setPreferredSize(new Dimension(110, 20));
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
