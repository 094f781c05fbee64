// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.precisionimage.modifiers;

import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.filters.ContourFilter;
import iras.image.precisionimage.modifiers.panels.ContourPanel;

import javax.swing.JPanel;

/**
 * Draws contours of the image through getFilter() (subclasses supply their own filter).
 */
public class ContourModifier extends ImageModifier {
    private static final long serialVersionUID = 1L;

    private ContourFilter filter = new ContourFilter();

    public ContourModifier() {
        setTypeName("Contour");
    }

    public ContourFilter getFilter() {
        return filter;
    }

    @Override
    public void apply(PrecisionImage image) {
        if (!isEnabled() || image == null) {
            return;
        }
        getFilter().filter(image);
    }

    @Override
    public void copy(ImageModifier m) {
        if (m instanceof ContourModifier) {
            getFilter().copy(((ContourModifier) m).getFilter());
        }
    }

    @Override
    protected JPanel createPanel() {
        return new ContourPanel(this);
    }
}
