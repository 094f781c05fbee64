package dorroria.fields;

import iras.error.ErrorHandler;
import iras.misc.Range;
import iras.threads.Task;

import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.RenderParameters;

import dorroria.grid.FieldGrid;
import dorroria.grid.PFieldGrid;

/**
 * A PField is a Momentum Field of Points.
 */
public class PField extends Field {
	private static final long serialVersionUID = 1L;

	/**
	 * P-Field Grid of Field Points.
	 */
	private transient PFieldGrid PFieldGrid = null;

	/**
	 * Constructor.
	 */
	public PField() {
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

		if (PFieldGrid != null) {
			PFieldGrid.dispose();
		}
	}

	/**
	 * Create the P-Field Grid.
	 * 
	 * @see dorroria.fields.Field#createGrid(telnoro.project.Project)
	 */
	@Override
	public void createGrid(Project p) {
		// Exceptions are logged rather than thrown, so getGrid() may return null afterwards.
		try {
			RenderParameters rParams = p.getParameters().renderParam;
			ImageParameters iParams = p.getParameters().imageParam;

			// Releases the previous grid first so a rebuild does not keep its resources.
			if (PFieldGrid != null) {
				PFieldGrid.dispose();
				PFieldGrid = null;
			}

			Range iRange = iParams.getMetersRange();

			// Unlike BField and GField, the grid size comes from the render parameters, not the
			// field parameters.
			PFieldGrid = new PFieldGrid(rParams.getGridSize(),
					iRange.getMin(), iRange.getMax());
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}

	/**
	 * The P-Field has no solver; does nothing.
	 * 
	 * @see dorroria.fields.Field#solve(telnoro.project.Project,
	 *      iras.threads.Task)
	 */
	@Override
	public void solve(Project p, Task task) {
	}

	@Override
	public FieldGrid getGrid() {
		// Null until createGrid succeeds.
		return PFieldGrid;
	}
}
