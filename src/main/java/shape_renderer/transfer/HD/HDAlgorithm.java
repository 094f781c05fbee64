package shape_renderer.transfer.HD;

import iras.astronomy.AstronomyCalculator;
import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.astronomy.CMB;
import iras.astronomy.Contributor;
import iras.image.precisionimage.Color3d;
import iras.misc.Dimension3d;
import iras.misc.IrasArray;
import iras.misc.IrasTimer;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import talriro.ProgramParameters;

import shape_renderer.grid.Grid;
import shape_renderer.grid.io.GridWriter;
import shape_renderer.inputs.HDInput;
import shape_renderer.inputs.RenderInput;
import shape_renderer.kernels.HDKernel;
import shape_renderer.points.ScreenPoint;
import shape_renderer.points.SourcePoint;
import shape_renderer.points.VolumePoint;
import shape_renderer.transfer.HD.segments.HDSegment;
import shape_renderer.transfer.Ray;
import shape_renderer.transfer.ShapeBeam;
import shape_renderer.transfer.StepAlgorithm;
import shape_renderer.transfer.StepPackage;
import shape_renderer.transfer.WavelengthLookupTable;

import telnoro.ShapeFork;
import telnoro.ShapeForkPool;
import telnoro.ShapeUnits;
import telnoro.paths.ShapePath;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.RadioParameters;
import telnoro.project.parameters.RenderParameters;

/**
 * The HDAlgorithm implements radio transfer through HD volumes
 * built from visible particle systems and paths. The rays are set up
 * in a pre-processing step and then cast one pixel at a time.
 */
public class HDAlgorithm extends StepAlgorithm{
	private static final long serialVersionUID = 1L;
	
	/** dz in meters */
	protected double dz = 0;
	
	/** area in meters */
	protected double area = 0;
			
	/** Lookup table converts wavelength to band index */
	protected transient WavelengthLookupTable wTable;
	
	/** Template beam for calculating properties like j, k_a, and k_s */
	private Beam template = null;
	
	/** The squared kernel distance step */
	private double ds2 = 0;
	
	/** Create a new HDAlgorithm with the specified RenderParameters and 
	 * HDKernel settings.  
	 * 
	 * @param param	The RenderParameters for the RaytracingEngine.
	 * @param kernel	The kernel settings for the radio grid
	 */
	public HDAlgorithm(RenderParameters param,HDKernel kernel){
		super(param,kernel);
	}
	
	/**
	 * Dispose the HDAlgorithm and all of it's objects.
	 */
	public void dispose(){
		super.dispose();
	}
	
	/**
	 * Calculates the HDAlgorithm using the settings from a RenderParameters
	 * and RadioKernel.
	 */
	public void calculate(){
		// preCalculate must run first: it rebuilds the wavelength table, output list, dz, area and
		// the template beam that processStep hands to calculateCoefficients.
		preCalculate();
		ArrayList<HDPixel> pixels = preProcess();
		ShapeForkPool pool = new ShapeForkPool();
		class CastFork extends ShapeFork{
			public CastFork( int start, int end, int threshold ) {
				super(start,end,threshold);
			}
			public CastFork newInstance(int start, int end, int threshold){
                return new CastFork(start,end,threshold);
            }
			public void execute(){
				int start = this.getStart();
				int end = this.getEnd();
				// advance(1) is checked before each pixel, so when it returns false the remaining
				// pixels of this range are skipped and their screen values are never set.
				for( int i=start; i<end && this.getTask().advance(1); i++){
                	HDPixel pixel = pixels.get(i);
                	cast(pixel);
				}
			}
		}
		pool.run(
			new CastFork(0,pixels.size(),ProgramParameters.threshold(pixels.size())),
			"Ray-casting..."
		);
		pool.waitUntilDone();
	}
	
	/**
	 * Returns whether the RenderInput is of type HDInput.
	 * 
	 * @param input	The RenderInput being tested.
	 * @return	True if it is a HDInput, false otherwise.
	 */
	private boolean isHDInput(RenderInput input){
		if( input instanceof HDInput ){
			return true;
		}
		return false;
	}
	
	/**
	 * The class to house a Beam's raycasting parameters for a mesh render.
	 */
	public class RayStep{
		/** The points from where this RayStep was formed */
		ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
	}
	
