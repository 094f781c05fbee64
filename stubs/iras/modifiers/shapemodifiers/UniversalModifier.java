// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.shapemodifiers;

import iras.error.ErrorHandler;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.mathparser.functions.HybridFunction;
import iras.mathparser.functions.VectorFunction;
import iras.modifiers.Modifier;
import iras.units.coordinatesystem.CartesianUnits;
import iras.units.coordinatesystem.CoordinateSystemUnits;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Moves each vertex by a vector function of its position (modifier frame). The position is taken
 * into the function's coordinate system (u, v, w); component i is f_i evaluated at the i-th
 * coordinate (analytic components can also use u, v and w), and the result is a vector in that
 * system's directions at the vertex. The starting components are 0.
 */
public class UniversalModifier extends ShapeModifier {

    private static final long serialVersionUID = 1L;

    private VectorFunction function = new VectorFunction();

    public UniversalModifier() {
        setTypeName("Universal");
        for (int i = 0; i < 3; i++) {
            try {
                function.getFunction(i).getAnalytic().setFunctionString("0");
                function.getFunction(i).select(HybridFunction.ANALYTIC);
            } catch (Exception e) {
                ErrorHandler.writeError(e);
            }
        }
    }

    /** The live vector function (never null). */
    public VectorFunction getFunction() {
        return function;
    }

    @Override
    protected void modify(J3DGeometry geo) {
        CoordinateSystemUnits units = function.getUnits();
        CoordinateSystemUnits cartesian = new CartesianUnits();
        deform(geo, p -> {
            Point3d c = CoordinateSystemUnits.convert(p, cartesian, units);
            double[] uvw = {c.x, c.y, c.z};
            double[] d = new double[3];
            for (int i = 0; i < 3; i++) {
                HybridFunction f = function.getFunction(i);
                synchronized (f) {
                    if (HybridFunction.ANALYTIC.equals(f.getType())) {
                        f.getAnalytic().setVariable("u", c.x);
                        f.getAnalytic().setVariable("v", c.y);
                        f.getAnalytic().setVariable("w", c.z);
                    }
                    d[i] = f.getY(uvw[i]);
                }
            }
            Vector3d move = CoordinateSystemUnits.convert(new Vector3d(d), p, units, cartesian);
            p.add(move);
        });
    }

    @Override
    public void copy(Modifier m) {
        super.copy(m);
        if (m instanceof UniversalModifier) {
            function.copy(((UniversalModifier) m).function);
        }
    }
}
