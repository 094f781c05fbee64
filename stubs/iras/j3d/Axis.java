// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d;

import com.sun.j3d.utils.geometry.Text2D;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.awt.Font;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Three coloured lines along +X (red), +Y (green) and +Z (blue), with the length, line width and
 * visibility of its parameters; rebuilt whenever the parameters change.
 */
public class Axis extends BranchGroup implements ParametersChangedListener {

    private final boolean labels;
    private final Switch visibility = new Switch();
    private AxisParameters parameters = new AxisParameters();

    /** An axis without labels. */
    public Axis() {
        this(false);
    }

    /** An axis; labels: whether X, Y and Z are written at the line ends. */
    public Axis(boolean labels) {
        this.labels = labels;
        setCapability(ALLOW_DETACH);
        visibility.setCapability(Switch.ALLOW_SWITCH_WRITE);
        visibility.setCapability(Switch.ALLOW_CHILDREN_WRITE);
        visibility.setCapability(Switch.ALLOW_CHILDREN_EXTEND);
        addChild(visibility);
        parameters.addChangedListener(this);
        rebuild();
    }

    /** The live parameters; call their update() after changing them. */
    public AxisParameters getParameters() {
        return parameters;
    }

    /** Shares these parameters and follows their changes. */
    public void setParameters(AxisParameters p) {
        if (p == null || p == parameters) {
            return;
        }
        parameters.removeChangedListener(this);
        parameters = p;
        parameters.addChangedListener(this);
        rebuild();
    }

    @Override
    public void parametersChanged(ParametersChangedEvent evt) {
        rebuild();
    }

    private synchronized void rebuild() {
        BranchGroup content = new BranchGroup();
        content.setCapability(ALLOW_DETACH);
        double len = parameters.length;
        LineArray lines = new LineArray(6, GeometryArray.COORDINATES | GeometryArray.COLOR_3);
        Color3f[] colors = {new Color3f(1, 0, 0), new Color3f(0, 1, 0), new Color3f(0, 0.4f, 1)};
        for (int i = 0; i < 3; i++) {
            Point3d end = new Point3d();
            end.x = i == 0 ? len : 0;
            end.y = i == 1 ? len : 0;
            end.z = i == 2 ? len : 0;
            lines.setCoordinate(2 * i, new Point3d());
            lines.setCoordinate(2 * i + 1, end);
            lines.setColor(2 * i, colors[i]);
            lines.setColor(2 * i + 1, colors[i]);
        }
        Appearance app = new Appearance();
        app.setLineAttributes(new LineAttributes((float) parameters.width, LineAttributes.PATTERN_SOLID, true));
        Shape3D shape = new Shape3D(lines, app);
        shape.setPickable(false);
        content.addChild(shape);
        if (labels) {
            String[] names = {"X", "Y", "Z"};
            for (int i = 0; i < 3; i++) {
                Text2D text = new Text2D(names[i], colors[i], "SansSerif", 36, Font.BOLD);
                text.setRectangleScaleFactor((float) (len / 512));
                Transform3D t = new Transform3D();
                t.setTranslation(new Vector3d(i == 0 ? len * 1.05 : 0, i == 1 ? len * 1.05 : 0, i == 2 ? len * 1.05 : 0));
                TransformGroup tg = new TransformGroup(t);
                text.setPickable(false);
                tg.addChild(text);
                content.addChild(tg);
            }
        }
        visibility.removeAllChildren();
        visibility.addChild(content);
        visibility.setWhichChild(parameters.visible ? Switch.CHILD_ALL : Switch.CHILD_NONE);
    }
}
