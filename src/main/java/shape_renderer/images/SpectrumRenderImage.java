/*
 * Colors rendered beams and volume points for the spectrum render type. A band is colored by
 * placing its wavelength in a range, which comes from the project's render parameters while
 * useDefault is true and otherwise from this image's own color-scale parameters. The band color is
 * then scaled by the band's intensity.
 */
package shape_renderer.images;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.image.precisionimage.Color3d;
import iras.image.precisionimage.Pixel;
import iras.misc.IrasColor;
import iras.misc.Range;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.vecmath.Vector3d;

import shape_renderer.images.panels.SpectrumImagePanel;
import shape_renderer.points.VolumePoint;

import telnoro.project.Project;
import telnoro.project.parameters.ColorScaleParameters;
import telnoro.project.parameters.RenderParameters;

public class SpectrumRenderImage extends RenderImage {

    private static final long serialVersionUID = 1L;
    private ColorScaleParameters cParam = new ColorScaleParameters();
    /**
     * Starts true, so the project's wavelength range is used until setUseDefault(false) switches
     * to cParam.
     */
    private boolean useDefault = true;

    public SpectrumRenderImage() {
        // Only the no-argument constructor gives cParam the custom range of 400e-9 to 700e-9.
        cParam.setMinValue(400e-9d);
        cParam.setMaxValue(700e-9d);
    }

    public SpectrumRenderImage(Dimension d) {
        super(d);
    }

    @Override
    public SpectrumRenderImage newInstance() {
        return new SpectrumRenderImage();
    }

    @Override
    protected String getType() {
        return "Spectrum";
    }

    @Override
    protected JPanel createPanel() {
        return new SpectrumImagePanel(this);
    }

    @Override
    public Pixel getColor(Beam beam, double value) {
        Pixel p = super.getColor(beam, value);
        // The color is normalized and then scaled by value, so value sets its strength; for
        // example, value 0.5 gives half the normalized color.
        p.normalize();
        p.scale(value);
        return p;
    }

    @Override
    public Pixel getColor(Beam beam, Band band, double scale) {
        RenderParameters rParam = Project.instance().getParameters().renderParam;
        double minValue = rParam.getMinWavelength();
        double maxValue = rParam.getMaxWavelength();

        // With useDefault false, cParam's range replaces the project's, so changing cParam has an
        // effect only in that mode.
        if (!useDefault) {
            minValue = cParam.getMinValue();
            maxValue = cParam.getMaxValue();
        }
        Range range = new Range();
        range.setX(minValue, maxValue);

        Pixel p = new Pixel();
        double w = band.getWavelength();
        Color3d color = new Color3d();
        IrasColor.getWavelengthColor(w, range, color);
        // The wavelength color is scaled by the band's intensity before it is added into a new,
        // empty pixel.
        color.scale(band.getIntensity());
        p.add(color.x, color.y, color.z);
        return p;
    }

    @Override
    public Pixel getColor(VolumePoint p, Vector3d dir,
            double scale) {
        if (p == null) {
            // With no volume point the pixel is grey at the given scale, for example 0.3 on each
            // channel; any point at all gives white.
            return new Pixel(scale, scale, scale);
        } else {
            return new Pixel(1d, 1d, 1d);
        }
    }

    @Override
    protected Object readResolve() {
        if (cParam == null) {
            // If deserialized state holds no cParam, a fresh default one is used, so getColorParam
            // and the non-default branch get a non-null object.
            cParam = new ColorScaleParameters();
        }
        return this;
    }

    public boolean isUseDefault() {
        return useDefault;
    }

    public void setUseDefault(boolean useDefault) {
        this.useDefault = useDefault;
    }

    public ColorScaleParameters getColorParam() {
        return cParam;
    }
}
