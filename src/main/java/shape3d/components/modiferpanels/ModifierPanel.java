/*
 * Gives every modifier editor one widget dialog per panel. showWidgetDialog finds the particle
 * system that owns the modifier, makes that system show the modifier's widget, and opens
 * WidgetDialog for the modifier. The dialog holds two parts: the widget's own settings panel and
 * six spinners for the placement of the modifier's frame. Placement flows both ways: updatePanel
 * splits the modifier's transform into a position and x, y, z angles, updateModifier rebuilds a
 * transform from the spinners with the old scale, and the modifier's change events keep the
 * spinners current while the update flag stops each write from echoing back.
 */
package shape3d.components.modiferpanels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;
import iras.modifiers.Modifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

import shape3d.modifiers.WidgetModifier;

import telnoro.ShapeDialog;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.components.FormRows;

/**
 * Base of the editor panels of single modifiers. It gives them the widget dialog: the settings of
 * the modifier's widget, shown on the modifier's system, and the placement of the modifier's
 * frame.
 */
public abstract class ModifierPanel extends JPanel {

    /** The widget dialog, created on first use and reused. */
    private WidgetDialog widgetDialog = null;

    /**
     * Shows the widget of the modifier on the system that owns it and opens the dialog with the
     * widget's settings and placement.
     */
    protected void showWidgetDialog(Modifier m) {
        // A null modifier opens nothing; WidgetDialog.setModifier would fail on it.
        if (m == null) {
            return;
        }
        try {
            ShapeParticleSystem system = getSystem(m);
            // When no system is found or the modifier carries no widget, the dialog still opens,
            // only without changing what the system shows.
            if (system != null && m instanceof WidgetModifier) {
                system.setWidget(((WidgetModifier) m).getWidget());
            }
            // The dialog is made once per panel, with this panel as parent, and then reused for
            // every modifier passed in.
            if (widgetDialog == null) {
                widgetDialog = new WidgetDialog(this, false);
            }
            widgetDialog.setModifier(m);
            widgetDialog.setVisible(true);
        } catch (Exception e) {
            // Any exception on the way, including one from the project lookup, is shown to the
            // user rather than thrown out of the button's action.
            ErrorHandler.display(e);
        }
    }

    /**
     * The particle system whose modifier list holds m, else the first selected system (null if
     * none).
     */
    private static ShapeParticleSystem getSystem(Modifier m) {
        // Ownership is found by searching each system's modifier list with contains, so the first
        // system whose list holds m wins; the selection is used only when no list holds it.
        ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
        for (int i = 0; i < systems.size(); i++) {
            if (systems.get(i).getModifiers().getModifiers().contains(m)) {
                return systems.get(i);
            }
        }
        ArrayList<ShapeParticleSystem> selected = Project.instance().getData().getSelectedSystems();
        // With no system selected either, the result is null and showWidgetDialog skips setWidget.
        if (selected.isEmpty()) {
            return null;
        }
        return selected.get(0);
    }

    /**
     * Shows the settings of a modifier's widget (display, size) and edits its placement: position
     * and rotation angles (degrees, about x then y then z) of the modifier's frame; the scale of
     * the frame is kept.
     */
    private static class WidgetDialog extends ShapeDialog implements ModifierChangedListener {

        private static final long serialVersionUID = 1L;
        private Modifier modifier = null;
        /**
         * Guards updatePanel and updateModifier against each other while values move in either
         * direction.
         */
        private boolean update = false;

        private JPanel widgetPanel = new JPanel(new BorderLayout());
        private IrasJSpinner xSpinner = new IrasJSpinner();
        private IrasJSpinner ySpinner = new IrasJSpinner();
        private IrasJSpinner zSpinner = new IrasJSpinner();
        private IrasJSpinner rxSpinner = new IrasJSpinner();
        private IrasJSpinner rySpinner = new IrasJSpinner();
        private IrasJSpinner rzSpinner = new IrasJSpinner();
        private JButton resetButton = new JButton();
        private JButton doneButton = new JButton();

        WidgetDialog(JComponent parent, boolean modal) {
            super(parent, modal);
            initComponents();
        }

