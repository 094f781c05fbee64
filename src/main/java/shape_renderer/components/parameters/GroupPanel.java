/*
 * Shows and edits the slit geometry, velocity window and render flag of one chart group, and adds
 * copy/paste of group properties, reordering of the group among the project's charts, and a synch
 * that turns the group's velocity range into the project's render wavelength range. setGroup
 * registers the panel as a change listener on the new group's slit and velocity parameter objects
 * and unregisters it from the previous group, so at most one group is observed at a time. Data
 * flows both ways: updatePanel loads model values into the widgets, and every widget handler calls
 * updateParameters, which writes all widgets back, fires the parameter updates and then reloads
 * the widgets. The inherited update flag guards both directions, so that events fired while one
 * direction is running return early instead of starting the other. The copy buffer is static, so a
 * group copied in one panel can be pasted through any other instance.
 */
package shape_renderer.components.parameters;

import iras.astronomy.AstronomyCalculator;
import iras.components.ColorJButton;
import iras.components.ContainerFactory;
import iras.components.IrasJSpinner;
import iras.components.IrasSeparator;
import iras.error.ErrorHandler;
import iras.misc.IrasArrayList;
import iras.misc.Range;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import shape_renderer.chart.ChartGroup;

import telnoro.components.unitLabels.WorldAngleUnitsLabel;
import telnoro.components.unitLabels.WorldPositionUnitsLabel;
import telnoro.components.unitLabels.WorldVelocityUnitsLabel;
import telnoro.project.Project;
import telnoro.project.parameters.DisplayParameters;
import telnoro.project.parameters.RenderParameters;
import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;

/**
 * A container for velocity and slit parameters of a ChartGroup.
 */
public class GroupPanel extends ParametersPanel {

    // the current chart group
    private ChartGroup group = null;

    // buffer for copying properties between chart groups
    private static ChartGroup buffer = null;

    /**
     * Holds the copy, paste, left and right icon buttons in one left-aligned row at the bottom of
     * jPanel1.
     */
    private JPanel buttonPanel;
    /**
     * Shows the slit colour; updatePanel loads it from getColor of the slit parameters and
     * updateParameters writes it back with setColor.
     */
    private ColorJButton colorButton;
    /**
     * Copy and paste move group properties through the static buffer shared by every GroupPanel.
     */
    private JButton copyButton;
    private IrasJSpinner cursorVelSpinner;
    private IrasJSpinner cursorYSpinner;
    private IrasSeparator irasSeparator3;
    private IrasSeparator irasSeparator4;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel7;
    private JLabel jLabel8;
    /**
     * Inner panel that stacks every section; it is the only component added directly to this
     * panel.
     */
    private JPanel jPanel1;
    private JButton leftButton;
    private JPanel miscPanel;
    private JButton pasteButton;
    /**
     * Sits in row 4 of the slit grid beside the Pos Angle label and the angle units label, and its
     * handler calls updateParameters like the other inputs.
     */
    private IrasJSpinner posAngleSpinner;
    /**
     * Mirrors group.isRender and is written back with group.setRender, on the group itself rather
     * than on either parameter object.
     */
    private JCheckBox renderCheckBox;
    private IrasJSpinner resolutionSpinner;
    private JButton rightButton;
    /**
     * saveSlit and showSlit mirror isSaveSlit and isShowSlit of the slit parameters and are
     * written back with setSaveSlit and setShowSlit.
     */
    private JCheckBox saveSlit;
    private JCheckBox showSlit;
    /**
     * The four slit spinners map onto the getters and setters for height, width, x and y of the
     * group's SlitParameters.
     */
    private IrasJSpinner slitHeightSpinner;
    private JPanel slitPanel;
    private IrasJSpinner slitWidthSpinner;
    private IrasJSpinner slitXSpinner;
    private IrasJSpinner slitYSpinner;
    /**
     * Runs synch, which overwrites the project's render wavelength bounds using this group's
     * velocity range.
     */
    private JButton synchButton;
    /**
     * The velocity spinners map one-to-one onto public fields of the group's SpectrumParameters:
     * center to velCenter, range to velRange, cursor velocity to cursorVel, cursor Y to cursorY
     * and resolution to velRes.
     */
    private IrasJSpinner vCenterSpinner;
    private IrasJSpinner vRangeSpinner;
    private JPanel velocityPanel;
    /**
     * Unit labels sit in column 2 of the slit and velocity grids, next to the input they qualify.
     */
    private WorldAngleUnitsLabel worldAngleUnitsLabel1;
    private WorldPositionUnitsLabel worldPositionUnitsLabel1;
    private WorldPositionUnitsLabel worldPositionUnitsLabel3;
    private WorldPositionUnitsLabel worldPositionUnitsLabel4;
    private WorldPositionUnitsLabel worldPositionUnitsLabel5;
    private WorldVelocityUnitsLabel worldVelocityUnitsLabel1;
    private WorldVelocityUnitsLabel worldVelocityUnitsLabel2;
    private WorldVelocityUnitsLabel worldVelocityUnitsLabel3;
    private WorldVelocityUnitsLabel worldVelocityUnitsLabel4;
    private WorldVelocityUnitsLabel worldVelocityUnitsLabel5;

