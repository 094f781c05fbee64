// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.precisionimage.modifiers;

import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.filters.RotationFilter;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Rotates the image about its centre, in place (see RotationFilter).
 */
public class RotationModifier extends ImageModifier {
    private static final long serialVersionUID = 1L;

    private RotationFilter filter = new RotationFilter();

    public RotationModifier() {
        setTypeName("Rotation");
    }

    public RotationFilter getFilter() {
        return filter;
    }

    @Override
    public void apply(PrecisionImage image) {
        if (!isEnabled() || image == null) {
            return;
        }
        filter.filter(image);
    }

    @Override
    public void copy(ImageModifier m) {
        if (m instanceof RotationModifier) {
            filter.setAngle(((RotationModifier) m).filter.getAngle());
        }
    }

    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        final JSpinner angle = new JSpinner(new SpinnerNumberModel(filter.getAngle(), -360.0, 360.0, 1.0));
        angle.addChangeListener(e -> {
            filter.setAngle((Double) angle.getValue());
            fireChangedEvent();
        });
        panel.add(new JLabel("Angle (degrees):"));
        panel.add(angle);
        return panel;
    }
}
