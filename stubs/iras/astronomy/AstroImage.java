// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.astronomy;

import iras.image.precisionimage.PrecisionImage;
import iras.misc.Range;

import java.awt.Dimension;

/**
 * A named image with an optional world extent (null means none).
 */
public class AstroImage extends PrecisionImage {

    private static final long serialVersionUID = 1L;

    private String name = "";
    private Range range = null;

    public AstroImage(Dimension size) {
        super(size);
    }

    public void setName(String name) {
        this.name = name;
    }

    /** World extent of the image, or null if it has none. */
    public Range getRange() {
        return range;
    }

    public void setRange(Range range) {
        this.range = range;
    }

    @Override
    public AstroImage copy() {
        AstroImage image = new AstroImage(getSize());
        image.copy(this);
        return image;
    }

    /** Copies the pixels and, from another AstroImage, the name and range. */
    @Override
    public void copy(PrecisionImage src) {
        super.copy(src);
        if (src instanceof AstroImage) {
            AstroImage a = (AstroImage) src;
            name = a.name;
            range = a.range == null ? null : new Range(a.range);
        }
    }
}
