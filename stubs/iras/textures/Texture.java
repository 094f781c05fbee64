// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.textures;

import java.io.Serializable;

/**
 * A 3-D procedural texture: a multiplicative factor at a position for a particle's texture ids.
 */
public abstract class Texture implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The factor at (x,y,z) for the given ids. */
    public abstract double apply(double x, double y, double z, double[] ids);
}
