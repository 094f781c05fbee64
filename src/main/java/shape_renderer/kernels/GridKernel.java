package shape_renderer.kernels;

import iras.error.ErrorHandler;
import iras.fork.IrasFork;
import iras.fork.IrasForkPool;
import iras.grid.interpolation.Interpolator;
import iras.misc.Dimension3d;
import iras.misc.Range;
import iras.modifiers.transformmodifiers.RotationModifier;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.grid.Grid;
import shape_renderer.inputs.PathInput;
import shape_renderer.inputs.RenderInput;
import shape_renderer.points.SourcePoint;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;
import telnoro.paths.ShapePath;
import telnoro.project.Project;
import telnoro.project.data.Emitter;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.RenderParameters;

/**
 * 
 * <p>
 * A rendering kernel that uses a cubic grid structure to hold
 * the data points before they are transformed onto the
 * final image screen.
 * </p>
 * 
 * @see PhysicalKernel
 */

public abstract class GridKernel extends RenderKernel {
	
	/**
	 * 
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Not serialized; initialize rebuilds it whenever it is null.
	 */
	private transient Grid grid;   //The cubic grid that stores the points
	
	/**
	 * 
	 * Class constructor
	 * 
	 */
	public GridKernel() {
		// This is the no-argument initialize, not the overriding one that builds the grid.
		initialize();
	}

	/**
	 * Initialize kernel parameters and variables
	 * 
	 */
	private void initialize() {
	
	}
	
	/**
	 * Perform initialization upon preparation
	 * 
	 */
	@Override
	protected void initialize(Project p, ArrayList<RenderPackage> rPackages)
	{
		super.initialize(p, rPackages);
		// The grid is built only once; reset and dispose set it to null, so the next initialize
		// rebuilds it.
		if (getGrid() == null) createGrid();
	}

	/**
	 * Resets all variables
	 * 
	 */
	@Override
	public void reset() {
		super.reset();
		if (getGrid() != null) getGrid().dispose();
		grid = null;
	}

	/**
	 * Releases memory resources
	 * 
	 */
	@Override
	public void dispose() {
		super.dispose();
		if (getGrid() != null) getGrid().dispose();
		grid = null;
	}

