// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.Modifier;

import javax.vecmath.Point3d;

/**
 * Moves every vertex by (dx, dy, dz) in shape coordinates.
 */
public class DisplacementModifier extends ShapeModifier {

    private static final long serialVersionUID = 1L;

    private double dx = 0, dy = 0, dz = 0;

    public DisplacementModifier() {
        setTypeName("Displacement");
    }

    public double getDx() {
        return dx;
    }

    public void setDx(double dx) {
        this.dx = dx;
    }

    public double getDy() {
        return dy;
    }

    public void setDy(double dy) {
        this.dy = dy;
    }

    public double getDz() {
        return dz;
    }

    public void setDz(double dz) {
        this.dz = dz;
    }

    @Override
    protected void modify(J3DGeometry geo) {
        Point3d p = new Point3d();
        for (int i = 0; i < geo.getNumVertices(); i++) {
            geo.getCoordinate(i, p);
            p.x += dx;
            p.y += dy;
            p.z += dz;
            geo.setCoordinate(i, p);
        }
    }

    @Override
    public void copy(Modifier m) {
        super.copy(m);
        if (m instanceof DisplacementModifier) {
            DisplacementModifier d = (DisplacementModifier) m;
            dx = d.dx;
            dy = d.dy;
            dz = d.dz;
        }
    }
}
