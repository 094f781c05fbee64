package shape_renderer.transfer;

import iras.astronomy.AstronomyCalculator;
import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.astronomy.CMB;
import iras.astronomy.Contributor;
import iras.grid.interpolation.NearestNeighbourInterpolator;
import iras.j3d.IntersectionUtils;
import iras.mathparser.functions.Function;
import iras.misc.IrasArray;
import iras.misc.Range;
import iras.octree.Octree;
import iras.octree.OctreeData;
import iras.octree.OctreePositionData;
import iras.threads.Task;
import iras.threads.TaskManager;
import iras.units.SI;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import qdx.threading.QDXThread;
import qdx.threading.QDXThreadGroup;

import talriro.ProgramParameters;

import shape_renderer.Renderer;
import shape_renderer.grid.Cell;
import shape_renderer.grid.Grid;
import shape_renderer.grid.InterpolatedCell;
import shape_renderer.grid.io.GridWriter;
import shape_renderer.inputs.ParticleInput;
import shape_renderer.kernels.GridKernel;
import shape_renderer.points.ScalePoint;
import shape_renderer.points.ScreenPoint;
import shape_renderer.points.SourcePoint;
import shape_renderer.points.VolumePoint;
import shape_renderer.transfer.interpolators.VolumePointInterpolator;

import telnoro.project.Project;
import telnoro.project.data.Emitter;
import telnoro.project.data.ShapeBackground;
import telnoro.project.parameters.RadioParameters;
import telnoro.project.parameters.RenderParameters;

import valrenex.species.Species;

public class PhysicalAlgorithm extends StepAlgorithm
{
	private static final long serialVersionUID = 1L;
	protected double	      dz = 0.0;

	private final ArrayList<Beam>   sourceBeams	 = new ArrayList<Beam>();

	// This octree contains the background image data.
	private Octree<VolumePoint>     backgroundTree;

	protected static final double pi4 = 4.0 * Math.PI;

	// The maximum radius of the background stars.
	private double maxBackgroundStarRadius;

	// The radius of the background sphere.
	private double backgroundRadius;

	public PhysicalAlgorithm(RenderParameters param, GridKernel kernel)
	{
		super(param, kernel);
	}

	public void dispose()
	{
		super.dispose();
	}

	public void calculate()
	{
		preCalculate();
		input.getGrid().setInitialized(true);

		int imageSize = input.getScreen().getSize();
		int size = imageSize * imageSize;

		class CalculateTask extends Task
		{

			public void task()
			{
				class WorkerThread extends QDXThread
				{
					private Task	  task;
					private int	   imageSize;

					final PhysicalAlgorithm	  algorithm;

					public WorkerThread(
						PhysicalAlgorithm algorithm, int imageSize, Task task)
					{
						super();
						this.algorithm	  = algorithm;
						this.imageSize	  = imageSize;
						this.task		  = task;
					}

					public void doWork(int start, int end)
					{
						Point3i index	  = new Point3i();
						for (int i = start; i < end; i++)
						{

							// This maps the flat pixel number to its x and y in an imageSize by
							// imageSize image.
							IrasArray.getIndex(i, imageSize, imageSize, 0, index);

							algorithm.cast(index.x, index.y, imageSize);
							// This stops the worker's range early once the task reports it should
							// no longer advance.
							if (!task.advance(1))
							{
								break;
							}
						}
					}

				}

				this.setName("Ray-tracing");
				this.setSteps(size);

				int numThreads						= ProgramParameters.numThreads();
				QDXThread[] threads = new QDXThread[numThreads];

				for (int i = 0; i < numThreads; i++)
					threads[i]		  = new WorkerThread(PhysicalAlgorithm.this, imageSize, this);

				QDXThreadGroup group					= new QDXThreadGroup();
				group.setThreads(threads);
				// The imageSize squared pixels are split across the worker threads.
				group.start(imageSize * imageSize, numThreads);
			}
		}

		TaskManager.run(new CalculateTask());

	}

