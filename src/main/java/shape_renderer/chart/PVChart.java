/*
 * Chart of velocity against distance along the slit: the x axis spans the spectrum's velocity
 * range and the y axis spans the slit's height, centred on zero. It listens to the project's image
 * parameters and builds a ShapeFitsPVImage for its FITS images. updateChart sets the range, labels
 * and smoothing, and updateImageRange gives the image data the same bounds. setConvolution takes
 * its horizontal radius from the velocity resolution and its vertical radius from the vertical
 * seeing.
 */
package shape_renderer.chart;

import iras.chart.data.ImageData;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.modifiers.GaussianModifier;
import iras.misc.UnitConverter;
import iras.units.distance.DistanceUnits;

import java.awt.Color;
import java.awt.geom.Point2D;

import telnoro.ShapeFitsImage;
import telnoro.ShapeFitsPVImage;
import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.RenderParameters;
import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;
import telnoro.project.parameters.UnitParameters;

public class PVChart extends ShapeChart
{
	private static final long serialVersionUID = 1L;

	public PVChart(SlitParameters slitParam, SpectrumParameters vParam)
	{
		super(slitParam, vParam);

		getParameters().setBackgroundColor(new Color(62, 87, 121));

		initialize();
	}

	/**
	 * Runs at construction and again from readResolve, so the listener and the bounds are restored
	 * after deserialization.
	 */
	private void initialize()
	{
		Project.instance().getParameters().imageParam.addChangedListener(this);

		updateImageRange();
		updateChart();

		getImageData().update();
	}

	public void dispose()
	{
		super.dispose();

		Project.instance().getParameters().imageParam.removeChangedListener(this);
	}

	public String toString()
	{
		return "PV";
	}

	protected void updateChart()
	{
		UnitParameters uParam = Project.instance().getParameters().unitParam;

		// With no slit or spectrum parameters, the chart is left unchanged.
		if (slitParam == null || vParam == null)
			return;

		iras.misc.Range sRange = slitParam.getRange();
		worldToImage(sRange);

		double height = sRange.getHeight();

		iras.misc.Range vRange = vParam.getVelocityRange();

		// Example: a slit 4 image units high and velocities from -50 to 50 give x from -50 to 50
		// and y from -2 to 2.
		getParameters().setRange(vRange.xMin(), -height / 2, vRange.xMax(),
				height / 2);

		// Without a separate image unit, world units are used for the axis label.
		DistanceUnits toUnits = uParam.getImageUnits();
		if (toUnits == null)
			toUnits = uParam.getWorldUnits();

		String axisName = toUnits.toString();

		getParameters().setxAxisLabel("Velocity (km/s)");
		getParameters().setyAxisLabel("Distance along slit (" + axisName + ")");
		
		setConvolution();

		getParameters().update();
	}

	protected void updateImageRange()
	{
		if (slitParam == null || vParam == null)
			return;

		ImageData data = getImageData();

		iras.misc.Range range = slitParam.getRange();
		worldToImage(range);

		double height = range.getHeight();

		iras.misc.Range vRange = vParam.getVelocityRange();

		data.setMin(new Point2D.Double(vRange.xMin(), -height / 2));
		data.setMax(new Point2D.Double(vRange.xMax(), height / 2));
	}
	
	/**
	 * Unlike the image chart's version, the radii here are only clamped below at 1, not above to
	 * the image size.
	 */
	protected void setConvolution()
	{
		ImageParameters iParam = Project.instance().getParameters().imageParam;
		RenderParameters rParam = Project.instance().getParameters().renderParam;

		int iWidth = rParam.getImageSize();
		int iHeight = rParam.getImageSize();

		ImageData data = getImageData();

		GaussianModifier modifier = (GaussianModifier) data.getModifiers().getModifier(GaussianModifier.class);

		if (modifier == null)
			return;

		Point2D min = getParameters().getMin();
		Point2D max = getParameters().getMax();

		iras.misc.Range range = new iras.misc.Range();
		range.set(min.getX(), max.getX(), min.getY(), max.getY());

		imageToWorld(range);

		// horizontal axis is velocity, so its width is taken unconverted
		double vWidth = max.getX() - min.getX();
		double vHeight = range.getHeight();

		// The horizontal radius comes from the spectrum's velocity resolution, measured over the
		// velocity span.
		int hRadius = (int) UnitConverter.valueToPixel(iWidth, vWidth, vParam.velRes);

		if (hRadius < 1)
			hRadius = 1;

		int vRadius = (int) UnitConverter.valueToPixel(iHeight, vHeight, iParam.getSeeingV());

		if (vRadius < 1)
			vRadius = 1;

		int oldH = (int) modifier.getFilter().getHorizontalRadius();
		int oldV = (int) modifier.getFilter().getVerticalRadius();

		if (hRadius != oldH || vRadius != oldV)
		{
			modifier.getFilter().setRadius(hRadius, vRadius);
			modifier.fireChangedEvent();
		}
	}

	/**
	 * Supplies the PV variant wherever the base chart builds a FITS image.
	 */
	protected ShapeFitsImage createFitsImage(PrecisionImage image)
	{
		return new ShapeFitsPVImage(image);
	}

	public Object readResolve()
	{
		super.readResolve();

		initialize();

		return this;
	}
}
