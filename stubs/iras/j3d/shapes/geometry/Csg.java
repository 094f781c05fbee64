// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes.geometry;

import java.util.ArrayDeque;
import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Boolean operations on closed triangle meshes with BSP trees (each tree clips the other's
 * polygons; the kept pieces are joined). The trees are walked with explicit stacks, since a convex
 * mesh gives a tree as deep as its face count.
 */
final class Csg {

    private static final int COPLANAR = 0, FRONT = 1, BACK = 2, SPANNING = 3;

    private final double eps;

    /** eps: distance below which a point counts as lying on a plane. */
    Csg(double eps) {
        this.eps = eps;
    }

    static final class Plane {
        final Vector3d n;
        double w;

        Plane(Vector3d n, double w) {
            this.n = n;
            this.w = w;
        }

        Plane flipped() {
            Vector3d m = new Vector3d(n);
            m.negate();
            return new Plane(m, -w);
        }
    }

    static final class Polygon {
        Point3d[] v;
        Plane plane;

        Polygon(Point3d[] v, Plane plane) {
            this.v = v;
            this.plane = plane;
        }

        /** The polygon abc, or null when it has no area. */
        static Polygon of(Point3d a, Point3d b, Point3d c) {
            Vector3d u = new Vector3d(b.x - a.x, b.y - a.y, b.z - a.z);
            Vector3d w = new Vector3d(c.x - a.x, c.y - a.y, c.z - a.z);
            Vector3d n = new Vector3d();
            n.cross(u, w);
            double len = n.length();
            if (!(len > 0)) {
                return null;
            }
            n.scale(1.0 / len);
            return new Polygon(new Point3d[] {new Point3d(a), new Point3d(b), new Point3d(c)},
                    new Plane(n, n.x * a.x + n.y * a.y + n.z * a.z));
        }

        void flip() {
            for (int i = 0, j = v.length - 1; i < j; i++, j--) {
                Point3d t = v[i];
                v[i] = v[j];
                v[j] = t;
            }
            plane = plane.flipped();
        }
    }

    static final class Node {
        Plane plane;
        Node front;
        Node back;
        ArrayList<Polygon> polygons = new ArrayList<Polygon>();
    }

    private void split(Plane pl, Polygon p, ArrayList<Polygon> coFront, ArrayList<Polygon> coBack,
            ArrayList<Polygon> front, ArrayList<Polygon> back) {
        int type = 0;
        int[] types = new int[p.v.length];
        for (int i = 0; i < p.v.length; i++) {
            Point3d q = p.v[i];
            double t = pl.n.x * q.x + pl.n.y * q.y + pl.n.z * q.z - pl.w;
            types[i] = t < -eps ? BACK : t > eps ? FRONT : COPLANAR;
            type |= types[i];
        }
        switch (type) {
            case COPLANAR:
                (pl.n.dot(p.plane.n) > 0 ? coFront : coBack).add(p);
                break;
            case FRONT:
                front.add(p);
                break;
            case BACK:
                back.add(p);
                break;
            default:
                ArrayList<Point3d> f = new ArrayList<Point3d>();
                ArrayList<Point3d> b = new ArrayList<Point3d>();
                for (int i = 0; i < p.v.length; i++) {
                    int j = (i + 1) % p.v.length;
                    int ti = types[i], tj = types[j];
                    Point3d vi = p.v[i], vj = p.v[j];
                    if (ti != BACK) {
                        f.add(vi);
                    }
                    if (ti != FRONT) {
                        b.add(ti != BACK ? new Point3d(vi) : vi);
                    }
                    if ((ti | tj) == SPANNING) {
                        double di = pl.n.x * vi.x + pl.n.y * vi.y + pl.n.z * vi.z;
                        double dj = pl.n.x * vj.x + pl.n.y * vj.y + pl.n.z * vj.z;
                        double t = (pl.w - di) / (dj - di);
                        Point3d m = new Point3d();
                        m.interpolate(vi, vj, t);
                        f.add(m);
                        b.add(new Point3d(m));
                    }
                }
                if (f.size() >= 3) {
                    front.add(new Polygon(f.toArray(new Point3d[0]), p.plane));
                }
                if (b.size() >= 3) {
                    back.add(new Polygon(b.toArray(new Point3d[0]), p.plane));
                }
        }
    }

