/*
 * Shows a rendered main image together with an observed image and their difference, keeping all
 * three as named entries in the chart's data list and creating each one the first time it is asked
 * for. The constructor fixes a 256 by 256 plot with white labels and lines. It registers the chart
 * as a listener on the project's unit parameters, on the renderer and on its slit and spectrum
 * parameters, so render events and parameter changes reach the subclass hooks updateChart and
 * updateImageRange. Five colour-map images are built once, and selectImage swaps one of them into
 * the main image data; dispose removes every one of those listener registrations.
 */
package shape_renderer.chart;

import iras.chart.Chart;
import iras.chart.data.ChartData;
import iras.chart.data.ImageData;
import iras.chart.painters.data.ImageDataPainter;
import iras.events.ParametersChangedEvent;
import iras.image.fitsimage.FitsImage;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.modifiers.GaussianModifier;
import iras.image.precisionimage.modifiers.ScaleModifier;
import iras.imaging.old.ImageOp;
import iras.misc.Range;
import iras.units.distance.DistanceUnits;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import shape_renderer.Renderer;
import shape_renderer.events.RenderEvent;
import shape_renderer.events.RenderListener;
import shape_renderer.images.ColorRenderImage;
import shape_renderer.images.GreyRenderImage;
import shape_renderer.images.RBRenderImage;
import shape_renderer.images.RainbowRenderImage;
import shape_renderer.images.RenderImage;
import shape_renderer.images.SpectrumRenderImage;

import telnoro.ShapeFitsImage;
import telnoro.project.Project;
import telnoro.project.parameters.PanelParameters;
import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;

public abstract class ShapeChart extends Chart implements RenderListener
{
	static final private long serialVersionUID = 1L;

	/**
	 * The five colour-map images; selectImage installs one of them as the main image data's image,
	 * and copy replaces all five with copies taken from another chart.
	 */
	private RenderImage greyImage;
	private RenderImage colorImage;
	private RenderImage rbImage;
	private RenderImage rainbowImage;
	private RenderImage spectrumImage;
	
	/**
	 * Names that identify the three data entries in the chart's data list; every lookup compares
	 * them ignoring case.
	 */
	static final public String IMAGE_DATA_NAME = "Main Image";
	static final public String OBSIMAGE_DATA_NAME = "Observed Image";
	static final public String DIFFIMAGE_DATA_NAME = "Difference Image";
	
	protected SpectrumParameters vParam;
	protected SlitParameters slitParam;
	
	/**
	 * The setters register this chart as a change listener on each parameter object that is not
	 * null.
	 */
	public ShapeChart(SlitParameters slitParam, SpectrumParameters vParam)
	{
		setSlitParameters(slitParam);
		setVelocityParameters(vParam);
		
		getParameters().setMargines(new Insets(75,75,75,75));
		getParameters().setFixed(true);
		getParameters().setFixedHeight(256);
		getParameters().setFixedWidth(256);
		getParameters().setLabelColor(Color.white);
		getParameters().setLineColor(Color.white);
		getParameters().setCrosshairsColor(Color.white);
		getParameters().setLabelSize(12);
		getParameters().setShowCrosshairs(false);
		
		initialize();
	}
	
	/**
	 * Shared by the constructor and readResolve, so listeners are registered again after
	 * deserialization, while the null check keeps render images restored from the stream.
	 * selectImage creates the main image entry through setImage, and the two calls after it create
	 * the observed and difference entries if they are absent.
	 */
	private void initialize()
	{
		Project.instance().getParameters().unitParam.addChangedListener(this);
		Renderer.instance().addRenderListener(this);
		
		if(greyImage == null)
		{
			greyImage = new GreyRenderImage();
			colorImage = new ColorRenderImage();
			rbImage = new RBRenderImage();
			rainbowImage = new RainbowRenderImage();
			spectrumImage = new SpectrumRenderImage();
		}
		
		selectImage("Grey");

		getObsImageData().update();
		getDiffImageData().update();
	}
	
	public void dispose()
	{
		super.dispose();
		Project.instance().getParameters().unitParam.removeChangedListener(this);
		Renderer.instance().removeRenderListener(this);
		if(slitParam != null) slitParam.removeChangedListener(this);
		if(vParam != null) vParam.removeChangedListener(this);
	}
	
	/**
	 * Selects displayed image type
	 * @param imageType
	 */
	public void selectImage(String imageType)
	{
		// Names are matched ignoring case; an unknown name leaves the current image in place but
		// still refreshes the chart and the range below.
		if(imageType.equalsIgnoreCase("Grey")) setImage(greyImage);
		else if(imageType.equalsIgnoreCase("Color")) setImage(colorImage);
		else if(imageType.equalsIgnoreCase("RB")) setImage(rbImage);
		else if(imageType.equalsIgnoreCase("Rainbow")) setImage(rainbowImage);
		else if(imageType.equalsIgnoreCase("Spectrum")) setImage(spectrumImage);
		
		updateChart();
		updateImageRange();
	}

	abstract protected void updateChart();
	
	abstract protected void updateImageRange();
	
	abstract protected void setConvolution();

