// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.particlesystem;

import iras.events.ModifierListUpdatedEvent;
import iras.events.ModifierListUpdatedListener;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.error.ErrorHandler;
import iras.j3d.Axis;
import iras.j3d.shapes.J3DShape;

import java.util.IdentityHashMap;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.PointArray;
import javax.media.j3d.PointAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Switch;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

/**
 * The scene-graph node of a particle system: a switch (the system's visibility) holding the
 * transform group (the system's placement) with the mesh, the particles as coloured points, the
 * system axis and extra shapes such as widgets.
 */
public class ParticleSystemNode extends BranchGroup implements ParametersChangedListener,
        ModifierListUpdatedListener {

    /** Pixel size of the particle points. */
    private static final float POINT_SIZE = 2f;

    /** Holds the system transform; subclasses add their own children to it. */
    protected TransformGroup transformGroup;
    /** The shape drawn for the system (may be null). */
    protected J3DShape mesh;

    private ParticleSystem system;
    private final Switch visibleSwitch;
    private final Shape3D points;
    private final Axis axis;
    private BranchGroup meshGroup;
    private final IdentityHashMap<Node, BranchGroup> shapes = new IdentityHashMap<Node, BranchGroup>();

    public ParticleSystemNode() {
        setCapability(ALLOW_DETACH);
        setCapability(ALLOW_CHILDREN_READ);
        setCapability(ALLOW_PARENT_READ);

        visibleSwitch = new Switch(Switch.CHILD_ALL);
        visibleSwitch.setCapability(Switch.ALLOW_SWITCH_WRITE);
        visibleSwitch.setCapability(ALLOW_CHILDREN_READ);
        visibleSwitch.setCapability(ALLOW_PARENT_READ);
        addChild(visibleSwitch);

        transformGroup = new TransformGroup();
        transformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        transformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        transformGroup.setCapability(ALLOW_CHILDREN_READ);
        transformGroup.setCapability(ALLOW_CHILDREN_WRITE);
        transformGroup.setCapability(ALLOW_CHILDREN_EXTEND);
        transformGroup.setCapability(ALLOW_PARENT_READ);
        visibleSwitch.addChild(transformGroup);

        points = new Shape3D();
        points.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        points.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        points.setCapability(ALLOW_PARENT_READ);
        Appearance app = new Appearance();
        PointAttributes pa = new PointAttributes();
        pa.setPointSize(POINT_SIZE);
        app.setPointAttributes(pa);
        points.setAppearance(app);
        transformGroup.addChild(points);

        axis = new Axis(false);
        axis.setCapability(ALLOW_PARENT_READ);
        transformGroup.addChild(axis);
    }

    /** Shows the given system and refreshes the node from it. */
    public void setSystem(ParticleSystem s) {
        system = s;
        rebuild();
    }

    public ParticleSystem getSystem() {
        return system;
    }

    /** The shape drawn for the system. */
    public J3DShape getMesh() {
        return mesh;
    }

    /** Replaces the shape drawn for the system (null removes it). */
    public void setMesh(J3DShape m) {
        if (m == mesh) {
            return;
        }
        if (mesh != null) {
            mesh.getModifiers().removeUpdateListener(this);
        }
        releaseMesh();
        mesh = m;
        if (mesh == null) {
            return;
        }
        mesh.getModifiers().addUpdateListener(this);
        Shape3D s = mesh.getNode();
        Node parent = s.getParent();
        if (parent instanceof BranchGroup && parent.getCapability(ALLOW_DETACH)) {
            // still held by the group of another node: take it over
            ((BranchGroup) parent).detach();
            ((Group) parent).removeChild(s);
        } else if (parent != null) {
            ErrorHandler.writeError("The shape of " + system + " is already shown elsewhere");
            return;
        }
        meshGroup = new BranchGroup();
        meshGroup.setCapability(ALLOW_DETACH);
        meshGroup.setCapability(ALLOW_CHILDREN_WRITE);
        meshGroup.setCapability(ALLOW_PARENT_READ);
        meshGroup.addChild(s);
        transformGroup.addChild(meshGroup);
        resetColor();
    }

    private void releaseMesh() {
        if (meshGroup != null) {
            meshGroup.detach();
            meshGroup.removeAllChildren();
            meshGroup = null;
        }
    }

    /** The system-local axes. */
    public Axis getAxis() {
        return axis;
    }

    /** Adds a node (a widget, for example) under the system transform. */
    public void addShape(Node n) {
        if (n == null || shapes.containsKey(n)) {
            return;
        }
        BranchGroup g = new BranchGroup();
        g.setCapability(ALLOW_DETACH);
        g.setCapability(ALLOW_CHILDREN_WRITE);
        g.setCapability(ALLOW_PARENT_READ);
        g.addChild(n);
        shapes.put(n, g);
        transformGroup.addChild(g);
    }

    /** Removes a node added with addShape. */
    public void removeShape(Node n) {
        BranchGroup g = n == null ? null : shapes.remove(n);
        if (g != null) {
            g.detach();
            g.removeChild(n);
        }
    }

    /** Redraws the particles (a fraction of them, see ParticleSystemParameters) and updates. */
    @SuppressWarnings("unchecked")
    public void rebuild() {
        if (system == null) {
            points.setGeometry(null);
            return;
        }
        int n = system.size();
        double fraction = system.getParameters().getPercentParticles();
        int count = (int) Math.min(n, Math.ceil(n * fraction));
        if (count <= 0) {
            points.setGeometry(null);
        } else {
            Point3d[] coords = new Point3d[count];
            Color3f[] colors = new Color3f[count];
            Particle p = system.getTemplate();
            for (int j = 0; j < count; j++) {
                int i = (int) Math.min(n - 1, (long) j * n / count);
                system.getParticle(i, p);
                coords[j] = new Point3d(p.getPosition());
                colors[j] = new Color3f(getColor(p));
            }
            PointArray array = new PointArray(count, PointArray.COORDINATES | PointArray.COLOR_3);
            array.setCoordinates(0, coords);
            array.setColors(0, colors);
            points.setGeometry(array);
        }
        update();
    }

    /** Updates the placement, visibility and colour from the system. */
    public void update() {
        if (system == null) {
            return;
        }
        transformGroup.setTransform(system.getTransform());
        visibleSwitch.setWhichChild(system.isVisible() ? Switch.CHILD_ALL : Switch.CHILD_NONE);
        resetColor();
    }

    /** Re-applies the system colour. */
    public void resetAppearance() {
        resetColor();
    }

    /** Gives the mesh the system colour. */
    public void resetColor() {
        if (system != null) {
            setColor(new Color3f(system.getParameters().getColor()));
        }
    }

    /** Colours the mesh. */
    protected void setColor(Color3f c) {
        if (mesh != null) {
            mesh.setColor(c);
        }
    }

    /** The colour of one particle: the system colour. */
    public Color3f getColor(Particle p) {
        return new Color3f(system.getParameters().getColor());
    }

    /** Stops listening to the mesh's modifiers. */
    public void dispose() {
        if (mesh != null) {
            mesh.getModifiers().removeUpdateListener(this);
        }
    }

    public void parametersChanged(ParametersChangedEvent evt) {
        update();
    }

    public void modifierListUpdated(ModifierListUpdatedEvent evt) {
        update();
    }
}