	protected ShapeBeam createBeam(Point3d origin, Vector3d dir)
	{
		Vector3d nDir		  = new Vector3d(dir);
   ShapeBeam beam				= new ShapeBeam(origin, nDir, input.getMinWavelength(),
																				 input.getMaxWavelength(), input.getNumBands());
		beam.setSolidAngle(1.0);
		return beam;
	}

	// Prepare the source beams and the octree of background stars.
	protected void preCalculate()
	{
		Grid grid	   = input.getGrid();
		output			= new ArrayList<>();
		sourceBeams.clear();

		for (int i		 = 0; i < grid.getSources().size(); i++)
		{
			SourcePoint source = grid.getSources().get(i);

      ShapeBeam sBeam				= createBeam(source.getPosition(), new Vector3d(0, 0, -1));
			Emitter e				  = new Emitter();
			e.getParameters().setRadius(source.getRadius());
			e.getParameters().setTemperature(source.getTemperature());

			sBeam.setEmitter(e);

			if (source.getSpecies() == null)
			{
				// If there are no atomic spectral lines, just add blackbody radiation.
				e.emmit(sBeam);

				// Apply the source scale.
				sBeam.scaleIntensity(source.getScale());

				sBeam.setEmitter(e);
			} else
			{
				// Calculate the J using the species lines.
				Band[] bands					= sBeam.getBands();
				// This is the depth of one cell, used as the path length for the line emission.
				double ds						= grid.getRange().getDepth() / grid.getSize();

				double[] jArray = source.calculateJ(sBeam, ds);
				for (int j					   = 0; j < bands.length; j++)
				{
					bands[j].setIntensity(jArray[j] * ds);
				}
			}
			sourceBeams.add(sBeam);

		}

		// Create octree of background stars.
		if (backgroundTree != null)
			backgroundTree.dispose();

		// The background sphere radius is half the grid width. Every background star is pushed
		// onto this sphere further down.
		backgroundRadius	  = input.getGrid().getRange().getWidth() / 2.0;

		Range range	  = new Range(-backgroundRadius, backgroundRadius, -backgroundRadius,
								backgroundRadius, -backgroundRadius, backgroundRadius);

		// The octree covers a cube bounding the sphere, so every star projected onto it fits.
		backgroundTree		= new Octree<VolumePoint>(range, 100, backgroundRadius / 100);
		maxBackgroundStarRadius	= Double.NEGATIVE_INFINITY;
		for (int i					 = 0; i < input.getBackgrounds().size(); i++)
		{
			ShapeBackground bg = input.getBackgrounds().get(i);
			ParticleInput pInput = (ParticleInput)bg.getShapeParameters().getInput();
			pInput.reset(bg);
			ArrayList<VolumePoint> vPoints = pInput.getAllVolumePoints();
			for (int j						 = 0; j < vPoints.size(); j++)
			{
				VolumePoint vP						= vPoints.get(j);
				maxBackgroundStarRadius		 = Math.max(vP.getSize(), maxBackgroundStarRadius);

				// Normalize it.
				Vector3d dir		  = new Vector3d(vP.getPosition());
				dir.normalize();
				dir.scale(backgroundRadius);
				vP.setPosition(dir.x, dir.y, dir.z);

				OctreePositionData<VolumePoint> data = new OctreePositionData<VolumePoint>(vP,
					vP.getPosition());
				backgroundTree.add(data);
			}

		}
		// This converts the largest star size from pixels to world units, to use as the octree
		// search radius. With a width of 200 and 100 pixels, a size of 4 becomes 8.
		maxBackgroundStarRadius	*= grid.getRange().getWidth() / (input.getScreen().getSize());
	}

