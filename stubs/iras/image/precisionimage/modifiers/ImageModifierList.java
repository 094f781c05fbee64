// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.precisionimage.modifiers;

import iras.image.precisionimage.PrecisionImage;
import iras.modifiers.Modifier;
import iras.modifiers.ModifierList;

import java.util.ArrayList;

/**
 * An ordered list of image modifiers, applied in order.
 */
public class ImageModifierList extends ModifierList<ImageModifier> {
    private static final long serialVersionUID = 1L;

    public ImageModifierList() {
    }

    /** Fresh prototypes of every image modifier type. */
    public static ArrayList<ImageModifier> getAll() {
        ArrayList<ImageModifier> list = new ArrayList<ImageModifier>();
        list.add(new GaussianModifier());
        list.add(new RotationModifier());
        list.add(new NormalizeModifier());
        list.add(new ScaleModifier());
        list.add(new ContourModifier());
        return list;
    }

    @Override
    public boolean isType(Modifier m) {
        return m instanceof ImageModifier;
    }

    /** Applies the enabled modifiers in order to the image, in place. */
    public void apply(PrecisionImage image) {
        if (image == null) {
            return;
        }
        for (int i = 0; i < size(); i++) {
            ImageModifier m = get(i);
            if (m.isEnabled()) {
                m.apply(image);
            }
        }
    }

    /**
     * Applies the modifiers to a copy of src (made in dest when it is not null) and returns the
     * copy; src is left unchanged. Returns null for a null src.
     */
    public PrecisionImage apply(PrecisionImage src, PrecisionImage dest) {
        if (src == null) {
            return null;
        }
        if (dest == null) {
            dest = src.copy();
        } else {
            dest.copy(src);
        }
        apply(dest);
        return dest;
    }

    @Override
    public ImageModifierList copy() {
        ImageModifierList list = new ImageModifierList();
        list.copy(this);
        return list;
    }
}
