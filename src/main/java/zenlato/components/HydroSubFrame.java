package zenlato.components;

import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.image.precisionimage.PrecisionImage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import qdx.render.cameras.RenderCamera;

import zenlato.HydroOutput;
import zenlato.events.HydroOutputEvent;
import zenlato.events.HydroOutputListener;
import zenlato.grid.HydroGrid;
import zenlato.render.HydroRenderParameters;
import zenlato.render.HydroRenderer;

import telnoro.components.ShapeSubFrame;
import telnoro.project.Project;

/**
 * One camera view of the hydro grid. Every change of the hydro output (and of the view's own
 * parameters) renders the output grid's variable through the camera into an image of the view's
 * size, applies the view's image modifiers and shows it in a HydroRenderContainer, which overlays
 * the time, step and dt.
 */
public class HydroSubFrame extends ShapeSubFrame implements HydroOutputListener, ParametersChangedListener
{
	private static final long serialVersionUID = 1L;

	private HydroOutput output;
	private HydroRenderParameters param;
	private ViewRenderer renderer;
	private ViewContainer container;

	/** Last rendered image with the modifiers applied; null until something was rendered. */
	private volatile BufferedImage image = null;

	public HydroSubFrame(HydroOutput output, HydroRenderParameters param) throws Exception
	{
		super();
		this.output = output;
		this.param = param;
		initialize();
	}

	private void initialize()
	{
		renderer = new ViewRenderer();
		container = new ViewContainer();
		container.initialize();
		container.setPreferredSize(new Dimension(256, 256));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(container, BorderLayout.CENTER);
		setTitle(param.getName());

		output.addListener(this);
		param.addChangedListener(this);

		// The first render at creation shows the current grid without waiting for an output event.
		render();
	}

	/**
	 * Stops listening to the output and the parameters; called when the view is removed.
	 */
	@Override
	public void clear()
	{
		output.removeListener(this);
		HydroOutput.instance().removeListener(container);
		param.removeChangedListener(this);
		// clear undoes initialize: listeners are removed and the renderer is released.
		renderer.dispose();
		super.clear();
	}

	public HydroRenderParameters getParam()
	{
		return param;
	}

	/**
	 * The camera's name, shown on the view's toolbar button.
	 */
	@Override
	public String toString()
	{
		return param.getName();
	}

	/**
	 * The last rendered image (modifiers applied), or null when nothing was rendered.
	 */
	public BufferedImage getImage()
	{
		return image;
	}

	@Override
	public void outputChanged(HydroOutputEvent event)
	{
		// This can run on the calculation thread. render is synchronized, so two renders never
		// share the renderer at once.
		render();
	}

	@Override
	public void parametersChanged(ParametersChangedEvent evt)
	{
		setTitle(param.getName());
		render();
	}

	/**
	 * Renders the current output grid, when the view is enabled and the hydro run visualizes.
	 */
	private synchronized void render()
	{
		HydroGrid grid = output.getGrid();
		// With no grid, a disabled view or visualization off, nothing is rendered and the previous
		// image stays.
		if (grid == null || !param.isEnable()
			|| !Project.instance().getParameters().hydroParameters.isVisualize())
		{
			return;
		}

		try
		{
			// The image is square and at least 1 pixel on a side.
			int size = Math.max(1, param.getImageSize());
			PrecisionImage pImage = new PrecisionImage(new Dimension(size, size));

			// Camera from the view rotation (degrees) and location.
			RenderCamera camera = new RenderCamera();
			camera.setViewRotation(new float[] {
				(float) Math.toRadians(param.getxRot()),
				(float) Math.toRadians(param.getyRot()),
				(float) Math.toRadians(param.getzRot()) });
			camera.setViewTranslation(new float[] {
				(float) param.getxLoc(), (float) param.getyLoc(), (float) param.getzLoc() });
			camera.updateViewMatrix();
			renderer.setCamera(camera);
			renderer.setOrtho(param.isOrtho());
			renderer.setVariable(param.getVariable());

			renderer.render(pImage, grid);

			// The modifiers produce a second image. Both are disposed once the displayed
			// BufferedImage has been taken.
			PrecisionImage modified = param.getModifiers().apply(pImage, null);
			image = modified.getBufferedImage();
			pImage.dispose();
			modified.dispose();
		}
		catch (Exception e)
		{
			ErrorHandler.writeError(e);
		}
		// The repaint follows the try, so a failed render still repaints with the previous image.
		container.repaint();
	}

