/*
 * Drives a hydro run: it builds or resumes a grid, then steps it forward in a background task
 * until the end time, the step limit or advance stops it. Each step resets boundaries, fills ghost
 * cells, takes dt from the Courant condition and applies the half and full upwind updates over
 * three grids, after which input and output swap roles. Run state (time, timeStep, inputGrid,
 * currentFrame) lives in fields shared by both task methods and the helpers, and the HydroOutput
 * singleton receives the grid, time and dt after each step.
 */
package zenlato.calculators;

import iras.error.ErrorHandler;
import iras.misc.IrasTimer;
import iras.threads.Task;
import iras.threads.TaskManager;

import zenlato.HydroFactory;
import zenlato.HydroOutput;
import zenlato.calculators.vanleer.VanLeerUpwindFullCalculator;
import zenlato.calculators.vanleer.VanLeerUpwindHalfCalculator;
import zenlato.grid.HydroGrid;

import dramedex.Animator;

import telnoro.project.Project;
import telnoro.project.parameters.AnimationParameters;
import telnoro.project.parameters.HydroParameters;

/**
 * The execution flow, the workflow control and the sequencing control here.
 *
 **/

public class HydroPipeline {
	private static final long serialVersionUID = 1L;
	private BoundaryCalculator boundaryCalc;
	private DtCalculator dtCalc;
	/**
	 * Assigned only when the solver parameter is "VanLeer".
	 */
	private UpwindCalculator halfCalc;
	private UpwindCalculator fullCalc;
	private int timeStep = 0;
	private double time = 0;
	private HydroGrid inputGrid = null;
	private HydroOutput output = null;
	/**
	 * -1 marks that no animation frame has been applied yet.
	 */
	private int currentFrame = -1;
	
	public HydroPipeline () {
		initialize();
	}

	private void initialize() {
	
		boundaryCalc = new BoundaryCalculator();
		dtCalc = new DtCalculator();
		HydroParameters param = Project.instance().getParameters().hydroParameters;
		if (param.getSolver().equals("VanLeer")) {
			halfCalc = new VanLeerUpwindHalfCalculator();
			fullCalc = new VanLeerUpwindFullCalculator();	
		}
		output = HydroOutput.instance();
		currentFrame = -1;
	}
	
	public void dispose() {
	
	}

	/**
	 * Builds or resumes the grid and publishes its initial state without stepping; dt is reported
	 * as 0.
	 */
	public void initialState () {
		class RunTask extends Task {
			public void task() {
				try {
					setName("Initializing Hydro");
					HydroParameters param = Project.instance().getParameters().hydroParameters;
					HydroOutput output = HydroOutput.instance();
										
					double dt = 0;
					if (param.isResume()) {
						resumeRun();
					} else {
						newRun();
					}
					
					if (inputGrid==null || inputGrid.isEmpty()) {
						ErrorHandler.writeError("Input Grid == null or is empty");
						return;
					}
					
					// Print the initial state
					output.setGrid(inputGrid);
					output.setTime(time);
					output.setTimeStep(timeStep);
					output.setDt(dt);
					output.update();
					output.printDetailed();
				}
				catch (Exception e) {
					ErrorHandler.writeError(e);
				}
			}
		}
		
		TaskManager.run(new RunTask());
	}
	
