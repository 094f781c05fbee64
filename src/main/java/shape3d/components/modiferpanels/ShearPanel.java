/*
 * Shows a ShapeShearModifier's shear axis in three IrasJSpinner inputs and writes spinner edits
 * back into that axis. The constructor builds the widgets, registers the panel as the modifier's
 * change listener and loads the spinners. Modifier events come back through modifierChanged into
 * updatePanel, and an action from any spinner runs updateModifier. The shared update flag makes
 * either direction return at once while the other is running. Two buttons open further editors: a
 * ShearDialog that is created on first use and then kept, and a widget dialog opened through the
 * inherited showWidgetDialog.
 */
package shape3d.components.modiferpanels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.vecmath.Vector3d;

import shape3d.dialogs.geometry.ShearDialog;
import shape3d.modifiers.geometrymodifiers.ShapeShearModifier;

/**
 * @pattern Observer
 */
public class ShearPanel extends ModifierPanel implements ModifierChangedListener
{
    /**
     * The modifier being edited. The constructor calls addChangedListener on it, so it must not be
     * null.
     */
    private ShapeShearModifier modifier = null;
    /**
     * Re-entry guard: while it is true, a call to updatePanel or updateModifier returns without
     * doing anything.
     */
    private boolean update = false;
    /**
     * Created by the first Edit click and reused for every later click.
     */
    private ShearDialog dialog = null;

    /**
     * initComponents runs first because setModifier and updatePanel use widgets it creates.
     * Registering before the first load means every later modifier change also refreshes the
     * spinners.
     */
    public ShearPanel(ShapeShearModifier modifier)
    {
        initComponents();
        this.modifier = modifier;
        this.modifier.addChangedListener(this);
        defaultPanel.setModifier(modifier);
        updatePanel();
    }

    /**
     * Every change event from the modifier reloads the spinners. While updateModifier is running,
     * the guard makes this a no-op.
     */
    public void modifierChanged(ModifierChangedEvent evt)
    {
        updatePanel();
    }

    /**
     * Loads x, y and z of the modifier's shear axis into the spinners. Exceptions go to
     * ErrorHandler.writeError, and the guard is cleared after the catch, so a failed load does not
     * block later updates.
     */
    public void updatePanel()
    {
        if (update)
        {
            return;
        }
        update = true;

        try
        {
            Vector3d shearAxis = modifier.getShearAxis();
            xSpinner.setValue(shearAxis.x);
            ySpinner.setValue(shearAxis.y);
            zSpinner.setValue(shearAxis.z);
        } catch (Exception e)
        {
            ErrorHandler.writeError(e);
        }
        update = false;
    }

    /**
     * Copies all three spinner values into the shear axis and fires one change event. The guard is
     * set before anything is read, so if the event reaches this panel while it is being fired, the
     * spinners are not reloaded in the middle of the write.
     */
    public void updateModifier()
    {
        if (update)
        {
            return;
        }
        update = true;

        try
        {
            // No setter follows: the values are written into the Vector3d that getShearAxis
            // returns, so they reach the modifier only through that object.
            Vector3d shearAxis = modifier.getShearAxis();
            shearAxis.x = xSpinner.getValue();
            shearAxis.y = ySpinner.getValue();
            shearAxis.z = zSpinner.getValue();
            modifier.fireChangedEvent();
        } catch (Exception e)
        {
            // A failure is passed to writeError. Components assigned before it stay changed, and
            // the guard is still cleared below.
            ErrorHandler.writeError(e);
        }
        update= false;
    }

