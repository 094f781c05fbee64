/*
 * Renders preview images by casting one ray per pixel of a square image through a gridded volume
 * and integrating emission and absorption band by band. calculate() sets up the slit rectangle and
 * the image lists, then spreads the flat pixel indices over worker threads that call cast for each
 * pixel. Per ray, preCast builds a package holding the beam and one colour slot per image,
 * processStep runs the transfer over the points of the grid cell at each step position, and
 * postCast scales the accumulated colours by the beam's final intensity and writes them. Points
 * that lie inside the slit also add light to the position-velocity images, in a column chosen by
 * line-of-sight velocity.
 */
package shape_renderer.transfer;

import iras.astronomy.Band;
import iras.image.precisionimage.Pixel;
import iras.misc.IrasArray;
import iras.misc.Range;

import java.util.ArrayList;

import javax.vecmath.Color3f;
import javax.vecmath.Point2d;
import javax.vecmath.Point2i;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import qdx.threading.QDXThread;
import qdx.threading.QDXThreadGroup;

import talriro.ProgramParameters;

import shape_renderer.grid.Cell;
import shape_renderer.images.RenderImage;
import shape_renderer.kernels.GridKernel;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;
import telnoro.project.parameters.RenderParameters;
import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;

/**
 * A Ray-caster for a 3d volume mesh.
 * 
 */
public class PreviewAlgorithm extends StepAlgorithm
{
	private static final long serialVersionUID = 1L;

	private ArrayList<RenderImage> images;
	private ArrayList<RenderImage> pvImages;

	private SpectrumParameters vParam;
	private SlitParameters slitParam;
	/**
	 * Slit rectangle in ray pixel coordinates; setPvImages ignores rays outside it.
	 */
	private Range slitRange;

	public PreviewAlgorithm(RenderParameters param, 
			SpectrumParameters vParam, SlitParameters slitParam,
			GridKernel kernel)
	{
		super(param, kernel);

		this.vParam = vParam;
		this.slitParam = slitParam;
	}

	public void dispose()
	{
		super.dispose();

	}

	/**
	 * Must run before any ray is cast, because transfer reads slitRange and both image lists. The
	 * slit spans x ± width/2 and y ± height/2 in world units, which are then converted to pixels.
	 */
	private void intialize()
	{
		images = input.getImages();
		pvImages = input.getPvImages();

		Point3d wMin = new Point3d();
		Point3d wMax = new Point3d();

		wMin.x = slitParam.getX() - slitParam.getWidth()/2;
		wMax.x = slitParam.getX() + slitParam.getWidth()/2;

		wMin.y = slitParam.getY() - slitParam.getHeight()/2;
		wMax.y = slitParam.getY() + slitParam.getHeight()/2;

		Point2d pMin = ShapeUnits.worldToPixels(wMin, rParam.getImageSize());
		Point2d pMax = ShapeUnits.worldToPixels(wMax, rParam.getImageSize());

		// Pixel rows from the top are turned into ray rows from the bottom, as cast() numbers them.
		slitRange = new Range(pMin.x, pMax.x, rParam.getImageSize() - pMin.y, rParam.getImageSize() - pMax.y, 0, 0);

		// An emptied list makes every per-image loop skip it, and calculate stops early when both
		// are empty.
		if (!rParam.isRenderPV()) pvImages.clear();
		if (!rParam.isRenderImages()) images.clear();
	}

	@Override
	protected PreviewPackage preCast(int x, int y, Point3d origin,
			Vector3d dir, Ray ray, double ds)
	{
		PreviewPackage p = new PreviewPackage();
		p.setPixel(x, y);
		p.setDir(dir);
		p.setDs(ds);

		// initialize the shape beam
		ShapeBeam beam = new ShapeBeam(new Point3d(origin), 
				new Vector3d(0.0, 0.0, 1.0), 
				input.getMinWavelength(),
				input.getMaxWavelength(),
				input.getNumBands());

		p.setBeam(beam);

		// Each slot stays null until a point adds positive light, and scaleImages skips null
		// slots.
		Color3f[] colors = new Color3f[images.size()];
		p.setColors(colors);

		// Zeroes this pixel in every image, so a ray that gathers no light leaves 0 behind.
		setImages(x, y, 0.0);

		return p;
	}

