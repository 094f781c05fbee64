/*
 * Computes a B field on a grid in two stages, run in this order by solve(Project, ...). First,
 * boundary-named particle systems pin field values at the grid points their shapes cover. Then
 * relaxation repeatedly replaces every unpinned point with the mean of its six neighbours until
 * the change per sweep settles. The relaxation stage can also be called alone through solve(grid,
 * task). Point type is the state the two stages share: points of type 1 stay fixed during
 * relaxation.
 */
package dorroria.solvers;

import iras.j3d.shapes.J3DShape;
import iras.threads.Task;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import shape3d.helpers.ShapeHelper;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

import dorroria.grid.BFieldGrid;
import dorroria.grid.FieldPoint;

public class BFieldSolver extends FieldSolver<BFieldGrid>
{

	@Override
	public void solve(Project project, BFieldGrid grid, Task task)
	{
		task.setName(  "Initializing BField"  );

		// initialize the boundary conditions
		initSystemBoundaryConditions( project, grid );

		task.setName(  "Solving BField"  );

		// solve the grid
		solve( grid, task );
	}

	private void initGridBoundaryConditions(BFieldGrid grid)
	{
		
		int n = grid.getSize();
		int bType = 1;
		ArrayList<FieldPoint> points = new ArrayList<FieldPoint>();
		
		for (int x = 0; x < n; x++)
		{
			for (int y = 0; y < n; y++)
			{
				points.add(  grid.get( x, y, 0   )  );
				points.add(  grid.get( x, y, n-1 )  );
			}
		}

		for (int x = 0; x < n; x++)
		{
			for (int z = 0; z < n; z++)
			{
				points.add(  grid.get( x, 0,   z )  );
				points.add(  grid.get( x, n-1, z )  );
			}
		}

		for (int y = 0; y < n; y++)
		{
			for (int z = 0; z < n; z++)
			{
				points.add(  grid.get( 0  , y, z )  );
				points.add(  grid.get( n-1, y, z )  );
			}
		}
		
		for (int i = 0; i < points.size(); i++)
		{
			points.get( i ).setType(  bType  );
		}
		
	}

	/**
	 * Only visible systems whose name contains "Boundary" and whose helper and shape are both
	 * non-null contribute; every other system is skipped.
	 */
	private void initSystemBoundaryConditions(Project project, BFieldGrid grid)
	{
		FieldPoint fPoint;
		ShapeParticleSystem system;
		ShapeHelper helper;
		Transform3D transform;
		J3DShape shape;
		ArrayList<ShapeParticleSystem> systems;
		Point3i index = new Point3i();

		systems = project.getData().getParticleSystems();
		for (int i = 0; i < systems.size(); i++) {
			system = systems.get( i );
			if (system.getName().contains("Boundary") && system.getParameters().isVisible()) {
				transform = system.getTransform();
				helper = system.getHelper();
				if (helper == null) continue;
				shape = helper.getShape();
				if (shape == null) continue;
				ArrayList<FieldPoint> sPoints = grid.getSurfacePoints(shape, transform);
				for (int j = 0; j < sPoints.size(); j++)
				{
					fPoint = sPoints.get(j);
					if (fPoint != null)
					{
						grid.getIndex(index, fPoint);
						// Each surface point carries type 3 only while the system's modifiers are
						// applied to it, and ends as type 1, which average later treats as fixed.
						fPoint.setType(3);
						system.getFieldModifierList().apply(fPoint, grid);
						fPoint.setType(1);
					}
				}
				// The volume pass runs after the surface pass, so it skips points already set to
				// 1, including those surface points, and does not apply this system's modifiers to
				// them a second time.
				ArrayList<FieldPoint> vPoints = grid.getVolumePoints(shape, transform);
				for (int j = 0; j < vPoints.size(); j++)
				{
					fPoint = vPoints.get( j );
					if (fPoint != null && fPoint.getType() != 1)
					{
						fPoint.setType( 2 );
						system.getFieldModifierList().apply(fPoint, grid);
						fPoint.setType(1);
					}
				}
			}
		}
	}

