package midalix.graphs;

import iras.chart.ConversionCalculator;
import iras.chart.data.ChartData;
import iras.chart.data.ImageData;
import iras.chart.data.PointData;
import iras.chart.data.PointFunctionData;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.modifiers.NormalizeModifier;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.io.ObjectStreamException;
import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point2d;
import javax.vecmath.Vector2d;

import shape_renderer.Renderer;
import shape_renderer.inputs.RenderInput;
import shape_renderer.points.VolumePoint;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

import midalix.events.PlotChangedEvent;
import midalix.graphs.panels.CrissCrossPanel;
import midalix.graphs.plots.ParticlePlot;
import midalix.graphs.plots.particle.XPositionPlot;
import midalix.graphs.plots.particle.XSpeedPlot;
import midalix.graphs.plots.particle.YPositionPlot;
import midalix.graphs.plots.particle.YSpeedPlot;

/**
 * Scatters sampled particle positions and draws an image of short lines along each particle's
 * velocity direction.
 */
public class CrissCrossGraph extends MidaLix implements ParametersChangedListener {
	
	private static final long serialVersionUID = 1L;

	private static final String IMAGE_DATA_NAME = "Image";
	
	private ParticlePlot xPlot = new XPositionPlot();
	private ParticlePlot yPlot = new YPositionPlot();
	
	private ParticlePlot xVelPlot = new XSpeedPlot();
	private ParticlePlot yVelPlot = new YSpeedPlot();
	
	// The length of the criss cross
	private int length = 10;
	
	/**
	 * Width and height of the line image in pixels.
	 */
	private int imageSize = 256;
	
	/**
	 * Fraction of each system's volume points that are kept for the graph.
	 */
	private double fraction = 0.1;

	public CrissCrossGraph() {
		
		setClear(true);
		// With realtime off, slit and rotation changes do not replot until plot() is called
		// directly.
		setRealtime(false);

		initialize();
	}

	/* (non-Javadoc)
	 * @see midalix.graphs.MidaLix#dispose()
	 */
	@Override
	public void dispose() {
		super.dispose();
		
		Project.instance().getParameters().getSlitParameters().removeChangedListener(this);
		// Unregisters from both project parameter sets that initialize() subscribed to.
		Project.instance().getParameters().rotParam.removeChangedListener(this);
	}

	private void initialize() {		
		Project.instance().getParameters().getSlitParameters().addChangedListener(this);
		Project.instance().getParameters().rotParam.addChangedListener(this);
		
		plot();
	}
		
	@Override
	public void plot() {
		// First, create the points and vectors
		ArrayList<Point2d> points = new ArrayList<Point2d>();
		ArrayList<Vector2d> vectors = new ArrayList<Vector2d>();
		
		// Set the axis names
		getChart().getParameters().setxAxisLabel(xPlot.getName());
		getChart().getParameters().setyAxisLabel(yPlot.getName());
		
		// Get active systems
		ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getSelectedSystems();
		
		for(int i=0;i<systems.size();i++) {
			
			ShapeParticleSystem system = systems.get(i);
			
			// Get the data to use
			PointData sData = getData(system);
			
			// Clear it
			sData.clear();
			
			// The series may already exist from an earlier plot, so its color is refreshed from
			// the system on each plot.
			sData.getParameters().setColor(system.getParameters().getColor());
			
			Transform3D camera = Renderer.getCameraTransform();
			
			RenderInput input = system.getShapeParameters().getInput();
			
			input.reset(system);
			
			ArrayList<VolumePoint> vPoints = input.getAllVolumePoints();
			
			// Degrade the number of cut points
			double dNum = getFraction()*vPoints.size();
			// Turns the fraction into a stride. With fraction 0.1 and 1000 points, dNum becomes
			// 10, so every tenth point is kept, about 100 in all.
			dNum = (int) (vPoints.size()/dNum);		
			
			for(int j=0;j<vPoints.size();j++) {
				
				// Every point is disposed on both branches, and any values are read from it before
				// disposal.
				VolumePoint p = vPoints.get(j);
				
				// See if we should cut it
				if(j % dNum != 0) {
					
					// Dispose it, cut it
					p.dispose();
				}
				else {
				 
					// Get the x,y point
					double xValue = xPlot.getValue(p, camera);
					double yValue = yPlot.getValue(p, camera);
					
					// Get the velocity values
					double xSpeed = xVelPlot.getValue(p, camera);
					double ySpeed = yVelPlot.getValue(p, camera);
					
					// Dispose the point
					p.dispose();
					
					// Check for NaN
					if(Double.isNaN(xValue) || Double.isNaN(yValue) || Double.isNaN(xSpeed) || Double.isNaN(ySpeed)) {
						// A point with any NaN coordinate or speed is skipped entirely, so points
						// and vectors stay the same length.
						continue;
					}
					
					// Add the point
					points.add(new Point2d(xValue, yValue));
					// createImage pairs points and vectors by index, so both lists must grow
					// together.
					vectors.add(new Vector2d(xSpeed, ySpeed));
					sData.addPoint(xValue, yValue);
				}
			}
			
			// Fire the changed event		
			sData.fireChangedEvent();
		}
		
		// Auto-range must come before createImage, which maps values to pixels with the chart's
		// range and copies its min and max.
		getChart().autoRange();
		
		// Now create the image
		createImage(points, vectors);
	}
	
	/**
	 * Create the model data for the graph, used when the object is first created
	 * @return the model data
	 */
	@Override
	protected PointFunctionData createModelData() {
		// We return null so there is no model data
		return null;
	}
	
