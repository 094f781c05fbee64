// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.shapemodifiers.ShapeModifier;

/**
 * The geometry deformers of a shape; the shape applies them in order to a fresh copy of its base
 * geometry whenever the list changes.
 */
public class ShapeModifierList extends ModifierList<ShapeModifier> {

    private static final long serialVersionUID = 1L;

    public ShapeModifierList() {
    }

    @Override
    public boolean isType(Modifier m) {
        return m instanceof ShapeModifier;
    }

    /** Applies the enabled modifiers to geo in list order, in place. */
    public void apply(J3DGeometry geo) {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).apply(geo);
        }
    }
}
