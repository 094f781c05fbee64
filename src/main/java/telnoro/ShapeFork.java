package telnoro;

import iras.threads.Task;

import qdx.threading.QDXFork;

/**
 * Extension of the QDXFork class that can be associated with a Task
 *
 */
public abstract class ShapeFork extends QDXFork  {
	
	private static final long serialVersionUID = 1L;
	
	public ShapeFork() {
		initialize();
	}
	
	public ShapeFork(int steps, int threads) {
		super(steps, threads);
		initialize();
	}
	
	public ShapeFork(int start, int end, int threshold) {
		super(start, end, threshold);
		initialize();
	}
	
	private void initialize() {
		
	}
	
	public void dispose() {
		
	}
	
	//-----
	// Task Handling
	//-----
	protected static Task task = null;
	
	protected void setTask(Task t) {
		task = t;
	}
	
	protected Task getTask() {
		return task;
	}
	

}
