// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d.shapes;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import iras.events.ModifierListUpdatedListener;
import iras.j3d.shapes.events.ShapeChangedEvent;
import iras.j3d.shapes.events.ShapeChangedListener;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.j3d.shapes.geometry.J3DTriangle;
import iras.j3d.shapes.panels.DefaultShapePanel;
import iras.misc.Range;
import iras.modifiers.ShapeModifierList;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.PointArray;
import javax.media.j3d.PointAttributes;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransparencyAttributes;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A 3-D shape: a triangle mesh built from the shape's own parameters, deformed by the shape
 * modifiers, placed by the shape transform and shown as a Java3D Shape3D. The Java3D objects are
 * transient and rebuilt on demand after loading.
 */
public abstract class J3DShape implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Three fixed, skew ray directions for the inside test (majority vote). */
    private static final Vector3d[] RAYS = {
        unit(0.31, 0.71, 0.63), unit(-0.83, 0.22, 0.51), unit(0.12, -0.58, -0.81)};

    private ShapeModifierList modifiers = new ShapeModifierList();
    private volatile J3DGeometry geometry = new J3DGeometry();
    /** Placement as a row-major 4x4 matrix; null = identity. */
    private double[] transform = null;

    private Color3f color = new Color3f(0.7f, 0.7f, 0.7f);
    private double transparency = 0;
    private float lineWidth = 1;
    private float pointSize = 1;
    private int fillType = PolygonAttributes.POLYGON_FILL;

    private transient Shape3D node;
    private transient J3DVertexNode vertexNode;
    private transient ShapeChangedEvent changedEvent;
    private transient ModifierListUpdatedListener listListener;

    protected J3DShape() {
        listen();
    }

    private static Vector3d unit(double x, double y, double z) {
        Vector3d v = new Vector3d(x, y, z);
        v.normalize();
        return v;
    }

    /**
     * The undeformed geometry from the shape's parameters, in shape coordinates. reset() does not
     * change the object returned (it works on a copy when modifiers or a transform apply).
     */
    protected abstract J3DGeometry createGeometry();

    /**
     * Rebuilds the geometry from the parameters, applies the enabled modifiers in order and the
     * shape transform, refreshes the Java3D node and tells the listeners.
     */
    public void reset() {
        J3DGeometry g = createGeometry();
        if (g == null) {
            g = new J3DGeometry();
        }
        if (modifiers.size() > 0 || transform != null) {
            g = g.copy();
            modifiers.apply(g);
            if (transform != null) {
                g.transform(getTransform());
            }
        }
        // the arrays may have been edited directly (J3DGeneric): drop cached faces
        g.update();
        synchronized (this) {
            geometry = g;
            refreshNode();
        }
        if (changedEvent != null) {
            changedEvent.fireEvent();
        }
    }

    /** The current (modified, placed) geometry. Callers copy it before changing it. */
    public J3DGeometry getGeometry() {
        return geometry;
    }

    /** Bounding box of the current geometry. */
    public Range getRange() {
        return geometry.getRange();
    }

    /**
     * Whether p lies inside the closed mesh: the parity of ray crossings, voted over three ray
     * directions so that a ray grazing an edge does not decide alone.
     */
    public boolean isPointInVolume(Point3d p) {
        J3DGeometry geo = geometry;
        if (geo.getGeometryType() != J3DGeometry.TRIANGLES || !geo.getRange().inRange(p)) {
            return false;
        }
        ArrayList<J3DTriangle> faces = geo.getTriangles();
        J3DIntersections calc = new J3DIntersections();
        int votes = 0;
        for (Vector3d dir : RAYS) {
            if (calc.intersections(p, dir, faces).size() % 2 == 1) {
                votes++;
            }
        }
        return votes >= 2;
    }

    // ------------------------------------------------------------------ modifiers

    /** The modifiers that deform this shape (never null). */
    public ShapeModifierList getModifiers() {
        return modifiers;
    }

    /** Replaces the modifier list; the shape is rebuilt whenever the list changes. */
    public void setModifiers(ShapeModifierList list) {
        if (list == null) {
            list = new ShapeModifierList();
        }
        if (list == modifiers) {
            return;
        }
        modifiers.removeUpdateListener(listListener);
        modifiers = list;
        listen();
        reset();
    }

    private void listen() {
        if (listListener == null) {
            listListener = evt -> reset();
        }
        modifiers.removeUpdateListener(listListener);
        modifiers.addUpdateListener(listListener);
    }

    // ------------------------------------------------------------------ scene

    /** The Java3D node showing the shape (the same object on every call). */
    public synchronized Shape3D getNode() {
        if (node == null) {
            node = new Shape3D();
            node.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            node.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
            node.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
            node.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
            node.setCapability(Node.ALLOW_PARENT_READ);
            node.setAppearance(createAppearance());
            refreshNode();
        }
        return node;
    }

    /** The node showing the selected vertices of the shape. */
    public synchronized J3DVertexNode getVertexNode() {
        if (vertexNode == null) {
            vertexNode = new J3DVertexNode(this);
            vertexNode.update();
        }
        return vertexNode;
    }

    /** An editor of the shape's common properties. */
    public JPanel getPanel() {
        DefaultShapePanel panel = new DefaultShapePanel();
        panel.setShape(this);
        return panel;
    }

    /** A copy of the placement of the shape. */
    public Transform3D getTransform() {
        return transform == null ? new Transform3D() : new Transform3D(transform);
    }

    /** Places the shape (the transform is copied) and rebuilds it. */
    public void setTransform(Transform3D t) {
        double[] m = new double[16];
        t.get(m);
        transform = m;
        reset();
    }

    private synchronized void refreshNode() {
        if (node != null) {
            node.setGeometry(toGeometryArray(geometry));
            resetAppearance();
        }
        if (vertexNode != null) {
            vertexNode.update();
        }
    }

    /** The Java3D geometry of a J3DGeometry (null when empty). */
    private static GeometryArray toGeometryArray(J3DGeometry geo) {
        if (!geo.isValid()) {
            return null;
        }
        Point3d[] coords = geo.getCoordinates();
        Color3f[] colors = geo.getColors();
        boolean useColors = geo.isUseIndividualColors() && colors != null;
        int n = coords.length;
        GeometryArray array;
        if (geo.getGeometryType() == J3DGeometry.POINTS || geo.getGeometryType() == J3DGeometry.LINES) {
            int format = GeometryArray.COORDINATES | (useColors ? GeometryArray.COLOR_3 : 0);
            if (geo.getGeometryType() == J3DGeometry.LINES) {
                n -= n % 2;
                if (n == 0) {
                    return null;
                }
                array = new LineArray(n, format);
            } else {
                array = new PointArray(n, format);
            }
            array.setCoordinates(0, coords, 0, n);
            if (useColors) {
                array.setColors(0, colors, 0, n);
            }
        } else {
            GeometryInfo info = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
            info.setCoordinates(coords);
            int[] indices = geo.getIndices();
            if (indices == null) {
                if (n < 3) {
                    return null;
                }
                indices = new int[n - n % 3];
                for (int i = 0; i < indices.length; i++) {
                    indices[i] = i;
                }
            }
            if (indices.length == 0) {
                return null;
            }
            info.setCoordinateIndices(indices);
            if (useColors) {
                info.setColors(colors);
                info.setColorIndices(indices);
            }
            new NormalGenerator(Math.toRadians(44)).generateNormals(info);
            array = info.getGeometryArray();
        }
        array.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        array.setCapability(GeometryArray.ALLOW_FORMAT_READ);
        array.setCapability(GeometryArray.ALLOW_COUNT_READ);
        return array;
    }

    // ------------------------------------------------------------------ appearance

    private static Appearance createAppearance() {
        Appearance app = new Appearance();
        int[] caps = {Appearance.ALLOW_MATERIAL_READ, Appearance.ALLOW_MATERIAL_WRITE,
            Appearance.ALLOW_COLORING_ATTRIBUTES_READ, Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE,
            Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ, Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE,
            Appearance.ALLOW_POLYGON_ATTRIBUTES_READ, Appearance.ALLOW_POLYGON_ATTRIBUTES_WRITE,
            Appearance.ALLOW_LINE_ATTRIBUTES_READ, Appearance.ALLOW_LINE_ATTRIBUTES_WRITE,
            Appearance.ALLOW_POINT_ATTRIBUTES_READ, Appearance.ALLOW_POINT_ATTRIBUTES_WRITE,
            Appearance.ALLOW_RENDERING_ATTRIBUTES_READ, Appearance.ALLOW_RENDERING_ATTRIBUTES_WRITE};
        for (int cap : caps) {
            app.setCapability(cap);
        }
        Material material = new Material();
        material.setCapability(Material.ALLOW_COMPONENT_READ);
        material.setCapability(Material.ALLOW_COMPONENT_WRITE);
        material.setSpecularColor(0.2f, 0.2f, 0.2f);
        app.setMaterial(material);
        ColoringAttributes ca = new ColoringAttributes();
        ca.setCapability(ColoringAttributes.ALLOW_COLOR_WRITE);
        ca.setShadeModel(ColoringAttributes.SHADE_GOURAUD);
        app.setColoringAttributes(ca);
        TransparencyAttributes ta = new TransparencyAttributes(TransparencyAttributes.NONE, 0f);
        ta.setCapability(TransparencyAttributes.ALLOW_MODE_WRITE);
        ta.setCapability(TransparencyAttributes.ALLOW_VALUE_WRITE);
        app.setTransparencyAttributes(ta);
        PolygonAttributes pa = new PolygonAttributes(PolygonAttributes.POLYGON_FILL,
                PolygonAttributes.CULL_NONE, 0f, true);
        pa.setCapability(PolygonAttributes.ALLOW_MODE_WRITE);
        app.setPolygonAttributes(pa);
        LineAttributes la = new LineAttributes();
        la.setCapability(LineAttributes.ALLOW_WIDTH_WRITE);
        app.setLineAttributes(la);
        PointAttributes pt = new PointAttributes();
        pt.setCapability(PointAttributes.ALLOW_SIZE_WRITE);
        app.setPointAttributes(pt);
        return app;
    }

    /** Applies colour, transparency, fill type, line width and point size to the node. */
    public synchronized void resetAppearance() {
        if (node == null) {
            return;
        }
        Appearance app = node.getAppearance();
        if (app == null) {
            return;
        }
        Material m = app.getMaterial();
        if (m != null) {
            m.setDiffuseColor(color);
            m.setAmbientColor(color.x * 0.4f, color.y * 0.4f, color.z * 0.4f);
        }
        ColoringAttributes ca = app.getColoringAttributes();
        if (ca != null) {
            ca.setColor(color);
        }
        TransparencyAttributes ta = app.getTransparencyAttributes();
        if (ta != null) {
            ta.setTransparencyMode(transparency > 0 ? TransparencyAttributes.BLENDED : TransparencyAttributes.NONE);
            ta.setTransparency((float) transparency);
        }
        PolygonAttributes pa = app.getPolygonAttributes();
        if (pa != null) {
            pa.setPolygonMode(Math.max(0, Math.min(2, fillType)));
        }
        LineAttributes la = app.getLineAttributes();
        if (la != null) {
            la.setLineWidth(lineWidth);
        }
        PointAttributes pt = app.getPointAttributes();
        if (pt != null) {
            pt.setPointSize(pointSize);
        }
    }

    /** A copy of the shape colour. */
    public Color3f getColor() {
        return new Color3f(color);
    }

    public void setColor(Color3f c) {
        color = new Color3f(c);
        resetAppearance();
    }

    public double getTransparency() {
        return transparency;
    }

    /** Transparency from 0 (opaque) to 1 (invisible). */
    public void setTransparency(double t) {
        transparency = Math.max(0, Math.min(1, t));
        resetAppearance();
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float w) {
        lineWidth = w;
        resetAppearance();
    }

    public float getPointSize() {
        return pointSize;
    }

    public void setPointSize(float s) {
        pointSize = s;
        resetAppearance();
    }

    public int getFillType() {
        return fillType;
    }

    /** How faces are drawn: 0 points, 1 lines, 2 filled. */
    public void setFillType(int type) {
        fillType = type;
        resetAppearance();
    }

    // ------------------------------------------------------------------ events

    public void addChangedListener(ShapeChangedListener l) {
        if (changedEvent == null) {
            changedEvent = new ShapeChangedEvent();
        }
        changedEvent.addEventListener(l);
    }

    public void removeChangedListener(ShapeChangedListener l) {
        if (changedEvent != null) {
            changedEvent.removeEventListener(l);
        }
    }

    /** Listens to the modifier list again after loading; the Java3D node is rebuilt on demand. */
    protected Object readResolve() throws ObjectStreamException {
        if (modifiers == null) {
            modifiers = new ShapeModifierList();
        }
        if (geometry == null) {
            geometry = new J3DGeometry();
        }
        listen();
        return this;
    }
}
