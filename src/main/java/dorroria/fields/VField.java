/*
 * Velocity field holding a VFieldGrid built from the render parameters' grid size and the image's
 * range in meters; solve is empty, so no solver ever runs on this grid.
 */
package dorroria.fields;

import iras.error.ErrorHandler;
import iras.misc.Range;
import iras.threads.Task;

import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.RenderParameters;

import dorroria.grid.FieldGrid;
import dorroria.grid.VFieldGrid;

/**
 * A VField is a Velocity Field of Points.
 */
public class VField extends Field {
	private static final long serialVersionUID = 1L;

	/**
	 * Velocity Field Grid of Field Points.
	 */
	private transient VFieldGrid VFieldGrid = null;

	public VField() {
		initialize();
	}

	private void initialize() {
	}

	@Override
	public void dispose() {
		super.dispose();

		if (VFieldGrid != null) {
			VFieldGrid.dispose();
		}
	}

	@Override
	public void createGrid(Project p) {
		try {
			// Here the grid size comes from the render parameters, not the field parameters.
			RenderParameters rParams = p.getParameters().renderParam;
			ImageParameters iParams = p.getParameters().imageParam;

			if (VFieldGrid != null) {
				VFieldGrid.dispose();
				VFieldGrid = null;
			}

			// From here on, a thrown exception is logged and leaves VFieldGrid null, because any
			// old grid was already released above.
			Range iRange = iParams.getMetersRange();

			VFieldGrid = new VFieldGrid(rParams.getGridSize(),
					iRange.getMin(), iRange.getMax());
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}

	@Override
	public void solve(Project p, Task task) {
		// The V-Field has no solver.
	}

	@Override
	public FieldGrid getGrid() {
		return VFieldGrid;
	}
}
