package shape3d.modifiers.particlemodifiers;

import iras.mathparser.events.FunctionChangedEvent;
import iras.mathparser.events.FunctionChangedListener;
import iras.mathparser.functions.HybridFunction;
import iras.modifiers.Modifier;
import iras.modifiers.particlemodifiers.ParticleModifier;
import iras.particlesystem.Particle;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.components.modiferpanels.TaperPanel;

/**
 * Tapers the particle speed along an axis of the modifier's frame: the value magnitude * f(s), s
 * being the particle's coordinate along the axis, replaces, is added to or multiplies the speed
 * (the direction of the velocity is kept; a particle at rest gets the axis direction).
 */
public class TaperModifier extends ParticleModifier {

    private static final long serialVersionUID = 1L;

    /** The taper function f(s). */
    private HybridFunction function = new HybridFunction();

    /** One of ParticleModifier.getOperationTypes(). */
    private String operation = "Multiply";

    /** Scale of the taper function. */
    private double magnitude = 1.0;

    /** The axis of the modifier's frame along which the function is read: 0 x, 1 y, 2 z. */
    private int axis = 2;

    /** Passes edits of the function on as changes of the modifier. */
    private transient FunctionChangedListener functionListener = null;

    public TaperModifier() {
        setTypeName("Taper");
        hookFunction();
    }

    /**
     * The listener field is transient, so this also runs from readResolve. Edits of the function
     * are then passed on as changes of the modifier.
     */
    private void hookFunction() {
        functionListener = new FunctionChangedListener() {
            public void functionChanged(FunctionChangedEvent evt) {
                fireChangedEvent();
            }
        };
        function.addChangedListener(functionListener);
    }

    /**
     * The names of the taper axes, in the order of their index.
     */
    public static ArrayList<String> getAxisTypes() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("X");
        list.add("Y");
        list.add("Z");
        return list;
    }

    @Override
    public JPanel createPanel() {
        return new TaperPanel(this);
    }

    @Override
    public synchronized void apply(Particle p) {
        if (!isEnabled()) {
            return;
        }
        if (!getBounds().inRange(p.getPosition())) {
            return;
        }
        // The transform changes the point it is given, so it works on a copy of the position.
        Point3d pos = new Point3d(p.getPosition());
        getInverseTransform().transform(pos);
        // Any axis other than 0 or 1 reads z.
        double s = axis == 0 ? pos.x : (axis == 1 ? pos.y : pos.z);
        double value = magnitude * function.getY(s);
        // A NaN or infinite value leaves the particle's velocity unchanged.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return;
        }

        Vector3d v = new Vector3d(p.getVelocity());
        double speed = v.length();
        Vector3d dir;
        if (speed > 0) {
            dir = new Vector3d(v);
            dir.scale(1.0 / speed);
        } else {
            // At rest the direction is the chosen axis of the modifier's frame. Transforming a
            // Vector3d ignores translation, and the length check avoids normalizing a zero vector.
            dir = new Vector3d(axis == 0 ? 1 : 0, axis == 1 ? 1 : 0, axis == 2 ? 1 : 0);
            getTransform().transform(dir);
            if (dir.length() > 0) {
                dir.normalize();
            }
        }

        // The operation is matched by position in getOperationTypes: 0 replaces, 1 adds and 2
        // multiplies. Any other name keeps the current speed but still applies the direction.
        ArrayList<String> ops = getOperationTypes();
        if (operation.equals(ops.get(0))) {
            speed = value;
        } else if (operation.equals(ops.get(1))) {
            speed += value;
        } else if (operation.equals(ops.get(2))) {
            speed *= value;
        }
        // A negative speed reverses the velocity. Example: speed 4 multiplied by 0.5 gives speed 2
        // in the same direction. At rest, replacing with 2 along z under an identity transform
        // gives (0, 0, 2).
        dir.scale(speed);
        p.setVelocity(dir.x, dir.y, dir.z);
    }

    /** The live taper function. */
    public HybridFunction getFunction() {
        return function;
    }

    public String getOperation() {
        return operation;
    }

    /** Sets the operation (one of ParticleModifier.getOperationTypes()) and fires the change. */
    public void setOperation(String operation) {
        this.operation = operation;
        fireChangedEvent();
    }

    public double getMagnitude() {
        return magnitude;
    }

    public void setMagnitude(double magnitude) {
        this.magnitude = magnitude;
    }

    public int getAxis() {
        return axis;
    }

    public void setAxis(int axis) {
        this.axis = axis;
    }

    @Override
    public void copy(Modifier m) {
        super.copy(m);
        if (!(m instanceof TaperModifier)) {
            return;
        }
        TaperModifier t = (TaperModifier) m;
        // The function is copied by content, so the listener hooked on this function keeps
        // working.
        function.copy(t.function);
        operation = t.operation;
        magnitude = t.magnitude;
        axis = t.axis;
    }

    @Override
    protected Object readResolve() throws ObjectStreamException {
        super.readResolve();
        if (function == null) {
            function = new HybridFunction();
        }
        // Older files without these fields get the same defaults as a new modifier.
        if (operation == null) {
            operation = "Multiply";
        }
        hookFunction();
        return this;
    }
}
