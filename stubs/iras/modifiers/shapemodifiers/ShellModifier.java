// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.Modifier;

/**
 * Makes a shell: each vertex moves radially (from the modifier origin) by thickness * f(r), r
 * being its distance from the origin. The thickness starts at 0 and the function at 1.
 */
public class ShellModifier extends ShapeFunctionModifier {

    private static final long serialVersionUID = 1L;

    /** The shell thickness (variable "thickness"). */
    protected double thickness = 0;

    public ShellModifier() {
        setTypeName("Shell");
        setDefaultFunction("1");
    }

    @Override
    protected void modify(J3DGeometry geo) {
        deform(geo, p -> {
            double r = Math.sqrt(p.x * p.x + p.y * p.y + p.z * p.z);
            if (r > 0) {
                p.scale((r + thickness * f(r)) / r);
            }
        });
    }

    @Override
    public void copy(Modifier m) {
        super.copy(m);
        if (m instanceof ShellModifier) {
            thickness = ((ShellModifier) m).thickness;
        }
    }
}
