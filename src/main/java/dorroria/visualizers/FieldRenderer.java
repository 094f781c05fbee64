/*
 * Draws a top-down picture of a field grid: each (x, y) column becomes a square block in a 256 by
 * 256 image. For every z point in that column that passes FieldManager's filter, the field
 * magnitude goes into the block as a grey level. Zero-length vectors contribute nothing.
 */
package dorroria.visualizers;

import iras.image.precisionimage.PrecisionImage;

import java.awt.Color;
import java.awt.Dimension;

import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

import telnoro.project.parameters.FieldParameters;

import dorroria.FieldManager;
import dorroria.grid.FieldGrid;

/**
 * Renders the field
 */
public class FieldRenderer {

    /**
     * Return the vector
     */
    protected Vector3d getFieldVector(int x, int y, int z, FieldGrid grid) {
        // Subclasses can override this method to render a different vector per point, since render
        // reads every vector through it.
        return grid.get(x, y, z).getVector();
    }

    /**
     * Render the field to a colored image
     * @param grid FieldGrid
     * @param param FieldParameters
     * @return PrecisionImage
     */
    public PrecisionImage render(FieldGrid grid, FieldParameters param) {

        Vector3d vec;
        double v, r, g, b;
        Color3f c = null;

        int imageHeight = 256;
        int imageWidth = 256;

        PrecisionImage pImage = new PrecisionImage(new Dimension(imageWidth, imageHeight));

        //calculate some constants
        int n = grid.getSize();
        // Block size rounds up; with n = 64, each grid cell covers ceil(256 / 64) = 4 pixels per
        // side.
        int aX = (int)Math.ceil((double)pImage.getWidth() / (double)n);
        int aY = (int)Math.ceil((double)pImage.getHeight() / (double)n);

        // White makes r, g and b all equal to the magnitude.
        c = new Color3f(Color.white);

        int x0 = 0;
        int y0 = 0;
        int z0 = 0;

        int x1 = n;
        int y1 = n;
        int z1 = n;

        int startX, endX, startY, endY;

        for (int x = x0; x < x1; x++) {
            startX = x * aX;
            endX = startX + aX;

            for (int y = y0; y < y1; y++) {
                startY = y * aY;
                endY = startY + aY;
                
                for (int z = z0; z < z1; z++) {

                    // Each passing z layer makes its own add call on the same block of pixels, so
                    // every filtered point in a column contributes to it.
                    if (FieldManager.instance().filter(x, y, z, grid) == true) {
                        vec = getFieldVector(x, y, z, grid);
                        v = vec.lengthSquared();
                        if (!(v <= 0)) {
                            v = Math.sqrt(v);

                            r = c.x * v;
                            g = c.y * v;
                            b = c.z * v;

                            for (int i = startX; i < endX; i++) {
                                // Image rows are flipped so that y = 0 is drawn at the bottom:
                                // with aY = 4, the first block fills rows 255 down to 252.
                                for (int j = imageHeight - startY - 1; j >= imageHeight - endY; j--) {
                                    pImage.add(i, j, r, g, b);
                                }
                            }
                        }
                    }
                    
                }
            }
        }

        return pImage;
    }
}
