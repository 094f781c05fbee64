// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.render.cpu;

import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.image.precisionimage.modifiers.NormalizeModifier;
import iras.misc.Range;
import iras.render.cameras.RenderCamera;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.stream.IntStream;

import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * CPU volume renderer. For every pixel of an n x n image it casts a ray through the render
 * object's 3-D array and integrates the values along it (value times path length). The image
 * covers the x/y extent of the view range around its centre, seen through the camera rotation,
 * with parallel rays (ortho) or rays from an eye in front of the range (perspective). The
 * BufferedImage is the result after the image modifiers (by default a normalisation).
 */
public class Renderer {
    private RenderableArray object;
    private final RenderCamera camera = new RenderCamera();
    private Range range = new Range(new Point3d(), 1.0);
    private int imageSize = 64;
    private PrecisionImage image = new PrecisionImage(new Dimension(imageSize, imageSize));
    private BufferedImage bImage;
    private final ImageModifierList modifiers = new ImageModifierList();

    public Renderer() {
        modifiers.addModifier(new NormalizeModifier());
    }

    public void setRenderObject(RenderableArray o) {
        object = o;
    }

    public RenderCamera getCamera() {
        return camera;
    }

    /** The view range: the image shows its x/y extent around its centre. */
    public void setRange(Range r) {
        range = new Range(r);
    }

    public void setImageSize(int n) {
        imageSize = Math.max(1, n);
    }

    /** Renders the object into the precision image, then applies the modifiers. */
    public void render() {
        final int n = imageSize;
        final PrecisionImage img = new PrecisionImage(new Dimension(n, n));
        final double[][][] a = object == null ? null : object.array;
        if (a != null && a.length > 0 && a[0].length > 0 && a[0][0].length > 0 && object.maxValue > 0) {
            final Range box = object.getRange();
            final Point3d min = box.getMin();
            final Point3d max = box.getMax();
            final Matrix3d toWorld = camera.getViewMatrix();
            toWorld.transpose();
            final Point3d c = range.getCenterPoint();
            final double w = range.getWidth(), h = range.getHeight();
            final double eye = 2.0 * Math.max(w, Math.max(h, range.getDepth()));
            final boolean ortho = camera.isOrtho();
            IntStream.range(0, n).parallel().forEach(j -> {
                Vector3d dir = new Vector3d();
                Point3d origin = new Point3d();
                for (int i = 0; i < n; i++) {
                    // view plane point through the pixel centre, relative to the view centre
                    Vector3d p = new Vector3d(-w / 2 + (i + 0.5) * w / n, h / 2 - (j + 0.5) * h / n, 0);
                    if (ortho) {
                        dir.set(0, 0, -1);
                    } else {
                        dir.set(p.x, p.y, -eye);
                        dir.normalize();
                        p.set(0, 0, eye);
                    }
                    toWorld.transform(p);
                    toWorld.transform(dir);
                    origin.add(c, p);
                    double v = integrate(a, min, max, origin, dir, ortho);
                    img.set(i, j, v, v, v);
                }
            });
        }
        image = img;
        bImage = modifiers.apply(image, null).getBufferedImage();
    }

    /**
     * Integrates the array along origin + t * dir, over the part of the line inside the box (any
     * t for ortho, t >= 0 for perspective), sampling at half-cell steps.
     */
    private static double integrate(double[][][] a, Point3d min, Point3d max, Point3d o, Vector3d d, boolean ortho) {
        int nx = a.length, ny = a[0].length, nz = a[0][0].length;
        double[] lo = {min.x, min.y, min.z};
        double[] hi = {max.x, max.y, max.z};
        double[] org = {o.x, o.y, o.z};
        double[] dir = {d.x, d.y, d.z};
        double t0 = ortho ? Double.NEGATIVE_INFINITY : 0, t1 = Double.POSITIVE_INFINITY;
        for (int k = 0; k < 3; k++) {
            if (Math.abs(dir[k]) < 1e-12) {
                if (org[k] < lo[k] || org[k] > hi[k]) {
                    return 0;
                }
            } else {
                double ta = (lo[k] - org[k]) / dir[k];
                double tb = (hi[k] - org[k]) / dir[k];
                t0 = Math.max(t0, Math.min(ta, tb));
                t1 = Math.min(t1, Math.max(ta, tb));
            }
        }
        if (!(t1 > t0)) {
            return 0;
        }
        double dx = (hi[0] - lo[0]) / nx, dy = (hi[1] - lo[1]) / ny, dz = (hi[2] - lo[2]) / nz;
        double step = 0.5 * Math.min(dx, Math.min(dy, dz));
        if (!(step > 0)) {
            return 0;
        }
        double sum = 0;
        for (double t = t0 + step / 2; t < t1; t += step) {
            int ix = (int) ((org[0] + t * dir[0] - lo[0]) / dx);
            int iy = (int) ((org[1] + t * dir[1] - lo[1]) / dy);
            int iz = (int) ((org[2] + t * dir[2] - lo[2]) / dz);
            if (ix >= 0 && iy >= 0 && iz >= 0 && ix < nx && iy < ny && iz < nz) {
                sum += a[ix][iy][iz];
            }
        }
        return sum * step;
    }

    /** The rendered image after the modifiers (null before the first render). */
    public BufferedImage getBufferedImage() {
        return bImage;
    }

    /** The integrated values of the last render, before the modifiers. */
    public PrecisionImage getPrecisionImage() {
        return image;
    }

    public ImageModifierList getImageModifiers() {
        return modifiers;
    }

    public void dispose() {
        object = null;
        image.dispose();
        bImage = null;
    }
}
