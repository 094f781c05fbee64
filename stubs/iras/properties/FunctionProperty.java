// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.properties;

import iras.mathparser.functions.AnalyticFunction;
import iras.properties.events.PropertyChangedEvent;

import java.io.Serializable;

/**
 * A value that is either a constant or a function f(x) written as an expression in x, for
 * example "7*x^(-0.1)".
 */
public class FunctionProperty implements Serializable {

    private static final long serialVersionUID = 1L;

    private double constant = 0;
    /** The expression, or null when the property is a constant. */
    private String expression = null;

    private transient AnalyticFunction function;
    private transient PropertyChangedEvent changedEvent;

    public FunctionProperty(double constant) {
        this.constant = constant;
    }

    public FunctionProperty(String expression) {
        setText(expression);
    }

    /** The value at x = 0, or the constant. */
    public double getDoubleValue() {
        return getDoubleValue(0);
    }

    /** The value f(x), or the constant. */
    public synchronized double getDoubleValue(double x) {
        if (expression == null) {
            return constant;
        }
        if (function == null) {
            function = new AnalyticFunction(expression);
        }
        return function.getY(x);
    }

    /** Makes the property the constant v and fires a change. */
    public void setDoubleValue(double v) {
        synchronized (this) {
            constant = v;
            expression = null;
            function = null;
        }
        getChangedEvent().fireEvent(this);
    }

    /** Sets a constant (a plain number) or an expression in x, and fires a change. */
    public void setFunctionString(String s) {
        setText(s);
        getChangedEvent().fireEvent(this);
    }

    /** The expression, or the constant as text. */
    public synchronized String getFunctionString() {
        return expression != null ? expression : Double.toString(constant);
    }

    public PropertyChangedEvent getChangedEvent() {
        synchronized (this) {
            if (changedEvent == null) {
                changedEvent = new PropertyChangedEvent();
            }
            return changedEvent;
        }
    }

    public void dispose() {
        if (changedEvent != null) {
            changedEvent.removeAllListeners();
        }
        function = null;
    }

    private synchronized void setText(String s) {
        function = null;
        String text = s == null ? "" : s.trim();
        try {
            constant = Double.parseDouble(text);
            expression = null;
        } catch (NumberFormatException e) {
            expression = text;
        }
    }
}