	/**
	 * Hydro renderer that also casts parallel rays for an orthographic view: every pixel looks
	 * along the camera's z axis from its own point of the camera's image plane, which spans
	 * [-1, 1] (the grid's extent) in both directions.
	 */
	private static class ViewRenderer extends HydroRenderer
	{
		private static final long serialVersionUID = 1L;

		private boolean ortho = true;

		public void setOrtho(boolean ortho)
		{
			this.ortho = ortho;
		}

		@Override
		protected double cast(int x, int y, int imageSize, int n)
		{
			RenderCamera camera = getCamera();
			// A perspective view, or a renderer without a camera, falls back to the base ray cast.
			if (!ortho || camera == null)
			{
				return super.cast(x, y, imageSize, n);
			}
			if (n <= 0 || imageSize <= 0)
			{
				return 0;
			}

			float[] m = camera.getViewMatrix();
			// The pixel center is mapped into [-1, 1]. With x = 0 and imageSize = 256, du = 1/256
			// - 1, about -0.996.
			double du = 2 * (x + 0.5) / imageSize - 1;
			double dv = 2 * (y + 0.5) / imageSize - 1;
			double[] o = new double[3];
			double[] d = new double[3];
			for (int i = 0; i < 3; i++)
			{
				// Matrix columns 0 and 1 span the image plane and column 3 is its origin. Column 2
				// is the shared ray direction.
				o[i] = m[4 * i] * du + m[4 * i + 1] * dv + m[4 * i + 3];
				d[i] = m[4 * i + 2];
			}

			// Entry and exit of the cube [-1, 1]^3 (slab method).
			double tNear = -Double.MAX_VALUE;
			double tFar = Double.MAX_VALUE;
			for (int i = 0; i < 3; i++)
			{
				// A ray parallel to a pair of faces misses unless it lies between them.
				if (Math.abs(d[i]) < 1e-12)
				{
					if (o[i] < -1 || o[i] > 1)
					{
						return 0;
					}
					continue;
				}
				double t1 = (-1 - o[i]) / d[i];
				double t2 = (1 - o[i]) / d[i];
				tNear = Math.max(tNear, Math.min(t1, t2));
				tFar = Math.min(tFar, Math.max(t1, t2));
			}
			// An empty entry/exit interval means the ray misses the cube.
			if (tNear >= tFar)
			{
				return 0;
			}

			// One sample per cell length along the ray.
			double ds = 2.0 / n;
			double sum = 0;
			for (double t = tNear + ds / 2; t < tFar; t += ds)
			{
				sum += get(toCell(o[0] + t * d[0], n), toCell(o[1] + t * d[1], n), toCell(o[2] + t * d[2], n));
			}
			return sum;
		}

		private static double toCell(double p, int n)
		{
			// This maps [-1, 1] onto [0, n). p = 1 would give exactly n, so it is held just below
			// n to stay in the last cell.
			double c = (p + 1) / 2 * n;
			return Math.min(Math.max(c, 0), Math.nextDown((double) n));
		}
	}

	/**
	 * The render container with the view's image drawn under its labels, scaled to fit.
	 */
	private class ViewContainer extends HydroRenderContainer
	{
		private static final long serialVersionUID = 1L;

		ViewContainer()
		{
			// Not opaque, so the panel's own painting does not clear the image drawn below.
			setOpaque(false);
		}

		@Override
		public void paintComponent(Graphics g)
		{
			g.setColor(Color.BLACK);
			g.fillRect(0, 0, getWidth(), getHeight());
			BufferedImage b = image;
			if (b != null)
			{
				// The image is fitted keeping its aspect. A 256 image in 400x300 scales by 300/256
				// to 300x300, offset 50 from the left.
				double scale = Math.min(getWidth() / (double) b.getWidth(), getHeight() / (double) b.getHeight());
				int w = (int) (b.getWidth() * scale);
				int h = (int) (b.getHeight() * scale);
				g.drawImage(b, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
			}
			// The container's own painting comes last, so its labels overlay the image.
			super.paintComponent(g);
		}
	}
}
