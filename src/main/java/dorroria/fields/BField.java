/*
 * Magnetic field whose points live in a BFieldGrid: createGrid builds the grid from the project's
 * field grid size and the image's range in meters, solve hands that grid to a BFieldSolver, and
 * getGrid exposes it. createGrid must run before solve, otherwise the solver is passed the initial
 * null grid.
 */
package dorroria.fields;

import iras.error.ErrorHandler;
import iras.misc.Range;
import iras.threads.Task;

import telnoro.project.Project;
import telnoro.project.parameters.FieldParameters;
import telnoro.project.parameters.ImageParameters;

import dorroria.grid.BFieldGrid;
import dorroria.grid.FieldGrid;
import dorroria.solvers.BFieldSolver;

public class BField extends Field {
	/**
	 * Serial Version ID 1.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * B-Field Grid of Field Points.
	 */
	private transient BFieldGrid BFieldGrid = null;

	/**
	 * Constructor.
	 */
	public BField() {
		initialize();
	}

	private void initialize() {
	}

	/**
	 * Releases all field component resources.
	 */
	@Override
	public void dispose() {
		super.dispose();

		// The grid stays null until a createGrid call succeeds.
		if (BFieldGrid != null) {
			BFieldGrid.dispose();
		}
	}

	/**
	 * Create the B-Field Grid.
	 * 
	 * @see dorroria.fields.Field#createGrid(telnoro.project.Project)
	 */
	@Override
	public void createGrid(Project p) {
		// Exceptions are reported through ErrorHandler and swallowed; a failure after the old grid
		// is released leaves the field with no grid.
		try {
			FieldParameters fParams = p.getParameters().fieldParameters;
			ImageParameters iParams = p.getParameters().imageParam;

			// Releasing the previous grid first means each rebuild frees the grid it replaces.
			if (BFieldGrid != null) {
				BFieldGrid.dispose();
				BFieldGrid = null;
			}

			Range iRange = iParams.getMetersRange();

			BFieldGrid = new BFieldGrid(fParams.getGridSize(), iRange.getMin(),
					iRange.getMax());
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}

	/**
	 * Solve the B-Field Grid.
	 * 
	 * @see dorroria.fields.Field#solve(telnoro.project.Project,
	 *      iras.threads.Task)
	 */
	@Override
	public void solve(Project p, Task task) {
		// Execute the B-Field solver.
		FieldParameters fParam = p.getParameters().fieldParameters;
		BFieldSolver solver = new BFieldSolver();
		solver.solve(p, BFieldGrid, task);
	}

	@Override
	public FieldGrid getGrid() {
		return BFieldGrid;
	}
}
