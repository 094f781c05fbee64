// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;

/**
 * Squeezes the shape toward the modifier axis (local Y): the distance from the axis is
 * multiplied by f(y) (the squeeze fraction), y being the projection on the axis. The starting
 * function is 1.
 */
public class SqueezeModifier extends ShapeFunctionModifier {

    private static final long serialVersionUID = 1L;

    public SqueezeModifier() {
        setTypeName("Squeeze");
        setDefaultFunction("1");
    }

    @Override
    protected void modify(J3DGeometry geo) {
        deform(geo, p -> {
            double k = f(p.y);
            p.x *= k;
            p.z *= k;
        });
    }
}
