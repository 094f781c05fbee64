// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.shapes.parameters;

import iras.parameters.Parameters;

/**
 * Legacy plane parameters (see J3DPlane).
 */
public class PlaneParameters extends Parameters {

    private static final long serialVersionUID = 1L;

    public double width;
    public double height;

    @Override
    public void setDefault() {
        width = 100;
        height = 100;
    }

    @Override
    public void copy(Parameters p) {
        if (!(p instanceof PlaneParameters)) {
            return;
        }
        PlaneParameters c = (PlaneParameters) p;
        width = c.width;
        height = c.height;
    }
}
