/*
 * Turns a project's grid into rendered outputs. render builds a Screen and hands the grid and
 * screen to a PhysicalAlgorithm, which fills each screen point's beam. It then converts the screen
 * with the pixel area, applies the project's screen modifiers and passes the screen to
 * createImages once per render package. createImages sizes the package and then, following the
 * render flags, paints 2D images, position-velocity diagrams, a slit spectrum and channel maps
 * from the beams. The 2D, PV and map fills split the screen points across worker threads, and each
 * point writes only its own pixel block or PV row.
 */
package shape_renderer.kernels;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.error.ErrorHandler;
import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;
import iras.misc.Range;
import iras.threads.loop.LoopBundle;
import iras.threads.loop.LoopThread;
import iras.units.distance.Location;
import iras.units.distance.Meters;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point2d;
import javax.vecmath.Point2i;
import javax.vecmath.Point3d;

import qdx.threading.QDXThread;
import qdx.threading.QDXThreadGroup;

import talriro.ProgramParameters;

import shape_renderer.RenderPackage;
import shape_renderer.grid.Grid;
import shape_renderer.grid.Screen;
import shape_renderer.images.RenderImage;
import shape_renderer.io.RenderOutput;
import shape_renderer.kernels.panels.PhysicalKernelPanel;
import shape_renderer.points.ScreenPoint;
import shape_renderer.transfer.Input;
import shape_renderer.transfer.PhysicalAlgorithm;
import shape_renderer.transfer.ShapeBeam;
import shape_renderer.transfer.TransferAlgorithm;

import telnoro.ShapeFork;
import telnoro.ShapeForkPool;
import telnoro.ShapeUnits;
import telnoro.Slit;
import telnoro.project.Project;
import telnoro.project.parameters.ChannelMapParameters;
import telnoro.project.parameters.ChannelParameters;
import telnoro.project.parameters.RenderParameters;

import dalrelor.chart.ChannelChart;

public class PhysicalKernel extends GridKernel
{
	private static final long serialVersionUID = 1L;
	
	public PhysicalKernel()
	{
		super();
	}
	
	protected void initialize(Project project, ArrayList<RenderPackage> rPackages)
	{
		super.initialize(project, rPackages);
	}
	
	/**
	 * Runs the whole pipeline for every package against one shared Screen; initialize must come
	 * first because the grid, parameters and image range read below depend on it.
	 */
	public Screen render(Project project, ArrayList<RenderPackage> rPackages)
	{
		initialize(project, rPackages);
		
		try
		{
			Screen screenImage = new Screen(getParameters().getImageSize(), imageRange);
			
			// The pixel area is read once before rendering and is used twice: as the algorithm's
			// pixel area and in the Screen conversion that follows.
			double area = getArea();
			render(getGrid(), screenImage);
			// Conversion and modifiers run after the transfer, so every package's images below are
			// built from the same finished screen values.
			screenImage.convert(area);
			screenImage.applyModifiers(Project.instance().getScreenModifierList());
			
			for(int i = 0; i < this.rPackages.size(); i++)
			{
				RenderPackage output = rPackages.get(i);
				
				int size = getParameters().getImageSize();
				// Output images are square, with their side taken from the image size parameter
				// rather than from the screen resolution.
				createImages(new Dimension(size, size), screenImage, output);
			}
			
			return screenImage;
		}
		catch(Exception e)
		{
			// Failures are written to the error log instead of propagating, so a null return means
			// the render failed.
			ErrorHandler.writeError(ErrorHandler.getStack(e));
		}
		
		return null;
	}
	
	protected String getName()
	{
		return "Physical";
	}
	
