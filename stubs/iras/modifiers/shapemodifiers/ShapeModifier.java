// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.shapemodifiers;

import iras.events.ModifierChangedEvent;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.Modifier;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;

/**
 * A deformer of a shape's geometry, applied by the shape after it rebuilds its base geometry.
 * Function-driven deformers work in the modifier's own frame (its placement, see
 * {@link #getTransform()}): the local Y axis is "the modifier's axis" and the local XZ plane
 * "its plane".
 */
public abstract class ShapeModifier extends Modifier<J3DGeometry> {

    private static final long serialVersionUID = 1L;

    /** Moves one point given in the modifier's frame, in place. */
    interface Deformer {
        void move(Point3d p);
    }

    public ShapeModifier() {
    }

    /** Moves the vertices of geo in place. */
    protected abstract void modify(J3DGeometry geo);

    /** Deforms geo when the modifier is enabled. */
    @Override
    public void apply(J3DGeometry geo) {
        if (isEnabled()) {
            modify(geo);
        }
    }

    /** Does nothing: subclasses that listen to modifiers inherit this. */
    public void modifierChanged(ModifierChangedEvent evt) {
    }

    /** Takes every vertex into the modifier's frame, moves it with d and takes it back. */
    void deform(J3DGeometry geo, Deformer d) {
        Transform3D t = getTransform();
        boolean identity = (t.getType() & Transform3D.IDENTITY) != 0;
        Transform3D inverse = identity ? null : getInverseTransform();
        Point3d p = new Point3d();
        int n = geo.getNumVertices();
        for (int i = 0; i < n; i++) {
            geo.getCoordinate(i, p);
            if (!identity) {
                inverse.transform(p);
            }
            d.move(p);
            if (!identity) {
                t.transform(p);
            }
            geo.setCoordinate(i, p);
        }
    }

    /** Turns p about the Y axis by angle (radians, right-handed), in place. */
    static void rotateY(Point3d p, double angle) {
        double c = Math.cos(angle);
        double s = Math.sin(angle);
        double x = p.x * c + p.z * s;
        p.z = -p.x * s + p.z * c;
        p.x = x;
    }
}
