/*
 * Edits a ShapeSizeModifier's scale vector, anchor point and anchor flag through six text fields
 * and a check box, and keeps them and the modifier in step in both directions. The constructor
 * builds the widgets, registers the panel as the modifier's change listener and fills the fields.
 * Later modifier events come back through modifierChanged into updatePanel. Pressing Enter in a
 * field or clicking the check box runs updateModifier, which parses all six fields, writes the
 * three values and then fires one change event. The shared update flag makes either direction
 * return at once while the other is running.
 */
package shape3d.components.modiferpanels;

import iras.error.ErrorHandler;
import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;
import iras.misc.NumberUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.modifiers.geometrymodifiers.ShapeSizeModifier;

/**
*
* @pattern Observer
*/
public class ScalePanel extends JPanel implements ModifierChangedListener
{
    /**
     * The modifier shown and edited. It is set once by the constructor, which calls
     * addChangedListener on it, so it must not be null.
     */
    private ShapeSizeModifier modifier = null;
    /**
     * Used only for the anchor fields: at least one integer digit and exactly four decimals, so
     * 1.23456 shows as 1.2346 and 2 as 2.0000. The scale fields use plain Double text instead, so
     * one third shows as 0.3333333333333333.
     */
    private DecimalFormat format = new DecimalFormat("0.0000");
    /**
     * Re-entry guard shared by updatePanel and updateModifier: while it is true, a call to either
     * method returns without doing anything.
     */
    private boolean update = false;

    /**
     * initComponents must run first because setModifier and updatePanel use widgets it creates.
     * The listener is registered before the first fill, so every later modifier change also
     * refreshes this panel.
     */
    public ScalePanel(ShapeSizeModifier modifier)
    {
        initComponents();
        this.modifier = modifier;
        this.modifier.addChangedListener(this);
        defaultModifierPanel1.setModifier(modifier);
        updatePanel();
    }

    /**
     * Every change event from the modifier reloads all fields from it. During updateModifier the
     * guard turns this into a no-op.
     */
    public void modifierChanged(ModifierChangedEvent evt)
    {
        updatePanel();
    }


    /**
     * Copies the modifier's scale, anchor point and anchor flag into the widgets. Any exception is
     * shown through ErrorHandler.display, and the guard is cleared after the catch, so a failed
     * refresh does not block later updates.
     */
    public void updatePanel()
    {
        if (update)
        {
            return;
        }

        // Set before the widgets are touched, so a nested call of updateModifier during the
        // refresh returns without writing half-filled values.
        update = true;
        try
        {
            Vector3d v            = modifier.getScale();
            Point3d  a            = modifier.getAnchor();
            xField.setText("" + v.x);
            yField.setText("" + v.y);
            zField.setText("" + v.z);
            anchorXField.setText(format.format(a.x));
            anchorYField.setText(format.format(a.y));
            anchorZField.setText(format.format(a.z));
            anchorCheckBox.setSelected(modifier.isAnchor());
        } catch (Exception e)
        {
            ErrorHandler.display(e);
        }
        update = false;
    }

