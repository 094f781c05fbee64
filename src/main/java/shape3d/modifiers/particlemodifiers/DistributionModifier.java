/*
 * Base for particle modifiers that compute a scalar from a position in one of three modes: a quick
 * radial polynomial, a product of three per-axis custom functions, or one analytic expression in
 * u, v and w. In every mode the result is scaled by parameters.v0. Subclasses call getPosition and
 * getMagnitude from their apply methods. Edits to the parameters or the texture list arrive as
 * events and are re-fired as this modifier's change event. readResolve rebuilds null fields and
 * these listener links after deserialization.
 */
package shape3d.modifiers.particlemodifiers;

import iras.events.GenericEvent;
import iras.events.GenericEventListener;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.mathparser.functions.AnalyticFunction;
import iras.mathparser.functions.HybridFunction;
import iras.mathparser.functions.VectorFunction;
import iras.misc.IrasTimer;
import iras.modifiers.Modifier;
import iras.modifiers.particlemodifiers.ParticleModifier;
import iras.particlesystem.Particle;
import iras.textures.Texture;
import iras.textures.TextureList;
import iras.units.coordinatesystem.Coordinate;
import iras.units.coordinatesystem.CoordinateSystemUnits;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Point4d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.ModifierWidget;
import shape3d.widgets.Widget;

import telnoro.ShapeUnits;

import brirato.VariableFactory;
import brirato.VariableObject;
import brirato.VariableParameter;

