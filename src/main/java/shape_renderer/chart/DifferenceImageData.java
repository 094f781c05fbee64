/*
 * Image data holding the difference between a model image and an observed image, recomputed
 * whenever either source reports a change. It registers as a listener on both sources at
 * construction and again after deserialization. update paints the observed data over the model's
 * extent into a buffer the model's size, runs a DifferenceFilter on the pair, and takes the
 * model's bounds.
 */
package shape_renderer.chart;

import iras.chart.data.ImageData;
import iras.chart.events.DataChangedEvent;
import iras.chart.events.DataChangedListener;
import iras.chart.painters.data.ImageDataPainter;
import iras.imaging.buffered.filters.DifferenceFilter;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

public class DifferenceImageData extends ImageData implements DataChangedListener
{
	private static final long serialVersionUID = 1L;

	private ImageData modelData;
	private ImageData obsData;

	public DifferenceImageData(ImageData modelData, ImageData obsData)
	{
		this.modelData = modelData;
		this.obsData = obsData;
		initialize();
	}

	/**
	 * Also run from readResolve, so a restored instance listens again and starts hidden.
	 */
	private void initialize()
	{
		modelData.addChangedListener(this);
		obsData.addChangedListener(this);

		getParameters().setVisible(false);
	}

	public void dispose()
	{
		modelData.removeChangedListener(this);
		obsData.removeChangedListener(this);

		modelData = null;
		obsData = null;
	}

	public void update()
	{
		// While hidden, no difference is computed, but listeners are still notified.
		if (!getParameters().isVisible())
		{
			fireChangedEvent();
			return;
		}

		BufferedImage mImage = modelData.getBufferedImage();

		// Without a model image there is nothing to compare, and no event is fired.
		if (mImage == null)
			return;

		Point2D min = modelData.getMin();
		Point2D max = modelData.getMax();

		int width = mImage.getWidth();
		int height = mImage.getHeight();

		BufferedImage nOImage = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB);

		Graphics2D g = nOImage.createGraphics();

		// The observed data's own transparency is saved and restored, so painting here leaves its
		// display setting unchanged.
		double oldTrans = obsData.getTransparency();

		// paint the observed image opaque onto the model's extent
		obsData.setTransparency(0.0f);

		ImageDataPainter.paint(g, min.getX(), max.getX(), min.getY(),
				max.getY(), obsData, new Rectangle(0, 0, width, height), false,
				false);

		obsData.setTransparency(oldTrans);

		DifferenceFilter filter = new DifferenceFilter();

		// The result goes into the inherited image field, and the bounds are then copied from the
		// model, matching the extent the observed data was painted into.
		bImage = filter.filter(mImage, nOImage);

		setMin(modelData.getMin());
		setMax(modelData.getMax());

		fireChangedEvent();
	}

	@Override
	public Object readResolve()
	{
		super.readResolve();
		initialize();
		return this;
	}

	public void dataChanged(DataChangedEvent evt)
	{
		update();
	}
}
