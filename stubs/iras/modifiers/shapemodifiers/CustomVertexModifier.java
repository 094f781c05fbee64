// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.Modifier;

import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Moves chosen vertices (by index) by their own offsets, in shape coordinates.
 */
public class CustomVertexModifier extends ShapeModifier {

    private static final long serialVersionUID = 1L;

    private HashMap<Integer, Vector3d> offsets = new HashMap<Integer, Vector3d>();

    public CustomVertexModifier() {
        setTypeName("Custom Vertex");
    }

    @Override
    protected void modify(J3DGeometry geo) {
        Point3d p = new Point3d();
        int n = geo.getNumVertices();
        for (Map.Entry<Integer, Vector3d> e : offsets.entrySet()) {
            int i = e.getKey();
            if (i >= 0 && i < n) {
                geo.getCoordinate(i, p);
                p.add(e.getValue());
                geo.setCoordinate(i, p);
            }
        }
    }

    @Override
    public void copy(Modifier m) {
        super.copy(m);
        if (m instanceof CustomVertexModifier) {
            offsets.clear();
            for (Map.Entry<Integer, Vector3d> e : ((CustomVertexModifier) m).offsets.entrySet()) {
                offsets.put(e.getKey(), new Vector3d(e.getValue()));
            }
        }
    }
}
