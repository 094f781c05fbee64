// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes;

import iras.j3d.shapes.geometry.J3DGeometry;

import java.util.ArrayList;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.PointArray;
import javax.media.j3d.PointAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3d;

/**
 * The selected vertices of a shape (indices into its geometry), drawn as large highlighted points.
 */
public class J3DVertexNode extends BranchGroup {

    private final J3DShape shape;
    private final Shape3D points = new Shape3D();
    private ArrayList<Integer> selected = new ArrayList<Integer>();

    /** The vertex node of a shape. */
    public J3DVertexNode(J3DShape shape) {
        this.shape = shape;
        setCapability(ALLOW_DETACH);
        setCapability(ALLOW_PARENT_READ);
        points.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        Appearance app = new Appearance();
        app.setColoringAttributes(new ColoringAttributes(1f, 1f, 0f, ColoringAttributes.FASTEST));
        app.setPointAttributes(new PointAttributes(6f, false));
        points.setAppearance(app);
        points.setPickable(false);
        addChild(points);
    }

    /** The indices of the selected vertices. */
    public ArrayList<Integer> getSelected() {
        return selected;
    }

    /** Selects these vertex indices (copied; null clears the selection). */
    public void setSelected(ArrayList<Integer> list) {
        selected = list == null ? new ArrayList<Integer>() : new ArrayList<Integer>(list);
        update();
    }

    /** Redraws the selected vertices at their current positions in the shape's geometry. */
    public void update() {
        J3DGeometry geo = shape.getGeometry();
        ArrayList<Point3d> list = new ArrayList<Point3d>();
        for (int index : selected) {
            if (index >= 0 && index < geo.getNumVertices()) {
                list.add(geo.getCoordinate(index));
            }
        }
        if (list.isEmpty()) {
            points.setGeometry(null);
            return;
        }
        PointArray array = new PointArray(list.size(), GeometryArray.COORDINATES);
        array.setCoordinates(0, list.toArray(new Point3d[0]));
        points.setGeometry(array);
    }
}