	/**
	 * Prepare the volume for ray-casting. Set up the rays and 
	 * volume segments from the visible systems and paths, packing them
	 * into the final set of HDPixels.
	 */
	protected ArrayList<HDPixel> preProcess(){
		final int imageSize = input.getScreen().getSize();
		final int size = imageSize*imageSize;
		// Cached square of the kernel step, recomputed on every preProcess call.
		ds2 = kernel.getDs()*kernel.getDs();
		final Grid grid = input.getGrid();
		
		//Set up the final pixels list
		ArrayList<HDPixel> pixels = new ArrayList<HDPixel>();
		
		final ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
		final ArrayList<ShapePath> paths = Project.instance().getData().getPaths();
			
		// Arrays are sized to all systems and paths; slots for invisible or non-HD entries stay
		// null and are skipped when segments are built.
		final HDObject[] hdSystems = new HDSystem[systems.size()];
		final HDObject[] hdPaths = new HDPath[paths.size()];
		final HDPixel[] pixArray = new HDPixel[size];
		
		ShapeForkPool pool = new ShapeForkPool();
		class BuildSystemsFork extends ShapeFork{
			public BuildSystemsFork( int start, int end, int threshold ) {
				super(start,end,threshold);
			}
			public BuildSystemsFork newInstance(int start, int end, int threshold){
                return new BuildSystemsFork(start,end,threshold);
            }
			public void execute(){
				int start = this.getStart();
				int end = this.getEnd();
				for( int i=start; i<end; i++){
	                if( this.getTask().advance(1) ){
	                	ShapeParticleSystem system = systems.get(i);
	                	
						//Check system is visible first
	                	if( system.getParameters().isVisible() && 
	                			isHDInput(system.getShapeParameters().getInput()) ){
							HDSystem hdSystem = new HDSystem(system);
							hdSystems[i] = hdSystem;
						}
					}
				}
			}
		}
		pool.run(
				new BuildSystemsFork(0,systems.size(),ProgramParameters.threshold(systems.size())),
				"Building HD systems"
			);
		pool.waitUntilDone();
		
		pool = new ShapeForkPool();
		class BuildPathsFork extends ShapeFork{
			public BuildPathsFork( int start, int end, int threshold ) {
				super(start,end,threshold);
			}
			public BuildPathsFork newInstance(int start, int end, int threshold){
                return new BuildPathsFork(start,end,threshold);
            }
			public void execute(){
				int start = this.getStart();
				int end = this.getEnd();
				for( int i=start; i<end; i++){
	                if( this.getTask().advance(1) ){
						//Add path volume geometry
	                	ShapePath path = paths.get(i);
	                	if( !path.isVisible()){
							continue;
						}
						
	                	HDPath hdPath = new HDPath(path);
						hdPaths[i] = hdPath;
					}
				}
			}
		}
		pool.run(
				new BuildPathsFork(0,paths.size(),ProgramParameters.threshold(paths.size())),
				"Building HD paths"
			);
		pool.waitUntilDone();
		
		// Systems come first, then paths, so each pixel's segment list keeps that order; null
		// slots are copied over as they are.
		final HDObject[] hdObjects = new HDObject[hdSystems.length + hdPaths.length];
		int index = 0;
		for( int i=0; i<hdSystems.length; ++i){
			hdObjects[index++] = hdSystems[i];
		}
		for( int i=0; i<hdPaths.length; ++i){
			hdObjects[index++] = hdPaths[i];
		}
		
		pool = new ShapeForkPool();
		class BuildPixelsFork extends ShapeFork{
			public BuildPixelsFork( int start, int end, int threshold ) {
				super(start,end,threshold);
			}
			public BuildPixelsFork newInstance(int start, int end, int threshold){
                return new BuildPixelsFork(start,end,threshold);
            }
			public void execute(){
				int start = this.getStart();
				int end = this.getEnd();
				for( int i=start; i<end; i++){
	                if( this.getTask().advance(1) ){
						//Set up beams for ray-casting
						final Point3i index = IrasArray.getIndex(i,imageSize,imageSize,0);
						//Create a ray for this pixel index at Z = 0
						Ray ray = getRay(index.x,index.y,imageSize);
						
						//Intersect ray with bounding box
						boolean hit = intersectBox(ray);
						if( hit == true ){
							// p0 is taken at tfar and p1 at tnear, so the cast runs from the far
							// side of the box toward the near side, and preCast reverses the
							// direction.
							Point3d p0 = map(ray,ray.getTfar(),grid);
							Point3d p1 = map(ray,ray.getTnear(),grid);
							
							if( rParam.isUseRenderWindow() ){
								Point3d wOrigin = ShapeUnits.metersToWorld(p0.x,p0.y,p0.z);
								// The window test uses the start point p0 only; a pixel whose p0
								// lies outside is dropped even if the rest of the ray crosses the
								// window.
								if( !rParam.getRenderWindow().inRange(wOrigin,true,true,false)){
									continue;
								}
							}
							
							//Jitter point in RayTrace and not at intersection
							double jitter = 0.01;
							// To prevent Z-fighting for render AND ray-tracing
							if( rParam.getJitter() > jitter ){
								jitter = rParam.getJitter();
							}
							grid.jitter(p0,jitter,jitter,jitter);
							grid.jitter(p1,jitter,jitter,jitter);
							
							HDPixel pixel = new HDPixel(index.x,index.y,p0,p1,imageSize,rParam,kernel);
							pixArray[i] = pixel;
						}
					}
				}
			}
		}
		pool.run(
				new BuildPixelsFork(0,size,ProgramParameters.threshold(size)),
				"Building HD pixels"
			);
		pool.waitUntilDone();
		
		//SEGMENT PIXELS
		pool = new ShapeForkPool();
		class CalcSegmentsFork extends ShapeFork{
			public CalcSegmentsFork( int start, int end, int threshold ) {
				super(start,end,threshold);
			}
			public CalcSegmentsFork newInstance(int start, int end, int threshold){
                return new CalcSegmentsFork(start,end,threshold);
            }
			public void execute(){
				int start = this.getStart();
				int end = this.getEnd();
				for( int i=start; i<end; i++){
	                if( this.getTask().advance(1) ){
						HDPixel pixel = pixArray[i];
						
						// Null slots are pixels whose ray missed the box or fell outside the
						// render window.
						if( pixel == null ){
							continue;
						}
						
						for( int j=0; j<hdObjects.length; ++j ){
							HDObject hdObject = hdObjects[j];
							//Calculate segments and depth of pixel
							if( hdObject != null ){
								pixel.addSegments(hdObject);
							}
						}
					}
				}
			}
		}
		pool.run(
				new CalcSegmentsFork(0,pixArray.length,ProgramParameters.threshold(pixArray.length)),
				"Calculating volume segments"
			);
		pool.waitUntilDone();
		
		for( int i=0; i<pixArray.length; ++i){
			HDPixel pixel = pixArray[i];
			if( pixel != null ){
				// Pixels with no segments are dropped here, so their screen pixels are never
				// written by cast.
				if( pixel.getSegments().isEmpty() == false ){
					//Only care about rays that have intersected a volume
					pixels.add(pixel);
				}
			}
		}
		
		return pixels;
	}
	
