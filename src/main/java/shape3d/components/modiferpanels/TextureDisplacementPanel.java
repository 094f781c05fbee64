/*
 * Shows and edits a texture displacement modifier in a Swing panel: a radial check box is bound to
 * the modifier, and buttons open an edit dialog, a widget dialog and a texture editor. The
 * constructor builds the components, registers the panel as a change listener on the modifier,
 * hands the modifier to the default panel and then loads its values. Data flows both ways: ticking
 * the box runs updateModifier, which writes the flag and fires a change event, and change events
 * run updatePanel. The shared update flag breaks that loop, because any call that arrives while
 * update is still true returns at once.
 */
package shape3d.components.modiferpanels;

import iras.error.ErrorHandler;
import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;
import iras.modifiers.Modifier;
import iras.modifiers.shapemodifiers.TextureDisplacementModifier;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import shape3d.dialogs.ShapeTextureEditorDialog;
import shape3d.dialogs.TextureDisplacementDialog;
import shape3d.textures.ShapeTexture;

public class TextureDisplacementPanel extends ModifierPanel implements ModifierChangedListener
{
    /** The modifier the panel displays information for */
    private TextureDisplacementModifier modifier = null;
    /** Whether or not the panel is updating in which case the updateModifier method should not be called */
    private boolean update = false;
    /** The dialog for editing the modifier */
    private TextureDisplacementDialog dialog = null;
    /**
     * Built on the first texture button click and reused after that; being transient, it is
     * skipped by Java serialization.
     */
    private transient ShapeTextureEditorDialog textureDialog = null;
    private DefaultModifierPanel defaultModifierPanel1;
    private JButton editButton;
    private JLabel jLabel3;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JCheckBox radialCheckBox;
    private JButton textureButton;
    private JButton widgetButton;


    /**
     * Creates a panel for editting the information for a modifier
     * @param modifier the modifier the panel is to display the information for
     */
    public TextureDisplacementPanel(TextureDisplacementModifier modifier)
    {
        // Must run first, because defaultModifierPanel1 and radialCheckBox only exist after it and
        // both are used below.
        initComponents();

        // The modifier must not be null, since the listener registration on the next line would
        // throw a NullPointerException.
        this.modifier = modifier;
        // add the panel to the listening objects for the modifier
        this.modifier.addChangedListener(this);

        defaultModifierPanel1.setModifier((Modifier)modifier);

        // Replaces the check box's initial selected state, which initComponents sets to true, with
        // the modifier's own radial value.
        updatePanel();
    }

    /**
     * Sets the information on the panel to reflect the information for the
     * modifier associated with it
     */
    private void updatePanel()
    {
        // Returns early when called from inside updateModifier's change event, so a round trip
        // never writes back into the modifier.
        if (update) return;

        update = true;

        try
        {
            // setSelected does not fire action events in Swing, so loading the value does not
            // itself trigger radialCheckBoxActionPerformed.
            this.radialCheckBox.setSelected(modifier.isRadial());
        }
        catch (Exception e)
        {
            // A failing getter is reported and the method carries on, so the flag below is still
            // cleared.
            ErrorHandler.display(e);
        }

        // Must be reset; if it stayed true, every later updatePanel and updateModifier call would
        // return without doing anything.
        update = false;
    }

    /**
     * Sets the information in the modifier associated with this panel to
     * reflect that on the panel
     */
    private void updateModifier()
    {
        // Ignores check box actions that arrive while the panel is loading values from the
        // modifier.
        if (update) return;

        update = true;

        try
        {
            // The value is written before the event is fired, so listeners read the new radial
            // setting.
            modifier.setRadial(this.radialCheckBox.isSelected());
            // This panel is itself a listener, but its updatePanel call returns at once because
            // update is still true here.
            modifier.fireChangedEvent();
        }
        catch (Exception e)
        {
            // Errors from the setter or from listeners are shown to the user, and the flag is
            // still cleared after this.
            ErrorHandler.display(e);
        }

        update = false;
    }

