// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.astronomy;

import java.io.Serializable;

/**
 * The share of a band's intensity that comes from one source object.
 */
public class Contributor implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Object object;
    private double value;

    public Contributor(Object object, double value) {
        this.object = object;
        this.value = value;
    }

    public Object getObject() {
        return object;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void addValue(double v) {
        value += v;
    }
}