	protected StepPackage preCast(int x, int y, Point3d origin, Vector3d dir,
								  Ray ray, double ds)
	{
		StepPackage p
						  = new StepPackage();
		p.setPixel(x, y);
		p.setDir(dir);
		p.setDs(ds);
  ShapeBeam iBeam
						  = createBeam(origin, dir);

		RadioParameters param
						= Project.instance().getParameters().radioParameters;
		if (param.isUseCMB())
			CMB.instance().add(iBeam);

		p.setBeam(iBeam);

		// Render the background stars to the image.

		// A cell to transfer the background stars.
		Cell cell = new Cell(new Point3i(x, y, -100));
		double pWidth = input.getScreen().getSize();
		double vWidth = input.getGrid().getRange().getWidth();

		for (int i = 0; i < input.getBackgrounds().size(); i++)
		{
			ShapeBackground bg = input.getBackgrounds().get(i);
			// Only show visible backgrounds.
			if (!bg.isVisible())
				continue;

			// Create a new beam through the scene to convert it to a ray.
			javax.media.j3d.Transform3D transform =
					   new javax.media.j3d.Transform3D(Renderer.getCameraTransform());

			Point3d newOrigin = new Point3d(origin);
			// The pixel origin is placed beyond the sphere and taken to world space. The ray is
			// then aimed at the centre to find the point of the sphere behind this pixel.
			newOrigin.z = backgroundRadius * 2.0;
			transform.invert();
			transform.transform(newOrigin);
			Vector3d newDirection = new Vector3d(newOrigin);
			newDirection.normalize();
			newDirection.scale(-1.0);

			Point3d iPoint = IntersectionUtils.intersection(newOrigin, newDirection,
											new Point3d(0, 0, 0), backgroundRadius);

			if (iPoint != null)
			{
				ArrayList<OctreeData> dataList = backgroundTree.
								 search(iPoint, maxBackgroundStarRadius);
				for (int j = 0; j < dataList.size(); j++)
				{
					VolumePoint vP = (VolumePoint)dataList.get(j).getData();
					// Check whether we need to render it.
					Point3d pos = vP.getPosition();
					double d = pos.distance(iPoint);

					// This turns the world distance into pixels, so it can be compared with the
					// star size, which is given in pixels.
					double dPix = (d / vWidth) * pWidth;
					if (dPix < vP.getSize())
					{
						// Add it to the output.
						VolumePoint copy = new VolumePoint();
						copy.copy(vP);
						// Blur by the distance from the star center.
						double w = Math.exp(-dPix / (vP.getSize() / 5.0));
						copy.setWeight(w);
						cell.clear();
						cell.add(copy);
						// A null position makes transfer skip its own eye-space weighting and keep
						// the weight set here.
						p.setCurrentPosition(null);
						transfer(cell, p);
					}
				}
			}
		}

		cell.dispose();
		return p;
	}

	protected void processStep(StepPackage p, Point3d pos)
	{
		Cell cell		= p.getCell();
		p.setCurrentPosition(pos);
		// Any interpolator other than nearest neighbour builds a fresh cell, which must be
		// disposed of after the transfer. Grid cells must not be disposed of.
		boolean interpolate
				= !(p.getInterpolator() instanceof NearestNeighbourInterpolator);
		if (interpolate)
		{
			// We have some extended interpolator, so interpolate the grid according
			// to that.
			cell			= interpolate(p, pos, input.getGrid());
		} else if (cell == null)
		{
			Point3i index	 = input.getGrid().getIndex(pos);
			cell			 = input.getGrid().get(index);
		}

		if (cell == null)
			return;

		transfer(cell, p);

		if (interpolate)
		{
			cell.dispose();
		}
	}

	protected void postCast(StepPackage p)
	{
		RadioParameters param = Project.instance().getParameters().radioParameters;
		if (param.isUseCMB())
		{
			CMB.instance().subtract(p.getBeam());
		}

		ScreenPoint sP = new ScreenPoint(p.getBeam());
		input.getScreen().set(sP, p.getPixel().x, p.getPixel().y);
	}

