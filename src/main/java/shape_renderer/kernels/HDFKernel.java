package shape_renderer.kernels;

import iras.error.ErrorHandler;
import iras.misc.Range;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape_renderer.RenderPackage;
import shape_renderer.grid.Grid;
import shape_renderer.grid.Screen;
import shape_renderer.kernels.panels.HDFKernelPanel;
import shape_renderer.transfer.HDFAlgorithm;
import shape_renderer.transfer.Input;
import shape_renderer.transfer.TransferAlgorithm;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * 
 * <p>
 * Uses a grid kernel to create a screen image representation using the HDF algorithm.
 * </p>
 * 
 * @see GridKernel
 * 
 */
public class HDFKernel extends PhysicalKernel {

	/**
	 * 
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Class constructor
	 * 
	 */
	public HDFKernel() {
		super();
	}

	/**
	 * Perform initialization upon preparation
	 * 
	 */
	@Override
	protected void initialize(Project p, ArrayList<RenderPackage> rPackages)
	{
		// The parent initialization runs first; then inputs of visible systems are reset so they
		// reflect model changes.
		super.initialize(p, rPackages);
		
		//Reset all particle system inputs so that they reflect model changes
		ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
		for (int i = 0; i < systems.size(); i++) {
			ShapeParticleSystem system = systems.get(i);
			if (system.getParameters().isVisible())
				system.getShapeParameters().getInput().reset(system);
		}
	}
	
	/**
	 * Reinitialize the grid space with new settings
	 * 
	 * 
	 */
	@Override
	public void createGrid() {
		try {

			//Clear out the old grid if it exists
			if (getGrid() != null)
				getGrid().dispose();
			
			// The grid side comes from the image size, not the render grid size. Unlike
			// GridKernel.createGrid, no rotation is applied and no points or sources are imported.
			int gridSize = Project.instance().getParameters().renderParam
			.getImageSize();

			Range range = Project.instance().getParameters().imageParam.getRange();
			ShapeUnits.worldToMeters(range);

			//Create the new grid
			Grid grid = new Grid(gridSize, range, 0.0, template);
			setGrid(grid);

		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}

	/**
	 * Returns the name of the kernel for GUI purposes
	 * 
	 * @return
	 */
	@Override
	protected String getName() {
		return "HDF";
	}

	/**
	 * Renders the grid onto the screen using the HDF transfer algorithm
	 * 
	 * @param grid
	 * @param s
	 */
	@Override
	protected void render(Grid grid, Screen s) {
        // Carries band, wavelength, grid and screen settings into the transfer algorithm.
        Input input = new Input();
        input.setNumBands(getParameters().getNumBands());
        input.setMaxWavelength(getParameters().getMaxWavelength());
        input.setMinWavelength(getParameters().getMinWavelength());
        input.setGrid(grid);
        input.setCalculateContributors(getParameters().isCalculateContributors());
        input.setScreen(s);

        TransferAlgorithm algorithm = new HDFAlgorithm(getParameters(), this);    	    
        algorithm.setInput(input);
        // Each algorithm is used for one calculation and disposed right after it.
        algorithm.calculate();
        algorithm.dispose();
	}

	/**
	 * Creates and returns the kernel's GUI panel for configuration
	 * 
	 * @see HDFKernelPanel
	 * 
	 * @return
	 */
    @Override
    protected JPanel createPanel() {
    	return new HDFKernelPanel(this);
    }
}