	/**
	 * Creates a new grid and imports all visible particle systems,
	 * paths and source points into it
	 * 
	 */
	public void createGrid() {

		try {

			//Clear out the old grid if it exists
			if (getGrid() != null) getGrid().dispose();

			int gridSize = Project.instance().getParameters().renderParam.getGridSize();
			Range range = Project.instance().getParameters().imageParam.getRange();
			// The range is converted before the grid is built, so grid coordinates are in meters.
			ShapeUnits.worldToMeters(range);
			RenderParameters rParam = Project.instance().getParameters().renderParam;
			
			//Create the new grid
			grid = new Grid(gridSize, range, 0.0, template);
			
			RotationModifier modifier = new RotationModifier();
			// Grid rotation is applied before any points are imported.
			modifier.setAngles(new Vector3d(rParam.getGridXRot(), rParam.getGridYRot(), rParam.getGridZRot()));
			modifier.apply(grid.getTransform());

			//Add all enabled particles into the new grid
			ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
			for (int i = 0; i < systems.size(); i++) {
				ShapeParticleSystem system = systems.get(i);
				// Only visible systems and paths are imported; source points are added last.
				if (system.getParameters().isVisible()) importPoints(getGrid(), system);
			}

			//Add all enabled paths into the new grid
			ArrayList<ShapePath> paths = Project.instance().getData().getPaths();
			for (int i = 0; i < paths.size(); i++) {
				ShapePath path = paths.get(i);
				if (path.isVisible()) importPoints(getGrid(), path);
			}			
			
			//Add all source points into the grid
			importSourcePoints();
			
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}

	/**
	 * Imports points from a particle system into the grid in piecewise fashion
	 * 
	 * @param grid
	 * @param system
	 */
	protected void importPoints(final Grid grid, final ShapeParticleSystem system) {
		
		RenderInput input = system.getShapeParameters().getInput();
		if (input == null) return;
		// The input is reset before all of its points are pulled.
		input.reset(system);
		final ArrayList<VolumePoint> points = input.getAllVolumePoints();
		
		class GetFork extends IrasFork {
		
			//Private variables
			private Task task;
			final ArrayList<VolumePoint> points; 
			final Grid grid;
			
			/**
			 * Creates a new fork with the given start and end location
			 * 
			 * @param start
			 * @param end
			 * @param threshold
			 */
			public GetFork(int start, int end, int threshold, Task task, ArrayList<VolumePoint> points, Grid grid) {
				super(start, end, threshold);
				this.task = task;
				this.points = points; 
				this.grid = grid;
			}

			@Override
			public GetFork newInstance(int start, int end, int threshold) {
				return new GetFork(start, end, threshold, task, points, grid);
			}

			
			/**
			 * Executes the fork
			 * 
			 */
			public void execute() {
				int start = getStart();
				int end   = getEnd(); 
				for (int i = start; i < end; i++) {
					// Stops this fork as soon as the task refuses to advance.
					if (!task.advance(1)) break;
					VolumePoint p = points.get(i);
					Point3d pos = p.getPosition();
					// Points the grid refuses are disposed here; accepted points are held by the
					// grid.
					grid.jitter(pos);
					p.setPosition(pos);
					if (!grid.add(p))
						p.dispose();
				}
			}
		}
		
		class GetTask extends Task {
			public void task() {
				setName("Importing into grid " + system.getName());
				setSteps(points.size());
				try {
					IrasForkPool pool = new IrasForkPool();
					pool.run(new GetFork(0, points.size(), IrasFork.calcThreshold(points.size()), this, points, grid));	
					pool.waitUntilDone();
					// The list is cleared only after the whole pool finishes.
					points.clear();
				} catch (Exception e) {
					//Do nothing
				}
			}				
		}
		
		TaskManager.run(new GetTask());
	}
	
	/**
	 * Imports points from a path into the grid
	 * 
	 * @param grid
	 * @param path
	 */
	protected void importPoints(final Grid grid, final ShapePath path) {
		
		//Import points into the grid based on path
		//information
		int size = grid.getSize();
		// One step per grid cell, e.g. size 64 gives 64 * 64 * 64 = 262144 steps.
		final int steps = size * size * size;          
		final PathInput input = new PathInput();
		input.reset(path);
		
		class ImportFork extends IrasFork {
			
			private Task task;
			final Grid grid;
			final PathInput input;
			
			public ImportFork(int start, int end, int threshold, Task task, Grid grid, PathInput input) {
				super(start, end, threshold);
				this.task = task;
				this.grid = grid;
				this.input = input;
			}
			
			@Override
			public ImportFork newInstance(int start, int end, int threshold) {
				return new ImportFork(start, end, threshold, task, grid, input);
			}
			
			/**
			 * Perform action
			 * 
			 */
			public void execute() {
				int start = getStart();
				int end   = getEnd();
				
				for (int i = start; i < end; i++) {
					if (!task.advance(1)) break;
					// Maps the flat step index back to a cell.
					Point3i index = grid.getIndex(i);
					Point3d pos   = grid.getPosition(index.x, index.y, index.z);
					ArrayList<VolumePoint> points = input.get(pos,1.0);
					// A null result means the path gives no points at this cell.
					if (points == null) continue;
					for (int j = 0; j < points.size(); j++)
						grid.add(points.get(j));
				}					
			}
		}
		
		class ImportTask extends Task {
			public void task(){
				setName("Importing points for " + path.getName());
				setSteps(steps);
				try {
					IrasForkPool pool = new IrasForkPool();
					pool.run(new ImportFork(0, steps, IrasFork.calcThreshold(steps), this, grid, input));
					pool.waitUntilDone();
				} catch (Exception e) {
					//Do nothing
				}					
			}
		}	
		
		TaskManager.run(new ImportTask());		
	}

	/**
	 * Retrieves the ds, or dz of the current grid
	 * 
	 * @return
	 */
	public double getDs() {
		// Step scale times cell depth, e.g. depth 1e12 m, size 100 and step scale 0.5 give 5e9 m.
		double ds = getStepScale() * getGrid().getRange().getDepth()
				/ getGrid().getSize();
		return ds;
	}

	/**
	 * Imports the visible emitters into the grid as source points
	 * 
	 */
	protected void importSourcePoints() {
		// Source points need an existing grid; without one nothing is added.
		if (grid == null) {
			ErrorHandler.writeError("No valid grid!");
			return;
		}
		ArrayList<Emitter> emitters = Project.instance().getData().getEmitters();
		if (emitters == null) return;
		for (int i = 0; i < emitters.size(); i++) {
			Emitter e = emitters.get(i);
			
			if (!e.getParameters().isVisible())
				continue;
			
			SourcePoint p = new SourcePoint();
			p.setRender(e.getParameters().isRender());
			p.setScale(e.getParameters().getScale());
			p.setSpecies(e.getSpecies());
			Point3d pos = p.getPosition();
			pos.set(e.getPosition());
			// Converted to meters to match the grid coordinates.
			pos.set(ShapeUnits.worldToMeters(pos.x, pos.y, pos.z));
			p.setPosition(pos);
			p.setRadius(e.getParameters().getRadius());
			p.setTemperature(e.getParameters().getTemperature());
			Dimension3d d = grid.getDxyz();
			double gridArea = d.x * d.y;
			double pixelArea = getArea();
			// A quarter of the surface area divided by the larger of cell and pixel area, e.g.
			// area 400, cell 10 and pixel 25 give 400 / 4 / 25 = 4.
			double w = e.surfaceArea() / 4.0
					/ Math.max(gridArea, pixelArea);

			p.setWeight(w);
			if (e.getParameters().isRender())
				p.setJ(p.calculateJ(template, getDs() / getStepScale()));
			
			grid.add(p);
		}
	}

	/**
	 * The method called to update the kernel with new information
	 * 
	 */
	@Override
	public void update() {
		super.update();
		// Preview is triggered only in real-time mode.
		if (!isRealTime())
			return;
		Renderer.instance().preview();
	}

	/**
	 * Retrieves the step scale from the kernel parameters
	 * 
	 * @return
	 */
	public double getStepScale() {
		return getParameters().getStepScale();
	}

	/**
	 * Returns whether the kernel is in real time 'preview' mode
	 * 
	 * @return
	 */
	public boolean isRealTime() {
		return getParameters().isRealTime();
	}

	
	/**
	 * Returns the location of the screen
	 * 
	 * @return
	 */

	public double getzLocation() {
		return getParameters().getzLocation();
	}

	/**
	 * Returns whether the kernel uses an orthographic projection system
	 * 
	 * @return
	 */
	public boolean isOrtho() {
		return getParameters().isOrtho();
	}

	/**
	 * Gets the grid
	 * 
	 * @return
	 */
	public Grid getGrid() {
		return grid;
	}

	/**
	 * Sets the grid
	 * 
	 * @param grid
	 */
	protected void setGrid(Grid grid) {
		this.grid = grid;
	}

	/**
	 * Retrieves the system's interpolator
	 * 
	 * @return
	 */
	public Interpolator getInterpolator() {
		return getParameters().getInterpolator();
	}
}
