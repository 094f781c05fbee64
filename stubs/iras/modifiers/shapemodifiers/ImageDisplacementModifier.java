// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.modifiers.shapemodifiers;

import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.Modifier;

/**
 * Displaces vertices along the modifier axis (local Y) by f(g), g being the grey value of an
 * image laid on the modifier plane (local XZ): a width x height rectangle centred on the origin,
 * image columns along x and rows along z. Vertices outside the rectangle, or with no image, stay.
 * The starting function is x (the displacement equals the grey value).
 */
public class ImageDisplacementModifier extends ShapeFunctionModifier {

    private static final long serialVersionUID = 1L;

    private PrecisionImage image = null;
    private double width = 1;
    private double height = 1;

    public ImageDisplacementModifier() {
        setTypeName("Image Displacement");
        setDefaultFunction("x");
    }

    /** The displacement image (may be null). */
    public PrecisionImage getImage() {
        return image;
    }

    public void setImage(PrecisionImage image) {
        this.image = image;
    }

    /** Size of the image rectangle along local x. */
    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    /** Size of the image rectangle along local z. */
    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    @Override
    protected void modify(J3DGeometry geo) {
        PrecisionImage img = image;
        if (img == null || img.getWidth() <= 0 || img.getHeight() <= 0 || width <= 0 || height <= 0) {
            return;
        }
        Pixel pixel = new Pixel();
        deform(geo, p -> {
            double u = p.x / width + 0.5;
            double v = p.z / height + 0.5;
            if (u < 0 || u > 1 || v < 0 || v > 1) {
                return;
            }
            p.y += f(grey(img, u * (img.getWidth() - 1), v * (img.getHeight() - 1), pixel));
        });
    }

    /** Bilinear grey value at pixel coordinates (x, y). */
    private static double grey(PrecisionImage img, double x, double y, Pixel pixel) {
        int x0 = (int) Math.floor(x);
        int y0 = (int) Math.floor(y);
        int x1 = Math.min(x0 + 1, img.getWidth() - 1);
        int y1 = Math.min(y0 + 1, img.getHeight() - 1);
        double fx = x - x0;
        double fy = y - y0;
        img.get(x0, y0, pixel);
        double g00 = pixel.grey();
        img.get(x1, y0, pixel);
        double g10 = pixel.grey();
        img.get(x0, y1, pixel);
        double g01 = pixel.grey();
        img.get(x1, y1, pixel);
        double g11 = pixel.grey();
        return (g00 * (1 - fx) + g10 * fx) * (1 - fy) + (g01 * (1 - fx) + g11 * fx) * fy;
    }

    @Override
    public void copy(Modifier m) {
        super.copy(m);
        if (m instanceof ImageDisplacementModifier) {
            ImageDisplacementModifier c = (ImageDisplacementModifier) m;
            image = c.image == null ? null : c.image.copy();
            width = c.width;
            height = c.height;
        }
    }
}