	/**
	 * Given an HDPixel, build a StepPackage for the corresponding #cast portion of the render.
	 * 
	 * @param pixel	The HDPixel being created for the cast.
	 * @param imageSize	The image size of the ray-cast.
	 * @return	The StepPackage for the ray-cast.
	 */
	protected StepPackage preCast(HDPixel pixel, int imageSize){
		// The beam travels opposite to the stepping direction, back toward the viewer.
		Vector3d nDir = new Vector3d(pixel.getDir());
		nDir.scale(-1);
		
		StepPackage p = new StepPackage();
		p.setPixel(pixel.getX(),pixel.getY());
		p.setDir(nDir);
		
		Point3d wOrigin = ShapeUnits.pixelToWorld(pixel.getX(),pixel.getY(),imageSize);
		ShapeBeam iBeam = createBeam(wOrigin,nDir);
		
		//Get CMB before (behind) objects.
		final RadioParameters param = Project.instance().getParameters().radioParameters;
		// CMB is added before any emission and taken off again in postCast, so only absorption of
		// the background remains in the result.
		if( param.isUseCMB() ){
			CMB.instance().add(iBeam);
		}
		p.setBeam(iBeam);
		return p;
	}
	
	/**
	 * Given a StepPackage for a ray-cast, process an individual step in the cast given its 
	 * length, position and direction. 
	 * 
	 * @param pkg	The StepPackage for the ray-cast.
	 * @param pos	The position at this step in meters.
	 * @param pixel	The HDPixel for this cast step.
	 */
	protected void processStep(StepPackage pkg, Point3d pos, HDPixel pixel){
		final Grid grid = kernel.getGrid();
		for( int i=0; i<pixel.getSegments().size(); i++){
			HDSegment segment = pixel.getSegments().get(i);
			// Segments may overlap, so one position can pick up points from several objects in the
			// same step.
			if( !segment.contains(pos) ){ continue; }
			
			RenderInput rInput = segment.getHdObject().getInput();
			
			IrasTimer.instance().start("GETINPUT");
			ArrayList<VolumePoint> points = rInput.get(pos,1.0);
			IrasTimer.instance().pause("GETINPUT");
			
			if( points != null ){
				IrasTimer.instance().start("POINTSLOOP");
				for( int j=0; j<points.size(); ++j ){
					VolumePoint p = points.get(j);
					
					double n = p.getN();
					double[] ns = p.getSpecies().getNe(n,p.getTemperature());
					double nn = ns[0];
					double ne = ns[1];
					double np = ns[2];
					
					p.calculateCoefficients(template, nn, ne, np);
					
					//Skip points without any coefficients
					if( !p.hasCoefficients() ){
						p.dispose();
						continue;
					}
					
					transfer(p,pkg.getBeam(),pkg.getDs());
					
					Color3d c = p.getColor();
					pkg.getBeam().addColor(c.x,c.y,c.z);
					
					if( rParam.getGridWriter().isOutput() ){
						GridWriter writer = rParam.getGridWriter();
						final Point3i index = grid.getIndex(pos);
						
						if( writer.isUseStack() ){
							writer.writeImage(p,grid,index,null);
						}
						
						if( writer.isUseText() ){
							writer.writeText(p);
						}
					}
				}
				IrasTimer.instance().pause("POINTSLOOP");
			}
		}
	}
	
