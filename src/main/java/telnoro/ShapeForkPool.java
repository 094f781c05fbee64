/*
 * Runs ShapeFork jobs on a fork pool that is sized by default from the program's thread count.
 * Each run either wraps the fork in a named Task handed to TaskManager, or runs it and waits on
 * the calling thread. Failures are passed to ErrorHandler and do not propagate to the caller.
 */
package telnoro;

import iras.error.ErrorHandler;
import iras.threads.Task;
import iras.threads.TaskManager;

import qdx.threading.QDXFork;
import qdx.threading.QDXForkPool;

import talriro.ProgramParameters;

public class ShapeForkPool extends QDXForkPool {

	private static final long serialVersionUID = 1L;

	public ShapeForkPool() {
		this(ProgramParameters.numThreads());
	}

	public ShapeForkPool(int numProcessors) {
		super(numProcessors);
		initialize();
	}

	private void initialize() {

	}

	public void dispose() {

	}

	/**
	 * Run a ShapeFork, within a Task if a task name is given
	 * 
	 * @param fork
	 * @param steps
	 * @param taskName
	 */
	public void run(ShapeFork fork, int steps, String taskName) {
		fork.setStart(0);
		fork.setEnd(steps);
		// The fork covers steps 0 to steps, and its split threshold comes from the program thread
		// count, not from this pool's size.
		fork.setThreshold(QDXFork.calcThreshold(steps, ProgramParameters.numThreads()));

		// A null or empty name runs the fork directly and blocks until it finishes.
		if (taskName != null && taskName.isEmpty() == false) {
			class RunTask extends Task {

				public void task() {
					setName(taskName);
					setSteps(fork.getSteps());

					try {
						fork.setTask(this);
						ShapeForkPool.this.run(fork);
						ShapeForkPool.this.waitUntilDone();
					} catch (Exception e) {
						ErrorHandler.writeError(e);
					}

					// The task slot is a static field shared by all ShapeFork instances, so it is
					// cleared after the wait, including after a caught failure.
					fork.setTask(null);
				}
			}
			TaskManager.run(new RunTask());
		} else {
			try {
				run(fork);
				waitUntilDone();
			} catch (Exception e) {
				ErrorHandler.writeError(e);
			}
		}
	}

	/**
	 * Run a ShapeFork within a Task - here the steps value is set in the
	 * ShapeFork itself
	 * 
	 * @param fork
	 * @param taskName
	 */
	public void run(ShapeFork fork, String taskName) {

		// Unlike the other overload, this one does not set start, end or threshold, so the fork
		// must already carry them.
		if (taskName != null && taskName.isEmpty() == false) {
			class RunTask extends Task {

				public void task() {
					setName(taskName);
					setSteps(fork.getSteps());

					try {
						fork.setTask(this);
						ShapeForkPool.this.run(fork);
						ShapeForkPool.this.waitUntilDone();
					} catch (Exception e) {
						ErrorHandler.writeError(e);
					}

					fork.setTask(null);
				}
			}
			TaskManager.run(new RunTask());
		} else {
			try {
				run(fork);
				waitUntilDone();
			} catch (Exception e) {
				ErrorHandler.writeError(e);
			}
		}
	}

}