	/**
	 * Fills the screen by running the physical transfer algorithm over the grid, with band count,
	 * wavelength limits, contributor flag and backgrounds copied from the parameters into its
	 * Input.
	 */
	protected void render(Grid grid, Screen screen)
	{
		Input input = new Input();
		input.setNumBands(getParameters().getNumBands());
		input.setMaxWavelength(getParameters().getMaxWavelength());
		input.setMinWavelength(getParameters().getMinWavelength());
		input.setGrid(grid);
		input.setCalculateContributors(getParameters().isCalculateContributors());
		input.setScreen(screen);
		input.setPixelArea(getArea());
		input.setBackgrounds(project.getData().getBackgrounds());
		
		TransferAlgorithm algorithm = new PhysicalAlgorithm(getParameters(), this);
		
		// The grid writer is opened for text and bound to the grid for stacks before the
		// calculation, and the matching flush and close run only after calculate returns.
		if(getParameters().getGridWriter().isOutput())
    	{
    		if(getParameters().getGridWriter().isUseText())
    		{
    			getParameters().getGridWriter().openText();
    		}
			if(getParameters().getGridWriter().isUseStack())
			{
				getParameters().getGridWriter().initialize(grid);
			}
    	}
		
		algorithm.setInput(input);
		algorithm.calculate();
		algorithm.dispose();
		
		if(getParameters().getGridWriter().isOutput())
		{
			if(getParameters().getGridWriter().isUseStack())
			{
				getParameters().getGridWriter().flushImages();
			}
			if(getParameters().getGridWriter().isUseText())
			{
				getParameters().getGridWriter().closeText();
			}
		}
	}
	
    protected JPanel createPanel()
    {
        return new PhysicalKernelPanel(this);
    }
	
	
	
	
	
	/**
	 * Readies the package for dimension d and then produces each output type whose render flag is
	 * set; the flags are independent, so any combination, including none, may run.
	 */
	protected void createImages(Dimension d, Screen screen, RenderPackage output)
	{
		if(output.getSlitParameters() == null) { System.out.println("Slit parameters are NULL!"); }
		
		// The package is given the dimension before any of the fills below write into its images.
		output.initialize(d);
		
		if(getParameters().isRenderImages())
		{
			create2DImages(d, screen, output);
		}
		
		if(getParameters().isRenderPV())
		{
			createPVImages(d, screen, output);
		}
		
		if(getParameters().isRenderSpectrum())
		{
			createSpectrum(screen, output);
		}
		
		if(getParameters().isRenderMaps())
		{
			createMapImages(d, screen, output);
		}
	}
	
	/**
	 * Paints each valid screen point as a solid block of output pixels in every 2D image, with the
	 * colour chosen by each image from the beam and its intensity.
	 */
	private void create2DImages(Dimension d, Screen screen, RenderPackage output)
	{
		// Output pixels per screen cell: a 512-pixel image over a 128-cell screen gives 4, so each
		// cell covers a 4x4 block.
		final double ppc = d.width / (double) screen.getSize();
		
		// One worker per configured thread; the group gives each worker a start and end index into
		// the valid point list.
		QDXThread[] threads = new QDXThread[ProgramParameters.numThreads()];
		
		for(int i = 0; i < threads.length; i++)
		{
			class FillImagesThread extends QDXThread
			{
				public void doWork(int startIndex, int endIndex)
				{
					for(int i = startIndex; i < endIndex; i++)
					{
						ScreenPoint sP = screen.getValidPoints().get(i);
						if(sP == null) { continue; }
						
						Point2d start = new Point2d();
						Point2d end = new Point2d();
						
						ShapeBeam beam = sP.getBeam();
						Point2i index = sP.getIndex();
						
						// Block corners are inclusive, and y is flipped so screen row 0 lands at
						// the bottom of the image: with a 128-cell screen and ppc 4, index.y 0
						// gives rows 508 to 511.
						start.x = index.x * ppc; end.x = start.x + ppc - 1;
						start.y = ((screen.getSize() - index.y) - 1) * ppc; end.y = start.y + ppc - 1;
						
						if(beam == null)
						{
							continue;
						}
						
						double v = beam.getIntensity();
						// Points whose beam has no positive intensity leave the images untouched.
						if(v <= 0) { continue; }
						
						ArrayList<RenderImage> images = output.getImages();

						for(int j = 0; j < images.size(); j++)
						{
							RenderImage image = images.get(j);
							
							// An image can return a null pixel for a beam, and that image is then
							// skipped for this point.
							Pixel pixel = image.getColor(beam, v);
							if(pixel != null)
							{
								image.fill((int) start.x, (int) start.y, (int) end.x, (int) end.y, pixel, false);
							}
						}
					}
				}
				
			}
			
			threads[i] = new FillImagesThread();
		}
		
		QDXThreadGroup g = new QDXThreadGroup();
		g.setThreads(threads);
		g.start(screen.getValidPoints().size(), threads.length);
	}
	