	protected void cast(ShapeBeam beam, Point3d dest)
	{
		int n = input.getGrid().getSize();
		Range r = input.getGrid().getRange();
		double range = r.getDepth();
		// The step length is half a cell depth times the kernel step scale. With a depth of 100, n
		// = 50 and a step scale of 1, ds is 1.0.
		double ds = kernel.getStepScale() * (range / (2 * n));

		Point3d origin = beam.getOrigin();
		Vector3d direction = new Vector3d(dest);
		direction.sub(origin);
		direction.normalize();
		beam.setDirection(direction);

		// Apply scale.
		double d = origin.distance(dest);
		// This applies the emitter surface area over the squared distance to dest. It is called on
		// a fresh copy of the source beam for every cell, so the shared source beams are never
		// scaled here.
		double scale = beam.getEmitter().surfaceArea() / (d * d);
		beam.scaleIntensity(scale);

		// Create a step package.
		Point3d pos = new Point3d();
		StepPackage stepPackage = new StepPackage();

		stepPackage.setDir(direction);
		stepPackage.setDs(ds);
		stepPackage.setBeam(beam);
		stepPackage.setInterpolator(kernel.getInterpolator());
		// Source beams only absorb on their way to a cell. Turning off scattering also keeps
		// transfer from casting source beams again inside this cast, which would recurse.
		stepPackage.setUseScatter(false);
		stepPackage.setUseEmission(false);
		// From here on direction is the step vector of length ds, not a unit vector. The beam
		// already holds its own unit direction, set above.
		direction.scale(ds);
		pos.set(origin);

		// Step towards the destination until it is passed.
		for (; d >= 0; d -= ds)
		{
			pos.add(direction);
			processStep(stepPackage, pos);
		}
	}

	private void transfer(Cell cell, StepPackage p)
	{
		if (cell == null)
			return;

		ShapeBeam beam	  = p.getBeam();
		Band[] bands	= beam.getBands();

		Vector3d axis	= beam.getDirection();
		Point3i cellIndex
						= cell.getIndex();

		double[] alphaArray
						= null;

		// Calculate scattering.
		ArrayList<ShapeBeam> sBeams
						= null;

		if (p.isUseScatter() && (cell.scatters() || cell.ionizes()))
		{
			sBeams			= castSourceBeams(input.getGrid(), cellIndex.x, cellIndex.y,
				cellIndex.z);
			alphaArray		= calcAlpha(beam, sBeams, input.getGrid(), cellIndex.x, cellIndex.y,
				cellIndex.z);
		}

		double ds = p.getDs();
		for (int i = 0; i < cell.size(); i++)
		{
			VolumePoint point = cell.get(i);

			// If this is a background source and we dont have to render it,
			// skip.
			if (point instanceof SourcePoint)
			{
				SourcePoint sP = (SourcePoint)point;
				if (!sP.isRender())
					continue;
			}

			// Only points with a size are treated as stars seen from the eye. This branch is
			// skipped when currentPosition is null, which is the case for background stars
			// rendered in preCast.
			if (point.getSize() > 0 && p.currentPosition != null)
			{
                Ray ray = p.getRay();
                
                Point3d eyePoint = ray.map(0, input.getGrid().getSize());
                eyePoint = input.getGrid().getPosition(eyePoint.x, eyePoint.y, eyePoint.z);
                
				Vector3d dirOffset = new Vector3d();
				dirOffset.sub(p.currentPosition, eyePoint);
				dirOffset.normalize();
                
				Vector3d dirCenter = new Vector3d();
				dirCenter.sub(point.getPosition(), eyePoint);
				dirCenter.normalize();

				Point3d o = new Point3d(p.getRay().getOrigin());
				Ray rayCenter = new Ray(o, dirCenter);
				Ray rayOffset = new Ray(o, dirOffset);
                
				Point3d indexCenter = rayCenter.map(3.0, input.getScreen().getSize());
				Point3d indexRay = rayOffset.map(3.0, input.getScreen().getSize());
				Point3d offset = new Point3d();
                
				offset.sub(indexCenter, indexRay);
				double dPx = Math.sqrt(Math.pow(offset.x, 2) + Math.pow(offset.y, 2) + Math.pow(offset.z, 2));
				// A point whose projected pixel distance from the ray exceeds its size does not
				// touch this ray at all.
				if (dPx > point.getSize())
					continue;
                
				// The weight falls off exponentially with pixel distance, using a scale of one
				// fifth of the star size. At a distance equal to the size, the weight is e^-5,
				// about 0.0067.
				double w = Math.exp(-dPx / (point.getSize() / 5.0));
				// The weight is set on a copy of the grid point, used for this ray only.
				VolumePoint copy = new VolumePoint();
				copy.copy(point);
				copy.setWeight(w);
				point = copy;

			}
			absorbIonizingPhotons(point, beam, ds);

			// Apply doppler shift.
			double D1 = AstronomyCalculator.dopplerFactor(point.getVelocity(), axis);
			double dF = 1.0 / D1;

			// Do radiative transfer.
			double outa[] = new double[bands.length];
			for (int j = 0; j < bands.length; j++)
			{
				double lS = bands[j].getWavelength();
				double lO = lS * dF;

				// This looks up the band holding the Doppler shifted wavelength. If it falls
				// outside the beam's range, the band is skipped and outa[j] stays 0.
				int index = beam.getBandIndex(lO);

				if (index < 0)
					continue;

				double alpha = 0.0;
				if (alphaArray != null)
					alpha = alphaArray[j];

				// The result is written into bands[index], the shifted band, but the j-th entries
				// of the emission and absorption arrays are used.
				outa[j]		  = transfer(point, sBeams, bands[index], alpha, D1, p, j);
			}

			if (rParam.getGridWriter().isOutput() && p.isUseScatter())
			{
				GridWriter writer = rParam.getGridWriter();
				Point3i gindex = cellIndex;
				if (writer.isUseStack())
					writer.writeImage(point, input.getGrid(), gindex, outa);

				if (writer.isUseText())
					writer.writeText(point);
			}
		}

		// The source beams are copies made for this cell only, so they are disposed of here.
		if (sBeams != null)
		{
			// Dispose.
			for (int i = 0; i < sBeams.size(); i++)
				sBeams.get(i).dispose();

			sBeams.clear();
		}

	}