	@Override
	protected void processStep(StepPackage pp, Point3d pos)
	{
		PreviewPackage p = (PreviewPackage) pp;

		Point2i pixel = p.getPixel();

		// get the cell node
		Point3i index = input.getGrid().getIndex(pos);
		Cell cell = input.getGrid().get(index);

		// Steps through an empty grid position add nothing.
		if (cell == null)
		{
			return;
		}

		transfer(pixel.x, pixel.y, cell, p.getBeam(), p.getDs(), images,
				pvImages, p.getColors(), p.getDir());
	}

	@Override
	protected void postCast(StepPackage pp)
	{
		PreviewPackage p = (PreviewPackage) pp;

		Point2i pixel = p.getPixel();
		// The beam's intensity after all steps acts as the scale for the accumulated colours.
		double I = p.getBeam().getIntensity();
		scaleImages(pixel.x, pixel.y, I, p.getColors());
	}

	/**
	 * Cast the rays into the density mesh. Based on computed values, set the
	 * value of the output image for each ray.
	 */
	public void calculate()
	{
		intialize();
		// Nothing is cast when neither regular nor PV images are requested.
		if (images.isEmpty() && pvImages.isEmpty()) { return; }

		// One ray per pixel; a side of 256 gives 65536 indices.
		int size = rParam.getImageSize() * rParam.getImageSize();

		// create the correct amount of threads
		int numThreads = ProgramParameters.numThreads();
		QDXThread[] threads = new QDXThread[numThreads];
		for (int i = 0; i < threads.length; i++)
		{

			// The size field is the image side length, not the pixel count held by the outer
			// local; getIndex uses it to split a flat index into x and y.
			class WorkerThread extends QDXThread
			{
				private int size = 0;

				public WorkerThread(int size)
				{
					this.size = size;
				}

				public void doWork(int start, int end)
				{
					Point3i index = new Point3i();
					for (int i = start; i < end; i++)
					{
						IrasArray.getIndex(i, size, size, 0, index);
						cast(index.x, index.y, size);
					}
				}
			}

			threads[i] = new WorkerThread(rParam.getImageSize());
		}

		QDXThreadGroup group = new QDXThreadGroup();
		group.setThreads(threads);

		// start casting all rays
		group.start(size, numThreads);
	}

	// the following methods can be viewed as a sort of assistant method to the
	// transfer method

	private void addColors(VolumePoint p, Vector3d dir, double dI,
			Color3f[] colors)
	{
		// Non-positive contributions add no colour.
		if (dI <= 0.0) { return; }

		for (int i = 0; i < images.size(); i++)
		{
			if (colors[i] == null) colors[i] = new Color3f();

			Pixel pixel = images.get(i).getColor(p, dir, dI);

			colors[i].x += pixel.r();
			colors[i].y += pixel.g();
			colors[i].z += pixel.b();
		}
	}

	private void scaleImages(int x, int y, double value, Color3f[] colors)
	{
		for (int i = 0; i < images.size(); i++)
		{
			Color3f color = colors[i];
			if (color == null) continue;

			color.scale((float) value);

			RenderImage image = images.get(i);
			// Rows are flipped, because ray y counts from the bottom while image rows count from
			// the top.
			image.set(x, image.getHeight() - y, color.x, color.y, color.z);
		}
	}

	private void setImages(int x, int y, double value)
	{
		for (int i = 0; i < images.size(); i++)
		{
			RenderImage image = images.get(i);

			image.set(x, image.getHeight() - y, value, value, value);
		}
	}

