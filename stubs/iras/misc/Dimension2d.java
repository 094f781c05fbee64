// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import javax.vecmath.Vector2d;

/**
 * A 2-D size: x is the width, y the height.
 */
public class Dimension2d extends Vector2d {

    private static final long serialVersionUID = 1L;

    public Dimension2d(double w, double h) {
        super(w, h);
    }
}