	// Transfer using the radiative transfer equation of Rybicki & Lightman Eq.
	// 1-49
	// (direction) dI_nu/ds =   -(kappa_nu + sigma_nu) * I_nu
	// + (kappa_nu + sigma_nu/4pi *J_nu).
	private double transfer(VolumePoint point, ArrayList<ShapeBeam> sBeams,
							  Band band, double alpha, double D1, StepPackage p, int bandIndex)
	{
		double j			  = 0.0;
		double ka			 = 0.0;
		double ks			 = 0.0;

		double ds			 = p.getDs() * D1;
		double[] jArray = getJ(point, sBeams, ds);

		double[] kaArray = getKa(point);
		double[] ksArray = getKs(point);

		if (jArray != null && p.isUseEmission())
			j				 = jArray[bandIndex];

		if (kaArray != null && p.isUseAbsorption())
			ka				 = kaArray[bandIndex];

		if (ksArray != null && p.isUseAbsorption())
			ks				 = ksArray[bandIndex];

		// Apply weight.
		double weight		   = point.getWeight();
		// This scattered contribution is taken before the weight and Doppler factors are applied.
		// It is what gets handed to the grid writer, not the intensity that was transferred.
		double outa			 = ks * alpha / (pi4);
		// Emission is scaled by D1 squared, scattering by D1, and absorption is not scaled. Here
		// ds has already been multiplied by D1.
		j					   *= weight * D1 * D1; // Volume factor.
		ka					  *= weight;
		ks					  *= weight * D1;
		double I				 = transfer(band.getIntensity(), j, ka, ks, alpha, ds);
		band.setIntensity(I);
		band.addTau((ka + ks) * ds);

		// The point's own contributor gets its emission and absorption, every other contributor
		// is only attenuated.
		if (input.isCalculateContributors())
		{
			Contributor c = band.getContributor(point.getParent());
			if (c == null)
			{
				c = new Contributor(point.getParent(), 0);
				band.addContributor(c);
			}
			for (Contributor c2 : band.getContributors())
				c2.setValue(c2 == c ? transfer(c2.getValue(), j, ka, ks, alpha, ds)
						: transfer(c2.getValue(), 0, ka, ks, 0, ds));
		}

		return (outa);
	}

