// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.Modifier;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Scales the shape per axis of the modifier frame, about the anchor point when the anchor is on,
 * else about the modifier origin.
 */
public class SizeModifier extends ShapeModifier {

    private static final long serialVersionUID = 1L;

    /** Scale factors per axis (never null). */
    protected Vector3d scale = new Vector3d(1, 1, 1);
    private Point3d anchor = new Point3d();
    private boolean useAnchor = false;

    public SizeModifier() {
        setTypeName("Size");
    }

    /** The live scale factors. */
    public Vector3d getScale() {
        return scale;
    }

    public void setScale(Vector3d s) {
        scale.set(s);
    }

    /** Adds d to the scale factors. */
    public void addScale(Vector3d d) {
        scale.add(d);
    }

    /** The live anchor point (modifier frame). */
    public Point3d getAnchor() {
        return anchor;
    }

    public void setAnchor(Point3d a) {
        anchor.set(a);
    }

    /** Whether the scaling is about the anchor point. */
    public boolean isAnchor() {
        return useAnchor;
    }

    public void setAnchor(boolean value) {
        useAnchor = value;
    }

    @Override
    protected void modify(J3DGeometry geo) {
        Point3d c = useAnchor ? new Point3d(anchor) : new Point3d();
        Vector3d s = new Vector3d(scale);
        deform(geo, p -> {
            p.x = c.x + s.x * (p.x - c.x);
            p.y = c.y + s.y * (p.y - c.y);
            p.z = c.z + s.z * (p.z - c.z);
        });
    }

    @Override
    public void copy(Modifier m) {
        super.copy(m);
        if (m instanceof SizeModifier) {
            SizeModifier s = (SizeModifier) m;
            scale.set(s.scale);
            anchor.set(s.anchor);
            useAnchor = s.useAnchor;
        }
    }
}
