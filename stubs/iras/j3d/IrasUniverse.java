// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d;

import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.PickTool;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.CapabilityNotSetException;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Group;
import javax.media.j3d.Locale;
import javax.media.j3d.Node;
import javax.media.j3d.VirtualUniverse;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

/**
 * The Java3D universe shared by the 3-D views: a content ("node") branch, a camera ("view")
 * branch, lights, the world axis, and picking of the content under a canvas pixel.
 */
public class IrasUniverse {

    /** Handedness of the world: negative for left-handed (0 = not set). */
    public static int HANDED = 0;

    /** The world axis. */
    protected Axis axis = new Axis();

    private final VirtualUniverse universe = new VirtualUniverse();
    private final Locale locale = new Locale(universe);
    private final BranchGroup nodeBranch = newGroup();
    private final BranchGroup viewBranch = newGroup();
    private final BranchGroup lightBranch = newGroup();
    private final ArrayList<BranchGroup> addedLights = new ArrayList<BranchGroup>();

    public IrasUniverse() {
        BoundingSphere everywhere = new BoundingSphere(new Point3d(), Double.POSITIVE_INFINITY);
        BranchGroup root = new BranchGroup();
        AmbientLight ambient = new AmbientLight(new Color3f(0.4f, 0.4f, 0.4f));
        ambient.setInfluencingBounds(everywhere);
        DirectionalLight key = new DirectionalLight(new Color3f(0.8f, 0.8f, 0.8f), new Vector3f(-0.5f, -0.7f, -1f));
        key.setInfluencingBounds(everywhere);
        root.addChild(ambient);
        root.addChild(key);
        root.addChild(lightBranch);
        root.addChild(axis);
        root.addChild(nodeBranch);
        locale.addBranchGraph(root);
        locale.addBranchGraph(viewBranch);
    }

    private static BranchGroup newGroup() {
        BranchGroup g = new BranchGroup();
        g.setCapability(Group.ALLOW_CHILDREN_READ);
        g.setCapability(Group.ALLOW_CHILDREN_WRITE);
        g.setCapability(Group.ALLOW_CHILDREN_EXTEND);
        return g;
    }

    /**
     * Whether the views show the world mirrored in z, as a left-handed world (HANDED < 0) would
     * need. This stand-in draws every world as it is, in Java 3D's right-handed frame (a camera
     * looks along its -z axis), so never: a tool casting a ray towards the viewer must not flip it.
     */
    public static boolean isLeftHanded() {
        return false;
    }

    /** Removes all content and the lights added with addLight. */
    public void clear() {
        nodeBranch.removeAllChildren();
        lightBranch.removeAllChildren();
        addedLights.clear();
    }

    /** Shows this branch (once; adding it again changes nothing). */
    public void addToNodeBranch(BranchGroup g) {
        add(nodeBranch, g);
    }

    public void removeFromNodeBranch(BranchGroup g) {
        remove(nodeBranch, g);
    }

    /** Adds a camera branch (holding its ViewPlatform). */
    public void addToViewBranch(BranchGroup g) {
        add(viewBranch, g);
    }

    public void removeFromViewBranch(BranchGroup g) {
        remove(viewBranch, g);
    }

    /** Adds a light (or a group holding lights); removed again by clear(). */
    public void addLight(Node light) {
        if (light == null) {
            return;
        }
        BranchGroup g;
        if (light instanceof BranchGroup) {
            g = (BranchGroup) light;
        } else {
            g = new BranchGroup();
            g.setCapability(BranchGroup.ALLOW_DETACH);
            g.addChild(light);
        }
        add(lightBranch, g);
        if (!addedLights.contains(g)) {
            addedLights.add(g);
        }
    }

    /** Takes out a light given to addLight (the node itself or the group that wraps it). */
    public void removeLight(Node light) {
        for (BranchGroup g : new ArrayList<BranchGroup>(addedLights)) {
            if (g == light || (g.numChildren() > 0 && g.getChild(0) == light)) {
                remove(lightBranch, g);
                addedLights.remove(g);
            }
        }
    }

    private static void add(BranchGroup parent, BranchGroup g) {
        if (g == null || parent.indexOfChild(g) >= 0) {
            return;
        }
        if (!g.isLive() && !g.isCompiled()) {
            g.setCapability(BranchGroup.ALLOW_DETACH);
        }
        parent.addChild(g);
    }

    private static void remove(BranchGroup parent, BranchGroup g) {
        if (g != null && parent.indexOfChild(g) >= 0) {
            parent.removeChild(g);
        }
    }

    /**
     * The content under pixel p of canvas c, closest first (empty when nothing is hit). Each
     * result's getObject() is the picked node.
     */
    public ArrayList<PickResult> pickNodes(Point p, Canvas3D c) {
        ArrayList<PickResult> list = new ArrayList<PickResult>();
        if (p == null || c == null || c.getView() == null) {
            return list;
        }
        PickCanvas pick = new PickCanvas(c, nodeBranch);
        pick.setTolerance(2.0f);
        pick.setShapeLocation(p.x, p.y);
        PickResult[] results;
        try {
            try {
                pick.setMode(PickTool.GEOMETRY);
                results = pick.pickAllSorted();
            } catch (CapabilityNotSetException e) {
                // some content cannot be tested against its geometry: use the bounds
                pick.setMode(PickTool.BOUNDS);
                results = pick.pickAllSorted();
            }
        } catch (NullPointerException e) {
            // Java3D fails on content removed since its last frame: nothing reliable to pick
            results = null;
        }
        if (results != null) {
            list.addAll(Arrays.asList(results));
        }
        return list;
    }
}