	// Create the basic transfer equation according to rybicki 1-49.
	private double transfer(double I, double j, double ka, double ks,
							double alpha, double ds)
	{
		double k		= ka + ks;
		if (k == 0 && j == 0)
			return I;

		if (k == 0 && j != 0)
			I		   += j * ds;
		// No scatter, so we dont do anything with ks.
		else
		{
			double tau  = k * ds;
			double jP   = ks * alpha / pi4;
			double S_v  = (j + jP) / k; // Source function.
			double eTau = Math.exp(-tau);
			I		   = I * eTau + S_v * (1 - eTau);
		}
		return I;
	}

	public String getName()
	{
		return ("Perspective");
	}

	// Interpolate the cell at the position <pos>, using the interpolator of the
	// step package.
	protected Cell interpolate(StepPackage stepPackage, Point3d pos, Grid grid)
	{
		// First find the position with the nearest neighbour.
		Point3i index   = grid.getIndex(pos);
		Cell cell		= grid.get(index);

		// If the cell is null, return null.
		if (cell == null)
			return (null);

		// Now interpolate each attribute of the cell with current interpolator
		//kernel.
		InterpolatedCell returnCell
				= new InterpolatedCell(index);
		VolumePoint p
				= null;

		for (int i = 0; i < cell.size(); i++)
		{
			p		 = cell.get(i);

			// Scale points are not interpolated.
			if (p instanceof ScalePoint)
				continue;

			VolumePointInterpolator interpolator
					= new VolumePointInterpolator(p);
			VolumePoint rPoint
					= interpolator.interpolate(stepPackage.getInterpolator(), pos, grid);

			if (rPoint != null)
				returnCell.add(rPoint);
		}
		return returnCell;
	}

	// Get the source component.
	protected double[] getJ(VolumePoint p, ArrayList<ShapeBeam> sBeams,
							double ds)
	{
		// Points without ionization always use their normal emission. Ionizing points with no
		// ionized emission, or with no source beams, emit nothing.
		if (!p.isIonization())
			return p.getJ();

		if (p.getJIon() == null)
			return null;

		if (sBeams == null)
			return null;

		if (isIonized(p, sBeams, ds))
			return p.getJIon();

		return p.getJ();
	}

	// Get the absoption component.
	protected double[] getKa(VolumePoint p)
	{
		return p.getK_a();
	}

	// Get the scattering component.
	protected double[] getKs(VolumePoint p)
	{
		return p.getK_s();
	}

	private double[] calcAlpha(Beam zBeam, Beam sourceBeam, double[] array,
							   Grid grid, int x, int y, int z)
	{

		Point3d p0  = sourceBeam.getOrigin();
		Point3d p1  = grid.getPosition(x, y, z);

		Vector3d dir = new Vector3d();
		dir.sub(p1, p0);
		dir.normalize();
		Vector3d axis = new Vector3d(dir);
		axis.scale(-1.0);

		// Scale it with a 1/r^2 factor.
		double d2	 = p1.distanceSquared(p0);
		// The +1 keeps omega finite when the cell sits on the source. At d2 = 0 omega is 1, and at
		// d2 = 1 it is 1/(4pi+1).
		double omega  = 1.0 / (pi4 * d2 + 1);

		// Calc the angle between beam and cell.
		double angle
					  = zBeam.getDirection().angle(dir);

		Cell cell  = grid.get(x, y, z);
		for (int i = 0; i < cell.size(); i++)
		{
			VolumePoint p = cell.get(i);
			Species s		= p.getSpecies();
			if (s == null)
				continue;

			if (!s.scatters())
				continue;

			Function phaseFunction
						  = s.getPhaseFunction();
			double prob   = phaseFunction.getY(angle);

			double D1 = AstronomyCalculator.dopplerFactor(p.getVelocity(), axis);
			double dF = 1.0 / D1;

			Band[] bands  = sourceBeam.getBands();
			for (int j			  = 0; j < bands.length; j++)
			{
				double lS				   = bands[j].getWavelength();
				double lO				   = lS * dF;

				int index				  = sourceBeam.getBandIndex(lO);
				if (index >= 0 && index < bands.length)
				{
					double I					= bands[index].getIntensity();
					// This accumulates into the array passed in, so several sources add up into
					// one alpha per band.
					array[j]				   += I * prob * omega;
				}
			}
		}

		return array;
	}