	/**
	 * Draws position-velocity diagrams. Each screen point whose beam origin lies inside the slit
	 * adds one row, placed by the origin's y along the slit, and that row spans the velocity range
	 * of each of the beam's bands.
	 */
	private void createPVImages(Dimension d, Screen screen, RenderPackage output)
	{
		// There is nothing to draw when the package has no PV images.
		if(output.getPvImages() == null || output.getPvImages().size() <= 0) { return; }
		
		final int imageHeight = screen.getSize();
		int pHeight = (int) (output.getSlitParameters().getHeight() / imageHeight);
		
		// The fork walks every screen cell by index, size squared in total, and skips cells that
		// hold no point.
		int size = screen.getSize() * screen.getSize();
		ShapeForkPool pool = new ShapeForkPool(ProgramParameters.numThreads());
		
		class FillFork extends ShapeFork
		{
			public FillFork(int start, int end, int threshold, Screen screen)
			{
				super(start, end, threshold);
				this.screen = screen;
			}
			
			public FillFork newInstance(int start, int end, int threshold)
			{
				return new FillFork(start, end, threshold, screen);
			}
			
			
			/**
			 * y0 and y1 hold the PV row of the beam being filled and are set just before each
			 * fillReference call, so each fork instance keeps its own copy.
			 */
			private int y0 = 0;
			private int y1 = 0;
			private Meters meters = new Meters();
			private Screen screen = null;
			
			
			public void execute()
			{
				int start = getStart();
				int end = getEnd();
				
				for(int i = start; i < end; i++)
				{
					// When a progress task exists, a false return from advance stops this fork's
					// loop early.
					if(task == null || task.advance(1) == true)
					{
						ScreenPoint sP = screen.get(i);
						if(sP == null) { continue; }
						
						ShapeBeam beam = sP.getBeam();
						Point3d origin = new Point3d(beam.getOrigin());
						boolean value = Slit.inRange(output.getSlitParameters(), origin.x, origin.y);
						if(value == true)
						{	
							// The row comes from the origin's y, mapped through the slit
							// parameters over the screen height; because y0 equals y1, each beam
							// fills a row one pixel tall.
							int pvY = ShapeUnits.worldToPVPixel(origin.y, imageHeight, output.getSlitParameters());
							y0 = pvY; y1 = pvY;
							fillReference(beam);
						}
					}
					else
					{
						break;
					}
				}
			}
			
			/**
			 * For every band of the beam, fills the horizontal span of PV columns covered by the
			 * band's velocity range at the reference wavelength. The colour is picked by each PV
			 * image from the beam, the band and its intensity.
			 */
			private void fillReference(ShapeBeam beam)
			{
				Band[] bands = beam.getBands();
				RenderParameters rParam = Project.instance().getParameters().renderParam;
				
				for(int i = 0; i < bands.length; i++)
				{
					Band band = bands[i];
					
					Range range = band.getVelocityRange(rParam.getReferenceWavelength());
					
					double min = range.xMin();
					double max = range.xMax();
					
					int minPix = ShapeUnits.worldToPVPixel(min, imageSize, output.getPvParameters());
					int maxPix = ShapeUnits.worldToPVPixel(max, imageSize, output.getPvParameters());
					
					// maxPix is reduced by one before the tests, so the column at the upper edge
					// is excluded. Bands lying wholly off the image are skipped and partial ones
					// are clamped: minPix -3 and maxPix 10 become columns 0 to 9.
					if(--maxPix < 0 || minPix > (imageSize - 1)) { continue; }
					if(minPix < 0) { minPix = 0; }
					if(maxPix > (imageSize - 1)) { maxPix = imageSize - 1; }
					
					double v = band.getIntensity();
					
					ArrayList<RenderImage> pvImages = output.getPvImages();
					for(int j = 0; j < pvImages.size(); j++)
					{
						RenderImage image = pvImages.get(j);
						Pixel pixel = image.getColor(beam, band, v);
						image.fill(minPix, y0, maxPix, y1, pixel, false);
					}
				}		
			}
		}
		
		pool.run(new FillFork(0, size, ProgramParameters.threshold(size), screen), "Filling PV diagrams");
	}
	
