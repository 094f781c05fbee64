// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import java.awt.Color;
import java.util.Random;

import javax.vecmath.Vector3d;

/**
 * Random numbers with a few geometric and colour extras.
 */
public class IrasRandom extends Random {

    private static final long serialVersionUID = 1L;

    public IrasRandom() {
    }

    public IrasRandom(long seed) {
        super(seed);
    }

    /** Uniform in [-1, 1). */
    public double nextSignedDouble() {
        return 2.0 * nextDouble() - 1.0;
    }

    /** -1 or +1 with equal chance. */
    public int randomSign() {
        return nextBoolean() ? 1 : -1;
    }

    /** A unit vector uniformly distributed over the sphere. */
    public Vector3d nextRandomDirection() {
        double z = nextSignedDouble();
        double phi = 2.0 * Math.PI * nextDouble();
        double r = Math.sqrt(1.0 - z * z);
        return new Vector3d(r * Math.cos(phi), r * Math.sin(phi), z);
    }

    /** A colour with random components 0..255. */
    public Color randomColor() {
        return randomColor(255);
    }

    /** A colour with random components 0..max. */
    public Color randomColor(int max) {
        return new Color(nextInt(max + 1), nextInt(max + 1), nextInt(max + 1));
    }
}
