// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.mathparser.functions;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import iras.mathparser.Expression;
import iras.mathparser.GlobalVariable;
import iras.mathparser.Variable;

/**
 * A function given by an expression in x (see {@link Expression} for the syntax), with free
 * variables set by name. A variable never set reads 0, or, for a global function
 * (setGlobal(true)), the value of the global variable of that name when one exists.
 */
public class AnalyticFunction extends Function {

    private static final long serialVersionUID = 1L;

    /** Live global functions, told when a global variable changes. */
    private static final ArrayList<WeakReference<AnalyticFunction>> globals =
            new ArrayList<WeakReference<AnalyticFunction>>();

    private String functionString = "1";
    /** Values set by name (also those the current expression does not use). */
    private LinkedHashMap<String, Double> values = new LinkedHashMap<String, Double>();
    private boolean global = false;
    /** The parsed expression with its variable slots; null expression when invalid. */
    private transient volatile State state;

    /** A parsed expression and the values of its variables, by slot. */
    private static final class State {
        final Expression expression;
        final String[] names;
        final double[] slots;
        /** True where the slot's value was set locally. */
        final boolean[] set;

        State(Expression expression, Map<String, Double> values) {
            this.expression = expression;
            names = expression != null ? expression.getVariableNames() : new String[0];
            slots = new double[names.length];
            set = new boolean[names.length];
            for (int i = 0; i < names.length; i++) {
                Double v = values.get(names[i]);
                set[i] = v != null;
                slots[i] = v != null ? v : 0.0;
            }
        }
    }

    /** The function "1". */
    public AnalyticFunction() {
        compile();
    }

    /**
     * A function of the given expression. An expression that does not parse leaves the function
     * invalid (isValid() false, getY NaN) until a valid one is set.
     */
    public AnalyticFunction(String expr) {
        functionString = expr;
        compile();
    }

    private void compile() {
        Expression e;
        try {
            e = Expression.parse(functionString);
        } catch (Exception ex) {
            e = null;
        }
        state = new State(e, values);
    }

    /**
     * Parses and sets the expression, then fires a change. An empty text is taken too: it
     * leaves the function without an expression (invalid, getY NaN), as an energy variable of the
     * math module needs to sum every band.
     *
     * @throws Exception when the text does not parse; the function is then left unchanged
     */
    public void setFunctionString(String s) throws Exception {
        Expression e = s != null && s.trim().isEmpty() ? null : Expression.parse(s);
        synchronized (this) {
            functionString = s;
            state = new State(e, values);
        }
        update();
    }

    public String getFunctionString() {
        return functionString;
    }

    /** True when the expression parses. */
    public boolean isValid() {
        return state.expression != null;
    }

    /** Sets a variable by name; the change is not fired (call update()). */
    public synchronized void setVariable(String name, double v) {
        values.put(name, v);
        State st = state;
        if (st.expression != null) {
            int i = st.expression.indexOf(name);
            if (i >= 0) {
                st.slots[i] = v;
                st.set[i] = true;
            }
        }
    }

    /** The free variables of the expression with their current values. */
    public ArrayList<Variable> getVariables() {
        ArrayList<Variable> list = new ArrayList<Variable>();
        State st = state;
        if (st.expression == null)
            return list;
        String[] names = st.names;
        double[] v = values(st, null);
        for (int i = 0; i < names.length; i++)
            list.add(new Variable(names[i], v[i]));
        return list;
    }

    /**
     * Makes unknown names read the global variables, and the function fire a change when a global
     * variable it uses calls update().
     */
    public void setGlobal(boolean b) {
        global = b;
        synchronized (globals) {
            removeGlobal();
            if (b)
                globals.add(new WeakReference<AnalyticFunction>(this));
        }
    }

    /**
     * The slot values: overrides (by name) first, then the local values, then (global functions)
     * the global variables, else 0.
     */
    private double[] values(State st, Map<String, Double> overrides) {
        if (overrides == null && !global)
            return st.slots;
        double[] s = st.slots.clone();
        String[] names = st.names;
        for (int i = 0; i < names.length; i++) {
            Double o = overrides != null ? overrides.get(names[i]) : null;
            if (o != null) {
                s[i] = o;
            } else if (global && !st.set[i]) {
                GlobalVariable g = GlobalVariable.find(names[i]);
                if (g != null)
                    s[i] = g.getValue();
            }
        }
        return s;
    }

    @Override
    public double getY(double x) {
        State st = state;
        if (st.expression == null)
            return Double.NaN;
        return st.expression.eval(x, values(st, null));
    }

    /**
     * The value at x with the given variable values taking the place of this function's own
     * (used by MultiFunction copies that share this parsed function).
     */
    public double getY(double x, Map<String, Double> variables) {
        State st = state;
        if (st.expression == null)
            return Double.NaN;
        return st.expression.eval(x, values(st, variables));
    }

    /**
     * Integral of the function over x from min to max, by Simpson's rule on n equal panels.
     *
     * @throws Exception when the function is not valid
     */
    public double integrate(double min, double max, int n) throws Exception {
        State st = state;
        if (st.expression == null)
            throw new Exception("Invalid function: " + functionString);
        if (n < 1)
            n = 1;
        double[] v = values(st, null);
        Expression e = st.expression;
        double h = (max - min) / n;
        double sum = 0;
        for (int i = 0; i < n; i++) {
            double a = min + i * h;
            sum += e.eval(a, v) + 4 * e.eval(a + h / 2, v) + e.eval(a + h, v);
        }
        return sum * h / 6;
    }

    @Override
    public void copy(Function src) {
        if (!(src instanceof AnalyticFunction) || src == this)
            return;
        AnalyticFunction a = (AnalyticFunction) src;
        synchronized (a) {
            synchronized (this) {
                functionString = a.functionString;
                values = new LinkedHashMap<String, Double>(a.values);
                state = new State(a.state.expression, values);
            }
        }
        setGlobal(a.global);
    }

    @Override
    public void dispose() {
        super.dispose();
        synchronized (globals) {
            removeGlobal();
        }
    }

    private void removeGlobal() {
        for (int i = globals.size() - 1; i >= 0; i--) {
            AnalyticFunction f = globals.get(i).get();
            if (f == null || f == this)
                globals.remove(i);
        }
    }

    /** Fires a change on every global function that uses the named variable. */
    public static void globalChanged(String name) {
        ArrayList<AnalyticFunction> hit = new ArrayList<AnalyticFunction>();
        synchronized (globals) {
            for (int i = globals.size() - 1; i >= 0; i--) {
                AnalyticFunction f = globals.get(i).get();
                if (f == null)
                    globals.remove(i);
                else if (f.state.expression != null && f.state.expression.indexOf(name) >= 0)
                    hit.add(f);
            }
        }
        for (AnalyticFunction f : hit)
            f.update();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (values == null)
            values = new LinkedHashMap<String, Double>();
        compile();
        if (global)
            setGlobal(true);
    }

    @Override
    public String toString() {
        return functionString;
    }
}
