// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes;

import iras.components.IrasFileChooser;
import iras.error.ErrorHandler;
import iras.io.GenericFileFilter;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.j3d.shapes.geometry.MeshBuilder;
import iras.parameters.Parameters;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A triangle mesh read from a VRML97 file: the IndexedFaceSet geometry of its Shape nodes (with
 * Coordinate points), placed by the enclosing Transform nodes and grouping nodes; DEF/USE are
 * followed and other nodes are skipped. Polygons are fan-triangulated and coincident vertices
 * welded. No file, or a file that cannot be read, gives an empty geometry.
 */
public class J3DVRML extends J3DShape {

    private static final long serialVersionUID = 1L;

    private String filename;

    public J3DVRML() {
        reset();
    }

    /** A shape for older projects' custom shapes, whose parameters name no file: empty. */
    public J3DVRML(Parameters p) {
        this();
    }

    /** Reads the shape from this VRML file (null: no shape). */
    public void setFilename(String filename) {
        this.filename = filename;
        reset();
    }

    /**
     * The common shape editor under a "File" row whose Browse button chooses the VRML file; a
     * cancelled choice keeps the shape.
     */
    @Override
    public JPanel getPanel() {
        final JTextField field = new JTextField(filename == null ? "" : filename);
        field.setEditable(false);
        field.setToolTipText("VRML file of the shape");
        JButton browse = new JButton("Browse");
        browse.setToolTipText("Chooses the VRML file of the shape");
        browse.addActionListener(e -> {
            String name = new IrasFileChooser().getOpenFilename(
                    new GenericFileFilter("", "", ".wrl", "", "VRML files"));
            if (name != null) {
                setFilename(name);
                field.setText(name);
            }
        });
        JPanel file = new JPanel(new BorderLayout(4, 0));
        file.add(new JLabel("File:"), BorderLayout.WEST);
        file.add(field, BorderLayout.CENTER);
        file.add(browse, BorderLayout.EAST);
        JPanel panel = new JPanel(new BorderLayout(0, 4));
        panel.add(file, BorderLayout.NORTH);
        panel.add(super.getPanel(), BorderLayout.CENTER);
        return panel;
    }

    @Override
    protected J3DGeometry createGeometry() {
        if (filename == null) {
            return new J3DGeometry();
        }
        try {
            String text = new String(Files.readAllBytes(Paths.get(filename)), StandardCharsets.UTF_8);
            return read(text);
        } catch (IOException | RuntimeException e) {
            ErrorHandler.writeError(e);
            return new J3DGeometry();
        }
    }

    /** A parsed node: its type and its fields (numbers, words and nodes). */
    private static final class VNode {
        final String type;
        final HashMap<String, ArrayList<Object>> fields = new HashMap<String, ArrayList<Object>>();

        VNode(String type) {
            this.type = type;
        }

        ArrayList<Object> get(String name) {
            ArrayList<Object> v = fields.get(name);
            return v == null ? new ArrayList<Object>() : v;
        }

        double[] numbers(String name, double... defaults) {
            ArrayList<Object> v = fields.get(name);
            if (v == null) {
                return defaults;
            }
            double[] d = new double[v.size()];
            for (int i = 0; i < d.length; i++) {
                d[i] = v.get(i) instanceof Double ? (Double) v.get(i) : 0;
            }
            return d;
        }

        VNode node(String name) {
            for (Object o : get(name)) {
                if (o instanceof VNode) {
                    return (VNode) o;
                }
            }
            return null;
        }
    }

    /** Reads the triangles of a VRML97 text. */
    static J3DGeometry read(String text) {
        Parser parser = new Parser(text);
        ArrayList<Point3d> tris = new ArrayList<Point3d>();
        Matrix4d identity = new Matrix4d();
        identity.setIdentity();
        for (VNode n : parser.parseAll()) {
            collect(n, identity, tris, 0);
        }
        if (tris.isEmpty()) {
            return new J3DGeometry();
        }
        double size = 0;
        for (Point3d p : tris) {
            size = Math.max(size, Math.max(Math.abs(p.x), Math.max(Math.abs(p.y), Math.abs(p.z))));
        }
        MeshBuilder b = new MeshBuilder(1e-9 * Math.max(size, 1e-9));
        for (int i = 0; i + 2 < tris.size(); i += 3) {
            b.addTriangle(b.addVertex(tris.get(i)), b.addVertex(tris.get(i + 1)), b.addVertex(tris.get(i + 2)));
        }
        return b.toGeometry();
    }