    /**
     * Constructor
     */
    public GroupPanel() {
        // build UI components
        initComponents();
        // update input fields
        updatePanel();
    }

    /**
     * Sets the Chart corresponding to the group panel
     *
     * @param g     ChartGroup to display
     */
    public void setGroup(ChartGroup g) {
        // remove the change listeners from the previous group (if any)
        if (group!=null) {
            // Detaching first matters because this panel is the listener object. Without it, later
            // slit or velocity changes in the outgoing group would keep notifying this panel after
            // another group is shown.
            SlitParameters sParam = group.getSlitParameters();
            SpectrumParameters vParam = group.getVelocityParameters();
            sParam.removeChangedListener(this);
            vParam.removeChangedListener(this);
        }

		// save the new group
		group = g;
        // add the this object as the change listener for the new group
        if (group!=null) {
            // A null argument skips this block, leaving the panel attached to nothing. updatePanel
            // then passes false to ContainerFactory.enableContainer and loads no values.
            SlitParameters sParam = group.getSlitParameters();
            SpectrumParameters vParam = group.getVelocityParameters();
            sParam.addChangedListener(this);
            vParam.addChangedListener(this);
		}
        // update the UI components
        updatePanel();
    }

    /**
     * Updates components to reflect settings in parameters.
     */
    @Override
    public void updatePanel() {
        // enable/disable input fields if group is present
       ContainerFactory.enableContainer(this, group!=null);

       // The enable call above runs before this guard, so the enabled state follows group even
       // during a write in progress. With no group there is nothing to read, so the widgets keep
       // whatever values they last showed.
       if (update || group==null) return;
       // Set before any widget is touched: if setValue or setSelected fires a widget's action
       // listener, the resulting updateParameters call sees the flag and returns, instead of
       // writing half-loaded widget values back into the model.
       update = true;

        // Set value in each field to the parameter value
        try {
            // Slit values are read through getters, while the velocity values further down are
            // read straight from public fields of SpectrumParameters.
            SlitParameters sParam = group.getSlitParameters();
            SpectrumParameters vParam = group.getVelocityParameters();
            slitXSpinner.setValue(sParam.getX());
            slitYSpinner.setValue(sParam.getY());
            slitWidthSpinner.setValue(sParam.getWidth());
            slitHeightSpinner.setValue(sParam.getHeight());
            showSlit.setSelected(sParam.isShowSlit());
            saveSlit.setSelected(sParam.isSaveSlit());
            colorButton.setColor(sParam.getColor());

            // The five velocity fields are read in a fixed order, but because the flag is set,
            // loading one spinner cannot trigger a write that would use the others' stale values.
            vCenterSpinner.setValue(vParam.velCenter);
            vRangeSpinner.setValue(vParam.velRange);
            cursorVelSpinner.setValue(vParam.cursorVel);
            cursorYSpinner.setValue(vParam.cursorY);
            resolutionSpinner.setValue(vParam.velRes);

            // The render flag lives on the group, so it is read after both parameter objects.
            renderCheckBox.setSelected(group.isRender());
        } catch (Exception e) {
            // A failing getter or setValue is reported, and every field after it in the try block
            // is left unloaded with its previous widget value.
            ErrorHandler.display(e);
        }
        // Cleared outside the try, so an exception cannot leave the flag set, which would
        // otherwise block every later load and write.
        update = false;
    }

