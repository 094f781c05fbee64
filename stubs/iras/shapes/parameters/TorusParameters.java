// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.shapes.parameters;

import iras.parameters.Parameters;

/**
 * Legacy torus parameters (see J3DTorus).
 */
public class TorusParameters extends Parameters {

    private static final long serialVersionUID = 1L;

    public double rInner;
    public double rOuter;

    @Override
    public void setDefault() {
        rInner = 25;
        rOuter = 50;
    }

    @Override
    public void copy(Parameters p) {
        if (!(p instanceof TorusParameters)) {
            return;
        }
        TorusParameters c = (TorusParameters) p;
        rInner = c.rInner;
        rOuter = c.rOuter;
    }
}
