package shape_renderer.kernels;

import iras.error.ErrorHandler;
import iras.j3d.Transform3DS;
import iras.misc.AABB;
import iras.misc.Dimension3d;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import qdx.threading.QDXFork;
import qdx.threading.QDXForkPool;

import talriro.ProgramParameters;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.grid.Screen;
import shape_renderer.inputs.MeshInput;
import shape_renderer.inputs.PathInput;
import shape_renderer.inputs.RenderInput;
import shape_renderer.modifiers.ScreenModifierList;
import shape_renderer.points.VolumePoint;

import telnoro.paths.ShapePath;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * <p>
 * Basic version of the rendering kernel.  Uses no grid
 * and simply projects the points onto a screen representation.
 * </p>
 * 
 */
public class BasicKernel extends RenderKernel {
	/**
	 * 
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Paired with cameraTransform when each point's bounding box is transformed; recomputed on
	 * every render because the camera transform is fetched afresh each time.
	 */
	private transient Transform3DS absTransform;   //Stores the total absolute transformation of volume points
	
	
	public BasicKernel(){}
	
	/**
	 * Render the particle systems and paths onto the screen
	 * 
	 * @param project
	 * @param rPackages
	 */
	@Override
	public Screen render(Project project, ArrayList<RenderPackage> rPackages) {
		
		//Perform initialization
		initialize(project, rPackages);
		
		//Transform the points according to the camera's position and orientation
		cameraTransform = Renderer.getCameraTransform();
		
		//Creates an absolute version of the camera transform
		absTransform = Transform3DS.abs(cameraTransform);
		
		//Initialize the data
		createImages();
		
		try {
			
			// Renders every particle system first, then every path, all inside one task.
			class RenderGridTask extends Task {
				public void task()
				{
					ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
					for (int i = 0; i < systems.size(); i++) {
						ShapeParticleSystem system = systems.get(i);
						BasicKernel.this.render(system, this);
					}

					ArrayList<ShapePath> paths = Project.instance().getData().getPaths();
					for (int i = 0; i < paths.size(); i++) {
						ShapePath path = paths.get(i);
						BasicKernel.this.render(path, this);
					}					
				}
			}		
			
			RenderGridTask task = new RenderGridTask();
			TaskManager.run(task);
						
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
		// Always returns null.
		return null;
	}
	
	/**
	 * Renders a single particle system
	 * 
	 * @param system
	 * @param task
	 */
	private void render(ShapeParticleSystem system, Task task)
	{
		if (!system.getParameters().isVisible())
			return;
		
		RenderInput input = system.getShapeParameters().getInput();
		// Mesh inputs receive the camera transform on reset, so their points skip the per-point
		// camera transform later and are not transformed twice.
		boolean transform = true;
		task.setName("Rendering system: " + system.getName());
		if (input instanceof MeshInput) {
			transform = false;
			MeshInput mInput = (MeshInput) input;
			mInput.reset(system, this.cameraTransform);
		} else {
			input.reset(system);
		}
		
		task.setSteps(input.getSteps());		
		// A null batch ends the loop. Cancellation is checked only after a batch, so at least one
		// batch is rendered even when already cancelled.
		do {
			ArrayList<VolumePoint> points = input.getNextVolumePoints();
			if (points == null) break;
			render(points, transform);
			task.setCurrent(input.getCurrentStep());
		} while (!task.isCancelled());
		
	}
	
	/**
	 * Renders a single path spline
	 * 
	 * @param path
	 * @param task
	 */
	private void render(ShapePath path, Task task)
	{
		// Paths always take the per-point camera transform.
		if (!path.isVisible())
			return;
		
		PathInput input = new PathInput();
		input.reset(path);
		task.setName("Rendering path: " + path.getName());
		task.setSteps(input.getSteps());	
		do {
			ArrayList<VolumePoint> points = input.getNextVolumePoints();
			if (points == null) break;
			render(points, true);
			task.setCurrent(input.getCurrentStep());
		} while (!task.isCancelled());
		
	}	
	
	/**
	 * Renders points from particle system or path using multiple threads
	 * 
	 * @param points
	 * @param transform
	 */
	protected void render(ArrayList<VolumePoint> points, boolean transform) {
	
		// An empty batch returns before any modifier lookup or fork setup.
		if (points.isEmpty())
			return;

		// Fetched once per batch and shared by every fork.
		final ScreenModifierList modifiers = Project.instance().getScreenModifierList();
		int numThreads = ProgramParameters.numThreads();

		class RenderFork extends QDXFork {
			
			private ArrayList<VolumePoint> points;  //Stores the volume points to be rendered
			private boolean transform = true;       //Determines if camera transform should be applied
						
			/**
			 * Creates a new fork
			 * 
			 * @param start
			 * @param end
			 */
			public RenderFork(int start, int end, int threshold, ArrayList<VolumePoint> points, boolean transform) {
				super(start, end, threshold);
				this.transform = transform;
				this.points = points;
			}

			@Override
			public RenderFork newInstance(int start, int end, int threshold) {
				// Split forks share the same point list and transform flag and differ only in
				// their index range.
				return new RenderFork(start, end, threshold, this.points, this.transform);
			}
			
			/**
			 * Runs the fork
			 */
			public void execute() {
				//Proceed with iterating over the points and rendering them
				int start = getStart();
				int end   = getEnd();
				
				for (int i = start; i < end; i++) {
					VolumePoint p = points.get(i);
					// Order matters: camera transform, then screen modifiers, then projection,
					// then dispose; a point must not be used after dispose.
					if (transform) BasicKernel.this.transform(p);
					modifiers.apply(p);
					BasicKernel.this.render(p); 
					p.dispose();
				}
			}
		}
		
		// The fork split threshold of 1000 matches the single-thread cutoff below.
		RenderFork fork = new RenderFork(0, points.size(), 1000, points, transform);
		
		// For example 999 points always run on the calling thread; 1000 points with four threads
		// go to the pool.
		if (numThreads == 1 || points.size() < 1e3) {
			//Run a single threaded version
			fork.execute();
		} else {
			//Calculate the results with multiple-threads
			QDXForkPool pool = new QDXForkPool(numThreads);
			try {
				pool.run(fork);
			} catch (Exception e) {
				ErrorHandler.writeError(e);
			}
		}
	}
	
	/**
	 * Transforms a single volume point by the camera transform
	 * 
	 * @param p
	 */
	protected void transform(VolumePoint p) {
		
		// Builds a box of half-size dxyz/2 around the point, e.g. dxyz (2,2,2) at the origin gives
		// corners (-1,-1,-1) and (1,1,1).
		Dimension3d dxyz = new Dimension3d(p.getDxyz());
		dxyz.scale(0.5);
		Point3d pos = new Point3d(p.getPosition());
		Point3d min = new Point3d(pos);
		Point3d max = new Point3d(pos);
		min.sub(dxyz);
		max.add(dxyz);
		
		AABB aabb = new AABB(min, max);
		// The transformed box's center becomes the new position and its extents the new dxyz.
		aabb.transform(cameraTransform, absTransform);
		Vector3d vel = p.getVelocity();								
		// Velocity is transformed as well, so line-of-sight components are taken in camera space.
		cameraTransform.transform(vel);	
		
		p.setPosition(aabb.getCenter());
		p.setVelocity(vel);
		p.setDxyz(new Dimension3d(aabb.dxyz()));	
		
	}
	
	/**
	 * Returns a string describing this kernel for GUI purposes
	 * 
	 * @return
	 */
	@Override
	protected String getName() { 
		return "Basic";
	}
}