    /**
     * Updates model with interactively entered parameters.  Since model updates fire events,
     * prevent update when event processing is already in progress.
     */
    @Override
    public void updateParameters() {
        // Returns at once while updatePanel is loading widgets, while an earlier write is still
        // notifying listeners, or when no group is attached.
        if (update || group==null) return;
        // Held for the whole write, because the update calls below notify listeners and this panel
        // is one of them; while the flag is set, any re-entry into updatePanel or updateParameters
        // returns immediately.
        update = true;

        try {
            SlitParameters sParam = group.getSlitParameters();
            SpectrumParameters vParam = group.getVelocityParameters();
            // Every call writes every slit, velocity and render widget back, not only the one
            // whose event triggered it.
            sParam.setX(slitXSpinner.getValue());
            sParam.setWidth(slitWidthSpinner.getValue());
            sParam.setShowSlit(showSlit.isSelected());
            sParam.setSaveSlit(saveSlit.isSelected());
            sParam.setHeight(slitHeightSpinner.getValue());
            sParam.setY(slitYSpinner.getValue());
            sParam.setColor(colorButton.getColor());

            // These are plain field assignments, so nothing is notified until update is called on
            // the parameter object.
            vParam.velCenter = vCenterSpinner.getValue();
            vParam.velRange = vRangeSpinner.getValue();
            vParam.cursorY = cursorYSpinner.getValue();
            vParam.cursorVel = cursorVelSpinner.getValue();
            vParam.velRes = resolutionSpinner.getValue();
            vParam.update();

            // Render is set on the group directly, outside both parameter objects.
            group.setRender(renderCheckBox.isSelected());

            // notify listeners of the slit and velocity parameters
			sParam.update();
            vParam.update();

        } catch (Exception e) {
            // On failure, the fields assigned before the exception keep their new values. Later
            // fields and any update calls not yet reached are skipped, so listeners may not hear
            // about the partial change.
            ErrorHandler.display(e);
        }

        // Cleared before the reload below, because updatePanel returns immediately while the flag
        // is set.
        update = false;

        // update panel to show correct spinner settings
        updatePanel();
    }

    /**
     * Copy the current chart group.
     */
    private void copy() {
        // Stores a reference to the current group, not a snapshot, so a later paste copies
        // whatever properties that group has at paste time. With no group attached, this clears
        // the buffer, and paste then does nothing.
        buffer = group;
    }

    /**
     * Paste the buffer into the current group.
     */
    private void paste() {
        // Nothing happens until some panel has copied a non-null group; ChartGroup.copy decides
        // which properties move from the buffered group into the current one.
        if (buffer!=null) {
            // copy the buffer into the current group
            group.copy(buffer);
        }
    }

    /**
     * Moves the current group within the project's chart ordering by the given increment: -1 from
     * the left button and +1 from the right. The list comes from the project-wide display
     * parameters, IrasArrayList.shift repositions the group inside it, and the update call with
     * the reorder tag notifies the display parameters' listeners that the ordering changed.
     */
    private void shift(int increment) {
        // get groups referenced by this display
        DisplayParameters param = (Project.instance().getParameters()).displayParam;
        ArrayList<ChartGroup> groups = param.getCharts();

        // shift the group up or down, based on the increment,
        IrasArrayList.shift(groups,group,increment);

        // tell the view that the display parameters (ordering of charts) has changed
        param.update("reorder");
    }