	/**
	 * Returns null for a null system. Otherwise it reuses the point series whose name matches the
	 * system name, ignoring case, or creates and adds a scatter series.
	 */
	private PointData getData(ShapeParticleSystem system) {
		
		if(system == null) {
			return null;
		}
		
		ArrayList<ChartData> dList = getChart().getData();
		for(int i=0;i<dList.size();i++) {
			
			ChartData data = dList.get(i);
			
			if(data instanceof PointData && data.getParameters().getName().equalsIgnoreCase(system.getName())) {
				return (PointData) data;
			}
		}
		
		// If we got here, then create a new one
		PointData data = new PointData();
		data.getParameters().setName(system.getName());
		data.getParameters().setPointSize(2);
		data.getParameters().setType("Scatter");
		data.getParameters().setColor(system.getParameters().getColor());
		
		getChart().addData(data);
		
		return data;
	}
	
	/**
	 * Reuses the single image series named "Image". The normalize modifier is added only when the
	 * series is first created.
	 */
	private ImageData getData() {
		
		ArrayList<ChartData> dList = getChart().getData();
		for(int i=0;i<dList.size();i++) {
			
			ChartData data = dList.get(i);
			
			if(data instanceof ImageData && data.getParameters().getName().equalsIgnoreCase(IMAGE_DATA_NAME)) {
				return (ImageData) data;
			}
		}
		
		// If we got here, then create a new one
		ImageData data = new ImageData();
		data.getParameters().setName(IMAGE_DATA_NAME);
		data.getModifiers().addModifier(new NormalizeModifier());
		
		getChart().addData(data);
		
		return data;
	}
	
	/**
	 * Draws one line per point, centred on the point and reaching length value units both ways
	 * along its velocity direction.
	 */
	protected void createImage(ArrayList<Point2d> points, ArrayList<Vector2d> vectors) {
		
		Point2d end = new Point2d();
		Point2d start = new Point2d();
		Vector2d vec = new Vector2d();
		Point2d pos = new Point2d();
		
		int width = imageSize;
		int height = imageSize;
		
		// setImageSize does not check its argument, so a non-positive size skips image creation
		// here.
		if(width <= 0 || height <= 0) {
			return;
		}
		
		// The image's own pixel rectangle, so that chart values convert to image pixels rather
		// than screen pixels.
		Rectangle bounds = new Rectangle(0,0,width,height);
		
		// Now create the image
		PrecisionImage pImage = new PrecisionImage(new Dimension(width, height));
		
		// Now draw the lines
		for(int i=0;i<points.size();i++) {
			
			pos.set(points.get(i));
			vec.set(vectors.get(i));
			vec.normalize();
			vec.scale(length);
			
			end.set(pos);
			end.add(vec);
			
			start.set(pos);
			start.sub(vec);
			
			// Convert to pixels
			Point endPix = ConversionCalculator.valueToPixel(end.x, end.y, getChart(), bounds);
			Point startPix = ConversionCalculator.valueToPixel(start.x, start.y, getChart(), bounds);
			
			// Each line adds 1/n of white, where n is the number of points; with 200 points each
			// line adds 0.005. The normalize modifier then rescales the result.
			Color3f cScale = new Color3f(1,1,1);
			cScale.scale(1.0f/points.size());
			
			pImage.drawLine(startPix.x, startPix.y, endPix.x, endPix.y, cScale);
		}
		
		// Now get the image data
		ImageData iData = getData();
		iData.setImage(pImage);
		
		// The bounds
		Point2D min = getChart().getParameters().getMin();
		Point2D max = getChart().getParameters().getMax();
		// The image covers the chart's current range so that it lines up with the scatter data.
		iData.setMin(min);
		iData.setMax(max);
		
		// Fire the change event
		iData.fireChangedEvent();
	}

	/* (non-Javadoc)
	 * @see midalix.graphs.MidaLix#getChildPanel()
	 */
	@Override
	protected CrissCrossPanel getChildPanel() {
		return new CrissCrossPanel(this);
	}
	
	/**
	 * @param newLength the length to set
	 */
	public void setLength(int newLength) {
		// Negative lengths are ignored; zero is accepted.
		if(newLength < 0) {
			return;
		}
		
		this.length = newLength;
	}
	
	/**
	 * @return the length
	 */
	public int getLength() {
		return length;
	}

	/* (non-Javadoc)
	 * @see midalix.graphs.MidaLix#getIconName()
	 */
	@Override
	public String getIconName() {
		return "/midalix/images/crisscross.png";
	}
	
	/* (non-Javadoc)
	 * @see midalix.events.PlotChangedListener#plotChanged(midalix.events.PlotChangedEvent)
	 */
	@Override
	public void plotChanged(PlotChangedEvent evt) {
		// Call the parent
		super.plotChanged(evt);
	}
	
	/* (non-Javadoc)
	 * @see iras.events.ParametersChangedListener#parametersChanged(iras.events.ParametersChangedEvent)
	 */
	public void parametersChanged(ParametersChangedEvent evt) {
		if(isRealtime()) {
			plot();
		}
	}
	
	/* (non-Javadoc)
	 * @see midalix.graphs.MidaLix#readResolve()
	 */
	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		
		Project.instance().getParameters().getSlitParameters().addChangedListener(this);
		Project.instance().getParameters().rotParam.addChangedListener(this);
		
		return this;
	}

	/**
	 * @return the imageSize
	 */
	public int getImageSize() {
		return imageSize;
	}

	/**
	 * @param imageSize the imageSize to set
	 */
	public void setImageSize(int imageSize) {
		this.imageSize = imageSize;
	}

	/**
	 * @return the fraction
	 */
	public double getFraction() {
		return fraction;
	}

	/**
	 * @param fraction the fraction to set
	 */
	public void setFraction(double fraction) {
		this.fraction = fraction;
	}
}
