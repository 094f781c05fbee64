// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.precisionimage.modifiers;

import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;

/**
 * Scales the image so that its largest channel value becomes 1 (an all-black image is left alone).
 */
public class NormalizeModifier extends ImageModifier {
    private static final long serialVersionUID = 1L;

    public NormalizeModifier() {
        setTypeName("Normalize");
    }

    @Override
    public void apply(PrecisionImage image) {
        if (!isEnabled() || image == null) {
            return;
        }
        Pixel p = new Pixel();
        double max = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.get(x, y, p);
                max = Math.max(max, Math.max(p.r(), Math.max(p.g(), p.b())));
            }
        }
        if (max <= 0) {
            return;
        }
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.get(x, y, p);
                image.set(x, y, p.r() / max, p.g() / max, p.b() / max);
            }
        }
    }
}