    /**
     * Copies this group's velocity window into the render parameters as a wavelength window by
     * Doppler-shifting the reference wavelength with each end of the velocity range. For example,
     * a range from -50 to 50 passes -50000 and 50000 to dopplerShift, and the two results become
     * the minimum and maximum render wavelengths.
     */
    private void synch() {
        // get velocity range from the group
        Range range = group.getVelocityParameters().getVelocityRange();
        // xMin and xMax of the velocity range are used as the low and high velocities.
        double vMin = range.xMin();
        double vMax = range.xMax();

        // convert velocities to wavelengths
        RenderParameters rParam = (Project.instance().getParameters()).renderParam;
        double refW = rParam.getReferenceWavelength();
        // Each velocity is multiplied by 1000 before the shift. wMax is derived from vMax and wMin
        // from vMin, and the results are stored without reordering.
        double wMax = AstronomyCalculator.dopplerShift(refW,vMax*1000);
        double wMin = AstronomyCalculator.dopplerShift(refW,vMin*1000);
        // Both bounds are set before the single update call at the end, which notifies the render
        // parameters' listeners once for the pair.
        rParam.setMinWavelength(wMin);
        rParam.setMaxWavelength(wMax);
        rParam.update();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Every widget is created before any layout work, so the constraint blocks below can refer
        // to any of them.
        jPanel1 = new JPanel();
        slitPanel = new JPanel();
        jLabel12 = new JLabel();
        saveSlit = new JCheckBox();
        showSlit = new JCheckBox();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jLabel13 = new JLabel();
        jLabel23 = new JLabel();
        posAngleSpinner = new IrasJSpinner();
        jLabel24 = new JLabel();
        slitHeightSpinner = new IrasJSpinner();
        slitWidthSpinner = new IrasJSpinner();
        slitYSpinner = new IrasJSpinner();
        slitXSpinner = new IrasJSpinner();
        jLabel20 = new JLabel();
        colorButton = new ColorJButton();
        worldPositionUnitsLabel1 = new WorldPositionUnitsLabel();
        worldPositionUnitsLabel3 = new WorldPositionUnitsLabel();
        worldPositionUnitsLabel4 = new WorldPositionUnitsLabel();
        worldPositionUnitsLabel5 = new WorldPositionUnitsLabel();
        worldAngleUnitsLabel1 = new WorldAngleUnitsLabel();
        irasSeparator3 = new IrasSeparator();
        irasSeparator4 = new IrasSeparator();
        velocityPanel = new JPanel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel25 = new JLabel();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        resolutionSpinner = new IrasJSpinner();
        cursorYSpinner = new IrasJSpinner();
        cursorVelSpinner = new IrasJSpinner();
        vRangeSpinner = new IrasJSpinner();
        vCenterSpinner = new IrasJSpinner();
        worldVelocityUnitsLabel1 = new WorldVelocityUnitsLabel();
        worldVelocityUnitsLabel2 = new WorldVelocityUnitsLabel();
        worldVelocityUnitsLabel3 = new WorldVelocityUnitsLabel();
        worldVelocityUnitsLabel4 = new WorldVelocityUnitsLabel();
        worldVelocityUnitsLabel5 = new WorldVelocityUnitsLabel();
        synchButton = new JButton();
        miscPanel = new JPanel();
        renderCheckBox = new JCheckBox();
        jLabel21 = new JLabel();
        buttonPanel = new JPanel();
        copyButton = new JButton();
        pasteButton = new JButton();
        leftButton = new JButton();
        rightButton = new JButton();

        // The outer panel holds only jPanel1, which fills it with a 5-pixel inset on every side.
        setLayout(new GridBagLayout());

        // jPanel1 stacks, from top to bottom: the render row (row 0), the Slit separator (1), the
        // slit grid (2), the Velocity separator (3), the velocity grid (4) and the button row (5).
        jPanel1.setLayout(new GridBagLayout());

        // The slit grid puts labels in column 0, inputs in column 1 and unit labels in column 2.
        // Rows 0 to 7 hold x, y, width, height, position angle, save, show and colour.
        slitPanel.setName("slitCard");
        slitPanel.setOpaque(false);
        slitPanel.setLayout(new GridBagLayout());

        jLabel12.setText("x Position:");
        jLabel12.setMaximumSize(new Dimension(75, 20));
        jLabel12.setMinimumSize(new Dimension(100, 20));
        jLabel12.setPreferredSize(new Dimension(100, 20));
        // Fresh constraints with default gridx and gridy put this first label in the top-left
        // cell. Each later block builds a new constraints object, so no setting carries over from
        // the previous component.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // A bottom inset of 5 gives the 5-pixel gap between rows used throughout the slit and
        // velocity grids.
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        slitPanel.add(jLabel12, gridBagConstraints);

        // Empty border, zero margin and a fixed 20 by 20 size make the checkbox match the 20-pixel
        // rows around it.
        saveSlit.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        saveSlit.setHorizontalTextPosition(SwingConstants.LEADING);
        saveSlit.setMargin(new Insets(0, 0, 0, 0));
        saveSlit.setMaximumSize(new Dimension(20, 20));
        saveSlit.setMinimumSize(new Dimension(20, 20));
        saveSlit.setOpaque(false);
        saveSlit.setPreferredSize(new Dimension(20, 20));
        // Toggling the checkbox commits the whole panel through updateParameters.
        saveSlit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveSlitActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        slitPanel.add(saveSlit, gridBagConstraints);

        showSlit.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        showSlit.setHorizontalTextPosition(SwingConstants.LEADING);
        showSlit.setMargin(new Insets(0, 0, 0, 0));
        showSlit.setMaximumSize(new Dimension(20, 20));
        showSlit.setMinimumSize(new Dimension(20, 20));
        showSlit.setOpaque(false);
        showSlit.setPreferredSize(new Dimension(20, 20));
        showSlit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                showSlitActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        slitPanel.add(showSlit, gridBagConstraints);

        jLabel17.setText("Color:");
        jLabel17.setMaximumSize(new Dimension(75, 20));
        jLabel17.setMinimumSize(new Dimension(100, 20));
        jLabel17.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        slitPanel.add(jLabel17, gridBagConstraints);

        jLabel18.setText("Save slit:");
        jLabel18.setMaximumSize(new Dimension(75, 20));
        jLabel18.setMinimumSize(new Dimension(100, 20));
        jLabel18.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        slitPanel.add(jLabel18, gridBagConstraints);

        jLabel19.setText("Height:");
        jLabel19.setMaximumSize(new Dimension(75, 20));
        jLabel19.setMinimumSize(new Dimension(100, 20));
        jLabel19.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        slitPanel.add(jLabel19, gridBagConstraints);

        jLabel13.setText("y Position:");
        jLabel13.setMaximumSize(new Dimension(75, 20));
        jLabel13.setMinimumSize(new Dimension(100, 20));
        jLabel13.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        slitPanel.add(jLabel13, gridBagConstraints);

        jLabel23.setText("Width:");
        jLabel23.setMaximumSize(new Dimension(75, 20));
        jLabel23.setMinimumSize(new Dimension(100, 20));
        jLabel23.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        slitPanel.add(jLabel23, gridBagConstraints);

        posAngleSpinner.setToolTipText("Position angle (degrees)");
        posAngleSpinner.setMinimumSize(new Dimension(50, 20));
        posAngleSpinner.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                posAngleSpinnerActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        slitPanel.add(posAngleSpinner, gridBagConstraints);

        jLabel24.setText("Pos Angle:");
        jLabel24.setMaximumSize(new Dimension(75, 20));
        jLabel24.setMinimumSize(new Dimension(100, 20));
        jLabel24.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        slitPanel.add(jLabel24, gridBagConstraints);

        slitHeightSpinner.setToolTipText("Position angle (degrees)");
        slitHeightSpinner.setMinimumSize(new Dimension(50, 20));
        // Only the height and width spinners get a precision setting.
        slitHeightSpinner.setPrecision(5);
        slitHeightSpinner.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                slitHeightSpinnerActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        slitPanel.add(slitHeightSpinner, gridBagConstraints);

        slitWidthSpinner.setToolTipText("Position angle (degrees)");
        slitWidthSpinner.setMinimumSize(new Dimension(50, 20));
        slitWidthSpinner.setPrecision(5);
        slitWidthSpinner.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                slitWidthSpinnerActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        slitPanel.add(slitWidthSpinner, gridBagConstraints);

        slitYSpinner.setToolTipText("Position angle (degrees)");
        slitYSpinner.setMinimumSize(new Dimension(50, 20));
        slitYSpinner.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                slitYSpinnerActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        slitPanel.add(slitYSpinner, gridBagConstraints);

        slitXSpinner.setToolTipText("Position angle (degrees)");
        slitXSpinner.setMinimumSize(new Dimension(50, 20));
        slitXSpinner.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                slitXSpinnerActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        slitPanel.add(slitXSpinner, gridBagConstraints);

        jLabel20.setText("Show slit:");
        jLabel20.setMaximumSize(new Dimension(75, 20));
        jLabel20.setMinimumSize(new Dimension(100, 20));
        jLabel20.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        slitPanel.add(jLabel20, gridBagConstraints);

        // A fixed 20 by 20 size makes the colour button a small swatch.
        colorButton.setMaximumSize(new Dimension(20, 20));
        colorButton.setMinimumSize(new Dimension(20, 20));
        colorButton.setPreferredSize(new Dimension(20, 20));
        colorButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                colorButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Weights on this last cell let row 7 and column 1 absorb spare space, so with NORTHWEST
        // anchors the slit rows stay packed in the top-left corner.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        slitPanel.add(colorButton, gridBagConstraints);

        // This unit label is added with default constraints, so GridBagLayout places it by its
        // relative-placement rules rather than at an explicit cell.
        slitPanel.add(worldPositionUnitsLabel1, new GridBagConstraints());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        slitPanel.add(worldPositionUnitsLabel3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        slitPanel.add(worldPositionUnitsLabel4, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        slitPanel.add(worldPositionUnitsLabel5, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        slitPanel.add(worldAngleUnitsLabel1, gridBagConstraints);

        // Fill BOTH lets the slit grid stretch to the width of jPanel1's single column.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(slitPanel, gridBagConstraints);

        irasSeparator3.setTitle("Slit");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Insets of 10 above and below separate each titled separator from the grids around it.
        gridBagConstraints.insets = new Insets(10, 0, 10, 0);
        jPanel1.add(irasSeparator3, gridBagConstraints);

        irasSeparator4.setTitle("Velocity");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 0, 10, 0);
        jPanel1.add(irasSeparator4, gridBagConstraints);

        // The velocity grid follows the slit grid's layout: labels in column 0, spinners in column
        // 1 and unit labels in column 2. Rows 0 to 4 hold center, range, cursor velocity, cursor Y
        // and resolution, and the Synch button sits in row 5.
        velocityPanel.setName("velocityCard");
        velocityPanel.setOpaque(false);
        velocityPanel.setLayout(new GridBagLayout());

        jLabel7.setText("Center");
        jLabel7.setMaximumSize(new Dimension(100, 20));
        jLabel7.setMinimumSize(new Dimension(100, 20));
        jLabel7.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        velocityPanel.add(jLabel7, gridBagConstraints);

        jLabel8.setText("Range");
        jLabel8.setMaximumSize(new Dimension(100, 20));
        jLabel8.setMinimumSize(new Dimension(100, 20));
        jLabel8.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        velocityPanel.add(jLabel8, gridBagConstraints);

        jLabel25.setText("Cursor Vel");
        jLabel25.setMaximumSize(new Dimension(100, 20));
        jLabel25.setMinimumSize(new Dimension(100, 20));
        jLabel25.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        velocityPanel.add(jLabel25, gridBagConstraints);

        jLabel14.setText("Cursor Y");
        jLabel14.setMaximumSize(new Dimension(100, 20));
        jLabel14.setMinimumSize(new Dimension(100, 20));
        jLabel14.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        velocityPanel.add(jLabel14, gridBagConstraints);

        jLabel15.setText("Resolution:");
        jLabel15.setToolTipText("Velocity resolution");
        jLabel15.setMaximumSize(new Dimension(100, 20));
        jLabel15.setMinimumSize(new Dimension(100, 20));
        jLabel15.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        velocityPanel.add(jLabel15, gridBagConstraints);

        resolutionSpinner.setMaximumSize(new Dimension(100, 20));
        resolutionSpinner.setMinimumSize(new Dimension(50, 20));
        // Like every velocity spinner, its action commits the whole panel through
        // updateParameters.
        resolutionSpinner.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                resolutionSpinnerActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Weights on the resolution row give it and column 1 the spare space. Since Synch sits
        // below in row 5, any extra height opens between the resolution spinner and the button.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        velocityPanel.add(resolutionSpinner, gridBagConstraints);

        cursorYSpinner.setMaximumSize(new Dimension(100, 20));
        cursorYSpinner.setMinimumSize(new Dimension(50, 20));
        cursorYSpinner.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cursorYSpinnerActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        velocityPanel.add(cursorYSpinner, gridBagConstraints);

        cursorVelSpinner.setMaximumSize(new Dimension(100, 20));
        cursorVelSpinner.setMinimumSize(new Dimension(50, 20));
        cursorVelSpinner.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cursorVelSpinnerActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        velocityPanel.add(cursorVelSpinner, gridBagConstraints);

        vRangeSpinner.setMaximumSize(new Dimension(100, 20));
        vRangeSpinner.setMinimumSize(new Dimension(50, 20));
        vRangeSpinner.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                vRangeSpinnerActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        velocityPanel.add(vRangeSpinner, gridBagConstraints);

        vCenterSpinner.setMaximumSize(new Dimension(100, 20));
        vCenterSpinner.setMinimumSize(new Dimension(50, 20));
        vCenterSpinner.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                vCenterSpinnerActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        velocityPanel.add(vCenterSpinner, gridBagConstraints);

        velocityPanel.add(worldVelocityUnitsLabel1, new GridBagConstraints());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        velocityPanel.add(worldVelocityUnitsLabel2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        velocityPanel.add(worldVelocityUnitsLabel3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        velocityPanel.add(worldVelocityUnitsLabel4, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        velocityPanel.add(worldVelocityUnitsLabel5, gridBagConstraints);

        // Pressing it runs synch, which overwrites the project's render wavelength bounds with
        // values derived from this group's velocity range.
        synchButton.setText("Synch");
        synchButton.setToolTipText("Synchronize render setting with these group settings");
        synchButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                synchButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        velocityPanel.add(synchButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(velocityPanel, gridBagConstraints);

        // miscPanel holds only the Render label and its checkbox, in one row.
        miscPanel.setName("slitCard");
        miscPanel.setOpaque(false);
        miscPanel.setLayout(new GridBagLayout());

        renderCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        renderCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
        renderCheckBox.setMargin(new Insets(0, 0, 0, 0));
        renderCheckBox.setMaximumSize(new Dimension(20, 20));
        renderCheckBox.setMinimumSize(new Dimension(20, 20));
        renderCheckBox.setOpaque(false);
        renderCheckBox.setPreferredSize(new Dimension(20, 20));
        renderCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                renderCheckBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The weights push spare space into the checkbox cell, keeping label and checkbox at the
        // top left.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        miscPanel.add(renderCheckBox, gridBagConstraints);

        jLabel21.setText("Render:");
        jLabel21.setMaximumSize(new Dimension(75, 20));
        jLabel21.setMinimumSize(new Dimension(100, 20));
        jLabel21.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        miscPanel.add(jLabel21, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(miscPanel, gridBagConstraints);

        // FlowLayout(0) is FlowLayout.LEFT, so the four icon buttons line up from the left edge.
        buttonPanel.setLayout(new FlowLayout(0));

        // The icon must be on the classpath. For a missing resource, getResource returns null and
        // the ImageIcon constructor then throws, which aborts construction of the panel.
        copyButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/copy_16.png")));
        copyButton.setToolTipText("Copy group properties to clipboard");
        copyButton.setBorder(BorderFactory.createEtchedBorder());
        // With no content fill and no focus painting, the etched 24 by 24 button shows only its
        // icon inside a frame.
        copyButton.setContentAreaFilled(false);
        copyButton.setFocusPainted(false);
        copyButton.setMaximumSize(new Dimension(24, 24));
        copyButton.setMinimumSize(new Dimension(24, 24));
        copyButton.setPreferredSize(new Dimension(24, 24));
        // Copy only records which group to read from later; the properties themselves are copied
        // at paste time.
        copyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(copyButton);

        pasteButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/paste_16.png")));
        pasteButton.setToolTipText("Paste group properties from clipboard");
        pasteButton.setBorder(BorderFactory.createEtchedBorder());
        pasteButton.setContentAreaFilled(false);
        pasteButton.setFocusPainted(false);
        pasteButton.setMaximumSize(new Dimension(24, 24));
        pasteButton.setMinimumSize(new Dimension(24, 24));
        pasteButton.setPreferredSize(new Dimension(24, 24));
        // Paste writes the buffered group's properties into the current group through
        // ChartGroup.copy.
        pasteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                pasteButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(pasteButton);

        // Left and right buttons differ only in the increment they pass to shift.
        leftButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/previous_16.png")));
        leftButton.setToolTipText("Shift group left in ordering");
        leftButton.setBorder(BorderFactory.createEtchedBorder());
        leftButton.setContentAreaFilled(false);
        leftButton.setFocusPainted(false);
        leftButton.setMaximumSize(new Dimension(24, 24));
        leftButton.setMinimumSize(new Dimension(24, 24));
        leftButton.setPreferredSize(new Dimension(24, 24));
        leftButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                leftButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(leftButton);

        rightButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/next_16.png")));
        rightButton.setToolTipText("Shifts group right in ordering");
        rightButton.setBorder(BorderFactory.createEtchedBorder());
        rightButton.setContentAreaFilled(false);
        rightButton.setFocusPainted(false);
        rightButton.setMaximumSize(new Dimension(24, 24));
        rightButton.setMinimumSize(new Dimension(24, 24));
        rightButton.setPreferredSize(new Dimension(24, 24));
        rightButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                rightButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(rightButton);

        // Weights on the button row give it all spare height in jPanel1, keeping the sections
        // above packed at the top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(buttonPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        // Weights and fill BOTH let jPanel1 take all the space of this panel.
        add(jPanel1, gridBagConstraints);

    }//GEN-END:initComponents

    /**
     * Each widget handler below funnels into updateParameters, which rewrites every field of the
     * group from the panel, not just the one that changed.
     */
    private void saveSlitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveSlitActionPerformed
        updateParameters();
    }//GEN-LAST:event_saveSlitActionPerformed

    private void resolutionSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resolutionSpinnerActionPerformed
        updateParameters();
    }//GEN-LAST:event_resolutionSpinnerActionPerformed

    private void cursorYSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cursorYSpinnerActionPerformed
        updateParameters();
    }//GEN-LAST:event_cursorYSpinnerActionPerformed

    private void cursorVelSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cursorVelSpinnerActionPerformed
        updateParameters();
    }//GEN-LAST:event_cursorVelSpinnerActionPerformed

    private void vRangeSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_vRangeSpinnerActionPerformed
        updateParameters();
    }//GEN-LAST:event_vRangeSpinnerActionPerformed

    private void vCenterSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_vCenterSpinnerActionPerformed
        updateParameters();
    }//GEN-LAST:event_vCenterSpinnerActionPerformed

    private void showSlitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showSlitActionPerformed
        updateParameters();
    }//GEN-LAST:event_showSlitActionPerformed

