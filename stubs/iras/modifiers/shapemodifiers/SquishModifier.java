// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;

/**
 * Squishes the shape toward the modifier plane (local XZ): the distance from the plane shrinks by
 * f(d) percent, d being the signed distance (local y). The starting function is 0.
 */
public class SquishModifier extends ShapeFunctionModifier {

    private static final long serialVersionUID = 1L;

    public SquishModifier() {
        setTypeName("Squish");
        setDefaultFunction("0");
    }

    @Override
    protected void modify(J3DGeometry geo) {
        deform(geo, p -> p.y *= 1 - f(p.y) / 100);
    }
}
