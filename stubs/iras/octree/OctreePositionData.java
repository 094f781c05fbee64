// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.octree;

import javax.vecmath.Point3d;

/**
 * An item with the position it is stored at.
 */
public class OctreePositionData<T> extends OctreeData {

    private final Point3d position;

    /** Keeps a copy of the position. */
    public OctreePositionData(T data, Point3d position) {
        super(data);
        this.position = new Point3d(position);
    }

    public Point3d getPosition() {
        return position;
    }
}