    /**
     * Commits the whole panel, the same way as the other spinner handlers.
     */
    private void posAngleSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_posAngleSpinnerActionPerformed
        updateParameters();
    }//GEN-LAST:event_posAngleSpinnerActionPerformed

    private void slitHeightSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_slitHeightSpinnerActionPerformed
        updateParameters();
    }//GEN-LAST:event_slitHeightSpinnerActionPerformed

    private void slitWidthSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_slitWidthSpinnerActionPerformed
        updateParameters();
    }//GEN-LAST:event_slitWidthSpinnerActionPerformed

    private void slitYSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_slitYSpinnerActionPerformed
        updateParameters();
    }//GEN-LAST:event_slitYSpinnerActionPerformed

    private void slitXSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_slitXSpinnerActionPerformed
        updateParameters();
    }//GEN-LAST:event_slitXSpinnerActionPerformed

    /**
     * The render flag is written to the group by the same full write as every other field.
     */
    private void renderCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_renderCheckBoxActionPerformed
        updateParameters();
    }//GEN-LAST:event_renderCheckBoxActionPerformed

    /**
     * Records the current group in the static buffer that all GroupPanel instances share.
     */
    private void copyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        copy();
    }//GEN-LAST:event_copyButtonActionPerformed

    private void pasteButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pasteButtonActionPerformed
        paste();
    }//GEN-LAST:event_pasteButtonActionPerformed

    /**
     * Commits whatever colour the button holds when the handler runs; updateParameters reads it
     * through getColor.
     */
    private void colorButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_colorButtonActionPerformed
        updateParameters();
    }//GEN-LAST:event_colorButtonActionPerformed

    /**
     * Passes -1, the direction the button's tooltip calls left.
     */
    private void leftButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_leftButtonActionPerformed
    shift(-1);
    }//GEN-LAST:event_leftButtonActionPerformed

    /**
     * Passes +1, the direction the button's tooltip calls right.
     */
    private void rightButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rightButtonActionPerformed
    shift(1);
    }//GEN-LAST:event_rightButtonActionPerformed

    /**
     * Replaces the render wavelength bounds; nothing on this panel changes as a result.
     */
    private void synchButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_synchButtonActionPerformed
        synch();
    }//GEN-LAST:event_synchButtonActionPerformed

}