    /**
     * Builds the layout. Row 0 holds the shared DefaultModifierPanel across both columns. Row 1
     * holds the titled shear-axis panel, which has its own grid of labels and spinners. Row 2
     * holds "Properties:" with the Edit button that opens ShearDialog, and row 3 holds "Widget:"
     * with the button that opens the widget dialog.
     */
    private void initComponents()
    {
        editButton = new JButton();
        defaultPanel = new DefaultModifierPanel();
        jLabel1 = new JLabel();
        widgetButton = new JButton();
        jLabel2 = new JLabel();
        orthoPanel = new JPanel();
        xSpinner = new IrasJSpinner();
        ySpinner = new IrasJSpinner();
        zSpinner = new IrasJSpinner();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();

        setLayout(new GridBagLayout());

        editButton.setText("Edit");
        editButton.setMaximumSize(new Dimension(100, 20));
        editButton.setMinimumSize(new Dimension(100, 20));
        // The preferred height of 23 is above the 20-pixel maximum. GridBagLayout sizes cells from
        // preferred and minimum sizes and ignores maximum sizes, so the button is laid out 23
        // pixels high when space allows.
        editButton.setPreferredSize(new Dimension(100, 23));
        editButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                editButtonActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(editButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // gridwidth 0 is GridBagConstraints.REMAINDER, so the shared panel spans the full row and
        // fills it both ways.
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(defaultPanel, gridBagConstraints);

        jLabel1.setText("Properties:");
        jLabel1.setMaximumSize(new Dimension(100, 20));
        jLabel1.setMinimumSize(new Dimension(100, 20));
        jLabel1.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(jLabel1, gridBagConstraints);

        widgetButton.setText("Edit");
        widgetButton.setMaximumSize(new Dimension(100, 20));
        widgetButton.setMinimumSize(new Dimension(100, 20));
        widgetButton.setPreferredSize(new Dimension(100, 23));
        widgetButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                widgetButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // These weights on the last row give column 1 the spare width and row 3 the spare height,
        // so rows 0 to 2 stay packed at the top.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(widgetButton, gridBagConstraints);

        jLabel2.setText("Widget:");
        jLabel2.setMaximumSize(new Dimension(100, 20));
        jLabel2.setMinimumSize(new Dimension(100, 20));
        jLabel2.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(jLabel2, gridBagConstraints);

        // A titled border with 5 pixels of padding inside it frames the x, y and z grid.
        orthoPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Shear Axis"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        orthoPanel.setLayout(new GridBagLayout());

        xSpinner.setShowSpinner(false);
        // The spinner's action event commits all three spinners at once through updateModifier.
        xSpinner.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                xSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        orthoPanel.add(xSpinner, gridBagConstraints);

        ySpinner.setShowSpinner(false);
        ySpinner.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                ySpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        orthoPanel.add(ySpinner, gridBagConstraints);

        zSpinner.setShowSpinner(false);
        zSpinner.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                zSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Inside the axis panel, zSpinner's weights let column 1 widen and row 2 take any extra
        // height.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        orthoPanel.add(zSpinner, gridBagConstraints);

        jLabel4.setText("x:");
        jLabel4.setMaximumSize(new Dimension(100, 20));
        jLabel4.setMinimumSize(new Dimension(100, 20));
        jLabel4.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        orthoPanel.add(jLabel4, gridBagConstraints);

        jLabel5.setText("y:");
        jLabel5.setMaximumSize(new Dimension(100, 20));
        jLabel5.setMinimumSize(new Dimension(100, 20));
        jLabel5.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        orthoPanel.add(jLabel5, gridBagConstraints);

        jLabel6.setText("z:");
        jLabel6.setMaximumSize(new Dimension(100, 20));
        jLabel6.setMinimumSize(new Dimension(100, 20));
        jLabel6.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        orthoPanel.add(jLabel6, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(orthoPanel, gridBagConstraints);
    }

    /**
     * One dialog is created on the first click and reused. setModifier runs on every click, so the
     * dialog is bound to this panel's modifier before each showing.
     */
    private void editButtonActionPerformed(ActionEvent evt)
    {
        if (dialog == null)
        {
            dialog = new ShearDialog(null, false, modifier);
        }
        dialog.setModifier(modifier);
        dialog.setVisible(true);
    }

    /**
     * showWidgetDialog is inherited and receives this panel's modifier.
     */
    private void widgetButtonActionPerformed(ActionEvent evt)
    {
        showWidgetDialog(modifier);
    }

    /**
     * Each spinner handler ignores its event and commits all three spinner values together.
     */
    private void xSpinnerActionPerformed(ActionEvent evt)
    {
        updateModifier();
    }

    private void ySpinnerActionPerformed(ActionEvent evt)
    {
        updateModifier();
    }

    private void zSpinnerActionPerformed(ActionEvent evt)
    {
        updateModifier();
    }

    /**
     * Widgets created by initComponents. The constructor builds them before updatePanel first
     * reads the spinners.
     */
    private DefaultModifierPanel defaultPanel;
    private JButton editButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel orthoPanel;
    private JButton widgetButton;
    private IrasJSpinner xSpinner;
    private IrasJSpinner ySpinner;
    private IrasJSpinner zSpinner;

}
