// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.mathparser.functions;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import iras.mathparser.events.FunctionChangedListener;

/**
 * A function held both as an expression (type "Analytic") and as points (type "Point"); it
 * evaluates the selected form. As a PointFunction its point list is that of the point form, so
 * point edits reach getPoint(). Changes of either form are passed on to this function's
 * listeners.
 */
public class HybridFunction extends PointFunction {

    private static final long serialVersionUID = 1L;

    public static final String ANALYTIC = "Analytic";
    public static final String POINT = "Point";

    private AnalyticFunction analytic = new AnalyticFunction();
    private PointFunction point = new PointFunction();
    private String type = ANALYTIC;

    private transient FunctionChangedListener relay;

    /** An analytic "1" with no points, type "Analytic". */
    public HybridFunction() {
        hook();
    }

    private void hook() {
        relay = evt -> update();
        analytic.addChangedListener(relay);
        point.addChangedListener(relay);
    }

    /** Selects the form to evaluate: "Analytic" or "Point" (anything else is ignored). */
    public void select(String type) {
        if (ANALYTIC.equals(type) || POINT.equals(type))
            this.type = type;
    }

    /** "Analytic" or "Point". */
    public String getType() {
        return type;
    }

    public AnalyticFunction getAnalytic() {
        return analytic;
    }

    public PointFunction getPoint() {
        return point;
    }

    @Override
    public ArrayList<FunctionPoint> getPoints() {
        return point.getPoints();
    }

    @Override
    public double getY(double x) {
        return POINT.equals(type) ? point.getY(x) : analytic.getY(x);
    }

    /**
     * Copies another HybridFunction, or takes a plain AnalyticFunction or PointFunction into the
     * matching form and selects that form.
     */
    @Override
    public void copy(Function src) {
        if (src == this || src == null)
            return;
        if (src instanceof HybridFunction) {
            HybridFunction h = (HybridFunction) src;
            analytic.copy(h.analytic);
            point.copy(h.point);
            type = h.type;
        } else if (src instanceof AnalyticFunction) {
            analytic.copy(src);
            type = ANALYTIC;
        } else if (src instanceof PointFunction) {
            point.copy(src);
            type = POINT;
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        analytic.removeChangedListener(relay);
        point.removeChangedListener(relay);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        hook();
    }
}
