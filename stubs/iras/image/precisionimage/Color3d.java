// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.precisionimage;

import java.awt.Color;

import javax.vecmath.Color3f;
import javax.vecmath.Tuple3d;

/**
 * A double precision colour (x = red, y = green, z = blue), nominally in 0..1.
 */
public class Color3d extends Tuple3d {
    private static final long serialVersionUID = 1L;

    public Color3d() {
    }

    public Color3d(double r, double g, double b) {
        super(r, g, b);
    }

    public Color3d(Color3f c) {
        super(c.x, c.y, c.z);
    }

    public Color3d(Color c) {
        super(c.getRed() / 255.0, c.getGreen() / 255.0, c.getBlue() / 255.0);
    }

    /** The colour as an AWT colour, each channel clamped to 0..1. */
    public Color get() {
        return new Color((float) unit(x), (float) unit(y), (float) unit(z));
    }

    /** Scales the colour to unit length, so only the hue remains; black stays black. */
    public void normalize() {
        double l = Math.sqrt(x * x + y * y + z * z);
        if (l > 0) {
            scale(1.0 / l);
        }
    }

    private static double unit(double v) {
        return Math.max(0.0, Math.min(1.0, v));
    }
}
