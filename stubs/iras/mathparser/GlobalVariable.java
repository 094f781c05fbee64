// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.mathparser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import iras.mathparser.functions.AnalyticFunction;

/**
 * A variable that is shared by name: every AnalyticFunction set to global
 * (AnalyticFunction.setGlobal(true)) reads a name it has no value for from the live global
 * variables. Instances register themselves when created or deserialized and leave on dispose().
 */
public class GlobalVariable extends Variable {

    private static final long serialVersionUID = 1L;

    /** Live global variables, most recently registered last. */
    private static final ArrayList<WeakReference<GlobalVariable>> registry =
            new ArrayList<WeakReference<GlobalVariable>>();

    public GlobalVariable(String name, double value) {
        super(name, value);
        register(this);
    }

    /** Removes this variable from the global ones. */
    public void dispose() {
        synchronized (registry) {
            for (int i = registry.size() - 1; i >= 0; i--) {
                GlobalVariable v = registry.get(i).get();
                if (v == null || v == this)
                    registry.remove(i);
            }
        }
    }

    /**
     * Tells every global function that uses this variable's name that it changed, so their
     * FunctionChangedListeners fire.
     */
    public void update() {
        AnalyticFunction.globalChanged(getName());
    }

    /** Registers the deserialized variable as a global one. */
    protected Object readResolve() {
        register(this);
        return this;
    }

    private static void register(GlobalVariable v) {
        synchronized (registry) {
            registry.add(new WeakReference<GlobalVariable>(v));
        }
    }

    /**
     * The live global variable with this name (the most recently registered one), or null.
     */
    public static GlobalVariable find(String name) {
        if (name == null)
            return null;
        synchronized (registry) {
            for (int i = registry.size() - 1; i >= 0; i--) {
                GlobalVariable v = registry.get(i).get();
                if (v == null)
                    registry.remove(i);
                else if (name.equals(v.getName()))
                    return v;
            }
        }
        return null;
    }
}