	protected ImageData createImageData() { return new ShapeImageData(); }
	
	/**
	 * Looks up the entry named IMAGE_DATA_NAME; if it is a plain ImageData it is replaced by a
	 * converted copy, so later lookups, and the casts in saveImage, get the subclass type.
	 */
	public ImageData getImageData()
	{
		ArrayList<ChartData> dataList = getData();
		
		for(int i = 0; i < dataList.size(); i++)
		{	
			ChartData data = dataList.get(i);
			if( !(data instanceof ImageData) ) continue;
			if( !data.getParameters().getName().equalsIgnoreCase(IMAGE_DATA_NAME) ) continue;
			
			if(data instanceof ShapeImageData) return (ShapeImageData) data;
			
			ImageData sData = createImageData();
			sData.copy((ImageData) data);
			
			// The copy is moved to the front and the old entry is disposed; returning at once
			// avoids iterating over the list after it has shifted.
			dataList.remove(i);
			dataList.add(0, sData);
			data.dispose();
			return sData;
		}
		
		// With no matching entry, a new one is made with transparency 0 and a Gaussian and then a
		// scale modifier attached.
		ImageData data = createImageData();
		data.setTransparency(0.0);
		data.getParameters().setName(IMAGE_DATA_NAME);
		data.getModifiers().addModifier(new GaussianModifier());
		data.getModifiers().addModifier(new ScaleModifier());
		addData(data);
		
		return data;
	}
	
	public ImageData getObsImageData()
	{
		ArrayList<ChartData> dataList = getData();

		for(int i = 0; i < dataList.size(); i++)
		{
			ChartData data = dataList.get(i);
			if( !(data instanceof ImageData) ) continue;
			if( !data.getParameters().getName().equalsIgnoreCase(OBSIMAGE_DATA_NAME) ) continue;
	
			return (ImageData) data;
		}
		
		// The observed entry gets transparency 0.5 and no modifiers; saveImage paints it over the
		// main image.
		ImageData data = createImageData();
		data.setTransparency(.5);
		data.getParameters().setName(OBSIMAGE_DATA_NAME);
		addData(data);

		return data;
	}
	
	public DifferenceImageData getDiffImageData()
	{
		ArrayList<ChartData> dataList = getData();

		for(int i = 0; i < dataList.size(); i++)
		{
			ChartData data = dataList.get(i);
			if( !(data instanceof DifferenceImageData) ) continue;
			if( !data.getParameters().getName().equalsIgnoreCase(DIFFIMAGE_DATA_NAME) ) continue;
	
			return (DifferenceImageData) data;
		}
		
		// Because the difference entry is built from the main and observed entries, asking for it
		// also creates either of them when absent.
		DifferenceImageData data = new DifferenceImageData(getImageData(), getObsImageData());
		data.setTransparency(0.0);
		data.getParameters().setName(DIFFIMAGE_DATA_NAME);
		addData(data);

		return data;
	}
	
	public void importParameters(PanelParameters param)
	{
		getImageData().setModifiers(param.getImageModifiers());
		getObsImageData().setFilename(param.obsFilename);
		getParameters().setName(param.name);
	}
	
	/**
	 * Parameter values are copied into this chart's existing objects, so their listener
	 * registrations stay in place; when one of them is null that copy is skipped, and the view
	 * resets to Grey afterwards.
	 */
	public void copy(ShapeChart chart)
	{
		if(slitParam != null) slitParam.copy(chart.getSlitParameters());
		if(vParam != null) vParam.copy(chart.getVelocityParameters());
		getImageData().copy( chart.getImageData() );
		getObsImageData().copy( chart.getObsImageData() );
		greyImage = chart.greyImage.copy();
		colorImage = chart.colorImage.copy();
		rbImage = chart.rbImage.copy();
		rainbowImage = chart.rainbowImage.copy();
		spectrumImage = chart.spectrumImage.copy();
		selectImage("Grey");
	}
	
	/**
	 * The order matches the names that selectImage accepts.
	 */
	public ArrayList<RenderImage> getImages()
	{
		ArrayList<RenderImage> images = new ArrayList<RenderImage>();
		images.add(greyImage);
		images.add(colorImage);
		images.add(rbImage);
		images.add(rainbowImage);
		images.add(spectrumImage);
		
		return images;
	}
	
	/**
	 * Converts each bound of the range in place from the project's world units to its image units;
	 * when no image units are set, both ends of the conversion use the world units.
	 */
	public void worldToImage(Range range)
	{
		DistanceUnits fromUnits = Project.instance().getParameters().unitParam.getWorldUnits();
		DistanceUnits toUnits = Project.instance().getParameters().unitParam.getImageUnits();
		if(toUnits == null) toUnits = fromUnits;
		
		double xMin = range.xMin();
		double xMax = range.xMax();
		double yMin = range.yMin();
		double yMax = range.yMax();

		xMin = DistanceUnits.convert(xMin, fromUnits, toUnits);
		xMax = DistanceUnits.convert(xMax, fromUnits, toUnits);
		yMin = DistanceUnits.convert(yMin, fromUnits, toUnits);
		yMax = DistanceUnits.convert(yMax, fromUnits, toUnits);

		range.set(xMin, xMax, yMin, yMax);
	}
	
