// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;

/**
 * Changes the thickness along the modifier z direction: local z is multiplied by f(r) percent, r
 * being the distance from the local z axis. The starting function is 100.
 */
public class ThicknessModifier extends ShapeFunctionModifier {

    private static final long serialVersionUID = 1L;

    public ThicknessModifier() {
        setTypeName("Thickness");
        setDefaultFunction("100");
    }

    @Override
    protected void modify(J3DGeometry geo) {
        deform(geo, p -> p.z *= f(Math.sqrt(p.x * p.x + p.y * p.y)) / 100);
    }
}
