/*
 * Translation modifier for a particle system. add shifts the position by an offset. The editor
 * shows the common modifier header above three text fields holding the x, y and z positions as
 * numbers or expressions. The panel and the modifier are kept in step through change events, with
 * an update flag that stops the two directions from setting each other off. When a field is
 * edited, only the axes whose trimmed text differs are rewritten, and one change event then
 * follows.
 */
package shape3d.modifiers;

import iras.error.ErrorHandler;
import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;
import iras.modifiers.transformmodifiers.TranslationModifier;
import iras.properties.FunctionProperty;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.vecmath.Vector3d;

import shape3d.components.modiferpanels.DefaultModifierPanel;
import telnoro.components.FormRows;

/**
 * The translation of a particle system, driven by the translation tool through TranslationCommand:
 * each add moves the position by an offset.
 */
public class ShapeTranslationModifier extends TranslationModifier {

    private static final long serialVersionUID = 1L;

    /**
     * The type name is the label under which the modifier appears in the lists built by
     * ModifierFactory.
     */
    public ShapeTranslationModifier() {
        setTypeName("Translation");
    }

    /**
     * Adds the offset to the x, y and z positions (an expression is replaced by its value plus
     * the offset).
     */
    public void add(Vector3d offset) {
        // Each axis is read as its current value and written back as a number, even when its
        // offset is 0. For example, x = 2 with offset (1, 0, -0.5) becomes x = 3, and y is written
        // back as its present value.
        getXPos().setDoubleValue(getXPos().getDoubleValue() + offset.x);
        getYPos().setDoubleValue(getYPos().getDoubleValue() + offset.y);
        getZPos().setDoubleValue(getZPos().getDoubleValue() + offset.z);
    }

    @Override
    public JPanel createPanel() {
        // Each call builds a new panel, and each panel registers itself as a change listener on
        // this modifier.
        return new PositionPanel();
    }

    /**
     * Editor of the x, y and z positions (numbers or expressions), below the common modifier
     * header.
     */
    private class PositionPanel extends JPanel implements ModifierChangedListener {

        private static final long serialVersionUID = 1L;
        /**
         * The flag is true while the panel is copying values in either direction. It makes the
         * change event fired from updateModifier return at once in updatePanel instead of
         * overwriting the fields as they are being typed.
         */
        private boolean update = false;
        private DefaultModifierPanel defaultPanel = new DefaultModifierPanel();
        private JTextField xField = new JTextField();
        private JTextField yField = new JTextField();
        private JTextField zField = new JTextField();

        PositionPanel() {
            setLayout(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the header spans the whole row
            // above the x, y and z rows.
            c.gridwidth = 0;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.anchor = GridBagConstraints.NORTHWEST;
            add(defaultPanel, c);
            addRow(1, "x:", xField);
            addRow(2, "y:", yField);
            addRow(3, "z:", zField);
            c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 4;
            c.weightx = 1.0;
            c.weighty = 1.0;
            // The empty panel takes all the spare weight in row 4, which keeps the rows packed at
            // the top left.
            add(new JPanel(), c);

            // The listener is registered before updatePanel runs, so the fields start with the
            // current positions and then follow later changes.
            defaultPanel.setModifier(ShapeTranslationModifier.this);
            addChangedListener(this);
            updatePanel();
        }

        private void addRow(int row, String text, JTextField field) {
            // The label text and the tooltip come from the first character of the row text. For
            // example, "x:" gives "x translation".
            FormRows.addLabel(this, row, text, text.substring(0, 1) + " translation");

            field.setToolTipText(text.substring(0, 1) + " translation");
            field.setPreferredSize(new Dimension(100, 20));
            field.setMinimumSize(new Dimension(100, 20));
            // A JTextField fires its action when Enter is pressed. Enter in any one field commits
            // all three fields.
            field.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    updateModifier();
                }
            });
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 1;
            c.gridy = row;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.weightx = 1.0;
            c.insets = new Insets(0, 0, 5, 0);
            add(field, c);
        }

        public void modifierChanged(ModifierChangedEvent evt) {
            updatePanel();
        }

        private void updatePanel() {
            if (update) {
                return;
            }
            update = true;
            try {
                // The fields show the function strings, so an expression appears as it was typed
                // rather than as its value.
                xField.setText(getXPos().getFunctionString());
                yField.setText(getYPos().getFunctionString());
                zField.setText(getZPos().getFunctionString());
            } catch (Exception e) {
                // Errors while refreshing go to writeError, whereas errors from user edits in
                // updateModifier go to display.
                ErrorHandler.writeError(e);
            }
            // The flag is cleared after the try/catch, so an exception cannot leave the panel
            // ignoring every later update.
            update = false;
        }

        private void updateModifier() {
            if (update) {
                return;
            }
            update = true;
            try {
                set(getXPos(), xField.getText());
                set(getYPos(), yField.getText());
                set(getZPos(), zField.getText());
                // Only one change event is fired, after all three axes are set.
                fireChangedEvent();
            } catch (Exception e) {
                // If an axis fails to set, the axes before it keep their new text, the axes after
                // it are not set, and no change event is fired.
                ErrorHandler.display(e);
            }
            update = false;
        }

        private void set(FunctionProperty p, String text) {
            // Text that matches the current string once trimmed is not written back. For example,
            // " 3 " against "3" leaves the property as it is.
            if (!text.trim().equals(p.getFunctionString())) {
                p.setFunctionString(text.trim());
            }
        }
    }
}
