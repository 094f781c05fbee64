// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.shapes.parameters;

import iras.parameters.Parameters;

/**
 * Dimensions of a 3-D arrow: a cylindrical shaft and a cone head.
 */
public class ArrowParameters extends Parameters {

    private static final long serialVersionUID = 1L;

    public double baseLength;
    public double baseRadius;
    public double headLength;
    public double headRadius;

    public ArrowParameters() {
        setDefault();
    }

    @Override
    public void setDefault() {
        baseLength = 1;
        baseRadius = 0.05;
        headLength = 0.3;
        headRadius = 0.2;
    }

    @Override
    public void copy(Parameters p) {
        if (!(p instanceof ArrowParameters)) {
            return;
        }
        ArrowParameters c = (ArrowParameters) p;
        baseLength = c.baseLength;
        baseRadius = c.baseRadius;
        headLength = c.headLength;
        headRadius = c.headRadius;
    }
}