        /**
         * Switches the dialog to m. The previous modifier's listener is removed first, so only the
         * shown modifier drives the spinners; m must not be null, since its listener is added
         * without a check.
         */
        void setModifier(Modifier m) {
            if (modifier != null) {
                modifier.removeChangedListener(this);
            }
            modifier = m;
            modifier.addChangedListener(this);
            setTitle("Widget: " + m.getName());

            // The widget area is rebuilt on each call, from a new panel made by the widget or from
            // a disabled "No widget" label; pack afterwards fits the dialog to that content.
            widgetPanel.removeAll();
            if (m instanceof WidgetModifier && ((WidgetModifier) m).getWidget() != null) {
                widgetPanel.add(((WidgetModifier) m).getWidget().createPanel(), BorderLayout.CENTER);
            } else {
                JLabel label = new JLabel("No widget");
                label.setEnabled(false);
                widgetPanel.add(label, BorderLayout.CENTER);
            }
            updatePanel();
            pack();
        }

        public void modifierChanged(ModifierChangedEvent evt) {
            updatePanel();
        }

        /**
         * Reads the translation as the position, then the rotation angles from the rotation part
         * of the transform.
         */
        private void updatePanel() {
            if (update || modifier == null) {
                return;
            }
            update = true;
            try {
                Transform3D t = modifier.getTransform();
                Vector3d pos = new Vector3d();
                t.get(pos);
                Matrix3d r = new Matrix3d();
                t.getRotationScale(r);
                Vector3d scale = new Vector3d();
                t.getScale(scale);
                // remove the scale of each column before reading the angles
                if (scale.x != 0 && scale.y != 0 && scale.z != 0) {
                    // Each column is divided by its scale, so a frame scaled by 2 on every axis
                    // gives back unit columns and the asin below gets a true sine. With any scale
                    // of zero the division is skipped and the angles come from the scaled matrix.
                    r.setColumn(0, r.m00 / scale.x, r.m10 / scale.x, r.m20 / scale.x);
                    r.setColumn(1, r.m01 / scale.y, r.m11 / scale.y, r.m21 / scale.y);
                    r.setColumn(2, r.m02 / scale.z, r.m12 / scale.z, r.m22 / scale.z);
                }
                // r = Rz(c) Ry(b) Rx(a)
                double b = Math.asin(Math.max(-1.0, Math.min(1.0, -r.m20)));
                // For Rz(c) Ry(b) Rx(a), m20 is -sin b, m21 and m22 are cos b sin a and cos b cos
                // a, and m10 and m00 are cos b sin c and cos b cos c. The clamp above keeps asin
                // defined when rounding pushes -m20 a little past 1.
                double a;
                double c;
                // Away from b = ±90 degrees, a and c come from ratios in which cos b cancels: a
                // pure 90 degree turn about z has m00 = 0, m10 = 1 and m20 = 0, so b = 0, c = 90
                // and a = 0.
                if (Math.abs(Math.cos(b)) > 1e-9) {
                    a = Math.atan2(r.m21, r.m22);
                    c = Math.atan2(r.m10, r.m00);
                } else {
                    // At b = ±90 degrees the x and z turns act about the same axis and cannot be
                    // told apart, so c is set to 0 and the whole turn goes to a; with c = 0, m11
                    // is cos a and m12 is -sin a.
                    a = Math.atan2(-r.m12, r.m11);
                    c = 0;
                }
                // Setting a spinner may fire its action; the update flag keeps that from writing
                // half-filled values back to the modifier.
                xSpinner.setValue(pos.x);
                ySpinner.setValue(pos.y);
                zSpinner.setValue(pos.z);
                // adding 0.0 turns -0.0 into 0.0
                rxSpinner.setValue(Math.toDegrees(a) + 0.0);
                rySpinner.setValue(Math.toDegrees(b) + 0.0);
                rzSpinner.setValue(Math.toDegrees(c) + 0.0);
            } catch (Exception e) {
                // Errors while reading are written with writeError instead of displayed, unlike in
                // updateModifier.
                ErrorHandler.writeError(e);
            }
            update = false;
        }

        /**
         * Builds Rz * Ry * Rx * S, the order updatePanel takes apart, so reading the spinners back
         * gives the same angles outside b = ±90 degrees. The scale comes from the current
         * transform so that moving or turning the frame keeps its size; setTranslation then puts
         * the position in without touching the rotation part.
         */
        private void updateModifier() {
            if (update || modifier == null) {
                return;
            }
            update = true;
            try {
                Vector3d scale = new Vector3d();
                modifier.getTransform().getScale(scale);
                Transform3D t = new Transform3D();
                t.rotZ(Math.toRadians(rzSpinner.getValue()));
                Transform3D r = new Transform3D();
                r.rotY(Math.toRadians(rySpinner.getValue()));
                t.mul(r);
                r = new Transform3D();
                r.rotX(Math.toRadians(rxSpinner.getValue()));
                t.mul(r);
                Transform3D s = new Transform3D();
                s.setScale(scale);
                t.mul(s);
                t.setTranslation(new Vector3d(xSpinner.getValue(), ySpinner.getValue(), zSpinner.getValue()));
                modifier.setTransform(t);
                // The event reaches modifierChanged while the flag is still set, so the spinners
                // are not rewritten from the new transform.
                modifier.fireChangedEvent();
            } catch (Exception e) {
                ErrorHandler.display(e);
            }
            update = false;
        }