    /**
     * Called when the modifier the panel is associated with is changed
     * @param evt the event calling the method
     */
    public void modifierChanged(ModifierChangedEvent evt) {updatePanel();}

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {
       // Each component must be created before the layout code below adds it to the panel.
       editButton = new JButton();
       defaultModifierPanel1 = new DefaultModifierPanel();
       widgetButton = new JButton();
       jLabel3 = new JLabel();
       jLabel7 = new JLabel();
       jLabel8 = new JLabel();
       radialCheckBox = new JCheckBox();
       jLabel9 = new JLabel();
       textureButton = new JButton();

       //======== this ========
       setLayout(new GridBagLayout());

       //---- editButton ----
       editButton.setText("Edit");
       editButton.setMaximumSize(new Dimension(100, 23));
       editButton.setMinimumSize(new Dimension(100, 23));
       editButton.setPreferredSize(new Dimension(100, 23));
       editButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
           editButtonActionPerformed(e);
         }
       });
       // Rows run top to bottom: default panel in row 0, then radial, magnitude, texture and
       // widget in rows 1 to 4, with labels in column 0 and controls in column 1.
       add(editButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
         new Insets(0, 0, 5, 0), 0, 0));

       //======== defaultModifierPanel1 ========
       {
         // Null sizes make the default panel report the sizes its layout computes instead of fixed
         // values.
         defaultModifierPanel1.setMinimumSize(null);
         defaultModifierPanel1.setPreferredSize(null);
       }
       // Spans three columns so the shared modifier controls run across the full width above the
       // other rows.
       add(defaultModifierPanel1, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
         new Insets(0, 0, 5, 0), 0, 0));

       //---- widgetButton ----
       widgetButton.setText("Edit");
       widgetButton.setMaximumSize(new Dimension(100, 23));
       widgetButton.setMinimumSize(new Dimension(100, 23));
       widgetButton.setPreferredSize(new Dimension(100, 23));
       widgetButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
           widgetButtonActionPerformed(e);
         }
       });
       // As the only component with weights of 1.0, the widget button takes all the extra space,
       // which keeps the rows packed to the top left.
       add(widgetButton, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
         new Insets(0, 0, 5, 0), 0, 0));

       //---- jLabel3 ----
       jLabel3.setText("Magnitude:");
       jLabel3.setMaximumSize(new Dimension(100, 20));
       jLabel3.setMinimumSize(new Dimension(100, 20));
       jLabel3.setPreferredSize(new Dimension(100, 20));
       add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
         new Insets(0, 0, 5, 0), 0, 0));

       //---- jLabel7 ----
       jLabel7.setText("Widget:");
       jLabel7.setMaximumSize(new Dimension(100, 20));
       jLabel7.setMinimumSize(new Dimension(100, 20));
       jLabel7.setPreferredSize(new Dimension(100, 20));
       add(jLabel7, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
         new Insets(0, 0, 5, 0), 0, 0));

       //---- jLabel8 ----
       jLabel8.setText("Radial:");
       jLabel8.setMaximumSize(new Dimension(100, 20));
       jLabel8.setMinimumSize(new Dimension(100, 20));
       jLabel8.setPreferredSize(new Dimension(100, 20));
       add(jLabel8, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
         new Insets(0, 0, 5, 0), 0, 0));

       //---- radialCheckBox ----
       radialCheckBox.setSelected(true);
       // Removing the border, margin, focus painting and opacity lets the check box line up with
       // the labels beside it.
       radialCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
       radialCheckBox.setFocusPainted(false);
       radialCheckBox.setFocusable(false);
       radialCheckBox.setMargin(new Insets(0, 0, 0, 0));
       radialCheckBox.setMaximumSize(new Dimension(100, 20));
       radialCheckBox.setMinimumSize(new Dimension(100, 20));
       radialCheckBox.setOpaque(false);
       radialCheckBox.setPreferredSize(new Dimension(100, 20));
       radialCheckBox.setRequestFocusEnabled(false);
       radialCheckBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
           radialCheckBoxActionPerformed(e);
         }
       });
       add(radialCheckBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
         new Insets(0, 0, 5, 0), 0, 0));

       //---- jLabel9 ----
       jLabel9.setText("Texture:");
       jLabel9.setMaximumSize(new Dimension(100, 20));
       jLabel9.setMinimumSize(new Dimension(100, 20));
       jLabel9.setPreferredSize(new Dimension(100, 20));
       add(jLabel9, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
         new Insets(0, 0, 5, 0), 0, 0));

       //---- textureButton ----
       textureButton.setText("Edit");
       textureButton.setMaximumSize(new Dimension(100, 23));
       textureButton.setMinimumSize(new Dimension(100, 23));
       textureButton.setPreferredSize(new Dimension(100, 23));
       textureButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
           textureButtonActionPerformed(e);
         }
       });
       add(textureButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
         new Insets(0, 0, 5, 0), 0, 0));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens the dialog for editting the modifier
     * @param evt the event calling the method
     */
    private void editButtonActionPerformed(ActionEvent evt)
    {
        // create a dialog if a dialog hasnt been created yet
        if (dialog == null)
            dialog = new TextureDisplacementDialog(null, false, modifier);

        // set the modifier the dialog is associated with
        dialog.setModifier(modifier);

        // make the dialog visible
        dialog.setVisible(true);
    }

    /**
     * Opens the widget editor through the inherited showWidgetDialog with this panel's modifier.
     */
    private void widgetButtonActionPerformed(ActionEvent evt)
    {
        showWidgetDialog((Modifier)modifier);
    }

    /**
     * Runs only on a user click, since programmatic setSelected calls do not fire action events.
     */
    private void radialCheckBoxActionPerformed(ActionEvent evt)
    {
        updateModifier();
    }

    private void textureButtonActionPerformed(ActionEvent evt)
    {
        // Created lazily once; later clicks reuse the same dialog and just refresh its contents.
        if (textureDialog == null)
            textureDialog = new ShapeTextureEditorDialog(null, false);

        // Reloaded on every open so the editor shows the modifier's current textures, with the
        // available types from ShapeTexture alongside.
        textureDialog.setTextures(modifier.getTextures());
        textureDialog.setTypes(ShapeTexture.getTypes());

        textureDialog.setVisible(true);
    }
}
