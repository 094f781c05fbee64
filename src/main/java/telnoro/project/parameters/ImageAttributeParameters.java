/*
 * Holds the display settings for an image: tone adjustments (gamma, contrast, brightness,
 * inversion), seeing, resolution and blur values, contour drawing options, and the colour scale
 * range. Both setDefault and copy finish by calling the inherited update(). The color scale fields
 * are reset together under the scale heading.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.awt.Color;

public class ImageAttributeParameters extends ShapeParameters {

    private static final long serialVersionUID = 1L;
    public double gamma = 1.00;
    public double contrast = 1.00;
    public double brightness = 1.00;
    public boolean normalize = true;
    public boolean invert = false;
    public double seeing = 0;
    public double resolution = 0.0;
    public double verticalBlur = 0.0;
    public double horizontalBlur = 0.0;
    public boolean showContours = false;
    public boolean overlayContours = true;
    public double contourLevels = 5;
    public double contourScale = 1.0;
    public Color contourColor = new Color(0, 0, 0);
    public double contourOffset = 0.0;
    public int scaleType = 0;
    public double minScale = 0.0;
    public double maxScale = 500;
    public double scaleNorm = 255.0;
    public boolean autoScale = true;

    public ImageAttributeParameters() {
        setDefault();
    }

    @Override
    public void setDefault() {
        gamma = 1.00;
        contrast = 1.00;
        brightness = 1.00;
        normalize = true;
        seeing = 0.0;
        resolution = 0.0;
        invert = false;
        showContours = false;
        contourLevels = 5;
        contourScale = 1.0;
        contourColor = new Color(0, 0, 0);
        contourOffset = 0.0;
        overlayContours = true;

        // image color scale
        scaleType = 0;
        minScale = 0;
        maxScale = 500;
        scaleNorm = 255.0;
        autoScale = true;

        update();
    }

    /**
     * Copies the tone, contour and scale settings from another ImageAttributeParameters, then
     * calls update(). Any other Parameters type returns at once, leaving this object unchanged and
     * update() uncalled.
     */
    public void copy(Parameters p) {

        if (!(p instanceof ImageAttributeParameters)) {
            return;
        }

        ImageAttributeParameters other = (ImageAttributeParameters) p;

        gamma = other.gamma;
        contrast = other.contrast;
        brightness = other.brightness;
        normalize = other.normalize;
        seeing = other.seeing;
        resolution = other.resolution;
        invert = other.invert;
        showContours = other.showContours;
        contourLevels = other.contourLevels;
        contourScale = other.contourScale;
        overlayContours = other.overlayContours;
        // A null source colour keeps the current one. Otherwise a new Color is built from the
        // packed getRGB() value, and that constructor treats the value as opaque, so the copy has
        // alpha 255 whatever the source's alpha.
        if (other.contourColor != null) {
            contourColor = new Color(other.contourColor.getRGB());
        }
        contourOffset = other.contourOffset;

        scaleType = other.scaleType;
        minScale = other.minScale;
        maxScale = other.maxScale;
        scaleNorm = other.scaleNorm;
        autoScale = other.autoScale;

        update();
    }
}
