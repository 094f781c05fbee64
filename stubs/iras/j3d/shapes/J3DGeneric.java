// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.parameters.Parameters;

/**
 * A shape that shows whatever geometry it is given (points, lines or triangles, with vertex
 * colours when the geometry asks for them). Modifiers still apply to it.
 */
public class J3DGeneric extends J3DShape {

    private static final long serialVersionUID = 1L;

    private J3DGeometry base = new J3DGeometry();

    /** A shape with an empty triangle geometry for the caller to fill. */
    public J3DGeneric() {
        reset();
    }

    /** A shape for older projects' generic shapes, whose parameters hold no geometry: empty. */
    public J3DGeneric(Parameters p) {
        this();
    }

    /** Shows this geometry (kept, not copied) from the next reset() on. */
    public void setGeometry(J3DGeometry geo) {
        base = geo == null ? new J3DGeometry() : geo;
    }

    @Override
    protected J3DGeometry createGeometry() {
        return base;
    }
}