	/**
	 * Inverse of worldToImage; when no image units are set, the world units are used for both.
	 */
	public void imageToWorld(Range range)
	{
		DistanceUnits toUnits = Project.instance().getParameters().unitParam.getWorldUnits();
		DistanceUnits fromUnits = Project.instance().getParameters().unitParam.getImageUnits();
		if(fromUnits == null) fromUnits = toUnits;
		
		double xMin = range.xMin();
		double xMax = range.xMax();
		double yMin = range.yMin();
		double yMax = range.yMax();
		
		xMin = DistanceUnits.convert(xMin, fromUnits, toUnits);
		xMax = DistanceUnits.convert(xMax, fromUnits, toUnits);
		yMin = DistanceUnits.convert(yMin, fromUnits, toUnits);
		yMax = DistanceUnits.convert(yMax, fromUnits, toUnits);

		range.set(xMin, xMax, yMin, yMax);
	}

	/**
	 * Only names ending exactly in ".png" are composited, so ".PNG" takes the data save path. The
	 * composite is a transparent ARGB canvas the size of the main image, with the main image
	 * painted first and the observed image drawn over it, both in the full canvas bounds.
	 */
	public void saveImage(String filename)
	{
		if( !filename.endsWith(".png") )
		{
			saveImage((ShapeImageData) getImageData(), filename);
			return;
		}

		ShapeImageData iData = (ShapeImageData) getImageData();
		ImageData oData = getObsImageData();
		
		Dimension size = iData.getImage().getSize();
		Rectangle bounds = new Rectangle(0,0, size.width, size.height);
		
		BufferedImage bImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bImage.createGraphics();
		
		ImageDataPainter obsPainter = new ImageDataPainter(null);
		obsPainter.paint(g, this, iData, bounds);
		obsPainter.paint(g, this, oData, bounds);
		
		ImageOp.saveImage(filename, bImage);
	}
	
	/**
	 * For FITS names the pixel values are first converted into the project's energy units, and the
	 * FITS image is initialised from the data; any other name uses the data's own save.
	 */
	protected void saveImage(ShapeImageData data, String filename)
	{
		if( !FitsImage.isFits(filename) )
		{
			data.save(filename);
			return;
		}	
		PrecisionImage image = data.convert(data.getImage());
		ShapeFitsImage fits = createFitsImage(image);
		fits.initialize(data);
		fits.write(filename);		
	}
	
	/**
	 * Subclasses may override this to write a different kind of FITS image.
	 */
	protected ShapeFitsImage createFitsImage(PrecisionImage image)
	{
		return new ShapeFitsImage(image);
	}
	
	/**
	 * Events of type 0 are ignored; any other event recomputes the range before the main image
	 * data is updated.
	 */
	public void renderEvent(RenderEvent evt)
	{
		if(evt.getType() == 0) return;
		
		updateImageRange();
	
		getImageData().update();
	}
	
	/**
	 * Runs for unit, slit and spectrum parameter changes as well as the chart's own, but only the
	 * chart's own parameters are passed on to the superclass handler.
	 */
	@Override
	public void parametersChanged(ParametersChangedEvent evt)
	{
		updateChart();
		updateImageRange();
		if(evt.getParameters() == getParameters()) super.parametersChanged(evt);
	}
	
	/**
	 * The setters do not run on this path, so the slit and spectrum listeners are added here after
	 * initialize has restored the unit and render listeners.
	 */
	public Object readResolve()
	{
		super.readResolve();
		initialize();
		
		if(slitParam != null) slitParam.addChangedListener(this);
		if(vParam != null) vParam.addChangedListener(this);
		
		updateChart();
		return this;
	}
	
	/**
	 * The cast relies on the main image data holding a RenderImage, as set by selectImage.
	 */
	public RenderImage getImage()
	{
		ImageData data = getImageData();
		return (RenderImage) data.getImage();
	}
	
	/**
	 * The range is updated before the change event fires, so listeners notified by that event see
	 * the new range.
	 */
	private void setImage(RenderImage image)
	{
		ImageData data = getImageData();
		data.setImage(image);
		updateImageRange();
		data.fireChangedEvent();
	}
	
	public PrecisionImage getObservedImage()
	{
		return getObsImageData().getImage();
	}
	
	public SpectrumParameters getVelocityParameters() { return vParam; }
	
	public SlitParameters getSlitParameters() { return slitParam; }
	
	/**
	 * Moves the listener from the old parameter object to the new one; passing null only
	 * unregisters.
	 */
	public void setVelocityParameters(SpectrumParameters param)
	{
		if(vParam != null) vParam.removeChangedListener(this);
		vParam = param;
		if(vParam != null) vParam.addChangedListener(this);
	}
	
	public void setSlitParameters(SlitParameters param)
	{
		if(slitParam != null) slitParam.removeChangedListener(this);
		slitParam = param;
		if(slitParam != null) slitParam.addChangedListener(this);	
	}
}
