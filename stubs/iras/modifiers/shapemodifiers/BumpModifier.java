// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;

/**
 * Moves each vertex along the modifier axis (local Y) by f(y), y being its position along that
 * axis. The starting function is 0.
 */
public class BumpModifier extends ShapeFunctionModifier {

    private static final long serialVersionUID = 1L;

    public BumpModifier() {
        setTypeName("Bump");
        setDefaultFunction("0");
    }

    @Override
    protected void modify(J3DGeometry geo) {
        deform(geo, p -> p.y += f(p.y));
    }
}
