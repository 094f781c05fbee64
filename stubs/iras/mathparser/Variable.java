// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.mathparser;

import java.io.Serializable;

/**
 * A named value.
 */
public class Variable implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String name;
    private double value;

    public Variable(String name, double value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double v) {
        value = v;
    }

    @Override
    public String toString() {
        return name + " = " + getValue();
    }
}