	private double[] calcAlpha(Beam zBeam, ArrayList<ShapeBeam> sBeams,
							   Grid grid, int x, int y, int z)
	{
		// The sum of beams, using their value to scatter into the direction of
		// beam.
		double[] alpha		= new double[zBeam.numBands()];

		for (Beam sourceBeam : sBeams)
		{
			calcAlpha(zBeam, sourceBeam, alpha, grid, x, y, z);

		}
		return alpha;
	}

	private ArrayList<ShapeBeam> castSourceBeams(Grid grid, int x, int y,
												 int z)
	{
		ArrayList<ShapeBeam> beams
									= new ArrayList<ShapeBeam>();
		for (int i				   = 0; i < sourceBeams.size(); i++)
		{
			Beam sourceBeam			= sourceBeams.get(i);
			ShapeBeam beam				= new ShapeBeam(sourceBeam);

			Point3d p1				 = grid.getPosition(x, y, z);
			cast(beam, p1);

			beams.add(beam);
		}
		return beams;
	}

	private class Star
	{

		Point3d center
				 = new Point3d();
		double radius
				 = 0.0;
	}

	// Test whether the ionizing photons outnumber the recombinations.
	protected boolean isIonized(VolumePoint point, ArrayList<ShapeBeam> iBeams,
								double ds)
	{
        if(!point.isIonization())
        {
            return false;
        }
		// Check whether there are beams given.
		if (iBeams == null)
			return false;

		// First calculate the wavelength threshold. 
		double w0 = point.getIonizingWavelength();

		// Now calculate the number of ionizing photons.
		double numPhotons = 0.0;

		for (int i		 = 0; i < iBeams.size(); i++)
		{
			ShapeBeam beam  = iBeams.get(i);
			numPhotons	  += beam.numPhotons(0, w0);
		}

		// Now calculate the number of recombinations.
		double n		   = point.getN();
		double alpha	   = point.getAlpha_b();
		double numRecombinations
						   = n * n * alpha * ds * point.getWeight();

		// Ionized if there are enough photons for all recombinations.
		if (numPhotons >= numRecombinations)
			return true;

		return false;
	}

	// Subtract the ionizing photons from this beam (assuming there is no noticable
	// scatter.
	protected void absorbIonizingPhotons(VolumePoint p, ShapeBeam beam,
										 double ds)
	{
		if (!p.isIonization())
			return;

		if (beam.getEmitter() == null)
			return;

		// First calculate the wavelength threshold. 
		double wavelength = p.getIonizingWavelength();

		// Now calculate that number of ionizations / recombinations.
		double n	 = p.getN() * p.getWeight();
		double alpha_b  = p.getAlpha_b();
		double Q2	 = 0.0;

		// This is rounded down to whole photons. Below one recombination, nothing is absorbed.
		Q2			= Math.floor(n * n * alpha_b * ds);

		// Now start substracting the number of ionizing photons from the beam.
		Band[] bands
						= beam.getBands();
		for (int j					   = 0; j < bands.length && Q2 > 0; j++)
		{
			Band band				   = bands[j];

			// Only bands whose lower edge is at or below the ionizing threshold lose photons,
			// working from the first band upward until Q2 runs out.
			if (band.getMin() > wavelength)
				continue;

			// The number of photons in this band.
			double numPhotons
								= band.numPhotons();

			// The number of photons to destroy.
			double dP				 = Math.min(Q2, numPhotons);

			// Substract intensity.
			double dE				 = dP * SI.h * band.getFrequency() / band.getFreqWidth();

			band.addIntensity(-dE);

			Q2						  -= dP;
		}
	}

}