    private static void collect(VNode n, Matrix4d m, ArrayList<Point3d> tris, int depth) {
        if (n == null || depth > 100) {
            return;
        }
        switch (n.type) {
            case "Transform": {
                Matrix4d local = transformOf(n);
                Matrix4d full = new Matrix4d();
                full.mul(m, local);
                children(n.get("children"), full, tris, depth);
                break;
            }
            case "Group":
            case "Collision":
            case "Anchor":
            case "Billboard":
                children(n.get("children"), m, tris, depth);
                break;
            case "LOD":
                children(n.get("level"), m, tris, depth);
                break;
            case "Switch": {
                int which = (int) n.numbers("whichChoice", -1)[0];
                ArrayList<Object> choice = n.get("choice");
                if (which >= 0 && which < choice.size() && choice.get(which) instanceof VNode) {
                    collect((VNode) choice.get(which), m, tris, depth + 1);
                }
                break;
            }
            case "Shape":
                collect(n.node("geometry"), m, tris, depth + 1);
                break;
            case "IndexedFaceSet":
                faces(n, m, tris);
                break;
            default:
                break;
        }
    }

    private static void children(ArrayList<Object> list, Matrix4d m, ArrayList<Point3d> tris, int depth) {
        for (Object o : list) {
            if (o instanceof VNode) {
                collect((VNode) o, m, tris, depth + 1);
            }
        }
    }

    /** T * C * R * SR * S * -SR * -C of a Transform node. */
    private static Matrix4d transformOf(VNode n) {
        double[] t = n.numbers("translation", 0, 0, 0);
        double[] c = n.numbers("center", 0, 0, 0);
        double[] r = n.numbers("rotation", 0, 0, 1, 0);
        double[] s = n.numbers("scale", 1, 1, 1);
        double[] so = n.numbers("scaleOrientation", 0, 0, 1, 0);
        Matrix4d m = translation(t[0] + c[0], t[1] + c[1], t[2] + c[2]);
        m.mul(rotation(r));
        m.mul(rotation(so));
        Matrix4d scale = new Matrix4d();
        scale.setIdentity();
        scale.m00 = s[0];
        scale.m11 = s[1];
        scale.m22 = s[2];
        m.mul(scale);
        Matrix4d inv = rotation(so);
        inv.transpose();
        m.mul(inv);
        m.mul(translation(-c[0], -c[1], -c[2]));
        return m;
    }

    private static Matrix4d translation(double x, double y, double z) {
        Matrix4d m = new Matrix4d();
        m.setIdentity();
        m.setTranslation(new Vector3d(x, y, z));
        return m;
    }

    private static Matrix4d rotation(double[] r) {
        Matrix4d m = new Matrix4d();
        m.setIdentity();
        if (r.length >= 4 && (r[0] != 0 || r[1] != 0 || r[2] != 0)) {
            m.set(new AxisAngle4d(r[0], r[1], r[2], r[3]));
        }
        return m;
    }

    private static void faces(VNode n, Matrix4d m, ArrayList<Point3d> tris) {
        VNode coord = n.node("coord");
        if (coord == null) {
            return;
        }
        double[] pts = coord.numbers("point");
        double[] idx = n.numbers("coordIndex");
        boolean ccw = !n.get("ccw").contains("FALSE");
        ArrayList<Integer> face = new ArrayList<Integer>();
        for (int i = 0; i <= idx.length; i++) {
            int k = i < idx.length ? (int) idx[i] : -1;
            if (k >= 0) {
                face.add(k);
                continue;
            }
            for (int j = 1; j + 1 < face.size(); j++) {
                int a = face.get(0), b = face.get(ccw ? j : j + 1), c = face.get(ccw ? j + 1 : j);
                if (3 * Math.max(a, Math.max(b, c)) + 2 >= pts.length) {
                    continue;
                }
                tris.add(point(pts, a, m));
                tris.add(point(pts, b, m));
                tris.add(point(pts, c, m));
            }
            face.clear();
        }
    }

    private static Point3d point(double[] pts, int i, Matrix4d m) {
        Point3d p = new Point3d(pts[3 * i], pts[3 * i + 1], pts[3 * i + 2]);
        m.transform(p);
        return p;
    }

    /** Reads VRML97 statements into nodes. */
    private static final class Parser {
        private final ArrayList<String> tokens = new ArrayList<String>();
        private final HashMap<String, VNode> defs = new HashMap<String, VNode>();
        private int pos = 0;

