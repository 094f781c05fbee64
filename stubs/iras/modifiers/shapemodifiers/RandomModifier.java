// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.Modifier;

import java.util.Random;

import javax.vecmath.Point3d;

/**
 * Jitters every vertex by a random vector no longer than the amplitude. The offset of a vertex
 * depends only on the modifier's seed and the vertex position, so the shape stays the same on every
 * rebuild and vertices at the same place (shared corners) move together.
 */
public class RandomModifier extends ShapeModifier {

    private static final long serialVersionUID = 1L;

    private double amplitude = 0;
    private long seed = System.nanoTime();

    public RandomModifier() {
        setTypeName("Random");
    }

    public double getAmplitude() {
        return amplitude;
    }

    public void setAmplitude(double amplitude) {
        this.amplitude = amplitude;
    }

    @Override
    protected void modify(J3DGeometry geo) {
        if (amplitude == 0) {
            return;
        }
        Point3d p = new Point3d();
        for (int i = 0; i < geo.getNumVertices(); i++) {
            geo.getCoordinate(i, p);
            long h = seed;
            h = 31 * h + Double.doubleToLongBits(p.x + 0.0);
            h = 31 * h + Double.doubleToLongBits(p.y + 0.0);
            h = 31 * h + Double.doubleToLongBits(p.z + 0.0);
            Random random = new Random(h);
            double x, y, z;
            do {
                x = 2 * random.nextDouble() - 1;
                y = 2 * random.nextDouble() - 1;
                z = 2 * random.nextDouble() - 1;
            } while (x * x + y * y + z * z > 1);
            p.x += amplitude * x;
            p.y += amplitude * y;
            p.z += amplitude * z;
            geo.setCoordinate(i, p);
        }
    }

    @Override
    public void copy(Modifier m) {
        super.copy(m);
        if (m instanceof RandomModifier) {
            RandomModifier r = (RandomModifier) m;
            amplitude = r.amplitude;
            seed = r.seed;
        }
    }
}
