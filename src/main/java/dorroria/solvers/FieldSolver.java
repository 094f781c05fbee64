/*
 * Base for solvers that fill a given field grid for a project.
 */
package dorroria.solvers;

import iras.threads.Task;

import telnoro.project.Project;

import dorroria.grid.FieldGrid;

public abstract class FieldSolver<T extends FieldGrid>
{
	public abstract void solve( Project project, T grid, Task task );
}
