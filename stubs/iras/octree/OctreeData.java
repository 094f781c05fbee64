// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.octree;

/**
 * An item stored in an Octree.
 */
public class OctreeData {

    private final Object data;

    public OctreeData(Object data) {
        this.data = data;
    }

    /** The stored object. */
    public Object getData() {
        return data;
    }
}
