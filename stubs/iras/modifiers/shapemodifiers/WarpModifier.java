// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;

/**
 * Swirls the shape about the modifier axis (local Y): each vertex turns about the axis by f(r)
 * radians, r being its distance from the axis. The starting function is 0.
 */
public class WarpModifier extends ShapeFunctionModifier {

    private static final long serialVersionUID = 1L;

    public WarpModifier() {
        setTypeName("Warp");
        setDefaultFunction("0");
    }

    @Override
    protected void modify(J3DGeometry geo) {
        deform(geo, p -> rotateY(p, f(Math.sqrt(p.x * p.x + p.z * p.z))));
    }
}
