// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.mathparser.functions;

import java.util.HashMap;

/**
 * Wraps a function with its own variable values. Shallow copies share the wrapped (parsed)
 * function but keep separate values, so each thread can bind its own variables. Variables only
 * reach an AnalyticFunction; other functions are evaluated as they are.
 */
public class MultiFunction extends Function {

    private static final long serialVersionUID = 1L;

    private Function function;
    private HashMap<String, Double> variables = new HashMap<String, Double>();
    /** False for shallow copies, which must not dispose the shared function. */
    private boolean owner = true;

    public MultiFunction(Function f) {
        function = f;
    }

    /** The wrapped function (live). */
    public Function getFunction() {
        return function;
    }

    /** A copy sharing the wrapped function, with a copy of the variable values. */
    public MultiFunction shallowCopy() {
        MultiFunction m = new MultiFunction(function);
        synchronized (this) {
            m.variables.putAll(variables);
        }
        m.owner = false;
        return m;
    }

    /** Sets a variable for this wrapper only. */
    public synchronized void setVariable(String name, double v) {
        variables.put(name, v);
    }

    @Override
    public double getY(double x) {
        if (function instanceof AnalyticFunction)
            return ((AnalyticFunction) function).getY(x, variables);
        return function.getY(x);
    }

    /** A deep copy: its own copy of the wrapped function and of the values. */
    @Override
    public Function copy() {
        MultiFunction m = new MultiFunction(function.copy());
        m.copyVariables(this);
        return m;
    }

    @Override
    public void copy(Function src) {
        if (!(src instanceof MultiFunction) || src == this)
            return;
        MultiFunction m = (MultiFunction) src;
        function = m.function.copy();
        copyVariables(m);
    }

    private void copyVariables(MultiFunction m) {
        HashMap<String, Double> v;
        synchronized (m) {
            v = new HashMap<String, Double>(m.variables);
        }
        synchronized (this) {
            variables = v;
        }
    }

    /** Drops the values; an original (not a shallow copy) also disposes the wrapped function. */
    @Override
    public void dispose() {
        super.dispose();
        synchronized (this) {
            variables.clear();
        }
        if (owner)
            function.dispose();
    }
}
