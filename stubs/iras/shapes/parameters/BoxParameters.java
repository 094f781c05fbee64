// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.shapes.parameters;

import iras.parameters.Parameters;

/**
 * Legacy box parameters (see J3DBox).
 */
public class BoxParameters extends Parameters {

    private static final long serialVersionUID = 1L;

    public double width;
    public double height;
    public double depth;

    @Override
    public void setDefault() {
        width = 100;
        height = 100;
        depth = 100;
    }

    @Override
    public void copy(Parameters p) {
        if (!(p instanceof BoxParameters)) {
            return;
        }
        BoxParameters c = (BoxParameters) p;
        width = c.width;
        height = c.height;
        depth = c.depth;
    }
}
