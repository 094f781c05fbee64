/*
 * Draws contour lines of line-of-sight velocity over an image. It reads a velocity grid from the
 * current render screen, using the project's reference wavelength. It draws contours of that grid
 * into an RGB image the size of the input, then either overlays that image or replaces the input's
 * picture with it.
 */
package shape_renderer.images.modifiers;

import iras.astronomy.Beam;
import iras.contours.ContourPlot;
import iras.error.ErrorHandler;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.filters.ContourFilter;

import java.awt.image.BufferedImage;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.grid.Screen;
import shape_renderer.points.ScreenPoint;

import telnoro.project.Project;

public class VelocityContourFilter extends ContourFilter {

    private static final long serialVersionUID = 1L;

    @Override
    public PrecisionImage filter(PrecisionImage inImage) {
        if (inImage == null) {
            // A null input gives null; if no velocity grid can be built, the input comes back
            // unchanged.
            return null;
        }

        try {
            double[][] velMatrix = createMatrix();
            if (velMatrix == null) {
                return inImage;
            }

            int w = inImage.getWidth();
            int h = inImage.getHeight();

            ContourPlot plot = new ContourPlot();
            plot.setMin(getMin());
            plot.setMax(getMax());
            // The level count is cast to int, so a fractional count is cut down, for example 7.9
            // becomes 7 levels.
            plot.setLevels((int) getLevels());
            plot.setAuto(isAuto());
            plot.setMatrix(velMatrix);
            plot.setMinColor(getMinColor());
            plot.setMaxColor(getMaxColor());

            BufferedImage bImage = new BufferedImage(w, h,
                    BufferedImage.TYPE_INT_RGB);

            plot.draw(bImage);

            if (isOverlay()) {
                inImage.overlay(bImage);
            } else {
                inImage.setImage(bImage);
            }

            // The plot's final minimum and maximum are written back to the filter, so a range
            // found in auto mode is kept in the filter's settings.
            setMin(plot.getMin());
            setMax(plot.getMax());
        } catch (Exception e) {
            // Any failure is logged, and the input image is still returned in whatever state it
            // was left in.
            ErrorHandler.writeError(e);
        }

        return inImage;
    }

    private double[][] createMatrix() {
        RenderPackage p = Renderer.instance().getRenderPackage();
        if (p == null) {
            return null;
        }

        Screen screen = p.getScreen();
        if (screen == null) {
            return null;
        }

        // The screen is square, so one size sets both sides of the grid.
        int w = screen.getSize();
        int h = screen.getSize();
        double refWavelength = Project.instance().getParameters().renderParam.getReferenceWavelength();

        double[][] matrix = new double[w][h];

        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                ScreenPoint sP = screen.get(x, y);
                // Screen cells with no point keep Java's default of 0.0.
                if (sP != null) {
                    Beam beam = sP.getBeam();

                    double vel = beam.getVelocity(refWavelength);

                    // The first index is a row counted from the top, so screen rows are flipped;
                    // with h equal to 4, screen y 0 goes to row 3.
                    matrix[h - y - 1][x] = vel;
                }
            }
        }

        return matrix;
    }
}
