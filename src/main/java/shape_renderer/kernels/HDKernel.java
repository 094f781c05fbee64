package shape_renderer.kernels;

import iras.error.ErrorHandler;
import iras.misc.Range;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape_renderer.RenderPackage;
import shape_renderer.grid.Grid;
import shape_renderer.grid.Screen;
import shape_renderer.grid.io.GridWriter;
import shape_renderer.kernels.panels.HDKernelPanel;
import shape_renderer.transfer.HD.HDAlgorithm;
import shape_renderer.transfer.Input;
import shape_renderer.transfer.TransferAlgorithm;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * <p>
 * Uses a grid kernel to create a screen image representation using the HD algorithm.
 * </p>
 * 
 * @see GridKernel
 * 
 */
public class HDKernel extends PhysicalKernel {
	

	/**
	 * 
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 
	 * Class constructor
	 * 
	 */
	public HDKernel() {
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
			
			// The grid side comes from the image size, not the render grid size, and no rotation
			// is applied.
			int gridSize = Project.instance().getParameters().renderParam
					.getImageSize();

			Range range = Project.instance().getParameters().imageParam.getRange();
			ShapeUnits.worldToMeters(range);

			//Create the new grid
			Grid grid = new Grid(gridSize, range, 0.0, template);
			setGrid(grid);

			// Must follow setGrid, because importSourcePoints reports an error and adds nothing
			// when the grid is null.
			importSourcePoints();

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
		return "HD";
	}

	/**
	 * Renders the grid onto the screen using the HD transfer algorithm,
	 * writing grid output if enabled
	 * 
	 * @param grid
	 * @param s
	 */
	@Override
	protected void render(Grid grid, Screen s) {
        Input input = new Input();
        input.setNumBands(getParameters().getNumBands());
        input.setMaxWavelength(getParameters().getMaxWavelength());
        input.setMinWavelength(getParameters().getMinWavelength());
        input.setGrid(grid);
        input.setCalculateContributors(getParameters().isCalculateContributors());
        input.setScreen(s);
        
        TransferAlgorithm algorithm = new HDAlgorithm(getParameters(), this);

        GridWriter writer = getParameters().getGridWriter();
        // Grid output is opened and initialized before calculate and finished after it, so these
        // steps must bracket the calculation.
        if (writer.isOutput()) {
        	if (writer.isUseText()) writer.openText();
        	if (writer.isUseStack()) writer.initialize(grid);
        }
        
        algorithm.setInput(input);  
        algorithm.calculate();
        // The algorithm is disposed before the grid output is flushed and closed.
        algorithm.dispose();
        
        if (writer.isOutput()) {
        	// Image stacks are flushed before the text output is closed.
        	if (writer.isUseStack()) writer.flushImages();
        	if (writer.isUseText()) writer.closeText();
        }
	}

	/**
	 * Creates and returns the kernel's GUI panel for configuration
	 * 
	 * @see HDKernelPanel
	 * 
	 * @return
	 */
    @Override
    protected JPanel createPanel() {
    	return new HDKernelPanel(this);
    }
}