	private void setPvImages(int x, int y, VolumePoint p, Vector3d dir, double I)
	{
		// cull if point is not in positon-velocity plot slit
		if (!slitRange.inRange(x, y)) { return; }

		Vector3d vel = p.getVelocity();
		// Line-of-sight velocity is the point's velocity projected onto the ray direction.
		double vz = vel.dot(dir);

		double velRange = vParam.velRange;

		int xPix = getVelocityPixel(rParam.getImageSize(), velRange, vz);
		int yPix = y;

		for (int i = 0; i < pvImages.size(); i++)
		{
			RenderImage image = pvImages.get(i);

			Pixel pixel = image.getColor(p, dir, I);

			// add accumulates, so every point in the slit that shares a velocity column and row
			// stacks its light there.
			image.add(xPix, image.getHeight() - yPix, pixel.r(), pixel.g(), pixel
					.b());
		}
	}

	/**
	 * Maps vZ from [-velRange/2, velRange/2] onto columns starting at 0. For a width of 200 and a
	 * velRange of 100, vZ = 25 gives (25 + 50) * 200 / 100 = column 150.
	 */
	private int getVelocityPixel(int imageWidth, double velRange,
			double vZ)
	{
		double vMin = 0.0 - velRange / 2;

		int index = (int) ((vZ - vMin)* imageWidth/ velRange);

		return index;
	}

	/**
	 * Does an actual transfer of light (e.g. creates the color)
	 */
	private void transfer(int x, int y, Cell cell, ShapeBeam beam, double ds,
			ArrayList<RenderImage> images, ArrayList<RenderImage> pvImages,
			Color3f[] colors, Vector3d dir)
	{
		if (cell == null) { return; }

		Band[] bands = beam.getBands();	

		// Each point sums its intensity change over all bands, and only a positive total feeds
		// colour and PV output.
		for (int i = 0; i < cell.size(); i++)
		{
			VolumePoint p = cell.get(i);

			double total = 0.0;
			for (int j = 0; j < bands.length; j++)
			{
				// This call updates the band's intensity, so later points and steps start from the
				// new value and the order of points matters.
				double dI = transfer(p, bands[j], ds, j);
				total += dI;
			}

			if (total > 0.0)
			{
				addColors(p, dir, total, colors);

				setPvImages(x, y, p, dir, total);
			}
		}
	}

	private double transfer(VolumePoint p, Band band, double ds, int bandIndex)
	{
		double j = 0.0;
		double ka = 0.0;
		double ks = 0.0;

		// A missing coefficient array counts as zero for that band.
		if (p.getJ() != null) j = p.getJ()[bandIndex];
		if (p.getK_a() != null) ka = p.getK_a()[bandIndex];
		if (p.getK_s() != null) ks = p.getK_s()[bandIndex];

		double jP = j;
		// Extinction is absorption plus scattering, and both it and emission are weighted per
		// point.
		double kP = ks + ka;

		jP *= p.getWeight();
		kP *= p.getWeight();

		double I = band.getIntensity();
		double dI = transfer(I, jP, kP, ds);		
		band.setIntensity(I + dI);

		return dI;
	}

	/**
	 * Uses the exact solution for one step of length ds, where τ = k·ds and S = j/k. For I = 1, j
	 * = 2, k = 1 and ds = 1, e^-τ ≈ 0.368, which gives dI ≈ -0.632 + 1.264 = 0.632.
	 */
	private double transfer(double I, double j, double k, double ds)
	{
		double dI = 0.0;

		// no emission and no absorption: intensity stays unchanged
		if ((k == 0.0) && (j == 0.0)) { return 0.0; }

		// With no extinction, the change is pure emission, and this branch avoids dividing by k =
		// 0.
		if ((k == 0.0) && (j != 0.0)) dI = j * ds;
		else
		{
			double tau = k * ds;
			double S_v = j / k;
			double eTau = Math.exp(-tau);

			dI += I * (eTau - 1.0) + S_v * (1 - eTau);
		}

		return dI;
	}

	@Override
	public String getName()
	{
		return "Preview";
	}

	/**
	 * Step state for a preview ray, adding per-image colour accumulators to the pixel, direction,
	 * step length and beam set in preCast.
	 */
	protected class PreviewPackage extends StepPackage
	{
		private Color3f[] colors;

		public Color3f[] getColors()
		{
			return colors;
		}

		public void setColors(Color3f[] colors)
		{
			this.colors = colors;
		}
	}
}
