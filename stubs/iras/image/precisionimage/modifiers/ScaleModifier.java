// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.precisionimage.modifiers;

import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Maps the values between min and max onto 0..1 with a linear, square root or logarithmic
 * curve; values outside are clamped. In auto mode min and max are taken from the image (and kept,
 * so the editor shows them).
 */
public class ScaleModifier extends ImageModifier {
    private static final long serialVersionUID = 1L;

    public static final String LINEAR = "Linear";
    public static final String SQRT = "Square root";
    public static final String LOG = "Logarithmic";

    /** Decades shown by the logarithmic curve. */
    private static final double LOG_DECADES = 3;

    private String scaleType = LINEAR;
    private boolean auto = true;
    private double min = 0, max = 1;

    public ScaleModifier() {
        setTypeName("Scale");
    }

    @Override
    public void apply(PrecisionImage image) {
        if (!isEnabled() || image == null) {
            return;
        }
        Pixel p = new Pixel();
        if (auto) {
            double lo = Double.POSITIVE_INFINITY, hi = Double.NEGATIVE_INFINITY;
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.get(x, y, p);
                    lo = Math.min(lo, Math.min(p.r(), Math.min(p.g(), p.b())));
                    hi = Math.max(hi, Math.max(p.r(), Math.max(p.g(), p.b())));
                }
            }
            if (lo <= hi) {
                min = lo;
                max = hi;
            }
        }
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.get(x, y, p);
                image.set(x, y, scale(p.r()), scale(p.g()), scale(p.b()));
            }
        }
    }

    /** The display value (0..1) of v. */
    public double scale(double v) {
        if (!(max > min)) {
            // an empty range (e.g. a flat image): positive values at or above it are white
            return (v >= max && v > 0) ? 1 : 0;
        }
        double t = Math.max(0, Math.min(1, (v - min) / (max - min)));
        if (SQRT.equals(scaleType)) {
            return Math.sqrt(t);
        }
        if (LOG.equals(scaleType)) {
            return Math.log10(1 + t * (Math.pow(10, LOG_DECADES) - 1)) / LOG_DECADES;
        }
        return t;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setMax(double max) {
        this.max = max;
    }

    @Override
    public void copy(ImageModifier m) {
        if (m instanceof ScaleModifier) {
            ScaleModifier s = (ScaleModifier) m;
            scaleType = s.scaleType;
            auto = s.auto;
            min = s.min;
            max = s.max;
        }
    }

    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new GridLayout(4, 2, 4, 4));
        final JComboBox<String> type = new JComboBox<String>(new String[] {LINEAR, SQRT, LOG});
        type.setSelectedItem(scaleType);
        final JCheckBox autoBox = new JCheckBox("Auto range", auto);
        final JSpinner minSpinner = new JSpinner(new SpinnerNumberModel(min, -Double.MAX_VALUE, Double.MAX_VALUE, 0.01));
        final JSpinner maxSpinner = new JSpinner(new SpinnerNumberModel(max, -Double.MAX_VALUE, Double.MAX_VALUE, 0.01));
        Runnable update = () -> {
            scaleType = (String) type.getSelectedItem();
            auto = autoBox.isSelected();
            min = (Double) minSpinner.getValue();
            max = (Double) maxSpinner.getValue();
            minSpinner.setEnabled(!auto);
            maxSpinner.setEnabled(!auto);
            fireChangedEvent();
        };
        minSpinner.setEnabled(!auto);
        maxSpinner.setEnabled(!auto);
        type.addActionListener(e -> update.run());
        autoBox.addActionListener(e -> update.run());
        minSpinner.addChangeListener(e -> update.run());
        maxSpinner.addChangeListener(e -> update.run());
        panel.add(new JLabel("Scale:"));
        panel.add(type);
        panel.add(new JLabel(""));
        panel.add(autoBox);
        panel.add(new JLabel("Minimum:"));
        panel.add(minSpinner);
        panel.add(new JLabel("Maximum:"));
        panel.add(maxSpinner);
        return panel;
    }
}