	public void calculate () {
		class RunTask extends Task {
			public void task() {
				try {
					IrasTimer.instance().start("HYDRO TOTAL");
					setName("Initializing Hydro");
					HydroParameters param = Project.instance().getParameters().hydroParameters;
					
					param.setPaused(false);
					param.update();
					
					HydroOutput output = HydroOutput.instance();
					
					double tEnd = param.getENDT();
					int maxSteps = param.getEndTStep();
	
					double dt = 0;
					if (param.isResume()) {
						resumeRun();
					} else {
						newRun();
					}
					
					if (inputGrid==null || inputGrid.isEmpty()) {
						ErrorHandler.writeError("Input Grid == null or is empty");
						return;
					}
					
					// Working copies of the input; together with inputGrid they are the three
					// grids each step reads and writes.
					HydroGrid outputGrid = new HydroGrid(inputGrid);
					HydroGrid tempGrid = new HydroGrid(inputGrid);	
					
					// Print the initial state
					output.setGrid(inputGrid);
					output.setTime(time);
					output.setTimeStep(timeStep);
					output.setDt(dt);
					output.update();
					
					setName("Calculating Hydro");
					setSteps(maxSteps);
					
					// Print the initial state to the screen
					output.printDetailed();
					
					// Begin
					while ((time < tEnd) && (timeStep < maxSteps) && (advance(1))) {
	
						// Polls once a second; only a change to the paused flag from elsewhere
						// ends the wait.
						while (param.isPaused()) {
							System.out.println("Hydro PAUSED");
							Thread.sleep(1000);
						}
						
						output.setTime(time);
						output.setTimeStep(timeStep);
						output.setDt(dt);
						
						// On a new animation frame the grids are refreshed from the input grid
						if (param.isAnimate() &&
							(timeStep % param.getAnimationTimeStep() == 0)) {
							// True only when time maps to a new frame; both working grids are then
							// re-copied from inputGrid.
							boolean updated = animate();
							if (updated) {
								tempGrid.copy(inputGrid);
								outputGrid.copy(inputGrid);
							}
						}
						
						// Reset the boundaries
						HydroFactory.resetBoundaries(inputGrid, Project.instance());
		
						// Calculate the basic structures of the system
						dt = calculate(inputGrid, tempGrid, outputGrid, param);
												
						time = time + dt;
						timeStep++;
									
						// Set another reference. The output is the input for step n+1
						HydroGrid temp = inputGrid;
						inputGrid = outputGrid;
						outputGrid = temp;
						
						output.setTime(time);
						output.setTimeStep(timeStep);
						output.setDt(dt);
						output.setGrid(inputGrid);
						
						output.print(dt);			
						output.update();
						
					}
							
					// outputGrid is the spare buffer here, while inputGrid stays referenced by the
					// output.
					outputGrid.dispose();
					IrasTimer.instance().stopAll();
					System.out.println(IrasTimer.instance().output());
				}
				catch (Exception e) {
					ErrorHandler.writeError(e);
				}
			}
		}

		TaskManager.run(new RunTask());

	}
	
	/**
	 * Boundaries are filled before dt and the upwind passes so both read current ghost cells;
	 * grid0 is inputGrid, and dt is narrowed to float before use and return.
	 */
	private double calculate (HydroGrid grid0, HydroGrid grid1, HydroGrid grid2, HydroParameters param) {
		
		boundaryCalc.calculate(inputGrid, param);
				
		float dt = (float) dtCalc.calculate(inputGrid, param);
		
		halfCalc.calculate(grid0, grid1, grid2, dt, param);
		
		fullCalc.calculate(grid0, grid1, grid2, dt, param);
		
		return dt;
	}
	
	/**
	 * Returns false and leaves the animators alone while time still maps to currentFrame.
	 */
	private boolean animate() {
		int newFrame = Animator.instance().getFrame(time);
		if (newFrame==currentFrame) return false;
		currentFrame = newFrame;
		
		// Update the animators
		AnimationParameters aParam = 
			Project.instance().getParameters().animationParameters;
		Animator.instance().animate(aParam.getParams(),currentFrame);
		return true;
	}
	
	/**
	 * Takes the grid, time and step held by HydroOutput, or starts a new run if it holds no grid;
	 * errors are logged, not thrown, so the caller's null check catches a missing grid.
	 */
	private void resumeRun() {
		try {
			if (output.getGrid()==null) {
				newRun();
				return;
			}
			
			inputGrid = output.getGrid();
			time = output.getTime();
			timeStep = output.getTimeStep();
		}
		catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}
	
	/**
	 * Restarts time and step at 0 before building a fresh grid from the project.
	 */
	private void newRun () {
		try {
			time = 0;
			timeStep = 0;
			// The previously held grid is disposed and let go before a new one replaces it, so a
			// failed setup leaves no emptied grid for the views to draw.
			if (output.getGrid()!=null) output.getGrid().dispose();
			output.setGrid(null);
			inputGrid = HydroFactory.createGrid(Project.instance());
		}
		catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}
}
