/*
 * Fills a shared result array with mesh volume points for a range of column indices, one slot per
 * column, by calling MeshInput.getColumnPoints for each index. newInstance builds a fork over
 * another range that shares the same input, progress task and array, so each fork writes only the
 * slots in its own range.
 */
package shape_renderer.inputs;

import iras.fork.IrasFork;
import iras.threads.Task;

import java.util.ArrayList;

/**
 * Creates volume points for a range of mesh columns from within a thread pool 
 */

class GetColumnsFork extends IrasFork
{

	private Task		task;
	final ArrayList[]	lists;
	final MeshInput		input;
	
	public GetColumnsFork(MeshInput input, int start, int end, int sThreshold, Task task, ArrayList[] lists)
	{
		
		super(start, end, sThreshold);

		this.input =	input; 
		this.lists =	lists;
		this.task =	task;
		
	}
	
	public GetColumnsFork newInstance(int start, int end, int sThreshold)
	{
		
		return new GetColumnsFork(input, start, end, sThreshold, task, lists);
		
	}

	public void execute()
	{
		
		int	start =	getStart();
		int	end =		getEnd();
		for (int i = start; i < end; i++)
		{
		
			// Each column counts as one progress step; once advance returns false the remaining
			// slots of this range stay null, and getAllVolumePoints skips null slots.
			if (!task.advance(1))
				return;
			
			lists[i] =	input.getColumnPoints(i);
			
		}
		
	}
	
}