    /** Builds a tree from the polygons, or adds them to an existing one. */
    void build(Node root, ArrayList<Polygon> polygons) {
        ArrayDeque<Object[]> stack = new ArrayDeque<Object[]>();
        stack.push(new Object[] {root, polygons});
        while (!stack.isEmpty()) {
            Object[] job = stack.pop();
            Node node = (Node) job[0];
            @SuppressWarnings("unchecked")
            ArrayList<Polygon> list = (ArrayList<Polygon>) job[1];
            if (list.isEmpty()) {
                continue;
            }
            if (node.plane == null) {
                node.plane = list.get(0).plane;
            }
            ArrayList<Polygon> front = new ArrayList<Polygon>();
            ArrayList<Polygon> back = new ArrayList<Polygon>();
            for (Polygon p : list) {
                split(node.plane, p, node.polygons, node.polygons, front, back);
            }
            if (!front.isEmpty()) {
                if (node.front == null) {
                    node.front = new Node();
                }
                stack.push(new Object[] {node.front, front});
            }
            if (!back.isEmpty()) {
                if (node.back == null) {
                    node.back = new Node();
                }
                stack.push(new Object[] {node.back, back});
            }
        }
    }

    private static ArrayList<Node> nodes(Node root) {
        ArrayList<Node> all = new ArrayList<Node>();
        ArrayDeque<Node> stack = new ArrayDeque<Node>();
        stack.push(root);
        while (!stack.isEmpty()) {
            Node n = stack.pop();
            all.add(n);
            if (n.front != null) {
                stack.push(n.front);
            }
            if (n.back != null) {
                stack.push(n.back);
            }
        }
        return all;
    }

    /** Turns solid into empty space and back. */
    static void invert(Node root) {
        for (Node n : nodes(root)) {
            for (Polygon p : n.polygons) {
                p.flip();
            }
            if (n.plane != null) {
                n.plane = n.plane.flipped();
            }
            Node t = n.front;
            n.front = n.back;
            n.back = t;
        }
    }

    static ArrayList<Polygon> allPolygons(Node root) {
        ArrayList<Polygon> all = new ArrayList<Polygon>();
        for (Node n : nodes(root)) {
            all.addAll(n.polygons);
        }
        return all;
    }

    /** The parts of the polygons that lie outside the solid of the tree. */
    ArrayList<Polygon> clipPolygons(Node root, ArrayList<Polygon> polygons) {
        ArrayList<Polygon> result = new ArrayList<Polygon>();
        ArrayDeque<Object[]> stack = new ArrayDeque<Object[]>();
        stack.push(new Object[] {root, polygons});
        while (!stack.isEmpty()) {
            Object[] job = stack.pop();
            Node node = (Node) job[0];
            @SuppressWarnings("unchecked")
            ArrayList<Polygon> list = (ArrayList<Polygon>) job[1];
            if (node.plane == null) {
                result.addAll(list);
                continue;
            }
            ArrayList<Polygon> front = new ArrayList<Polygon>();
            ArrayList<Polygon> back = new ArrayList<Polygon>();
            for (Polygon p : list) {
                split(node.plane, p, front, back, front, back);
            }
            if (node.front != null) {
                stack.push(new Object[] {node.front, front});
            } else {
                result.addAll(front);
            }
            if (node.back != null) {
                stack.push(new Object[] {node.back, back});
            }
        }
        return result;
    }

    /** Removes from every node of a the polygon parts inside the solid of b. */
    void clipTo(Node a, Node b) {
        for (Node n : nodes(a)) {
            n.polygons = clipPolygons(b, n.polygons);
        }
    }

    /** a OR b. */
    ArrayList<Polygon> union(ArrayList<Polygon> pa, ArrayList<Polygon> pb) {
        Node a = new Node();
        Node b = new Node();
        build(a, pa);
        build(b, pb);
        clipTo(a, b);
        clipTo(b, a);
        invert(b);
        clipTo(b, a);
        invert(b);
        build(a, allPolygons(b));
        return allPolygons(a);
    }

    /** a AND NOT b. */
    ArrayList<Polygon> difference(ArrayList<Polygon> pa, ArrayList<Polygon> pb) {
        Node a = new Node();
        Node b = new Node();
        build(a, pa);
        build(b, pb);
        invert(a);
        clipTo(a, b);
        clipTo(b, a);
        invert(b);
        clipTo(b, a);
        invert(b);
        build(a, allPolygons(b));
        invert(a);
        return allPolygons(a);
    }

    /** a AND b. */
    ArrayList<Polygon> intersection(ArrayList<Polygon> pa, ArrayList<Polygon> pb) {
        Node a = new Node();
        Node b = new Node();
        build(a, pa);
        build(b, pb);
        invert(a);
        clipTo(b, a);
        invert(b);
        clipTo(a, b);
        clipTo(b, a);
        build(a, allPolygons(b));
        invert(a);
        return allPolygons(a);
    }
}
