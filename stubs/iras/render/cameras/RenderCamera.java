// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.render.cameras;

import javax.vecmath.Matrix3d;

/**
 * View of the CPU renderer: a rotation given by three Euler angles in degrees (about x, then y,
 * then z) and an orthographic or perspective projection.
 */
public class RenderCamera {
    private double[] rotation = new double[3];
    private final Matrix3d viewMatrix = new Matrix3d();
    private boolean ortho = true;

    public RenderCamera() {
        reset();
    }

    /** A copy of the rotation angles (x, y, z) in degrees. */
    public double[] getViewRotation() {
        return rotation.clone();
    }

    /** Sets the rotation angles; updateViewMatrix makes them take effect. */
    public void setViewRotation(double[] r) {
        rotation = new double[] {r[0], r[1], r[2]};
    }

    /** Rebuilds the view matrix R = Rz * Ry * Rx from the angles. */
    public void updateViewMatrix() {
        Matrix3d x = new Matrix3d();
        Matrix3d y = new Matrix3d();
        Matrix3d z = new Matrix3d();
        x.rotX(Math.toRadians(rotation[0]));
        y.rotY(Math.toRadians(rotation[1]));
        z.rotZ(Math.toRadians(rotation[2]));
        viewMatrix.mul(z, y);
        viewMatrix.mul(x);
    }

    /** The world to view rotation (a copy). */
    public Matrix3d getViewMatrix() {
        return new Matrix3d(viewMatrix);
    }

    public void setOrtho(boolean ortho) {
        this.ortho = ortho;
    }

    public boolean isOrtho() {
        return ortho;
    }

    /** Back to no rotation. */
    public void reset() {
        rotation = new double[3];
        updateViewMatrix();
    }
}
