// Stand-in for the missing qdx library (the real one can't be had): written from this program's calls.
package qdx.render.cameras;

import java.io.Serializable;

/**
 * Orbiting camera of the ray caster. The view rotation R (Euler angles in radians, R = Rz·Ry·Rx)
 * turns the camera about the origin; the view translation t is the camera offset in view space,
 * so the camera sits at R·(-t). The view matrix is the row-major 4×4 camera-to-world matrix
 * [R | R·(-t)]: a ray for normalized pixel (u, v) starts at (m[3], m[7], m[11]) and runs along
 * R·(u, v, 2).
 */
public class RenderCamera implements Serializable {

    private static final long serialVersionUID = 1L;

    private final float[] translation = new float[3];
    private final float[] rotation = new float[3];
    private final float[] matrix = new float[16];

    public RenderCamera() {
        updateViewMatrix();
    }

    /** Sets the view translation (x, y, z); call updateViewMatrix() afterwards. */
    public void setViewTranslation(float[] t) {
        System.arraycopy(t, 0, translation, 0, 3);
    }

    /** Sets the Euler angles (x, y, z) in radians; call updateViewMatrix() afterwards. */
    public void setViewRotation(float[] eulerXYZ) {
        System.arraycopy(eulerXYZ, 0, rotation, 0, 3);
    }

    /** Rebuilds the view matrix from the rotation and translation. */
    public void updateViewMatrix() {
        double cx = Math.cos(rotation[0]), sx = Math.sin(rotation[0]);
        double cy = Math.cos(rotation[1]), sy = Math.sin(rotation[1]);
        double cz = Math.cos(rotation[2]), sz = Math.sin(rotation[2]);
        // R = Rz * Ry * Rx
        double[][] r = {
            {cz * cy, cz * sy * sx - sz * cx, cz * sy * cx + sz * sx},
            {sz * cy, sz * sy * sx + cz * cx, sz * sy * cx - cz * sx},
            {-sy, cy * sx, cy * cx}
        };
        synchronized (matrix) {
            for (int i = 0; i < 3; i++) {
                double p = -(r[i][0] * translation[0] + r[i][1] * translation[1]
                        + r[i][2] * translation[2]);
                matrix[4 * i] = (float) r[i][0];
                matrix[4 * i + 1] = (float) r[i][1];
                matrix[4 * i + 2] = (float) r[i][2];
                matrix[4 * i + 3] = (float) p;
            }
            matrix[12] = 0;
            matrix[13] = 0;
            matrix[14] = 0;
            matrix[15] = 1;
        }
    }

    /** A copy of the 16-element row-major camera-to-world matrix. */
    public float[] getViewMatrix() {
        synchronized (matrix) {
            return matrix.clone();
        }
    }
}
