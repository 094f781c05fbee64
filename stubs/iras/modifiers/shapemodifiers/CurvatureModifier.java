// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;

/**
 * Bends the shape along the modifier axis (local Y): the axis becomes the curve x = f(y) in the
 * local XY plane, and every vertex keeps its offset from the axis, measured across the curve (x
 * along the curve normal, z unchanged). The starting function is 0.
 */
public class CurvatureModifier extends ShapeFunctionModifier {

    private static final long serialVersionUID = 1L;

    public CurvatureModifier() {
        setTypeName("Curvature");
        setDefaultFunction("0");
    }

    @Override
    protected void modify(J3DGeometry geo) {
        deform(geo, p -> {
            double h = 1e-4 * Math.max(1, Math.abs(p.y));
            double slope = (f(p.y + h) - f(p.y - h)) / (2 * h);
            double norm = Math.sqrt(1 + slope * slope);
            double x = p.x;
            p.x = f(p.y) + x / norm;
            p.y = p.y - x * slope / norm;
        });
    }
}
