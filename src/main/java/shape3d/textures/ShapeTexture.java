/*
 * Turns a point in space into a non-negative factor, and lets the user edit how that factor is
 * made. Each texture's apply takes x, y, z and an id array that neither nested kind reads. Its
 * createPanel builds controls whose listeners write new values straight into the texture's fields
 * and then fire a change event, so registered listeners see each edit. The GenericEvent behind
 * those listeners is made lazily and is shared by add, remove and fire.
 */
package shape3d.textures;

import iras.components.IrasJSpinner;
import iras.events.GenericEvent;
import iras.events.GenericEventListener;
import iras.textures.Texture;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import telnoro.components.FormRows;

/**
 * Base of the project's textures: a named factor over space that scales a modifier's value
 * (TextureList.apply multiplies the factors of its textures). Each texture edits its own settings
 * in createPanel() and tells its listeners when they change.
 */
public abstract class ShapeTexture extends Texture {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Transient, so it is null after deserialization and registered listeners are not kept;
     * event() recreates it on demand, which is why every access goes through event() and not the
     * field.
     */
    private transient GenericEvent event;

    protected ShapeTexture(String name) {
        this.name = name;
    }

    /**
     * A new texture of every type, to choose from.
     */
    public static ArrayList<Texture> getTypes() {
        // Each call builds new instances, so the entries offered for choosing never share settings
        // with textures already in use.
        ArrayList<Texture> list = new ArrayList<Texture>();
        list.add(new NoiseTexture());
        list.add(new GradientTexture());
        return list;
    }

    /**
     * The editor of the texture's settings.
     */
    public abstract JPanel createPanel();

    private GenericEvent event() {
        if (event == null) {
            event = new GenericEvent();
        }
        return event;
    }

    public void addChangedListener(GenericEventListener l) {
        event().addEventListener(l);
    }

    public void removeChangedListener(GenericEventListener l) {
        event().removeEventListener(l);
    }

