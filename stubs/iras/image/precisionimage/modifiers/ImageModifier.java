// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.precisionimage.modifiers;

import iras.image.precisionimage.PrecisionImage;
import iras.misc.ObjectCloner;
import iras.modifiers.Modifier;

import javax.swing.JPanel;

/**
 * Base of the modifiers that change a PrecisionImage in place (blur, scaling, contours...).
 * ImageModifierList applies them in order.
 */
public abstract class ImageModifier extends Modifier<PrecisionImage> {
    private static final long serialVersionUID = 1L;

    public ImageModifier() {
    }

    /** Modifies the image in place; does nothing when the modifier is disabled. */
    @Override
    public abstract void apply(PrecisionImage image);

    /**
     * A new modifier of the same class with copy(this) applied. A class without a no-argument
     * constructor (e.g. one built around shared parameters) is first copied by serialization.
     */
    @Override
    public ImageModifier copy() {
        try {
            getClass().getDeclaredConstructor();
        } catch (NoSuchMethodException e) {
            ImageModifier m = (ImageModifier) ObjectCloner.deepCopy(this);
            m.copy(this);
            return m;
        }
        return (ImageModifier) super.copy();
    }

    /** Copies the base state, then the image settings through copy(ImageModifier). */
    @Override
    public void copy(Modifier m) {
        super.copy(m);
        if (m instanceof ImageModifier) {
            copy((ImageModifier) m);
        }
    }

    /** Copies the settings of another modifier of the same kind; the base has none. */
    public void copy(ImageModifier m) {
    }

    /** The settings editor; null when the modifier has no settings. */
    protected JPanel createPanel() {
        return null;
    }
}
