/*
 * Renders the current project as a background task run by TaskManager. The task names itself
 * Rendering, resets the renderer's kernel, renders Project.instance(), then stops all IrasTimer
 * timers and prints their output to standard output.
 */
package talriro.commands;

import iras.commands.Command;
import iras.error.ErrorHandler;
import iras.misc.IrasTimer;
import iras.threads.Task;
import iras.threads.TaskManager;

import shape_renderer.Renderer;
import shape_renderer.kernels.RenderKernel;

import telnoro.project.Project;

public class RenderCommand extends Command {

	/** Empty constructor */
	public RenderCommand() { 
		// NOOP
	}

	/** Constructor with description */
	public RenderCommand(String description) {
		super(description);
	}

	public void execute() {
		// The running check happens before any task is queued, so a second request only writes a
		// message and returns.
		if (Renderer.instance().isRunning()) {
			ErrorHandler.writeMessage("Unable to start rendering, another rendering is currently in progress");
			return;
		}

		class RenderTask extends Task {
			public void task() { 
				setName("Rendering");
				RenderKernel kernel = Renderer.instance().getKernel();
				kernel.reset();
				Renderer.instance().render(Project.instance());

				IrasTimer.instance().stopAll();
				System.out.println(IrasTimer.instance().output());
			}
		}
		TaskManager.run(new RenderTask());
	}

	public String getDescription() {
		return "Renders the project";
	}

}
