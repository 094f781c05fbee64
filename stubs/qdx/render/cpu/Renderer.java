// Stand-in for the missing qdx library (the real one can't be had): written from this program's calls.
package qdx.render.cpu;

import java.io.Serializable;

import qdx.render.cameras.RenderCamera;

/**
 * CPU volume ray caster over an n×n×n cell volume whose samples come from
 * {@link #get(double, double, double)}. Without a camera every pixel of the image looks straight
 * along +z through its column of cells (the volume fills the image); with a camera the volume is
 * the cube [-1, 1]³ seen through it. A ray adds up one sample per cell length it crosses.
 */
public abstract class Renderer implements Serializable {

    private static final long serialVersionUID = 1L;

    private RenderCamera camera = null;

    public Renderer() {
    }

    /** The volume sample at cell coordinates x, y, z, each in [0, n). */
    public abstract double get(double x, double y, double z);

    /** The camera, or null for the straight view along +z. */
    public RenderCamera getCamera() {
        return camera;
    }

    public void setCamera(RenderCamera camera) {
        this.camera = camera;
    }

    /**
     * Casts the ray of pixel (x, y) of an imageSize×imageSize image through the n³ volume.
     *
     * @return the sum of the samples along the ray, one per cell length
     */
    protected double cast(int x, int y, int imageSize, int n) {
        if (n <= 0 || imageSize <= 0) {
            return 0;
        }
        double u = (x + 0.5) / imageSize;
        double v = (y + 0.5) / imageSize;
        if (camera == null) {
            double sum = 0;
            for (int z = 0; z < n; z++) {
                sum += get(u * n, v * n, z + 0.5);
            }
            return sum;
        }

        float[] m = camera.getViewMatrix();
        double[] o = {m[3], m[7], m[11]};
        double du = 2 * u - 1, dv = 2 * v - 1;
        double[] d = new double[3];
        for (int i = 0; i < 3; i++) {
            d[i] = m[4 * i] * du + m[4 * i + 1] * dv + m[4 * i + 2] * 2;
        }
        double len = Math.sqrt(d[0] * d[0] + d[1] * d[1] + d[2] * d[2]);
        for (int i = 0; i < 3; i++) {
            d[i] /= len;
        }

        // Entry and exit of the cube [-1, 1]^3 (slab method).
        double tNear = 0, tFar = Double.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1e-12) {
                if (o[i] < -1 || o[i] > 1) {
                    return 0;
                }
                continue;
            }
            double t1 = (-1 - o[i]) / d[i];
            double t2 = (1 - o[i]) / d[i];
            tNear = Math.max(tNear, Math.min(t1, t2));
            tFar = Math.min(tFar, Math.max(t1, t2));
        }
        if (tNear >= tFar) {
            return 0;
        }

        double ds = 2.0 / n;
        double sum = 0;
        for (double t = tNear + ds / 2; t < tFar; t += ds) {
            sum += get(toCell(o[0] + t * d[0], n), toCell(o[1] + t * d[1], n),
                    toCell(o[2] + t * d[2], n));
        }
        return sum;
    }

    /** Frees resources. */
    public void dispose() {
        camera = null;
    }

    private static double toCell(double p, int n) {
        double c = (p + 1) / 2 * n;
        return Math.min(Math.max(c, 0), Math.nextDown((double) n));
    }
}
