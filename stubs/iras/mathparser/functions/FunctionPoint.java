// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.mathparser.functions;

import javax.vecmath.Point2d;

/**
 * One (x, y) point of a PointFunction.
 */
public class FunctionPoint extends Point2d {

    private static final long serialVersionUID = 1L;

    public FunctionPoint(double x, double y) {
        super(x, y);
    }
}
