// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.precisionimage.modifiers;

import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.filters.GaussianFilter;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

/**
 * Gaussian blur of the image in place (see GaussianFilter for the radii).
 */
public class GaussianModifier extends ImageModifier {
    private static final long serialVersionUID = 1L;

    private GaussianFilter filter = new GaussianFilter();

    public GaussianModifier() {
        setTypeName("Gaussian");
    }

    public GaussianFilter getFilter() {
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
        if (m instanceof GaussianModifier) {
            GaussianFilter f = ((GaussianModifier) m).filter;
            filter.setRadius(f.getHorizontalRadius(), f.getVerticalRadius());
        }
    }

    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new GridLayout(2, 2, 4, 4));
        final JSpinner h = new JSpinner(new SpinnerNumberModel(filter.getHorizontalRadius(), 0.0, 10000.0, 1.0));
        final JSpinner v = new JSpinner(new SpinnerNumberModel(filter.getVerticalRadius(), 0.0, 10000.0, 1.0));
        ChangeListener l = e -> {
            filter.setRadius((Double) h.getValue(), (Double) v.getValue());
            fireChangedEvent();
        };
        h.addChangeListener(l);
        v.addChangeListener(l);
        panel.add(new JLabel("Horizontal (px):"));
        panel.add(h);
        panel.add(new JLabel("Vertical (px):"));
        panel.add(v);
        return panel;
    }
}