    /**
     * Reads the six fields and the check box into the modifier. It returns at once while
     * updatePanel is filling the fields, so a refresh never writes back into the modifier.
     */
    public void updateModifier()
    {
        if (update)
        {
            return;
        }

        // Fresh zero vectors. If any text cannot be parsed, the error is shown and nothing is
        // written to the modifier.
        Vector3d v = new Vector3d();
        Point3d a = new Point3d();

        try
        {
            v.x             = NumberUtils.getDoubleValue(xField.getText());
            v.y             = NumberUtils.getDoubleValue(yField.getText());
            v.z             = NumberUtils.getDoubleValue(zField.getText());
            a.x             = NumberUtils.getDoubleValue(anchorXField.getText());
            a.y             = NumberUtils.getDoubleValue(anchorYField.getText());
            a.z             = NumberUtils.getDoubleValue(anchorZField.getText());
        } catch (Exception e)
        {
            ErrorHandler.display(e);
            return;
        }

        // The guard covers only the writes and the event. If fireChangedEvent delivers the event
        // to this panel before returning, updatePanel returns early and the fields keep the text
        // as typed: an anchor typed as 1.5 is not shown as 1.5000 until the next change made
        // elsewhere.
        update = true;
        try
        {
            // All three writes finish before fireChangedEvent, so listeners see scale, anchor
            // point and flag together. setAnchor is called twice, first with the Point3d and then
            // with the boolean overload.
            modifier.setScale(v);
            modifier.setAnchor(a);
            modifier.setAnchor(anchorCheckBox.isSelected());
            modifier.fireChangedEvent();
        } catch (Exception e)
        {
            // A failure in any write or in the event is shown here. Writes made before the failure
            // stay applied, and the guard is still cleared below.
            ErrorHandler.display(e);
        }
        update = false;
    }
    /**
     * Builds every widget and places them in one GridBagLayout, with labels in column 0 and inputs
     * in column 1. From the top, row 1 holds the shared DefaultModifierPanel, rows 2 to 4 the
     * scale x, y and z fields, row 5 a separator, row 6 the anchor check box, and rows 7 to 9 the
     * anchor x, y and z fields. Each text field and the check box forwards its action event to
     * updateModifier.
     */
    private void initComponents()
    {
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        yField = new JTextField();
        zField = new JTextField();
        xField = new JTextField();
        defaultModifierPanel1 = new DefaultModifierPanel();
        jSeparator1 = new JSeparator();
        jLabel5 = new JLabel();
        anchorXField = new JTextField();
        jLabel6 = new JLabel();
        anchorYField = new JTextField();
        jLabel7 = new JLabel();
        anchorZField = new JTextField();
        anchorCheckBox = new JCheckBox();

        setLayout(new GridBagLayout());

        jLabel2.setText("x:");
        // Labels get the same minimum, preferred and maximum size, so column 0 stays 100 pixels
        // wide.
        jLabel2.setMaximumSize(new Dimension(100, 20));
        jLabel2.setMinimumSize(new Dimension(100, 20));
        jLabel2.setPreferredSize(new Dimension(100, 20));
        // A fresh GridBagConstraints for each widget keeps settings from carrying over to the next
        // one. NORTHWEST keeps each item in the top-left corner of its cell.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(jLabel2, gridBagConstraints);

        jLabel3.setText("y:");
        jLabel3.setMaximumSize(new Dimension(100, 20));
        jLabel3.setMinimumSize(new Dimension(100, 20));
        jLabel3.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(jLabel3, gridBagConstraints);

        // Although this is the third label created, this "z:" label sits on row 9 beside
        // anchorZField. The scale z field on row 4 is labelled by jLabel7.
        jLabel4.setText("z:");
        jLabel4.setMaximumSize(new Dimension(100, 20));
        jLabel4.setMinimumSize(new Dimension(100, 20));
        jLabel4.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(jLabel4, gridBagConstraints);

        yField.setMaximumSize(new Dimension(100, 20));
        yField.setMinimumSize(new Dimension(100, 20));
        yField.setPreferredSize(new Dimension(100, 20));
        // A JTextField fires its action event when Enter is pressed, so an edit reaches the
        // modifier only on Enter, not on each keystroke or on focus loss.
        yField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                yFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // A 2-pixel bottom inset separates consecutive input rows.
        gridBagConstraints.insets = new Insets(0, 0, 2, 0);
        add(yField, gridBagConstraints);

        zField.setMaximumSize(new Dimension(100, 20));
        zField.setMinimumSize(new Dimension(100, 20));
        zField.setPreferredSize(new Dimension(100, 20));
        zField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                zFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Column weight is the largest weightx in that column, so this 1.0 gives column 1 all
        // spare width. Every field then widens with the panel while the labels keep 100 pixels.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 2, 0);
        add(zField, gridBagConstraints);

        xField.setMaximumSize(new Dimension(100, 20));
        xField.setMinimumSize(new Dimension(100, 20));
        xField.setPreferredSize(new Dimension(100, 20));
        xField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                xFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 2, 0);
        add(xField, gridBagConstraints);
        // Setting these sizes to null makes the panel report the sizes its own layout computes
        // instead of fixed ones.
        defaultModifierPanel1.setMinimumSize(null);
        defaultModifierPanel1.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // gridwidth 0 is GridBagConstraints.REMAINDER, so the panel spans both columns.
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(defaultModifierPanel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // 10 pixels above and below set the scale rows apart from the anchor controls.
        gridBagConstraints.insets = new Insets(10, 0, 10, 0);
        add(jSeparator1, gridBagConstraints);

        jLabel5.setText("x:");
        jLabel5.setMaximumSize(new Dimension(100, 20));
        jLabel5.setMinimumSize(new Dimension(100, 20));
        jLabel5.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(jLabel5, gridBagConstraints);

        anchorXField.setMaximumSize(new Dimension(100, 20));
        anchorXField.setMinimumSize(new Dimension(100, 20));
        anchorXField.setPreferredSize(new Dimension(100, 20));
        anchorXField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                anchorXFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 2, 0);
        add(anchorXField, gridBagConstraints);

