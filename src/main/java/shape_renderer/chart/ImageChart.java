/*
 * Chart for the 2D image, whose range, axis labels and Gaussian smoothing radii come from the
 * project's image, unit and render parameters. It listens to the project's image, measurement and
 * render parameters from construction and again after deserialization. Its image data always
 * carries a PaintSlitModifier tied to this chart's slit parameters, added on demand by
 * getImageData. updateChart sets the range and labels, then setConvolution turns the seeing values
 * into pixel radii for the Gaussian modifier.
 */
package shape_renderer.chart;

import iras.chart.data.ImageData;
import iras.image.precisionimage.modifiers.GaussianModifier;
import iras.misc.UnitConverter;
import iras.units.distance.DistanceUnits;

import java.awt.Color;
import java.awt.geom.Point2D;

import shape_renderer.modifiers.PaintSlitModifier;

import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.RenderParameters;
import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;
import telnoro.project.parameters.UnitParameters;

public class ImageChart extends ShapeChart
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Set while updateChart runs, so a call made during that run returns at once; it is reset in a
	 * finally block even if the update throws.
	 */
	private boolean update = false;
	
	public ImageChart(SlitParameters slitParam, SpectrumParameters vParam)
	{
		super(slitParam, vParam);
		
		getParameters().setBackgroundColor(new Color(41, 58, 80));
		
		initialize();
	}
	
	/**
	 * Runs after the ShapeChart constructor and again from readResolve, registering the project
	 * listeners anew each time.
	 */
	private void initialize()
	{
		Project.instance().getParameters().imageParam.addChangedListener(this);
		Project.instance().getParameters().measurementParam.addChangedListener(this);
		Project.instance().getParameters().renderParam.addChangedListener(this);
		
		updateChart();
		
		ImageData data = super.getImageData();
		
		PaintSlitModifier sModifier = (PaintSlitModifier)data.getModifiers().getModifier(PaintSlitModifier.class);
		
		if (sModifier == null)
		{
			sModifier = new PaintSlitModifier(slitParam);
			data.getModifiers().addModifier(sModifier);
		}
				
		getImageData().update();	
	}
	
	/**
	 * After the base copy, the slit modifier is pointed at this chart's own slit parameters.
	 */
	public void copy(ShapeChart chart)
	{
		super.copy(chart);
		
		ImageData data = super.getImageData();
		
		PaintSlitModifier sModifier = (PaintSlitModifier)data.getModifiers().getModifier(PaintSlitModifier.class);
		
		if (sModifier != null)
			sModifier.setParameters(slitParam);
	}
	
	/**
	 * Removes the image, measurement and render parameter listeners added in initialize.
	 */
	public void dispose()
	{
		super.dispose();
		
		Project.instance().getParameters().imageParam.removeChangedListener(this);
		Project.instance().getParameters().measurementParam.removeChangedListener(this);
		Project.instance().getParameters().renderParam.removeChangedListener(this);
	}

	public String toString()
	{
		return "2D Image";
	}

	protected void updateChart()
	{
		if (update)
			return;
		
		update = true;
		
		try
		{
			ImageParameters iParam = Project.instance().getParameters().imageParam;
			UnitParameters uParam = Project.instance().getParameters().unitParam;

			DistanceUnits fromUnits = uParam.getWorldUnits();
			DistanceUnits toUnits = uParam.getImageUnits();

			// With no separate image unit, world units are used for the axis label.
			if (toUnits == null)
				toUnits = fromUnits;

			iras.misc.Range range = iParam.getRange();

			worldToImage(range);

			getParameters().setRange(range.xMin(), range.yMin(), range.xMax(), range.yMax());

			String axisName = toUnits.toString();

			getParameters().setxAxisLabel(axisName);
			getParameters().setyAxisLabel(axisName);
			
			setConvolution();
			
			getParameters().update();
		}
		finally
		{
			update = false;
		}
	}

	protected void updateImageRange()
	{
		ImageData data = getImageData();

		iras.misc.Range range = Project.instance().getParameters().imageParam.getRange();

		worldToImage(range);

		data.setMin(new Point2D.Double(range.xMin(), range.yMin()));
		data.setMax(new Point2D.Double(range.xMax(), range.yMax()));
	}

	/**
	 * Nothing happens unless the image data has a Gaussian modifier.
	 */
	protected void setConvolution()
	{
		ImageParameters iParam = Project.instance().getParameters().imageParam;
		RenderParameters rParam = Project.instance().getParameters().renderParam;

		// The render image size is used for both axes, so the pixel grid is square.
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

		// The chart's current bounds are converted back to world units, so the seeing values,
		// given in world units, are measured against a world extent.
		imageToWorld(range);

		double vWidth = range.getWidth();
		double vHeight = range.getHeight();

		int hRadius = (int) UnitConverter.valueToPixel(iWidth, vWidth, iParam.getSeeingH());

		// Each radius is clamped to the range 1 to the image size. Example: with image size 512, a
		// computed 0 becomes 1 and a computed 600 becomes 512.
		if (hRadius > iWidth)
			hRadius = iWidth;

		if (hRadius < 1)
			hRadius = 1;

		int vRadius = (int) UnitConverter.valueToPixel(iHeight, vHeight, iParam.getSeeingV());

		if (vRadius > iHeight)
			vRadius = iHeight;

		if (vRadius < 1)
			vRadius = 1;

		int oldH = (int) modifier.getFilter().getHorizontalRadius();
		int oldV = (int) modifier.getFilter().getVerticalRadius();

		// The filter is changed and an event fired only when a radius differs, so an unchanged
		// seeing fires no event.
		if (hRadius != oldH || vRadius != oldV)
		{
			modifier.getFilter().setRadius(hRadius, vRadius);
			modifier.fireChangedEvent();
		}
	}

	/**
	 * Each access adds the slit modifier if it is missing, so callers always get data that paints
	 * the slit.
	 */
	public ImageData getImageData()
	{
		ImageData data = super.getImageData();

		if (data.getModifiers().getModifier(PaintSlitModifier.class) == null)
			data.getModifiers().addModifier(new PaintSlitModifier(slitParam));

		return data;
	}

	public Object readResolve()
	{
		super.readResolve();

		initialize();

		return this;
	}
}
