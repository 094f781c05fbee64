/*
 * Rotation modifier whose editor shows the common modifier header above three spinners for the x,
 * y and z angles in degrees. The panel and the modifier stay in step both ways. A spinner action
 * writes all three angles with setAngles and fires one change event. A change event on the
 * modifier rewrites the spinners. An update flag that both directions share stops each direction
 * from setting off the other.
 */
package shape3d.modifiers;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;
import iras.modifiers.transformmodifiers.RotationModifier;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.vecmath.Vector3d;

import shape3d.components.modiferpanels.DefaultModifierPanel;
import telnoro.components.FormRows;

/**
 * The rotation of a particle system, driven by the rotation tool through RotationCommand: the
 * angles (degrees) accumulate with addAngles.
 */
public class ShapeRotationModifier extends RotationModifier {

    private static final long serialVersionUID = 1L;

    /**
     * The type name is the label under which the modifier appears in the lists built by
     * ModifierFactory.
     */
    public ShapeRotationModifier() {
        setTypeName("Rotation");
    }

    @Override
    public JPanel createPanel() {
        // Each call builds a new panel, and each panel registers itself as a change listener on
        // this modifier.
        return new AnglesPanel();
    }

    /**
     * Editor of the three angles, below the common modifier header.
     */
    private class AnglesPanel extends JPanel implements ModifierChangedListener {

        private static final long serialVersionUID = 1L;
        /**
         * The flag is true while the panel is copying values in either direction. For example,
         * updateModifier fires a change event, modifierChanged calls updatePanel, and updatePanel
         * returns at once, so the spinners are not rewritten in the middle of an edit.
         */
        private boolean update = false;
        private DefaultModifierPanel defaultPanel = new DefaultModifierPanel();
        private IrasJSpinner xSpinner = new IrasJSpinner();
        private IrasJSpinner ySpinner = new IrasJSpinner();
        private IrasJSpinner zSpinner = new IrasJSpinner();

        AnglesPanel() {
            setLayout(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the header spans the whole row
            // above the angle rows.
            c.gridwidth = 0;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.anchor = GridBagConstraints.NORTHWEST;
            add(defaultPanel, c);
            addRow(1, "X angle:", xSpinner);
            addRow(2, "Y angle:", ySpinner);
            addRow(3, "Z angle:", zSpinner);
            // The filler takes all the spare weight in row 4, which keeps the header and the three
            // rows packed at the top left.
            JPanel filler = new JPanel();
            c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 4;
            c.weightx = 1.0;
            c.weighty = 1.0;
            add(filler, c);

            // The header edits the enclosing modifier, the same one whose angles the spinners
            // show.
            defaultPanel.setModifier(ShapeRotationModifier.this);
            // The listener is registered before updatePanel runs, so the spinners start with the
            // current angles and then follow later changes.
            addChangedListener(this);
            updatePanel();
        }

        private void addRow(int row, String text, IrasJSpinner spinner) {
            FormRows.addLabel(this, row, text, "Degrees");

            // The ±1e10 limits leave room for the large angles that can build up when the rotation
            // tool adds angles again and again.
            spinner.setMin(-1.0E10);
            spinner.setMax(1.0E10);
            spinner.setPreferredSize(new Dimension(100, 20));
            spinner.setMinimumSize(new Dimension(100, 20));
            // An action on any one spinner writes all three angles together.
            spinner.addActionListener(new ActionListener() {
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
            // The bottom inset puts a 5-pixel gap between rows.
            c.insets = new Insets(0, 0, 5, 0);
            add(spinner, c);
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
                Vector3d a = getAngles();
                xSpinner.setValue(a.x);
                ySpinner.setValue(a.y);
                zSpinner.setValue(a.z);
            } catch (Exception e) {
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
                // The three angles go in as one vector, followed by a single change event.
                setAngles(new Vector3d(xSpinner.getValue(), ySpinner.getValue(), zSpinner.getValue()));
                fireChangedEvent();
            } catch (Exception e) {
                ErrorHandler.display(e);
            }
            update = false;
        }
    }
}
