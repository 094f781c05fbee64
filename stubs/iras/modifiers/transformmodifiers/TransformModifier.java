// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.transformmodifiers;

import iras.modifiers.Modifier;

import javax.media.j3d.Transform3D;

/**
 * A modifier that builds part of a placement: apply(t) multiplies t on the left by the
 * modifier's own transform (t = M t).
 */
public abstract class TransformModifier extends Modifier<Transform3D> {

    private static final long serialVersionUID = 1L;

    public TransformModifier() {
    }
}
