// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.Modifier;

import javax.vecmath.Vector3d;

/**
 * Shears the shape: each vertex moves along the shear axis direction (local frame, default x) by
 * f(y), y being its position along the modifier axis (local Y). The starting function is 0.
 */
public class ShearModifier extends ShapeFunctionModifier {

    private static final long serialVersionUID = 1L;

    private Vector3d shearAxis = new Vector3d(1, 0, 0);

    public ShearModifier() {
        setTypeName("Shear");
        setDefaultFunction("0");
    }

    /** The live shear direction (its length does not matter). */
    public Vector3d getShearAxis() {
        return shearAxis;
    }

    @Override
    protected void modify(J3DGeometry geo) {
        if (shearAxis.lengthSquared() == 0) {
            return;
        }
        Vector3d dir = new Vector3d(shearAxis);
        dir.normalize();
        deform(geo, p -> p.scaleAdd(f(p.y), dir, p));
    }

    @Override
    public void copy(Modifier m) {
        super.copy(m);
        if (m instanceof ShearModifier) {
            shearAxis.set(((ShearModifier) m).shearAxis);
        }
    }
}