        jLabel6.setText("y:");
        jLabel6.setMaximumSize(new Dimension(100, 20));
        jLabel6.setMinimumSize(new Dimension(100, 20));
        jLabel6.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(jLabel6, gridBagConstraints);

        anchorYField.setMaximumSize(new Dimension(100, 20));
        anchorYField.setMinimumSize(new Dimension(100, 20));
        anchorYField.setPreferredSize(new Dimension(100, 20));
        anchorYField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                anchorYFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 2, 0);
        add(anchorYField, gridBagConstraints);

        // Labels zField on row 4, one of the scale rows, not an anchor row.
        jLabel7.setText("z:");
        jLabel7.setMaximumSize(new Dimension(100, 20));
        jLabel7.setMinimumSize(new Dimension(100, 20));
        jLabel7.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(jLabel7, gridBagConstraints);

        anchorZField.setMaximumSize(new Dimension(100, 20));
        anchorZField.setMinimumSize(new Dimension(100, 20));
        anchorZField.setPreferredSize(new Dimension(100, 20));
        anchorZField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                anchorZFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        // weighty 1.0 on the last row gives row 9 all extra height. With NORTHWEST anchors the
        // controls above stay packed at the top.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 2, 0);
        add(anchorZField, gridBagConstraints);

        anchorCheckBox.setText("Anchor");
        anchorCheckBox.setMargin(new Insets(0, 0, 0, 0));
        anchorCheckBox.setMaximumSize(new Dimension(100, 20));
        anchorCheckBox.setMinimumSize(new Dimension(100, 20));
        anchorCheckBox.setOpaque(false);
        anchorCheckBox.setPreferredSize(new Dimension(100, 20));
        // Clicking the box fires an action event, so toggling the anchor also writes the current
        // text of all six fields, not only the flag.
        anchorCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                anchorCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(anchorCheckBox, gridBagConstraints);
        
    }

    /**
     * All seven action handlers ignore the event and commit the whole panel, so editing one field
     * also resubmits the current text of the others.
     */
    private void zFieldActionPerformed(ActionEvent evt)
    {
        updateModifier();
    }

    private void yFieldActionPerformed(ActionEvent evt)
    {
        updateModifier();
    }

    private void xFieldActionPerformed(ActionEvent evt)
    {
        updateModifier();
    }

    private void anchorXFieldActionPerformed(ActionEvent evt)
    {
        updateModifier();
    }

    private void anchorYFieldActionPerformed(ActionEvent evt)
    {
        updateModifier();
    }

    private void anchorZFieldActionPerformed(ActionEvent evt)
    {
        updateModifier();
    }

    private void anchorCheckBoxActionPerformed(ActionEvent evt)
    {
        updateModifier();
    }

    /**
     * Widgets created by initComponents. The constructor builds them before anything else reads
     * them.
     */
    private DefaultModifierPanel defaultModifierPanel1;
    private JCheckBox anchorCheckBox;
    private JTextField anchorXField;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JSeparator jSeparator1;
    private JTextField yField;
    private JTextField zField;
    private JTextField xField;
    private JTextField anchorYField;
    private JTextField anchorZField;

}