	public void solve( BFieldGrid grid, Task task )
	{
		// oldS starts at infinity, so on the first sweep v is infinity divided by infinity, which
		// is NaN; NaN < sCrit is false, so the loop cannot stop on the convergence test before a
		// second sweep.
		double oldS = Double.POSITIVE_INFINITY;
		double newS = 0;
		double v;
		double sCrit = Project.instance().getParameters().fieldParameters.getCriteria();

		// A criterion above 1.0 skips relaxation entirely and leaves the grid as the boundary
		// setup left it.
		if (sCrit > 1.0) return;

		int index = 0;
		while( !task.isCancelled() )
		{
			newS = relax( grid );
			// A zero change means no point moved, and a NaN change means the values broke down;
			// either case ends the loop.
			if (newS == 0 || Double.isNaN( newS) )
			{
				break;
			}

			// Relative change between sweeps: oldS 2.0 and newS 1.9 give v 0.05, which stops the
			// loop when sCrit is 0.1.
			v = Math.abs(  newS - oldS  ) / oldS;

			if ( v < sCrit )
			{
				break;
			}

			// The task title is refreshed on sweeps 0, 5, 10 and so on.
			if (  ( index++ % 5 ) == 0  )
			{
				task.setName(  "Solving BField (Current = " + v + ")"  );
			}

			oldS = newS;
		}
	}

	/**
	 * Points are updated in place in x, y, z order, so each average already sees neighbours
	 * replaced earlier in the same sweep. The return value is the square root of the largest
	 * change in squared length: a vector of length 3 becoming length 4 gives sqrt(|9 - 16|), about
	 * 2.65.
	 */
	public double relax( BFieldGrid grid )
	{
		int n = grid.getSize();
		FieldPoint p;
		Vector3d v;
		Vector3d a;
		double max = Double.NEGATIVE_INFINITY;

		for (int x = 0; x < n; x++)
		{
			for (int y = 0; y < n; y++)
			{
				for (int z = 0; z < n; z++)
				{
					p = grid.get( x, y, z );

					v = p.getVector();
					a = average( x, y, z, grid );

					max = Math.max(  max, Math.abs(  v.lengthSquared() - a.lengthSquared()  )  );

					p.setVector( a );
				}
			}
		}

		max = Math.sqrt(  max  );

		return max;
	}

	/**
	 * Type 1 points return a copy of their own vector, which keeps them fixed. Otherwise the mean
	 * is taken over whichever of the six axis neighbours grid.get returns as non-null, so a point
	 * with five such neighbours divides the sum by 5.
	 */
	private Vector3d average( int x0, int y0, int z0, BFieldGrid grid )
	{
		FieldPoint p;
		if ( ( p = grid.get( x0, y0, z0 ) ).getType() == 1 )
		{
			return new Vector3d( p.getVector() );
		}

		Vector3d v = new Vector3d();
		int num = 0;
		if ( ( p = grid.get( x0 + 1, y0, z0 ) ) != null )
		{
			v.add(  p.getVector()  );
			num++;
		}
		if ( ( p = grid.get( x0 - 1, y0, z0 ) ) != null )
		{
			v.add(  p.getVector()  );
			num++;
		}
		if ( ( p = grid.get( x0, y0 + 1, z0 ) ) != null )
		{
			v.add(  p.getVector()  );
			num++;
		}
		if ( ( p = grid.get( x0, y0 - 1, z0 ) ) != null )
		{
			v.add(  p.getVector()  );
			num++;
		}
		if ( ( p = grid.get( x0, y0, z0 + 1 ) ) != null )
		{
			v.add( p.getVector());
			num++;
		}
		if ( ( p = grid.get( x0, y0, z0 - 1 ) ) != null )
		{
			v.add(  p.getVector()  );
			num++;
		}

		v.scale(  1. / num  );

		return v;
	}
}
