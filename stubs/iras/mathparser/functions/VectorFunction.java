// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.mathparser.functions;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

import iras.mathparser.events.FunctionChangedEvent;
import iras.mathparser.events.FunctionChangedListener;
import iras.units.coordinatesystem.CartesianUnits;
import iras.units.coordinatesystem.CoordinateSystemUnits;

/**
 * Three component functions (u, v, w) in a coordinate system (Cartesian by default). A change of
 * any component is passed on to this function's listeners.
 */
public class VectorFunction implements Serializable {

    private static final long serialVersionUID = 1L;

    private HybridFunction[] functions = { new HybridFunction(), new HybridFunction(),
            new HybridFunction() };
    private CoordinateSystemUnits units = new CartesianUnits();

    private transient ArrayList<FunctionChangedListener> listeners;
    private transient FunctionChangedListener relay;

    public VectorFunction() {
        hook();
    }

    private void hook() {
        relay = this::fire;
        for (HybridFunction f : functions)
            f.addChangedListener(relay);
    }

    /** Component i: 0 = u, 1 = v, 2 = w. */
    public HybridFunction getFunction(int i) {
        return functions[i];
    }

    public CoordinateSystemUnits getUnits() {
        return units;
    }

    public void setUnits(CoordinateSystemUnits units) {
        this.units = units;
    }

    /** Copies the components and units of v into this function's own objects. */
    public void copy(VectorFunction v) {
        if (v == null || v == this)
            return;
        for (int i = 0; i < 3; i++)
            functions[i].copy(v.functions[i]);
        units = v.units;
    }

    public synchronized void addChangedListener(FunctionChangedListener l) {
        if (listeners == null)
            listeners = new ArrayList<FunctionChangedListener>();
        if (l != null && !listeners.contains(l))
            listeners.add(l);
    }

    public synchronized void removeChangedListener(FunctionChangedListener l) {
        if (listeners != null)
            listeners.remove(l);
    }

    private void fire(FunctionChangedEvent evt) {
        ArrayList<FunctionChangedListener> list;
        synchronized (this) {
            if (listeners == null)
                return;
            list = new ArrayList<FunctionChangedListener>(listeners);
        }
        for (FunctionChangedListener l : list)
            l.functionChanged(evt);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        hook();
    }
}