public abstract class DistributionModifier extends ParticleModifier
        implements ParametersChangedListener, VariableObject, GenericEventListener, WidgetModifier {

    /**
     * Values of parameters.mode chosen in getMagnitude; any other value yields a magnitude of 0.
     */
    public final static int QUICKMODE = 0;
    public final static int CUSTOMMODE = 1;
    public final static int ANALYTICMODE = 2;
    private static final long serialVersionUID = 1L;
    /**
     * Three per-axis functions used in custom mode; its units also set the coordinate system for
     * analytic mode.
     */
    protected VectorFunction function = new VectorFunction();
    protected DistributionParameters parameters = new DistributionParameters();
    /**
     * Shared expression for analytic mode; evaluation locks on it because its variables are set
     * before each evaluation.
     */
    private AnalyticFunction analyticFunction = new AnalyticFunction();
    private TextureList textures = new TextureList();
    /**
     * Not serialized; recreated lazily by getWidget.
     */
    private transient Widget widget = null;
    private double sigma = 0.0;

    /**
     * Registers as listener on the default parameters and on the texture list, so edits to either
     * fire this modifier's change event.
     */
    public DistributionModifier() {
        setTypeName("Distribution");
        setParameters(parameters);
        textures.addChangedListener(this);
    }

    /**
     * With useMeters on, the world position is converted to meters; otherwise a copy of the raw
     * position is returned.
     */
    protected Point3d getPosition(Particle particle) {
        Point3d pos = particle.getPosition();
        if (parameters.isUseMeters()) {
            return ShapeUnits.worldToMeters(pos.x, pos.y, pos.z);
        }
        return new Point3d(pos);
    }

    public TextureList getTextures() {
        return textures;
    }

    public abstract JPanel createPanel();

    /**
     * Moves this listener from the old parameters object to the new one before firing; when the
     * same object is passed in, as in the constructor, it is removed and added back.
     */
    public void setParameters(DistributionParameters parameters) {
        this.parameters.removeChangedListener(this);
        this.parameters = parameters;
        this.parameters.addChangedListener(this);
        fireChangedEvent();
    }

    public DistributionParameters getParameters() {
        return parameters;
    }

    public void setCustomFunction(VectorFunction function) {
        this.function = function;
    }

    public VectorFunction getCustomFunction() {
        return function;
    }

    /**
     * Builds a text expression in x of the same form as the quick-mode formula; for coefficients
     * (1, 2, 3, 0.5) and r0 4 the string is (1.0)+(2.0)*(x/4.0)+(3.0)*(x/4.0)^((0.5)).
     */
    public static AnalyticFunction getQuickFunction(Point4d coeff, double r0) {
        double a = coeff.x;
        double b = coeff.y;
        double c = coeff.z;
        double d = coeff.w;
        String equation = "(" + a + ")+"
                + "(" + b + ")"
                + "*(x/" + r0 + ")+"
                + "(" + c + ")"
                + "*(x/" + r0 + ")^(" + "(" + d + ")" + ")";
        AnalyticFunction aFunction = new AnalyticFunction(equation);
        return aFunction;
    }

    protected double getMagnitude(Point3d p) {
        if (getParameters().mode == QUICKMODE) {
            return getQuickMagnitude(p);
        } else if (getParameters().mode == CUSTOMMODE) {
            return getCustomMagnitude(p);
        } else if (getParameters().mode == ANALYTICMODE) {
            return getAnalyticMagnitude(p);
        }
        return 0.0;
    }

    /**
     * Uses the first spherical component as the radial value. With coefficients (1, 2, 3, 2), r0 2
     * and a first component of 4 the ratio is 2, giving 1 + 4 + 3*4 = 17 before scaling by v0.
     */
    protected double getQuickMagnitude(Point3d p) {
        Coordinate r = new Coordinate(p.x, p.y, p.z);
        r.convert(CoordinateSystemUnits.SphericalUnits);
        Point4d coeff = getParameters().coefficients;
        double r0 = getParameters().r0;
        double mag = coeff.x + coeff.y * (r.x / r0) + coeff.z * Math.pow(r.x / r0, coeff.w);
        DistributionParameters param = getParameters();
        double s = param.v0;
        mag *= s;
        return mag;
    }

    /**
     * Multiplies the three per-axis outputs; for example 2, 3 and 0.5 give 3, then times v0. A
     * zero from any axis makes the whole magnitude zero.
     */
    protected double getCustomMagnitude(Point3d p) {
        Coordinate d = new Coordinate(p.x, p.y, p.z);
        Vector3d rVector = getFunctionVector(d);
        double mag = 1.0;
        mag *= (rVector.x * rVector.y * rVector.z);
        mag *= getParameters().v0;
        return mag;
    }

    protected double getAnalyticMagnitude(Point3d p) {
        Coordinate d = new Coordinate(p.x, p.y, p.z);
        // The point is expressed in the custom function's units, so u, v and w follow that
        // coordinate system.
        Point3d nP = d.get(function.getUnits());
        double value = 0.0;
        // Setting the three variables and evaluating must happen as one step; without the lock
        // another thread could overwrite u, v or w between them.
        synchronized (analyticFunction) {
            analyticFunction.setVariable("u", nP.x);
            analyticFunction.setVariable("v", nP.y);
            analyticFunction.setVariable("w", nP.z);
            value = analyticFunction.getY(0.0);
        }
        return value * getParameters().v0;
    }

    /**
     * Index 0, 1 and 2 select x, y and z; any other index throws ArrayIndexOutOfBoundsException.
     */
    protected double getValue(Tuple3d p, int index) {
        double[] t = new double[3];
        p.get(t);
        return t[index];
    }

    @Override
    public void copy(Modifier m) {
        super.copy(m);
        // Only another distribution modifier contributes parameters, functions and textures; other
        // modifier types copy just the base-class state.
        if (!(m instanceof DistributionModifier)) {
            return;
        }
        DistributionModifier d = (DistributionModifier) m;
        parameters.copy(d.parameters);
        function.copy(d.function);
        analyticFunction.copy(d.analyticFunction);
        textures.copy(d.textures);
    }

    /**
     * Synchronized on this modifier because the three functions hold mutable variables. Analytic
     * functions receive the unmasked point as u, v and w, while each function is finally evaluated
     * at the masked component for its axis.
     */
    protected synchronized Vector3d getFunctionVector(Coordinate d) {
        Vector3d rVector = new Vector3d();
        HybridFunction uFunction = function.getFunction(0);
        HybridFunction vFunction = function.getFunction(1);
        HybridFunction wFunction = function.getFunction(2);
        Point3d nP = d.get(function.getUnits());
        Point3d mP = maskPoint(nP);
        if (uFunction.getType().equals("Analytic")) {
            uFunction.getAnalytic().setVariable("u", nP.x);
            uFunction.getAnalytic().setVariable("v", nP.y);
            uFunction.getAnalytic().setVariable("w", nP.z);
        }
        IrasTimer.instance().start("VELOCITY");
        rVector.x = uFunction.getY(mP.x);
        IrasTimer.instance().pause("VELOCITY");
        if (vFunction.getType().equals("Analytic")) {
            vFunction.getAnalytic().setVariable("u", nP.x);
            vFunction.getAnalytic().setVariable("v", nP.y);
            vFunction.getAnalytic().setVariable("w", nP.z);
            rVector.y = vFunction.getY(0.0);
        }
        rVector.y = vFunction.getY(mP.y);
        if (wFunction.getType().equals("Analytic")) {
            wFunction.getAnalytic().setVariable("u", nP.x);
            wFunction.getAnalytic().setVariable("v", nP.y);
            wFunction.getAnalytic().setVariable("w", nP.z);
            rVector.z = wFunction.getY(0.0);
        }
        rVector.z = wFunction.getY(mP.z);
        return rVector;
    }

    /**
     * Each mask component picks the source axis for that slot, 0 for x, 1 for y and 2 for z; mask
     * (2, 0, 1) maps (a, b, c) to (c, a, b). Other mask values leave that slot at 0.
     */
    private Point3d maskPoint(Point3d p) {
        Point3d mp = new Point3d();
        Point3i mask = parameters.getMask();
        if (mask.x == 0) {
            mp.x = p.x;
        } else if (mask.x == 1) {
            mp.x = p.y;
        } else if (mask.x == 2) {
            mp.x = p.z;
        }
        if (mask.y == 0) {
            mp.y = p.x;
        } else if (mask.y == 1) {
            mp.y = p.y;
        } else if (mask.y == 2) {
            mp.y = p.z;
        }
        if (mask.z == 0) {
            mp.z = p.x;
        } else if (mask.z == 1) {
            mp.z = p.y;
        } else if (mask.z == 2) {
            mp.z = p.z;
        }
        return mp;
    }

    public AnalyticFunction getAnalyticFunction() {
        return analyticFunction;
    }

    @Override
    public Widget getWidget() {
        if (widget == null) {
            widget = new ModifierWidget(this);
        }
        return widget;
    }

    /**
     * Both callbacks forward parameter and texture edits as this modifier's change event.
     */
    public void parametersChanged(ParametersChangedEvent evt) {
        fireChangedEvent();
    }

    public void eventPerformed(GenericEvent evt) {
        fireChangedEvent();
    }

    /**
     * Replaces any null field with a default and re-attaches this object as listener to the
     * parameters and the textures; the transient widget stays null until getWidget is called.
     */
    @Override
    protected Object readResolve() throws ObjectStreamException {
        super.readResolve();
        if (function == null) {
            function = new VectorFunction();
        }
        if (parameters == null) {
            parameters = new DistributionParameters();
        }
        setParameters(parameters);
        if (textures == null) {
            textures = new TextureList();
        }
        textures.addChangedListener(this);
        if (analyticFunction == null) {
            analyticFunction = new AnalyticFunction();
        }
        return this;
    }

    /**
     * Ids f0, A, B, C, D and r0 write the matching parameter fields; any other id goes to the
     * custom function and to every texture that accepts variables. parameters.update runs
     * afterwards. An exception stops the remaining steps silently, and true is returned in every
     * case.
     */
    @Override
    public boolean setVariableParameter(VariableParameter param) {
        try {
            String id = param.getId();
            if (id.equals("f0")) {
                parameters.v0 = param.getValue();
            } else if (id.equals("A")) {
                parameters.coefficients.x = param.getValue();
            } else if (id.equals("B")) {
                parameters.coefficients.y = param.getValue();
            } else if (id.equals("C")) {
                parameters.coefficients.z = param.getValue();
            } else if (id.equals("D")) {
                parameters.coefficients.w = param.getValue();
            } else if (id.equals("r0")) {
                parameters.r0 = param.getValue();
            } else {
                VariableFactory.setFunctionParameter(param, getCustomFunction());
                ArrayList<Texture> tList = textures.getTextures();
                for (int i = 0; i < tList.size(); i++) {
                    Texture texture = tList.get(i);
                    if (texture instanceof VariableObject) {
                        ((VariableObject) texture).setVariableParameter(param);
                    }
                }
            }
            parameters.update();
        } catch (Exception e) {

        }
        return true;
    }

    @Override
    public ArrayList<VariableParameter> getVariableParameters() {
        // The order is fixed: the six named parameters, then texture variables, then the custom
        // function's variables; setVariableParameter accepts the same ids.
        ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
        String n = "f0";
        double value = parameters.v0;
        vList.add(new VariableParameter(this, n, value));
        n = "A";
        value = parameters.coefficients.x;
        vList.add(new VariableParameter(this, n, value));
        n = "B";
        value = parameters.coefficients.y;
        vList.add(new VariableParameter(this, n, value));
        n = "C";
        value = parameters.coefficients.z;
        vList.add(new VariableParameter(this, n, value));
        n = "D";
        value = parameters.coefficients.w;
        vList.add(new VariableParameter(this, n, value));
        n = "r0";
        value = parameters.r0;
        vList.add(new VariableParameter(this, n, value));
        try {
            function.getFunction(0).getAnalytic();
        } catch (Exception e) {
        }
        try {
            function.getFunction(1).getAnalytic();
        } catch (Exception e) {
        }
        try {
            function.getFunction(2).getAnalytic();
        } catch (Exception e) {
        }
        ArrayList<Texture> tList = textures.getTextures();
        for (int i = 0; i < tList.size(); i++) {
            Texture texture = tList.get(i);
            if (texture instanceof VariableObject) {
                vList.addAll(((VariableObject) texture).getVariableParameters());
            }
        }
        vList.addAll(VariableFactory.getFunctionParameters(this, getCustomFunction()));
        return vList;
    }

    public double getSigma() {
        return sigma;
    }

    public void setSigma(double sigma) {
        this.sigma = sigma;
    }
}
