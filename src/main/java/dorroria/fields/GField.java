/*
 * Gravitational field: createGrid sizes a GFieldGrid from the project's field grid size and the
 * image's range in meters, solve runs a GFieldSolver on that grid, and getGrid returns it for
 * other code.
 */
package dorroria.fields;

import iras.error.ErrorHandler;
import iras.misc.Range;
import iras.threads.Task;

import telnoro.project.Project;
import telnoro.project.parameters.FieldParameters;
import telnoro.project.parameters.ImageParameters;

import dorroria.grid.FieldGrid;
import dorroria.grid.GFieldGrid;
import dorroria.solvers.GFieldSolver;

/**
 * A GField is a Gravitational Field of Points.
 */
public class GField extends Field {
	private static final long serialVersionUID = 1L;

	/**
	 * Gravitational Field (Force) Grid of Field Points.
	 */
	private transient GFieldGrid grid = null;

	public GField() {
		initialize();
	}

	private void initialize() {
	}

	@Override
	public void dispose() {
		super.dispose();

		if (grid != null) {
			grid.dispose();
		}
	}

	@Override
	public void createGrid(Project p) {
		try {
			ImageParameters iParams = p.getParameters().imageParam;
			FieldParameters fParams = p.getParameters().fieldParameters;

			// The old grid is released before the new one is built, so each call frees the grid it
			// replaces.
			if (grid != null) {
				grid.dispose();
				grid = null;
			}

			Range iRange = iParams.getMetersRange();

			grid = new GFieldGrid(fParams.getGridSize(), iRange.getMin(),
					iRange.getMax());
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}

	@Override
	public void solve(Project p, Task task) {
		// Execute the Gravity Field solver.
		FieldParameters fParam = p.getParameters().fieldParameters;
		// A new solver is made on every call; if createGrid has not yet succeeded, the grid passed
		// in is null.
		GFieldSolver solver = new GFieldSolver();
		solver.solve(p, grid, task);
	}

	@Override
	public FieldGrid getGrid() {
		return grid;
	}
}