    /** Tells the listeners that the settings changed. */
    public void fireChangedEvent() {
        event().fireEvent(this);
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Adds a labelled control as the next row of a settings panel.
     */
    protected static void addRow(JPanel panel, int row, String text, JComponent control) {
        FormRows.addLabel(panel, row, text, null);

        // The fixed 100x20 sizes keep the control from collapsing, and weightx 1.0 gives column 1
        // the panel's spare width.
        control.setMinimumSize(new Dimension(100, 20));
        control.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = row;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0;
        c.insets = new Insets(0, 0, 5, 0);
        panel.add(control, c);
    }

    /**
     * Smooth random variation: factor = max(0, 1 + amplitude * n), n in [-1, 1] being value noise
     * of cell size 'scale' (trilinear between random values at the cell corners, fixed by the
     * seed).
     */
    public static class NoiseTexture extends ShapeTexture {

        private static final long serialVersionUID = 1L;

        private double amplitude = 0.5;
        private double scale = 1.0;
        private int seed = 1;

        public NoiseTexture() {
            super("Noise");
        }

        @Override
        public double apply(double x, double y, double z, double[] ids) {
            // A zero or negative cell size cannot be divided by, so the texture gives the neutral
            // factor 1.
            if (scale <= 0) {
                return 1.0;
            }
            double fx = x / scale;
            double fy = y / scale;
            double fz = z / scale;
            // Math.floor is used rather than a cast so that negative coordinates fall in the
            // correct cell: x = -0.3 with scale 1 gives ix = -1 and fraction 0.7, where a cast
            // would give 0 and -0.3.
            int ix = (int) Math.floor(fx);
            int iy = (int) Math.floor(fy);
            int iz = (int) Math.floor(fz);
            // t*t*(3-2t) has zero slope at 0 and 1, so the noise shows no creases at cell faces; t
            // = 0.25 becomes 0.15625, and t = 0.5 stays 0.5.
            double tx = smooth(fx - ix);
            double ty = smooth(fy - iy);
            double tz = smooth(fz - iz);

            // The eight corners are blended along x, then y, then z. A corner value depends only
            // on its integer coordinates and the seed, so neighbouring cells share corners and the
            // noise is continuous across them.
            double c00 = lerp(corner(ix, iy, iz), corner(ix + 1, iy, iz), tx);
            double c10 = lerp(corner(ix, iy + 1, iz), corner(ix + 1, iy + 1, iz), tx);
            double c01 = lerp(corner(ix, iy, iz + 1), corner(ix + 1, iy, iz + 1), tx);
            double c11 = lerp(corner(ix, iy + 1, iz + 1), corner(ix + 1, iy + 1, iz + 1), tx);
            double n = lerp(lerp(c00, c10, ty), lerp(c01, c11, ty), tz);

            // With n in [-1, 1] and amplitude 0.5, the factor lies in [0.5, 1.5]. An amplitude
            // above 1 can make 1 + amplitude*n negative, and such values clamp to 0.
            return Math.max(0.0, 1.0 + amplitude * n);
        }

        private static double smooth(double t) {
            return t * t * (3 - 2 * t);
        }

        private static double lerp(double a, double b, double t) {
            return a + (b - a) * t;
        }

        /** A random value in [-1, 1] for a cell corner. */
        private double corner(int i, int j, int k) {
            // The seed and indices are combined with wrapping 64-bit arithmetic. Then shift-xor
            // and multiply steps spread each input bit, so adjacent corners get unrelated values.
            long h = seed * 0x9E3779B97F4A7C15L + i * 73856093L + j * 19349663L + k * 83492791L;
            h ^= h >>> 33;
            h *= 0xff51afd7ed558ccdL;
            h ^= h >>> 33;
            h *= 0xc4ceb9fe1a85ec53L;
            h ^= h >>> 33;
            // h >>> 11 keeps the top 53 bits, and scaling by 2^-53 gives [0, 1); doubling and
            // subtracting 1 maps that to [-1, 1).
            return (h >>> 11) * 0x1.0p-53 * 2 - 1;
        }

        @Override
        public JPanel createPanel() {
            JPanel panel = new JPanel(new GridBagLayout());
            final IrasJSpinner amplitudeSpinner = new IrasJSpinner();
            final IrasJSpinner scaleSpinner = new IrasJSpinner();
            final IrasJSpinner seedSpinner = new IrasJSpinner();
            amplitudeSpinner.setIncrement(0.1);
            amplitudeSpinner.setValue(amplitude);
            amplitudeSpinner.setToolTipText("Strength of the variation (0 = none)");
            scaleSpinner.setMin(0);
            scaleSpinner.setIncrement(0.1);
            scaleSpinner.setValue(scale);
            scaleSpinner.setToolTipText("Size of the noise cells (world units)");
            seedSpinner.setPrecision(0);
            seedSpinner.setValue(seed);
            // One listener serves all three spinners and rereads every value, so any single edit
            // stores the whole set before listeners are told.
            ActionListener listener = new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    amplitude = amplitudeSpinner.getValue();
                    scale = scaleSpinner.getValue();
                    // The cast truncates toward zero; with precision 0 the spinner should already
                    // hold a whole number.
                    seed = (int) seedSpinner.getValue();
                    fireChangedEvent();
                }
            };
            amplitudeSpinner.addActionListener(listener);
            scaleSpinner.addActionListener(listener);
            seedSpinner.addActionListener(listener);
            addRow(panel, 0, "Amplitude:", amplitudeSpinner);
            addRow(panel, 1, "Scale:", scaleSpinner);
            addRow(panel, 2, "Seed:", seedSpinner);
            return panel;
        }
    }

    /**
     * A linear ramp along an axis: factor = max(0, 1 + slope * coordinate).
     */
    public static class GradientTexture extends ShapeTexture {

        private static final long serialVersionUID = 1L;

        private int axis = 0;
        private double slope = 0.1;

        public GradientTexture() {
            super("Gradient");
        }

        @Override
        public double apply(double x, double y, double z, double[] ids) {
            // Axis 0 takes x, 1 takes y, and any other value takes z. With slope 0.1, x = 5 gives
            // 1.5, and x at or below -10 gives 0.
            double s = axis == 0 ? x : (axis == 1 ? y : z);
            return Math.max(0.0, 1.0 + slope * s);
        }

        @Override
        public JPanel createPanel() {
            JPanel panel = new JPanel(new GridBagLayout());
            final JComboBox<String> axisBox = new JComboBox<String>(
                    new DefaultComboBoxModel<String>(new String[] { "X", "Y", "Z" }));
            final IrasJSpinner slopeSpinner = new IrasJSpinner();
            // The combo's item order X, Y, Z matches axis values 0, 1, 2 as read by apply, so the
            // index can be stored directly.
            axisBox.setSelectedIndex(axis);
            slopeSpinner.setIncrement(0.01);
            slopeSpinner.setValue(slope);
            slopeSpinner.setToolTipText("Change of the factor per world unit");
            ActionListener listener = new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    axis = axisBox.getSelectedIndex();
                    slope = slopeSpinner.getValue();
                    fireChangedEvent();
                }
            };
            axisBox.addActionListener(listener);
            slopeSpinner.addActionListener(listener);
            addRow(panel, 0, "Axis:", axisBox);
            addRow(panel, 1, "Slope:", slopeSpinner);
            return panel;
        }
    }
}
