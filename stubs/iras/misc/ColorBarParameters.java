// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import iras.image.precisionimage.Color3d;

import java.io.Serializable;

/**
 * Maps a value onto a blue-to-red colour bar over [min, max]; values outside are clamped.
 */
public class ColorBarParameters implements Serializable {

    private static final long serialVersionUID = 1L;

    private double min = -1.0;
    private double max = 1.0;

    public ColorBarParameters() {
    }

    /** Blue at min, red at max, linear in between. */
    public Color3d getColor(double v) {
        double f = max > min ? (v - min) / (max - min) : 0.5;
        f = Math.max(0.0, Math.min(1.0, f));
        return new Color3d(f, 0.0, 1.0 - f);
    }
}