	/**
	 * Cast through the ray for each pixel in a StepPackage given an HDPixel. 
	 * 
	 * @param pixel	the HDPixel to be cast through.
	 */
	protected void cast(HDPixel pixel){
		int imageSize = input.getScreen().getSize();
		Point3d p0 = pixel.getP0();
		Point3d p1 = pixel.getP1();
		
		//Set up beams for ray-casting
		StepPackage stepPackage = preCast(pixel,imageSize);
		
		//Calculate distance to travel and steps
		Point3d cPoint = new Point3d(p0);
		double distance = p0.distance(p1);
		double s = 0;
		// Steps advance by a varying ds, so the last step may end past p1; a ds of zero or less
		// would never end this loop.
		while( s < distance ){
			//Calculate the current point, one step at a time in the volume
			cPoint.x = p0.x + (pixel.getDir().x * s);
			cPoint.y = p0.y + (pixel.getDir().y * s);
			cPoint.z = p0.z + (pixel.getDir().z * s);
			
			//Set the ds 
			double ds = pixel.getDs(cPoint);
			stepPackage.setDs(ds);
			
			//Process the current point
			processStep(stepPackage,cPoint,pixel);
			
			s += ds;
		}
		
		//Finish beam processing
		postCast(stepPackage);
	}
	
	/**
	 * Do any needed setup for doing pixel ray-cast processing.
	 */
	protected void preCalculate(){
		//Set up lookup table 
		wTable = new WavelengthLookupTable(input.getMinWavelength(),input.getMaxWavelength(),input.getNumBands());
		
		//Set up shared resources
		final Grid grid = input.getGrid();
		output = new ArrayList<>();
		
		//Calculate and set dz in meters
		final Dimension3d dimensions = grid.getDxyz();
		dz = dimensions.z;
		area = dimensions.x*dimensions.y;
		
		// The old template is disposed before replacement when calculate runs again.
		if( template != null ){
			//Remove the old template beam
			template.dispose();
		}
		template = createBeam(new Point3d(0,0,0),new Vector3d(0,0,-1));
	}
	
	/**
	 * Do any needed processing after the ray-cast has taken place.
	 * 
	 * @param p	The StepPackage for the ray-cast.
	 */
	synchronized
	protected void postCast(StepPackage p){
		final RadioParameters param = Project.instance().getParameters().radioParameters;
		
		if( param.isUseCMB() ){
			CMB.instance().subtract(p.getBeam());
		}

		ScreenPoint sP = new ScreenPoint(p.getBeam());
		input.getScreen().set(
				sP, 
				p.getPixel().x,p.getPixel().y
		);
	}
	