	/**
	 * Builds channel maps: for each valid point, its block in every map gets a grey level equal to
	 * the band intensity times the share of the band's velocity range that falls in that map's
	 * channel.
	 */
	private void createMapImages(Dimension d, Screen screen, RenderPackage output)
	{
		final double ppc = d.width / (double) screen.getSize();
		
		final int numWorkers = ProgramParameters.numThreads();
		
		// Each worker reuses its own start and end points between calls, so one FillImages
		// instance is made per worker rather than being shared.
		class FillImages extends LoopThread
		{
			private Point2d start = new Point2d();
			private Point2d end = new Point2d();
			
			public void doWork(int ii)
			{
				RenderParameters rParam = Project.instance().getParameters().renderParam;
				double ref = rParam.getReferenceWavelength();
				Pixel p = new Pixel();
				
				ScreenPoint sP = screen.getValidPoints().get(ii);
				ShapeBeam beam = sP.getBeam();
				
				Point2i index = sP.getIndex();
				
				start.x = index.x * ppc; end.x = start.x + ppc - 1;
				start.y = ((screen.getSize() - index.y) - 1) * ppc; end.y = start.y + ppc - 1;
				
				ArrayList<ChannelChart> maps = output.getMaps();
				if(maps == null)
				{
					return;
				}
				
				ChannelMapParameters chnParam = project.getParameters().chnMapParam;
				
				Band[] bands = beam.getBands();
				for(int i = 0; i < bands.length; i++)
				{
					Band band = bands[i];
					
					double intensity = band.getIntensity();
					if(intensity <= 0) { continue; }
					
					for(int j = 0; j < maps.size(); j++)
					{
						PrecisionImage image = maps.get(j).getImage();
						ChannelParameters cParam = maps.get(j).getChannelParameters();
						
						// The channel window is centred on vCenter with total width range: vCenter
						// 20 and range 10 give 15 to 25.
						double min = cParam.vCenter - (cParam.range / 2.0);
						double max = cParam.vCenter + (cParam.range / 2.0);
						
						// Bands that do not overlap the window give 0 and are skipped, so the
						// block keeps what is already there for that band.
						double fraction = band.getVelocityFraction(ref, min, max);
						if(fraction == 0) { continue; }
						
						// For example, intensity 2.0 with fraction 0.25 gives 0.5 on all three
						// channels of the pixel.
						double value = intensity * fraction;
						
						p.set(value, value, value);
						image.fill((int) start.x, (int) start.y, (int) end.x, (int) end.y, p, false);
					}
				}
			}
			
			private double getVelocity(Band band)
			{
				RenderParameters rParam = Project.instance().getParameters().renderParam; 
				double vel = band.getVelocity(rParam.getReferenceWavelength());
				return vel;
			}
		}
		
		FillImages[] workers = new FillImages[numWorkers];
		for(int i = 0; i < numWorkers; i++)
		{
			workers[i] = new FillImages();
		}
		
		// The bundle runs doWork once for each index in the valid point list, spread across the
		// workers.
		LoopBundle bundle = new LoopBundle("Fill Maps", screen.getValidPoints().size(), workers);
		bundle.start();
	}
	
	/**
	 * Adds the beams whose origin falls inside the slit to the package's spectrum and reports
	 * their summed intensity.
	 */
	private void createSpectrum(Screen screen, RenderPackage output)
	{
		double totalE = 0;
		
		ArrayList<ScreenPoint> list = screen.getValidPoints();
		for(int i = 0; i < list.size(); i++)
		{
			ScreenPoint sP = list.get(i);
			Beam beam = (Beam) sP.getBeam();
			
			double tau = beam.getTau();
			// An optical depth below -1 is only reported; the beam is still tested against the
			// slit and may be added.
			if(tau < -1)
			{
				 ErrorHandler.writeMessage("Optical depth in beam is < -1");
			}
			
			Point3d origin = beam.getOrigin();
			// Unlike the PV fill, the slit test here takes a Location in meters, with z set to 0.
			boolean value = Slit.inRange(output.getSlitParameters(), new Location(origin.x, origin.y, 0, new Meters()));
			if(value == true)
			{
				output.getSpectrum().add(beam);
				totalE += beam.getIntensity();
			}
		}
		
		String text = "Total Energy in Beam: " + totalE;
		text += System.getProperty("line.separator");
		// Luminosity is the summed intensity times 4π, the factor for a full sphere: a total of
		// 1.0 gives about 12.566.
		text += "Total Luminosity: " + totalE * 4 * Math.PI;
		RenderOutput.print("Energy", text);
	}
}