        /**
         * Clears position and rotation but keeps the scale, in the same way updateModifier keeps
         * it.
         */
        private void reset() {
            if (modifier == null) {
                return;
            }
            Vector3d scale = new Vector3d();
            modifier.getTransform().getScale(scale);
            Transform3D t = new Transform3D();
            t.setScale(scale);
            modifier.setTransform(t);
            modifier.fireChangedEvent();
            updatePanel();
        }

        /**
         * Detaching here means the modifier no longer notifies a closed dialog; with modifier
         * null, both update methods return early.
         */
        @Override
        public void dispose() {
            if (modifier != null) {
                modifier.removeChangedListener(this);
                modifier = null;
            }
            super.dispose();
        }

        /**
         * Adds a labelled control to the given placement panel, in column 1 of its row and at
         * least 100 by 20.
         */
        private void addRow(JPanel panel, int row, String text, JComponent control) {
            FormRows.addLabel(panel, row, text, null);

            control.setMinimumSize(new Dimension(100, 20));
            control.setPreferredSize(new Dimension(100, 20));
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = row;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new Insets(0, 0, 5, 0);
            panel.add(control, gridBagConstraints);
        }

        private void initComponents() {
            setTitle("Widget");
            getContentPane().setLayout(new GridBagLayout());

            ActionListener spinnerListener = new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    updateModifier();
                }
            };
            // All six spinners get a range of ±1.0E10 and share one listener, because
            // updateModifier reads all six at once.
            IrasJSpinner[] spinners = {xSpinner, ySpinner, zSpinner, rxSpinner, rySpinner, rzSpinner};
            for (int i = 0; i < spinners.length; i++) {
                spinners[i].setMin(-1.0E10);
                spinners[i].setMax(1.0E10);
                spinners[i].addActionListener(spinnerListener);
            }

            widgetPanel.setBorder(BorderFactory.createTitledBorder("Widget"));
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the widget area spans the whole
            // row.
            gridBagConstraints.gridwidth = 0;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new Insets(10, 10, 5, 10);
            getContentPane().add(widgetPanel, gridBagConstraints);

            JPanel mainPanel = new JPanel(new GridBagLayout());
            mainPanel.setBorder(BorderFactory.createTitledBorder("Placement"));

            addRow(mainPanel, 1, "x:", xSpinner);
            addRow(mainPanel, 2, "y:", ySpinner);
            addRow(mainPanel, 3, "z:", zSpinner);
            addRow(mainPanel, 4, "Rotation x:", rxSpinner);
            addRow(mainPanel, 5, "Rotation y:", rySpinner);
            addRow(mainPanel, 6, "Rotation z:", rzSpinner);

            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.gridwidth = 0;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.weightx = 1.0;
            // The placement panel takes all extra height; the widget area above it keeps its
            // packed height.
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.insets = new Insets(0, 10, 5, 10);
            getContentPane().add(mainPanel, gridBagConstraints);

            resetButton.setText("Reset");
            resetButton.setToolTipText("Puts the widget back at the origin");
            resetButton.setFocusPainted(false);
            resetButton.setPreferredSize(new Dimension(75, 23));
            resetButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    reset();
                }
            });
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 2;
            // Reset sits in column 0, anchored east with weightx 1.0, so it is pushed right, next
            // to Done in column 1.
            gridBagConstraints.anchor = GridBagConstraints.EAST;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new Insets(0, 10, 10, 5);
            getContentPane().add(resetButton, gridBagConstraints);

            doneButton.setText("Done");
            doneButton.setFocusPainted(false);
            doneButton.setPreferredSize(new Dimension(75, 23));
            doneButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // Done only hides the dialog, so it stays attached to its modifier and is
                    // reused by the next showWidgetDialog.
                    setVisible(false);
                }
            });
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 2;
            gridBagConstraints.anchor = GridBagConstraints.EAST;
            gridBagConstraints.insets = new Insets(0, 0, 10, 10);
            getContentPane().add(doneButton, gridBagConstraints);

            pack();
        }
    }
}
