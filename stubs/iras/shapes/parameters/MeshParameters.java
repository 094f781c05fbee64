// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.shapes.parameters;

import iras.parameters.Parameters;

/**
 * Legacy point-cloud mesh parameters (see J3DMesh).
 */
public class MeshParameters extends Parameters {

    private static final long serialVersionUID = 1L;

    public int gridSize;
    public int threshold;
    public java.util.ArrayList<javax.vecmath.Point3d> points;

    @Override
    public void setDefault() {
        gridSize = 20;
        threshold = 1;
        points = new java.util.ArrayList<javax.vecmath.Point3d>();
    }

    @Override
    public void copy(Parameters p) {
        if (!(p instanceof MeshParameters)) {
            return;
        }
        MeshParameters c = (MeshParameters) p;
        gridSize = c.gridSize;
        threshold = c.threshold;
        points = new java.util.ArrayList<javax.vecmath.Point3d>();
        for (javax.vecmath.Point3d q : c.points) {
            points.add(new javax.vecmath.Point3d(q));
        }
    }
}
