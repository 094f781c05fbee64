// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers;

import iras.modifiers.transformmodifiers.TransformModifier;

import javax.media.j3d.Transform3D;

/**
 * Rotation and translation modifiers that together place a system or camera.
 */
public class TransformModifierList extends ModifierList<TransformModifier> {

    private static final long serialVersionUID = 1L;

    public TransformModifierList() {
    }

    @Override
    public boolean isType(Modifier m) {
        return m instanceof TransformModifier;
    }

    /**
     * The composed transform: starting from the identity, each enabled modifier in list order
     * multiplies its own transform on the left, so later entries act in world axes after the
     * earlier ones.
     */
    public Transform3D apply() {
        Transform3D t = new Transform3D();
        for (int i = 0; i < mList.size(); i++) {
            TransformModifier m = mList.get(i);
            if (m.isEnabled()) {
                m.apply(t);
            }
        }
        return t;
    }
}