        /** Splits the text into words, strings (kept with a leading quote) and brackets. */
        Parser(String text) {
            int i = 0, n = text.length();
            while (i < n) {
                char c = text.charAt(i);
                if (c == '#') {
                    while (i < n && text.charAt(i) != '\n' && text.charAt(i) != '\r') {
                        i++;
                    }
                } else if (c <= ' ' || c == ',') {
                    i++;
                } else if ("{}[]".indexOf(c) >= 0) {
                    tokens.add(String.valueOf(c));
                    i++;
                } else if (c == '"') {
                    StringBuilder b = new StringBuilder("\"");
                    i++;
                    while (i < n && text.charAt(i) != '"') {
                        if (text.charAt(i) == '\\' && i + 1 < n) {
                            i++;
                        }
                        b.append(text.charAt(i++));
                    }
                    i++;
                    tokens.add(b.toString());
                } else {
                    int j = i;
                    while (j < n && text.charAt(j) > ' ' && "{}[],#\"".indexOf(text.charAt(j)) < 0) {
                        j++;
                    }
                    tokens.add(text.substring(i, j));
                    i = j;
                }
            }
        }

        private String next() {
            return pos < tokens.size() ? tokens.get(pos++) : null;
        }

        private String peek() {
            return pos < tokens.size() ? tokens.get(pos) : null;
        }

        private String peek2() {
            return pos + 1 < tokens.size() ? tokens.get(pos + 1) : null;
        }

        ArrayList<VNode> parseAll() {
            ArrayList<VNode> list = new ArrayList<VNode>();
            String t;
            while ((t = peek()) != null) {
                if (t.equals("ROUTE")) {
                    for (int i = 0; i < 4; i++) {
                        next();
                    }
                } else if (t.equals("PROTO") || t.equals("EXTERNPROTO")) {
                    next();
                    next();
                    skipBlock();
                    if ("{".equals(peek())) {
                        skipBlock();
                    } else {
                        next();
                    }
                } else {
                    Object o = parseValue();
                    if (o instanceof VNode) {
                        list.add((VNode) o);
                    } else if (o == null) {
                        next();
                    }
                }
            }
            return list;
        }

        /** Skips a bracketed [..] or {..} block (the next token must open it). */
        private void skipBlock() {
            int depth = 0;
            String t;
            while ((t = next()) != null) {
                if (t.equals("{") || t.equals("[")) {
                    depth++;
                } else if (t.equals("}") || t.equals("]")) {
                    if (--depth <= 0) {
                        return;
                    }
                }
            }
        }

        /**
         * Reads a node (DEF/USE/NULL or Type { ... }) and returns it ("NULL" for NULL or an
         * unknown USE); returns null and reads nothing when the next token starts no node.
         */
        private Object parseValue() {
            String t = peek();
            if (t == null) {
                return null;
            }
            if (t.equals("NULL")) {
                next();
                return "NULL";
            }
            if (t.equals("USE")) {
                next();
                VNode d = defs.get(next());
                return d != null ? d : "NULL";
            }
            if (t.equals("DEF")) {
                next();
                String name = next();
                Object o = parseValue();
                if (o instanceof VNode) {
                    defs.put(name, (VNode) o);
                }
                return o;
            }
            if ("{".equals(peek2())) {
                next();
                next();
                VNode node = new VNode(t);
                parseFields(node);
                return node;
            }
            return null;
        }

        private void parseFields(VNode node) {
            String t;
            while ((t = next()) != null && !t.equals("}")) {
                if (t.equals("{") || t.equals("[") || t.equals("]")) {
                    continue;
                }
                ArrayList<Object> values = new ArrayList<Object>();
                node.fields.put(t, values);
                if ("[".equals(peek())) {
                    next();
                    String v;
                    while ((v = peek()) != null && !v.equals("]")) {
                        readItem(values);
                    }
                    next();
                } else {
                    if (!readNode(values)) {
                        while (isPlainValue(peek())) {
                            values.add(plain(next()));
                        }
                    }
                }
            }
        }

        /** Reads one node or plain value into values. */
        private void readItem(ArrayList<Object> values) {
            if (!readNode(values)) {
                String v = next();
                if (v != null && !v.equals("[") && !v.equals("{") && !v.equals("}")) {
                    values.add(plain(v));
                }
            }
        }

        private boolean readNode(ArrayList<Object> values) {
            String t = peek();
            if (t == null || isPlainValue(t) || t.equals("}") || t.equals("]")) {
                return false;
            }
            Object o = parseValue();
            if (o == null) {
                return false;
            }
            if (o instanceof VNode) {
                values.add(o);
            }
            return true;
        }

        private static boolean isPlainValue(String t) {
            if (t == null) {
                return false;
            }
            if (t.equals("TRUE") || t.equals("FALSE") || t.startsWith("\"")) {
                return true;
            }
            char c = t.charAt(0);
            return Character.isDigit(c) || c == '-' || c == '+' || c == '.';
        }

        private static Object plain(String t) {
            try {
                return Double.valueOf(t);
            } catch (NumberFormatException e) {
                return t;
            }
        }
    }
}
