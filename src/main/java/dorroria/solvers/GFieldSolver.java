/*
 * Builds a G field by resetting the grid and then letting each visible particle system with at
 * least one field modifier apply those modifiers to every grid point. Before its pass, each
 * system's transform maps the local origin to a world point, which is handed to that system's
 * modifier list. The solving stage that follows returns the grid unchanged, so the field is
 * whatever the modifier passes leave.
 */
package dorroria.solvers;

import iras.j3d.Transform3DS;
import iras.threads.Task;

import java.util.ArrayList;

import javax.vecmath.Point3d;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.ImageParameters;

import dorroria.grid.FieldPoint;
import dorroria.grid.GFieldGrid;
import dorroria.modifiers.FieldModifierList;

public class GFieldSolver extends FieldSolver<GFieldGrid> {

	@Override
	public void solve(Project project, GFieldGrid grid, Task task)
	{
		task.setName(  "Initializing GField"  );

		ArrayList<ShapeParticleSystem> systems = project.getData().getParticleSystems();
		ImageParameters iParams = project.getParameters().imageParam;

		grid.reset();

		ShapeParticleSystem system;
		FieldModifierList mList;
		FieldPoint p;
		Transform3DS transform;
		Point3d origin;

		int n = grid.getSize();
		for (int i = 0; i < systems.size(); i++) {
			system = systems.get( i );
			if (system.getParameters().isVisible()) {
				mList = system.getFieldModifierList();
				if (mList.size() > 0) {

					transform = new Transform3DS(system.getTransform());

					// The point (0,0,0) pushed through the system's transform gives the system's
					// placed position.
					origin = new Point3d(0, 0, 0);
					transform.transform(origin);
					mList.setOrigin(origin);

					for (int x = 0; x < n; x++)
					{
						for (int y = 0; y < n; y++)
						{
							for (int z = 0; z < n; z++)
							{
								p = grid.get( x, y, z );

                                mList.apply(p, grid);
							}
						}
					}
				}
			}
		}

		task.setName(  "Solving GField"  );

		// solve the grid
		solve( grid, task );
	}

	public GFieldGrid solve(GFieldGrid grid, Task task) {
		return grid;
	}


}
