package dalrelor.chart;

import iras.chart.data.ImageData;
import iras.image.precisionimage.modifiers.GaussianModifier;
import iras.misc.UnitConverter;
import iras.units.distance.DistanceUnits;

import java.awt.Color;
import java.awt.Insets;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;

import shape_renderer.chart.ShapeChart;

import telnoro.project.Project;
import telnoro.project.parameters.ChannelParameters;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.RenderParameters;
import telnoro.project.parameters.UnitParameters;

/**
 * One velocity channel map: the rendered sky image of the emission whose velocity lies within
 * vCenter ± range/2 of its channel parameters. The axes and image range are those of the project
 * image (as on the image chart), and the title shows the channel velocity.
 */
public class ChannelChart extends ShapeChart
{
	/**
	 * A fresh ChannelParameters, so even the template chart has a channel and a velocity title.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The channel of this map. No field initializer: the superclass constructor already calls
	 * updateChart, and an initializer would run after it.
	 */
	private ChannelParameters channelParam;

	/**
	 * Guards against re-entry: changes fired while the chart updates call back into updateChart.
	 */
	private boolean update = false;

	/**
	 * Creates a map of a default channel; used as a template for the chart settings.
	 */
	public ChannelChart()
	{
		this(new ChannelParameters());
	}

	public ChannelChart(ChannelParameters param)
	{
		// A channel map has no slit or PV velocity window of its own.
		super(null, null);

		channelParam = param;

		// Smaller margins than the image chart, since the maps are shown side by side in a grid.
		getParameters().setMargines(new Insets(25, 45, 35, 15));
		getParameters().setFixed(false);
		getParameters().setShowToolbar(false);
		getParameters().setBackgroundColor(Color.DARK_GRAY);

		initialize();
	}

	/**
	 * Registers for changes of the project image and of this channel, then sets the axes, title
	 * and image range. readResolve also runs this, so a restored chart is set up like a new one.
	 */
	private void initialize()
	{
		Project.instance().getParameters().imageParam.addChangedListener(this);
		if (channelParam != null)
			channelParam.addChangedListener(this);

		updateChart();
		updateImageRange();

		// Renders once over the range set just above.
		getImageData().update();
	}

	/**
	 * Undoes the registrations of initialize. A chart left registered would keep reacting to
	 * changes after it leaves the grid.
	 */
	public void dispose()
	{
		super.dispose();

		Project.instance().getParameters().imageParam.removeChangedListener(this);
		if (channelParam != null)
			channelParam.removeChangedListener(this);
	}

	public ChannelParameters getChannelParameters()
	{
		return channelParam;
	}

	public String toString()
	{
		return "Channel Map";
	}

	/**
	 * Axes in image units over the project image range, and the channel velocity as title.
	 */
	protected void updateChart()
	{
		if (update)
			return;

		update = true;

		try
		{
			iras.misc.Range range = Project.instance().getParameters().imageParam.getRange();

			// Converted in place to image units, to match the axis labels set below.
			worldToImage(range);

			getParameters().setRange(range.xMin(), range.yMin(), range.xMax(), range.yMax());

			UnitParameters uParam = Project.instance().getParameters().unitParam;
			DistanceUnits toUnits = uParam.getImageUnits();

			// Without a separate image unit, world units are used for the axis labels.
			if (toUnits == null)
				toUnits = uParam.getWorldUnits();

			String axisName = toUnits.toString();

			getParameters().setxAxisLabel(axisName);
			getParameters().setyAxisLabel(axisName);

			// Called from the superclass constructor before channelParam is set.
			if (channelParam != null)
			{
				DecimalFormat format = new DecimalFormat("0.0");
				// For example, a vCenter of 12.34 gives the title "12.3 km/s".
				getParameters().setName(format.format(channelParam.vCenter) + " km/s");
			}

			setConvolution();

			getParameters().update();
		}
		finally
		{
			// Cleared in finally, so an exception cannot shut out later updates.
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
	 * Blurs the map by the seeing of the project image, as on the image chart.
	 */
	protected void setConvolution()
	{
		ImageParameters iParam = Project.instance().getParameters().imageParam;
		RenderParameters rParam = Project.instance().getParameters().renderParam;

		// The rendered image is square, with the same pixel count on both axes.
		int iWidth = rParam.getImageSize();
		int iHeight = rParam.getImageSize();

		ImageData data = getImageData();

		GaussianModifier modifier = (GaussianModifier) data.getModifiers().getModifier(GaussianModifier.class);

		// Without a Gaussian modifier on the image data there is nothing to blur.
		if (modifier == null)
			return;

		Point2D min = getParameters().getMin();
		Point2D max = getParameters().getMax();

		iras.misc.Range range = new iras.misc.Range();
		range.set(min.getX(), max.getX(), min.getY(), max.getY());

		// The chart range is held in image units, but the seeing is scaled against it in world
		// units.
		imageToWorld(range);

		double vWidth = range.getWidth();
		double vHeight = range.getHeight();

		int hRadius = (int) UnitConverter.valueToPixel(iWidth, vWidth, iParam.getSeeingH());

		// The cast truncates. The radius is then kept between 1 and the image size, so a zero
		// seeing still gives a 1-pixel radius and a large seeing no more than the image.
		if (hRadius > iWidth)
			hRadius = iWidth;

		if (hRadius < 1)
			hRadius = 1;

		int vRadius = (int) UnitConverter.valueToPixel(iHeight, vHeight, iParam.getSeeingV());

		if (vRadius > iHeight)
			vRadius = iHeight;

		if (vRadius < 1)
			vRadius = 1;

		// Read as ints to compare with the truncated new radii.
		int oldH = (int) modifier.getFilter().getHorizontalRadius();
		int oldV = (int) modifier.getFilter().getVerticalRadius();

		// Listeners are notified only when a radius really changes.
		if (hRadius != oldH || vRadius != oldV)
		{
			modifier.getFilter().setRadius(hRadius, vRadius);
			modifier.fireChangedEvent();
		}
	}

	/**
	 * Runs initialize again, which registers the listeners and recomputes the axes, title and
	 * image range.
	 */
	public Object readResolve()
	{
		super.readResolve();

		initialize();

		return this;
	}
}
