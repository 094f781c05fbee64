// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;

/**
 * Winds the shape about the modifier axis (local Y): each vertex turns about the axis by f(|y|)
 * radians, |y| being its distance from the origin along the axis, so both halves turn the same way.
 * The starting function is 0.
 */
public class SpiralModifier extends ShapeFunctionModifier {

    private static final long serialVersionUID = 1L;

    public SpiralModifier() {
        setTypeName("Spiral");
        setDefaultFunction("0");
    }

    @Override
    protected void modify(J3DGeometry geo) {
        deform(geo, p -> rotateY(p, f(Math.abs(p.y))));
    }
}
