/*
 * Profiles image brightness along the slit by summing pixel grey values row by row inside the slit
 * rectangle. getData applies this to the model image of the plot's image chart when the model flag
 * is on. getSecondaryData applies it to the observed image as a red "Obs Pixels" series when the
 * observed flag is on. Static helpers convert between pixel and world coordinates using the
 * project's image parameters, and pixelToPVWorld does the same for the position-velocity image
 * used by PVPlot.
 */
package midalix.graphs.plots.connected;

import iras.chart.Chart;
import iras.chart.data.ChartData;
import iras.chart.data.PointData;
import iras.error.ErrorHandler;
import iras.image.precisionimage.PrecisionImage;
import iras.misc.IrasColor;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point2d;

import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.ImageChart;
import shape_renderer.chart.PrimaryDisplay;

import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;

import midalix.graphs.plots.ConnectedPlot;
import midalix.graphs.plots.connected.panels.PixelIntensityPanel;

public class PixelIntensityPlot extends ConnectedPlot {
	private static final long serialVersionUID = 1L;
	/**
	 * The model series is shown by default, and the observed series stays hidden until
	 * showObserved(true) is called.
	 */
	private boolean showModel = true;
	private boolean showObs = false;

	@Override
	public void initialize(Chart chart) {
		super.initialize(chart);
	}

	/**
	 * Sum the grey values of the image pixels inside the slit, row by row.
	 */
	protected PointData getData(BufferedImage image) {
		PointData data = new PointData();

		try {
			if (image == null)
				return data;

			ChartGroup group = PrimaryDisplay.instance();

			// get the slit width
			SlitParameters sParam = group.getSlitParameters();

			// get the location of the slit edges.
			double startX = sParam.getX() - sParam.getWidth() / 2d;
			double endX = sParam.getX() + sParam.getWidth() / 2d;
			double startY = sParam.getY() - sParam.getHeight() / 2d;
			double endY = sParam.getY() + sParam.getHeight() / 2d;

			// The slit edges are the centre plus or minus half the width and height. Both corners
			// are converted, and the min/max below decide which pixel bound is smaller.
			Point minPixel = worldToPixel(new Point2d(startX, startY), image);
			Point maxPixel = worldToPixel(new Point2d(endX, endY), image);

			// Bounds are clamped to the image, so a slit partly outside is cut to the visible
			// pixels. A slit fully outside leaves an empty column range, so each row sums to 0, or
			// there are no rows at all.
			int minX = Math.max(Math.min(minPixel.x, maxPixel.x), 0);
			int minY = Math.max(Math.min(minPixel.y, maxPixel.y), 0);
			int maxX = Math.min(Math.max(minPixel.x, maxPixel.x), image.getWidth() - 1);
			int maxY = Math.min(Math.max(minPixel.y, maxPixel.y), image.getHeight() - 1);

			for (int y = minY; y <= maxY; y++) {
				double wY = 0;
				for (int x = minX; x <= maxX; x++) {
					int rgb = image.getRGB(x, y);
					double grey = IrasColor.getGrey(rgb);
					wY += grey;
				}
				Point2d p = pixelToWorld(new Point(0, y), image);
				// Each row becomes one point at the negated world y of that row, for example
				// centre y 0, y range 10 and 200 rows put row 50 at world -5, which is plotted at
				// 5.
				data.addPoint(-p.y, wY);
			}

		} catch (Exception e) {
			// On any failure the error is logged and the points gathered so far are returned.
			ErrorHandler.writeError(e);
		}

		return data;
	}

	protected static Point2d pixelToPVWorld(Point pixel, BufferedImage image) {
		SpectrumParameters sParam = Project.instance().getParameters().spectrumParam;
		ImageParameters iParam = Project.instance().getParameters().imageParam;
		double x0 = sParam.getVelocityRange().xMin();
		double y0 = iParam.getY() - iParam.getYRange();
		double dx = sParam.getVelocityRange().getWidth();
		double dy = iParam.getYRange() * 2;

		double pWidth = image.getWidth();
		double pHeight = image.getHeight();
		// This is a linear map in which x spans the velocity range across the image width, and y
		// spans the image centre plus or minus the y range across its height.
		double x = dx / pWidth * pixel.x + x0;
		double y = dy / pHeight * pixel.y + y0;
		return new Point2d(x, y);
	}

	protected static Point2d pixelToWorld(Point pixel, BufferedImage image) {
		ImageParameters iParam = Project.instance().getParameters().imageParam;
		double x0 = iParam.getX() - iParam.getXRange();
		double y0 = iParam.getY() - iParam.getYRange();
		double dx = iParam.getXRange() * 2;
		// Twice the y range, so the height spans the centre minus the y range to the centre plus
		// the y range.
		double dy = iParam.getYRange() * 2;

		double pWidth = image.getWidth();
		double pHeight = image.getHeight();
		double x = dx / pWidth * pixel.x + x0;
		double y = dy / pHeight * pixel.y + y0;
		return new Point2d(x, y);
	}

	protected static Point worldToPixel(Point2d wPoint, BufferedImage image) {
		ImageParameters iParam = Project.instance().getParameters().imageParam;
		double x0 = iParam.getX() - iParam.getXRange();
		double y0 = iParam.getY() - iParam.getYRange();
		double dx = iParam.getXRange() * 2;
		double dy = iParam.getYRange() * 2;

		double pWidth = image.getWidth();
		double pHeight = image.getHeight();
		// This is the inverse of pixelToWorld. The int cast truncates toward zero, so world points
		// just below the image origin map to pixel 0 rather than -1.
		int x = (int) ((wPoint.x - x0) * pWidth / dx);
		int y = (int) ((wPoint.y - y0) * pHeight / dy);
		return new Point(x, y);
	}

	@Override
	public ChartData getData() {
		if (!isModel()) {
			return new PointData();
		}
		
		ImageChart chart = getImageChart();
		if (chart == null) {
			return new PointData();
		}
		BufferedImage modelImage = chart.getImageData().getBufferedImage();
		PointData data = getData(modelImage);
		return data;
	}

	@Override
	public ArrayList<ChartData> getSecondaryData() {
		ArrayList<ChartData> list = new ArrayList<>();

		// Every path returns a list, never null, which is empty when observed data is off or no
		// observed image exists.
		if (!isObserved()) {
			return list;
		}
		ChartGroup group = PrimaryDisplay.instance();
		PrecisionImage pImage = group.getImageChart().getObservedImage();

		if (pImage == null) {
			return list;
		}

		BufferedImage obsImage = pImage.getBufferedImage();

		PointData data = getData(obsImage);
		data.getParameters().setName("Obs Pixels");
		data.getParameters().setColor(Color.RED);

		list.add(data);

		return list;
	}

	@Override
	public String xAxisName() {
		return "Distance along slit";
	}

	@Override
	public String yAxisName() {
		return "Pixel Intensity";
	}

	@Override
	public String toString() {
		return "Pixel Intensity";
	}

	@Override
	public JPanel getChildPanel() {
		return new PixelIntensityPanel(this);
	}

	public void showModel(boolean v) {
		showModel = v;
	}

	public boolean isModel() {
		return showModel;
	}

	public void showObserved(boolean v) {
		showObs = v;
	}

	public boolean isObserved() {
		return showObs;
	}
}
