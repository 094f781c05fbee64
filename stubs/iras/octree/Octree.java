// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.octree;

import java.util.ArrayList;

import javax.vecmath.Point3d;

import iras.misc.Range;

/**
 * A point octree over a box. A node holds up to maxItemsPerNode items; when one more arrives it
 * splits into eight children, unless its size would fall below minNodeSize. Items outside the
 * box are kept in a separate list and still found by search. Searches do not change the tree and
 * may run from several threads once the tree is filled.
 */
public class Octree<T> {

    private final int maxItems;
    private final double minSize;
    private Node root;
    private ArrayList<OctreePositionData<T>> outside = new ArrayList<OctreePositionData<T>>();

    private final class Node {
        final double x0, y0, z0, x1, y1, z1;
        ArrayList<OctreePositionData<T>> items = new ArrayList<OctreePositionData<T>>();
        ArrayList<Node> children;

        Node(double x0, double y0, double z0, double x1, double y1, double z1) {
            this.x0 = x0;
            this.y0 = y0;
            this.z0 = z0;
            this.x1 = x1;
            this.y1 = y1;
            this.z1 = z1;
        }

        boolean contains(Point3d p) {
            return p.x >= x0 && p.x <= x1 && p.y >= y0 && p.y <= y1 && p.z >= z0 && p.z <= z1;
        }

        void add(OctreePositionData<T> d) {
            if (children != null) {
                child(d.getPosition()).add(d);
                return;
            }
            items.add(d);
            double size = Math.max(x1 - x0, Math.max(y1 - y0, z1 - z0));
            if (items.size() > maxItems && size / 2 >= minSize && size > 0)
                split();
        }

        private void split() {
            double xm = (x0 + x1) / 2, ym = (y0 + y1) / 2, zm = (z0 + z1) / 2;
            children = new ArrayList<Node>(8);
            for (int i = 0; i < 8; i++)
                children.add(new Node((i & 1) == 0 ? x0 : xm, (i & 2) == 0 ? y0 : ym,
                        (i & 4) == 0 ? z0 : zm, (i & 1) == 0 ? xm : x1, (i & 2) == 0 ? ym : y1,
                        (i & 4) == 0 ? zm : z1));
            ArrayList<OctreePositionData<T>> old = items;
            items = null;
            for (OctreePositionData<T> d : old)
                child(d.getPosition()).add(d);
        }

        private Node child(Point3d p) {
            int i = (p.x >= (x0 + x1) / 2 ? 1 : 0) + (p.y >= (y0 + y1) / 2 ? 2 : 0)
                    + (p.z >= (z0 + z1) / 2 ? 4 : 0);
            return children.get(i);
        }

        /** Squared distance from p to this node's box (0 inside). */
        double distanceSquared(Point3d p) {
            double dx = Math.max(0, Math.max(x0 - p.x, p.x - x1));
            double dy = Math.max(0, Math.max(y0 - p.y, p.y - y1));
            double dz = Math.max(0, Math.max(z0 - p.z, p.z - z1));
            return dx * dx + dy * dy + dz * dz;
        }

        void search(Point3d c, double r2, ArrayList<OctreeData> out) {
            if (distanceSquared(c) > r2)
                return;
            if (children != null) {
                for (Node n : children)
                    n.search(c, r2, out);
                return;
            }
            collect(items, c, r2, out);
        }
    }

    /**
     * @param bounds the box of the tree
     * @param maxItemsPerNode items a node holds before it splits
     * @param minNodeSize nodes are not split below this size
     */
    public Octree(Range bounds, int maxItemsPerNode, double minNodeSize) {
        maxItems = Math.max(1, maxItemsPerNode);
        minSize = minNodeSize;
        root = new Node(bounds.xMin(), bounds.yMin(), bounds.zMin(), bounds.xMax(), bounds.yMax(),
                bounds.zMax());
    }

    public void add(OctreePositionData<T> d) {
        if (root.contains(d.getPosition()))
            root.add(d);
        else
            outside.add(d);
    }

    /** The items whose position lies within radius of centre. */
    public ArrayList<OctreeData> search(Point3d centre, double radius) {
        ArrayList<OctreeData> out = new ArrayList<OctreeData>();
        double r2 = radius * radius;
        root.search(centre, r2, out);
        collect(outside, centre, r2, out);
        return out;
    }

    private void collect(ArrayList<OctreePositionData<T>> list, Point3d c, double r2,
            ArrayList<OctreeData> out) {
        for (int i = 0; i < list.size(); i++) {
            OctreePositionData<T> d = list.get(i);
            if (d.getPosition().distanceSquared(c) <= r2)
                out.add(d);
        }
    }

    /** Empties the tree. */
    public void dispose() {
        root.items = new ArrayList<OctreePositionData<T>>();
        root.children = null;
        outside.clear();
    }
}