	/**
	 * Transfer the emission for the ray.
	 * 
	 * @param p The VolumePoint with render information.
	 * @param beam The ShapeBeam to be transfered through. 
	 * @param ds The current step size in radial units.
	 */
	private void transfer(VolumePoint p, ShapeBeam beam, double ds){
		Band[] bands = beam.getBands();
        
        Vector3d axis = beam.getDirection();
        axis.normalize();
        
        // Source points not marked for rendering add nothing to the beam.
        if( p instanceof SourcePoint && !((SourcePoint)p).isRender() ){ return; }
        double[] bArray = p.getBeta();
        
        double D1 = AstronomyCalculator.dopplerFactor(p.getVelocity(),axis);
        // dF = 1/D1; with D1 = 2, a 10 band wavelength maps to 5 before the band lookup.
        double dF = 1/D1;
        
        for( int j=0; j<bands.length; ++j ){
        	//Get the wavelength at this band
        	double lS = bands[j].getWavelength();
        	double lO = lS*dF;
        	
        	//Get the closest index number for the doppler shifted wavelength
        	int index = beam.getBandIndex(lO);
        	
        	//Point is within beam range
        	if( index >= 0 ){
        		double beta = 0;
        		if( bArray != null ){
        			beta = bArray[index];
        		}
        		
        		// Intensity is written into the shifted band, while j, k_a and k_s are read with
        		// the unshifted band j.
        		transfer(p,bands[index],beta,ds,D1,j);
        	}
        }

	}
	
	/**
	 * Transfer the emission for the ray for a given VolumePoint and Band. 
	 * 
	 * @param p
	 * @param band
	 * @param ds
	 * @param D1
	 */
	//TODO fix, cleanup and ensure calculations
	private void transfer(VolumePoint p, Band band, double beta, double ds, double D1, int bandIndex){
		double j = 0;
		double ka = 0;
		double ks = 0;
		
		// Path length is scaled by the Doppler factor before tau is formed.
		ds = ds*D1;
		
		if( p.getJ() != null ){
			j = p.getJ()[bandIndex];
		}
		if( p.getK_a() != null ){
			ka = p.getK_a()[bandIndex];
		}
		if( p.getK_s() != null ){
			ks = p.getK_s()[bandIndex];
		}
		
		//Calculate j' and k' using doppler shift and point weight
		double jP = j+(beta*ks);
		// Emission is scaled by D1 squared; with D1 = 2 the emissivity is multiplied by 4.
		jP = jP*(D1*D1);
		double kP = ks+ka;
		
		jP = jP * p.getWeight();
		kP = kP * p.getWeight();
		
		//Calculate transference and set intensity
		double I = transfer(band.getIntensity(),jP,kP,ds);
		band.setIntensity(I);
		band.setTau((kP*ds)+band.getTau());
		
		// The point's own contributor gets its emission and absorption, every other contributor
		// is only attenuated.
		if( input.isCalculateContributors() ){
			Contributor c = band.getContributor(p.getParent());
			if( c == null ){
				c = new Contributor(p.getParent(), 0);
				band.addContributor(c);
			}
			for( Contributor c2 : band.getContributors() ){
				c2.setValue(transfer(c2.getValue(), c2 == c ? jP : 0, kP, ds));
			}
		}
	}
	
	/**
	 * The base radio intensity transfer: I(s) = I(0)e^(-integral[r0,rs]k_ds) + S_v[1-e^(-integral[r0,rs]k_ds)]
	 * 
	 * where I(0) is the initial non-zero specific intensity, S_v is the sources function defined as j/k, and 
	 * the e^(-integral[r0,rs]k_ds) is another way of writing e^(-tau), so integration is not needed when multiple
	 * jump points are used, tau is stored through the process. 
	 * 
	 * @param I	The intensity beam is starting at.
	 * @param ds The step size.
	 * @param j The emissivity.
	 * @param k The absorbtion.
	 * @return	The new intensity for the beam with this distance step ds.
	 */
	private double transfer(double I, double j, double k, double ds){
		double dI = 0;
		
		// With no emission and no absorption the intensity passes through unchanged.
		if( k == 0 && j == 0 ){
			//Emits nor absorbs anything
			return I;
		}
		// Without absorption S_v = j/k is undefined, so the step adds j*ds linearly.
		if( k == 0 && j != 0 ){
			//Does not absorb anything, but does emit
			dI = j * ds;
		}else{
			//Absorbs and possibly emits
			double tau = k * ds;
			double S_v = j/ k;
			
			double eTau = Math.exp(-tau);
			// Equals I*e^-tau + S_v*(1-e^-tau); for I = 0, S_v = 1, tau = ln 2 this gives 0.5.
			dI = (I * (eTau - 1)) + (S_v * (1 - eTau));
		}
		return I + dI;
	}
	
	/**
	 * Returns the name of this algorithm, which is "HD".
	 */
	public String getName(){
		return "HD";
	}
}
